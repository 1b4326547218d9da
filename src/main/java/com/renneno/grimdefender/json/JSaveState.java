/*
 * Holds one saved player state as mutable fields reached through get, is and set accessors, and
 * derives a checksum from them in ghoulhash. That method walks the saveData entries, then scalar
 * fields, the ap strings, more scalars, the events and the remaining fields in a fixed order. It
 * mixes each value into a running long by multiplying by 31 and adding. The three arrays saveData,
 * ap and events are shared by reference with whoever set them, and all must be non-null before
 * ghoulhash is called. The stored hash field changes only through setHash and is never recomputed
 * here.
 */
package com.renneno.grimdefender.json;

import java.util.Objects;

import com.badlogic.gdx.utils.Array;

/**
 * Mutable holder with only the default constructor, so every int and long starts at 0, every
 * boolean at false and every reference at null until a setter runs.
 */
public class JSaveState {
    /**
     * Stored checksum value, written only by setHash and read only by getHash; ghoulhash neither
     * reads nor updates it, so keeping it in step with the other fields is left to callers.
     */
    private long hash;

    private int dk;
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
    private boolean co;
    private boolean ac;
    private boolean ad;

    /**
     * Must be non-null before ghoulhash() runs, because that method reads ap.size directly and would
     * throw a NullPointerException on null.
     */
    private Array<String> ap;
    /**
     * Must also be non-null before ghoulhash runs, because that method reads saveData.size and
     * calls ghoulhash on each element, so a null array or a null entry throws
     * NullPointerException.
     */
    private Array<JSaveData> saveData;

    private int aq;
    private int ar;
    private int bd;
    private String bm;
    private int bn;

    private long bp;
    private int ck;

    private long playtime_ingame;
    private long playtime_full;

    /**
     * Must be non-null before ghoulhash runs, which reads events.size; each element must be
     * non-null too, though null values returned by its four hashed getters add 0.
     */
    private Array<JEvent> events;

    private String name;
    private String pk;
    private String pk_pub;
    private String player_code;

    private int dv;
    private int sda;
    private int version;

    private boolean tracking_info_shown;
    private boolean gdpr_consent;

    private String recovery_code;
    private String pk_auth;

    private boolean limited_ad_tracking_enabled;
    private boolean ios_allows_tracking;
    private String idfagaid;
    private int got_install_data;

    private int bw;

    private long upload_runner;
    private int abc;

    private boolean push_consent_offered;
    private boolean push_consent;

    private int minified_tut_state;

    private long adrev;
    private long iaprev;

    private String cg;
    private long started_playing_st;
    private int ios_cv;
    private boolean ios_cv_locked_in_window_1;
    private boolean ios_cv_locked_in_window_2;
    private boolean ios_cv_locked_in_window_3;

    public int getAbc() {
        return abc;
    }

    public long getAdrev() {
        return adrev;
    }

    /**
     * Returns the same Array the field holds, so adding, removing or reordering strings through it
     * changes the next ghoulhash result.
     */
    public Array<String> getAp() {
        return ap;
    }

    public int getAq() {
        return aq;
    }

    public int getAr() {
        return ar;
    }

    public int getBd() {
        return bd;
    }

    public String getBm() {
        return bm;
    }

    public int getBn() {
        return bn;
    }

    public long getBp() {
        return bp;
    }

    public int getBw() {
        return bw;
    }

    public String getCg() {
        return cg;
    }

    public int getCk() {
        return ck;
    }

    public int getDk() {
        return dk;
    }

    public int getDv() {
        return dv;
    }

    /**
     * Returns the very array ghoulhash iterates, so edits made through it change the checksum.
     */
    public Array<JEvent> getEvents() {
        return events;
    }

    public int getGot_install_data() {
        return got_install_data;
    }

    public long getHash() {
        return hash;
    }

    public long getIaprev() {
        return iaprev;
    }

    public String getIdfagaid() {
        return idfagaid;
    }

    public int getIos_cv() {
        return ios_cv;
    }

    public int getMinified_tut_state() {
        return minified_tut_state;
    }

    public String getName() {
        return name;
    }

    public String getPk() {
        return pk;
    }

    public String getPk_auth() {
        return pk_auth;
    }

    public String getPk_pub() {
        return pk_pub;
    }

    public String getPlayer_code() {
        return player_code;
    }

    public long getPlaytime_full() {
        return playtime_full;
    }

    public long getPlaytime_ingame() {
        return playtime_ingame;
    }

    public String getRecovery_code() {
        return recovery_code;
    }

    /**
     * Returns the shared saveData array; changing its entries or their order changes the next
     * ghoulhash value.
     */
    public Array<JSaveData> getSaveData() {
        return saveData;
    }

    public int getSda() {
        return sda;
    }

    public long getStarted_playing_st() {
        return started_playing_st;
    }

    public long getUpload_runner() {
        return upload_runner;
    }

    public int getVersion() {
        return version;
    }

