/*
 * Carries one player's save as a flat set of fields: equipment arrays, items, legendaries, skins,
 * placed traps and season saves, level, medals, wall and castle values, flags, and a nested
 * ASaveStateHC. For each of level, medals and endless it keeps both a ranking and a change value.
 * Every accessor reads or writes one field directly, with no checks or derived values, so ints
 * start at 0, booleans at false and object fields at null until a setter runs. Arrays and Array
 * lists are kept by reference on both set and get.
 */
package com.renneno.grimdefender.net.answer;

import unnamed.LegendaryState;
import unnamed.SkinState;
import unnamed.TrapPosition;

import com.renneno.grimdefender.json.JItem;
import com.renneno.grimdefender.json.JSaveStateSeason;

import com.badlogic.gdx.utils.Array;

public class ASaveState {
	/**
	 * Both int arrays are stored as given, so a caller that edits the array after passing it in
	 * edits this save too.
	 */
	private int[] mastery_equip;
	private int[] equip;
	private int castle_regen;
	/**
	 * Null when no ASaveStateHC was set, so readers must check it before calling its getters.
	 */
	private ASaveStateHC hc_save;
	private Array<JItem> items;
	private Array<LegendaryState> legendaries;
	/**
	 * Each ranking field has a change_ field declared below it, such as lvl_ranking and
	 * change_lvl. The class keeps them in separate fields and never computes one from the other.
	 */
	private int lvl_ranking;
	private int medals_ranking;
	private int endless_ranking;
	private int change_endless;
	private int change_medals;
	private int change_lvl;
	/**
	 * medals and medals_ranking are independent ints; setting one leaves the other unchanged.
	 */
	private int medals;
	private int endless_best;
	private int lvl;
	private int wall;
	private String name;
	/**
	 * Season saves, skins and placed traps are separate lists, and none of them is created by
	 * default, so each getter returns null until its setter runs.
	 */
	private Array<JSaveStateSeason> season_savestates;
	private Array<SkinState> skins;
	private int player_season;
	private Array<TrapPosition> placedTraps;
	private int save_season_display;
	/**
	 * Seven flags from here through tmastery3, plus the two platform flags below, are plain
	 * booleans with is-prefixed getters; each reads false when never set.
	 */
	private boolean auto;
	private boolean magic;
	private boolean has_joined_hardcore;
	private boolean select;
	private boolean tmastery1;
	private boolean tmastery2;
	private boolean tmastery3;
	/**
	 * Kept as the string it arrives as; the class neither reads nor checks its content.
	 */
	private String pk2;
	private boolean platform_up;
	private boolean platform_down;

	public int getCastle_regen() {
		return this.castle_regen;
	}

	public int getChange_endless() {
		return this.change_endless;
	}

	public int getChange_lvl() {
		return this.change_lvl;
	}

	public int getChange_medals() {
		return this.change_medals;
	}

	public int getEndless_best() {
		return this.endless_best;
	}

	public int getEndless_ranking() {
		return this.endless_ranking;
	}

	/**
	 * Returns the stored array itself rather than a copy, so writing to its elements changes this
	 * save.
	 */
	public int[] getEquip() {
		return this.equip;
	}

	public ASaveStateHC getHc_save() {
		return this.hc_save;
	}

	public Array<JItem> getItems() {
		return this.items;
	}

	public int getLvl() {
		return this.lvl;
	}

	public int getLvl_ranking() {
		return this.lvl_ranking;
	}

	public int[] getMastery_equip() {
		return this.mastery_equip;
	}

	/**
	 * The list is returned by reference; a caller that clears it clears the save's traps.
	 */
	public Array<TrapPosition> getPlacedTraps() {
		return this.placedTraps;
	}

	public Array<JSaveStateSeason> getSeason_savestates() {
		return this.season_savestates;
	}

	public Array<SkinState> getSkins() {
		return this.skins;
	}

	public int getWall() {
		return this.wall;
	}

