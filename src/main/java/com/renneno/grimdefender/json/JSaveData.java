/*
 * Holds a flat record of many short-named ints, longs, flags and strings, plus libGDX Arrays of
 * items, legendary states, records, trap positions and quests. Its one piece of logic, ghoulhash,
 * walks these fields and nested lists in a fixed order and folds them into a single long with the
 * multiply-by-31 scheme. Accessors store and return references unchanged, so the collections must
 * be filled before ghoulhash runs. The two int arrays aj and f are held but never hashed.
 */
package com.renneno.grimdefender.json;

import unnamed.LegendaryState;
import unnamed.Record;
import unnamed.TrapPosition;


import java.util.Iterator;
import java.util.Objects;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.Array;

public class JSaveData {
    private boolean a;
    private int af;
    private boolean ag;
    private boolean ah;
    private boolean ai;
    /**
     * Not read by ghoulhash, so changes here leave that hash the same; getAj returns this same
     * array, so writes through it alter this object.
     */
    private int[] aj;
    private Array<TrapPosition> ak;
    private boolean at;
    private String au;
    private long av;
    private int aw;
    private int ax;
    private int ay;
    private boolean b;
    private int ba;
    private int bb;
    private long bi;
    private int bj;
    private int bk;
    private long bo;
    private int bq;
    private int br;
    private int bs;
    private Array<JQuest> bt;
    private long bu;
    private int bx;
    private boolean c;
    private boolean cc;
    private int cv;
    private int d;
    private boolean dc;
    private boolean dd;
    private boolean df;
    private boolean dr;
    private boolean e;
    /**
     * Like aj, never folded into ghoulhash.
     */
    private int[] f;
    private Array<JItem> g;
    private int gbdg;
    private long got_last_bonus_dg_web;
    private long got_last_extra_quest_new;
    private Array<LegendaryState> i;
    private Array<Record> j;
    private long k;
    private int l;
    private int m;
    private int n;
    private int o;
    private int p;
    private int season;
    private boolean vibrate;

    public int getAf() {
        return af;
    }

    public int[] getAj() {
        return aj;
    }

    public Array<TrapPosition> getAk() {
        return ak;
    }

    public String getAu() {
        return au;
    }

