/*
 * Drives the send screen: it keeps colored ticker items and joins them into one marquee text,
 * shows the remaining fax pages or a free page, counts down to the next midnight when no page is
 * left, and logs order status lines to a scrolling panel and a status_texts table. onCreateView
 * builds the view binding and status panel that most later methods read. onStart and onStop
 * register with EventBus, so sticky user data, news, connectivity, ad and order events arrive on
 * the main thread only while the fragment is started. User data events rebuild the tickers, page
 * text and countdown, and may start a background e-mail check. Status lines survive recreation
 * through the saved instance state.
 */
package app.send.fragment;

import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.pridalin.faxdelib.control.ExpandablePanel;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.db.StatusText;
import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidChangeEvent;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidFetch;
import de.pridalin.faxdelib.event.NewsDidFetchEvent;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.event.StatusMessagesDidClearEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;
import de.pridalin.freefax.event.AdViewVisibleDidChangeEvent;

import app.webservice.CheckFreeFaxEmailSingle;
import app.startup.FaxApplication;
import app.account.Settings;
import app.account.UserAccount;
import app.backup.StatusTextDao;
import app.backup2.NetworkUtils;
import app.backup2.OrderStatusChecker;
import app.ui.bindings.MainContentBinding;
import app.ui.dialog.ScrollingTextLog;
import common.util.CommonUtils;
import lib.prefs.Prefs;
import lib.ticker.TickerItem;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment showing the fax pages count, the ticker, the free page countdown, the status panel
 * and the send fax button.
 */

public class SendFragment extends Fragment {

    /**
     * Splits a leading tag from the text. For "[warning] Low balance\t\t\t", group 1 is "warning"
     * and group 2 is "Low balance\t\t\t", because \s* takes the space and (.*) keeps the trailing
     * tabs. Text without one of the four tags does not match and is used whole.
     */
    public static final Pattern messagePattern = Pattern.compile("^\\[(error|warning|info|important)\\]\\s*(.*)$");
    public MainContentBinding views;
    public ScrollingTextLog statusPanel;
    public DateFormat dateFormat;
    /**
     * Ticker items in display order. updateTickerText joins them into the single shown text, so a
     * change here appears only after that call.
     */
    public List<TickerItem> tickers = new ArrayList<>();
    /**
     * The last fetched news lines, kept so addDefaultTickers can add them again after it clears
     * the tickers. Null until the first news event.
     */
    public List<String> newsTexts;
    /**
     * Set once this instance has started or skipped the e-mail check, so later user data events do
     * not repeat it.
     */
    public boolean emailChecked;
    /**
     * Collects the status lines appended while restored is true; it is only filled here.
     */
    public List<SpannableString> recentStatusTexts;
    public CountDownTimer countDownTimer;
    /**
     * The next midnight in the Berlin time zone. It is kept across pause so a resumed countdown
     * aims at the same moment, and stopCountdown clears it.
     */
    public Calendar midnight;
    /**
     * True only when the view was created without saved state.
     */
    public boolean restored = false;
    /**
     * True when the main layout already had a height at creation. In that case ad visibility
     * events change no margins or heights.
     */
    public boolean mainHeightKnown = false;
    /**
     * Makes the security provider update run at most once per fragment instance.
     */
    public boolean googleServicesChecked = false;

    /** Handles the answer of the e-mail check; the store dialog listener reads its fragment. */
    public abstract class ResultObserver implements SingleObserver<Boolean> {
        /**
         * Captures the enclosing fragment so that code given only the observer can reach it.
         */
        public final SendFragment fragment = SendFragment.this;
    }

