/*
 * Builds and sends a fax from a draft order. The activity collects the recipient, cover, send
 * date, documents and an optional draft order from the intent extras, then loads, reuses or
 * creates a draft `Order` whose id is remembered in Hawk. Three structures must move together:
 * `selectedFiles` (what the list shows and what gets sent), `draftOrder.documents` (what is
 * persisted), and `orderDocumentsByPath` (the link between them). That is why
 * `addDocumentsToOrder` or `removeDocument` run beside each list change, followed by `updateState`
 * and `updateList`. `updateState` enforces a limit of three documents in which all images together
 * take one slot, tracked by `pdfCount`, and it also applies a page allowance for logged-out users.
 * `generateFaxCover` draws one of six cover layouts into an A4 PDF and puts it first. The send
 * action turns text files into PDFs, hands images to an upload-and-map chain, and reports through
 * `SendOrderObserver` on the main thread.
 */
package de.pridalin.faxdelib.activity;

import common.util.CommonUtils;

import support.SoapPropertyHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.elvishew.xlog.XLog;
import com.orhanobut.hawk.Hawk;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.model.FaxCover;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import app.R;
import app.activity.tasks.SwipeToDeleteCallback;
import app.activity.tasks.SendOrderObserver;
import app.activity.tasks.CancelClickListener;
import app.activity.tasks.DocumentListClickListener;
import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.DeleteSelectedFilesClickListener;
import app.adapter.OrderDocumentAdapter;
import app.ui.binding.FabListHolder;
import app.ui.binding.RecyclerEmptyHolder;
import app.backup.OrderDao;
import app.backup.OrderDocumentDao;
import app.backup.RecipientDao;
import app.account.Settings;
import app.account.UserAccount;
import app.startup.FaxApplication;
import app.ui.dialog.DividerItemDecoration;
import app.ui.dialog.sheet.SheetItem;
import app.webservice.ImageUploadSubmit;
import app.webservice.RetrofitClient;
import app.backup2.FileUtils;
import app.backup2.FaxSender;
import app.backup2.FileImporter;
import app.backup2.IntPair;
import app.backup2.PdfTextWriter;
import app.backup2.PhotosPdfMapper;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Receives imported files through `FileImporter.ImporterCallback.onFilesSelected` and bottom-sheet
 * choices through `onOptionSelected`, which it forwards to the importer.
 */