    public long getAv() {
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

    public int getBa() {
        return ba;
    }

    public int getBb() {
        return bb;
    }

    public long getBi() {
        return bi;
    }

    public int getBj() {
        return bj;
    }

    public int getBk() {
        return bk;
    }

    public long getBo() {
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

    public long getBu() {
        return bu;
    }

    public int getBx() {
        return bx;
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

    public int getGbdg() {
        return gbdg;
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

    public long getK() {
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

    public int getSeason() {
        return season;
    }

    // Folds the saved fields into a single 31-based hash value.
    public long ghoulhash() {
        // Flags count as 1 or 0, and each step multiplies the running value by 31 before adding
        // the next term. For season 1, a true, b and c false, d 2 and e false, this gives
        // ((((1*31+1)*31+0)*31+0)*31+2)*31+0 = 29552734. Long overflow wraps silently, and moving
        // any term changes the result.
        long hash = ((((season * 31L + (long) (a ? 1 : 0)) * 31L + (long) (b ? 1 : 0)) * 31L + (long) (c ? 1 : 0)) * 31L
                + d) * 31L + (long) (e ? 1 : 0);
        // g, i, j, ak and bt are dereferenced without null checks, so each must be set before this
        // runs or a NullPointerException follows.
        Iterator itemIterator = g.iterator();
        int index;
        while (true) {
            boolean hasNext = itemIterator.hasNext();
            // index is zeroed on every pass, including the last one that finds no next item, so it
            // leaves this loop at 0. The Record loop below reuses it as its position; without this
            // reset on the final pass, that loop would start at the last item's upgrade sum.
            index = 0;
            if (!hasNext) {
                break;
            }
            JItem item = (JItem) itemIterator.next();
            // Each item adds its id, mastery_lvl and uid, then the sum of its upgrade values.
            long itemHash = ((hash * 31L + item.getId()) * 31L + item.getMastery_lvl()) * 31L + item.getUid();
            // Only the sum of the upgrade values counts, not which key holds which value: upgrades
            // of 2 and 3 add 5 whichever keys they sit under, and an item with no upgrades adds 0.
            ObjectIntMap.Values upgradeValues = item.getUpgrades().values();
            while (upgradeValues.hasNext) {
                index += upgradeValues.next();
            }
            hash = itemHash * 31L + index;
        }
        // Each legendary state adds its id, then its lvl.
        Iterator legendaryIterator = this.i.iterator();
        while (legendaryIterator.hasNext()) {
            LegendaryState legendary = (LegendaryState) legendaryIterator.next();
            hash = (hash * 31L + legendary.getId()) * 31L + legendary.getLvl();
        }
        while (true) {
            // Walks j by position from index 0, left there by the item loop, adding seven values
            // per record.
            Array<Record> rewards = this.j;
            if (index >= rewards.size) {
                break;
            }
            Record reward = rewards.get(index);
            // The D, E and F values go through Objects.hashCode, so a null among them adds 0
            // instead of throwing.
            hash = ((((((hash * 31L + (long) reward.getA()) * 31L + (long) reward.getB()) * 31L + reward.getC()) * 31L
                    + Objects.hashCode(reward.getD())) * 31L + Objects.hashCode(reward.getE())) * 31L
                    + Objects.hashCode(reward.getF())) * 31L + reward.getG();
            index++;
        }
        long k = this.k;
        // Long fields are mixed with x ^ (x >>> 32), the same mix Long.hashCode uses, but kept as
        // a long without truncation. For k = 4294967296 (1 << 32) that gives 4294967296 ^ 1 =
        // 4294967297 before it is added.
        long hash1 = (((((((((hash * 31L + (k ^ k >>> 32)) * 31L + this.l) * 31L + m) * 31L + n) * 31L + o) * 31L + p) * 31L
                + af) * 31L + (long) (ag ? 1 : 0)) * 31L + (long) (ah ? 1 : 0)) * 31L + (long) (ai ? 1 : 0);
        Iterator trapIterator = ak.iterator();
        while (trapIterator.hasNext()) {
            // Each trap position adds only its getPos value.
            hash1 = hash1 * 31L + ((TrapPosition) trapIterator.next()).getPos();
        }
        // hash2, hash3, hash4 and hash6 already end in the *31 step, so the next statement adds
        // its first term directly; together they form one running chain, and au adds 0 when null.
        long hash2 = (hash1 * 31L + Objects.hashCode(au)) * 31L;
        long av = this.av;
        long hash3 = ((((((hash2 + (av ^ av >>> 32)) * 31L + aw) * 31L + ax) * 31L + ay) * 31L + ba) * 31L + bb) * 31L;
        long bi = this.bi;
        long hash4 = (((hash3 + (bi ^ bi >>> 32)) * 31L + bj) * 31L + bk) * 31L;
        long bo = this.bo;
        long hash5 = (((hash4 + (bo ^ bo >>> 32)) * 31L + bq) * 31L + br) * 31L + bs;
        // Each quest adds thirteen values; its string fields go through Objects.hashCode, so a
        // null type, name or timestamp adds 0.
        Iterator questIterator = bt.iterator();
        while (questIterator.hasNext()) {
            JQuest quest = (JQuest) questIterator.next();
            hash5 = ((((((((((((hash5 * 31L + Objects.hashCode(quest.getType())) * 31L + Objects.hashCode(quest.getName()))
                    * 31L + Objects.hashCode(quest.getTimestamp())) * 31L + quest.getJobDone()) * 31L
                    + quest.getJobTarget()) * 31L + quest.getG()) * 31L + quest.getR()) * 31L + quest.getDg()) * 31L
                    + quest.getG2()) * 31L + quest.getR2()) * 31L + quest.getDg2()) * 31L + quest.getP()) * 31L
                    + quest.getP2();
        }
        long bu = this.bu;
        // After bu and bx come cc, cv, then the flags dc, dd, at, df, dr and vibrate, each flag as
        // 1 or 0; at is hashed here, not beside the other a-fields.
        long hash6 = ((((((((((hash5 * 31L + (bu ^ bu >>> 32)) * 31L + bx) * 31L + (long) (cc ? 1 : 0)) * 31L + cv) * 31L
                + (long) (dc ? 1 : 0)) * 31L + (long) (dd ? 1 : 0)) * 31L + (long) (at ? 1 : 0)) * 31L
                + (long) (df ? 1 : 0)) * 31L + (long) (dr ? 1 : 0)) * 31L + (long) (vibrate ? 1 : 0)) * 31L;
        long got_last_extra_quest_new = this.got_last_extra_quest_new;
        long got_last_bonus_dg_web = this.got_last_bonus_dg_web;
        // The last terms are the two got_last values, mixed like the other longs, then gbdg; the
        // result is returned as a full long, not cut to an int.
        return ((hash6 + (got_last_extra_quest_new ^ got_last_extra_quest_new >>> 32)) * 31L
                + (got_last_bonus_dg_web ^ got_last_bonus_dg_web >>> 32)) * 31L + gbdg;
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

    public void setAt(boolean at) {
        this.at = at;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public void setAv(long av) {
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

    public void setB(boolean b) {
        this.b = b;
    }

    public void setBa(int ba) {
        this.ba = ba;
    }

    public void setBb(int bb) {
        this.bb = bb;
    }

    public void setBi(long bi) {
        this.bi = bi;
    }

    public void setBj(int bj) {
        this.bj = bj;
    }

    public void setBk(int bk) {
        this.bk = bk;
    }

    public void setBo(long bo) {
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

    public void setBu(long bu) {
        this.bu = bu;
    }

    public void setBx(int bx) {
        this.bx = bx;
    }

    public void setC(boolean c) {
        this.c = c;
    }

    public void setCc(boolean cc) {
        this.cc = cc;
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

    public void setDr(boolean dr) {
        this.dr = dr;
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

    public void setGbdg(int gbdg) {
        this.gbdg = gbdg;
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

    public void setJ(Array<Record> j) {
        this.j = j;
    }

    public void setK(long k) {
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

    public void setSeason(int season) {
        this.season = season;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
