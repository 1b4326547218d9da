/*
 * Holds one answer's data: two player counters, the caller's own ASaveState, a SaveStateRequest,
 * and a list of further ASaveState entries. Each accessor only stores or returns one field, with
 * no checks, so both counters read 0 and the three references stay null until a setter runs.
 */
package com.renneno.grimdefender.net.answer;

import com.renneno.grimdefender.net.SaveStateRequest;

import com.badlogic.gdx.utils.Array;

public class AAnswer {

	private int daily_active_players;
	private int now_active_players;
	private ASaveState own_save;
	private SaveStateRequest query;
	/**
	 * The getter hands back this same Array object, so entries added or removed through it change
	 * the answer as well.
	 */
	private Array<ASaveState> savestates;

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

	public ASaveState getOwn_save() {
		return own_save;
	}

	public void setOwn_save(ASaveState own_save) {
		this.own_save = own_save;
	}

	public SaveStateRequest getQuery() {
		return query;
	}

	public void setQuery(SaveStateRequest query) {
		this.query = query;
	}

	public Array<ASaveState> getSavestates() {
		return savestates;
	}

	public void setSavestates(Array<ASaveState> savestates) {
		this.savestates = savestates;
	}

}
