/*
 * Holds a flat record of booleans, ints, doubles, longs, strings, int arrays and libGDX Array
 * lists of Integer, String, TrapPosition, JQuest, JItem, LegendaryState and Record. Each field has
 * one getter and one setter, and each of them only reads or writes that field. The two hash
 * methods cc() and cclong() fold a fixed subset of 31 primitive fields into an int or a long. Both
 * recompute from the current field values on every call, so setters can run in any order, and a
 * setter affects a hash only when it writes one of those 31 fields.
 */
package com.renneno.grimdefender.json.old;

import unnamed.LegendaryState;
import unnamed.Record;
import unnamed.TrapPosition;

import com.renneno.grimdefender.json.JItem;
import com.renneno.grimdefender.json.JQuest;

import com.badlogic.gdx.utils.Array;

/**
 * Plain bean with two hash methods over its primitive fields. Getters and setters do no checks or
 * copies: arrays and Array lists go in and out as the same references, and null is accepted
 * anywhere.
 */
public class OLDJSaveStateHC {
	/**
	 * Fields a through cd, in the order declared here, are exactly the 31 values both hash methods
	 * read. Adding, removing or reordering a step in either method changes every hash that method
	 * produces.
	 */
	private boolean a;
	private boolean b;
	private boolean c;
	private int d;

	private boolean e;
	/**
	 * k, av and bi are the only hashed doubles and enter through Double.doubleToLongBits. As a
	 * result 0.0 and -0.0 give different hashes, while every NaN maps to the same bits.
	 */
	private double k;
	private int l;
	private int m;
	private int n;
	private int o;
	private int p;
	private int af;
	private boolean ag;
	private boolean ah;
	private boolean ai;
	private double av;
	private int aw;
	private int ax;
	private int ay;
	private int ba;
	private int bb;
	private int bc;
	private double bi;
	private int bj;
	private int bk;
	private int bq;
	private int br;
	private int bs;
	private int bx;
	/**
	 * Field cc shares its name with the method cc(), which Java allows because fields and methods
	 * live in separate namespaces.
	 */
	private boolean cc;
	private boolean cd;
	// Hash over the primitive fields, in a fixed order
	public int cc(){
		// Each step multiplies the running value by 31 and adds the next field, with booleans as 1
		// or 0; int overflow wraps silently. Example: with only cc and cd true and everything else
		// at defaults, the value stays 0 until cc makes it 1, then cd gives 31 * 1 + 1 = 32.
		int iresult = 0;
		iresult = 31 * iresult + (a ? 1 : 0);
		iresult = 31 * iresult + (b ? 1 : 0);
		iresult = 31 * iresult + (c ? 1 : 0);
		iresult = 31 * iresult + d;
		iresult = 31 * iresult + (e ? 1 : 0);
		{
			// A double becomes an int by XORing the high and low halves of its 64-bit pattern. For
			// k = 1.0 the bits are 0x3FF0000000000000, so the folded value is 0x3FF00000.
			long lresult = Double.doubleToLongBits(k);
			iresult = 31 * iresult + (int) (lresult ^ (lresult >>> 32));
		}
		iresult = 31 * iresult + l;
		iresult = 31 * iresult + m;
		iresult = 31 * iresult + n;
		iresult = 31 * iresult + o;
		iresult = 31 * iresult + p;
		iresult = 31 * iresult + af;
		iresult = 31 * iresult + (ag ? 1 : 0);
		iresult = 31 * iresult + (ah ? 1 : 0);
		iresult = 31 * iresult +(ai ? 1 : 0);
		{
			long lresult = Double.doubleToLongBits(av);
			iresult = 31 * iresult + (int) (lresult ^ (lresult >>> 32));
		}
		iresult = 31 * iresult + aw;
		iresult = 31 * iresult + ax;
		iresult = 31 * iresult + ay;
		iresult = 31 * iresult + ba;
		iresult = 31 * iresult + bb;
		iresult = 31 * iresult + bc;
		{
			long lresult = Double.doubleToLongBits(bi);
			iresult = 31 * iresult + (int) (lresult ^ (lresult >>> 32));
		}
		iresult = 31 * iresult + bj;
		iresult = 31 * iresult + bk;
		iresult = 31 * iresult + bq;
		iresult = 31 * iresult + br;
		iresult = 31 * iresult + bs;
		iresult = 31 * iresult + bx;
		iresult = 31 * iresult + (cc ? 1 : 0);
		iresult = 31 * iresult + (cd ? 1 : 0);
		return iresult;
	}
	/**
	 * Reads the same 31 fields in the same order as cc() but accumulates in a long, where 31 *
	 * iresult wraps modulo 2^64. Ints and booleans add the same terms as in cc(), so the example
	 * with only cc and cd true still yields 32. The two results diverge once any double is nonzero
	 * or the total passes the int range.
	 */
	public long cclong(){
		long iresult = 0;
		iresult = 31 * iresult + (a ? 1 : 0);
		iresult = 31 * iresult + (b ? 1 : 0);
		iresult = 31 * iresult + (c ? 1 : 0);
		// An int is sign-extended when added to the long, so d = -1 subtracts 1 here just as it
		// does in cc().
		iresult = 31 * iresult + d;
		iresult = 31 * iresult + (e ? 1 : 0);
		// Unlike cc(), the double's full 64-bit pattern is added with no folding. k = 1.0 adds
		// 0x3FF0000000000000, which the remaining 25 steps then keep multiplying by 31.
		iresult = 31 * iresult + Double.doubleToLongBits(k);
		iresult = 31 * iresult + l;
		iresult = 31 * iresult + m;
		iresult = 31 * iresult + n;
		iresult = 31 * iresult + o;
		iresult = 31 * iresult + p;
		iresult = 31 * iresult + af;
		iresult = 31 * iresult + (ag ? 1 : 0);
		iresult = 31 * iresult + (ah ? 1 : 0);
		iresult = 31 * iresult +(ai ? 1 : 0);
		iresult = 31 * iresult + Double.doubleToLongBits(av);
		iresult = 31 * iresult + aw;
		iresult = 31 * iresult + ax;
		iresult = 31 * iresult + ay;
		iresult = 31 * iresult + ba;
		iresult = 31 * iresult + bb;
		iresult = 31 * iresult + bc;
		iresult = 31 * iresult + Double.doubleToLongBits(bi);
		iresult = 31 * iresult + bj;
		iresult = 31 * iresult + bk;
		iresult = 31 * iresult + bq;
		iresult = 31 * iresult + br;
		iresult = 31 * iresult + bs;
		iresult = 31 * iresult + bx;
		iresult = 31 * iresult + (cc ? 1 : 0);
		iresult = 31 * iresult + (cd ? 1 : 0);
		return iresult;
	}
	/**
	 * Neither cc() nor cclong() reads any field from here down, including the primitives at, cv,
	 * dc, dd, df and vibrate and the two longs. Changing them leaves both hashes unchanged.
	 */
	private Array<Integer> ae;
	private int[] aj;
	private Array<TrapPosition> ak;
	private boolean at;
	private String au;
	private Array<Integer> az;
	private String bo;
	private Array<JQuest> bt;
	private String bu;
	private Array<Integer> ca;
	private Array<String> cb;
	private int cv;
	private boolean dc;
	private boolean dd;
	private boolean df;
	private int[] f;
	private Array<JItem> g;
	private long got_last_bonus_dg_web;
	private long got_last_extra_quest_new;
	private Array<LegendaryState> i;
	private Array<Record> j;
	private boolean vibrate;

