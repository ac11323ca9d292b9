/*
 * Shows one fax order passed as a parcelable extra: its recipient, dates, page count, job id,
 * status and documents, with actions on it. onCreate binds every required view, then
 * bindOrderDetails fills the text views and refreshDocuments rebuilds the document lists and
 * adapter. A sticky OrderDidChangeEvent for the same order repeats those two calls. The menu
 * resends, emails the documents, turns image documents into a PDF, downloads the send protocol or
 * cancels an outbox order. Network work runs on the IO scheduler with results on the main thread,
 * bracketed by one shared, non-cancelable progress dialog.
 */
package de.pridalin.freefax.activity;

import common.util.CommonUtils;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import de.pridalin.freefax.R;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.OptionHolder;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.utils.SecurityUtils;

import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.CancelOrderObserver;
import app.activity.tasks.MoreDialogListener;
import app.activity.tasks.PdfWriteObserver;
import app.activity.tasks.ProtocolDownloadMapper;
import app.activity.tasks.StatusInfoClickListener;
import app.adapter.OrderDocumentAdapter;
import app.startup.FaxApplication;
import app.ui.dialog.DividerItemDecoration;
import app.ui.dialog.sheet.SheetItem;
import app.ui.binding.RecyclerPanelHolder;
import app.account.Settings;
import app.account.UserAccount;
import app.webservice.CancelOrderCompletable;
import app.webservice.ImageUploadSubmit;
import app.webservice.RetrofitClient;
import app.webservice.SoapClient;
import app.backup2.FileUtils;
import app.backup2.NetworkUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Order details screen; its menu items carry the ids 0 to 4 that onOptionsItemSelected handles.
 */
public class OrderPreviewActivity extends BaseEventActivity implements ModalBottomSheetDialogFragment.Listener {
    public static final int NO_ID = 0;

    /**
     * Medium date with short time, built in onCreate; bindOrderDetails formats the creation and
     * send dates with it.
     */
    public DateFormat dateFormat;

    public RecyclerPanelHolder binding;

    /**
     * Stays null when the intent has no order extra; then the details stay blank and the
     * order-based menu actions do nothing.
     */
    public Order order;
    /**
     * attachments gets a BBFile for every order document, while documentFiles gets only the
     * images, which are the input of the photos-as-PDF action.
     */
    public List<BBFile> attachments = new ArrayList<>();
    public List<BBFile> documentFiles = new ArrayList<>();
    /**
     * A PDF built earlier from the image documents; menu item 2 reopens it while the file still
     * exists and documentsChanged is false.
     */
    public File downloadedFile;

    public OrderDocumentAdapter adapter;

    /**
     * The document the more-actions sheet acts on; openPdf skips a null value, but the sheet's
     * email option reads its path directly.
     */
    public BBFile previewFile;
    /**
     * True between onPause and onResume.
     */
    public boolean paused = false;

    public ModalBottomSheetDialogFragment.Builder moreActionsSheet;

    public List<OrderStatus> retryableStatuses = Arrays.asList(OrderStatus.RESPONSE_ERROR, OrderStatus.IN_PROGRESS);

    public List<OrderStatus> errorStatuses = Arrays.asList(
            OrderStatus.RESPONSE_ERROR,
            OrderStatus.CONNECTION_ERROR,
            OrderStatus.IN_PROGRESS,
            OrderStatus.IN_QUEUE,
            OrderStatus.UNAVAILABLE,
            OrderStatus.UNKNOWN
    );

    /**
     * Set by refreshDocuments whenever the image list differs from the one before that refresh.
     */
    public boolean documentsChanged = false;

