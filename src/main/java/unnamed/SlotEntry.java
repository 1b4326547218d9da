/*
 * Pairs an EntryKey with an index. computeHash combines the key's kind, id, value and name with
 * multiplier 31.
 */
package unnamed;

public class SlotEntry {
    private EntryKey entry;

    private int index;

    public EntryKey getEntry() {
        return entry;
    }

    public void setEntry(EntryKey entry) {
        this.entry = entry;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The index is left out, so equal keys at different indexes hash the same. A null entry throws
     * NullPointerException, and a null name adds 0. For example, kind, id and value all 0 with a
     * null name gives 1→31→961→29791→923521.
     */
    public int computeHash() {
        int prime = 31;
        int result = 1;
        result = prime * result + entry.getKind();
        result = prime * result + entry.getId();
        result = prime * result + entry.getValue();
        result = prime * result + ((entry.getName() == null) ? 0 : entry.getName().hashCode());
        return result;
    }
}
