/*
 * Wraps a list of news strings; the list reference is stored as it was passed in.
 */
package de.pridalin.faxdelib.event;

import java.util.List;

public class NewsDidFetchEvent {

    private List<String> mNews;

    public NewsDidFetchEvent(List<String> news) {
        mNews = news;
    }

    public List<String> getNews() {
        return mNews;
    }

}
