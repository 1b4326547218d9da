/*
 * Holds a ranking result: a rank and a change value for each of endless, medals and level, each
 * kept twice, once plain and once with the _hc suffix, plus one medals count. Every accessor
 * copies a single int in or out, so any field that was never set reads as 0.
 */
package com.renneno.grimdefender.net.answer;

public class RankAnswer {
	private int endless_rank;
	private int medal_rank;
	private int level_rank;
	/**
	 * The _hc fields are separate copies, so setting endless_rank does not touch endless_rank_hc,
	 * and the reverse also holds.
	 */
	private int endless_rank_hc;
	private int medal_rank_hc;
	private int level_rank_hc;

	/**
	 * Only one medals count is kept. Unlike the rank and change fields, it has no _hc twin.
	 */
	private int medals;
	/**
	 * The change names use medals and lvl where the rank names use medal and level, so a search
	 * for one spelling misses the other, for example medal_rank next to change_medals.
	 */
	private int change_endless;
	private int change_endless_hc;
	private int change_medals;
	private int change_medals_hc;
	private int change_lvl;
	private int change_lvl_hc;

	public int getChange_endless() {
		return this.change_endless;
	}

	public int getChange_endless_hc() {
		return this.change_endless_hc;
	}

	public int getChange_lvl() {
		return this.change_lvl;
	}

	public int getChange_lvl_hc() {
		return this.change_lvl_hc;
	}

	public int getChange_medals() {
		return this.change_medals;
	}

	public int getChange_medals_hc() {
		return this.change_medals_hc;
	}

	public int getEndless_rank() {
		return this.endless_rank;
	}

	public int getEndless_rank_hc() {
		return this.endless_rank_hc;
	}

	public int getLevel_rank() {
		return this.level_rank;
	}

	public int getLevel_rank_hc() {
		return this.level_rank_hc;
	}

	public int getMedal_rank() {
		return this.medal_rank;
	}

	public int getMedal_rank_hc() {
		return this.medal_rank_hc;
	}

	public void setChange_endless(int change_endless) {
		this.change_endless = change_endless;
	}

	public void setChange_endless_hc(int change_endless_hc) {
		this.change_endless_hc = change_endless_hc;
	}

	public void setChange_lvl(int change_lvl) {
		this.change_lvl = change_lvl;
	}

	public void setChange_lvl_hc(int change_lvl_hc) {
		this.change_lvl_hc = change_lvl_hc;
	}

	public void setChange_medals(int change_medals) {
		this.change_medals = change_medals;
	}

	public void setChange_medals_hc(int change_medals_hc) {
		this.change_medals_hc = change_medals_hc;
	}

	public void setEndless_rank(int endless_rank) {
		this.endless_rank = endless_rank;
	}

	public void setEndless_rank_hc(int endless_rank_hc) {
		this.endless_rank_hc = endless_rank_hc;
	}

	public void setLevel_rank(int level_rank) {
		this.level_rank = level_rank;
	}

	public void setLevel_rank_hc(int level_rank_hc) {
		this.level_rank_hc = level_rank_hc;
	}

	public void setMedal_rank(int medal_rank) {
		this.medal_rank = medal_rank;
	}

	public void setMedal_rank_hc(int medal_rank_hc) {
		this.medal_rank_hc = medal_rank_hc;
	}

	public int getMedals() {
		return this.medals;
	}

	public void setMedals(int medals) {
		this.medals = medals;
	}
}
