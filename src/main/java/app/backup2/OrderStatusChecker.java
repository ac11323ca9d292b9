/*
 * Drives the check of outgoing orders. checkInProgressOrders builds an RxJava chain:
 * InProgressOrdersSource loads in-progress outbox orders, and StatusCheckTrigger schedules or
 * cancels the background worker depending on whether any exist. SendStatusCheck queries each
 * order, and processOrderStatus handles each result on the main thread. processOrderStatus moves
 * the order to an activity box, updates free-fax session data, saves it, posts change events and
 * notifies through notifyOrder. The shared instance holds the checkRunning, checkRequested and
 * cancelled flags, which the source and the observer read so that overlapping requests merge into
 * one rerun.
 */
package app.backup2;

import common.util.CommonUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.elvishew.xlog.XLog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import app.resource.DrawableResources;
import app.R;
import app.account.UserAccount;
import app.account.ValueHolder;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.event.CheckStatusDidFinishEvent;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidChangeEvent;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.event.OrderDidNotSendEvent;
import de.pridalin.faxdelib.event.OrderDidSendEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.faxdelib.worker.OrderSendStatusWorker;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderStatusChecker {
    public static OrderStatusChecker instance = new OrderStatusChecker();
    /**
     * True from the start of a check until the observer's onError or onComplete; while it is set,
     * new requests only mark checkRequested.
     */
    public boolean checkRunning = false;
    /**
     * Set when a check is asked for during a running one; onComplete clears it and starts exactly
     * one more check, so many requests collapse into a single rerun.
     */
    public boolean checkRequested = false;
    /**
     * Reset to false at each check start; InProgressOrdersSource emits nothing once it is true.
     */
    public boolean cancelled = false;
    /**
     * The observer of the latest check, kept so a new check can dispose one that is still active.
     */
    public Disposable statusDisposable;

    /**
     * Builds the failure text: fax and SMS templates get the first recipient's number (an empty
     * string when there are no recipients), letters get a fixed text, and any other type returns
     * null.
     */
    public static String notSentMessage(Order order) {
        FaxApplication app = FaxApplication.instance;

        String orderType = null;
        String recipient = "";

        if (order.recipients != null && order.recipients.size() > 0) {
            recipient = order.recipients.get(0).number;
        }

        switch (order.type) {
            case FAX:
                orderType = String.format(app.getString(R.string.fax_order_not_sent_error_message), recipient);
                break;

            case SMS:
                orderType = String.format(app.getString(R.string.sms_order_not_sent_error_message), recipient);
                break;

            case LETTER:
                orderType = app.getString(R.string.letter_order_not_sent_error_message);
                break;
        }

        return orderType;
    }

    /**
     * Same selection as notSentMessage but with the success templates; notifyOrder uses it only
     * for status SENT.
     */
    public static String sentMessage(Order order) {
        FaxApplication app = FaxApplication.instance;

        String orderType = null;
        String recipient = "";

        if (order.recipients != null && order.recipients.size() > 0) {
            recipient = order.recipients.get(0).number;
        }

        switch (order.type) {
            case FAX:
                orderType = String.format(app.getString(R.string.fax_order_sent_success_message), recipient);
                break;

            case SMS:
                orderType = String.format(app.getString(R.string.sms_order_sent_success_message), recipient);
                break;

            case LETTER:
                orderType = app.getString(R.string.letter_order_sent_success_message);
                break;
        }

        return orderType;
    }

    /**
     * Starts a check unless one is running; e.g. three calls during a running check set
     * checkRequested once and lead to one rerun after it completes.
     */
    public void checkInProgressOrders() {
        if (checkRunning) {
            checkRequested = true;
            return;
        }

        CommonUtils.logInfo("Start checking status of in progress orders.");
        checkRunning = true;
        cancelled = false;


        // Stops an earlier chain that is still active before the new one subscribes, so its
        // results no longer reach processOrderStatus.
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }

        // The query, worker scheduling and status requests run on the io scheduler. flatMap has no
        // concurrency limit, so every order is queried at once, and with delayErrors false the
        // first error ends the whole check. Results arrive on the main thread, where the flags are
        // changed.
        ObservableCreate<List<Order>> source = new ObservableCreate<>(new InProgressOrdersSource(this));
        Observable<ValueHolder<Order>> sc = source.flatMapIterable(new StatusCheckTrigger(this))
                .flatMap(new SendStatusCheck(this), false, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        DisposableObserver<ValueHolder<Order>> observer = new DisposableObserver<ValueHolder<Order>>() {
            @Override
            public void onError(Throwable e) {
                XLog.e("Checking status of the in progress orders failed.", e);
                // Unlike onComplete, an error neither posts the finish event nor reruns a pending
                // request; checkRequested stays set until a later check completes.
                checkRunning = false;
            }

            @Override
            public void onComplete() {
                CommonUtils.logInfo("Stop checking status of in progress orders.");
                checkRunning = false;
                // Sticky, so subscribers that register later still receive the finish event.
                EventBus.getDefault().postSticky(new CheckStatusDidFinishEvent());
                if (checkRequested) {
                    checkRequested = false;
                    // The rerun starts after checkRunning was cleared, so the running guard does
                    // not swallow it.
                    checkInProgressOrders();
                }
            }

            @Override
            public void onNext(ValueHolder<Order> orderValueHolder) {
                // Holders that are null or hold no order are skipped.
                if (orderValueHolder != null && orderValueHolder.value != null) {
                    processOrderStatus(orderValueHolder.value);
                }
            }
        };

        sc.subscribe(observer);
        statusDisposable = observer;
    }

    /**
     * Updates one order after its send status was fetched, matching the status by ordinal. Most
     * branches set orderUpdated, after which the order is saved, a change event is posted and a
     * notification is shown (OrderDidNotSendEvent in test mode). The ordinal-11 branch saves and
     * notifies on its own and leaves orderUpdated false, so that work is not done twice.
     */
    public void processOrderStatus(Order order) {
        CommonUtils.logInfo("Send status of the order " + order.jobId + ": " + order.status);

        boolean orderUpdated = false;

        // cases are ordinals of OrderStatus
        switch (order.status.ordinal()) {
            // Saved and notified without changing its box.
            case 0:
                orderUpdated = true;
                break;

            // Expires the order only when it has a creation date, its sentDate is unset or already
            // reached, and it was created more than 3 days ago. E.g. created 4 days ago with no
            // sentDate, it becomes IN_QUEUE in the ERRORS box and is saved and notified; otherwise
            // it is left untouched.
            case 6:
                orderUpdated = order.createdDate != null
                        && (order.sentDate == null || new Date().getTime() >= order.sentDate.getTime())
                        && expireOrder(order, OrderStatus.IN_QUEUE, order.createdDate, 3);
                break;

            // Moved to the ERRORS box, then saved and notified with its status unchanged.
            case 9:
                order.boxType = ActivityBoxType.ERRORS;
                orderUpdated = true;
                break;

            // Moves the order to the SENT box. For fax orders of a user who is not logged in, it
            // also updates the session's free-fax data.
            case 11:
                order.boxType = ActivityBoxType.SENT;
                orderUpdated = false;
                if (order.type == OrderType.FAX) {
                    UserAccount session = FaxApplication.instance.session;

                    if (!session.loggedIn && order.sentDate != null) {
                        Date lastSentFaxDate = session.lastSentFaxDate;

                        // Keeps only the latest date, so an older order reported later does not
                        // move lastSentFaxDate back.
                        if (lastSentFaxDate == null || lastSentFaxDate.getTime() < order.sentDate.getTime()) {
                            session.lastSentFaxDate = order.sentDate;
                            session.refreshNewDayFlag();
                            EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
                        }
                    }

                }

                // In test mode an OrderDidSendEvent takes the place of the notification.
                if (!FaxApplication.isTestMode) {
                    notifyOrder(order);
                } else {
                    EventBus.getDefault().post(new OrderDidSendEvent(order));
                }

                FaxApplication.instance.getDatabase().orders.update(order);
                FileUtils.postOrderChangeEvent(order, OrderDidChangeEvent.ChangeType.UPDATE);
                break;

            // Any other ordinal moves the order to ERRORS. For a fax of a user who is not logged
            // in, a failed order sent today sets isNewDay and saves it, and the user data is
            // fetched again either way.
            default:
                order.boxType = ActivityBoxType.ERRORS;
                orderUpdated = true;
                if (order.type == OrderType.FAX) {
                    UserAccount session = FaxApplication.instance.session;

                    if (!session.loggedIn) {
                        if (order.sentDate != null) {
                            if (CommonUtils.isToday(order.sentDate)) {
                                session.isNewDay = true;
                                session.saveToPreferences();
                                EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
                            }
                        }
                        session.fetchUserData();

                    }
                }
                break;

        }

        if (orderUpdated) {
            FaxApplication.instance.getDatabase().orders.update(order);
            FileUtils.postOrderChangeEvent(order, OrderDidChangeEvent.ChangeType.UPDATE);

            if (!FaxApplication.isTestMode) {
                notifyOrder(order);
            } else {
                EventBus.getDefault().post(new OrderDidNotSendEvent(order));
            }
        }
    }

    /**
     * Sets the status and the ERRORS box only when date lies more than days before now. With days
     * = 3, a date 4 days ago returns true, while one 2 days ago returns false and leaves the order
     * unchanged. date must not be null.
     */
    public final boolean expireOrder(Order order, OrderStatus status, Date date, int days) {
        Date deadline = CommonUtils.addDays(new Date(), -days);

        if (date.getTime() < deadline.getTime()) {
            order.boxType = ActivityBoxType.ERRORS;
            order.status = status;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns silently without an app instance or activity class. The notification id is
     * order.jobId, so a later notice for the same job replaces the earlier one.
     */
    public final void notifyOrder(Order order) {
        FaxApplication app = FaxApplication.instance;
        if (app == null) return;

        Class activityClass = app.activityClass;
        if (activityClass == null) return;

        String msg;

        // Only SENT gets the success text; every other status, including expired and error cases,
        // gets the failure text.
        if (order.status == OrderStatus.SENT) {
            msg = sentMessage(order);
        } else {
            msg = notSentMessage(order);
        }

        Intent intent = new Intent(app, activityClass);

        intent.putExtra("de.pridalin.customercenter.activity_box", order.boxType.getValue());
        intent.putExtra("de.pridalin.customercenter.activity_order", order);
        // The activity starts in a fresh task that replaces any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String channel_id = app.getString(R.string.notification_channel_id_check_order_status);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channel_id);
        builder.setSmallIcon(DrawableResources.notification_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), app.largeIconResId));
        builder.setContentTitle(app.getString(R.string.app_name));
        builder.setContentText(msg);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        try {
            int flags;
            // FLAG_IMMUTABLE exists from API 23 on. Every notification uses request code 0, so
            // with FLAG_UPDATE_CURRENT the pending intent carries the extras of the latest order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // parent activities of the target activity first, then the target intent; a bad
            // parent entry throws IllegalArgumentException, caught below, so no notification shows.
            builder.setContentIntent(TaskStackBuilder.create(app).addNextIntentWithParentStack(intent).getPendingIntent(0, flags));
            NotificationManager mNotifyMgr = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyMgr != null) {
                mNotifyMgr.notify(order.jobId, builder.build());
            }

        } catch (IllegalArgumentException e) {
            XLog.e("Error", e);
        }
    }

    /**
     * Enqueues one unique worker run that waits 2 minutes and needs a network connection. KEEP
     * ignores the request while a run named check-status-service is pending or running, so
     * repeated checks neither pile up nor push back the delay. A null context does nothing.
     */
    public void scheduleStatusCheck(Context context) {
        if (context == null) return;

        CommonUtils.logInfo("Start checking status worker");


        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest checkStatusWork = new OneTimeWorkRequest.Builder(OrderSendStatusWorker.class)
                .setInitialDelay(2L, TimeUnit.MINUTES).setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueueUniqueWork("check-status-service", ExistingWorkPolicy.KEEP, checkStatusWork);

    }

}
