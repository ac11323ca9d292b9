package app.backup2;

import app.ui.constants.Constants;

import de.pridalin.faxdelib.event.NewsDidFetchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Downloads news lines and posts them as an event, at most once per five hours after a successful
 * fetch.
 */
public class NewsFetcher {

    public List<String> news;
    public boolean fetching = false;
    public long lastFetchTime;

    public NewsFetcher(String language) {
    }

    public final String buildUrl(String platform, String version) {
        return String.format("https://%s/news/%s-%s-%s.txt", Constants.VALUES.get(0), "freefax", platform, version);
    }

    public void fetch(String version, String platform) {
        // Calls made while a fetch is running are dropped.
        if (fetching) {
            return;
        }

        fetching = true;

        ArrayList<String> urls = new ArrayList<>();
        urls.add(buildUrl("android", version));
        if (platform != null)
            urls.add(buildUrl(platform, version));

        // Fetch news every 5 hours.
        if (lastFetchTime > 0 && (new Date().getTime() - lastFetchTime) < (5 * 60 * 60 * 1000)) {
            // Within five hours (5 * 60 * 60 * 1000 = 18,000,000 ms) of the last success, the
            // cached list is reposted instead of downloading.
            fetching = false;
            l.a.a.c_2.b().i(new NewsDidFetchEvent(news));
            return;
        }

        final List contentTypes = Collections.singletonList("text/plain");
        LinesParser lParser = LinesParser.instance;
        NonEmptyFilter nonEmptyFilter = NonEmptyFilter.instance;
        // Each URL is downloaded, split into lines and filtered for empty lines. A missing file is
        // allowed, so a platform without news adds nothing.
        new f.c.t.e.c.i_2<>(urls).i(new DownloadFunction(contentTypes, true), false, 2147483647).i(lParser, false, 2147483647).h(nonEmptyFilter).s(f.c.v.a.b).p(f.c.q.a.a.a()).f(new f.c.u.a() {
            @Override
            public void a(Throwable e) {
                d.f.a.c_2.b("Downloading news failed.", e);
                // On error, only the flag is reset; lastFetchTime stays unchanged, so the next
                // call retries at once.
                fetching = false;
            }

            @Override
            public void b() {
                fetching = false;
                lastFetchTime = (new Date()).getTime();
                l.a.a.c_2.b().i(new NewsDidFetchEvent(NewsFetcher.this.news));
            }

            @Override
            public void e(Object o) {
                String news2 = (String) o;
                if (NewsFetcher.this.news == null) {
                    NewsFetcher.this.news = new ArrayList<>();
                }

                NewsFetcher.this.news.add(news2);
            }
        });
    }
}