    /**
     * Appends one ticker item, and does nothing when detached because the color lookup needs the
     * activity. Three tabs are added so joined tickers are spaced apart. A tag picks the color:
     * error is red, warning yellow, important blue; info and untagged text stay white, and a
     * tagged text loses its tag.
     */
    public final void addTicker(String text) {
        if (getActivity() == null) {
            return;
        }
        text = text + "\t\t\t";
        Matcher matcher = messagePattern.matcher(text);
        int color = android.R.color.white;
        if (matcher.matches()) {
            String type = matcher.group(1);
            text = matcher.group(2);
            switch (type) {
                case "error":
                    color = R.color.red;
                    break;
                case "warning":
                    color = R.color.yellow;
                    break;
                case "important":
                    color = R.color.blue;
                    break;
            }
        }
        TickerItem.TickerItemBuilder builder = new TickerItem.TickerItemBuilder(text);
        FragmentActivity activity = getActivity();
        // An unknown color resource is only logged, which leaves the builder's foreground color as
        // it was.
        try {
            builder.foregroundColor = ContextCompat.getColor(activity, color);
        } catch (Resources.NotFoundException e) {
            Log.e("Trestle",
                    "You need to pass in a color resource (e.g. android.R.color.white) for the foregroundColor.");
        }
        TickerItem ticker = new TickerItem(builder);
        tickers.add(ticker);
    }

    /**
     * Rebuilds the tickers from scratch: welcome and info lines, then a line on pages (free page,
     * buy hint, or a plural count such as 3 pages), then any stored news, and finally refreshes
     * the shown text. Clearing first keeps repeated user data events from stacking duplicates.
     */
    public final void addDefaultTickers() {
        tickers.clear();
        UserAccount session = FaxApplication.instance.session;
        addTicker(getString(R.string.ticker_welcome_text));
        addTicker(getString(R.string.not_logged_user_ticker_free_send_info));
        // With no pages left, isNewDay decides whether a free page is offered or buying is
        // suggested.
        if (session.faxPages == 0) {
            if (session.isNewDay) {
                addTicker(getString(R.string.ticker_free_page_available));
            } else {
                addTicker(getString(R.string.ticker_buy_pages_info));
            }
        } else {
            addTicker(getResources().getQuantityString(R.plurals.available_fax_pages,
                    session.faxPages,
                    session.faxPages));
        }
        if (newsTexts != null) {
            for (String news : newsTexts) {
                addTicker(news);
            }
        }
        updateTickerText();
    }

    /**
     * Asks the news fetcher for news in the settings language, lower-cased with a fixed locale.
     * The request is identified by the account number when logged in, or by the mobile id
     * otherwise; results come back through onNewsDidFetch.
     */
    public final void sendStatusEmail() {
        if (getActivity() == null) {
            return;
        }
        // Skipped when offline; onConnectivityChanged calls this again once the network is back.
        if (NetworkUtils.isOnline(getActivity())) {
            FaxApplication.instance.newsFetcher
                    .fetch(Settings.instance.language.toLowerCase(Locale.US),
                            FaxApplication.instance.session.loggedIn ? FaxApplication.instance.session.accountNr : FaxApplication.instance.session.mobileId);
        }
    }

