/*
 * Holds one season's save state as plain fields with getters and setters, and derives two
 * checksums from it. cc() folds a fixed subset of the scalar fields into an int using
 * multiply-by-31-and-add, then the lists i, aj, g, j and ae in that order. cclong() walks the same
 * fields in the same order into a long, but it folds doubles and Record strings differently, so
 * the two results are not related by a cast. Many fields feed neither checksum, among them au, bo,
 * bt, ca, cb, f, the ranking and change counters, the two long fields and vibrate. The five list
 * and array fields must be set to non-null values before either checksum runs.
 */
package com.renneno.grimdefender.json;

import unnamed.LegendaryState;
import unnamed.Record;
import unnamed.TrapPosition;


import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.Array;

// Field names double as the keys of the serialized save state.
public class JSaveStateSeason {

    /**
     * None of the fields has an initializer, so object references start null and numbers and
     * booleans start at zero or false until a setter or the deserializer fills them.
     */
    private boolean a;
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
    private int change_endless;
    private int change_lvl;
    private int change_medals;
    private int cv;
    private int d;
    private boolean dc;
    private boolean dd;
    private boolean df;
    private int dg;
    private boolean dr;
    private boolean e;
    private int endless_ranking;
    /**
     * Unlike aj, f is not read by either checksum, so its contents can change without moving cc()
     * or cclong().
     */
    private int[] f;
    private Array<JItem> g;
    private long got_last_bonus_dg_web;
    private long got_last_extra_quest_new;
    private Array<LegendaryState> i;
    private Array<Record> j;
    private double k;
    private int l;
    private int lvl_ranking;
    private int m;
    private int medals_ranking;
    private int n;
    private int o;
    private int p;
    /**
     * vibrate is outside both checksums, so toggling it leaves both values unchanged.
     */
    private boolean vibrate;

    // Checksum over the save state's values.
    public int cc() {
        // Booleans enter as 0 or 1: a=true, b=false, c=true gives 1, then 1*31+0=31, then
        // 31*31+1=962. Int overflow wraps silently, so the result can be any int, including a
        // negative one, and every reordering or dropped term changes it for the same state.
        int result = (a ? 1 : 0);
        result = result * 31 + (b ? 1 : 0);
        result = result * 31 + (c ? 1 : 0);
        result = result * 31 + d;
        result = result * 31 + (e ? 1 : 0);
        long kHash = Double.doubleToLongBits(k);
        // XOR of the high and low halves folds the double's bit pattern into 32 bits, the same
        // value Double.hashCode gives; 0.0 and -0.0 have different bit patterns and so contribute
        // differently.
        result = result * 31 + (int)(kHash ^ (kHash >>> 32));
        result = result * 31 + l;
        result = result * 31 + m;
        result = result * 31 + n;
        result = result * 31 + o;
        result = result * 31 + p;
        result = result * 31 + af;
        result = result * 31 + (ag ? 1 : 0);
        result = result * 31 + (ah ? 1 : 0);
        result = result * 31 + (ai ? 1 : 0);
        long avHash = Double.doubleToLongBits(av);
        result = result * 31 + (int)(avHash ^ (avHash >>> 32));
        result = result * 31 + aw;
        result = result * 31 + ax;
        result = result * 31 + ay;
        result = result * 31 + ba;
        result = result * 31 + bb;
        result = result * 31 + bc;
        long biHash = Double.doubleToLongBits(bi);
        result = result * 31 + (int)(biHash ^ (biHash >>> 32));
        result = result * 31 + bj;
        result = result * 31 + bk;
        result = result * 31 + bq;
        result = result * 31 + br;
        result = result * 31 + bs;
        result = result * 31 + bx;
        result = result * 31 + (cc ? 1 : 0);
        result = result * 31 + (cd ? 1 : 0);
        // Only each legendary's id counts, in array order, so swapping two entries changes the
        // result; a null i makes the enhanced for throw NullPointerException.
        for (LegendaryState legendary : i) result = result * 31 + legendary.getId();

        // Only the indices of aj go into the checksum, not its values.
        for (int index = 0; index < aj.length; index++) result = result * 31 + index;

        // g must be non-null; each item adds its id, mastery level and uid in that order, then the
        // total of its upgrade values.
        for (JItem item : g) {
            result = result * 31 + item.getId();
            result = result * 31 + item.getMastery_lvl();
            result = result * 31 + item.getUid();

            // Only the total of the upgrades counts, not which upgrade holds it: values 2 and 3
            // give 5, the same as a single upgrade of 5. The total is an int and wraps on
            // overflow.
            int sum = 0;
            // libGDX's ObjectIntMap.Values exposes hasNext as a field rather than a method, which
            // is why the loop below tests it without parentheses.
            ObjectIntMap.Values iter = item.getUpgrades().values();
            while(iter.hasNext) sum += iter.next();
            result = result * 31 + sum;
        }

        // Entries are read by index below j.size rather than by iteration. j must be non-null.
        for (int index = 0; index < j.size; index++) {
            Record r = j.get(index);
            // Each Record adds its two doubles folded the same way as k, then c, the hash codes of
            // d and f, and g.
            long la = Double.doubleToLongBits(r.getA());
            result = result * 31 + (int)(la ^ (la >>> 32));
            long lb = Double.doubleToLongBits(r.getB());
            result = result * 31 + (int)(lb ^ (lb >>> 32));
            result = result * 31 + r.getC();
            // A null d or f adds 0 instead of calling hashCode, so a Record with null strings is
            // accepted here.
            result = result * 31 + (r.getD() == null ? 0 : r.getD().hashCode());
            result = result * 31 + (r.getF() == null ? 0 : r.getF().hashCode());
            result = result * 31 + r.getG();
        }

        // ae comes last; each Integer is unboxed, so a null ae or a null element throws
        // NullPointerException.
        for (Integer id : ae) result = result * 31 + id;

        return result;
    }

