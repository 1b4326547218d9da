/*
 * Holds one snapshot of an older save layout as a flat, mutable bean: private fields with no
 * initializers, a public no-argument constructor, and getter and setter pairs that each touch only
 * their own field. Since no method reads or writes any other field, there is no shared state
 * beyond the fields themselves and no required call order, so fields can be filled in any
 * sequence. Boolean fields are read through is-prefixed accessors and every other type through
 * get-prefixed ones, each named from the field exactly as written. Nested data comes in as JQuest,
 * JEvent, JItem, the unnamed-package state types and the OLDJSaveStateHC and OLDJSaveStateSeason
 * types, all held by reference.
 */
package com.renneno.grimdefender.json.old;

import unnamed.LegendaryState;
import unnamed.Record;
import unnamed.SkinState;
import unnamed.TrapPosition;

import com.renneno.grimdefender.json.JEvent;
import com.renneno.grimdefender.json.JItem;
import com.renneno.grimdefender.json.JQuest;

import com.badlogic.gdx.utils.Array;

// Old save state layout; the short field names are its stored keys.
public class OLDJSaveState {
	/**
	 * Until a setter runs, each boolean here is false, each numeric field is 0 and each reference
	 * is null, so a snapshot that never sets a key still reads back a value, just the Java
	 * default.
	 */
	private boolean a;
	private boolean aa;
	private boolean ab;
	/**
	 * abtest is the only int in this leading run of flags; as a plain int it takes any value,
	 * negatives included, because no setter here checks ranges.
	 */
	private int abtest;
	private boolean ac;
	private boolean ad;

	/**
	 * libGDX Array of boxed Integer: an element can be null, and unboxing a null element into an
	 * int throws NullPointerException, so readers of this list should test elements before using
	 * them as numbers.
	 */
	private Array<Integer> ae;
	private int af;

	private boolean ag;
	private boolean ah;
	private boolean ai;

	/**
	 * A primitive int array rather than an Array<Integer>, so its elements cannot be null, but the
	 * array as a whole can be.
	 */
	private int[] aj;
	/**
	 * TrapPosition entries are held by reference, so changing an element after it is stored also
	 * changes what this snapshot holds.
	 */
	private Array<TrapPosition> ak;

	/**
	 * String fields start null, so callers must tell a missing value (null) apart from an empty
	 * string.
	 */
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
	/**
	 * double, unlike the neighbouring int fields, keeps a fractional part; assigning it to an int
	 * elsewhere drops that part, so 2.75 becomes 2.
	 */
	private double av;

	private int aw;
	private int ax;
	private int ay;
	private Array<Integer> az;
	private boolean b;

	private int ba;
	private int bb;

	private int bc;
	private int bd;

	private String be;
	/**
	 * long rather than int, so values above 2,147,483,647 fit; the same value forced into an int
	 * field would wrap to a negative number.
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
	 * Quest list held as a libGDX Array; null and an empty Array are different states, and only
	 * the empty one can be iterated without a null check.
	 */
	private Array<JQuest> bt;

	private String bu;
	private String bv;

	private int bw;
	private int bx;

	private boolean c;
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

	/**
	 * A single nested OLDJSaveStateHC object rather than a list; it stays null until setCn is
	 * called, so any reader of getCn() needs a null check first.
	 */
	private OLDJSaveStateHC cn;
	private boolean co;

	private boolean cp;
	private int cq;
	private int cv;

	private boolean cy;
	private int cz;
	private int d;
	private int da;
	private boolean db;
	private boolean dc;
	private boolean dd;
	private boolean de;
	private boolean df;
	private boolean dg;
	/**
	 * OLDJSaveStateSeason entries in stored order; null here means setDj was never called or was
	 * given null, which is not the same as an empty Array.
	 */
	private Array<OLDJSaveStateSeason> dj;
	private int dk;
	private int dl;
	private int dm;
	private int dp;
	private int dq;
	private boolean dr;
	private int dv;
	private boolean e;

