/*
 * Holds a flat record of booleans, ints, doubles, longs, strings, int arrays and libGDX Array
 * lists, each with one getter and one setter that read or write the field and do nothing else. It
 * carries every field OLDJSaveStateHC carries, with the same types, plus eight more: the ints
 * change_endless, change_lvl, change_medals, dg, endless_ranking, lvl_ranking and medals_ranking,
 * and the boolean dr. It has no hash methods and does not override equals or hashCode, so two
 * instances compare equal only when they are the same object.
 */
package com.renneno.grimdefender.json.old;

import unnamed.LegendaryState;
import unnamed.Record;
import unnamed.TrapPosition;

import com.renneno.grimdefender.json.JItem;
import com.renneno.grimdefender.json.JQuest;

import com.badlogic.gdx.utils.Array;

public class OLDJSaveStateSeason {
	/**
	 * Setters store the given reference and getters return it directly. Changing a returned array
	 * or Array changes the state held here, and null passes through unchecked.
	 */
	private Array<Integer> ae;
	private int af;
	private boolean ag;
	private boolean ah;
	private boolean ai;
	private int[] aj;
	private Array<TrapPosition> ak;
	private boolean at;
	private String au;
	private double av;
	private int aw;
	private int ax;
	private int ay;
	private Array<Integer> az;
	private boolean b;
	private int ba;
	private int bb;
	private int bc;
	private double bi;
	private int bj;
	private int bk;
	private String bo;
	private int bq;
	private int br;
	private int bs;
	private Array<JQuest> bt;
	private String bu;
	private int bx;
	private boolean c;
	private Array<Integer> ca;
	private Array<String> cb;
	private boolean cc;
	private boolean cd;
	/**
	 * change_endless, change_lvl and change_medals exist only in this class. Like every other
	 * primitive here, they hold Java's default 0 until their setter runs, and no range is
	 * enforced.
	 */
	private int change_endless;
	private int change_lvl;
	private int change_medals;
	private int cv;
	private int d;
	private boolean dc;
	private boolean dd;
	private boolean df;
	private int dg;
	/**
	 * dr is the only boolean this class adds over OLDJSaveStateHC, and isDr and setDr are its only
	 * accessors.
	 */
	private boolean dr;
	private boolean e;
	private int endless_ranking;
	private int[] f;
	private Array<JItem> g;
	/**
	 * The two long fields keep full 64-bit values, and nothing here narrows them to int.
	 */
	private long got_last_bonus_dg_web;
	private long got_last_extra_quest_new;
	private Array<LegendaryState> i;
	private Array<Record> j;
	private boolean vibrate;

	public Array<Integer> getAe() {
		return ae;
	}

	public int getAf() {
		return af;
	}

	/**
	 * Returns the stored int array itself, or null if setAj has not stored one. Element writes
	 * through the result change this object's state.
	 */
	public int[] getAj() {
		return aj;
	}

	public Array<TrapPosition> getAk() {
		return ak;
	}

	public String getAu() {
		return au;
	}

	public double getAv() {
		return av;
	}

	public int getAw() {
		return aw;
	}

	public int getAx() {
		return ax;
	}

	public int getAy() {
		return ay;
	}

	public Array<Integer> getAz() {
		return az;
	}

	public int getBa() {
		return ba;
	}

	public int getBb() {
		return bb;
	}

	public int getBc() {
		return bc;
	}

	public double getBi() {
		return bi;
	}

	public int getBj() {
		return bj;
	}

	public int getBk() {
		return bk;
	}

	public String getBo() {
		return bo;
	}

	public int getBq() {
		return bq;
	}

	public int getBr() {
		return br;
	}

	public int getBs() {
		return bs;
	}

	public Array<JQuest> getBt() {
		return bt;
	}

	public String getBu() {
		return bu;
	}

	public int getBx() {
		return bx;
	}

	public Array<Integer> getCa() {
		return ca;
	}

	public Array<String> getCb() {
		return cb;
	}

	/**
	 * Returns the stored value as is, and negative values pass through because the setter checks
	 * nothing.
	 */
	public int getChange_endless() {
		return change_endless;
	}

	public int getChange_lvl() {
		return change_lvl;
	}

	public int getChange_medals() {
		return change_medals;
	}
	
	public int getCv() {
		return cv;
	}

	public int getD() {
		return d;
	}

	public int getDg() {
		return dg;
	}

	public int getEndless_ranking() {
		return endless_ranking;
	}

	public int[] getF() {
		return f;
	}

	public Array<JItem> getG() {
		return g;
	}

	public long getGot_last_bonus_dg_web() {
		return got_last_bonus_dg_web;
	}

	public long getGot_last_extra_quest_new() {
		return got_last_extra_quest_new;
	}

	public Array<LegendaryState> getI() {
		return i;
	}

	public Array<Record> getJ() {
		return j;
	}

	/**
	 * These fields are declared after the getters above, which has no effect. None has an
	 * initializer, so all start at Java defaults (false, 0, 0.0) whatever their position in the
	 * class.
	 */
	private boolean a;
	private double k;
	private int l;
	private int lvl_ranking;
	private int m;
	private int medals_ranking;
	private int n;
	private int o;
	private int p;

	public double getK() {
		return k;
	}

	public int getL() {
		return l;
	}

	public int getLvl_ranking() {
		return lvl_ranking;
	}

