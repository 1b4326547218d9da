package unnamed;

/** A legendary the player owns, as the save keeps it: its id and its level. */
public class LegendaryState {
    private int id;
    /**
     * No bounds are checked; any int, including a negative one, is kept.
     */
    private int lvl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }
}