    // Order-dependent checksum over the saved state; the stored hash field itself is not included
    public long ghoulhash() {
        // This local shadows the hash field, so every use of hash below is the running total and
        // the stored field stays untouched.
        long hash = 0;

        // Save data is folded first and in list order, so reordering the same entries changes the
        // checksum. Only indices below saveData.size are read.
        for (int i = 0; i < saveData.size; i++) hash = hash * 31 + saveData.get(i).ghoulhash();

        // With an empty saveData the total reaches this line as 0, so sda = 2 gives 2 and then
        // version = 3 gives 2*31+3 = 65; a product beyond the long range wraps around silently
        // instead of failing.
        hash = hash * 31 + sda;
        hash = hash * 31 + version;
        // Objects.hashCode turns a null string into 0, so name, pk, pk_pub and player_code may
        // each be null without an exception.
        hash = hash * 31 + Objects.hashCode(name);
        hash = hash * 31 + Objects.hashCode(pk);
        hash = hash * 31 + Objects.hashCode(pk_pub);
        hash = hash * 31 + Objects.hashCode(player_code);
        hash = hash * 31 + dk;
        // Each boolean adds 1 for true and 0 for false; a running total of 65 becomes 65*31+1 =
        // 2016 when q is true and 2015 when it is false.
        hash = hash * 31 + (this.q ? 1 : 0);
        hash = hash * 31 + (this.r ? 1 : 0);
        hash = hash * 31 + (this.s ? 1 : 0);
        hash = hash * 31 + (this.t ? 1 : 0);
        hash = hash * 31 + (this.u ? 1 : 0);
        hash = hash * 31 + (this.v ? 1 : 0);
        hash = hash * 31 + (this.w ? 1 : 0);
        hash = hash * 31 + (this.x ? 1 : 0);
        hash = hash * 31 + (this.y ? 1 : 0);
        hash = hash * 31 + (this.z ? 1 : 0);
        hash = hash * 31 + (this.aa ? 1 : 0);
        hash = hash * 31 + (this.ab ? 1 : 0);
        hash = hash * 31 + (this.co ? 1 : 0);
        hash = hash * 31 + (this.ac ? 1 : 0);
        hash = hash * 31 + (this.ad ? 1 : 0);

        // ap itself must be non-null, but its elements may be null and then add 0; each string
        // adds one step, so both the count and the order of strings affect the result.
        for (int i = 0; i < ap.size; i++) hash = hash * 31 + Objects.hashCode(ap.get(i));

        hash = hash * 31 + aq;
        hash = hash * 31 + ar;
        hash = hash * 31 + bd;
        hash = hash * 31 + Objects.hashCode(bm);
        hash = hash * 31 + bn;
        // Folds the long by xoring its upper 32 bits into the lower ones and adds the whole long
        // result; for bp = 0x100000002 the shift gives 1 and the xor gives 0x100000003, so the
        // upper half still reaches the total.
        hash = hash * 31 + (bp ^ (bp >>> 32));
        hash = hash * 31 + bw;
        hash = hash * 31 + Objects.hashCode(cg);
        hash = hash * 31 + ck;

        // Each event adds four steps from its type, uuid, description and payload getters, with
        // null results adding 0; no other event state is read.
        for (int i = 0; i < events.size; i++) {
            JEvent event = events.get(i);
            hash = hash * 31 + Objects.hashCode(event.getType());
            hash = hash * 31 + Objects.hashCode(event.getUuid());
            hash = hash * 31 + Objects.hashCode(event.getDescription());
            hash = hash * 31 + Objects.hashCode(event.getPayload());
        }

        // Fields from dv onward are mixed in an order that differs from their declaration order,
        // so moving any existing line or inserting a new one changes the checksum for identical
        // data.
        hash = hash * 31 + dv;
        hash = hash * 31 + (this.tracking_info_shown ? 1 : 0);
        hash = hash * 31 + (this.gdpr_consent ? 1 : 0);
        hash = hash * 31 + Objects.hashCode(recovery_code);
        hash = hash * 31 + Objects.hashCode(pk_auth);
        hash = hash * 31 + got_install_data;
        hash = hash * 31 + Objects.hashCode(idfagaid);
        hash = hash * 31 + (this.limited_ad_tracking_enabled ? 1 : 0);
        hash = hash * 31 + (this.ios_allows_tracking ? 1 : 0);
        hash = hash * 31 + (upload_runner ^ (upload_runner >>> 32));
        hash = hash * 31 + abc;
        hash = hash * 31 + (playtime_ingame ^ (playtime_ingame >>> 32));
        hash = hash * 31 + (playtime_full ^ (playtime_full >>> 32));
        hash = hash * 31 + (push_consent_offered ? 1 : 0);
        hash = hash * 31 + (push_consent ? 1 : 0);
        hash = hash * 31 + minified_tut_state;
        hash = hash * 31 + (adrev ^ (adrev >>> 32));
        hash = hash * 31 + (iaprev ^ (iaprev >>> 32));
        hash = hash * 31 + (started_playing_st ^ (started_playing_st >>> 32));
        hash = hash * 31 + ios_cv;
        hash = hash * 31 + (ios_cv_locked_in_window_1 ? 1 : 0);
        hash = hash * 31 + (ios_cv_locked_in_window_2 ? 1 : 0);
        hash = hash * 31 + (ios_cv_locked_in_window_3 ? 1 : 0);

        // Nothing is cached: each call walks all three arrays again and returns a fresh value
        // without writing it anywhere.
        return hash;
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

    public boolean isCo() {
        return co;
    }

    public boolean isGdpr_consent() {
        return gdpr_consent;
    }

    public boolean isIos_allows_tracking() {
        return ios_allows_tracking;
    }

    public boolean isIos_cv_locked_in_window_1() {
        return ios_cv_locked_in_window_1;
    }

    public boolean isIos_cv_locked_in_window_2() {
        return ios_cv_locked_in_window_2;
    }

    public boolean isIos_cv_locked_in_window_3() {
        return ios_cv_locked_in_window_3;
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

    public void setAa(boolean aa) {
        this.aa = aa;
    }

    public void setAb(boolean ab) {
        this.ab = ab;
    }

    public void setAbc(int abc) {
        this.abc = abc;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAdrev(long adrev) {
        this.adrev = adrev;
    }

    /**
     * Stores the caller's Array itself, not a copy, so later changes the caller makes to it show
     * up in ghoulhash; passing null makes the next ghoulhash call throw.
     */
    public void setAp(Array<String> ap) {
        this.ap = ap;
    }

    public void setAq(int aq) {
        this.aq = aq;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public void setBd(int bd) {
        this.bd = bd;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public void setBn(int bn) {
        this.bn = bn;
    }

    public void setBp(long bp) {
        this.bp = bp;
    }

    public void setBw(int bw) {
        this.bw = bw;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public void setCk(int ck) {
        this.ck = ck;
    }

    public void setCo(boolean co) {
        this.co = co;
    }

    public void setDk(int dk) {
        this.dk = dk;
    }

    public void setDv(int dv) {
        this.dv = dv;
    }

    /**
     * Kept by reference like the other arrays; null here makes ghoulhash throw when it reads
     * events.size.
     */
    public void setEvents(Array<JEvent> events) {
        this.events = events;
    }

    public void setGdpr_consent(boolean gdpr_consent) {
        this.gdpr_consent = gdpr_consent;
    }

    public void setGot_install_data(int got_install_data) {
        this.got_install_data = got_install_data;
    }

    /**
     * Only way the hash field changes; the value is not compared with ghoulhash.
     */
    public void setHash(long hash) {
        this.hash = hash;
    }

    public void setIaprev(long iaprev) {
        this.iaprev = iaprev;
    }

    public void setIdfagaid(String idfagaid) {
        this.idfagaid = idfagaid;
    }

    public void setIos_allows_tracking(boolean ios_allows_tracking) {
        this.ios_allows_tracking = ios_allows_tracking;
    }

    public void setIos_cv(int ios_cv) {
        this.ios_cv = ios_cv;
    }

    public void setIos_cv_locked_in_window_1(boolean ios_cv_locked_in_window_1) {
        this.ios_cv_locked_in_window_1 = ios_cv_locked_in_window_1;
    }

    public void setIos_cv_locked_in_window_2(boolean ios_cv_locked_in_window_2) {
        this.ios_cv_locked_in_window_2 = ios_cv_locked_in_window_2;
    }

    public void setIos_cv_locked_in_window_3(boolean ios_cv_locked_in_window_3) {
        this.ios_cv_locked_in_window_3 = ios_cv_locked_in_window_3;
    }

    public void setLimited_ad_tracking_enabled(boolean limited_ad_tracking_enabled) {
        this.limited_ad_tracking_enabled = limited_ad_tracking_enabled;
    }

    public void setMinified_tut_state(int minified_tut_state) {
        this.minified_tut_state = minified_tut_state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setPk_auth(String pk_auth) {
        this.pk_auth = pk_auth;
    }

    public void setPk_pub(String pk_pub) {
        this.pk_pub = pk_pub;
    }

    public void setPlayer_code(String player_code) {
        this.player_code = player_code;
    }

    public void setPlaytime_full(long playtime_full) {
        this.playtime_full = playtime_full;
    }

    public void setPlaytime_ingame(long playtime_ingame) {
        this.playtime_ingame = playtime_ingame;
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

    public void setRecovery_code(String recovery_code) {
        this.recovery_code = recovery_code;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    /**
     * Kept by reference as in setAp, and null here makes ghoulhash throw on saveData.size.
     */
    public void setSaveData(Array<JSaveData> saveData) {
        this.saveData = saveData;
    }

    public void setSda(int sda) {
        this.sda = sda;
    }

    public void setStarted_playing_st(long started_playing_st) {
        this.started_playing_st = started_playing_st;
    }

    public void setT(boolean t) {
        this.t = t;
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

    public void setVersion(int version) {
        this.version = version;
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

    public void setZ(boolean z) {
        this.z = z;
    }
}
