package unnamed;

/**
 * A reward waiting in the mailbox, as the save's reward list and the server keep it: a and b are
 * the gold and ruby amounts, c the tokens (dark gold), d the reason (an i18n key), e the time in
 * milliseconds, f the currency ("money"), g the source, and cc the scrambled checksum.
 */
public class Record {
    private double a;
    private double b;
    private int c;
    private String d;
    private String e;
    private String f;
    private int g;
    private int cc;

    public double getA() {
        return a;
    }

    public void setA(double a) {
        this.a = a;
    }

    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    /**
     * Hashes a, b, c, d, f and g in that order; cc holds the result once scrambled.
     */
    public int computeChecksum() {
        // e and cc are left out: the time is not checked, and cc cannot cover itself. Field order
        // matters, so swapping the a and b values gives a different result.
        int result = 1;
        // Each double is folded like Double.hashCode, high 32 bits XOR low 32 bits.
        long temp = Double.doubleToLongBits(a);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(b);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + c;
        result = 31 * result + (d == null ? 0 : d.hashCode());
        result = 31 * result + (f == null ? 0 : f.hashCode());
        result = 31 * result + g;
        return result;
    }
}
