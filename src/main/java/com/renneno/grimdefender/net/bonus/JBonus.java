package com.renneno.grimdefender.net.bonus;

/** The reward a bonus code gives: a gold, b rubies, c dark gold, and d a text. */
public class JBonus {
    private int a;
    private int b;
    private int c;
    /**
     * d is the only field that can be null. BonusCodeResponse.cc() hashes a null d as 0.
     */
    private String d;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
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
}
