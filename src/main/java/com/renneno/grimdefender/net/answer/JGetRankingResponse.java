/*
 * Plain mutable holder for a ranking answer: it carries back a JGetRankingRequest, two player
 * activity counts, a libGDX Array of JRankingData rows, a separate rankingDataYou row, and two
 * flags telling whether the list end was reached at the bottom and at the top. Getters return
 * stored references without copying, so editing the returned Array or request changes this object.
 */
package com.renneno.grimdefender.net.answer;

import com.badlogic.gdx.utils.Array;

public class JGetRankingResponse
{
    /**
     * Setter and getter pass the same JGetRankingRequest reference through, so the request object
     * is shared, not duplicated.
     */
    private JGetRankingRequest request;
    private int daily_active_players;
    private int now_active_players;
    private boolean listEndReachedBottom;
    private boolean listEndReachedTop;
    private Array<JRankingData> rankingData;
    /**
     * Separate from rankingData and null when never set; nothing here checks whether the same row
     * also appears in the array.
     */
    private JRankingData rankingDataYou;

    public int getDaily_active_players()
    {
        return daily_active_players;
    }

    public int getNow_active_players()
    {
        return now_active_players;
    }

    public Array<JRankingData> getRankingData()
    {
        return rankingData;
    }

    public JRankingData getRankingDataYou()
    {
        return rankingDataYou;
    }

    public JGetRankingRequest getRequest()
    {
        return request;
    }

    public boolean isListEndReachedBottom()
    {
        return listEndReachedBottom;
    }

    public boolean isListEndReachedTop()
    {
        return listEndReachedTop;
    }

    public void setDaily_active_players(int daily_active_players)
    {
        this.daily_active_players = daily_active_players;
    }

    public void setListEndReachedBottom(boolean listEndReachedBottom)
    {
        this.listEndReachedBottom = listEndReachedBottom;
    }

    public void setListEndReachedTop(boolean listEndReachedTop)
    {
        this.listEndReachedTop = listEndReachedTop;
    }

    public void setNow_active_players(int now_active_players)
    {
        this.now_active_players = now_active_players;
    }

    public void setRankingData(Array<JRankingData> rankingData)
    {
        this.rankingData = rankingData;
    }

    public void setRankingDataYou(JRankingData rankingDataYou)
    {
        this.rankingDataYou = rankingDataYou;
    }

    public void setRequest(JGetRankingRequest request)
    {
        this.request = request;
    }
}