	/**
	 * Returns the stored Array itself, so adding to or clearing the result alters this object's
	 * state. It is null until setAe stores a non-null value.
	 */
	public Array<Integer> getAe() {
		return ae;
	}

	public int getAf() {
		return af;
	}

	/**
	 * Hands out the stored int array, not a copy, so element writes show up in later getAj calls.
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

	public int getCv() {
		return cv;
	}

	public int getD() {
		return d;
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

	public double getK() {
		return k;
	}

	public int getL() {
		return l;
	}

	public int getM() {
		return m;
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

	public boolean isE() {
		return e;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	/**
	 * A setter for one of the 31 hashed fields takes effect on the very next cc() or cclong()
	 * call, since neither method caches its result.
	 */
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
	 * Keeps the caller's array reference, so later writes by the caller through that array show up
	 * here too.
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

	public void setE(boolean e) {
		this.e = e;
	}

	public void setF(int[] f) {
		this.f = f;
	}

	public void setG(Array<JItem> g) {
		this.g = g;
	}

	/**
	 * Any long is accepted, negative values included, and this field plays no part in either hash.
	 */
	public void setGot_last_bonus_dg_web(long got_last_bonus_dg_web) {
		this.got_last_bonus_dg_web = got_last_bonus_dg_web;
	}

	public void setGot_last_extra_quest_new(long got_last_extra_quest_new) {
		this.got_last_extra_quest_new = got_last_extra_quest_new;
	}

	public void setI(Array<LegendaryState> i) {
		this.i = i;
	}

	public void setJ(Array<Record> j) {
		this.j = j;
	}
	
	public void setK(double k) {
		this.k = k;
	}

	public void setL(int l) {
		this.l = l;
	}

	public void setM(int m) {
		this.m = m;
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
	 * vibrate is stored but not hashed, so toggling it leaves cc() and cclong() as they were.
	 */
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

}
