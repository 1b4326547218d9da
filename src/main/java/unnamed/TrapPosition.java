package unnamed;

/**
 * A trap set on the field from a trap mastery slot, as the save keeps it: its point on the field
 * and pos, the mastery slot (0 or 1) it came from.
 */
public final class TrapPosition {
    private int x;
    private int y;
    /**
     * Setters check nothing, so a pos other than 0 or 1 is kept as given.
     */
    private int pos;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
