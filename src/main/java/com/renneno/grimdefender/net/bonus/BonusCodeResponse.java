/*
 * Holds a JBonus a and an int b, and cc folds four values read from a into one int hash.
 */
package com.renneno.grimdefender.net.bonus;

public class BonusCodeResponse
{
    private JBonus a;
    private int b;

    // Hash over the fields of the contained bonus
    public int cc()
    {
        // Uses the multiply-by-31 scheme, so term order matters and b takes no part; a must be set
        // first or the first getter call throws NullPointerException. Example with values 1, 2, 3
        // and a null getD(): 31+1=32, 32*31+2=994, 994*31+3=30817, 30817*31+0=955327.
        final int prime = 31;
        int result = 1;
        result = prime * result + a.getA();
        result = prime * result + a.getB();
        result = prime * result + a.getC();
        // A null getD() adds 0 instead of calling hashCode on it.
        result = prime * result + ((a.getD() == null) ? 0 : a.getD().hashCode());

        return result;
    }

    public JBonus getA()
    {
        return a;
    }

    public int getB()
    {
        return b;
    }

    public void setA(JBonus a)
    {
        this.a = a;
    }

    public void setB(int b)
    {
        this.b = b;
    }
}
