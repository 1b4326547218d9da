/*
 * Plain mutable holder for a news answer: an ArrayList of MailMessage, two flags named more and
 * older, and a long time.
 */
package com.renneno.grimdefender.net.news;

import unnamed.MailMessage;

import java.util.ArrayList;

public class JNewsAnswer
{
    /**
     * Returned as stored, not copied; null until setNews runs.
     */
    private ArrayList<MailMessage> news;
    private boolean more;
    private boolean older;

    /**
     * A long, so values past the int range fit; 0 when never set.
     */
    private long time;

    public ArrayList<MailMessage> getNews()
    {
        return news;
    }

    public long getTime()
    {
        return time;
    }

    public boolean isMore()
    {
        return more;
    }

    public boolean isOlder()
    {
        return older;
    }

    public void setMore(boolean more)
    {
        this.more = more;
    }

    public void setNews(ArrayList<MailMessage> news)
    {
        this.news = news;
    }

    public void setOlder(boolean older)
    {
        this.older = older;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
