/*
 * Carries season information as a plain bean with one getter and setter per field: the player's
 * season, the newest live season, timing values, ranking positions and their changes, and success
 * and bc flags. No method computes anything. Values stay at Java defaults (0, false, null) until a
 * setter runs. The ranking and change_ fields share names with those in PlayerSaveState and
 * HardcoreSave, so a caller copies them across field by field.
 */
package unnamed;

public class SeasonResponse {
    /**
     * All counters are plain ints with no range checks. Because one field is itself named
     * get_ranked_normal, its accessors come out as getGet_ranked_normal and setGet_ranked_normal.
     */
    private int
            player_season,
            newest_live_season,
            hours_before_display_new_season,
            get_ranked_normal,
            active_seasons_before_non_season,
            lvl_ranking, endless_ranking, medals_ranking,
            change_lvl, change_endless, change_medals;

    /**
     * The time to the next season is kept as a String, not a number, so a caller that needs
     * milliseconds must parse it and handle null or non-numeric text itself.
     */
    private String time_millis_until_next_season;

    /**
     * isSuccess returns false unless setSuccess(true) has run, so a response whose success was
     * never set cannot be told apart from one set to false.
     */
    private boolean success, bc;

    public int getHours_before_display_new_season() {
        return hours_before_display_new_season;
    }

    public void setHours_before_display_new_season(int hours_before_display_new_season) {
        this.hours_before_display_new_season = hours_before_display_new_season;
    }

    public int getGet_ranked_normal() {
        return get_ranked_normal;
    }

    public void setGet_ranked_normal(int get_ranked_normal) {
        this.get_ranked_normal = get_ranked_normal;
    }

    public int getActive_seasons_before_non_season() {
        return active_seasons_before_non_season;
    }

    public void setActive_seasons_before_non_season(int active_seasons_before_non_season) {
        this.active_seasons_before_non_season = active_seasons_before_non_season;
    }

    public int getNewest_live_season() {
        return newest_live_season;
    }

    public void setNewest_live_season(int newest_live_season) {
        this.newest_live_season = newest_live_season;
    }

    /**
     * Returns the raw string unparsed; it is null if never set.
     */
    public String getTime_millis_until_next_season() {
        return time_millis_until_next_season;
    }

    public void setTime_millis_until_next_season(String time_millis_until_next_season) {
        this.time_millis_until_next_season = time_millis_until_next_season;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPlayer_season() {
        return player_season;
    }

    public void setPlayer_season(int player_season) {
        this.player_season = player_season;
    }

    public boolean isBc() {
        return bc;
    }

    public void setBc(boolean bc) {
        this.bc = bc;
    }

    public int getLvl_ranking() {
        return lvl_ranking;
    }

    public void setLvl_ranking(int lvl_ranking) {
        this.lvl_ranking = lvl_ranking;
    }

    public int getEndless_ranking() {
        return endless_ranking;
    }

    public void setEndless_ranking(int endless_ranking) {
        this.endless_ranking = endless_ranking;
    }

    public int getMedals_ranking() {
        return medals_ranking;
    }

    public void setMedals_ranking(int medals_ranking) {
        this.medals_ranking = medals_ranking;
    }

    public int getChange_lvl() {
        return change_lvl;
    }

    public void setChange_lvl(int change_lvl) {
        this.change_lvl = change_lvl;
    }

    public int getChange_endless() {
        return change_endless;
    }

    public void setChange_endless(int change_endless) {
        this.change_endless = change_endless;
    }

    public int getChange_medals() {
        return change_medals;
    }

    public void setChange_medals(int change_medals) {
        this.change_medals = change_medals;
    }
}