    /**
     * Created lazily by showProgress and reused for every later task.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        final View root = getLayoutInflater().inflate(R.layout.activity_order_preview, null, false);

        // Looks up every view of the layout; the first missing one is reported below
        int viewId = R.id.create_date_text_view;
        // Each lookup first stores its id in viewId, so a break leaves the missing view's id for
        // the exception message. For example, a missing pages_title_text_view produces its
        // resource name after "Missing required view with ID: ".
        bindViews:
        {
            final TextView createDateView = root.findViewById(viewId);
            if (createDateView == null) {
                break bindViews;
            }
            viewId = R.id.create_date_title_text_view;
            final TextView createDateTitleView = root.findViewById(viewId);
            if (createDateTitleView == null) {
                break bindViews;
            }
            viewId = R.id.documents_recycler_view;
            final RecyclerView documentsRecyclerView = root.findViewById(viewId);
            if (documentsRecyclerView == null) {
                break bindViews;
            }
            viewId = R.id.job_id_text_view;
            final TextView jobIdView = root.findViewById(viewId);
            if (jobIdView == null) {
                break bindViews;
            }
            viewId = R.id.job_id_title_text_view;
            final TextView jobIdTitleView = root.findViewById(viewId);
            if (jobIdTitleView == null) {
                break bindViews;
            }
            viewId = R.id.pages_text_view;
            final TextView pagesView = root.findViewById(viewId);
            if (pagesView == null) {
                break bindViews;
            }
            viewId = R.id.pages_title_text_view;
            final TextView pagesTitleView = root.findViewById(viewId);
            if (pagesTitleView == null) {
                break bindViews;
            }
            viewId = R.id.recipient_name_text_view;
            final TextView recipientNameView = root.findViewById(viewId);
            if (recipientNameView == null) {
                break bindViews;
            }
            viewId = R.id.recipient_name_title_text_view;
            final TextView recipientNameTitleView = root.findViewById(viewId);
            if (recipientNameTitleView == null) {
                break bindViews;
            }
            viewId = R.id.recipient_number_text_view;
            final TextView recipientNumberView = root.findViewById(viewId);
            if (recipientNumberView == null) {
                break bindViews;
            }
            viewId = R.id.recipient_number_title_text_view;
            final TextView recipientNumberTitleView = root.findViewById(viewId);
            if (recipientNumberTitleView == null) {
                break bindViews;
            }
            viewId = R.id.send_date_text_view;
            final TextView sendDateView = root.findViewById(viewId);
            if (sendDateView == null) {
                break bindViews;
            }
            viewId = R.id.send_date_title_text_view;
            final TextView sendDateTitleView = root.findViewById(viewId);
            if (sendDateTitleView == null) {
                break bindViews;
            }
            viewId = R.id.send_status_text_view;
            final TextView sendStatusView = root.findViewById(viewId);
            if (sendStatusView == null) {
                break bindViews;
            }
            viewId = R.id.send_status_title_text_view;
            final TextView sendStatusTitleView = root.findViewById(viewId);
            if (sendStatusTitleView == null) {
                break bindViews;
            }
            viewId = R.id.show_status_info_button;
            final ImageButton statusInfoButton = root.findViewById(viewId);
            if (statusInfoButton == null) {
                break bindViews;
            }

            // The layout's root element must be a LinearLayout for this cast.
            final LinearLayout rootLayout = (LinearLayout) root;
            this.binding = new RecyclerPanelHolder(rootLayout, createDateView, createDateTitleView, documentsRecyclerView,
                    jobIdView, jobIdTitleView, pagesView, pagesTitleView, recipientNameView, recipientNameTitleView,
                    recipientNumberView, recipientNumberTitleView, sendDateView, sendDateTitleView, sendStatusView,
                    sendStatusTitleView, statusInfoButton);
            // The content view must be set before setSupportActionBar below, because the
            // activity's findViewById searches only the content view.
            setContentView(rootLayout);

            final ModalBottomSheetDialogFragment.Builder sheetBuilder = new ModalBottomSheetDialogFragment.Builder();
            // The sheet's options come from the order_preview_more_actions menu resource;
            // onOptionSelected compares the item ids it reports.
            sheetBuilder.options.add(new OptionHolder(R.menu.order_preview_more_actions, null));
            this.moreActionsSheet = sheetBuilder;

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            final Intent activityIntent = getIntent();
            final Bundle extras = activityIntent.getExtras();
            // Without the extra, order stays null, and bindOrderDetails leaves every view
            // unchanged.
            if (extras != null && extras.containsKey("de.pridalin.order_preview.order")) {
                order = (Order) extras.getParcelable("de.pridalin.order_preview.order");
            }

            setTitle("");

            this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.binding.recyclerView.setHasFixedSize(true);

            final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
            this.binding.recyclerView.addItemDecoration(dividerItemDecoration);
            // Hidden until refreshDocuments finds at least one document.
            this.binding.recyclerView.setVisibility(View.GONE);
            this.binding.closeButton.setOnClickListener(new StatusInfoClickListener(OrderPreviewActivity.this));

            // Details first, then documents; onOrderDidChange runs both again in the same order.
            bindOrderDetails();
            refreshDocuments();
            // The return skips the throw, which is reached only through a break.
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    /**
     * Only the first recipient is shown, and a null name becomes an empty string. Null dates show
     * empty. A page count or job id of zero or less also shows empty: pageCount 3 shows "3",
     * pageCount 0 shows "".
     */
    public final void bindOrderDetails() {
        if (order != null) {
            if (order.recipients != null && order.recipients.size() > 0) {
                final Recipient recipient = order.recipients.get(0);
                this.binding.emptyView.setText(recipient.name != null ? recipient.name : "");
                this.binding.hintView.setText(recipient.number);
            }
            this.binding.titleView.setText(order.createdDate != null ? dateFormat.format(order.createdDate) : "");
            this.binding.countView.setText(order.sentDate != null ? dateFormat.format(order.sentDate) : "");
            this.binding.footerView.setText(order.pageCount > 0 ? String.valueOf(order.pageCount) : "");
            this.binding.subtitleView.setText(order.jobId > 0 ? String.valueOf(order.jobId) : "");
            this.binding.timeView.setText(OrderStatus.getStatusText(this, order.status));
        }
    }