	public boolean isAuto() {
		return this.auto;
	}

	public boolean isMagic() {
		return this.magic;
	}

	public boolean isSelect() {
		return this.select;
	}

	public boolean isTmastery1() {
		return this.tmastery1;
	}

	public boolean isTmastery2() {
		return this.tmastery2;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public void setCastle_regen(int castle_regen) {
		this.castle_regen = castle_regen;
	}

	public void setChange_endless(int change_endless) {
		this.change_endless = change_endless;
	}

	public void setChange_lvl(int change_lvl) {
		this.change_lvl = change_lvl;
	}

	public void setChange_medals(int change_medals) {
		this.change_medals = change_medals;
	}

	public void setEndless_best(int endless_best) {
		this.endless_best = endless_best;
	}

	public void setEndless_ranking(int endless_ranking) {
		this.endless_ranking = endless_ranking;
	}

	public void setEquip(int[] equip) {
		this.equip = equip;
	}

	public void setHc_save(ASaveStateHC hc_save) {
		this.hc_save = hc_save;
	}

	public void setItems(Array<JItem> items) {
		this.items = items;
	}

	public void setLvl(int lvl) {
		this.lvl = lvl;
	}

	public void setLvl_ranking(int lvl_ranking) {
		this.lvl_ranking = lvl_ranking;
	}

	public void setMagic(boolean magic) {
		this.magic = magic;
	}

	public void setMastery_equip(int[] mastery_equip) {
		this.mastery_equip = mastery_equip;
	}

	public void setPlacedTraps(Array<TrapPosition> placedTraps) {
		this.placedTraps = placedTraps;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setSeason_savestates(Array<JSaveStateSeason> season_savestates) {
		this.season_savestates = season_savestates;
	}

	public void setSkins(Array<SkinState> skins) {
		this.skins = skins;
	}

	public void setTmastery1(boolean tmastery1) {
		this.tmastery1 = tmastery1;
	}

	public void setTmastery2(boolean tmastery2) {
		this.tmastery2 = tmastery2;
	}

	public void setWall(int wall) {
		this.wall = wall;
	}

	public int getMedals_ranking() {
		return this.medals_ranking;
	}

	public void setMedals_ranking(int medals_ranking) {
		this.medals_ranking = medals_ranking;
	}

	
	/**
	 * Like the other list getters, this can return null, and callers that iterate over it must
	 * handle that.
	 */
	public Array<LegendaryState> getLegendaries() {
		return this.legendaries;
	}

	public void setLegendaries(Array<LegendaryState> legendaries) {
		this.legendaries = legendaries;
	}

	public int getMedals() {
		return this.medals;
	}

	public void setMedals(int medals) {
		this.medals = medals;
	}

	public boolean isTmastery3() {
		return this.tmastery3;
	}

	public void setTmastery3(boolean tmastery3) {
		this.tmastery3 = tmastery3;
	}

	public int getPlayer_season() {
		return this.player_season;
	}

	public void setPlayer_season(int player_season) {
		this.player_season = player_season;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPk2() {
		return this.pk2;
	}

	public void setPk2(String pk2) {
		this.pk2 = pk2;
	}

	/**
	 * save_season_display and player_season are separate fields; setting one never updates the
	 * other.
	 */
	public int getSave_season_display() {
		return this.save_season_display;
	}

	public void setSave_season_display(int save_season_display) {
		this.save_season_display = save_season_display;
	}

	public boolean isPlatform_up() {
		return this.platform_up;
	}

	public void setPlatform_up(boolean platform_up) {
		this.platform_up = platform_up;
	}

	public boolean isPlatform_down() {
		return this.platform_down;
	}

	public void setPlatform_down(boolean platform_down) {
		this.platform_down = platform_down;
	}

	public boolean isHas_joined_hardcore() {
		return this.has_joined_hardcore;
	}

	public void setHas_joined_hardcore(boolean has_joined_hardcore) {
		this.has_joined_hardcore = has_joined_hardcore;
	}

}