	private Array<JEvent> events;
	private int[] f;

	private Array<JItem> g;

	/**
	 * The consent flag and the int screen version beside it are separate fields; nothing here
	 * keeps them in step, so a caller updating one must set the other itself.
	 */
	private boolean gdpr_consent;
	private int gdpr_consent_screen_version;

	/**
	 * Typed int, not boolean, so it can hold more than two states; its range is not checked
	 * anywhere in this class.
	 */
	private int got_install_data;
	/**
	 * These two are long values, so they carry the full 64-bit range without wrapping.
	 */
	private long got_last_bonus_dg_web;
	private long got_last_extra_quest_new;

	private Array<SkinState> h;
	private Array<LegendaryState> i;

	private String idfagaid;
	private boolean ios_allows_tracking;

	/**
	 * Record entries, like every other list here, are stored and returned as the same Array
	 * instance.
	 */
	private Array<Record> j;
	private double k;
	private int l;
	private boolean limited_ad_tracking_enabled;
	private int m;
	private int n;
	private int o;
	private int p;

	/**
	 * Stored as plain strings with no format check; setPk_auth and setRecovery_code accept null or
	 * any text.
	 */
	private String pk_auth;
	/**
	 * double, so fractional values survive; starts at 0.0 when never set.
	 */
	private double playtime_full;

	private boolean push_consent;
	private boolean push_consent_offered;
	private boolean q;
	private boolean r;

	private String recovery_code;
	private boolean s;
	private boolean t;

	private int terms_privacy_screen_version;

	private boolean tracking_info_shown;
	private boolean u;
	/**
	 * long like the other wide counters, starting at 0 until setUpload_runner is called.
	 */
	private long upload_runner;
	private boolean v;
	private boolean vibrate;
	private boolean w;
	private boolean x;
	private boolean y;
	private boolean z;

	/**
	 * Leaves every field at its Java default, so an instance exists before any value is filled in,
	 * which is what reflection-based readers that build the object first and set fields afterwards
	 * need.
	 */
	public OLDJSaveState() {
	}

	/**
	 * Getters return the field directly, with no copy and no fallback value; a field that was
	 * never set comes back as 0, false or null.
	 */
	public int getAbtest() {
		return abtest;
	}

	public Array<Integer> getAe() {
		return ae;
	}

	public int getAf() {
		return af;
	}

	/**
	 * Returns the same int array this object holds, so writing into the returned array changes
	 * this snapshot too.
	 */
	public int[] getAj() {
		return aj;
	}

	public Array<TrapPosition> getAk() {
		return ak;
	}

	public String getAl() {
		return al;
	}

	public String getAm() {
		return am;
	}

	public String getAn() {
		return an;
	}

	public String getAo() {
		return ao;
	}

	public Array<String> getAp() {
		return ap;
	}

	public int getAq() {
		return aq;
	}

