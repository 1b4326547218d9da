/*
 * Holds an array of PlayerStats saves, read through getSaves.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class SavesBackupResponse {
    private Array<PlayerStats> saves;

    public Array<PlayerStats> getSaves() {
        return saves;
    }
}
