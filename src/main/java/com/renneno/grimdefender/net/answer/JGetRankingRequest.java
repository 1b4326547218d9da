/*
 * Plain mutable holder for the parameters of a ranking query: a version, a string pk, a sort
 * value, a window given by rank_start and rank_end, two season numbers and a type. Nothing here
 * keeps rank_start at or below rank_end or rejects negative values; unset ints read 0 and pk reads
 * null.
 */
package com.renneno.grimdefender.net.answer;

public class JGetRankingRequest
{
    private int version;
    private String pk;
    private int sort;
    private int rank_start;
    private int rank_end;
    /**
     * Kept apart from season_currently_played, so the season being asked about can differ from the
     * one currently played.
     */
    private int season_selected;
    private int season_currently_played;
    private int type;

    public String getPk()
    {
        return pk;
    }

    public int getRank_end()
    {
        return rank_end;
    }

    public int getRank_start()
    {
        return rank_start;
    }

    public int getSeason_currently_played()
    {
        return season_currently_played;
    }

    public int getSeason_selected()
    {
        return season_selected;
    }

    public int getSort()
    {
        return sort;
    }

    public int getType()
    {
        return type;
    }

    public int getVersion()
    {
        return version;
    }

    public void setPk(String pk)
    {
        this.pk = pk;
    }

    public void setRank_end(int rank_end)
    {
        this.rank_end = rank_end;
    }

    public void setRank_start(int rank_start)
    {
        this.rank_start = rank_start;
    }

    public void setSeason_currently_played(int season_currently_played)
    {
        this.season_currently_played = season_currently_played;
    }

    public void setSeason_selected(int season_selected)
    {
        this.season_selected = season_selected;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
