package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * The hardcore copy of the progress that the local save keeps in its cn field, under the same
 * keys as the fields of the local save it mirrors.
 */
public class GameSave {
    private boolean a;
    private boolean b;
    private boolean c;
    private int d;
    private boolean e;
    private int[] f;
    private Array<ItemData> g;
    private Array<LegendaryState> i;
    private Array<Record> j;
    private double k;
    private int l;
    private int m;
    private int n;
    private int o;
    private int p;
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
    private Array<BattleRecord> bt;
    private String bu;
    private int bx;
    private Array<Integer> ca;
    private Array<String> cb;
    private boolean cc;
    private boolean cd;
    private int cv;
    private boolean dc;
    private boolean dd;
    private boolean df;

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

    public int[] getF() {
        return f;
    }

    public void setF(int[] f) {
        this.f = f;
    }

    public Array<ItemData> getG() {
        return g;
    }

    public void setG(Array<ItemData> g) {
        this.g = g;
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

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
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

    public int getCv() {
        return cv;
    }

    public void setCv(int cv) {
        this.cv = cv;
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

    public boolean isDf() {
        return df;
    }

    public void setDf(boolean df) {
        this.df = df;
    }
}
