/*
 * Receives the result of sending an order from the document list screen. On success, when a draft
 * exists, it reloads the draft's documents, removes the selected files, deletes the draft and
 * posts a remove event; in every success case it clears the stored draft key, posts an add event
 * and shows a success snackbar before closing the screen four seconds later. On failure it
 * re-enables sending and closes the progress dialog. It then either posts a not-sent event for
 * logged-out service errors 9 and 10, or shows an error snackbar.
 */
package app.activity.tasks;

import common.util.CommonUtils;

import de.pridalin.freefax.R;

import app.backup2.FileUtils;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.activity.SendFaxDocumentListActivity;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.event.FaxDidNotSentEvent;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import com.orhanobut.hawk.Hawk;
import org.greenrobot.eventbus.EventBus;
import java.util.concurrent.TimeUnit;

public class SendOrderObserver implements SingleObserver {

    public final SendFaxDocumentListActivity activity;

    public SendOrderObserver(SendFaxDocumentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        // The single result is the order that was sent; it is announced below as an added order.
        final Order order = (Order) result;

        // Reloading first puts each stored document of the draft into orderDocumentsByPath, keyed
        // by file name, ahead of the removals in the next block.
        if (activity.draftOrder != null) {
            activity.draftOrder.documents = activity.documentRepository.listByOrder(activity.draftOrder);

            List<OrderDocument> docs = activity.draftOrder.documents;
            if (docs != null) {
                for (OrderDocument document : docs) {
                    activity.orderDocumentsByPath.put(document.fileName, document);
                }
            }
        }

        // Without a draft, no files are removed and no remove event is posted; only the stored key
        // is cleared and the add event sent.
        if (activity.draftOrder != null) {
            for (BBFile file : activity.selectedFiles) {
                activity.removeDocument(file);
            }

            // The draft row is deleted, and then a REMOVE event for that same order is posted.
            activity.orderDao.delete(activity.draftOrder);

            FileUtils.postOrderChangeEvent(activity.draftOrder, OrderDidChangeEvent.ChangeType.REMOVE);
        }

        // The key is deleted whether or not a draft was loaded, so the stored draft reference no
        // longer points at an order that was just deleted.
        Hawk.delete("de.pridalin.send_fax.current_draft_order");

        FileUtils.postOrderChangeEvent(order, OrderDidChangeEvent.ChangeType.ADD);

        // UI work is skipped once the activity is finishing, but the data changes above still
        // apply.
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            final String message = activity.getString(R.string.fax_transferred_message);
            BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.SUCCESS, activity, activity.binding.contentLayout);
            // TimeUnit turns 4 seconds into 4000 ms, so the screen closes 4 s after the snackbar
            // appears; with no handler, the screen stays open.
            if (activity.handler != null) {
                activity.handler.postDelayed(new FinishActivityRunnable(SendOrderObserver.this), TimeUnit.SECONDS.toMillis(4));
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Sending is re-enabled and the menu rebuilt so the user can try again.
        activity.sendEnabled = true;
        activity.invalidateOptionsMenu();

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        String message = activity.getString(R.string.error_fax_not_sent);
        int errorCode = -1;
        // For service errors, the message comes from the string resource whose id is the
        // exception's subCode, replacing the generic text.
        if (t instanceof ServiceException) {
            ServiceException e = (ServiceException) t;
            errorCode = e.code;
            int errorResId = e.subCode;
            message = activity.getString(errorResId);

            // A logged-out session with code 9 or 10 is handed off as an event instead, and no log
            // line or snackbar is produced. Logged-in users, or any other code, fall through to
            // the snackbar.
            if (!FaxApplication.instance.session.loggedIn && (errorCode == 9 || errorCode == 10)) {
                EventBus.getDefault().post(new FaxDidNotSentEvent(errorCode, message, activity));
                return;
            }
        }
        CommonUtils.logError("Error sending order: " + t.getMessage());

        // Every error shown here gets an extra line from the draft info string appended.
        message += "\n" + activity.getString(R.string.error_send_order_draft_info_message);
        BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, activity, activity.binding.contentLayout);
    }
}
