package unnamed;

/**
 * The body of a bonus-code request: a is the code the player entered, b the player key.
 */
public class BonusRequest {
    /**
     * a holds the entered code and b the player key, both sent as strings.
     */
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }
}
