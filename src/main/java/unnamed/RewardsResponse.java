/*
 * Wraps a list of Record entries and a count, and computeHash reduces the list's contents to one
 * int.
 */
package unnamed;

import java.util.ArrayList;

public class RewardsResponse {
    private ArrayList<Record> records;

    private int count;

    public ArrayList<Record> getRewards() {
        return records;
    }

    public void setRecords(ArrayList<Record> records) {
        this.records = records;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Folds each record's fields in order into a running hash with multiplier 31. Doubles a and b
     * enter by their bit patterns with the high and low halves XORed, ints c and g enter directly,
     * and d and f enter through hashCode, with null counting as 0. Record order matters, an empty
     * list gives 1, and a null list throws NullPointerException at records.size(). count is not
     * included.
     */
    public int computeHash() {
        int prime = 31;
        int result = 1;
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            long temp = Double.doubleToLongBits(record.getA());
            result = prime * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(record.getB());
            result = prime * result + (int) (temp ^ (temp >>> 32));
            result = prime * result + record.getC();
            result = prime * result + ((record.getD() == null) ? 0 : record.getD().hashCode());
            result = prime * result + ((record.getF() == null) ? 0 : record.getF().hashCode());
            result = prime * result + record.getG();
        }
        return result;
    }
}
