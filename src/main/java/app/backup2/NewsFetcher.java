/*
 * Downloads news text files for the app and for an optional platform, keeps their non-empty lines,
 * and publishes them as a sticky NewsDidFetchEvent on the main thread. The fetching flag stops
 * overlapping calls from starting a second download. lastFetchTime limits real downloads to one
 * per five hours; within that window the cached lines are posted again instead.
 */
package app.backup2;

import app.ui.constants.Constants;
import app.webservice.RetrofitClient;

import de.pridalin.faxdelib.event.NewsDidFetchEvent;

import com.elvishew.xlog.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewsFetcher {

    /**
     * Stays null until the first line arrives, so a download with no lines posts null rather than
     * an empty list.
     */
    public List<String> news;
    public boolean fetching = false;
    public long lastFetchTime;

    public NewsFetcher(String language) {
    }

    public final String buildUrl(String platform, String version) {
        // Without a news host, the news files come from the service's base URL, when one is set.
        if (Constants.KEYS.get(0).isEmpty() && !RetrofitClient.baseUrl.isEmpty()) {
            return String.format("%snews/%s-%s-%s.txt", RetrofitClient.baseUrl, "freefax", platform, version);
        }
        return String.format("https://%s/news/%s-%s-%s.txt", Constants.KEYS.get(0), "freefax", platform, version);
    }

    public void fetch(String version, String platform) {
        // A call made while a download is running returns without posting anything.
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
            fetching = false;
            EventBus.getDefault().postSticky(new NewsDidFetchEvent(news));
            return;
        }

        final List contentTypes = Collections.singletonList("text/plain");
        LinesParser lParser = LinesParser.instance;
        NonEmptyFilter nonEmptyFilter = NonEmptyFilter.instance;
        // Each URL is downloaded, split into lines and filtered for empty lines. A missing file is
        // allowed, so a platform without news adds nothing.
        // A new download replaces the lines of the previous one.
        news = null;
        // Both flatMaps use Integer.MAX_VALUE as their concurrency limit. The whole chain is
        // subscribed on the io scheduler, and results are delivered on the main thread.
        Observable<InputStream> streams = Observable.fromIterable(urls).flatMap(new DownloadFunction(contentTypes, true), false, 2147483647);
        streams.flatMap(lParser, false, 2147483647).filter(nonEmptyFilter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
            @Override
            public void onError(Throwable e) {
                XLog.e("Downloading news failed.", e);
                // lastFetchTime is left unchanged, so the next call downloads again. No event is
                // posted, and any lines already collected stay in news.
                fetching = false;
            }

            @Override
            public void onComplete() {
                fetching = false;
                // Only a completed download starts the five-hour window.
                lastFetchTime = (new Date()).getTime();
                EventBus.getDefault().postSticky(new NewsDidFetchEvent(NewsFetcher.this.news));
            }

            @Override
            public void onNext(String news2) {
                if (NewsFetcher.this.news == null) {
                    NewsFetcher.this.news = new ArrayList<>();
                }

                NewsFetcher.this.news.add(news2);
            }
        });
    }
}