    public final void refreshDocuments() {

        // The previous image list is copied before clearing, so the comparison below can tell
        // whether the PDF input changed.
        final List<BBFile> oldFiles = new ArrayList<>(documentFiles);
        attachments.clear();
        documentFiles.clear();

        if (order != null && order.documents != null) {
            for (final OrderDocument orderDocument : order.documents) {
                final BBFile bbFile = new BBFile(orderDocument.fileName);
                attachments.add(bbFile);
                // Every document lands in attachments, but only images also land in documentFiles.
                if (bbFile.isImage()) {
                    documentFiles.add(bbFile);
                }
            }
        }

        // List equality compares elements in order, so the same images in a different order also
        // count as changed.
        documentsChanged = !oldFiles.equals(documentFiles);

        if (attachments != null && attachments.size() > 0) {
            this.binding.recyclerView.setVisibility(View.VISIBLE);
            // An adapter already attached is reused: it gets the new list and a full refresh, and
            // keeps the listener set when it was created.
            this.adapter = (OrderDocumentAdapter) this.binding.recyclerView.getAdapter();
            if (this.adapter == null) {
                this.adapter = new OrderDocumentAdapter(this, attachments);
                this.adapter.listener = new MoreDialogListener(this);
                this.binding.recyclerView.setAdapter(this.adapter);
            } else {
                this.adapter.files = attachments;
                this.adapter.notifyDataSetChanged();
            }
        } else {
            // With no documents, the list is hidden rather than shown empty.
            this.binding.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed is dismissed so its window does
        // not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Drops the sheet builder, the adapter's listener and the recycler's adapter and layout
        // manager so none of them keeps referring to this activity.
        this.moreActionsSheet = null;
        if (this.adapter != null) {
            this.adapter.listener = null;
            this.adapter = null;
        }
        this.binding.closeButton.setOnClickListener(null);
        this.binding.recyclerView.setLayoutManager(null);
        this.binding.recyclerView.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 0 resends. A draft passes the whole order to SendFaxActivity; any other box passes
        // a fresh list of the order's documents. An order without documents starts the screen with
        // neither extra.
        if (item.getItemId() == 0) {
            if (order != null) {
                final Intent intent = new Intent(this, SendFaxActivity.class);
                if (order.boxType == ActivityBoxType.DRAFTS) {
                    intent.putExtra("de.pridalin.send.order", order);
                } else if (order.documents != null) {
                    final ArrayList<BBFile> documents = new ArrayList<>();
                    for (final OrderDocument od : order.documents) {
                        documents.add(new BBFile(od.fileName));
                    }
                    if (documents.size() > 0) {
                        intent.putExtra("de.pridalin.send.documents", documents);
                    }
                }

                startActivity(intent);
            }

            return true;
        } else if (item.getItemId() == 1) {
            // Item 1 emails every attachment, image or not, through a chooser.
            final String title = getString(R.string.send_email_chooser_title);
            final String text = getString(R.string.send_email_default_body_text);
            final ArrayList<String> paths = new ArrayList<>();
            for (final BBFile file : this.attachments) {
                paths.add(file.path);
            }
            FileUtils.sendEmail(this, title, null, text, paths, null);

            return true;
        } else if (item.getItemId() == 2) {

            // Only image documents count here; with none, the item does nothing but is still
            // reported as handled.
            if (documentFiles != null && documentFiles.size() > 0) {

                // The last PDF is reused when the image list has not changed since it was made and
                // the file still exists; otherwise the images are uploaded again.
                if (!this.documentsChanged && downloadedFile != null && downloadedFile.exists()) {
                    FileUtils.openFileWithExternalApp(this, this.downloadedFile.getAbsolutePath());
                } else {

                    showProgress(getString(R.string.please_wait));

                    RetrofitClient client = RetrofitClient.instance;
                    ImageUploadSubmit imageUploadSubmit = new ImageUploadSubmit(client, documentFiles);

                    // PdfWriteObserver receives the upload result on the main thread.
                    Single.create(imageUploadSubmit)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PdfWriteObserver(this));
                }
            }

            return true;
        } else if (item.getItemId() == 3) {

            downloadProtocol();

            return true;
        } else if (item.getItemId() == 4) {

            // Checked first, so when offline the user only sees the snackbar, even for an order
            // without a job id.
            if (!NetworkUtils.online) {
                BBSnackbar.showSnackbar(this.getString(R.string.no_internet_connection), BBSnackbar.TYPE.INFO, this, null);
                return true;
            }

            // Only an order with a job id above zero can be cancelled; the call sends the
            // session's account number and password, and CancelOrderObserver gets the outcome on
            // the main thread.
            if (order != null && order.jobId > 0) {

                showProgress(getString(R.string.cancel_order_progress_message));

                FaxApplication app = FaxApplication.instance;
                UserAccount account = app.session;
                SoapClient soapClient = app.soapClient;
                CancelOrderCompletable cancelObservable = new CancelOrderCompletable(
                        soapClient,
                        account.accountNr,
                        account.pass,
                        order.jobId
                );
                Completable.create(cancelObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelOrderObserver(this));
            }

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One dialog serves every task. A null message keeps the text from the previous call, and
     * setCancelable(false) stops Back from closing the dialog while work runs.
     */
    public final void showProgress(String message) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
        }

        if (message != null) {
            this.progressDialog.setMessage(message);
        }

        this.progressDialog.show();
    }

