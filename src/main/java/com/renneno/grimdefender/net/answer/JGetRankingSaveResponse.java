/*
 * Plain mutable holder for one player's ranked data: pk_pub, a name, two int arrays of ranks and a
 * libGDX Array of JSaveData. Getters hand out the stored arrays themselves, so writing into a
 * returned int[] alters this response.
 */
package com.renneno.grimdefender.net.answer;

import com.renneno.grimdefender.json.JSaveData;

import com.badlogic.gdx.utils.Array;

public class JGetRankingSaveResponse
{
    private String pk_pub;
    /**
     * ranks_lvl and ranks_endless are independent arrays; nothing here requires them to have equal
     * length or be non-null.
     */
    private int[] ranks_lvl;
    private int[] ranks_endless;
    private Array<JSaveData> saves;
    private String name;

    public String getName()
    {
        return name;
    }

    public String getPk_pub()
    {
        return pk_pub;
    }

    public int[] getRanks_endless()
    {
        return ranks_endless;
    }

    public int[] getRanks_lvl()
    {
        return ranks_lvl;
    }

    public Array<JSaveData> getSaves()
    {
        return saves;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPk_pub(String pk_pub)
    {
        this.pk_pub = pk_pub;
    }

    public void setRanks_endless(int[] ranks_endless)
    {
        this.ranks_endless = ranks_endless;
    }

    public void setRanks_lvl(int[] ranks_lvl)
    {
        this.ranks_lvl = ranks_lvl;
    }

    public void setSaves(Array<JSaveData> saves)
    {
        this.saves = saves;
    }
}
