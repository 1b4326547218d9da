/*
 * Holds one player's saved values as private fields, each reached through a getter and setter that
 * read or overwrite the field with no checks, so any value passed in, including null or a negative
 * number, is stored as given. computeChecksum folds a fixed subset of the int, double and boolean
 * fields into one long with a rolling multiply-by-31 hash, so a stored result can be compared with
 * a fresh one. A second group of underscore-named fields near the end holds season sync results
 * behind camelCase accessors, and some of them have only a setter. Through cn one PlayerStats can
 * carry a second set of the same keys.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * The local save. Each field name is the key it is stored under (in the preferences, the save
 * file and the server upload), so the short names are the save format; GameData reads and
 * writes the fields through these accessors.
 */
public class PlayerStats {
    /**
     * None of the fields from here to du is initialised, so a fresh object starts with every int
     * and long at 0, every double at 0.0, every boolean false and every String, array and Array
     * null until a setter or a reader fills it.
     */
    private boolean a;
    private boolean b;
    private boolean c;
    private int d;
    private boolean e;
    /**
     * f and aj are plain int arrays; the getter hands out the array itself, so writing into the
     * returned array changes the save without any setter call.
     */
    private int[] f;
    /**
     * The Array fields keep libGDX Array lists of other save types; they stay null until set, so a
     * caller that reads size or iterates must set them first.
     */
    private Array<ItemData> g;
    private Array<SkinState> h;
    /**
     * Each entry of i is a LegendaryState, an id and level pair.
     */
    private Array<LegendaryState> i;
    private Array<Record> j;
    /**
     * k, av and bi are the double fields; k and av enter the checksum through their raw bit
     * pattern, while bi does not.
     */
    private double k;
    private int l;
    private int m;
    private int n;
    private int o;
    private int p;
    private boolean q;
    private boolean r;
    private boolean s;
    private boolean t;
    private boolean u;
    private boolean v;
    private boolean w;
    private boolean x;
    private boolean y;
    private boolean z;
    private boolean aa;
    private boolean ab;
    private boolean ac;
    private boolean ad;
    /**
     * ae, az and ca hold boxed Integers, so reading an element straight into an int throws on a
     * null entry.
     */
    private Array<Integer> ae;
    private int af;
    private boolean ag;
    private boolean ah;
    private boolean ai;
    private int[] aj;
    private Array<TrapPosition> ak;
    private String al;
    private String am;
    private String an;
    private String ao;
    private Array<String> ap;
    private int aq;
    private int ar;
    private boolean as;
    private boolean at;
    private String au;
    private double av;
    private int aw;
    private int ax;
    private int ay;
    private Array<Integer> az;
    private int ba;
    private int bb;
    private int bc;
    private int bd;
    private String be;
    /**
     * bf is the only long field and is left out of computeChecksum, so writing the checksum result
     * into bf does not alter the next result.
     */
    private long bf;
    private int bg;
    private int bh;
    private double bi;
    private int bj;
    private int bk;
    private String bl;
    private String bm;
    private int bn;
    private String bo;
    private String bp;
    private int bq;
    private int br;
    private int bs;
    /**
     * The size of bt is what MainMenuScreen.refresh shows on the quest badge and subtracts from
     * the pending count to get the mail badge, so bt must be non-null before refresh runs.
     */
    private Array<BattleRecord> bt;
    private String bu;
    private String bv;
    private int bw;
    private int bx;
    private Array<Integer> ca;
    private Array<String> cb;
    private boolean cc;
    private boolean cd;
    private boolean ce;
    private int cf;
    private int cg;
    private boolean ch;
    private boolean ci;
    private int cj;
    private int ck;
    private boolean cl;
    private boolean cm;
    /** The hardcore copy of the progress, under the same keys as this save's own fields. */
    private PlayerStats cn;
    private boolean co;
    private boolean cp;
    private int cq;
    private int cr;
    private boolean ct;
    private boolean cu;
    private int cv;
    private int cw;
    private boolean cx;
    private boolean cy;
    private int cz;
    private int da;
    private boolean db;
    private boolean dc;
    private boolean dd;
    private boolean de;
    private boolean df;
    private boolean dg;
    private boolean dh;
    private boolean di;
    private Array<Season> dj;
    private int dk;
    private int dl;
    private int dm;
    private int dp;
    private int dq;
    private boolean dr;
    private boolean ds;
    private boolean dt;
    private int du;