	public int getM() {
		return m;
	}

	public int getMedals_ranking() {
		return medals_ranking;
	}

	public int getN() {
		return n;
	}

	public int getO() {
		return o;
	}

	public int getP() {
		return p;
	}

	public boolean isA() {
		return a;
	}

	public boolean isAg() {
		return ag;
	}

	public boolean isAh() {
		return ah;
	}

	public boolean isAi() {
		return ai;
	}

	public boolean isAt() {
		return at;
	}

	public boolean isB() {
		return b;
	}

	public boolean isC() {
		return c;
	}

	public boolean isCc() {
		return cc;
	}

	public boolean isCd() {
		return cd;
	}

	public boolean isDc() {
		return dc;
	}

	public boolean isDd() {
		return dd;
	}

	public boolean isDf() {
		return df;
	}

	public boolean isDr() {
		return dr;
	}

	public boolean isE() {
		return e;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setA(boolean a) {
		this.a = a;
	}

	public void setAe(Array<Integer> ae) {
		this.ae = ae;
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

	/**
	 * Stores the caller's array reference, not a copy, so from then on the caller and this object
	 * share its elements.
	 */
	public void setAj(int[] aj) {
		this.aj = aj;
	}

	public void setAk(Array<TrapPosition> ak) {
		this.ak = ak;
	}

	public void setAt(boolean at) {
		this.at = at;
	}

	public void setAu(String au) {
		this.au = au;
	}

	public void setAv(double av) {
		this.av = av;
	}

	public void setAw(int aw) {
		this.aw = aw;
	}

	public void setAx(int ax) {
		this.ax = ax;
	}

	public void setAy(int ay) {
		this.ay = ay;
	}

	public void setAz(Array<Integer> az) {
		this.az = az;
	}

	public void setB(boolean b) {
		this.b = b;
	}

	public void setBa(int ba) {
		this.ba = ba;
	}

	public void setBb(int bb) {
		this.bb = bb;
	}

	public void setBc(int bc) {
		this.bc = bc;
	}

	public void setBi(double bi) {
		this.bi = bi;
	}

	public void setBj(int bj) {
		this.bj = bj;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public void setBo(String bo) {
		this.bo = bo;
	}

	public void setBq(int bq) {
		this.bq = bq;
	}

	public void setBr(int br) {
		this.br = br;
	}

	public void setBs(int bs) {
		this.bs = bs;
	}

	public void setBt(Array<JQuest> bt) {
		this.bt = bt;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}

	public void setBx(int bx) {
		this.bx = bx;
	}

	public void setC(boolean c) {
		this.c = c;
	}

	public void setCa(Array<Integer> ca) {
		this.ca = ca;
	}

	public void setCb(Array<String> cb) {
		this.cb = cb;
	}

	public void setCc(boolean cc) {
		this.cc = cc;
	}

	public void setCd(boolean cd) {
		this.cd = cd;
	}
	
	/**
	 * Overwrites the previous value without checks, so after repeated calls only the last value
	 * remains.
	 */
	public void setChange_endless(int change_endless) {
		this.change_endless = change_endless;
	}

	public void setChange_lvl(int change_lvl) {
		this.change_lvl = change_lvl;
	}

	public void setChange_medals(int change_medals) {
		this.change_medals = change_medals;
	}
	
	public void setCv(int cv) {
		this.cv = cv;
	}

	public void setD(int d) {
		this.d = d;
	}

	public void setDc(boolean dc) {
		this.dc = dc;
	}

	public void setDd(boolean dd) {
		this.dd = dd;
	}

	public void setDf(boolean df) {
		this.df = df;
	}

	public void setDg(int dg) {
		this.dg = dg;
	}

	public void setDr(boolean dr) {
		this.dr = dr;
	}

	public void setE(boolean e) {
		this.e = e;
	}

	/**
	 * Like the other ranking and change fields, this is independent of every other field. Setting
	 * it changes nothing else in the object.
	 */
	public void setEndless_ranking(int endless_ranking) {
		this.endless_ranking = endless_ranking;
	}

	public void setF(int[] f) {
		this.f = f;
	}

	public void setG(Array<JItem> g) {
		this.g = g;
	}

	public void setGot_last_bonus_dg_web(long got_last_bonus_dg_web) {
		this.got_last_bonus_dg_web = got_last_bonus_dg_web;
	}

	public void setGot_last_extra_quest_new(long got_last_extra_quest_new) {
		this.got_last_extra_quest_new = got_last_extra_quest_new;
	}

	public void setI(Array<LegendaryState> i) {
		this.i = i;
	}

	/**
	 * null is stored as is and is what getJ then returns.
	 */
	public void setJ(Array<Record> j) {
		this.j = j;
	}
	
	public void setK(double k) {
		this.k = k;
	}

	public void setL(int l) {
		this.l = l;
	}

	public void setLvl_ranking(int lvl_ranking) {
		this.lvl_ranking = lvl_ranking;
	}

	public void setM(int m) {
		this.m = m;
	}

	public void setMedals_ranking(int medals_ranking) {
		this.medals_ranking = medals_ranking;
	}

	public void setN(int n) {
		this.n = n;
	}

	public void setO(int o) {
		this.o = o;
	}

	public void setP(int p) {
		this.p = p;
	}

	/**
	 * Each field here is independent of the others, so setters, this one included, can run in any
	 * order.
	 */
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

}