    /**
     * Static so observers holding the activity can close the dialog; does nothing when no dialog
     * is showing.
     */
    public static void dismissProgress(OrderPreviewActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        this.paused = true;
    }

    /**
     * Sticky with main-thread delivery: the latest event posted before registration is still
     * delivered, and views update on the UI thread. Events for another order are ignored; a match
     * replaces the stored order with the event's instance so changed fields show.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrderDidChange(final OrderDidChangeEvent event) {
        final Order order = event.getOrder();
        if (order != null && order.equals(this.order)) {
            this.order = order;
            bindOrderDetails();
            refreshDocuments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.paused = false;
    }

    @Override
    public void onOptionSelected(final String tag, final SheetItem transactionInfo) {
        // The sheet's show item opens previewFile through openPdf; its email item mails only
        // previewFile, whereas menu item 1 mails every attachment.
        if (transactionInfo.itemId == R.id.menu_show_action) {
            openPdf();
        } else if (transactionInfo.itemId == R.id.menu_send_by_email_action) {
            final String title = getString(R.string.send_email_chooser_title);
            final String text = getString(R.string.send_email_default_body_text);
            final ArrayList<String> paths = new ArrayList<>();
            paths.add(this.previewFile.path);
            FileUtils.sendEmail(this, title, null, text, paths, null);
        }

    }

    /**
     * Without read permission it asks with code 7335 and stops; a grant calls openPdf again, which
     * then opens previewFile if one is set.
     */
    public final void openPdf() {
        if (FileUtils.hasReadStoragePermission(this)) {
            if (this.previewFile != null) {
                FileUtils.openFileWithExternalApp(this, this.previewFile.path);
            }
        } else {
            FileUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 7335);
        }
    }

    // Request code 7334 belongs to the protocol download, 7335 to opening a document
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // An empty grantResults does nothing; a grant reruns the action that asked, and a denial
        // ends it without a message.
        if (requestCode == 7334 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadProtocol();
            }
        } else if (requestCode == 7335 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPdf();
            }
        }
    }

    /**
     * Returns early when offline (with a snackbar), when write permission is missing below API 33
     * (with a permission prompt), and without a message when the order has no positive job id or
     * no output directory is available.
     */
    public final void downloadProtocol() {
        final boolean connected = NetworkUtils.online;
        if (!connected) {
            BBSnackbar.showSnackbar(this.getString(R.string.no_internet_connection), BBSnackbar.TYPE.INFO, this, null);
            return;
        }

        // The request uses code 7334, and its grant calls this method again from the start.
        if (Build.VERSION.SDK_INT < 33) {
            final boolean isGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                FileUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 7334);
                return;
            }
        }

        if (order == null || order.jobId <= 0) {
            return;
        }

        final File outputDir = FileUtils.getOrCreateDirectory(this, "Documents/Order-Protocols", false);
        if (outputDir == null) {
            return;
        }
        // For example, jobId 4711 gives protocol-4711.pdf in Documents/Order-Protocols.
        final File outputFile = new File(outputDir, "protocol-" + order.jobId + ".pdf");

        // A protocol already saved under that name is opened without a new download.
        if (outputFile.exists()) {
            FileUtils.openFileWithExternalApp(this, outputFile.getAbsolutePath());
        } else {
            showProgress(getString(R.string.please_wait));

            // The order is held in a local so that onOrderDidChange replacing the field cannot
            // affect the running request.
            final Order current = order;
            // Locale.US keeps the lowercasing independent of the device locale, where some
            // languages case letters differently.
            final String language = Settings.instance.language.toLowerCase(Locale.US);
            CommonUtils.logInfo("Start getting send protocol from the server.");

            // Year of the send date, else of the creation date, else the current year
            final Date protocolDate = current.sentDate != null ? current.sentDate : current.createdDate;
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            if (protocolDate != null) {
                calendar.setTime(protocolDate);
                year = calendar.get(Calendar.YEAR);
            }

            final ArrayList<String> acceptedTypes = new ArrayList<>();
            acceptedTypes.add("application/pdf");

            final UserAccount account = FaxApplication.instance.session;
            final String apiUrl = RetrofitClient.baseUrl + "v1/";
            // The path ends with the job id and year; logged-out users also get the freefax
            // segment and RetrofitClient.freefaxSuffix as a last path part.
            final String protocolUrl = (!account.loggedIn ? apiUrl + "freefax/" : apiUrl)
                    + SecurityUtils.instance.xorDecode("") + current.jobId + "/" + year;
            final Uri.Builder builder = Uri.parse(!account.loggedIn ? protocolUrl + "/" + RetrofitClient.freefaxSuffix : protocolUrl)
                    .buildUpon();
            // appendQueryParameter percent-encodes each value, so a time zone id such as
            // Europe/Berlin keeps its slash intact.
            builder.appendQueryParameter("timezone", TimeZone.getDefault().getID());
            builder.appendQueryParameter("lang", language);
            // When logged in, the account number and password are sent only when both are set.
            // When logged out, the first recipient's number is sent instead, and with no
            // recipients none of these parameters is added.
            if (account.loggedIn) {
                if (account.accountNr != null && account.pass != null) {
                    builder.appendQueryParameter("accountNumber", account.accountNr);
                    builder.appendQueryParameter("password", account.pass);
                }
            } else if (current.recipients != null && current.recipients.size() > 0) {
                builder.appendQueryParameter("recipient", current.recipients.get(0).number);
            }

            // Only application/pdf responses are accepted; ProtocolDownloadMapper receives
            // outputFile as its target, and both steps run on the IO scheduler.
            FileUtils.createStreamObservable(builder.build().toString(), acceptedTypes, false)
                    .flatMap(new ProtocolDownloadMapper(outputFile))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<File>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            OrderPreviewActivity.dismissProgress(OrderPreviewActivity.this);

                            // Success alone is not enough: a null or missing file still shows the
                            // download error.
                            if (file != null && file.exists()) {
                                FileUtils.openFileWithExternalApp(OrderPreviewActivity.this, outputFile.getAbsolutePath());
                            } else {
                                BBSnackbar.showSnackbar(OrderPreviewActivity.this.getString(R.string.error_download_sent_order_protocol), BBSnackbar.TYPE.ERROR, OrderPreviewActivity.this, null);
                            }

                        }

                        @Override
                        public void onError(Throwable error) {
                            // Any error closes the dialog and shows the same snackbar as a missing
                            // file.
                            OrderPreviewActivity.dismissProgress(OrderPreviewActivity.this);
                            BBSnackbar.showSnackbar(OrderPreviewActivity.this.getString(R.string.error_download_sent_order_protocol), BBSnackbar.TYPE.ERROR, OrderPreviewActivity.this, null);
                        }
                    });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are added in code with ids equal to their positions; cancel is visible only
        // when the order is in the outbox at the moment the menu is built.
        menu.add(0, 0, 0, R.string.resend);
        menu.add(0, 1, 1, R.string.email_all_documents);
        menu.add(0, 2, 2, R.string.photos_as_pdf);
        menu.add(0, 3, 3, R.string.download_protocol);
        menu.add(0, 4, 4, R.string.cancel_order).setVisible(order != null && order.boxType == ActivityBoxType.OUTBOX);
        return super.onCreateOptionsMenu(menu);
    }
}