	public int getAr() {
		return ar;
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

	public int getBd() {
		return bd;
	}

	public String getBe() {
		return be;
	}

	public long getBf() {
		return bf;
	}

	public int getBg() {
		return bg;
	}

	public int getBh() {
		return bh;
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

	public String getBl() {
		return bl;
	}

	public String getBm() {
		return bm;
	}

	public int getBn() {
		return bn;
	}

	public String getBo() {
		return bo;
	}

	public String getBp() {
		return bp;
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

	public String getBv() {
		return bv;
	}

	public int getBw() {
		return bw;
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

	public int getCf() {
		return cf;
	}

	public int getCg() {
		return cg;
	}

	public int getCj() {
		return cj;
	}

	public int getCk() {
		return ck;
	}

	/**
	 * May return null when no OLDJSaveStateHC was ever set.
	 */
	public OLDJSaveStateHC getCn() {
		return cn;
	}

	public int getCq() {
		return cq;
	}

	public int getCv() {
		return cv;
	}

	public int getCz() {
		return cz;
	}

	public int getD() {
		return d;
	}

	public int getDa() {
		return da;
	}

	public Array<OLDJSaveStateSeason> getDj() {
		return dj;
	}

	public int getDk() {
		return dk;
	}

	public int getDl() {
		return dl;
	}

	public int getDm() {
		return dm;
	}

	public int getDp() {
		return dp;
	}

	public int getDq() {
		return dq;
	}

	public int getDv() {
		return dv;
	}

	public Array<JEvent> getEvents() {
		return events;
	}

	/**
	 * Like getAj, hands back the stored array itself; a caller that needs a private copy must
	 * clone it.
	 */
	public int[] getF() {
		return f;
	}

	public Array<JItem> getG() {
		return g;
	}

	/**
	 * Accessor names keep the underscores of their fields, so this one is
	 * getGdpr_consent_screen_version, not a camel-case form.
	 */
	public int getGdpr_consent_screen_version() {
		return gdpr_consent_screen_version;
	}

	public int getGot_install_data() {
		return got_install_data;
	}

	public long getGot_last_bonus_dg_web() {
		return got_last_bonus_dg_web;
	}

	public long getGot_last_extra_quest_new() {
		return got_last_extra_quest_new;
	}

	public Array<SkinState> getH() {
		return h;
	}

	public Array<LegendaryState> getI() {
		return i;
	}

	public String getIdfagaid() {
		return idfagaid;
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

	public String getPk_auth() {
		return pk_auth;
	}

	public double getPlaytime_full() {
		return playtime_full;
	}

	public String getRecovery_code() {
		return recovery_code;
	}

	public int getTerms_privacy_screen_version() {
		return terms_privacy_screen_version;
	}

	public long getUpload_runner() {
		return upload_runner;
	}

	/**
	 * Boolean accessors use the is prefix and run in field-name order, from isA through isZ, with
	 * the longer names sorted in between.
	 */
	public boolean isA() {
		return a;
	}

	public boolean isAa() {
		return aa;
	}

	public boolean isAb() {
		return ab;
	}

	public boolean isAc() {
		return ac;
	}

	public boolean isAd() {
		return ad;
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

	public boolean isAs() {
		return as;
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

	public boolean isCe() {
		return ce;
	}

	public boolean isCh() {
		return ch;
	}

	public boolean isCi() {
		return ci;
	}

	public boolean isCl() {
		return cl;
	}

	public boolean isCm() {
		return cm;
	}

	public boolean isCo() {
		return co;
	}

	public boolean isCp() {
		return cp;
	}

	public boolean isCy() {
		return cy;
	}

	public boolean isDb() {
		return db;
	}

	public boolean isDc() {
		return dc;
	}

	public boolean isDd() {
		return dd;
	}

	public boolean isDe() {
		return de;
	}

	public boolean isDf() {
		return df;
	}

	public boolean isDg() {
		return dg;
	}

	public boolean isDr() {
		return dr;
	}

	public boolean isE() {
		return e;
	}

	/**
	 * Reads the consent flag alone; it does not consult gdpr_consent_screen_version.
	 */
	public boolean isGdpr_consent() {
		return gdpr_consent;
	}

	public boolean isIos_allows_tracking() {
		return ios_allows_tracking;
	}

	public boolean isLimited_ad_tracking_enabled() {
		return limited_ad_tracking_enabled;
	}

	public boolean isPush_consent() {
		return push_consent;
	}

	public boolean isPush_consent_offered() {
		return push_consent_offered;
	}

	public boolean isQ() {
		return q;
	}

	public boolean isR() {
		return r;
	}

	public boolean isS() {
		return s;
	}

	public boolean isT() {
		return t;
	}

	public boolean isTracking_info_shown() {
		return tracking_info_shown;
	}

	public boolean isU() {
		return u;
	}

	public boolean isV() {
		return v;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public boolean isW() {
		return w;
	}

	public boolean isX() {
		return x;
	}

	public boolean isY() {
		return y;
	}

	public boolean isZ() {
		return z;
	}

	/**
	 * Setters store the argument as given, with no range, null or duplicate checks, and change no
	 * other field.
	 */
	public void setA(boolean a) {
		this.a = a;
	}

	public void setAa(boolean aa) {
		this.aa = aa;
	}

	public void setAb(boolean ab) {
		this.ab = ab;
	}

	public void setAbtest(int abtest) {
		this.abtest = abtest;
	}

	public void setAc(boolean ac) {
		this.ac = ac;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	/**
	 * Stores the caller's Array itself, so later additions or removals on that Array show up in
	 * this snapshot as well.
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
	 * The array reference is kept, not copied; the caller and this object share the same int
	 * storage afterwards.
	 */
	public void setAj(int[] aj) {
		this.aj = aj;
	}

	public void setAk(Array<TrapPosition> ak) {
		this.ak = ak;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public void setAm(String am) {
		this.am = am;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public void setAo(String ao) {
		this.ao = ao;
	}

	public void setAp(Array<String> ap) {
		this.ap = ap;
	}

	public void setAq(int aq) {
		this.aq = aq;
	}

	public void setAr(int ar) {
		this.ar = ar;
	}

	public void setAs(boolean as) {
		this.as = as;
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

	public void setBd(int bd) {
		this.bd = bd;
	}

	public void setBe(String be) {
		this.be = be;
	}

	public void setBf(long bf) {
		this.bf = bf;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setBh(int bh) {
		this.bh = bh;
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

	public void setBl(String bl) {
		this.bl = bl;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

	public void setBn(int bn) {
		this.bn = bn;
	}

	public void setBo(String bo) {
		this.bo = bo;
	}

	public void setBp(String bp) {
		this.bp = bp;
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

	public void setBv(String bv) {
		this.bv = bv;
	}

	public void setBw(int bw) {
		this.bw = bw;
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

	public void setCe(boolean ce) {
		this.ce = ce;
	}

	public void setCf(int cf) {
		this.cf = cf;
	}

	public void setCg(int cg) {
		this.cg = cg;
	}

	public void setCh(boolean ch) {
		this.ch = ch;
	}

	public void setCi(boolean ci) {
		this.ci = ci;
	}

	public void setCj(int cj) {
		this.cj = cj;
	}

	public void setCk(int ck) {
		this.ck = ck;
	}

	public void setCl(boolean cl) {
		this.cl = cl;
	}

	public void setCm(boolean cm) {
		this.cm = cm;
	}

	/**
	 * Passing null clears the nested object, after which getCn returns null.
	 */
	public void setCn(OLDJSaveStateHC cn) {
		this.cn = cn;
	}

	public void setCo(boolean co) {
		this.co = co;
	}

	public void setCp(boolean cp) {
		this.cp = cp;
	}

	public void setCq(int cq) {
		this.cq = cq;
	}

	public void setCv(int cv) {
		this.cv = cv;
	}

	public void setCy(boolean cy) {
		this.cy = cy;
	}

	public void setCz(int cz) {
		this.cz = cz;
	}

	public void setD(int d) {
		this.d = d;
	}

	public void setDa(int da) {
		this.da = da;
	}

	public void setDb(boolean db) {
		this.db = db;
	}

	public void setDc(boolean dc) {
		this.dc = dc;
	}

	public void setDd(boolean dd) {
		this.dd = dd;
	}

	public void setDe(boolean de) {
		this.de = de;
	}

	public void setDf(boolean df) {
		this.df = df;
	}

	public void setDg(boolean dg) {
		this.dg = dg;
	}

	/**
	 * Replaces the whole season list at once; there is no method here to add or remove a single
	 * entry.
	 */
	public void setDj(Array<OLDJSaveStateSeason> dj) {
		this.dj = dj;
	}

	public void setDk(int dk) {
		this.dk = dk;
	}

	public void setDl(int dl) {
		this.dl = dl;
	}

	public void setDm(int dm) {
		this.dm = dm;
	}

	public void setDp(int dp) {
		this.dp = dp;
	}

	public void setDq(int dq) {
		this.dq = dq;
	}

	public void setDr(boolean dr) {
		this.dr = dr;
	}

	public void setDv(int dv) {
		this.dv = dv;
	}

	public void setE(boolean e) {
		this.e = e;
	}

	public void setEvents(Array<JEvent> events) {
		this.events = events;
	}

	/**
	 * Shares the passed int array, exactly as setAj does.
	 */
	public void setF(int[] f) {
		this.f = f;
	}

	public void setG(Array<JItem> g) {
		this.g = g;
	}

	public void setGdpr_consent(boolean gdpr_consent) {
		this.gdpr_consent = gdpr_consent;
	}

	/**
	 * Accepts any int, including 0 or negatives; whether a version is current is left to the
	 * callers.
	 */
	public void setGdpr_consent_screen_version(int gdpr_consent_screen_version) {
		this.gdpr_consent_screen_version = gdpr_consent_screen_version;
	}

	public void setGot_install_data(int got_install_data) {
		this.got_install_data = got_install_data;
	}

	/**
	 * Both long setters keep the full 64-bit value, so no narrowing happens on the way in.
	 */
	public void setGot_last_bonus_dg_web(long got_last_bonus_dg_web) {
		this.got_last_bonus_dg_web = got_last_bonus_dg_web;
	}

	public void setGot_last_extra_quest_new(long got_last_extra_quest_new) {
		this.got_last_extra_quest_new = got_last_extra_quest_new;
	}

	public void setH(Array<SkinState> h) {
		this.h = h;
	}

	public void setI(Array<LegendaryState> i) {
		this.i = i;
	}

	public void setIdfagaid(String idfagaid) {
		this.idfagaid = idfagaid;
	}

	public void setIos_allows_tracking(boolean ios_allows_tracking) {
		this.ios_allows_tracking = ios_allows_tracking;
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

	public void setLimited_ad_tracking_enabled(boolean limited_ad_tracking_enabled) {
		this.limited_ad_tracking_enabled = limited_ad_tracking_enabled;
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
	 * Stores the string exactly as passed, null included, with no trimming.
	 */
	public void setPk_auth(String pk_auth) {
		this.pk_auth = pk_auth;
	}

	public void setPlaytime_full(double playtime_full) {
		this.playtime_full = playtime_full;
	}

	public void setPush_consent(boolean push_consent) {
		this.push_consent = push_consent;
	}

	public void setPush_consent_offered(boolean push_consent_offered) {
		this.push_consent_offered = push_consent_offered;
	}

	public void setQ(boolean q) {
		this.q = q;
	}

	public void setR(boolean r) {
		this.r = r;
	}

	/**
	 * Same as setPk_auth: no check on the text, and a null argument clears the field.
	 */
	public void setRecovery_code(String recovery_code) {
		this.recovery_code = recovery_code;
	}

	public void setS(boolean s) {
		this.s = s;
	}

	public void setT(boolean t) {
		this.t = t;
	}

	public void setTerms_privacy_screen_version(int terms_privacy_screen_version) {
		this.terms_privacy_screen_version = terms_privacy_screen_version;
	}

	public void setTracking_info_shown(boolean tracking_info_shown) {
		this.tracking_info_shown = tracking_info_shown;
	}

	public void setU(boolean u) {
		this.u = u;
	}

	public void setUpload_runner(long upload_runner) {
		this.upload_runner = upload_runner;
	}

	public void setV(boolean v) {
		this.v = v;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public void setW(boolean w) {
		this.w = w;
	}

	public void setX(boolean x) {
		this.x = x;
	}

	public void setY(boolean y) {
		this.y = y;
	}

	/**
	 * None of the setters returns this, so calls cannot be chained; each one must be a separate
	 * statement.
	 */
	public void setZ(boolean z) {
		this.z = z;
	}
}
