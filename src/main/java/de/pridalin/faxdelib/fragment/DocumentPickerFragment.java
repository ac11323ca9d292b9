/*
 * Shows the documents of one directory, either a local folder or a folder of a cloud storage
 * service, and lets the user select files or the directory itself, plus open, rename, email,
 * delete and create folders. `newInstance` packs the options into the arguments, and `onCreate`
 * reads them back and chooses local or cloud mode. `onViewCreated` builds the list and calls
 * `loadContent`. In local mode that call reads the directory at once; in cloud mode it starts an
 * asynchronous provider request whose result arrives as an EventBus event between `onStart` and
 * `onStop` and ends in `showFiles`. The fields `adapter`, `currentFile`, `selectedPosition` and
 * `pendingAction` carry state between the menu, dialog, bottom sheet and event callbacks, and
 * selections go out through `SelectionListener`.
 */
package de.pridalin.faxdelib.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.box.androidsdk.content.models.BoxSession;
import com.dropbox.core.android.AuthActivity;
import com.elvishew.xlog.XLog;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.IDriveRequestBuilder;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import common.util.CommonUtils;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.db.IncomingFax;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.filter.DocumentFilter;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.main.core.R;
import app.adapter.DocumentListAdapter;
import app.startup.FaxApplication;
import app.backup.FaxDatabase;
import app.ui.binding.FabRecyclerHolder;
import app.ui.DeleteFilesRunnable;
import app.ui.DocumentClickListener;
import app.ui.DocumentFileObserver;
import app.ui.DocumentPickerListener;
import app.ui.DocumentTouchListener;
import app.ui.ShowFilterClickListener;
import app.backup2.BBFileComparator;
import app.backup2.FileUtils;
import app.cloud.storage.BoxCreateFolderObserver;
import app.cloud.storage.BoxDirectoryObserver;
import app.cloud.storage.BoxListFolderContentTask;
import app.cloud.storage.BoxMoveFileObserver;
import app.cloud.storage.BoxRenameFileTask;
import app.cloud.storage.BoxService;
import app.cloud.storage.CreateBoxFolderTask;
import app.cloud.storage.CreateFolderObserver;
import app.cloud.storage.DropboxCreateFolderObserver;
import app.cloud.storage.DropboxCreateFolderSource;
import app.cloud.storage.DropboxListFolderObserver;
import app.cloud.storage.DropboxListSource;
import app.cloud.storage.DropboxMoveObserver;
import app.cloud.storage.DropboxRenameSource;
import app.cloud.storage.DropboxStorage;
import app.cloud.storage.FetchDirectoryTask;
import app.cloud.storage.GoogleDriveCreateFolderSource;
import app.cloud.storage.GoogleDriveDirectoryObserver;
import app.cloud.storage.GoogleDriveService;
import app.cloud.storage.MoveFileObserver;
import app.cloud.storage.OneDriveCreateFolderCallback;
import app.cloud.storage.OneDriveFetchDirectoryCallback;
import app.cloud.storage.OneDriveHelper;
import app.cloud.storage.OneDriveLogoutCallback;
import app.cloud.storage.OneDriveRenameCallback;
import app.cloud.storage.RenameFileTask;
import app.ui.dialog.DividerItemDecoration;
import app.ui.dialog.sheet.SheetItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for its own dialogs (`SimpleDialogListener`), for the per-file
 * bottom sheet (`Listener`) and for the search field's text changes.
 */
