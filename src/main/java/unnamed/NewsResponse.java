/*
 * Carries a list of MailMessage news entries together with more and older flags and a long time
 * value, exposed through plain accessors.
 */
package unnamed;

import java.util.ArrayList;

public class NewsResponse {
    private ArrayList<MailMessage> news;

    private boolean more, older;

    private long time;

    public ArrayList<MailMessage> getNews() {
        return news;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getNews. Passing
     * null makes getNews return null.
     */
    public void setNews(ArrayList<MailMessage> inboxs) {
        this.news = inboxs;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isOlder() {
        return older;
    }

    public void setOlder(boolean older) {
        this.older = older;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
