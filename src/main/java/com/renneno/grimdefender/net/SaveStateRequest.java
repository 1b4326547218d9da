/*
 * Carries one leaderboard page query as plain fields behind getter and setter pairs. No setter
 * checks or changes its argument, and nothing here derives one field from another. The two nested
 * enums limit the board kind and the sort order to fixed sets of values.
 */
package com.renneno.grimdefender.net;

/**
 * A leaderboard page request: the board (its type, the sort and the season), the page offset
 * (0 first, negative above), the asking player's key, and the cursor of a name search.
 */
public class SaveStateRequest {
    public enum SaveStateRequestType {
        BEST, PLAYER, FOLLOWS, SEARCH
    }

    public enum SaveStateRequestSort {
        LVL, ENDLESS, MEDALS
    }

    /**
     * An int field that is never set stays 0, which is the first page for offset. Enum and string
     * fields stay null until they are set.
     */
    private int offset;
    private SaveStateRequestType requestType;
    private SaveStateRequestSort requestSort;
    private String pk;
    /**
     * searchquery, searchquerylast and searchskip together hold the name-search cursor. Each one
     * is stored exactly as given.
     */
    private String searchquery;
    private String searchquerylast;
    private int searchskip;
    private int season;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public SaveStateRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(SaveStateRequestType requestType) {
        this.requestType = requestType;
    }

    public SaveStateRequestSort getRequestSort() {
        return requestSort;
    }

    public void setRequestSort(SaveStateRequestSort requestSort) {
        this.requestSort = requestSort;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getSearchquery() {
        return searchquery;
    }

    public void setSearchquery(String searchquery) {
        this.searchquery = searchquery;
    }

    public String getSearchquerylast() {
        return searchquerylast;
    }

    public void setSearchquerylast(String searchquerylast) {
        this.searchquerylast = searchquerylast;
    }

    public int getSearchskip() {
        return searchskip;
    }

    public void setSearchskip(int searchskip) {
        this.searchskip = searchskip;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }
}
