/*
 * Plain mutable holder for the values returned after a save upload: a success flag, two receipt
 * lists, a player name, ranking positions with their changes, season timing and version data. It
 * has no logic; every getter returns the field as stored and every setter overwrites it. Primitive
 * fields that are never set keep Java defaults (false for flags, 0 for numbers), and a caller
 * cannot tell these apart from a real false or zero that was set.
 */
package com.renneno.grimdefender.net;

import com.renneno.grimdefender.json.JEvent;

import java.util.ArrayList;

public class JSaveStateUploadResponse
{
    /**
     * Defaults to false when never set, so an object that was never filled in reads as a failed
     * upload.
     */
    private boolean success;
    private ArrayList<String> receipts;
    private ArrayList<JEvent> receipts_new;
    private String recovery_code;
    private String name;
    private int dgp;
    private int get_ranked_normal;
    private boolean bc;
    private boolean is_leek;
    /**
     * Two version fields exist side by side, this String and the int version_new below; each is
     * set on its own and neither is derived from the other.
     */
    private String version;
    private int version_new;
    private boolean na;
    /**
     * Positions for level, medals and endless; each pairs with a change_ field below that holds
     * its own separate value, and nothing here computes one from the other.
     */
    private int lvl_ranking;
    private int medals_ranking;
    private int endless_ranking;
    private int change_lvl;
    private int change_medals;
    private int change_endless;
    /**
     * Stored as a String, while the long field below carries a count of the same name as a number;
     * nothing here parses one into the other or keeps them in step.
     */
    private String time_millis_until_next_season;
    private long time_millis_until_next_season_new;
    /**
     * A long, like time_millis_until_next_season_new, so values past the int limit of 2147483647
     * fit without overflow; 0 when never set.
     */
    private long current_server_time;
    /**
     * Season numbers, an hour count and testgroup are plain ints with no range checks, reading 0
     * until set.
     */
    private int active_seasons_before_non_season;
    private int newest_live_season;
    private int player_season;
    private int hours_before_display_new_season;
    private int testgroup;

    public int getActive_seasons_before_non_season()
    {
        return active_seasons_before_non_season;
    }

    public int getChange_endless()
    {
        return change_endless;
    }

    public int getChange_lvl()
    {
        return change_lvl;
    }

    public int getChange_medals()
    {
        return change_medals;
    }

    public long getCurrent_server_time()
    {
        return current_server_time;
    }

    public int getDgp()
    {
        return dgp;
    }

    public int getEndless_ranking()
    {
        return endless_ranking;
    }

    public int getGet_ranked_normal()
    {
        return get_ranked_normal;
    }

    public int getHours_before_display_new_season()
    {
        return hours_before_display_new_season;
    }

    public int getLvl_ranking()
    {
        return lvl_ranking;
    }

    public int getMedals_ranking()
    {
        return medals_ranking;
    }

    public String getName()
    {
        return name;
    }

    public int getNewest_live_season()
    {
        return newest_live_season;
    }

    public int getPlayer_season()
    {
        return player_season;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * response; null if setReceipts was never called.
     */
    public ArrayList<String> getReceipts()
    {
        return receipts;
    }

    /**
     * Same sharing rule as getReceipts, but the elements are JEvent objects rather than strings;
     * null until setReceipts_new runs.
     */
    public ArrayList<JEvent> getReceipts_new()
    {
        return receipts_new;
    }

    public String getRecovery_code()
    {
        return recovery_code;
    }

    public int getTestgroup()
    {
        return testgroup;
    }

    public String getTime_millis_until_next_season()
    {
        return time_millis_until_next_season;
    }

    public long getTime_millis_until_next_season_new()
    {
        return time_millis_until_next_season_new;
    }

    public String getVersion()
    {
        return version;
    }

    public int getVersion_new()
    {
        return version_new;
    }

    public boolean isBc()
    {
        return bc;
    }

    public boolean isIs_leek()
    {
        return is_leek;
    }

    public boolean isNa()
    {
        return na;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setActive_seasons_before_non_season(int active_seasons_before_non_season)
    {
        this.active_seasons_before_non_season = active_seasons_before_non_season;
    }

    public void setBc(boolean bc)
    {
        this.bc = bc;
    }

    public void setChange_endless(int change_endless)
    {
        this.change_endless = change_endless;
    }

    public void setChange_lvl(int change_lvl)
    {
        this.change_lvl = change_lvl;
    }

    public void setChange_medals(int change_medals)
    {
        this.change_medals = change_medals;
    }

    public void setCurrent_server_time(long current_server_time)
    {
        this.current_server_time = current_server_time;
    }

    public void setDgp(int dgp)
    {
        this.dgp = dgp;
    }

    public void setEndless_ranking(int endless_ranking)
    {
        this.endless_ranking = endless_ranking;
    }

    public void setGet_ranked_normal(int get_ranked_normal)
    {
        this.get_ranked_normal = get_ranked_normal;
    }

    public void setHours_before_display_new_season(int hours_before_display_new_season)
    {
        this.hours_before_display_new_season = hours_before_display_new_season;
    }

    public void setIs_leek(boolean is_leek)
    {
        this.is_leek = is_leek;
    }

    public void setLvl_ranking(int lvl_ranking)
    {
        this.lvl_ranking = lvl_ranking;
    }

    public void setMedals_ranking(int medals_ranking)
    {
        this.medals_ranking = medals_ranking;
    }

    public void setNa(boolean na)
    {
        this.na = na;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNewest_live_season(int newest_live_season)
    {
        this.newest_live_season = newest_live_season;
    }

    public void setPlayer_season(int player_season)
    {
        this.player_season = player_season;
    }

    public void setReceipts(ArrayList<String> receipts)
    {
        this.receipts = receipts;
    }

    public void setReceipts_new(ArrayList<JEvent> receipts_new)
    {
        this.receipts_new = receipts_new;
    }

    public void setRecovery_code(String recovery_code)
    {
        this.recovery_code = recovery_code;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setTestgroup(int testgroup)
    {
        this.testgroup = testgroup;
    }

    public void setTime_millis_until_next_season(String time_millis_until_next_season)
    {
        this.time_millis_until_next_season = time_millis_until_next_season;
    }

    public void setTime_millis_until_next_season_new(long time_millis_until_next_season_new)
    {
        this.time_millis_until_next_season_new = time_millis_until_next_season_new;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setVersion_new(int version_new)
    {
        this.version_new = version_new;
    }
}
