/*
 * Carries one own_save PlayerSaveState, daily and current active-player counts, an Array of
 * further PlayerSaveState entries and a SaveStateRequest kept as query. Each value is set and read
 * through plain accessor pairs with no checks.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.net.SaveStateRequest;

public class SaveStateResponse {

    private PlayerSaveState own_save;

    private int daily_active_players;

    private int now_active_players;

    /**
     * Stored by reference, so the getter returns the same Array that was set; it stays null until
     * setSavestates runs.
     */
    private Array<PlayerSaveState> savestates;

    private SaveStateRequest query;

    public PlayerSaveState getOwn_save() {
        return own_save;
    }

    public void setOwn_save(PlayerSaveState own_save) {
        this.own_save = own_save;
    }

    public int getDaily_active_players() {
        return daily_active_players;
    }

    public void setDaily_active_players(int daily_active_players) {
        this.daily_active_players = daily_active_players;
    }

    public int getNow_active_players() {
        return now_active_players;
    }

    public void setNow_active_players(int now_active_players) {
        this.now_active_players = now_active_players;
    }

    public Array<PlayerSaveState> getSavestates() {
        return savestates;
    }

    public void setSavestates(Array<PlayerSaveState> savestates) {
        this.savestates = savestates;
    }

    public SaveStateRequest getQuery() {
        return query;
    }

    public void setQuery(SaveStateRequest query) {
        this.query = query;
    }
}
