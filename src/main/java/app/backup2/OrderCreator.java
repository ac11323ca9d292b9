/*
 * Turns a fax submission result into a stored outbox order. apply reads jobId and pages from the
 * result map. A positive jobId leads to saving the recipient, moving each file into the orders
 * area, inserting the order and charging pages against a logged-out session, while zero or a
 * negative jobId yields an error Single with a localized message. It is used as a flatMap
 * function, so it returns a Single rather than a plain value.
 */
package app.backup2;

import de.pridalin.freefax.R;

import android.content.Context;

import app.account.UserAccount;
import app.backup.FaxDatabase;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import org.greenrobot.eventbus.EventBus;

public final class OrderCreator implements Function {
    public final String recipientNumber;
    public final String numberLabel;
    public final String recipientName;
    public final Country country;
    public final List files;
    public final Context context;

    @Override
    public final Object apply(Object obj) {
        String recipientNumber = this.recipientNumber;
        String numberLabel = this.numberLabel;
        String recipientName = this.recipientName;
        Country country = this.country;
        List files = this.files;
        Context context = this.context;
        Map map = (Map) obj;
        // A missing key makes the Integer unboxing throw NullPointerException rather than take the
        // error branch.
        int jobId = ((Integer) map.get("jobId")).intValue();
        int pages = ((Integer) map.get("pages")).intValue();
        if (jobId > 0) {
            FaxDatabase faxDatabase = FaxApplication.instance.getDatabase();
            Order order = new Order();
            OrderType orderType = OrderType.FAX;
            order.type = orderType;
            order.userId = FileUtils.getUserId();
            order.jobId = jobId;
            order.pageCount = pages;
            order.createdDate = new Date();
            order.boxType = ActivityBoxType.OUTBOX;
            order.status = OrderStatus.IN_PROGRESS;
            order.recipients = Collections.singletonList(faxDatabase.recipients.save(recipientNumber, numberLabel, recipientName, country, orderType));
            ArrayList<OrderDocument> documents = new ArrayList<>();
            Iterator it = files.iterator();
            while (it.hasNext()) {
                // Files for which moveFileToOrders returns null are skipped, so the order can hold
                // fewer documents than there were input files.
                File orderFile = FileUtils.moveFileToOrders(context, ((BBFile) it.next()).file);
                if (orderFile != null) {
                    documents.add(faxDatabase.orderDocuments.getOrCreate(orderFile.getAbsolutePath()));
                }
            }
            order.documents = documents;
            faxDatabase.orders.insert(order);
            UserAccount userAccount = FaxApplication.instance.session;
            // Only a logged-out session has its free page count changed, and the balance is
            // reduced by the sent pages only while it is above zero. A new-day flag adds one page
            // back: with 5 remaining and 2 pages sent, the balance becomes 3, or 4 on a new day.
            if (!userAccount.loggedIn) {
                int remainingPages = userAccount.faxPages;
                if (remainingPages > 0) {
                    int updatedPages = remainingPages - pages;
                    userAccount.faxPages = updatedPages;
                    if (userAccount.isNewDay) {
                        userAccount.faxPages = updatedPages + 1;
                    }
                }
                // The new-day flag is cleared and the session saved even when the balance was
                // already zero, and the sticky event lets later subscribers still see the change.
                userAccount.isNewDay = false;
                userAccount.saveToPreferences();
                EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
            }
            return Single.just(order);
        }
        return Single.error((new Exception(context.getString(R.string.error_fax_not_sent))));
    }

    public OrderCreator(String recipientNumber, String numberLabel, String recipientName, Country country, List files, Context context) {
        this.recipientNumber = recipientNumber;
        this.numberLabel = numberLabel;
        this.recipientName = recipientName;
        this.country = country;
        this.files = files;
        this.context = context;
    }
}
