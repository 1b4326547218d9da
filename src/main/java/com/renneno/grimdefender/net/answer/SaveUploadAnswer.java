/*
 * Holds one answer record: ranking and change values for level, medals and endless, a name and a
 * recovery code, a version string, three flags, a list of receipt strings, a server time, and
 * several season and grouping numbers. Each accessor reads or writes one field unchanged, with no
 * validation.
 */
package com.renneno.grimdefender.net.answer;

import com.badlogic.gdx.utils.Array;

public class SaveUploadAnswer {
	private int medals_ranking;
	private int lvl_ranking;
	private int endless_ranking;
	private int change_endless;
	private int change_medals;
	private int change_lvl;
	private String name;
	/**
	 * name, recovery_code and version are plain strings that stay null until set, so callers must
	 * check them before use.
	 */
	private String recovery_code;
	private String version;
	/**
	 * na, success and bc all default to false, so a missing value reads the same as an explicit
	 * false.
	 */
	private boolean na;
	private boolean success;
	private boolean bc;
	/**
	 * receipts is null until set and is returned by reference, so the caller sees and shares the
	 * same list.
	 */
	private Array<String> receipts;
	/**
	 * current_server_time is the only long field, so it can hold values above 2,147,483,647, which
	 * an int field would overflow.
	 */
	private long current_server_time;
	/**
	 * dgp and testgroup are plain ints with no range check. When never set they read 0, which a
	 * caller cannot tell apart from a real 0.
	 */
	private int dgp;
	private int testgroup;
	private int player_season;
	/**
	 * get_ranked_normal is an int, and its getter is named getGet_ranked_normal.
	 */
	private int get_ranked_normal;
	/**
	 * These season counters and player_season are independent ints, and nothing here checks that
	 * newest_live_season or player_season falls within any range.
	 */
	private int active_seasons_before_non_season;
	private int hours_before_display_new_season;
	private int newest_live_season;
	/**
	 * This time value is a String, unlike current_server_time. A caller must parse it, for example
	 * with Long.parseLong, before doing arithmetic, and must handle null or non-numeric text.
	 */
	private String time_millis_until_next_season;

	public int getChange_endless() {
		return this.change_endless;
	}

	public int getChange_lvl() {
		return this.change_lvl;
	}

	public int getChange_medals() {
		return this.change_medals;
	}
	
	public long getCurrent_server_time() {
		return this.current_server_time;
	}

	public int getEndless_ranking() {
		return this.endless_ranking;
	}

	public Array<String> getReceipts() {
		return this.receipts;
	}
	
	public int getLvl_ranking() {
		return this.lvl_ranking;
	}

	public int getMedals_ranking() {
		return this.medals_ranking;
	}

	public int getActive_seasons_before_non_season() {
		return this.active_seasons_before_non_season;
	}

	public int getDgp() {
		return this.dgp;
	}

	public int getGet_ranked_normal() {
		return this.get_ranked_normal;
	}

	public int getHours_before_display_new_season() {
		return this.hours_before_display_new_season;
	}

	public String getName() {
		return this.name;
	}

	public int getNewest_live_season() {
		return this.newest_live_season;
	}

	public int getPlayer_season() {
		return this.player_season;
	}

	public String getRecovery_code() {
		return this.recovery_code;
	}

	public int getTestgroup() {
		return this.testgroup;
	}

	/**
	 * Returns the raw string unparsed.
	 */
	public String getTime_millis_until_next_season() {
		return this.time_millis_until_next_season;
	}

	public String getVersion() {
		return this.version;
	}

	public boolean isBc() {
		return this.bc;
	}

	public boolean isNa() {
		return this.na;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setActive_seasons_before_non_season(int active_seasons_before_non_season) {
		this.active_seasons_before_non_season = active_seasons_before_non_season;
	}

	public void setBc(boolean bc) {
		this.bc = bc;
	}

	public void setChange_endless(int change_endless) {
		this.change_endless = change_endless;
	}

	public void setChange_lvl(int change_lvl) {
		this.change_lvl = change_lvl;
	}

	public void setCurrent_server_time(long current_server_time) {
		this.current_server_time = current_server_time;
	}

	public void setChange_medals(int change_medals) {
		this.change_medals = change_medals;
	}
	
	public void setEndless_ranking(int endless_ranking) {
		this.endless_ranking = endless_ranking;
	}

	public void setDgp(int dgp) {
		this.dgp = dgp;
	}

	public void setGet_ranked_normal(int get_ranked_normal) {
		this.get_ranked_normal = get_ranked_normal;
	}

	public void setHours_before_display_new_season(int hours_before_display_new_season) {
		this.hours_before_display_new_season = hours_before_display_new_season;
	}

	public void setLvl_ranking(int lvl_ranking) {
		this.lvl_ranking = lvl_ranking;
	}

	public void setMedals_ranking(int medals_ranking) {
		this.medals_ranking = medals_ranking;
	}

	public void setNa(boolean na) {
		this.na = na;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewest_live_season(int newest_live_season) {
		this.newest_live_season = newest_live_season;
	}

	public void setPlayer_season(int player_season) {
		this.player_season = player_season;
	}

	public void setReceipts(Array<String> receipts) {
		this.receipts = receipts;
	}
	
	public void setRecovery_code(String recovery_code) {
		this.recovery_code = recovery_code;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTestgroup(int testgroup) {
		this.testgroup = testgroup;
	}

	public void setTime_millis_until_next_season(String time_millis_until_next_season) {
		this.time_millis_until_next_season = time_millis_until_next_season;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
