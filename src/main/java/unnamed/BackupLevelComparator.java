/*
 * Sorts PlayerStats saves from highest to lowest getO() value, so the largest comes first and
 * equal values tie.
 */
package unnamed;

import java.util.Comparator;

public final class BackupLevelComparator implements Comparator {

    final RecoverMenu menu;

    public BackupLevelComparator(RecoverMenu menu1) {
        menu = menu1;
    }

    @Override
    public final int compare(Object k1, Object k2) {
        PlayerStats e1 = (PlayerStats) k1;
        PlayerStats e2 = (PlayerStats) k2;

        // The signs are reversed: with e1 at 5 and e2 at 3 it returns -1, so 5 sorts ahead of 3.
        if (e1.getO() < e2.getO()) return 1;
        else if (e1.getO() > e2.getO()) return -1;
        return 0;
    }
}
