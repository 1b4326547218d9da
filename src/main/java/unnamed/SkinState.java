package unnamed;

/** A skin the player owns, as the save keeps it: its id and whether it is worn. */
public class SkinState {
    private int id;
    /**
     * Starts false, so a skin saved without the flag is not worn.
     */
    private boolean active;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