    // 64-bit checksum over the save state's values; reward strings count by length.
    public long cclong() {
        // Same field order as cc() but in 64-bit arithmetic; the first three booleans still give
        // 962, and up to d the low 32 bits match cc()'s running value.
        long result = (long)(a ? 1 : 0);
        result = result * 31L + (b ? 1 : 0);
        result = result * 31L + (c ? 1 : 0);
        result = result * 31L + d;
        result = result * 31L + (e ? 1 : 0);
        // The full 64-bit pattern of k is added rather than cc()'s folded 32-bit value, so from
        // here on the low half of this result generally differs from cc() even for identical
        // state.
        result = result * 31L + Double.doubleToLongBits(k);
        result = result * 31L + l;
        result = result * 31L + m;
        result = result * 31L + n;
        result = result * 31L + o;
        result = result * 31L + p;
        result = result * 31L + af;
        result = result * 31L + (ag ? 1 : 0);
        result = result * 31L + (ah ? 1 : 0);
        result = result * 31L + (ai ? 1 : 0);
        result = result * 31L + Double.doubleToLongBits(av);
        result = result * 31L + aw;
        result = result * 31L + ax;
        result = result * 31L + ay;
        result = result * 31L + ba;
        result = result * 31L + bb;
        result = result * 31L + bc;
        result = result * 31L + Double.doubleToLongBits(bi);
        result = result * 31L + bj;
        result = result * 31L + bk;
        result = result * 31L + bq;
        result = result * 31L + br;
        result = result * 31L + bs;
        result = result * 31L + bx;
        result = result * 31L + (cc ? 1 : 0);
        result = result * 31L + (cd ? 1 : 0);

        // Ids are widened to long before adding; the lists are visited in the same order as in
        // cc(), with the same non-null requirement.
        for (LegendaryState legendary : i) result = result * 31L + (long)legendary.getId();
        // As in cc(), aj contributes only its length: a length of 3 adds 0, 1 and 2 in turn,
        // whatever the elements hold.
        for (int index = 0; index < aj.length; index++) result = result * 31L + (long)index;
        for (JItem item : g) {
            result = result * 31L + (long)item.getId();
            result = result * 31L + (long)item.getMastery_lvl();
            result = result * 31L + (long)item.getUid();
            // sum accumulates as an int, so it wraps at int range before the cast to long widens
            // it.
            int sum = 0;
            ObjectIntMap.Values iter = item.getUpgrades().values();
            while(iter.hasNext) sum += iter.next();
            result = result * 31L + (long)sum;
        }

        for (int index = 0; index < j.size; index++) {
            Record r = j.get(index);
            // The Record doubles also enter as their full bit patterns, unlike the folded values
            // in cc().
            result = result * 31L + Double.doubleToLongBits(r.getA());
            result = result * 31L + Double.doubleToLongBits(r.getB());
            result = result * 31L + (long)r.getC();
            // Only the lengths of d and f count here, unlike the hash codes in cc(): d values "ab"
            // and "xy" both add 2. A null adds 0.
            result = result * 31L + (long)(r.getD() == null ? 0 : r.getD().length());
            result = result * 31L + (long)(r.getF() == null ? 0 : r.getF().length());
            result = result * 31L + (long)r.getG();
        }

        // Each element is unboxed and widened; a null ae or a null element throws
        // NullPointerException.
        for (Integer id : ae) result = result * 31L + (long)id;

        return result;
    }

    public Array<Integer> getAe() {
        return ae;
    }

    public int getAf() {
        return af;
    }

    /**
     * Returns the stored array itself, so writes into it change this state; only a change of
     * length would show in either checksum.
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
     * The change counters and the three ranking fields are read by neither checksum.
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

    /**
     * Returns the stored array itself; since f is outside both checksums, edits to it go
     * unreflected there.
     */
    public int[] getF() {
        return f;
    }

    public Array<JItem> getG() {
        return g;
    }

    /**
     * Neither long field is part of cc() or cclong().
     */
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

    /**
     * Stores the reference as given; a null here makes both checksums throw NullPointerException
     * when they reach ae.
     */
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
     * Keeps the caller's array, not a copy, so later writes by the caller show up in this state.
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

    public void setEndless_ranking(int endless_ranking) {
        this.endless_ranking = endless_ranking;
    }

    public void setF(int[] f) {
        this.f = f;
    }

    /**
     * A null g makes both checksums throw when their item loop starts.
     */
    public void setG(Array<JItem> g) {
        this.g = g;
    }

    public void setGot_last_bonus_dg_web(long got_last_bonus_dg_web) {
        this.got_last_bonus_dg_web = got_last_bonus_dg_web;
    }

    public void setGot_last_extra_quest_new(long got_last_extra_quest_new) {
        this.got_last_extra_quest_new = got_last_extra_quest_new;
    }

    /**
     * A null i makes both checksums throw at their first list loop.
     */
    public void setI(Array<LegendaryState> i) {
        this.i = i;
    }

    /**
     * A null j makes both checksums throw at their Record loop, which reads j.size.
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
     * vibrate is stored only; neither checksum reads it.
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
