package unnamed;

/** The key a SlotEntry holds: kind, id, value and name. */
public class EntryKey {
    /**
     * There are no setters; fields stay 0 or null unless assigned by field access.
     */
    private int kind;
    private int id;
    private int value;
    private String name;

    public int getKind() {
        return kind;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
