/*
 * Plain mutable holder for a news query: a long timestamp and an older flag, which read 0 and
 * false until their setters run.
 */
package com.renneno.grimdefender.net.news;

public class NewsRequest
{
    private long timestamp;
    private boolean older;

    public long getTimestamp()
    {
        return timestamp;
    }

    public boolean isOlder()
    {
        return older;
    }

    public void setOlder(boolean older)
    {
        this.older = older;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