    /**
     * Hides the countdown area, cancels the timer and forgets the target midnight, so the next
     * startCountdown computes a fresh one.
     */
    public final void stopCountdown() {
        if (views.contentLayout != null) {
            if (views.contentLayout.getVisibility() == View.VISIBLE) {
                views.contentLayout.setVisibility(View.GONE);
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (midnight != null) {
            midnight = null;
        }
    }

    /**
     * Runs the countdown to midnight only while the user has no pages and no free page yet;
     * otherwise it stops and hides it. Any running timer is cancelled before a new one starts, so
     * repeated events never leave two timers ticking on the same views.
     */
    public final void startCountdown() {
        UserAccount session = FaxApplication.instance.session;
        if (session.isNewDay || session.faxPages != 0) {
            stopCountdown();
            return;
        }

        // Finds the next midnight: take the current time in the Berlin zone, add one day, and set
        // hour, minute and second to zero.
        if (midnight == null) {
            Calendar calDate = Calendar.getInstance();
            calDate.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
            calDate.setTime(new Date());
            calDate.add(Calendar.DAY_OF_YEAR, 1);
            calDate.set(Calendar.HOUR_OF_DAY, 0);
            calDate.set(Calendar.MINUTE, 0);
            calDate.set(Calendar.SECOND, 0);
            Date next_date = calDate.getTime();
            midnight = Calendar.getInstance();
            midnight.setTimeInMillis(next_date.getTime());
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks once a second over the time left until midnight.
        countDownTimer = new CountDownTimer((midnight.getTimeInMillis() - System.currentTimeMillis()), 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time. For example, 3,723,500 ms gives 3723500/3600000 = 1
                // hour, 62 % 60 = 2 minutes, and 3723 % 60 = 3 seconds.
                int hoursUntilFinished = (int) (millisUntilFinished / (1000 * 60 * 60) % 24);
                int minutesUntilFinished = (int) (millisUntilFinished / (1000 * 60) % 60);
                int secondsUntilFinished = (int) (millisUntilFinished / 1000) % 60;
                if (views.firstProgress != null) {
                    views.firstProgress.setProgress(hoursUntilFinished);
                    views.firstProgress.setText(String.valueOf(hoursUntilFinished) + "h");
                }
                if (views.secondProgress != null) {
                    views.secondProgress.setProgress(minutesUntilFinished);
                    views.secondProgress.setText(String.valueOf(minutesUntilFinished) + "m");
                }
                if (views.thirdProgress != null) {
                    views.thirdProgress.setProgress(secondsUntilFinished);
                    views.thirdProgress.setText(String.valueOf(secondsUntilFinished) + "s");
                }
            }

            // At midnight the countdown hides and user data is fetched again, so the page state
            // can change.
            public void onFinish() {
                stopCountdown();
                FaxApplication.instance.session.fetchUserData();
            }
        }.start();
        if (views.contentLayout != null) {
            if (views.contentLayout.getVisibility() == View.GONE) {
                views.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the page count, or "1 FREE" when a new day has started and no pages are left.
     */
    public final void updateFaxPagesText() {
        UserAccount session = FaxApplication.instance.session;
        if (views.titleText != null) {
            // Example: isNewDay with 0 pages shows "1 FREE" and 5 pages shows "5". Any other case,
            // including a negative count, shows "0".
            String pages = session.isNewDay && session.faxPages == 0 ? "1 FREE" : (session.faxPages > 0) ? String.valueOf(session.faxPages) : "0";
            views.titleText.setText(pages);
        }
    }

    /**
     * Starts a background check of the account e-mail at most once per instance. It runs only when
     * the app is enabled, the user has pages, and no earlier check succeeded, as recorded in the
     * emailChecked preference.
     */
    public final void checkEmailCredentials() {
        UserAccount session = FaxApplication.instance.session;
        if (FaxApplication.instance.isEnabled &&
                !emailChecked && session.faxPages > 0) {
            if (!Prefs.get("emailChecked", Boolean.FALSE)) {
                // The check runs on the IO scheduler, and its answer is handled on the main
                // thread.
                Single.create(new CheckFreeFaxEmailSingle(FaxApplication.instance.soapClient,
                        session.mobileId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(Boolean validEmail) {
                                // The preference is set on any answer, so a later launch skips the
                                // check. An error leaves it unset, so a new instance will try
                                // again.
                                Prefs.put("emailChecked",
                                        Boolean.TRUE);
                                // Only an invalid e-mail leads to a dialog, and only while the
                                // fragment is still attached, since the answer can arrive after it
                                // has left.
                                if (!validEmail) {
                                    if (getActivity() != null) {
                                        if (isAdded()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.fax_pages));
                                            builder.setMessage(getString(R.string.set_fax_pages_credentials_question));
                                            // Yes hands this observer to the store listener, which
                                            // reaches the fragment through the observer's fragment
                                            // field; No uses a shared cancel listener.
                                            builder.setPositiveButton(getString(R.string.yes),
                                                    new StoreDialogClickListener(this)
                                            );
                                            builder.setNegativeButton(getString(R.string.no),
                                                    CancelDialogListener.instance
                                            );
                                            builder.show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }
            // Set even when the preference already says checked, so the preference is read only
            // once per instance.
            emailChecked = true;
        }
    }

    /**
     * Turns each ticker into a span, joins the spans, and shows the result in the binding's
     * restoreButton view.
     */
    public final void updateTickerText() {
        TextView footerText = views.restoreButton;
        CharSequence tickerText = null;
        if (tickers != null) {
            // one span per ticker, all joined into a single text
            int size = tickers.size();
            List<SpannableString> spans = new ArrayList<>(size);
            for (TickerItem ticker : tickers) {
                SpannableString span;
                if (ticker != null) {
                    String text = ticker.text;
                    span = new SpannableString(text);
                    if (!TextUtils.isEmpty("")) {
                        "".replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
                    } else {
                        int length = text.length();
                        // A color or size of zero means unset, so only non-zero attributes add
                        // spans, and each span covers the whole text.
                        int foregroundColor = ticker.foregroundColor;
                        if (foregroundColor != 0) {
                            span.setSpan(new ForegroundColorSpan(foregroundColor), 0, length, 33);
                        }
                        int backgroundColor = ticker.backgroundColor;
                        if (backgroundColor != 0) {
                            span.setSpan(new BackgroundColorSpan(backgroundColor), 0, length, 33);
                        }
                        if (Float.floatToRawIntBits(0.0F) != 0) {
                            span.setSpan(new RelativeSizeSpan(0.0F), 0, length, 33);
                        }
                        int textSize = ticker.textSize;
                        if (textSize != 0) {
                            span.setSpan(new AbsoluteSizeSpan(textSize, true), 0, length, 33);
                        }
                        int quoteColor = ticker.quoteColor;
                        if (quoteColor != 0) {
                            span.setSpan(new QuoteSpan(quoteColor), 0, length, 33);
                        }
                        if (Float.floatToRawIntBits(0.0F) != 0) {
                            span.setSpan(new ScaleXSpan(0.0F), 0, length, 33);
                        }
                    }
                } else {
                    span = null;
                }
                spans.add(span);
            }
            // With an empty ticker list this yields an empty text.
            tickerText = TextUtils.concat(spans.toArray(new SpannableString[size]));
        }
        footerText.setText(tickerText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This short date-and-time format is used for order dates and for the stamps on status
        // lines.
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, checks the required views, and builds the binding and status panel.
        // It then either starts fresh (tickers, stored status texts loaded in the background, news
        // request) or restores the status lines saved by onSaveInstanceState.
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        FloatingActionButton addPagesFab = (FloatingActionButton) view.findViewById(R.id.add_pages_fab);
        TextView countdownTitleText = (TextView) view.findViewById(R.id.countdown_title_text_view);
        RelativeLayout countdownView = (RelativeLayout) view.findViewById(R.id.countdown_view);
        TextView faxPagesText = (TextView) view.findViewById(R.id.fax_pages_text_view);
        DonutProgress hoursProgress = (DonutProgress) view.findViewById(R.id.hours_progress);
        TextView infoText = (TextView) view.findViewById(R.id.info_text_view);
        ExpandablePanel infoView = (ExpandablePanel) view.findViewById(R.id.info_view);
        Button expandButton = (Button) view.findViewById(R.id.info_view_expand_button);
        ScrollView mainContent = (ScrollView) view.findViewById(R.id.info_view_main_content);
        View innerContent = view.findViewById(R.id.inner_send_view_content);
        ImageView logoImage = (ImageView) view.findViewById(R.id.logo_image_view);
        DonutProgress minutesProgress = (DonutProgress) view.findViewById(R.id.minutes_progress);
        DonutProgress secondsProgress = (DonutProgress) view.findViewById(R.id.seconds_progress);
        Button sendFaxButton = (Button) view.findViewById(R.id.send_fax_button);
        TextView tickerTextView = (TextView) view.findViewById(R.id.ticker_text_view);

        // the first missing required view is reported
        int missingId = 0;
        if (addPagesFab == null) {
            missingId = R.id.add_pages_fab;
        } else if (infoText == null) {
            missingId = R.id.info_text_view;
        } else if (infoView == null) {
            missingId = R.id.info_view;
        } else if (expandButton == null) {
            missingId = R.id.info_view_expand_button;
        } else if (mainContent == null) {
            missingId = R.id.info_view_main_content;
        } else if (innerContent == null) {
            missingId = R.id.inner_send_view_content;
        } else if (sendFaxButton == null) {
            missingId = R.id.send_fax_button;
        } else if (tickerTextView == null) {
            missingId = R.id.ticker_text_view;
        }
        // Fails at once with the missing view's resource name, instead of failing later on a null
        // view.
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        views = new MainContentBinding((RelativeLayout) view, addPagesFab, countdownTitleText, countdownView,
                faxPagesText, hoursProgress, infoText, infoView, expandButton, mainContent, innerContent,
                logoImage, minutesProgress, secondsProgress, sendFaxButton, tickerTextView);
        // Selecting the ticker view lets its marquee scroll.
        tickerTextView.setSelected(true);
        views.fab.setOnClickListener(new StoreClickListener(this));
        Resources res = getResources();
        // Loads the icon and tints it green, using the calls that take a theme argument (passed as
        // null) on API 23 and up, and the older calls below that.
        Drawable mimicIcon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mimicIcon = res.getDrawable(R.drawable.ic_fax_big, null);
        } else {
            mimicIcon = res.getDrawable(R.drawable.ic_fax_big);
        }
        if (mimicIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mimicIcon.setColorFilter(res.getColor(R.color.green, null),
                        PorterDuff.Mode.SRC_IN);
            } else {
                mimicIcon.setColorFilter(res.getColor(R.color.green),
                        PorterDuff.Mode.SRC_IN);
            }
        }
        views.actionButton.setCompoundDrawablesWithIntrinsicBounds(mimicIcon, null, null, null);
        views.actionButton.setOnClickListener(new SendFaxButtonListener(this));
        // The status panel wraps the expandable panel and writes into the info text view;
        // onOrderDidChange and the restore path fill it.
        statusPanel = new ScrollingTextLog(views.expandablePanel, R.id.info_text_view);

        updateFaxPagesText();
        // A fresh start is the only case that sets restored, so only then are new status lines
        // also collected in recentStatusTexts.
        if (savedInstanceState == null) {
            addDefaultTickers();
            restored = true;
            // Stored status texts are read off the main thread and handed to the observer on it.
            Single.create(new StatusTextFetcher(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StatusTextObserver(this));
            sendStatusEmail();
            if (getActivity() != null) {
                ViewGroup mainLayout = ((MainActivity) getActivity()).mainLayout;
                // A positive main layout height at this point marks the layout as already
                // measured.
                int height = mainLayout != null ? mainLayout.getHeight() : 0;
                if (height > 0) {
                    mainHeightKnown = true;
                }
            }
        } else {
            // Saved lines are rebuilt into spans and replace whatever the panel holds, then the
            // panel scrolls to the newest line.
            if (savedInstanceState.containsKey("statusTexts")) {
                ArrayList<String> statusTexts = savedInstanceState.getStringArrayList("statusTexts");
                if (statusTexts != null && statusTexts.size() > 0) {
                    List<SpannableString> spanned = new ArrayList<>();
                    for (String text : statusTexts) {
                        spanned.add(CommonUtils.spanFromString(text));
                    }
                    statusPanel.clear();
                    statusPanel.lines.clear();
                    statusPanel.lines.addAll(spanned);
                    statusPanel.refreshText();
                    statusPanel.scrollToBottom();
                }
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        // The timer runs only while resumed. onPause cancels it but keeps midnight, so resuming
        // counts down to the same moment.
        super.onResume();
        startCountdown();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each panel line is saved as a string through spanToString, which spanFromString reverses
        // on restore. An empty panel saves nothing, so nothing is restored.
        super.onSaveInstanceState(outState);
        List<SpannableString> texts = statusPanel.lines;
        if (texts != null && texts.size() > 0) {
            ArrayList<String> saved = new ArrayList<>();
            for (SpannableString text : texts) {
                saved.add(CommonUtils.spanToString(text));
            }
            outState.putStringArrayList("statusTexts", saved);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped together with the view; the methods that read views expect a
        // created view.
        views = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the sticky events still posted. The user data handlers do not
        // remove theirs, so the latest user data event is delivered again on each start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both user data events run the same refresh: tickers, page text, countdown, then the e-mail
     * check, which needs the new page count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserDataDidFetch(FreeFaxUserDataDidFetch event) {
        addDefaultTickers();
        updateFaxPagesText();
        startCountdown();
        checkEmailCredentials();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserDataDidChange(FreeFaxUserDataDidChangeEvent event) {
        addDefaultTickers();
        updateFaxPagesText();
        startCountdown();
        checkEmailCredentials();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdViewVisibilityDidChange(AdViewVisibleDidChangeEvent event) {
        // Removing the sticky event makes each visibility change apply once, since replays would
        // shift the margins again. When the ad shows, the image margin and panel height shrink by
        // the ad's height, and they grow back when it hides: a 400 panel with a 50 ad becomes 350,
        // then returns to 400.
        EventBus.getDefault().removeStickyEvent(event);
        if (!mainHeightKnown) {
            boolean adViewVisible = event.isAdViewVisible();
            int adViewHeight = event.getAdViewHeight();
            ViewGroup.MarginLayoutParams dderParams = (ViewGroup.MarginLayoutParams) views.promoteImage.getLayoutParams();
            if (adViewVisible) {
                dderParams.bottomMargin -= adViewHeight;
            } else {
                dderParams.bottomMargin += adViewHeight;
            }
            views.promoteImage.setLayoutParams(dderParams);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) views.expandablePanel.getContentView().getLayoutParams();
            int previousHeight = layoutParams.height;
            if (adViewVisible) {
                views.expandablePanel.setCollapsedHeight(previousHeight - adViewHeight);
                layoutParams.height -= adViewHeight;
            } else {
                views.expandablePanel.setCollapsedHeight(previousHeight + adViewHeight);
                layoutParams.height += adViewHeight;
            }
            views.expandablePanel.getContentView().requestLayout();
            statusPanel.scrollToBottom();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectivityChanged(ConnectivityDidChangeEvent event) {
        // When online, requests news again and, once per instance while an activity is present,
        // updates the security provider.
        EventBus.getDefault().removeStickyEvent(event);
        if (NetworkUtils.online) {
            sendStatusEmail();
            if (!googleServicesChecked) {
                if (getActivity() != null) {
                    googleServicesChecked = true;
                    FragmentActivity activity = getActivity();
                    // updates the security provider; a repairable failure is shown as a notification
                    try {
                        ProviderInstaller.installIfNeeded(activity);
                    } catch (GooglePlayServicesRepairableException e) {
                        GoogleApiAvailability.getInstance().showErrorNotification(activity,
                                e.getConnectionStatusCode());
                    } catch (GooglePlayServicesNotAvailableException e) {

                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewsDidFetch(NewsDidFetchEvent event) {
        // Replaces the stored news list and adds a ticker for each news line whose text is not
        // already a ticker text, ignoring case. The comparison uses the untagged text with its
        // tabs, so the same news is not shown twice; existing tickers are kept.
        EventBus.getDefault().removeStickyEvent(event);
        List<String> news = event.getNews();
        if (news != null) {
            if (newsTexts == null) {
                newsTexts = new ArrayList<>();
            }
            newsTexts.clear();
            for (String text : news) {
                newsTexts.add(text);
                boolean equals = false;
                // Built the same way addTicker builds a ticker's text, so the comparison can
                // match.
                String tickerText = text + "\t\t\t";
                Matcher matcher = messagePattern.matcher(tickerText);
                if (matcher.matches()) {
                    tickerText = matcher.group(2);
                }
                for (TickerItem ticker : tickers) {
                    if (ticker.text.equalsIgnoreCase(tickerText)) {
                        equals = true;
                        break;
                    }
                }
                if (!equals) {
                    addTicker(text);
                }
            }
            updateTickerText();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrderDidChange(OrderDidChangeEvent event) {
        // Turns a changed order into one time-stamped status line, red for errors, appends it to
        // the panel and stores it. Removals, disabled status messages and a detached fragment are
        // ignored.
        if (getActivity() == null) {
            return;
        }
        if (!Settings.instance.statusMessagesEnabled) {
            return;
        }
        if (event.getChangeType() == OrderDidChangeEvent.ChangeType.REMOVE) {
            return;
        }
        Order order = event.getOrder();
        if (order != null) {
            // avoid double entries
            if (FaxApplication.instance.hasEventId(getClass().getName(), event)) {
                return;
            }
            // Only the latest event id is kept under this class name, so only an immediate repeat
            // of the same event is skipped.
            FaxApplication.instance.clearEventIds(getClass().getName());
            FaxApplication.instance.addEventId(getClass().getName(), event);
            String dateString = dateFormat.format(order.createdDate);
            boolean isError = false;
            String notice = null;
            Recipient recipient = null;
            // Only fax orders with at least one recipient use the first recipient's number in
            // their messages.
            if (order.type == OrderType.FAX && order.recipients != null && order.recipients.size() > 0) {
                recipient = order.recipients.get(0);
            }
            // The status picks the notice. In progress and unavailable need a fax recipient, sent
            // uses the shared sent message, and any other status counts as an error only when the
            // order sits in the errors box. Every other case yields no notice and no line.
            if (order.status == OrderStatus.IN_PROGRESS) {
                if (order.type == OrderType.FAX && recipient != null) {
                    notice = String.format(Locale.getDefault(),
                            getString(R.string.info_view_fax_in_progress_message), recipient.number);
                }
            } else if (order.status == OrderStatus.SENT) {
                notice = OrderStatusChecker.sentMessage(order);
            } else if (order.status == OrderStatus.UNAVAILABLE) {
                if (order.type == OrderType.FAX && recipient != null) {
                    notice = String.format(Locale.getDefault(),
                            getString(R.string.info_view_fax_status_unavailable_message),
                            recipient.number, dateString);
                }
            } else if (order.boxType == ActivityBoxType.ERRORS) {
                // failed fax
                if (order.type == OrderType.FAX && recipient != null) {
                    isError = true;
                    String statusInfoText = OrderStatus.getStatusInfoText(getActivity(), order.status);
                    notice = String.format(Locale.getDefault(),
                            getString(R.string.info_view_fax_error_message), recipient.number,
                            dateString, statusInfoText);
                }
            }
            if (!TextUtils.isEmpty(notice)) {
                // Lines read like "[<now>] - <notice>", stamped with the current time, while
                // dateString inside the notice carries the order's creation time.
                StringBuilder messageBuilder = new StringBuilder("[");
                messageBuilder.append(dateFormat.format(new Date()));
                messageBuilder.append("] - ");
                messageBuilder.append(notice);
                String message = messageBuilder.toString();
                if (isError) {
                    int errorColor = ContextCompat.getColor(getActivity(), R.color.red);
                    SpannableString line = new SpannableString(message);
                    line.setSpan(new ForegroundColorSpan(errorColor), 0, message.length(), 0);
                    statusPanel.appendLine(line);
                } else {
                    SpannableString line = new SpannableString(message);
                    line.setSpan(new ForegroundColorSpan(statusPanel.textColor), 0, message.length(), 0);
                    statusPanel.appendLine(line);
                }
                SpannableString text;
                // The stored text is the panel's last line, which is the one just appended.
                if (statusPanel.lines.size() > 0) {
                    List<SpannableString> texts = statusPanel.lines;
                    text = texts.get(texts.size() - 1);
                } else {
                    text = null;
                }
                if (text != null) {
                    if (restored) {
                        if (recentStatusTexts == null) {
                            recentStatusTexts = new ArrayList<>();
                        }
                        recentStatusTexts.add(text);
                    }
                    StatusTextDao statusTextDao = FaxApplication.instance.getDatabase().statusTexts;
                    StatusText statusText = new StatusText();
                    statusText.date = new Date();
                    statusText.text = text;
                    // Both database handles are checked, and an SQLException is thrown rather than
                    // writing to a closed database.
                    SQLiteDatabase readableDatabase = statusTextDao.database.getReadableDatabase();
                    if (readableDatabase == null || !readableDatabase.isOpen()) {
                        throw new SQLException("Database is null or is not opened.");
                    }
                    // drops the oldest stored status text once more than 50 are stored
                    if (DatabaseUtils.queryNumEntries(readableDatabase, "status_texts", null, null) > 50) {
                        SQLiteDatabase writableDatabase = statusTextDao.database.getWritableDatabase();
                        if (writableDatabase == null || !writableDatabase.isOpen()) {
                            throw new SQLException("Database is null or is not opened.");
                        }
                        // Removes the single row with the oldest date. With 51 rows stored, one is
                        // deleted and the insert brings the count back to 51; at 50 nothing is
                        // deleted and the insert gives 51.
                        writableDatabase.execSQL("DELETE FROM status_texts WHERE _id IN (SELECT _id FROM status_texts ORDER BY date ASC LIMIT 1)");
                    }
                    statusTextDao.insert(statusText);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStatusMessagesDidClear(StatusMessagesDidClearEvent event) {
        // Clears the panel's shown lines once per posted clear event; this method does not touch
        // the stored rows.
        EventBus.getDefault().removeStickyEvent(event);
        statusPanel.clear();
    }
}