public class SendFaxDocumentListActivity extends BaseEventActivity implements FileImporter.ImporterCallback,
		ModalBottomSheetDialogFragment.Listener {
	public static final int defaultRequestCode = 0;

	/**
	 * Built by hand in `onCreate` from the inflated layout; `contentLayout` is the anchor used for
	 * error snackbars.
	 */
	public FabListHolder binding;

	/**
	 * Both the adapter's data and the list that gets sent. `onFilesSelected` replaces it with a
	 * deduplicated copy, so `updateList` assigns the current reference to the adapter each time.
	 */
	public ArrayList<BBFile> selectedFiles = new ArrayList<>();

	/**
	 * Keys are the path a file had when it was added, which can be its path before it was moved
	 * into the orders directory. That lets `removeDocument` find the record from the `BBFile`
	 * shown in the list.
	 */
	public HashMap<String, OrderDocument> orderDocumentsByPath = new HashMap<>();
	/**
	 * Counts the image files in `selectedFiles`. All images share one of the three document slots,
	 * so the limit checks subtract this count and add one slot back when it is positive.
	 */
	public int pdfCount = 0;

	/**
	 * Stays null when no recipient number was passed or when inserting a new draft fails; every
	 * persistence step checks for null and skips.
	 */
	public Order draftOrder;
	public OrderDao orderDao = FaxApplication.instance.getDatabase().orders;
	public OrderDocumentDao documentRepository = FaxApplication.instance.getDatabase().orderDocuments;
	public RecipientDao recipientRepository = FaxApplication.instance.getDatabase().recipients;

	public ArrayList<BBFile> documents;

	public ProgressDialog progressDialog;
	/**
	 * Read by `onPrepareOptionsMenu` to enable and tint the send icon; set by `updateState` and
	 * cleared while a send is running.
	 */
	public boolean sendEnabled = false;
	public String recipientNumber;
	public String recipientNumberLabel;
	public String recipientName;
	public Country recipientCountry;
	public Calendar sendDate;
	/**
	 * Set to false when the caller supplies the draft order, so removing a document then never
	 * deletes files on disk.
	 */
	public boolean shouldDeleteFiles = true;
	public FaxCover faxCover;

	public Paint linePaint = new Paint();
	public Paint fillPaint = new Paint();

	public ActionMode actionMode;
	public OrderDocumentAdapter adapter;
	/**
	 * The text document currently open in `MessageActivity`; the result with request code 4842
	 * writes the edited text back to it.
	 */
	public BBFile editedFile;

	public FileImporter documentsImporter;
	public FaxSender orderSubmitter;
	/**
	 * Its pending callbacks are removed and the field is set to null in `onDestroy`.
	 */
	public Handler handler = new Handler();

	public ActionModeCallback actionModeCallback = new ActionModeCallback();
	/**
	 * Limits the delete tip to one showing per activity instance, on top of the Hawk counter that
	 * caps it across launches.
	 */
	public boolean deleteTipShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The importer reports back through this activity as its callback, so every import route
		// ends in `onFilesSelected` and its limit checks.
		documentsImporter = new FileImporter(this, getString(R.string.fax_documents_importer_menu_title), DocumentsListType.FAX);
		documentsImporter.callback = this;
		orderSubmitter = new FaxSender();

		View rootView = getLayoutInflater().inflate(R.layout.activity_send_fax_document_list, null, false);

		// `missingRootViewId` tracks which lookup ran last. If the fab is missing, the id stays
		// `R.id.fab` and `contentView` stays null, so the exception names the view that was
		// actually absent.
		int missingRootViewId = R.id.fab;
		FloatingActionButton fab = rootView.findViewById(missingRootViewId);
		View contentView = null;
		if (fab != null) {
			missingRootViewId = R.id.send_fax_documents_content;
			contentView = rootView.findViewById(missingRootViewId);
		}
		if (contentView == null) {
			String resourceName = rootView.getResources().getResourceName(missingRootViewId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		// Same pattern one level down: the id held when `emptyTextView` is null is the id whose
		// lookup failed.
		int missingContentViewId = R.id.documents_recycler_view;
		RecyclerView recyclerView = contentView.findViewById(missingContentViewId);
		AppCompatTextView emptyTextView = null;
		if (recyclerView != null) {
			missingContentViewId = R.id.empty_list_text_view;
			emptyTextView = contentView.findViewById(missingContentViewId);
		}
		if (emptyTextView == null) {
			String resourceName = contentView.getResources().getResourceName(missingContentViewId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		// The layout root must be a `CoordinatorLayout` and the content view a `RelativeLayout`;
		// otherwise these casts throw.
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
		RecyclerEmptyHolder listHolder = new RecyclerEmptyHolder((RelativeLayout) contentView, recyclerView, emptyTextView);
		binding = new FabListHolder(coordinatorLayout, fab, coordinatorLayout, listHolder);
		setContentView(coordinatorLayout);

		Toolbar toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		final Bundle intentExtras = getIntent().getExtras();
		// Each extra is optional. A missing key leaves its field null, and the send action then
		// refuses to send without number, country and date.
		if (intentExtras != null) {
			if (intentExtras.containsKey("de.pridalin.send.recipient_number")) {
				recipientNumber = intentExtras.getString("de.pridalin.send.recipient_number");
			}

			if (intentExtras.containsKey("de.pridalin.send.recipient_number_label")) {
				recipientNumberLabel = intentExtras.getString("de.pridalin.send.recipient_number_label");
			}

			if (intentExtras.containsKey("de.pridalin.send.recipient_name")) {
				recipientName = intentExtras.getString("de.pridalin.send.recipient_name");
			}

			if (intentExtras.containsKey("de.pridalin.send.recipient_country")) {
				recipientCountry = intentExtras.getParcelable("de.pridalin.send.recipient_country");
			}

			if (intentExtras.containsKey("de.pridalin.send.fax_cover")) {
				faxCover = intentExtras.getParcelable("de.pridalin.send.fax_cover");
				if (faxCover != null) {
					// `generateFaxCover` draws nothing without a context, so a parcelled cover
					// that arrives without one gets the application context. The locale always
					// comes from the current settings.
					if (faxCover.context == null) {
						faxCover.context = getApplicationContext();
					}
					faxCover.locale = Settings.instance.getLocale();
				}
			}

			if (intentExtras.containsKey("de.pridalin.send.send_date")) {
				sendDate = (Calendar) intentExtras.getSerializable("de.pridalin.send.send_date");
			}

			if (intentExtras.containsKey("de.pridalin.send.documents")) {
				documents = intentExtras.getParcelableArrayList("de.pridalin.send.documents");
			}

			if (intentExtras.containsKey("de.pridalin.send.draft_order")) {
				draftOrder = intentExtras.getParcelable("de.pridalin.send.draft_order");
			}
		}

		binding.listHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.listHolder.recyclerView.setHasFixedSize(true);
		final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		binding.listHolder.recyclerView.addItemDecoration(dividerItemDecoration);
		// Hidden until `updateList` finds at least one file; the empty text is shown instead.
		binding.listHolder.recyclerView.setVisibility(View.GONE);

		final SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this, 3, 4);
		final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
		itemTouchHelper.attachToRecyclerView(binding.listHolder.recyclerView);

		binding.fab.setOnClickListener(new DocumentListClickListener(this));

		// Runs before any file is loaded so the send action starts disabled and the fab reflects
		// an empty list.
		updateState();

		boolean createDraftOrder = false;

		// A draft order is only read, created or updated when a recipient number was passed.
		if (!TextUtils.isEmpty(recipientNumber)) {
			if (draftOrder == null) {
				// Hawk keeps the id of the draft saved on an earlier visit, with -1 meaning none,
				// so reopening the screen reuses that draft instead of creating another.
				final long savedDraftOrderId = Hawk.get("de.pridalin.send_fax.current_draft_order", -1L).longValue();
				Order savedDraftOrder = null;
				// Only ids above -1 are looked up, and the guard below throws unless the id is
				// positive.
				if (savedDraftOrderId > -1L) {
					SQLiteDatabase readableDatabase = orderDao.dbHelper.getReadableDatabase();
					if (readableDatabase == null || !readableDatabase.isOpen()) {
						throw new SQLException("Database is null or is not opened.");
					}
					if (savedDraftOrderId <= 0L) {
						throw new IllegalArgumentException("Order id must be positive number.");
					}
					String[] selectionArgs = {String.valueOf(savedDraftOrderId)};
					Cursor cursor = readableDatabase.query("orders", orderDao.columns, "_id=?", selectionArgs, null, null,
							null);
					// The cursor is closed on both paths. When no row matches, `savedDraftOrder`
					// stays null and a fresh draft is built below.
					if (cursor != null && cursor.moveToFirst()) {
						savedDraftOrder = orderDao.fromCursor(cursor);
						cursor.close();
					} else if (cursor != null) {
						cursor.close();
					}
				}

				if (savedDraftOrder == null) {
					// A new draft is only built in memory here; it is inserted after its status,
					// box type and recipient are set.
					draftOrder = new Order();
					draftOrder.type = OrderType.FAX;
					draftOrder.createdDate = new Date();
					draftOrder.userId = FileUtils.getUserId();

					createDraftOrder = true;
				} else {
					draftOrder = savedDraftOrder;
					// Loading the stored documents fills `selectedFiles` and
					// `orderDocumentsByPath` from the saved draft.
					loadOrderDocuments();
				}
			} else {
				// A draft passed in by the caller keeps its files on disk when documents are
				// removed from it.
				shouldDeleteFiles = false;
				loadOrderDocuments();
			}

			// New, reloaded and passed-in drafts all end up in the drafts box with draft status.
			// The recipient list is replaced by the single recipient saved from the extras.
			if (draftOrder != null) {
				draftOrder.boxType = ActivityBoxType.DRAFTS;
				draftOrder.status = OrderStatus.DRAFT;

				Recipient recipient = recipientRepository.save(recipientNumber,
						recipientNumberLabel, recipientName, recipientCountry, OrderType.FAX);
				draftOrder.recipients = Collections.singletonList(recipient);

				if (createDraftOrder) {
					try {
						// The new order's id is stored in Hawk only after a successful insert. If
						// the insert throws, `draftOrder` becomes null and the later document
						// operations skip persistence.
						orderDao.insert(draftOrder);
						FileUtils.postOrderChangeEvent(draftOrder, OrderDidChangeEvent.ChangeType.ADD);

						Hawk.put("de.pridalin.send_fax.current_draft_order", draftOrder.orderId);
					} catch (Exception e) {
						draftOrder = null;
						XLog.e("Error creating draft order.", e);
					}
				} else {
					try {
						orderDao.update(draftOrder);
						FileUtils.postOrderChangeEvent(draftOrder, OrderDidChangeEvent.ChangeType.UPDATE);
					} catch (Exception e) {
						XLog.e("Error updating draft order.", e);
					}
				}
			}
		}

		// Intent documents are persisted first, while `containsFile` still sees the list without
		// them, and only then added to `selectedFiles`. Images among them raise `pdfCount`.
		if (documents != null) {
			addDocumentsToOrder(documents, false);

			for (BBFile file : documents) {
				if (!containsFile(file)) {
					selectedFiles.add(file);
					if (file.isImage()) {
						pdfCount++;
					}
				}
			}

			updateState();
		}

		// Runs after the documents are loaded so the cover can replace any earlier cover and be
		// inserted at position 0.
		generateFaxCover();

		updateList();

		// With nothing to send, the import options sheet opens straight away.
		if (selectedFiles.size() == 0) {
			documentsImporter.showOptionsSheet();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.send, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismissing a showing dialog here keeps it from outliving the window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		handler.removeCallbacksAndMessages(null);
		handler = null;

		// The importer is released and set to null; `onActivityResult` and `onOptionSelected`
		// check for null before using it.
		documentsImporter.release();
		documentsImporter = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each importer request code is routed to its matching importer handler, and only for
		// `RESULT_OK`. Codes this activity does not handle fall through to the superclass.
		if (requestCode == 4527) {
			if (resultCode == Activity.RESULT_OK) {
				if (documentsImporter != null) {
					documentsImporter.handleOpenDocumentResult(data);
				}
			}
		} else if (requestCode == 9384) {
			if (resultCode == Activity.RESULT_OK) {
				if (documentsImporter != null) {
					documentsImporter.handleSelectedFiles(data);
				}
			}
		} else if (requestCode == 2287) {
			if (resultCode == Activity.RESULT_OK) {
				if (documentsImporter != null) {
					documentsImporter.handlePhotoResult(data);
				}
			}
		} else if (requestCode == 1745) {
			if (resultCode == Activity.RESULT_OK) {
				if (documentsImporter != null) {
					documentsImporter.handleProcessedImage(data);
				}
			}
		} else if (requestCode == 5484) {
			if (resultCode == Activity.RESULT_OK) {
				if (documentsImporter != null) {
					// A newly written message is saved as a text file and handed to the importer's callback.
					if (data != null && data.hasExtra("de.pridalin.message.message")) {
						final String message = data.getStringExtra("de.pridalin.message.message");
						if (!TextUtils.isEmpty(message)) {
							Activity importerActivity = documentsImporter.activity;
							if (importerActivity != null && !importerActivity.isFinishing() && !documentsImporter.activity.isDestroyed()) {
								// The cache file gets a generated name, so each written message
								// becomes a separate document that passes through the same limit
								// checks as any other import.
								final File messageFile = FileUtils.createCacheFile(documentsImporter.activity, "message", "txt");
								try {
									FileUtils.writeStringToFile(message, messageFile);
									final BBFile messageBBFile = new BBFile(messageFile.getAbsolutePath());
									if (documentsImporter.callback != null) {
										ArrayList<BBFile> files = new ArrayList<>();
										files.add(messageBBFile);
										documentsImporter.callback.onFilesSelected(files, false);
									}
								} catch (Exception e) {
									XLog.e("Saving written message to the file failed.", e);
									FileImporter.ImporterCallback callback = documentsImporter.callback;
									if (callback != null) {
										callback.showError(documentsImporter.activity.getString(R.string.error_save_message));
									}
								}
							}
						}
					}
				}
			}
		} else if (requestCode == 4842) {
			// Result of editing a text document opened from the list.
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("de.pridalin.message.message")) {
					final String message = data.getStringExtra("de.pridalin.message.message");
					if (!TextUtils.isEmpty(message) && editedFile != null) {
						try {
							// A file that came in through the intent is not overwritten. Its
							// edited text goes to a new cache file, the old entry is removed from
							// both the order and the list, and the new file is appended at the
							// end.
							if (documents != null && documents.contains(editedFile)) {
								final File newFile = FileUtils.createCacheFile(this, "message", "txt");
								FileUtils.writeStringToFile(message, newFile);
								removeDocument(editedFile);
								selectedFiles.remove(editedFile);

								final BBFile newBBFile = new BBFile(newFile.getAbsolutePath());

								ArrayList<BBFile> files = new ArrayList<>();
								files.add(newBBFile);
								addDocumentsToOrder(files, false);
								selectedFiles.add(newBBFile);
								updateState();
								updateList();
							} else {
								// Other text files are overwritten in place. If the file lives
								// outside the orders directory, the copy the order holds is
								// replaced by deleting it and copying the edited file over it.
								FileUtils.writeStringToFile(message, editedFile.file);
								if (!FileUtils.isInOrdersDirectory(this, editedFile.file)) {
									if (orderDocumentsByPath.containsKey(editedFile.path)) {
										OrderDocument document = orderDocumentsByPath.get(editedFile.path);
										if (document != null) {
											File internalFile = new File(document.fileName);
											if (internalFile.exists()) {
												if (internalFile.delete()) {
													FileUtils.copyFile(editedFile.file, internalFile);
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {
							XLog.e("Error editing text file.", e);
							BBSnackbar.showSnackbar(getString(R.string.error_save_message), BBSnackbar.TYPE.ERROR, this, binding.contentLayout);
						}
					}
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The first item in `R.menu.send` is the send action. The icon is mutated so the tint does
		// not spread to other users of the same drawable: white when enabled, and white at alpha
		// 75 of 255 (about 30%) when disabled.
		final MenuItem menuItem = menu.getItem(0);
		final Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_menu_send);
		if (drawable != null) {
			Drawable wrapDrawable = drawable.mutate();
			wrapDrawable.setColorFilter(sendEnabled ? Color.WHITE : Color.argb(75, 255, 255, 255), PorterDuff.Mode.SRC_IN);
			menuItem.setIcon(wrapDrawable);
		}

		menuItem.setEnabled(sendEnabled);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_send_action) {
			// Without a recipient number, a country and a send date, the click is consumed and
			// nothing is sent.
			if (!TextUtils.isEmpty(recipientNumber) && recipientCountry != null && sendDate != null) {
				// Disabling send and redrawing the menu prevents a second submission while this
				// one runs.
				sendEnabled = false;
				invalidateOptionsMenu();

				final String progressMessage = getString(R.string.send_order_progress_message);
				// A single non-cancelable indeterminate dialog is created once and reused for
				// later sends.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
				}

				if (progressMessage != null) {
					progressDialog.setMessage(progressMessage);
				}
				progressDialog.show();

				final FaxSender sender = orderSubmitter;
				// `files` is the live `selectedFiles` list; it is passed on as the full set, while
				// `documentsToSend` holds what is actually transmitted.
				final List<BBFile> files = selectedFiles;
				final Date sendTime = sendDate.getTime();

				// Images and text messages are converted to PDF before sending; the rest is sent as is.
				ArrayList<BBFile> documentsToSend = new ArrayList<>(files);
				ArrayList<BBFile> imageFiles = new ArrayList<>();
				ArrayList<BBFile> textFiles = new ArrayList<>();
				// The image check comes first, so a file is never counted as both kinds. Text
				// files qualify only with a `txt` extension.
				for (BBFile file : files) {
					if (FileUtils.isImageFile(file.path)) {
						imageFiles.add(file);
						continue;
					}
					if (FileUtils.isTextFile(file.path) && FileUtils.getFileExtension(file.path).equalsIgnoreCase("txt")) {
						textFiles.add(file);
					}
				}
				// What remains in `documentsToSend` after these removals is every document that is
				// neither an image nor a `txt` text file.
				documentsToSend.removeAll(imageFiles);
				documentsToSend.removeAll(textFiles);

				Single sendSingle = null;
				// Each text file becomes a new cached PDF. A file whose `writePdf` returns false,
				// or whose text reads as null, adds nothing to `documentsToSend`.
				for (BBFile textFile : textFiles) {
					final File pdfFile = FileUtils.createCacheFile(this, "message", "pdf");
					try {
						final String text = FileUtils.readTextFile(textFile.file);
						if (text != null && new PdfTextWriter(text).writePdf(this, pdfFile)) {
							documentsToSend.add(new BBFile(pdfFile.getAbsolutePath()));
						}
					} catch (IOException e) {
						// A read failure stops the loop and replaces the whole send with an error
						// `Single`, so the observer reports the fax as not sent.
						XLog.e("Failed reading text file content to send as a fax.", e);
						Exception error = new Exception(getString(R.string.error_fax_not_sent));
						sendSingle = Single.error(error);
						break;
					}
				}

				if (sendSingle == null) {
					// When images are present, `ImageUploadSubmit` becomes the source of a
					// `Single` and `PhotosPdfMapper` flat-maps its result into the send with the
					// remaining documents. Otherwise the sender is called directly.
					if (imageFiles.size() > 0) {
						ImageUploadSubmit imageProcessing = new ImageUploadSubmit(RetrofitClient.instance, imageFiles);
						sendSingle = new SingleCreate<>(imageProcessing).flatMap(new PhotosPdfMapper(sender, this, documentsToSend, files,
								recipientNumber, recipientName, recipientCountry, recipientNumberLabel, sendTime));
					} else {
						sendSingle = sender.send(this, files, documentsToSend, recipientNumber, recipientName,
								recipientCountry, recipientNumberLabel, sendTime);
					}
				}

				// The conversion and network work runs on the IO scheduler, and
				// `SendOrderObserver` receives the outcome on the main thread, where it can touch
				// the UI.
				sendSingle.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SendOrderObserver(this));

				return true;
			}
			return true;
		} else if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void updateList() {
		// Shows the list whenever at least one file is selected. The adapter is created and wired
		// once, and later calls only swap in the current `selectedFiles` reference and refresh.
		if (selectedFiles.size() > 0) {
			binding.listHolder.recyclerView.setVisibility(View.VISIBLE);
			binding.listHolder.emptyTextView.setVisibility(View.GONE);

			adapter = (OrderDocumentAdapter) binding.listHolder.recyclerView.getAdapter();
			if (adapter == null) {
				adapter = new OrderDocumentAdapter(this, selectedFiles);

				adapter.listener = new OrderDocumentAdapter.OrderItemListener() {
					@Override
					public void onItemClick(View v, int position) {
						// While the contextual action mode is active, a tap toggles selection
						// instead of opening the file.
						if (actionMode != null) {
							updateSelection(SendFaxDocumentListActivity.this, position);
						} else {
							final BBFile item = adapter.getFileAt(position);
							if (item != null) {
								final String extension = FileUtils.getFileExtension(item.path);
								// `txt` text files open in `MessageActivity` with their content.
								// `editedFile` remembers which one, so the 4842 result can write
								// the edit back. Other files go to an external app.
								if (FileUtils.isTextFile(item.path) && extension.equalsIgnoreCase("txt")) {
									try {
										editedFile = item;
										final String message = FileUtils.readTextFile(item.file);
										final Intent intent = new Intent(SendFaxDocumentListActivity.this, MessageActivity.class);
										intent.putExtra("de.pridalin.message.message", message);
										SendFaxDocumentListActivity.this.startActivityForResult(intent, 4842);
									} catch (Exception e) {
										XLog.e("Error reading text from txt file.", e);
									}
								} else {
									FileUtils.openFileWithExternalApp(SendFaxDocumentListActivity.this, item.path);
								}
							}
						}
					}

					@Override
					public boolean onItemLongClick(View v, int position) {
						// A long press starts the action mode if it is not already running, then
						// selects the pressed item.
						if (actionMode == null) {
							actionMode = startSupportActionMode(actionModeCallback);
						}

						SendFaxDocumentListActivity.updateSelection(SendFaxDocumentListActivity.this, position);
						return true;
					}
				};

				binding.listHolder.recyclerView.setAdapter(adapter);
			} else {
				adapter.files = selectedFiles;
				adapter.notifyDataSetChanged();
			}
		} else {
			binding.listHolder.recyclerView.setVisibility(View.GONE);
			binding.listHolder.emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Recomputes whether sending and adding are allowed from `selectedFiles`, `pdfCount` and the
	 * session, then redraws the menu. Every change to the list is followed by a call here.
	 */
	public final void updateState() {
		boolean hasFiles = selectedFiles.size() > 0;
		UserAccount userAccount = FaxApplication.instance.session;

		sendEnabled = hasFiles;

		// The fab stays enabled while fewer than three non-image documents are selected. With 2
		// documents and 4 images, 6 - 4 = 2, so adding is still allowed.
		binding.fab.setEnabled(selectedFiles.size() - pdfCount < 3);

		int faxPageCount = 0;
		// A logged-out user may send `faxPages` pages, or one page on a new day when `faxPages` is
		// 0. With an allowance of one page or less, adding is blocked once any file is listed.
		if (!userAccount.loggedIn) {
			faxPageCount = userAccount.faxPages > 0 ? userAccount.faxPages : userAccount.isNewDay ? 1 : 0;

			if (userAccount.faxPages <= 1) {
				if (selectedFiles.size() > 0) {
					binding.fab.setEnabled(false);
				}
			}
		}

		// Counts the slots in use: non-image documents plus one when any image is present. 3
		// documents and 1 image give 4 - 1 + 1 = 4, which is over three and disables send.
		final int count = pdfCount > 0 ? selectedFiles.size() - pdfCount + 1 : selectedFiles.size() - pdfCount;
		// Logged-out users also may not send more files than `faxPageCount`. With `faxPages` 0 on
		// a new day the allowance is 1, so two files disable send.
		boolean canUpload = userAccount.loggedIn || !(!userAccount.loggedIn && selectedFiles.size() > faxPageCount);
		if (count > 3 || !canUpload) {
			sendEnabled = false;
		}

		invalidateOptionsMenu();
	}

	@Override
	public void showError(String errorMessage) {
		BBSnackbar.showSnackbar(errorMessage, BBSnackbar.TYPE.ERROR, this, binding.contentLayout);
	}

	@Override
	public void onFilesSelected(List<BBFile> selectedFiles, boolean fromGallery) {
		// Free slots are three minus the non-image documents already listed. One document and two
		// images give 3 - 3 + 2 = 2.
		final int allowedSelectionCount = 3 - this.selectedFiles.size() + pdfCount;
		if (allowedSelectionCount > 0) {
			// All images end up in one document, so they take a single slot together.
			int maxAllowedCount = allowedSelectionCount;
			boolean allowAdd = false;
			// If images are already listed, their shared slot is taken from the free count, and
			// further images need no slot of their own.
			if (pdfCount > 0) {
				--maxAllowedCount;
				allowAdd = true;
			}

			ArrayList<BBFile> filesToAdd = new ArrayList<>();
			// When the picks do not all fit, they are walked in order. Non-image files each take a
			// slot. The first image takes a slot only when no image was listed yet; after that,
			// images are accepted freely.
			if (selectedFiles.size() > maxAllowedCount) {
				int addedFileCount = 0;
				for (BBFile selectedFile : selectedFiles) {
					if (selectedFile.isImage()) {
						if (allowAdd || maxAllowedCount > 0) {
							addedFileCount++;
							filesToAdd.add(selectedFile);
							if (!allowAdd) {
								--maxAllowedCount;
								allowAdd = true;
							}
						}
					} else {
						if (maxAllowedCount > 0) {
							--maxAllowedCount;
							filesToAdd.add(selectedFile);
						}
					}
				}
				// With no files listed and picks image, doc, doc, doc, image: the first image
				// takes a slot, two docs take the other two, the third doc is dropped, and the
				// second image is kept. Then 5 - 2 > 4 - 2, so the limit error shows instead of
				// the quality note.
				if (selectedFiles.size() - addedFileCount > filesToAdd.size() - addedFileCount) {
					showMaxCountError();
				} else {
					showQualityInfo();
				}
			} else {
				filesToAdd.addAll(selectedFiles);
				showQualityInfo();
			}

			// Persisting runs before the files join `selectedFiles`, so `containsFile` still skips
			// only files that were already listed.
			addDocumentsToOrder(filesToAdd, false);

			this.selectedFiles.addAll(filesToAdd);

			{
				// Drops repeats using `BBFile` equality, keeping the first occurrence in order.
				// The field then points to this new list.
				List<BBFile> inputList = this.selectedFiles;
				ArrayList<BBFile> temp = new ArrayList<>();
				HashSet<BBFile> set = new HashSet<>();

				for (BBFile bbFile : inputList) {
					if (!set.contains(bbFile)) {
						temp.add(bbFile);
						set.add(bbFile);
					}
				}

				this.selectedFiles = temp;
			}

			// The image count is rebuilt from the deduplicated list rather than adjusted, so
			// repeats cannot inflate it.
			pdfCount = 0;
			for (BBFile bbFile : this.selectedFiles) {
				if (bbFile.isImage()) {
					pdfCount++;
				}
			}

			updateState();
			updateList();

			// The delete tip shows at most three times across launches, counted in Hawk, and at
			// most once per activity instance.
			final boolean showTip = !deleteTipShown && Hawk.get("deleteTipShownCount", 0).intValue() < 3;

			if (showTip) {
				final String tipString = getString(R.string.how_to_delete_document_tips);
				BBSnackbar.showSnackbar(tipString, BBSnackbar.TYPE.INFO, this, null);
				Hawk.put("deleteTipShownCount", Hawk.get("deleteTipShownCount", 0).intValue() + 1);
				deleteTipShown = true;
			}
		} else {
			showMaxCountError();
		}
	}

	/**
	 * The quality note is shown once ever; a Hawk flag records that it was shown.
	 */
	public final void showQualityInfo() {
		if (!Hawk.get("documentQualityInfoShown", Boolean.FALSE).booleanValue()) {
			CommonUtils.showMessage(this, "", getString(R.string.document_quality_info));
			Hawk.put("documentQualityInfoShown", Boolean.TRUE);
		}
	}

	/**
	 * Expects `adapter` and `actionMode` to be set. Deselecting the last item finishes the action
	 * mode, which clears selections through `onDestroyActionMode`; otherwise the title shows the
	 * selected count.
	 */
	public static void updateSelection(SendFaxDocumentListActivity activity, int position) {
		activity.adapter.toggleSelection(position);
		int count = activity.adapter.selectedPositions.size();

		if (count == 0) {
			activity.actionMode.finish();
		} else {
			activity.actionMode.setTitle(String.valueOf(count));
			activity.actionMode.invalidate();
		}
	}

	/**
	 * Lists every document of the draft, keyed by its stored `fileName`, that is not already
	 * shown, and raises `pdfCount` for images. `updateState` runs only when the draft has a
	 * document list.
	 */
	public final void loadOrderDocuments() {
		if (draftOrder != null) {
			List<OrderDocument> orderDocuments = draftOrder.documents;
			if (orderDocuments != null) {
				for (OrderDocument d : orderDocuments) {
					final BBFile file = new BBFile(d.fileName);
					if (!containsFile(file)) {
						selectedFiles.add(file);
						orderDocumentsByPath.put(file.path, d);
						if (file.isImage()) {
							pdfCount++;
						}
					}
				}
				updateState();
			}
		}
	}

	/**
	 * Moves each file that is not yet listed into the orders directory and looks up or creates its
	 * `OrderDocument` by the new path. It records the document and saves the order, even when
	 * nothing new was added, and posts an update event.
	 */
	public final void addDocumentsToOrder(ArrayList<BBFile> filesToAdd, boolean addToFrontOfTheList) {
		if (draftOrder != null) {
			List<OrderDocument> orderDocuments = draftOrder.documents;
			if (orderDocuments == null) {
				orderDocuments = new ArrayList<>();
			}

			for (BBFile fileToAdd : filesToAdd) {
				if (!containsFile(fileToAdd)) {
					// A file that could not be moved yields null and is left out of the order,
					// though callers still add it to `selectedFiles`.
					final File movedFile = FileUtils.moveFileToOrders(this, fileToAdd.file);
					if (movedFile != null) {
						try {
							final OrderDocument document = documentRepository.getOrCreate(movedFile.getAbsolutePath());

							// Only the fax cover uses front insertion, which keeps it the first
							// page of the order.
							if (addToFrontOfTheList) {
								orderDocuments.add(0, document);
							} else {
								orderDocuments.add(document);
							}
							// The map key is the path before the move, which matches the `BBFile`
							// the list holds, so `removeDocument` can find it later.
							orderDocumentsByPath.put(fileToAdd.path, document);
						} catch (Exception e) {
							XLog.e("Creating or updating order document failed.", e);
						}
					}
				}
			}

			draftOrder.documents = orderDocuments;
			try {
				orderDao.update(draftOrder);
				FileUtils.postOrderChangeEvent(draftOrder, OrderDidChangeEvent.ChangeType.UPDATE);
			} catch (Exception e) {
				XLog.e("Error updating draft order.", e);
			}
		}
	}

	/**
	 * Does nothing for files without a mapped document. Callers remove the file from
	 * `selectedFiles` themselves; this method only updates the order and the map.
	 */
	public final void removeDocument(BBFile fileToRemove) {
		if (draftOrder != null && orderDocumentsByPath.containsKey(fileToRemove.path)) {
			OrderDocument od = orderDocumentsByPath.get(fileToRemove.path);
			if (od != null) {
				// The record is shared by reference count in `pageCount`. A document at 2 drops to
				// 1 and stays; only at 0 are the record and possibly its file deleted.
				od.pageCount--;
				if (od.pageCount == 0) {
					documentRepository.delete(od);

					if (shouldDeleteFiles) {
						// Only files inside the orders directory are ever deleted: the listed file
						// if it is there, otherwise the stored copy named by the record.
						if (FileUtils.isInOrdersDirectory(this, fileToRemove.file)) {
							fileToRemove.file.delete();
						} else {
							final String fileName = od.fileName;
							if (!TextUtils.isEmpty(fileName)) {
								File file = new File(fileName);
								if (FileUtils.isInOrdersDirectory(this, file)) {
									file.delete();
								}
							}
						}
					}
				}
			}
			List<OrderDocument> orderDocuments = draftOrder.documents;
			if (orderDocuments != null) {
				// The document leaves this draft's list whether or not its record was deleted, and
				// the order is saved before the map entry is dropped.
				orderDocuments.remove(od);
				draftOrder.documents = orderDocuments;
			}
			try {
				orderDao.update(draftOrder);
				FileUtils.postOrderChangeEvent(draftOrder, OrderDidChangeEvent.ChangeType.UPDATE);
			} catch (Exception e) {
				XLog.e("Error updating draft order.", e);
			}
			orderDocumentsByPath.remove(fileToRemove.path);
		}
	}

	/**
	 * A file counts as present when it is the same object or its path matches case-insensitively,
	 * e.g. `/a/Doc.PDF` and `/a/doc.pdf`.
	 */
	public final boolean containsFile(BBFile f) {
		for (BBFile file : selectedFiles) {
			if (file != f && !file.path.equalsIgnoreCase(f.path)) {
				continue;
			}
			return true;
		}

		return false;
	}

	/**
	 * Draws the chosen cover on one A4 page, which is 595 by 842 points, and writes it to a cache
	 * file named after the cover type. Most layouts place content between x 70 and x 525. A
	 * successfully written file is then put first in the order and the list.
	 */
	public final void generateFaxCover() {
		if (faxCover != null) {
			File f = null;
			if (faxCover.context != null) {
				// The name is fixed per cover type, so regenerating the same type gives the same
				// path, which `containsFile` later detects.
				String documentName = String.format("FaxCover-%s.pdf", faxCover.coverType.getName());

				f = new File(faxCover.context.getCacheDir(), documentName);

				PrintAttributes attr = new PrintAttributes.Builder()
						.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
						.setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
				PrintedPdfDocument document = new PrintedPdfDocument(faxCover.context, attr);

				// Every layout draws onto this one page, which must be finished before the
				// document is written.
				PdfDocument.Page page = document.startPage(1);

				Canvas canvas = page.getCanvas();
				// Each cover type has its own page layout.
				switch (faxCover.coverType.ordinal()) {
					// Layout 0: a large title at the left margin, then two columns of four label
					// rows at x 70 and x 297, with four ruled lines under them.
					case 0: {
						TextPaint titlePaint = faxCover.createBoldPaint(72);
						IntPair titleTextSize = faxCover.measureTextSize("Fax", titlePaint);
						Point titlePoint = new Point(70, titleTextSize.second + 70);
						canvas.drawText("Fax", titlePoint.x, titlePoint.y, titlePaint);

						// One row is the recipient text height plus 8 points. Rows 1 to 3 sit at
						// whole multiples of that height below the first field row.
						int fieldHeight = faxCover.measureRecipientHeight() + 8;
						int fieldY = titlePoint.y + titleTextSize.second + 20;

						Point recipientNamePoint = new Point(70, fieldY);
						Point recipientFaxPoint = new Point(70, fieldY + fieldHeight);
						Point dateFieldPoint = new Point(70, fieldHeight * 2 + fieldY);
						Point topicFieldPoint = new Point(70, fieldHeight * 3 + fieldY);
						Point senderNamePoint = new Point(297, fieldY);
						Point senderFaxPoint = new Point(297, fieldY + fieldHeight);
						Point senderPhonePoint = new Point(297, fieldHeight * 2 + fieldY);
						Point senderEmailPoint = new Point(297, fieldHeight * 3 + fieldY);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						// `drawFields` draws the labels and returns the widest label width, which
						// decides where values start.
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						int labelOffset = faxCover.margin;
						// Values start after the widest label plus the cover margin. Left values
						// get the space up to x 289, 8 points before the right column. A label
						// width of 60 and a margin of 10 give x 140 and a width of 149.
						int leftXOffset = maxLeftLabelWidth + 70 + labelOffset;
						int rightXOffset = maxLeftLabelWidth + 297 + labelOffset;
						int fieldWidth = 289 - leftXOffset;

						Point recipientNameValuePoint = new Point(leftXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(leftXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(leftXOffset, dateFieldPoint.y);
						Point topicValuePoint = new Point(leftXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(rightXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(rightXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(rightXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(rightXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();
						TextPaint labelValuePaint = faxCover.createFieldPaint(true);

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						int linesY = recipientNamePoint.y + 4;
						faxCover.drawRepeatedLines(4, new Point(70, linesY), new Point(525, linesY), fieldHeight, null, canvas);

						int notesY = topicFieldPoint.y + fieldHeight + 10;
						// Notes go below the last row, and the comment goes 44 points below where
						// the notes end.
						int notesBottom = faxCover.drawNotes(new Point(70, notesY), false, labelValuePaint, canvas);
						faxCover.drawComment(new Point(70, notesBottom + 4 + 40), 0, labelValuePaint, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(525, 752, faxCover, canvas);
					}
					break;
					// Layout 1: a framed box holding a centered title row and five field rows,
					// with the subject in the last row under a separating line.
					case 1: {
						TextPaint titlePaint = faxCover.createBoldPaint(24);
						IntPair titleTextSize = faxCover.measureTextSize("Fax", titlePaint);
						int recipientHeight = faxCover.measureRecipientHeight();
						int fieldHeight = recipientHeight + 8;
						// The box height covers five rows, the title row with 8 points below it,
						// and 16 points of padding. It starts at y 70, which gives `boxBottom`.
						int boxHeight = fieldHeight * 5 + (titleTextSize.second + 8) + 16;

						Paint framePaint = SoapPropertyHelper.newPaint(Color.BLACK);
						framePaint.setStrokeWidth(faxCover.lineWidth);
						framePaint.setStyle(Paint.Style.STROKE);
						int boxBottom = boxHeight + 70;
						canvas.drawRect(new Rect(70, 70, 525, boxBottom), framePaint);

						// 227 + 70 is about the middle of 70 to 525, so subtracting half the title
						// width centers it.
						Point titlePoint = new Point(227 - titleTextSize.first / 2 + 70, titleTextSize.second + 74);
						canvas.drawText("Fax", titlePoint.x, titlePoint.y, titlePaint);

						Point titleLineStartPoint = new Point(70, titlePoint.y + 4);
						faxCover.drawLine(titleLineStartPoint, new Point(525, titleLineStartPoint.y), framePaint, canvas);

						int fieldY = titleLineStartPoint.y + 8 + recipientHeight;
						Point recipientNamePoint = new Point(78, fieldY);
						Point recipientFaxPoint = new Point(78, fieldY + fieldHeight);
						Point dateFieldPoint = new Point(78, fieldHeight * 2 + fieldY);
						// The subject sits two rows below the date plus 8 points, which puts it
						// under the bottom line drawn one row up from the box edge.
						Point topicFieldPoint = new Point(78, fieldHeight * 4 + fieldY + 8);
						Point senderNamePoint = new Point(305, fieldY);
						Point senderFaxPoint = new Point(305, fieldY + fieldHeight);
						Point senderPhonePoint = new Point(305, fieldHeight * 2 + fieldY);
						Point senderEmailPoint = new Point(305, fieldHeight * 3 + fieldY);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						Point bottomLineStartPoint = new Point(70, boxBottom - fieldHeight - 8);
						faxCover.drawLine(bottomLineStartPoint, new Point(525, bottomLineStartPoint.y), framePaint, canvas);

						int labelOffset = faxCover.margin;
						int leftXOffset = maxLeftLabelWidth + 78 + labelOffset;
						int rightXOffset = maxLeftLabelWidth + 305 + labelOffset;
						int fieldWidth = 289 - leftXOffset;
						// The subject spans the full box: its value starts at `leftXOffset`, and
						// `leftXOffset` plus this width is x 517, 8 points inside the frame.
						int subjectWidth = 439 - maxLeftLabelWidth - labelOffset;

						Point recipientNameValuePoint = new Point(leftXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(leftXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(leftXOffset, dateFieldPoint.y);
						Point topicValuePoint = new Point(leftXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(rightXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(rightXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(rightXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(rightXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();
						TextPaint labelValuePaint = faxCover.createFieldPaint(true);

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, subjectWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						int notesBottom = faxCover.drawNotes(new Point(78, boxBottom + 20), false, labelValuePaint, canvas);
						faxCover.drawComment(new Point(78, notesBottom + 40), 0, labelValuePaint, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(525, 752, faxCover, canvas);
					}
					break;
					// Layout 2: the cover's style flags are changed before any text is drawn, so
					// the serif font and plain values apply to every field.
					case 2: {
						faxCover.boldValues = false;
						faxCover.recipientByName = false;
						faxCover.fontFamily = "serif";

						Paint framePaint = SoapPropertyHelper.newPaint(Color.BLACK);
						framePaint.setStrokeWidth(faxCover.lineWidth);
						framePaint.setStyle(Paint.Style.STROKE);

						// Outer rounded box with a small circle in the bottom left corner.
						float borderOffset = 20;
						// The frame is inset 20 points from each page edge, and the circle's
						// center sits 25 points in from the bottom-left corner.
						canvas.drawRoundRect(new RectF(borderOffset, borderOffset, 575, 822), 20.0F, 20.0F, framePaint);
						canvas.drawCircle(45, 797, borderOffset, framePaint);

						TextPaint titlePaint = faxCover.createPaint(72, Typeface.create("sans-serif-light", Typeface.BOLD));
						String titleText = "Fax".toUpperCase(faxCover.locale);
						IntPair titleTextSize = faxCover.measureTextSize(titleText, titlePaint);

						Point titlePoint = new Point(72, titleTextSize.second + 70);
						canvas.drawText(titleText, titlePoint.x, titlePoint.y, titlePaint);

						// Rows are 8 points taller here than in layouts 0 and 1, which spreads out
						// the fields.
						int fieldHeight = faxCover.measureRecipientHeight() + 16;
						int fieldY = titlePoint.y + titleTextSize.second + 30;

						Point recipientNamePoint = new Point(70, fieldY);
						Point recipientFaxPoint = new Point(70, fieldY + fieldHeight);
						Point dateFieldPoint = new Point(70, fieldHeight * 2 + fieldY);
						Point topicFieldPoint = new Point(70, fieldHeight * 3 + fieldY);
						Point senderNamePoint = new Point(297, fieldY);
						Point senderFaxPoint = new Point(297, fieldY + fieldHeight);
						Point senderPhonePoint = new Point(297, fieldHeight * 2 + fieldY);
						Point senderEmailPoint = new Point(297, fieldHeight * 3 + fieldY);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						int labelOffset = faxCover.margin;
						int leftXOffset = maxLeftLabelWidth + 70 + labelOffset;
						int rightXOffset = maxLeftLabelWidth + 297 + labelOffset;
						int fieldWidth = 289 - leftXOffset;

						Point recipientNameValuePoint = new Point(leftXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(leftXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(leftXOffset, dateFieldPoint.y);
						Point topicValuePoint = new Point(leftXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(rightXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(rightXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(rightXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(rightXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						int linesY = recipientNamePoint.y + 4;
						faxCover.drawRepeatedLines(4, new Point(70, linesY), new Point(525, linesY), fieldHeight, null, canvas);

						int notesY = topicFieldPoint.y + 20;
						// The notes end point decides where the separator line and the comment go,
						// so long notes push both down.
						int separatorY = faxCover.drawNotes(new Point(80, notesY), false, defaultPaint, canvas) + 20;
						faxCover.drawLine(new Point(70, separatorY), new Point(525, separatorY), framePaint, canvas);
						faxCover.drawComment(new Point(80, separatorY + 20), 0, defaultPaint, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(525, 752, faxCover, canvas);
					}
					break;
					// Layout 3: a heavy top rule with a thicker segment on the right, the title
					// under that segment, and six dashed lines under the fields.
					case 3: {
						faxCover.boldValues = false;
						faxCover.uppercase = true;
						faxCover.forceBold = true;
						faxCover.fontFamily = "serif";

						Paint strokePaint = SoapPropertyHelper.newPaint(Color.BLACK);
						strokePaint.setStyle(Paint.Style.STROKE);
						strokePaint.setStrokeWidth(4);
						faxCover.drawLine(new Point(70, 70), new Point(525, 70), strokePaint, canvas);

						Point startBoldHorizontalLinePoint = new Point(325, 74);
						Point endBoldHorizontalLinePoint = new Point(525, 74);
						strokePaint.setStrokeWidth(8.0F);
						faxCover.drawLine(startBoldHorizontalLinePoint, endBoldHorizontalLinePoint, strokePaint, canvas);

						TextPaint titlePaint = faxCover.createPaint(72, faxCover.getRegularTypeface());
						IntPair titleTextSize = faxCover.measureTextSize("Fax", titlePaint);
						Point faxTextPoint = new Point(325, titleTextSize.second + 70 + 20);
						canvas.drawText("Fax", faxTextPoint.x, faxTextPoint.y, titlePaint);

						int fieldHeight = faxCover.measureRecipientHeight() + 8;
						int fieldY = faxTextPoint.y + titleTextSize.second + 10;
						// The table line sits one row above the first field row, 4 points lower,
						// so it closes the top of the dashed rows.
						int tableLineY = fieldY + 4 - fieldHeight;

						Point tableStartPoint = new Point(70, tableLineY);
						Point tableEndPoint = new Point(525, tableLineY);
						strokePaint.setStrokeWidth(faxCover.lineWidth);
						faxCover.drawLine(tableStartPoint, tableEndPoint, strokePaint, canvas);

						Point recipientNamePoint = new Point(74, fieldY);
						Point recipientFaxPoint = new Point(74, fieldY + fieldHeight);
						Point dateFieldPoint = new Point(74, fieldHeight * 2 + fieldY);
						// The subject is five rows down, under the four sender rows, and its value
						// width reaches x 521 across both columns.
						Point topicFieldPoint = new Point(74, fieldHeight * 5 + fieldY);
						Point senderNamePoint = new Point(301, fieldY);
						Point senderFaxPoint = new Point(301, fieldY + fieldHeight);
						Point senderPhonePoint = new Point(301, fieldHeight * 2 + fieldY);
						Point senderEmailPoint = new Point(301, fieldHeight * 3 + fieldY);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						int labelOffset = faxCover.margin;
						int leftXOffset = maxLeftLabelWidth + 74 + labelOffset;
						int rightXOffset = maxLeftLabelWidth + 301 + labelOffset;
						int fieldWidth = 293 - leftXOffset;
						int subjectWidth = 447 - maxLeftLabelWidth - labelOffset;

						Point recipientNameValuePoint = new Point(leftXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(leftXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(leftXOffset, dateFieldPoint.y);
						Point topicValuePoint = new Point(leftXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(rightXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(rightXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(rightXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(rightXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();
						TextPaint labelValuePaint = faxCover.createFieldPaint(true);

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, subjectWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						int dashedLinesY = recipientNamePoint.y + 4;
						faxCover.drawRepeatedLines(6, new Point(70, dashedLinesY), new Point(525, dashedLinesY), fieldHeight,
								new DashPathEffect(new float[]{5f, 5f}, 0f), canvas);

						int commentY = topicFieldPoint.y + fieldHeight + 20;
						faxCover.drawComment(new Point(74, commentY), 0, defaultPaint, defaultPaint, canvas);

						// Notes and signature use fixed positions near the bottom of the page
						// rather than following the field rows.
						Point notesBlockPoint = new Point(74, 622);
						faxCover.drawLine(new Point(74, 602), new Point(525, 602), strokePaint, canvas);
						faxCover.drawNotes(notesBlockPoint, true, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(525, 592, faxCover, canvas);
					}
					break;
					// Layout 4: an arrow before the title, sender fields first, recipient rows
					// after a one-row gap, the subject in row 8, and the date at the top right
					// above the dashed line.
					case 4: {
						faxCover.boldValues = false;
						faxCover.recipientByName = false;
						faxCover.showDate = false;
						// The margin is set before `labelOffset` reads it, so the values start 20
						// points after the widest label.
						faxCover.margin = 20;

						TextPaint titlePaint = faxCover.createPaint(48, Typeface.create("serif", Typeface.BOLD));
						faxCover.measureTextSize("Fax", titlePaint);

						// Arrow in front of the title.
						Path pathPrimary = new Path();
						float arrowX = 82;
						// The filled triangle points right, 20 points wide and 34 high, between y
						// 70 and y 104, which is also the title baseline.
						pathPrimary.moveTo(arrowX, 70f);
						pathPrimary.lineTo(102, 87f);
						pathPrimary.lineTo(arrowX, 104f);
						pathPrimary.close();
						canvas.drawPath(pathPrimary, faxCover.createRegularPaint());

						Point titlePoint = new Point(107, 104);
						canvas.drawText("Fax", titlePoint.x, titlePoint.y, titlePaint);

						int recipientHeight = faxCover.measureRecipientHeight();
						int fieldHeight = recipientHeight + 8;
						int fieldY = titlePoint.y + 40 + recipientHeight;
						int dashedLineY = fieldY - recipientHeight - 20;

						Point lineStartPoint = new Point(70, dashedLineY);
						Point lineEndPoint = new Point(525, dashedLineY);
						Paint dashStrokePaint = SoapPropertyHelper.newPaint(Color.BLACK);
						dashStrokePaint.setStyle(Paint.Style.STROKE);
						dashStrokePaint.setStrokeWidth(faxCover.lineWidth);
						dashStrokePaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));
						faxCover.drawLine(lineStartPoint, lineEndPoint, dashStrokePaint, canvas);

						Point recipientNamePoint = new Point(82, fieldHeight * 5 + fieldY);
						Point recipientFaxPoint = new Point(82, fieldHeight * 6 + fieldY);
						Point dateFieldPoint = new Point(415, dashedLineY - 5);
						Point topicFieldPoint = new Point(82, fieldHeight * 8 + fieldY);
						Point senderNamePoint = new Point(82, fieldY);
						Point senderFaxPoint = new Point(82, fieldY + fieldHeight);
						Point senderPhonePoint = new Point(82, fieldHeight * 2 + fieldY);
						Point senderEmailPoint = new Point(82, fieldHeight * 3 + fieldY);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						int labelOffset = faxCover.margin;
						int valueXOffset = maxLeftLabelWidth + 82 + labelOffset;
						// There is a single value column, so `valueXOffset` plus this width is x
						// 513 for every field.
						int fieldWidth = 431 - maxLeftLabelWidth - labelOffset;

						Point recipientNameValuePoint = new Point(valueXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(valueXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(dateFieldPoint.x, dateFieldPoint.y);
						Point topicValuePoint = new Point(valueXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(valueXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(valueXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(valueXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(valueXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();
						faxCover.createFieldPaint(true);

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						// Draw line under subject.
						int subjectLineY = topicFieldPoint.y + 20;
						faxCover.drawLine(new Point(70, subjectLineY), new Point(525, subjectLineY), dashStrokePaint, canvas);
						faxCover.drawComment(new Point(82, subjectLineY + 20 + recipientHeight), 0, defaultPaint, defaultPaint, canvas);

						Point notesBlockPoint = new Point(82, 732);
						faxCover.drawLine(new Point(70, 712), new Point(525, 712), dashStrokePaint, canvas);
						faxCover.drawNotes(notesBlockPoint, false, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(525, 702, faxCover, canvas);
					}
					break;
					// Layout 5: vertical rules near the right edge, a ringed circle on the inner
					// rule, the title running down the right side, and one narrow dotted column of
					// fields.
					case 5: {
						faxCover.boldValues = false;
						faxCover.recipientByName = true;
						faxCover.forceBold = true;
						faxCover.uppercase = true;
						faxCover.narrowLayout = true;
						faxCover.commentLineCount = 6;
						faxCover.showDate = false;
						faxCover.fontFamily = "serif";

						Paint strokePaint = SoapPropertyHelper.newPaint(Color.BLACK);
						strokePaint.setStyle(Paint.Style.STROKE);
						strokePaint.setStrokeWidth(2.0F);
						faxCover.drawLine(new Point(575, 0), new Point(575, 842), strokePaint, canvas);
						strokePaint.setStrokeWidth(1.0F);
						faxCover.drawLine(new Point(568, 0), new Point(568, 842), strokePaint, canvas);
						faxCover.drawLine(new Point(478, 0), new Point(478, 842), strokePaint, canvas);

						Paint circlePaint = new Paint();
						circlePaint.setColor(Color.BLACK);
						circlePaint.setStrokeWidth(1.0F);
						circlePaint.setStyle(Paint.Style.STROKE);
						float circleX = 478;
						float circleY = 722;
						// Drawing a white fill of radius 39 between the strokes at 40 and 38 hides
						// the vertical line at x 478 inside the ring.
						canvas.drawCircle(circleX, circleY, 40, circlePaint);
						circlePaint.setStyle(Paint.Style.FILL);
						circlePaint.setColor(Color.WHITE);
						canvas.drawCircle(circleX, circleY, 39, circlePaint);
						circlePaint.setStyle(Paint.Style.STROKE);
						circlePaint.setColor(Color.BLACK);
						canvas.drawCircle(circleX, circleY, 38, circlePaint);

						// Title is drawn rotated along the right border.
						canvas.save();
						// After a 90-degree turn about the origin, a point (x, y) lands on the
						// page at (-y, x). With a title height of 26 the text starts at page x 535
						// and y 40, between the rules at 478 and 568, and reads downward.
						canvas.rotate(90.0F, 0.0F, 0.0F);
						String titleText = "Fax".toUpperCase(faxCover.locale);
						TextPaint titlePaint = faxCover.createPaint(36, faxCover.getRegularTypeface());
						IntPair titleTextSize = faxCover.measureTextSize(titleText, titlePaint);
						Point titlePoint = new Point(40, -(595 - titleTextSize.second - 34));
						canvas.drawText(titleText, titlePoint.x, titlePoint.y, titlePaint);
						canvas.restore();

						int fieldHeight = faxCover.measureRecipientHeight() + 8;

						Point dottedLineStartPoint = new Point(70, 72);
						Point dottedLineEndPoint = new Point(450, 72);
						strokePaint.setStrokeWidth(faxCover.lineWidth);
						// Dashes 1 point long with gaps of twice the line width make the line
						// dotted. This same path effect is reused for the rows below.
						strokePaint.setPathEffect(new DashPathEffect(new float[]{1.0F, faxCover.lineWidth * 2.0F}, 0.0F));
						faxCover.drawLine(dottedLineStartPoint, dottedLineEndPoint, strokePaint, canvas);

						// The date takes the first row, the recipient rows 2 and 3, the sender
						// rows 5 to 8, and the subject row 10.
						Point recipientNamePoint = new Point(78, fieldHeight * 2 + 70);
						Point recipientFaxPoint = new Point(78, fieldHeight * 3 + 70);
						Point dateFieldPoint = new Point(78, 70);
						Point topicFieldPoint = new Point(78, fieldHeight * 10 + 70);
						Point senderNamePoint = new Point(78, fieldHeight * 5 + 70);
						Point senderFaxPoint = new Point(78, fieldHeight * 6 + 70);
						Point senderPhonePoint = new Point(78, fieldHeight * 7 + 70);
						Point senderEmailPoint = new Point(78, fieldHeight * 8 + 70);

						HashMap<FaxCover.Field, Point> fieldsMap = new HashMap<>();
						fieldsMap.put(FaxCover.Field.RECIPIENT_NAME, recipientNamePoint);
						fieldsMap.put(FaxCover.Field.RECIPIENT_FAX, recipientFaxPoint);
						fieldsMap.put(FaxCover.Field.DATE, dateFieldPoint);
						fieldsMap.put(FaxCover.Field.SUBJECT, topicFieldPoint);
						fieldsMap.put(FaxCover.Field.SENDER_NAME, senderNamePoint);
						fieldsMap.put(FaxCover.Field.SENDER_FAX, senderFaxPoint);
						fieldsMap.put(FaxCover.Field.SENDER_PHONE, senderPhonePoint);
						fieldsMap.put(FaxCover.Field.SENDER_EMAIL, senderEmailPoint);
						int maxLeftLabelWidth = faxCover.drawFields(fieldsMap, canvas);

						int labelOffset = faxCover.margin;
						int valueXOffset = maxLeftLabelWidth + 78 + labelOffset;
						// Values end at x 442, inside the dotted lines that stop at x 450. The
						// comment is given the same 364-point width.
						int fieldWidth = 364 - maxLeftLabelWidth - labelOffset;

						Point recipientNameValuePoint = new Point(valueXOffset, recipientNamePoint.y);
						Point recipientFaxValuePoint = new Point(valueXOffset, recipientFaxPoint.y);
						Point dateValuePoint = new Point(dateFieldPoint.x, dateFieldPoint.y);
						Point topicValuePoint = new Point(valueXOffset, topicFieldPoint.y);
						Point senderNameValuePoint = new Point(valueXOffset, senderNamePoint.y);
						Point senderFaxValuePoint = new Point(valueXOffset, senderFaxPoint.y);
						Point senderPhoneValuePoint = new Point(valueXOffset, senderPhonePoint.y);
						Point senderEmailValuePoint = new Point(valueXOffset, senderEmailPoint.y);

						TextPaint defaultPaint = faxCover.createRegularPaint();
						TextPaint labelValuePaint = faxCover.createFieldPaint(true);

						faxCover.drawRecipientName(recipientNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawRecipientFax(recipientFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawDate(dateValuePoint, defaultPaint, canvas);
						faxCover.drawSubject(topicValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderName(senderNameValuePoint, fieldWidth, labelValuePaint, canvas);
						faxCover.drawSenderFax(senderFaxValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderPhone(senderPhoneValuePoint, fieldWidth, defaultPaint, canvas);
						faxCover.drawSenderEmail(senderEmailValuePoint, fieldWidth, defaultPaint, canvas);

						int recipientLinesY = recipientNamePoint.y + 2;
						faxCover.drawRepeatedLines(2, new Point(70, recipientLinesY), new Point(450, recipientLinesY), fieldHeight,
								strokePaint.getPathEffect(), canvas);
						int senderLinesY = senderNamePoint.y + 2;
						faxCover.drawRepeatedLines(4, new Point(70, senderLinesY), new Point(450, senderLinesY), fieldHeight,
								strokePaint.getPathEffect(), canvas);
						int subjectLineY = topicFieldPoint.y + 2;
						faxCover.drawRepeatedLines(1, new Point(70, subjectLineY), new Point(450, subjectLineY), fieldHeight,
								strokePaint.getPathEffect(), canvas);

						int commentY = topicFieldPoint.y + fieldHeight + 10;
						faxCover.drawComment(new Point(78, commentY), 364, defaultPaint, defaultPaint, canvas);
						faxCover.drawNotes(new Point(78, 672), true, defaultPaint, canvas);

						SoapPropertyHelper.drawSignature(450, 652, faxCover, canvas);
					}
					break;
					default:
						break;
				}

				File attachmentFile = faxCover.attachmentFile;
				if (attachmentFile != null) {
					final String attachmentFilePath = attachmentFile.getAbsolutePath();
					IntPair attachmentFileSize = FileUtils.getImageSize(attachmentFilePath);
					Bitmap scaledAttachmentBitmap = null;
					// An attachment image taller than 50 points is loaded through
					// `loadScaledBitmap` with 120 and 50, and its drawn size is taken from the
					// resulting bitmap. Smaller images are decoded as they are.
					if (attachmentFileSize.second > 50) {
						scaledAttachmentBitmap = FileUtils.loadScaledBitmap(attachmentFilePath, 120, 50);
						if (scaledAttachmentBitmap != null) {
							attachmentFileSize = new IntPair(scaledAttachmentBitmap.getWidth(), scaledAttachmentBitmap.getHeight());
						}
					} else {
						scaledAttachmentBitmap = BitmapFactory.decodeFile(attachmentFilePath);
					}

					if (scaledAttachmentBitmap != null) {
						// The image is centered on x 297 with its bottom edge at y 812, 30 points
						// above the page bottom, and its bitmap is recycled right after drawing.
						canvas.drawBitmap(scaledAttachmentBitmap, 297 - attachmentFileSize.first / 2, 812 - attachmentFileSize.second, null);
						scaledAttachmentBitmap.recycle();
					}
				}

				document.finishPage(page);

				boolean success;
				FileOutputStream fos = null;
				// The document is closed in `finally` whether or not the write succeeded. On
				// failure the file reference is cleared so no cover is added.
				try {
					fos = new FileOutputStream(f);
					document.writeTo(fos);
					success = true;
				} catch (IOException e) {
					XLog.e("Writing to fax cover file failed.", e);
					success = false;
				} finally {
					document.close();

					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							XLog.e("Closing file output stream by generating fax cover failed.", e);
						}
					}
				}

				if (!success) {
					f = null;
				}
			}

			if (f != null && f.exists()) {
				BBFile file = new BBFile(f.getPath());
				// The cover is added only when its path is not already listed. Any other listed
				// file whose name contains `FaxCover` is first removed from the order and the
				// list, so only one cover remains.
				if (!containsFile(file)) {

					final ArrayList<BBFile> addedFaxCoverPageFiles = new ArrayList<>();
					addedFaxCoverPageFiles.add(file);

					ArrayList<BBFile> removeFiles = new ArrayList<>();
					for (BBFile mFile : selectedFiles) {
						if (mFile.name != null && mFile.name.contains("FaxCover")) {
							removeDocument(mFile);
							removeFiles.add(mFile);
						}
					}

					if (removeFiles.size() > 0) {
						selectedFiles.removeAll(removeFiles);
					}

					// The new cover goes first in both the persisted order documents and
					// `selectedFiles`, then the limits are recomputed.
					addDocumentsToOrder(addedFaxCoverPageFiles, true);
					selectedFiles.add(0, file);
					updateState();
				}
			}
		}
	}

	public final void showMaxCountError() {
		// The limit of three documents is filled into the localized message.
		BBSnackbar.showSnackbar(String.format(getString(R.string.max_allowed_order_documents_count_exceeded), 3), BBSnackbar.TYPE.INFO, this, binding.contentLayout);
	}

	@Override
	public void onOptionSelected(String tag, SheetItem item) {
		if (documentsImporter != null) {
			// Bottom-sheet choices are forwarded to the importer by item id; nothing happens after
			// `onDestroy` has set the importer to null.
			documentsImporter.onOptionSelected(item.itemId);
		}
	}

	/**
	 * Handles the contextual bar shown during multi-select: it offers deletion of the selected
	 * documents and clears the selection when it closes.
	 */
	public class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.send_fax_document_list_context_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Tint the delete action icon white.
			final MenuItem item = menu.findItem(R.id.menu_delete_action);
			if (item != null) {
				final Drawable drawable = DrawableCompat.wrap(item.getIcon());
				DrawableCompat.setTint(drawable, Color.WHITE);
				DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
			}
			// The icon is tinted in place, and returning false tells the action mode that the menu
			// itself did not change.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Respond to clicks on the actions in the CAB
			if (item.getItemId() == R.id.menu_delete_action) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendFaxDocumentListActivity.this);
				builder.setTitle(getString(R.string.delete));
				builder.setMessage(getString(R.string.delete_documents_confirmation));
				// Deletion happens only after the user confirms; the positive button's listener
				// receives this activity to act on the current selection.
				builder.setPositiveButton(getString(R.string.yes), new DeleteSelectedFilesClickListener(SendFaxDocumentListActivity.this));
				builder.setNegativeButton(getString(R.string.no), CancelClickListener.instance);
				builder.show();
				return true;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing the selection and setting `actionMode` to null lets the next long press
			// start a fresh action mode.
			adapter.clearSelections();
			actionMode = null;
		}
	}
}