public class DocumentPickerFragment extends Fragment
		implements SimpleDialog.SimpleDialogListener,
		ModalBottomSheetDialogFragment.Listener,
		SearchView.OnQueryTextListener {

	/**
	 * Argument keys read in `onCreate`. `CLOUD_STORAGE_KEY` holds a `CloudStorage` ordinal rather
	 * than the enum value, and it is present only for a real provider.
	 */
	public static final String ROOT_DIRECTORY_KEY = "de.pridalin.document_picker.root_directory";
	public static final String FILTER_KEY = "de.pridalin.document_picker.filter";
	public static final String MULTIPLE_SELECTION_KEY = "de.pridalin.document_picker.multiple_selection";
	public static final String FILE_TYPES_FILTER_KEY = "de.pridalin.document_picker.file_types_filter";
	public static final String APPLIED_FILTERS_KEY = "de.pridalin.document_picker.applied_filters";
	public static final String SELECT_DIRECTORY_KEY = "de.pridalin.document_picker.select_directory";
	public static final String CLOUD_STORAGE_KEY = "de.pridalin.document_picker.cloud_storage";
	/**
	 * Holds the inflated views. It is set in `onCreateView` and set to null in `onDestroyView`.
	 */
	public FabRecyclerHolder binding;
	/**
	 * Receiver of the final selection. `attachListener` sets it and `onDetach` clears it.
	 */
	public SelectionListener listener;
	/**
	 * Stays null until `showFiles` gets a non-empty list, and is reset to null in `onDestroyView`;
	 * `onViewCreated` uses that null to decide whether to reload.
	 */
	public DocumentListAdapter adapter;
	/**
	 * In local mode a filesystem path. In cloud mode a provider path that each provider turns into
	 * its own folder id.
	 */
	public String rootDirectory;
	public DocumentFilter filter;
	/**
	 * Kept at true when the arguments lack the key.
	 */
	public boolean multipleSelection = true;
	public boolean selectDirectory;
	/**
	 * True while at least one file is selected, as computed in `updateOptionsMenu`. It enables the
	 * done and delete items and picks the tint of the done icon.
	 */
	public boolean hasSelectableItems = false;
	/**
	 * Created only in local mode with a non-null root directory. It is started in `onResume`,
	 * stopped in `onPause`, and stopped for the duration of deletions.
	 */
	public FileObserver fileObserver;
	public RecyclerTouchListener touchListener;
	/**
	 * Created on the first `showProgress` call and reused for every later progress message.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Adapter position of the row that the single-file delete dialog acts on. -1 means no row, and
	 * the delete is skipped.
	 */
	public int selectedPosition = -1;
	/**
	 * The file that the bottom sheet options and the rename and single-delete dialogs act on.
	 */
	public BBFile currentFile;
	/**
	 * Passed to the adapter. The filter button is shown only when this map has at least one entry.
	 */
	public HashMap<String, List<String>> fileTypesFilter;
	public ArrayList<String> appliedFilters;
	/**
	 * Becomes true only when the arguments carry a valid ordinal other than `UNKNOWN`;
	 * `cloudStorage` then names the provider.
	 */
	public boolean cloudMode = false;
	public CloudStorage cloudStorage = CloudStorage.UNKNOWN;
	/**
	 * Records what to finish when the next download event arrives. It is reset to `NONE` after
	 * that event and on any failure event.
	 */
	public CloudStorageAction pendingAction = CloudStorageAction.NONE;
	public SearchView searchView;
	public MenuItem searchMenuItem;
	/**
	 * Set in `updateOptionsMenu` when the search field is visible, so that `onPrepareOptionsMenu`
	 * re-expands search and restores `searchQuery` after the menu is rebuilt.
	 */
	public boolean searchExpanded = false;
	/**
	 * While true, `onQueryTextChange` does not pass text to the adapter filter. Collapsing search
	 * sets it and expanding clears it.
	 */
	public boolean searchCollapsed;
	public CharSequence searchQuery;
	/**
	 * Blocks a second cloud listing while one is in flight. It is cleared by the fetch and failure
	 * events.
	 */
	public boolean loading = false;

	public DocumentPickerFragment() {
		// Required empty public constructor
	}

	/**
	 * Packs every option into the fragment arguments so the values survive the fragment being
	 * recreated. `appliedFilters` is cast to `ArrayList`, so callers must pass that list type.
	 */
	public static DocumentPickerFragment newInstance(final String rootDir, final DocumentFilter filter,
	                                                 boolean multipleSelection, final HashMap<String, List<String>> fileTypesFilter,
	                                                 final List<String> appliedFilters, boolean selectDirectory, final CloudStorage cloudStorage) {
		final DocumentPickerFragment fragment = new DocumentPickerFragment();
		final Bundle args = new Bundle();
		args.putString(ROOT_DIRECTORY_KEY, rootDir);
		args.putSerializable(FILTER_KEY, filter);
		args.putBoolean(MULTIPLE_SELECTION_KEY, multipleSelection);
		args.putSerializable(FILE_TYPES_FILTER_KEY, fileTypesFilter);
		// When null the key is left out, and `onCreate` leaves `appliedFilters` null.
		if (appliedFilters != null)
			args.putStringArrayList(APPLIED_FILTERS_KEY, (ArrayList<String>) appliedFilters);
		args.putBoolean(SELECT_DIRECTORY_KEY, selectDirectory);

		// Leaving the key out for null or `UNKNOWN` keeps the fragment in local mode. The ordinal
		// is decoded later with `values()`, so it depends on the enum's declaration order.
		if (cloudStorage != null && cloudStorage != CloudStorage.UNKNOWN)
			args.putInt(CLOUD_STORAGE_KEY, cloudStorage.ordinal());
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Handles the bottom sheet for `currentFile`; item ids 0, 1 and 2 are the cases below. Cloud
	 * files must be downloaded before they can be opened or mailed, so those cases only start the
	 * download and record the follow-up in `pendingAction`.
	 */
	@Override
	public void onOptionSelected(final String tag, final SheetItem item) {
		if (currentFile == null)
			return;

		switch (item.itemId) {
			case 0: // open/show document
				if (! cloudMode) {
					FileUtils.openFileWithExternalApp(getActivity(), currentFile.path);
				}
				else {
					showProgress(getString(R.string.file_download_progress_message));
					// `onCloudStorageDidDownloadFiles` reads this to decide what to do with the
					// downloaded copy.
					pendingAction = CloudStorageAction.SHOW_DOCUMENT;
					FaxApplication.instance.cloudStorage.downloadFiles(Collections.singletonList(currentFile), cloudStorage);
				}
				break;
			case 1: // rename document
				if (getActivity() != null) {
					// The entered name is processed in `onDialogNegativeClick` under the tag
					// "RenameFileDialog", so the tag strings must match.
					final SimpleDialog dialog = SimpleDialog.newInstance(null, getString(R.string.new_file_name_message),
							getString(R.string.rename), null, R.layout.dialog_file_name);
					dialog.listener = this;
					dialog.show(getActivity().getSupportFragmentManager(), "RenameFileDialog");
				}
				break;
			case 2: // send by email
				if (! cloudMode)
					sendByEmail(currentFile);
				else {
					showProgress(getString(R.string.file_download_progress_message));
					pendingAction = CloudStorageAction.SEND_BY_EMAIL;
					FaxApplication.instance.cloudStorage.downloadFiles(Collections.singletonList(currentFile), cloudStorage);
				}
				break;
		}
	}

	/**
	 * Both `onAttach` overloads route to `attachListener`. Because it returns early once a
	 * listener is set, a second call does nothing.
	 */
	@TargetApi (Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		attachListener(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		attachListener(activity);
	}

	/**
	 * Reads each argument only if its key is present, so a missing key keeps the field's default
	 * value.
	 */
	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this call the fragment would not get `onCreateOptionsMenu` or
		// `onOptionsItemSelected`.
		setHasOptionsMenu(true);

		final Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(ROOT_DIRECTORY_KEY))
				rootDirectory = args.getString(ROOT_DIRECTORY_KEY);
			if (args.containsKey(FILTER_KEY))
				filter = (DocumentFilter) args.getSerializable(FILTER_KEY);
			if (args.containsKey(MULTIPLE_SELECTION_KEY))
				multipleSelection = args.getBoolean(MULTIPLE_SELECTION_KEY);
			if (args.containsKey(FILE_TYPES_FILTER_KEY))
				fileTypesFilter = (HashMap<String, List<String>>) args.getSerializable(FILE_TYPES_FILTER_KEY);
			if (args.containsKey(APPLIED_FILTERS_KEY))
				appliedFilters = args.getStringArrayList(APPLIED_FILTERS_KEY);
			if (args.containsKey(SELECT_DIRECTORY_KEY))
				selectDirectory = args.getBoolean(SELECT_DIRECTORY_KEY);

			if (args.containsKey(CLOUD_STORAGE_KEY)) {
				final int storageOrdinal = args.getInt(CLOUD_STORAGE_KEY);
				// The ordinal is range-checked against the enum. For example, an ordinal equal to
				// `values().length` is ignored and the fragment stays in local mode.
				if (storageOrdinal >= 0 && storageOrdinal < CloudStorage.values().length) {
					final CloudStorage cloudStorage = CloudStorage.values()[storageOrdinal];
					if (cloudStorage != null && cloudStorage != CloudStorage.UNKNOWN) {
						this.cloudStorage = cloudStorage;
						cloudMode = true;
					}
				}
			}
		}
	}

	/**
	 * Chooses one of three menu resources: multiple selection, single selection for picking a
	 * directory, or plain single selection. It then wires the search action if the menu has one.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		final FragmentActivity activity = getActivity();
		if (activity == null)
			return;

		if (multipleSelection) {
			inflater.inflate(R.menu.document_picker, menu);
		}
		else {
			if (selectDirectory)
				inflater.inflate(R.menu.document_picker_select_directory, menu);
			else
				inflater.inflate(R.menu.document_picker_single, menu);
		}

		MenuItem item;

		// search
		final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			item = menu.findItem(R.id.search);
			if (item != null) {
				// Stored in a field because `onPrepareOptionsMenu` and `updateOptionsMenu` read
				// and restore its query.
				searchView = (SearchView) item.getActionView();
				searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
				searchView.setOnQueryTextListener(this);
				searchMenuItem = item;

				item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

					@Override
					public boolean onMenuItemActionCollapse(final MenuItem item) {
						if (searchExpanded) {
							searchExpanded = false;

							if (getActivity() != null)
								getActivity().invalidateOptionsMenu();
						}
						if (adapter != null) {
							adapter.updateVisibleFiles();
							adapter.filter = null;
							searchCollapsed = true;
						}

						return true;
					}

					@Override
					public boolean onMenuItemActionExpand(final MenuItem item) {
						if (adapter != null) {
							searchCollapsed = false;
						}

						return true;
					}
				});

			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Looks up four required views in turn, and `viewId` always holds the id last looked up. The
	 * root view is cast to `RelativeLayout`, so the layout's root must be one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_document_picker, container, false);

		int viewId = R.id.documents_recycler_view;
		final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(viewId);
		if (recyclerView != null) {
			viewId = R.id.empty_list_text_view;
			final AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(viewId);
			if (textView != null) {
				viewId = R.id.filter_fab;
				final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(viewId);
				if (fab != null) {
					viewId = R.id.progress_bar;
					final ProgressBar progressBar = (ProgressBar) rootView.findViewById(viewId);
					if (progressBar != null) {
						final RelativeLayout layout = (RelativeLayout) rootView;
						binding = new FabRecyclerHolder(layout, recyclerView, textView, fab, progressBar);
						return layout;
					}
				}
			}
		}

		// Names the first view that was missing. For example, if only the progress bar is absent,
		// `viewId` still holds `progress_bar` and the message shows that resource name.
		throw new NullPointerException("Missing required view with ID: "
				.concat(rootView.getResources().getResourceName(viewId)));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaches the adapter and drops it so that the next `onViewCreated` sees null and calls
		// `loadContent` instead of reusing stale data.
		if (adapter != null) {
			adapter.listener = null;
			binding.recyclerView.setAdapter(null);
			adapter = null;
		}

		dismissProgress();

		if (touchListener != null) {
			touchListener.setClickable(null); // unset row click listener
			touchListener = null;
		}

		binding = null;
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment keeps no reference to its host; the next attach sets it again.
		super.onDetach();

		listener = null;
	}

	/**
	 * Handles done, select-all toggle, delete, create directory and the Logout item added in
	 * `onPrepareOptionsMenu`. Every branch returns true; other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// done
		if (item.getItemId() == R.id.menu_done_action) {
			// Directory mode reports the current root itself as the choice, marked as a directory
			// and tagged with the storage. Nothing is downloaded in this mode.
			if (selectDirectory) {
				if (listener != null) {
					final BBFile file = new BBFile(rootDirectory);
					file.directory = true;
					file.cloudStorage = cloudStorage;
					listener.onFileSelected(file);
				}
			}
			else {
				final DocumentListAdapter adapter = this.adapter;
				if (adapter != null) {
					final List<BBFile> files = adapter.selectedFiles;

					// Local files go straight to the listener. Cloud files are downloaded first,
					// and the `SELECT_DOCUMENT` action hands the downloaded copies to the listener
					// from the download event.
					if (! cloudMode) {
						if (listener != null)
							listener.onFilesSelected(files);
					}
					else {
						showProgress(getString(R.string.file_download_progress_message));
						pendingAction = CloudStorageAction.SELECT_DOCUMENT;
						FaxApplication.instance.cloudStorage.downloadFiles(files, cloudStorage);
					}
				}
			}

			return true;
		}
		// select/unselect all
		else if (item.getItemId() == R.id.menu_toggle_selection_action) {
			if (adapter != null) {
				// When everything is selected the selection is cleared. Otherwise it is replaced
				// by every visible non-directory file, matching how `allSelected` leaves folders
				// out.
				if (allSelected()) {
					final DocumentListAdapter adapter = this.adapter;
					adapter.selectedFiles.clear();
					adapter.notifyDataSetChanged();
				}
				else {
					final DocumentListAdapter adapter = this.adapter;
					adapter.selectedFiles.clear();
					for (final BBFile file : adapter.visibleFiles) {
						if (! file.directory)
							adapter.selectedFiles.add(file);
					}
					adapter.notifyDataSetChanged();
				}
				// Recomputes `hasSelectableItems` and rebuilds the menu, so the toggle title and
				// the enabled states follow the new selection.
				updateOptionsMenu();
			}

			return true;
		}
		// delete
		else if (item.getItemId() == R.id.menu_delete_action) {
			if (getActivity() != null) {
				// Confirmation dialog; the deletion itself runs in `onDialogNegativeClick` under
				// the tag "DeleteSelectedFilesDialog".
				final SimpleDialog dialog = SimpleDialog.newInstance(getString(R.string.delete),
						getString(R.string.delete_selected_files_confirmation_message),
						getString(R.string.yes), getString(R.string.no), 0);
				dialog.listener = this;
				dialog.show(getActivity().getSupportFragmentManager(), "DeleteSelectedFilesDialog");
			}

			return true;
		}
		// create directory
		else if (item.getItemId() == R.id.menu_create_directory_action) {
			if (getActivity() != null) {
				// The typed name is handled in `onDialogNegativeClick` under the tag
				// "CreateDirectoryDialog".
				final SimpleDialog dialog = SimpleDialog.newInstance(
						getString(R.string.create_directory_dialog_title),
						getString(R.string.create_directory_dialog_message),
						getString(R.string.create), null, R.layout.dialog_create_directory);
				dialog.listener = this;
				dialog.show(getActivity().getSupportFragmentManager(), "CreateDirectoryDialog");
			}

			return true;
		}
		// logout
		else if (item.getItemId() == 123) {
			// log out from storage
			final CloudStorageManager manager = FaxApplication.instance.cloudStorage;
			final CloudStorage cloudStorage = this.cloudStorage;
			manager.registerListener(cloudStorage);
			switch (cloudStorage.ordinal()) {
				case 1: { // Dropbox
					final DropboxStorage dropbox = manager.dropboxService;
					// Clears the authentication flag, the static client, the stored auth result,
					// and the saved access token and user name. If the service's listener is set,
					// a sign-out event is posted; the cast means that listener must be a
					// `CloudStorageManager`.
					dropbox.authenticated = false;
					DropboxStorage.client = null;
					AuthActivity.result = null;
					dropbox.getPreferences().edit().remove("access-token").remove("username").apply();
					final DropboxStorage.DropboxStorageListener dropboxListener = dropbox.listener;
					if (dropboxListener != null) {
						final CloudStorageManager listenerManager = (CloudStorageManager) dropboxListener;
						EventBus.getDefault().post(listenerManager.new UserDidSignOutEvent(CloudStorage.DROPBOX));
					}
					break;
				}
				case 2: { // Google Drive
					final GoogleDriveService google = manager.googleDriveService;
					// Clears the local sign-in state before calling `signOut`, then posts the same
					// kind of sign-out event for Google Drive.
					google.signedIn = false;
					google.account = null;
					final GoogleSignInClient signInClient = google.apiClient;
					if (signInClient != null)
						signInClient.signOut();
					final GoogleDriveService.Listener googleListener = google.listener;
					if (googleListener != null) {
						final CloudStorageManager listenerManager = (CloudStorageManager) googleListener;
						EventBus.getDefault().post(listenerManager.new UserDidSignOutEvent(CloudStorage.GOOGLEDRIVE));
					}
					break;
				}
				case 3: { // OneDrive
					final OneDriveHelper oneDrive = manager.oneDriveHelper;
					final IOneDriveClient client = oneDrive.client;
					if (client != null)
						client.getAuthenticator().logout(new OneDriveLogoutCallback(oneDrive));
					break;
				}
				case 4: { // Box
					final BoxSession session = manager.boxService.session;
					if (session != null)
						session.logout();
					break;
				}
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@CallSuper
	@Override
	public void onPause() {
		super.onPause();

		// The file observer exists only in local mode with a root directory. Watching is paused
		// while the fragment is not resumed.
		if (! cloudMode && fileObserver != null)
			fileObserver.stopWatching();

		// Removed here and added again in `onResume`, so the touch listener is registered only
		// while the fragment is resumed.
		binding.recyclerView.removeOnItemTouchListener(touchListener);
	}

	/**
	 * Adjusts the inflated menu to the current state. In multiple-selection mode it assumes the
	 * done button is item 0 and tints it solid white when something is selected, or white at alpha
	 * 75 of 255 when nothing is.
	 */
	@CallSuper
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		MenuItem item;

		// done button
		if (multipleSelection) {
			item = menu.getItem(0);
			Drawable icon = DrawableCompat.wrap(item.getIcon());
			DrawableCompat.setTint(icon, hasSelectableItems ? Color.WHITE : Color.argb(75, 255, 255, 255));
			DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
			item.setEnabled(hasSelectableItems);

			// select/unselect
			item = menu.findItem(R.id.menu_toggle_selection_action);
			if (item != null)
				item.setTitle(getString((allSelected() ? R.string.unselect_all : R.string.select_all)));

			// delete
			item = menu.findItem(R.id.menu_delete_action);
			if (item != null)
				item.setEnabled(hasSelectableItems);

			// check if we have to display a logout item
			if (cloudMode) {
				boolean supportsLogout = true;
				final CloudStorageManager manager = FaxApplication.instance.cloudStorage;
				manager.registerListener(cloudStorage);
				switch (cloudStorage.ordinal()) {
					case 1: // Dropbox
						Objects.requireNonNull(manager.dropboxService);
						break;
					case 2: // Google Drive
						Objects.requireNonNull(manager.googleDriveService);
						break;
					case 3: // OneDrive
						Objects.requireNonNull(manager.oneDriveHelper);
						break;
					case 4: // Box
						Objects.requireNonNull(manager.boxService);
						break;
					default:
						supportsLogout = false;
						break;
				}

				// The `findItem` check keeps the item from being added again on each menu rebuild.
				// Using `menu.size()` as the order places it last.
				if (supportsLogout && manager.supportsLogout(cloudStorage) && menu.findItem(123) == null) {
					menu.add(Menu.NONE, 123, menu.size(), "Logout")
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
		}
		else {
			if (selectDirectory) {
				// done button
				Drawable icon = DrawableCompat.wrap(menu.getItem(0).getIcon());
				DrawableCompat.setTint(icon, Color.WHITE);
				DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
			}
		}

		// search button
		item = menu.findItem(R.id.search);
		if (item != null) {
			final Drawable icon = DrawableCompat.wrap(item.getIcon());
			DrawableCompat.setTint(icon, Color.WHITE);
			DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);

			// Reopens search after a menu rebuild and puts the saved query back. The `false`
			// argument sets the text without submitting it.
			if (searchExpanded) {
				item.expandActionView();
				searchView.setQuery(searchQuery, false);
			}
		}

		super.onPrepareOptionsMenu(menu);
	}

	@CallSuper
	@Override
	public void onResume() {
		super.onResume();

		// Mirrors `onPause`: the local observer watches only while the fragment is resumed.
		if (! cloudMode && fileObserver != null)
			fileObserver.startWatching();

		binding.recyclerView.addOnItemTouchListener(touchListener);
	}

	/**
	 * Each keystroke is sent to the adapter's `Filter`. Returning true marks the change as
	 * handled.
	 */
	@Override
	public boolean onQueryTextChange(final String newText) {
		if (adapter != null && ! searchCollapsed)
			adapter.getFilter().filter(newText);

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(final String query) {
		// Returning false leaves submission to the `SearchView`'s default handling, since
		// filtering already happens as the user types.
		return false;
	}

	@CallSuper
	@Override
	public void onStart() {
		super.onStart();

		// The `@Subscribe` methods below receive cloud events only between `onStart` and `onStop`.
		// Events posted while the fragment is stopped are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@CallSuper
	@Override
	public void onStop() {
		super.onStop();

		EventBus.getDefault().unregister(this);
	}

	@CallSuper
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Sets up the list, divider and touch handling. The list starts hidden; `showFiles` makes
		// it visible only when there are files, or shows the empty text instead.
		super.onViewCreated(view, savedInstanceState);

		if (getActivity() != null) {
			binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			binding.recyclerView.setHasFixedSize(true);

			final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
			binding.recyclerView.addItemDecoration(dividerItemDecoration);
			binding.recyclerView.setVisibility(View.GONE);

			// Row taps go to `DocumentClickListener`. Swipes reveal the more and delete action
			// views, which are handled by `DocumentTouchListener`.
			touchListener = new RecyclerTouchListener(getActivity(), binding.recyclerView);
			touchListener.setClickable(new DocumentClickListener(this));
			touchListener.setSwipeOptionViews(R.id.more_action, R.id.delete_action);
			touchListener.setSwipeable(R.id.main_content, R.id.actions_box, new DocumentTouchListener(this));

			// A directory picker has no type filter, so the filter button is hidden. Otherwise it
			// opens the filter.
			if (selectDirectory)
				binding.fab.hide();
			else
				binding.fab.setOnClickListener(new ShowFilterClickListener(this));
		}

		// A null adapter means a first start or a start after `onDestroyView`, so the content is
		// loaded. Otherwise the adapter's full list is shown again.
		if (adapter == null) {
			loadContent();

			if (! cloudMode && fileObserver == null && rootDirectory != null) {
				// Created only once per fragment. It covers changes to entries in the root
				// directory and deletion or moving of the directory itself.
				fileObserver = new DocumentFileObserver(this, rootDirectory,
						FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
								| FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
			}
		}
		else {
			showFiles(adapter.allFiles);
		}
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {

	}

	/**
	 * Carries out the action of every dialog this fragment opens, chosen by the dialog's tag. It
	 * returns at once when the fragment has no live `Dialog`.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		final Dialog d = dialog.getDialog();
		if (d == null)
			return;

		final String tag = dialog.getTag();
		if (tag != null) {
			// create directory
			if (tag.equalsIgnoreCase("CreateDirectoryDialog")) {

				final TextInputLayout dirInputLayout = (TextInputLayout) d.findViewById(R.id.directory_name_input_layout);
				if (dirInputLayout == null)
					return;

				final EditText dirInput = dirInputLayout.getEditText();
				if (dirInput == null)
					return;

				// hide keyboard
				CommonUtils.hideKeyboard(getActivity(), dirInput);

				// Surrounding whitespace is trimmed, and an empty name cancels the action without
				// a message.
				final String dirName = dirInput.getText().toString().trim();
				if (TextUtils.isEmpty(dirName))
					return;

				if (! cloudMode) {
					// create directory
					final File dir = new File(rootDirectory, dirName);
					if (dir.exists()) {
						BBSnackbar.showSnackbar(getString(R.string.directory_already_exists_message),
								BBSnackbar.TYPE.INFO, getActivity(), null);
					}
					else {
						if (!dir.mkdir()) {
							BBSnackbar.showSnackbar(getString(R.string.error_create_directory),
									BBSnackbar.TYPE.ERROR, getActivity(), null);
						}
					}
				}
				else {
					// Builds the provider path of the new folder. For example, root "/Docs" and
					// name "Reports" give "/Docs/Reports", and an empty root gives "/Reports".
					String dirPath = rootDirectory;

					if (TextUtils.isEmpty(dirPath))
						dirPath = "/";

					// path must always end with slash
					if (! dirPath.endsWith("/"))
						dirPath = dirPath + "/";

					final CloudStorageManager manager = FaxApplication.instance.cloudStorage;
					final String folderPath = dirPath + dirName;
					final CloudStorage cloudStorage = this.cloudStorage;
					manager.registerListener(cloudStorage);
					switch (cloudStorage.ordinal()) {
						case 1: { // Dropbox
							final DropboxStorage dropbox = manager.dropboxService;
							Objects.requireNonNull(dropbox);
							if (DropboxStorage.client != null) {
								// Dropbox takes the full folder path. The network call runs on the
								// io scheduler and the observer runs on the main thread.
								final DropboxCreateFolderSource source = new DropboxCreateFolderSource(dropbox, folderPath);
								new SingleCreate<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new DropboxCreateFolderObserver(dropbox));
							}
							break;
						}
						case 2: { // Google Drive
							final GoogleDriveService google = manager.googleDriveService;
							if (google.driveService != null && google.signedIn) {
								// Google Drive needs a name and a parent id. For "/Docs/Reports"
								// the name is "Reports", and the parent id comes from
								// `extractParentId`.
								final String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
								final String parentId = google.extractParentId(folderPath);
								final GoogleDriveCreateFolderSource source = new GoogleDriveCreateFolderSource(google,
										folderName, parentId);
								new SingleCreate<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new CreateFolderObserver(google));
							}
							break;
						}
						case 3: { // OneDrive
							final OneDriveHelper oneDrive = manager.oneDriveHelper;
							if (oneDrive.client != null && oneDrive.signedIn) {
								final String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
								// Posts a new child item with a `Folder` facet to the parent,
								// which is resolved from the path by `extractDriveId`.
								final String parentId = oneDrive.extractDriveId(folderPath);
								final Item folderItem = new Item();
								folderItem.name = folderName;
								folderItem.folder = new Folder();
								oneDrive.client.getDrive().getItems(parentId).getChildren().buildRequest()
										.post(folderItem, new OneDriveCreateFolderCallback(oneDrive));
							}
							break;
						}
						case 4: { // Box
							final BoxService box = manager.boxService;
							if (box.session != null && box.signedIn) {
								final String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
								final String folderId = box.getFolderId(folderPath);
								// If the path gives no folder id, the parent falls back to "0",
								// the same id `loadContent` uses for an empty path.
								final String parentId = TextUtils.isEmpty(folderId) ? "0" : folderId;
								final CreateBoxFolderTask task = new CreateBoxFolderTask(box, parentId, folderName);
								new SingleCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new BoxCreateFolderObserver(box));
							}
							break;
						}
					}
				}
			}
			// delete selected files
			else if (tag.equalsIgnoreCase("DeleteSelectedFilesDialog")) {
				// Acts only when something is selected. Locally, the observer is stopped before
				// `DeleteFilesRunnable` runs on a new thread. In cloud mode,
				// `onCloudStorageDidDeleteFiles` later dismisses the progress and reloads.
				if (adapter != null && adapter.getSelectedCount() > 0) {
					showProgress(getString(R.string.delete_files_progress_message));
					if (! cloudMode) {
						fileObserver.stopWatching();

						Thread t = new Thread(new DeleteFilesRunnable(this));
						t.start();
					}
					else {
						FaxApplication.instance.cloudStorage.deleteFiles(adapter.selectedFiles, cloudStorage);
					}

				}
			}
			// delete file
			else if (tag.equalsIgnoreCase("DeleteFileDialog")) {
				// The file is taken from the adapter at `selectedPosition`; `currentFile` only has
				// to be non-null.
				final int position = selectedPosition;
				if (currentFile != null && position > -1 && adapter != null) {
					if (! cloudMode)
						fileObserver.stopWatching();

					final BBFile file = adapter.getFileAt(position);
					if (file != null) {
						if (! cloudMode) {
							final File f = file.file;
							// A non-empty directory cannot be removed by `File.delete`, so its
							// contents are deleted first.
							if (f.isDirectory())
								FileUtils.deleteFilesInDirectory(f.getAbsolutePath(), true);

							// we need to update the adapter by hand
							if (f.delete()) {
								// Removes the entry from the selection, the visible list and
								// `allFiles`, and lowers `folderCount` for a directory, so that
								// `allSelected` keeps counting correctly. `notifyItemRangeChanged`
								// rebinds the rows that moved up.
								final DocumentListAdapter adapter = this.adapter;
								if (position < adapter.visibleFiles.size()) {
									final BBFile removed = adapter.getFileAt(position);
									if (removed != null) {
										if (adapter.selectedFiles.contains(removed))
											adapter.selectedFiles.remove(removed);

										adapter.visibleFiles.remove(position);
										adapter.notifyItemRemoved(position);
										adapter.notifyItemRangeChanged(position, adapter.visibleFiles.size());

										if (removed.directory)
											adapter.folderCount--;

										final List<BBFile> allFiles = adapter.allFiles;
										if (allFiles != null) {
											final int index = allFiles.indexOf(removed);
											if (index > -1)
												adapter.allFiles.remove(index);
										}
									}
								}
								updateOptionsMenu();
							}

							// Local watching resumes only after the manual list update is done.
							fileObserver.startWatching();
						}
						else {
							// The cloud delete is asynchronous. `onCloudStorageDidDeleteFiles`
							// dismisses this progress and reloads the folder.
							showProgress(getString(R.string.delete_files_progress_message));

							FaxApplication.instance.cloudStorage.deleteFiles(Collections.singletonList(file), cloudStorage);
						}
					}
				}
			}
			// rename file
			else if (tag.equalsIgnoreCase("RenameFileDialog")) {
				final TextInputLayout fileInputLayout = (TextInputLayout) d.findViewById(R.id.file_name_input_layout);
				if (fileInputLayout == null)
					return;

				final EditText fileInput = fileInputLayout.getEditText();
				if (fileInput == null)
					return;

				// hide keyboard
				CommonUtils.hideKeyboard(getActivity(), fileInput);

				final String fileName = fileInput.getText().toString().trim();
				if (TextUtils.isEmpty(fileName))
					return;

				if (!cloudMode) {
					// Locally the extension is kept. For example, if the path is "/x/a.pdf" and
					// `getExtension` returns "pdf", the name "b" gives "/x/b.pdf" while "b.txt"
					// stays "/x/b.txt". Directories never get an extension added.
					final String newPath = FileUtils.getParentPath(currentFile.path) + "/" + fileName;
					// keep the extension of a file if the new name has none
					final String targetPath = !currentFile.directory && !fileName.contains(".")
							&& !TextUtils.isEmpty(currentFile.getExtension())
							? newPath + "." + currentFile.getExtension() : newPath;
					final File newFile = new File(targetPath);
					if (newFile.exists()) { // do not overwrite
						BBSnackbar.showSnackbar(getString(R.string.file_already_exists_message),
								BBSnackbar.TYPE.INFO, getActivity(), null);
					} else {
						try {
							if (!currentFile.file.renameTo(newFile)) {
								BBSnackbar.showSnackbar(getString(R.string.error_rename_file),
										BBSnackbar.TYPE.ERROR, getActivity(), null);
							} else { // update fax and order in database
								final FaxDatabase db = FaxApplication.instance.getDatabase();
								IncomingFax fax = db.incomingFaxes.findByDocumentPath(currentFile.path);
								if (fax != null) {
									fax.filePath = newFile.getAbsolutePath();
									db.incomingFaxes.save(fax);
								}

								OrderDocument document = db.orderDocuments.getByPath(currentFile.path);
								if (document != null) {
									document.fileName = newFile.getAbsolutePath();
									db.orderDocuments.update(document);
								}
							}

						} catch (Exception e) {
							XLog.e("Renaming document failed.", e);
							BBSnackbar.showSnackbar(getString(R.string.error_rename_file),
									BBSnackbar.TYPE.ERROR, getActivity(), null);
						}
					}
				}
				else {
					// Every branch either subscribes a rename request, whose move event dismisses
					// the progress and reloads, or dismisses the progress at once when not signed
					// in.
					showProgress(getString(R.string.file_rename_progress_message));
					final CloudStorageManager manager = FaxApplication.instance.cloudStorage;
					final BBFile file = currentFile;
					final CloudStorage cloudStorage = this.cloudStorage;
					manager.registerListener(cloudStorage);
					switch (cloudStorage.ordinal()) {
						case 1: { // Dropbox
							final DropboxStorage dropbox = manager.dropboxService;
							Objects.requireNonNull(dropbox);
							if (DropboxStorage.client != null) {
								// The Dropbox and Google Drive requests receive the name exactly
								// as typed. The OneDrive and Box branches below add the extension
								// themselves.
								final DropboxRenameSource source = new DropboxRenameSource(dropbox, file, fileName);
								new SingleCreate<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new DropboxMoveObserver(dropbox));
							}
							else
								dismissProgress();
							break;
						}
						case 2: { // Google Drive
							final GoogleDriveService google = manager.googleDriveService;
							if (google.driveService != null && google.signedIn) {
								final RenameFileTask task = new RenameFileTask(google, fileName, file);
								new SingleCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new MoveFileObserver(google));
							}
							else
								dismissProgress();
							break;
						}
						case 3: { // OneDrive
							final OneDriveHelper oneDrive = manager.oneDriveHelper;
							if (oneDrive.client != null && oneDrive.signedIn) {
								final String extension = file.getExtension();
								// Adds the old extension when the typed name has no dot. For
								// example, the name "b" for a file whose extension is "pdf"
								// becomes "b.pdf".
								final String newName = !TextUtils.isEmpty(extension) && !fileName.contains(".")
										? fileName + "." + extension : fileName;
								final Item renamedItem = new Item();
								// The PATCH body carries only the id and the new name, so only the
								// name is changed.
								renamedItem.id = file.id;
								renamedItem.name = newName;
								oneDrive.client.getDrive().getItems(renamedItem.id).buildRequest()
										.patch(renamedItem, new OneDriveRenameCallback(oneDrive));
							}
							else
								dismissProgress();
							break;
						}
						case 4: { // Box
							final BoxService box = manager.boxService;
							if (box.session != null && box.signedIn) {
								final String extension = file.getExtension();
								final String newName = !TextUtils.isEmpty(extension) && !fileName.contains(".")
										? fileName + "." + extension : fileName;
								final BoxRenameFileTask task = new BoxRenameFileTask(box, file, newName);
								new SingleCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
										.subscribe(new BoxMoveFileObserver(box));
							}
							else
								dismissProgress();
							break;
						}
					}
				}
			}
		}
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidCreateFolder(final CloudStorageManager.CloudStorageDidCreateFolderEvent event) {
		final DocumentListAdapter adapter = this.adapter;
		if (adapter == null)
			loadContent();
		else {
			final BBFile folder = event.folder;
			adapter.selectedFiles.clear();
			adapter.visibleFiles.add(folder);
			Collections.sort(adapter.visibleFiles, new BBFileComparator());
			adapter.notifyDataSetChanged();

			// Counted only when it is a directory, because `allSelected` subtracts `folderCount`
			// from the item count.
			if (folder.directory)
				adapter.folderCount++;

			final List<BBFile> allFiles = adapter.allFiles;
			if (allFiles != null) {
				allFiles.add(folder);
				Collections.sort(adapter.allFiles, new BBFileComparator());
			}
		}
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidDeleteFiles(final CloudStorageManager.CloudStorageDidDeleteFilesEvent event) {
		dismissProgress();
		loadContent();
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidDownloadFiles(final CloudStorageManager.CloudStorageFilesDidDownloadEvent event) {
		dismissProgress();

		switch (pendingAction) {
			case SELECT_DOCUMENT:
				if (listener != null)
					listener.onFilesSelected(event.downloadedFiles);
				break;
			case SHOW_DOCUMENT:
				if (event.downloadedFiles.size() > 0) {
					FileUtils.openFileWithExternalApp(getActivity(), event.downloadedFiles.get(0).path);
				}
				break;
			case SEND_BY_EMAIL:
				if (event.downloadedFiles.size() > 0) {
					sendByEmail(event.downloadedFiles.get(0));
				}
				break;
		}

		pendingAction = CloudStorageAction.NONE;
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidFetchDirectoryContent(final CloudStorageManager.CloudStorageDirectoryContentDidFetchEvent event) {
		loading = false;

		final List<BBFile> files = event.directoryContent;
		if (files != null)
			showFiles(files);
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidMoveFile(final CloudStorageManager.CloudStorageDidMoveFileEvent event) {
		dismissProgress();
		loadContent();
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onCloudStorageDidFail(final CloudStorageManager.CloudStorageDidFailEvent event) {
		loading = false;
		pendingAction = CloudStorageAction.NONE;
		dismissProgress();
		BBSnackbar.showSnackbar(event.errorMessage, BBSnackbar.TYPE.ERROR, getActivity(), null);
	}

	/**
	 * Directories can never be selected, so "all" means every item except folders. For example,
	 * with 10 items and 3 folders it is true at 7 selected. With nothing selected it is false.
	 */
	public final boolean allSelected() {
		final DocumentListAdapter adapter = this.adapter;
		return adapter != null && adapter.getSelectedCount() > 0
				&& adapter.getSelectedCount() == (adapter.getItemCount() - adapter.folderCount);
	}

	/**
	 * Local mode lists the root through `filter`, keeps only readable entries and sorts them, then
	 * shows them. If the directory is missing or cannot be listed, `showFiles` is not called and
	 * the view is left as it is. Cloud mode starts one provider request at a time.
	 */
	public void loadContent() {
		if (! cloudMode) {

			File rootDir = null;
			List<BBFile> files = null;

			if (rootDirectory != null) {
				rootDir = new File(rootDirectory);

				if (rootDir.exists()) {
					final File[] fileArray = rootDir.listFiles(filter);
					if (fileArray != null) {
						files = new ArrayList<>();

						for (final File file : fileArray) {
							if (file.canRead()) {
								files.add(new BBFile(file.getAbsolutePath()));
							}
						}

						Collections.sort(files, new BBFileComparator());
					}
				}
			}

			if (files != null) {
				showFiles(files);
			}
		}
		else {
			// A listing already in flight blocks a second one. `loading` is cleared only by the
			// fetch and failure events.
			if (loading) {
				return;
			}
			// Before the sign-in nothing can be listed; the sign-in event loads the content then.
			if (!FaxApplication.instance.cloudStorage.isAuthenticated(cloudStorage)) {
				return;
			}

			loading = true;

			final CloudStorageManager manager = FaxApplication.instance.cloudStorage;
			final String path = rootDirectory;
			final CloudStorage cloudStorage = this.cloudStorage;
			// In cloud mode `filter` must be non-null, since its extensions are read here.
			final List<String> extensions = filter.extensions;
			manager.registerListener(cloudStorage);
			switch (cloudStorage.ordinal()) {
				case 1: { // Dropbox
					final DropboxStorage dropbox = manager.dropboxService;
					Objects.requireNonNull(dropbox);
					if (DropboxStorage.client != null) {
						// The same list is given to the source that fills it and to the observer
						// that reports it.
						final ArrayList<BBFile> files = new ArrayList<>();
						final String folderPath = path == null ? "" : path;
						final DropboxListSource source = new DropboxListSource(dropbox, folderPath, extensions, files);
						new SingleCreate<>(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new DropboxListFolderObserver(dropbox, files));
					}
					break;
				}
				case 2: { // Google Drive
					final GoogleDriveService google = manager.googleDriveService;
					if (google.driveService != null && google.signedIn) {
						google.acceptedMimeTypes = extensions;
						final String folderId = google.extractParentId(path);
						if (TextUtils.isEmpty(path)) {
							google.pathPrefix = "";
						}
						else {
							// pathPrefix keeps everything from the first slash on, e.g.
							// "root/Sub/A" gives "/Sub/A". A path without a slash leaves
							// pathPrefix as it was.
							final int index = path.indexOf("/");
							if (index > -1)
								google.pathPrefix = path.substring(index);
						}
						final FetchDirectoryTask task = new FetchDirectoryTask(google, folderId);
						new SingleCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new GoogleDriveDirectoryObserver(google));
					}
					break;
				}
				case 3: { // OneDrive
					final OneDriveHelper oneDrive = manager.oneDriveHelper;
					final IOneDriveClient client = oneDrive.client;
					if (client != null && oneDrive.signedIn) {
						final IDriveRequestBuilder drive = client.getDrive();
						(TextUtils.isEmpty(path) ? drive.getRoot() : drive.getItems(oneDrive.extractDriveId(path)))
								.getChildren().buildRequest()
								.get(new OneDriveFetchDirectoryCallback(oneDrive, extensions));
					}
					break;
				}
				case 4: { // Box
					final BoxService box = manager.boxService;
					if (box.session != null && box.signedIn) {
						// Uses the same rule as Google Drive's `pathPrefix`. For example,
						// "root/Sub" sets `currentPath` to "/Sub", while a path without a slash
						// leaves it unchanged.
						final String folderId = TextUtils.isEmpty(path) ? "0" : box.getFolderId(path);
						if (TextUtils.isEmpty(path)) {
							box.currentPath = "";
						}
						else {
							final int index = path.indexOf("/");
							if (index > -1)
								box.currentPath = path.substring(index);
						}
						final BoxListFolderContentTask task = new BoxListFolderContentTask(box, folderId, extensions);
						new SingleCreate<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new BoxDirectoryObserver(box));
					}
					break;
				}
			}
		}
	}

	/**
	 * Does nothing without a view. A non-empty list reuses the adapter attached to the list if
	 * there is one, or creates one. An empty list shows the empty text and hides the filter
	 * button, leaving the adapter as it is.
	 */
	public void showFiles(List<BBFile> files) {
		if (getView() == null)
			return;

		if (files.size() > 0) {
			binding.recyclerView.setVisibility(View.VISIBLE);

			// only display fab if we SHOULD filter
			if (fileTypesFilter != null && fileTypesFilter.size() > 0)
				binding.fab.show();

			binding.textView.setVisibility(View.GONE);
			binding.progressBar.setVisibility(View.GONE);

			// Taken from the list rather than from the field, so an adapter already attached to
			// the view is reused instead of replaced.
			adapter = (DocumentListAdapter) binding.recyclerView.getAdapter();
			if (adapter == null) {
				adapter = new DocumentListAdapter(files, multipleSelection, fileTypesFilter, appliedFilters);
				adapter.listener = new DocumentPickerListener(this);
				binding.recyclerView.setAdapter(adapter);
			}
			else {
				// Replacing `allFiles` and calling `updateVisibleFiles` reapplies the adapter's
				// active filters to the new contents.
				adapter.allFiles = files;
				adapter.updateVisibleFiles();
				adapter.notifyDataSetChanged();
			}
		}
		else {
			binding.recyclerView.setVisibility(View.GONE);
			binding.fab.hide();
			binding.progressBar.setVisibility(View.GONE);
			binding.textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prefers the host activity and falls back to the target fragment. A target fragment must
	 * implement `SelectionListener`, because that cast is not guarded. Once a listener is set,
	 * later calls return early.
	 */
	public final void attachListener(Context context) {
		if (listener != null)
			return;

		// initialize listener
		try {
			listener = (SelectionListener) context;
		} catch (final ClassCastException ignored) {
		}

		// set listener to target fragment if we still have no listener set
		if (listener == null) {
			listener = (SelectionListener) getTargetFragment();
		}
	}

	public final void dismissProgress() {
		// Does nothing when no dialog was created or it is not showing.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public final void sendByEmail(final BBFile file) {
		// Builds an attachment list that holds only this file's path.
		final ArrayList<String> filePaths = new ArrayList<>();
		filePaths.add(file.path);

		FileUtils.sendEmail(getActivity(), getString(R.string.send_email_chooser_title), null,
				getString(R.string.send_email_default_body_text), filePaths, null);
	}

	/**
	 * The dialog is not cancelable, so it stays up until an event handler or another path calls
	 * `dismissProgress`.
	 */
	public final void showProgress(final String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Derives `hasSelectableItems` from the selection count. It records the open search field and
	 * its query before rebuilding, because rebuilding the menu would otherwise lose that state.
	 */
	public final void updateOptionsMenu() {
		if (adapter != null) {
			hasSelectableItems = adapter.getSelectedCount() > 0;
			if (searchView != null && searchView.isShown()) {
				searchExpanded = true;
				searchQuery = searchView.getQuery();
			}

			if (getActivity() != null)
				getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Follow-up actions that must wait for a cloud download to finish before they can use a local
	 * copy.
	 */
	public enum CloudStorageAction {
		NONE,
		SELECT_DOCUMENT,
		SHOW_DOCUMENT,
		SEND_BY_EMAIL
	}

	/**
	 * `onFilesSelected` receives local selections or downloaded cloud copies. `onFileSelected`
	 * receives the chosen directory in directory mode.
	 */
	public interface SelectionListener {
		void onFilesSelected(List<BBFile> files);

		void onFileSelected(BBFile file);
	}
}
