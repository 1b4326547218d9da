/*
 * One row of a ranking: name, pk_pub, rank, rank_change, lvl and endless values and an on flag,
 * each with a plain getter and setter and no validation.
 */
package com.renneno.grimdefender.net.answer;

public class JRankingData
{
    private String name;
    private String pk_pub;
    private int rank;
    /**
     * Held as its own value rather than derived from rank, so it reflects only what the setter was
     * given; 0 when never set.
     */
    private int rank_change;
    private int lvl;
    private int endless;
    /**
     * Defaults to false when never set.
     */
    private boolean on;

    public int getEndless()
    {
        return endless;
    }

    public int getLvl()
    {
        return lvl;
    }

    public String getName()
    {
        return name;
    }

    public String getPk_pub()
    {
        return pk_pub;
    }

    public int getRank()
    {
        return rank;
    }

    public int getRank_change()
    {
        return rank_change;
    }

    public boolean isOn()
    {
        return on;
    }

    public void setEndless(int endless)
    {
        this.endless = endless;
    }

    public void setLvl(int lvl)
    {
        this.lvl = lvl;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOn(boolean on)
    {
        this.on = on;
    }

    public void setPk_pub(String pk_pub)
    {
        this.pk_pub = pk_pub;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setRank_change(int rank_change)
    {
        this.rank_change = rank_change;
    }
}
