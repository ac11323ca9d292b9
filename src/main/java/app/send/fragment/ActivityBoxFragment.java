/*
 * Lists the fax orders of one box, chosen by an ActivityBoxType argument, and lets the user search
 * them, swipe rows, select several rows in an action mode to move them to the trash or delete
 * them, or export a journal report for them. Orders are read from the database on an io thread and
 * handed to the OrderAdapter on the main thread; after that the list is kept current by sticky
 * EventBus events received between onStart and onStop. The retained fragment keeps the adapter,
 * box type and query when its view is recreated, while the binding, search view and search item
 * live only from view or menu creation until onDestroyView. updateEmptyState switches between the
 * list and the empty text and needs both adapter and binding.
 */
package app.send.fragment;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.event.BackupDidRestoreEvent;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.utils.ActivityReportCreator;
import de.pridalin.freefax.R;

import app.backup2.FileUtils;
import app.backup.OrderDao;
import app.adapter.OrderAdapter;
import app.startup.FaxApplication;
import app.ui.bindings.FabListBinding;
import app.ui.dialog.DividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBoxFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it to run
     * exportJournal again once the permission is granted.
     */
    private static final int REQUEST_WRITE_PERMISSION = 3429;

    /**
     * Box this fragment shows, read from the arguments in onCreate and left UNKNOWN if the key is
     * missing; it decides which event orders belong here and whether a removal moves to the trash
     * or deletes for good.
     */
    public ActivityBoxType boxType = ActivityBoxType.UNKNOWN;
    public Paint dividerPaint = new Paint();
    public Paint textPaint = new Paint();
    public SearchView searchView;
    public OrderAdapter adapter;
    public FabListBinding binding;
    public MenuItem searchMenuItem;
    /**
     * True after the search item collapses and false after it expands; while true,
     * onQueryTextChange changes neither the filter nor the query.
     */
    public boolean filterSuppressed;
    /**
     * Last text applied as a filter; saved in onSaveInstanceState, restored in onCreateView,
     * cleared on collapse, and used by onPrepareOptionsMenu to reopen the search with it.
     */
    public String query;
    /**
     * Set on every onCreateView and cleared by the first onQueryTextChange after it, so an empty
     * text reported while the search view is being set up does not reset the filter.
     */
    public boolean queryPending;
    public ActionMode actionMode;
    public ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Subscription of the running load; loadOrders disposes it before starting another, so two
     * loads don't both append their lists to the adapter.
     */
    private Disposable loadDisposable;

    /**
     * Toggles the row at position and then shows the new count as the action mode title, or
     * finishes the mode when nothing is left selected; actionMode must be non-null. With two rows
     * selected, tapping one of them leaves one, so the title becomes "1"; tapping the last one
     * finishes the mode, and onDestroyActionMode then clears the selection.
     */
    public static void updateSelectionCount(final ActivityBoxFragment fragment, final int position) {
        fragment.adapter.toggleSelection(position);

        // Update the title of the ActionMode
        final int selectedItemCount = fragment.adapter.selectedPositions.size();
        if (selectedItemCount == 0) {
            fragment.actionMode.finish(); // no more selected Items, finish ActionMode
        } else {
            fragment.actionMode.setTitle(String.valueOf(selectedItemCount));
            fragment.actionMode.invalidate();
        }
    }

    /**
     * Contextual bar shown while rows are selected: it inflates the context menu, tints its icons
     * white and sends delete and report clicks to the fragment's own removal and export methods.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.activity_box_list_context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem item = menu.findItem(R.id.menu_delete_action);
            if (item != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(item.getIcon());
                DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
            }
            item = menu.findItem(R.id.menu_report_action);
            if (item != null) {
                // Drafts have no journal report, so the report action is taken out of the menu
                // there instead of being tinted.
                if (boxType == ActivityBoxType.DRAFTS) {
                    menu.removeItem(item.getItemId());
                } else {
                    Drawable wrappedDrawable = DrawableCompat.wrap(item.getIcon());
                    DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
                    DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
                }
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete_action:
                    String msg = "";
                    boolean showMessage = false;
                    // Deleting from the trash is permanent, so it always asks first; the outbox
                    // asks only when the session setting is on, and every other box moves the
                    // selection to the trash at once.
                    if (boxType == ActivityBoxType.TRASH) {
                        showMessage = true;
                        msg = getString(R.string.delete_orders_confirmation);
                    } else if (boxType == ActivityBoxType.OUTBOX && FaxApplication.instance.getSessionData().isConfirmOutboxDelete()) {
                        showMessage = true;
                        msg = getString(R.string.outbox_delete_orders_confirmation);
                    }

                    if (showMessage) {
                        // Without an activity no dialog can be built, so nothing is removed in the
                        // confirming cases.
                        if (getActivity() != null) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(getString(R.string.delete));
                            alert.setMessage(msg);
                            alert.setPositiveButton(getString(R.string.yes), new DeleteConfirmListener());
                            alert.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());
                            alert.show();
                        }
                    } else {
                        removeSelectedOrders();
                    }
                    return true;
                case R.id.menu_report_action:
                    exportJournal();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection highlights and drops the mode, so removeSelectedOrders and
            // later selections see that no action mode is active.
            adapter.clearSelections();
            actionMode = null;
        }
    }

    /**
     * Creates a journal report from the selected orders and opens it.
     */
    public final void exportJournal() {
        // Without an activity there is no context for the permission check, the colour or opening
        // the file, so nothing is exported.
        if (getActivity() == null) {
            return;
        }
        boolean hasPermission = true;
        // Below API 33 writing the report needs WRITE_EXTERNAL_STORAGE; from API 33 on the check
        // is skipped and the export goes ahead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        // The request's result comes back in onRequestPermissionsResult, which calls this method
        // again once the permission is granted; the current call stops here.
        if (!hasPermission) {
            // No explanation needed, we can request the permission.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            return;
        }
        // Selected positions are turned into orders and positions without an order are skipped; if
        // none are left, no report is made.
        List<Order> orders = new ArrayList<>();
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        for (Integer position : selectedPositions) {
            Order order = adapter.getOrder(position);
            if (order != null) {
                orders.add(order);
            }
        }

        if (orders.size() > 0) {
            ActivityReportCreator reportCreator = new ActivityReportCreator(getActivity().getApplicationContext(), orders);
            reportCreator.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            File file = reportCreator.generateReport();
            // The file is opened only when the creator returned one that exists on disk; otherwise
            // the export ends silently.
            if (file != null && file.exists()) {
                FileUtils.openFileWithExternalApp(getActivity(), file.getAbsolutePath());
            }
        }
    }


    /**
     * Builds a fragment whose arguments carry the box type as its int value and, when given, the
     * order as a Parcelable; onCreate reads both keys back.
     */
    public static ActivityBoxFragment newInstance(ActivityBoxType boxType, Order order) {
        ActivityBoxFragment fragment = new ActivityBoxFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("de.pridalin.freefax.box_type", boxType.getValue());
        if (order != null) {
            arguments.putParcelable("de.pridalin.freefax.order", order);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives configuration changes, so the adapter, loaded orders and
        // query are kept and this onCreate, with its load, runs once per instance.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("de.pridalin.freefax.box_type")) {
                boxType = ActivityBoxType.getBoxType(arguments.getInt("de.pridalin.freefax.box_type"));
            }
            if (arguments.containsKey("de.pridalin.freefax.order")) {
                Order order = (Order)arguments.getParcelable("de.pridalin.freefax.order");
            }
        }
        // The load may finish before or after the view exists; onSuccess adds orders only when an
        // adapter is there and refreshes the empty state only when a binding is there.
        loadOrders();
    }

    public final void loadOrders() {
        FaxApplication faxApplication = FaxApplication.instance;
        OrderDao orderDao = faxApplication.getDatabase().orders;
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // The fetch built by OrderFetchSubscriber runs on the io scheduler and its list is
        // delivered on the main thread, where the adapter and views may be changed.
        Single.create(new OrderFetchSubscriber(this, orderDao))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Order>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onSuccess(@NonNull List<Order> orders) {
                        if (orders != null) {
                            if (adapter != null) {
                                // addOrders appends to what the adapter already holds; the backup
                                // restore handler clears the adapter before reloading, so that
                                // path does not duplicate rows.
                                adapter.addOrders(orders);
                                // binding is null between onDestroyView and the next onCreateView,
                                // and updateEmptyState would fail on it.
                                if (binding != null) {
                                    updateEmptyState();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_box, container, false);
        binding = FabListBinding.bind(view);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("de.pridalin.freefax.query")) {
                query = savedInstanceState.getString("de.pridalin.freefax.query");
            }
        }

        queryPending = true;
        if (getActivity() != null) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            //enforcing this can't change.
            binding.recyclerView.setHasFixedSize(true);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
            binding.recyclerView.addItemDecoration(itemDecoration);

            // empty list is shown initially
            binding.recyclerView.setVisibility(View.GONE);

            new ItemTouchHelper(new SwipeTrashCallback(this, 3, 4)).attachToRecyclerView(binding.recyclerView);

            Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_menu_send);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the white filter does not change
                // other users of the same resource.
                drawable = drawable.mutate();
                drawable.setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_IN);
                binding.fab.setImageDrawable(drawable);
            }

            binding.fab.setOnClickListener(new SendFaxClickListener(this));
        }

        // The adapter is created once per retained instance, and its observer and listener are
        // registered only then, so recreated views reuse it without registering twice.
        if (adapter == null) {
            adapter = new OrderAdapter(getActivity());
            adapter.registerAdapterDataObserver(new OrderAdapterObserver(this));
            adapter.setListener(new OwnerHolder(this));
        }
        binding.recyclerView.setAdapter(adapter);
        // Called at once so the list or empty text matches the orders the retained adapter already
        // holds.
        updateEmptyState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The retained adapter outlives this view; detaching it and the layout manager keeps the
        // destroyed RecyclerView from staying linked to it.
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setLayoutManager(null);
        binding = null;

        // The search item and view belong to the old menu; their listeners point back at this
        // fragment and are cleared before the references are dropped.
        if (searchMenuItem != null) {
            searchMenuItem.setOnActionExpandListener(null);
            searchMenuItem = null;
        }

        if (searchView != null) {
            searchView.setSearchableInfo(null);
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            inflater.inflate(R.menu.activity, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                final MenuItem searchItem = menu.findItem(R.id.search);
                if (searchItem != null) {
                    SearchView searchView = (SearchView) searchItem.getActionView();
                    if (searchView != null) {
                        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                        searchView.setOnQueryTextListener(this);

                        // Expanding allows filtering again; collapsing clears the query and the
                        // adapter filter, brings back the full list, blocks filtering and
                        // refreshes the empty state.
                        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                            @Override
                            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                                if (adapter != null) {
                                    filterSuppressed = false;
                                }
                                return true;
                            }

                            @Override
                            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                                query = null;
                                if (adapter != null) {
                                    adapter.clearFilter();
                                    filterSuppressed = true;
                                }
                                updateEmptyState();
                                return true;
                            }
                        });
                        this.searchView = searchView;
                        this.searchMenuItem = searchItem;
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Takes the first menu item as the search item and tints its icon white; when a query was
        // restored, it expands the search and puts the text back without submitting it.
        MenuItem searchMenuItem = menu.getItem(0);
        if (searchMenuItem != null) {
            Drawable searchDrawable = DrawableCompat.wrap(searchMenuItem.getIcon());
            DrawableCompat.setTint(searchDrawable, Color.WHITE);
            DrawableCompat.setTintMode(searchDrawable, PorterDuff.Mode.SRC_IN);

            if (!TextUtils.isEmpty(query) && searchView != null) {
                searchMenuItem.expandActionView();
                searchView.setQuery(query, false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The first change after onCreateView is skipped when it is empty; any other text is
        // stored as the query and filtered, unless filtering is blocked. After recreation, an
        // empty first change leaves the filter alone, while a later empty change filters with ""
        // and stores it as the query.
        boolean isFilterTriggered = true;
        if (TextUtils.isEmpty(newText)) {
            if (queryPending) {
                isFilterTriggered = false;
            }
        }
        if (adapter != null && !filterSuppressed) {
            if (isFilterTriggered) {
                query = newText;
                Filter filter = adapter.getFilter();
                filter.filter(newText);
            }
        }

        if (queryPending) {
            queryPending = false;
        }

        // Returns true only for the skipped empty change and false whenever the filter was
        // triggered.
        return !isFilterTriggered;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty query is saved, so after recreation query stays null when there was no
        // search.
        if (!TextUtils.isEmpty(query)) {
            outState.putString("de.pridalin.freefax.query", query);
        }
    }

    /**
     * Outside the trash the order is moved there by changing its box in the database and dropping
     * its row from this list; in the trash its documents are released and the order row is
     * deleted.
     */
    public final void removeOrder(Order order) {
        if (boxType != ActivityBoxType.TRASH) {
            order.boxType = ActivityBoxType.TRASH;
            FaxApplication faxApplication = FaxApplication.instance;
            OrderDao orderDao = faxApplication.getDatabase().orders;
            orderDao.update(order);
            if (adapter != null) {
                adapter.removeOrder(order);
            }
        } else {
            if (order.documents != null) {
                List<OrderDocument> orderDocuments = order.documents;
                for (OrderDocument document : orderDocuments) {
                    // A document's file and database row are deleted once no order uses it any
                    // more. The file is deleted only if it lies inside the orders directory; files
                    // elsewhere are kept.
                    document.pageCount--;
                    // A document at 2 drops to 1 and is updated in the database; one at 1 drops to
                    // 0 and its file and row go.
                    if (document.pageCount == 0) {
                        File file = new File(document.fileName);
                        if (FileUtils.isInOrdersDirectory(getActivity(), file)) {
                            file.delete();
                        }
                        FaxApplication faxApplication = FaxApplication.instance;
                        faxApplication.getDatabase().orderDocuments.delete(document);
                    } else {
                        FaxApplication.instance.getDatabase().orderDocuments.update(document);
                    }
                }
            }
            FaxApplication faxApplication = FaxApplication.instance;
            OrderDao orderDao = faxApplication.getDatabase().orders;
            orderDao.delete(order);
        }

        // An order moved to the trash is an update, so the trash list adds it; a deleted one is
        // removed. In the trash branch this fragment drops the row through that event.
        FileUtils.postOrderChangeEvent(order, boxType != ActivityBoxType.TRASH ? OrderDidChangeEvent.ChangeType.UPDATE
                : OrderDidChangeEvent.ChangeType.REMOVE);
    }

    /**
     * Remove all selected order items
     */
    public final void removeSelectedOrders() {
        // The orders are collected first, because each removal shifts the positions after it.
        List<Order> selected = new ArrayList<>();
        for (Integer position : adapter.getSelectedPositions()) {
            Order order = adapter.getOrder(position);
            if (order != null) {
                selected.add(order);
            }
        }
        for (Order order : selected) {
            removeOrder(order);
        }
        // Finishing the mode runs onDestroyActionMode, which clears the selection and nulls
        // actionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lives from onStart to onStop, so events posted while the fragment is
        // stopped arrive as sticky events on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void orderDidChange(OrderDidChangeEvent event) {
        final Order order = event.getOrder();
        if (order != null) {
            FaxApplication faxApplication = FaxApplication.instance;
            // Sticky events are delivered again on every register in onStart. An event already
            // handled by this box is skipped; each box keeps its own key, so every box reacts.
            // Only the latest event id is kept per key, because of the clear before the add.
            String eventKey = getClass().getName() + boxType;
            if (faxApplication.hasEventId(eventKey, event)) {
                return;
            }
            faxApplication.clearEventIds(eventKey);
            faxApplication.addEventId(eventKey, event);

            // ADD shows an order only if it belongs to this box. UPDATE replaces a listed order,
            // adds a new one of this box, and removes one that now belongs to another box, which
            // is how a trashed order leaves its old list. REMOVE drops the row.
            switch (event.getChangeType()) {
                case ADD:
                    if (order.boxType == boxType && adapter != null) {
                        adapter.addOrder(order);
                    }
                    break;
                case UPDATE:
                    if (adapter != null) {
                        if (order.boxType == boxType) {
                            // Lookup in the adapter's lists goes through Order.equals, so the
                            // event's order matches a listed row only when equals says so.
                            if (adapter.orders.contains(order)) {
                                // replace it
                                int pos = adapter.orders.indexOf(order);
                                if (pos > -1) {
                                    adapter.orders.set(pos, order);
                                    adapter.notifyItemChanged(pos);
                                    adapter.notifyItemRangeChanged(pos, adapter.orders.size());
                                }

                                // Show changes also in the full list kept while filtering
                                if (adapter.allOrders != null) {
                                    int allIndex = adapter.allOrders.indexOf(order);
                                    if (allIndex > -1) {
                                        adapter.allOrders.set(allIndex, order);
                                    }
                                }
                            } else {
                                adapter.addOrder(order);
                            }
                        } else {
                            adapter.removeOrder(order);
                        }
                    }
                    break;
                case REMOVE:
                    if (adapter != null) {
                        adapter.removeOrder(order);
                    }
                    break;
            }
        }
    }

    public final void updateEmptyState() {
        // Both adapter and binding must be non-null; each visibility is changed only when it
        // differs from the wanted one.
        if (adapter.getItemCount() > 0) {
            if (binding.recyclerView.getVisibility() == View.GONE) {
                binding.recyclerView.setVisibility(View.VISIBLE);
            }

            if (binding.emptyText.getVisibility() == View.VISIBLE) {
                binding.emptyText.setVisibility(View.GONE);
            }
        } else {
            if (binding.recyclerView.getVisibility() == View.VISIBLE) {
                binding.recyclerView.setVisibility(View.GONE);
            }

            if (binding.emptyText.getVisibility() == View.GONE) {
                binding.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // An interrupted request can deliver empty result arrays, so the length is checked
            // before reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportJournal();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBackupDidRestoreEvent(BackupDidRestoreEvent event) {
        // After a restore the stored orders may all differ, so both the shown list and the full
        // list kept for filtering are emptied before a fresh load; without an adapter nothing is
        // done.
        if (adapter != null) {
            adapter.clearOrders();
            adapter.notifyDataSetChanged();
            if (adapter.allOrders != null) {
                adapter.allOrders.clear();
            }
            loadOrders();
        }
    }

    /**
     * Positive button of the delete confirmation; the selected orders are removed only through
     * this click.
     */
    private class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            removeSelectedOrders();
        }
    }
}
