/*
 * Holds a nested save that ASaveState keeps in its hc_save field. Six fields use the same ranking
 * and change names as ASaveState. Every other field has a short key whose meaning is not visible
 * here: int arrays, Array lists of items, legendaries and trap positions, single ints and
 * booleans. Each accessor reads or writes one field with no checks, so defaults are 0, false and
 * null.
 */
package com.renneno.grimdefender.net.answer;

import unnamed.LegendaryState;
import unnamed.TrapPosition;

import com.renneno.grimdefender.json.JItem;

import com.badlogic.gdx.utils.Array;

// Short field names are the keys of the hardcore save in the server's JSON.
public class ASaveStateHC {
	private boolean a;
	private int af;
	private boolean ag;
	private boolean ah;
	private boolean ai;
	/**
	 * aj and f are int arrays kept by reference, and their getters return them uncopied.
	 */
	private int[] aj;
	/**
	 * ak, g and i hold the same element types as placedTraps, items and legendaries in ASaveState,
	 * but this class does not tie them to those lists.
	 */
	private Array<TrapPosition> ak;
	private boolean b;
	private boolean c;
	/**
	 * These long-named fields repeat the ranking and change fields of ASaveState for this nested
	 * object. They are stored separately, so updating the outer save's values leaves these
	 * unchanged.
	 */
	private int change_endless;
	private int change_lvl;
	private int change_medals;
	private int d;
	private boolean e;
	private int endless_ranking;
	private int[] f;
	private Array<JItem> g;
	private Array<LegendaryState> i;
	private int lvl_ranking;
	private int medals_ranking;
	/**
	 * o, p, d and af are plain ints with no range check, and they read 0 when never set.
	 */
	private int o;
	private int p;

	public int getAf() {
		return this.af;
	}

	public int[] getAj() {
		return this.aj;
	}

	public Array<TrapPosition> getAk() {
		return this.ak;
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

	public int getD() {
		return this.d;
	}

	public int getEndless_ranking() {
		return this.endless_ranking;
	}

	public int[] getF() {
		return this.f;
	}

	public Array<JItem> getG() {
		return this.g;
	}

	public Array<LegendaryState> getI() {
		return this.i;
	}

	public int getLvl_ranking() {
		return this.lvl_ranking;
	}

	public int getMedals_ranking() {
		return this.medals_ranking;
	}

	public int getO() {
		return this.o;
	}

	public int getP() {
		return this.p;
	}

	public boolean isA() {
		return this.a;
	}

	public boolean isAg() {
		return this.ag;
	}

	public boolean isAh() {
		return this.ah;
	}

	public boolean isAi() {
		return this.ai;
	}

	public boolean isB() {
		return this.b;
	}

	public boolean isC() {
		return this.c;
	}

	public boolean isE() {
		return this.e;
	}

	public void setA(boolean a) {
		this.a = a;
	}

	public void setAf(int af) {
		this.af = af;
	}

	public void setAg(boolean ag) {
		this.ag = ag;
	}

	public void setAh(boolean ah) {
		this.ah = ah;
	}

	public void setAi(boolean ai) {
		this.ai = ai;
	}

	public void setAj(int[] aj) {
		this.aj = aj;
	}

	public void setAk(Array<TrapPosition> ak) {
		this.ak = ak;
	}

	public void setB(boolean b) {
		this.b = b;
	}

	public void setC(boolean c) {
		this.c = c;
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

	public void setD(int d) {
		this.d = d;
	}

	public void setE(boolean e) {
		this.e = e;
	}

	public void setEndless_ranking(int endless_ranking) {
		this.endless_ranking = endless_ranking;
	}

	public void setF(int[] f) {
		this.f = f;
	}

	public void setG(Array<JItem> g) {
		this.g = g;
	}

	public void setI(Array<LegendaryState> i) {
		this.i = i;
	}

	public void setLvl_ranking(int lvl_ranking) {
		this.lvl_ranking = lvl_ranking;
	}

	public void setMedals_ranking(int medals_ranking) {
		this.medals_ranking = medals_ranking;
	}

	public void setO(int o) {
		this.o = o;
	}

	public void setP(int p) {
		this.p = p;
	}

}