    /**
     * Boolean fields use is-prefixed getters and the others get-prefixed ones, the JavaBeans
     * pattern, so tools that map accessors to properties see each short field name as the property
     * name.
     */
    public boolean isA() {
        return a;
    }

    public void setA(boolean a) {
        this.a = a;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public boolean isC() {
        return c;
    }

    public void setC(boolean c) {
        this.c = c;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public boolean isE() {
        return e;
    }

    public void setE(boolean e) {
        this.e = e;
    }

    /**
     * Returns the stored array, not a copy, so a caller holding it sees later writes and can write
     * through it.
     */
    public int[] getF() {
        return f;
    }

    /**
     * Keeps the caller's array by reference; if the caller changes that array afterwards, the save
     * changes with it.
     */
    public void setF(int[] f) {
        this.f = f;
    }

    public Array<ItemData> getG() {
        return g;
    }

    public void setG(Array<ItemData> g) {
        this.g = g;
    }

    public Array<SkinState> getH() {
        return h;
    }

    public void setH(Array<SkinState> h) {
        this.h = h;
    }

    public Array<LegendaryState> getI() {
        return i;
    }

    public void setI(Array<LegendaryState> i) {
        this.i = i;
    }

    public Array<Record> getJ() {
        return j;
    }

    public void setJ(Array<Record> j) {
        this.j = j;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public boolean isQ() {
        return q;
    }

    public void setQ(boolean q) {
        this.q = q;
    }

    public boolean isR() {
        return r;
    }

    public void setR(boolean r) {
        this.r = r;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public boolean isT() {
        return t;
    }

    public void setT(boolean t) {
        this.t = t;
    }

    public boolean isU() {
        return u;
    }

    public void setU(boolean u) {
        this.u = u;
    }

    public boolean isV() {
        return v;
    }

    public void setV(boolean v) {
        this.v = v;
    }

    public boolean isW() {
        return w;
    }

    public void setW(boolean w) {
        this.w = w;
    }

    public boolean isX() {
        return x;
    }

    public void setX(boolean x) {
        this.x = x;
    }

    public boolean isY() {
        return y;
    }

    public void setY(boolean y) {
        this.y = y;
    }

    public boolean isZ() {
        return z;
    }

    public void setZ(boolean z) {
        this.z = z;
    }

    public boolean isAa() {
        return aa;
    }

    public void setAa(boolean aa) {
        this.aa = aa;
    }

    public boolean isAb() {
        return ab;
    }

    public void setAb(boolean ab) {
        this.ab = ab;
    }

    public boolean isAc() {
        return ac;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public Array<Integer> getAe() {
        return ae;
    }

    public void setAe(Array<Integer> ae) {
        this.ae = ae;
    }

    public int getAf() {
        return af;
    }

    public void setAf(int af) {
        this.af = af;
    }

    public boolean isAg() {
        return ag;
    }

    public void setAg(boolean ag) {
        this.ag = ag;
    }

    public boolean isAh() {
        return ah;
    }

    public void setAh(boolean ah) {
        this.ah = ah;
    }

    public boolean isAi() {
        return ai;
    }

    public void setAi(boolean ai) {
        this.ai = ai;
    }

    public int[] getAj() {
        return aj;
    }

    public void setAj(int[] aj) {
        this.aj = aj;
    }

    public Array<TrapPosition> getAk() {
        return ak;
    }

    public void setAk(Array<TrapPosition> ak) {
        this.ak = ak;
    }

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getAo() {
        return ao;
    }

    public void setAo(String ao) {
        this.ao = ao;
    }

    public Array<String> getAp() {
        return ap;
    }

    public void setAp(Array<String> ap) {
        this.ap = ap;
    }

    public int getAq() {
        return aq;
    }

    public void setAq(int aq) {
        this.aq = aq;
    }

    public int getAr() {
        return ar;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public boolean isAs() {
        return as;
    }

    public void setAs(boolean as) {
        this.as = as;
    }

    public boolean isAt() {
        return at;
    }

    public void setAt(boolean at) {
        this.at = at;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public double getAv() {
        return av;
    }

    public void setAv(double av) {
        this.av = av;
    }

    public int getAw() {
        return aw;
    }

    public void setAw(int aw) {
        this.aw = aw;
    }

    public int getAx() {
        return ax;
    }

    public void setAx(int ax) {
        this.ax = ax;
    }

    public int getAy() {
        return ay;
    }

    public void setAy(int ay) {
        this.ay = ay;
    }

    public Array<Integer> getAz() {
        return az;
    }

    public void setAz(Array<Integer> az) {
        this.az = az;
    }

    public int getBa() {
        return ba;
    }

    public void setBa(int ba) {
        this.ba = ba;
    }

    public int getBb() {
        return bb;
    }

    public void setBb(int bb) {
        this.bb = bb;
    }

    public int getBc() {
        return bc;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public int getBd() {
        return bd;
    }

    public void setBd(int bd) {
        this.bd = bd;
    }

    public String getBe() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public long getBf() {
        return bf;
    }

    public void setBf(long bf) {
        this.bf = bf;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getBh() {
        return bh;
    }

    public void setBh(int bh) {
        this.bh = bh;
    }

    public double getBi() {
        return bi;
    }

    public void setBi(double bi) {
        this.bi = bi;
    }

    public int getBj() {
        return bj;
    }

    public void setBj(int bj) {
        this.bj = bj;
    }

    public int getBk() {
        return bk;
    }

    public void setBk(int bk) {
        this.bk = bk;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public int getBn() {
        return bn;
    }

    public void setBn(int bn) {
        this.bn = bn;
    }

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public int getBq() {
        return bq;
    }

    public void setBq(int bq) {
        this.bq = bq;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getBs() {
        return bs;
    }

    public void setBs(int bs) {
        this.bs = bs;
    }

    /**
     * Returns the same Array object, so adding or removing entries through it changes the count
     * the menu badges read on their next refresh.
     */
    public Array<BattleRecord> getBt() {
        return bt;
    }

    public void setBt(Array<BattleRecord> bt) {
        this.bt = bt;
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public int getBw() {
        return bw;
    }

    public void setBw(int bw) {
        this.bw = bw;
    }

    public int getBx() {
        return bx;
    }

    public void setBx(int bx) {
        this.bx = bx;
    }

    public Array<Integer> getCa() {
        return ca;
    }

    public void setCa(Array<Integer> ca) {
        this.ca = ca;
    }

    public Array<String> getCb() {
        return cb;
    }

    public void setCb(Array<String> cb) {
        this.cb = cb;
    }

    public boolean isCc() {
        return cc;
    }

    public void setCc(boolean cc) {
        this.cc = cc;
    }

    public boolean isCd() {
        return cd;
    }

    public void setCd(boolean cd) {
        this.cd = cd;
    }

    public boolean isCe() {
        return ce;
    }

    public void setCe(boolean ce) {
        this.ce = ce;
    }

    public int getCf() {
        return cf;
    }

    public void setCf(int cf) {
        this.cf = cf;
    }

    public int getCg() {
        return cg;
    }

    public void setCg(int cg) {
        this.cg = cg;
    }

    public boolean isCh() {
        return ch;
    }

    public void setCh(boolean ch) {
        this.ch = ch;
    }

    public boolean isCi() {
        return ci;
    }

    public void setCi(boolean ci) {
        this.ci = ci;
    }

    public int getCj() {
        return cj;
    }

    public void setCj(int cj) {
        this.cj = cj;
    }

    public int getCk() {
        return ck;
    }

    public void setCk(int ck) {
        this.ck = ck;
    }

    public boolean isCl() {
        return cl;
    }

    public void setCl(boolean cl) {
        this.cl = cl;
    }

    public boolean isCm() {
        return cm;
    }

    public void setCm(boolean cm) {
        this.cm = cm;
    }

    /**
     * Null until setCn is called; the nested object has its own cn field, so copies can nest
     * further.
     */
    public PlayerStats getCn() {
        return cn;
    }

    /**
     * Replaces the whole nested copy in one step; no field of the previous copy is merged into the
     * new one.
     */
    public void setCn(PlayerStats cn) {
        this.cn = cn;
    }

    public boolean isCo() {
        return co;
    }

    public void setCo(boolean co) {
        this.co = co;
    }

    public boolean isCp() {
        return cp;
    }

    public void setCp(boolean cp) {
        this.cp = cp;
    }

    public int getCq() {
        return cq;
    }

    public void setCq(int cq) {
        this.cq = cq;
    }

    public int getCr() {
        return cr;
    }

    public void setCr(int cr) {
        this.cr = cr;
    }

    public boolean isCt() {
        return ct;
    }

    public void setCt(boolean ct) {
        this.ct = ct;
    }

    public boolean isCu() {
        return cu;
    }

    public void setCu(boolean cu) {
        this.cu = cu;
    }

    public int getCv() {
        return cv;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    public int getCw() {
        return cw;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }

    public boolean isCx() {
        return cx;
    }

    public void setCx(boolean cx) {
        this.cx = cx;
    }

    public boolean isCy() {
        return cy;
    }

    public void setCy(boolean cy) {
        this.cy = cy;
    }

    public int getCz() {
        return cz;
    }

    public void setCz(int cz) {
        this.cz = cz;
    }

    public int getDa() {
        return da;
    }

    public void setDa(int da) {
        this.da = da;
    }

    public boolean isDb() {
        return db;
    }

    public void setDb(boolean db) {
        this.db = db;
    }

    public boolean isDc() {
        return dc;
    }

    public void setDc(boolean dc) {
        this.dc = dc;
    }

    public boolean isDd() {
        return dd;
    }

    public void setDd(boolean dd) {
        this.dd = dd;
    }

    public boolean isDe() {
        return de;
    }

    public void setDe(boolean de) {
        this.de = de;
    }

    public boolean isDf() {
        return df;
    }

    public void setDf(boolean df) {
        this.df = df;
    }

    public boolean isDg() {
        return dg;
    }

    public void setDg(boolean dg) {
        this.dg = dg;
    }

    public boolean isDh() {
        return dh;
    }

    public void setDh(boolean dh) {
        this.dh = dh;
    }

    public boolean isDi() {
        return di;
    }

    public void setDi(boolean di) {
        this.di = di;
    }

    public Array<Season> getDj() {
        return dj;
    }

    public void setDj(Array<Season> dj) {
        this.dj = dj;
    }

    /**
     * dj holds Season entries and, like the other lists, is null until set.
     */
    public int getDk() {
        return dk;
    }

    public void setDk(int dk) {
        this.dk = dk;
    }

    public int getDl() {
        return dl;
    }

    public void setDl(int dl) {
        this.dl = dl;
    }

    public int getDm() {
        return dm;
    }

    public void setDm(int dm) {
        this.dm = dm;
    }

    public int getDp() {
        return dp;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public int getDq() {
        return dq;
    }

    public void setDq(int dq) {
        this.dq = dq;
    }

    public boolean isDr() {
        return dr;
    }

    public void setDr(boolean dr) {
        this.dr = dr;
    }

    public boolean isDs() {
        return ds;
    }

    public void setDs(boolean ds) {
        this.ds = ds;
    }

    public boolean isDt() {
        return dt;
    }

    public void setDt(boolean dt) {
        this.dt = dt;
    }

    public int getDu() {
        return du;
    }

    public void setDu(int du) {
        this.du = du;
    }

    /**
     * Checksum of the progress values that the save stores in bf: a change made outside the game
     * leaves bf and this value apart.
     */
    public long computeChecksum() {
        // The hash starts at 1 and each step multiplies by 31 before adding the next value, so the
        // order below is part of the result: with everything else equal, o=1,p=0 and o=0,p=1 give
        // different sums, because o is multiplied by 31 once more than p.
        long hash = 1;
        // Twenty-six values enter in all; o comes first and is multiplied by 31 twenty-five more
        // times, so raising o by 1 moves the result by 31 to the 25th power, wrapped to 64 bits,
        // while raising cm by 1 moves it by exactly 1.
        hash = hash * 31 + o;
        hash = hash * 31 + p;
        // Each int widens to long with its sign kept, so a negative field lowers the running hash.
        hash = hash * 31 + cv;
        hash = hash * 31 + d;
        hash = hash * 31 + af;
        hash = hash * 31 + l;
        hash = hash * 31 + m;
        hash = hash * 31 + n;
        hash = hash * 31 + ba;
        hash = hash * 31 + bb;
        hash = hash * 31 + bq;
        hash = hash * 31 + br;
        hash = hash * 31 + bs;
        hash = hash * 31 + bw;
        // Long multiplication overflows silently and wraps modulo 2 to the 64th, so the result can
        // be any long, negative ones included.
        hash = hash * 31 + ay;
        // doubleToLongBits gives the exact 64-bit pattern, so 0.0 and -0.0 hash differently, every
        // NaN maps to one canonical pattern, and even the smallest change to k or av changes the
        // sum.
        hash = hash * 31 + Double.doubleToLongBits(k);
        hash = hash * 31 + Double.doubleToLongBits(av);
        // Each boolean adds 1 when true and 0 when false, so flipping one of these flags shifts
        // the hash by that flag's power of 31.
        hash = hash * 31 + (a ? 1 : 0);
        hash = hash * 31 + (b ? 1 : 0);
        hash = hash * 31 + (c ? 1 : 0);
        hash = hash * 31 + (e ? 1 : 0);
        hash = hash * 31 + (ag ? 1 : 0);
        hash = hash * 31 + (ah ? 1 : 0);
        hash = hash * 31 + (ai ? 1 : 0);
        hash = hash * 31 + (cl ? 1 : 0);
        hash = hash * 31 + (cm ? 1 : 0);
        // Only primitive arithmetic is used, so the same field values give the same long on every
        // run; strings, arrays, lists, cn and every field not named above can change without
        // moving it.
        return hash;
    }

    /** Season sync: the ranking changes and season rewards the server reported, and whether the
     * player has joined hardcore; a new season clears them. */
    private int change_lvl;
    private int change_endless;
    /**
     * season_rewards is the only list here that starts as an empty Array instead of null, so it
     * can be read and added to right after construction.
     */
    private Array<Integer> season_rewards = new Array<>();
    /**
     * has_joined_hardcore stays false until the sync sets it.
     */
    private boolean has_joined_hardcore;
    /** The season of the first successful sync. */
    private Integer first_season;

    /**
     * Overwrites the previous value rather than adding to it, so each call replaces the last
     * reported change; setChangeEndless works the same way.
     */
    public void setChangeLvl(int changeLvl) {
        this.change_lvl = changeLvl;
    }

    public void setChangeEndless(int changeEndless) {
        this.change_endless = changeEndless;
    }

    /**
     * Returns the live list, so a caller that clears it for a new season clears the save's copy
     * too.
     */
    public Array<Integer> getSeasonRewards() {
        return season_rewards;
    }

    public void setHasJoinedHardcore(boolean hasJoinedHardcore) {
        this.has_joined_hardcore = hasJoinedHardcore;
    }

    /**
     * Null means no first season has been recorded; the boxed Integer keeps that apart from season
     * 0, so a caller must check for null before unboxing.
     */
    public Integer getFirstSeason() {
        return first_season;
    }

    /**
     * Accepts null, which returns the field to the unrecorded state.
     */
    public void setFirstSeason(Integer firstSeason) {
        this.first_season = firstSeason;
    }
}
