/*
 * Lists files and folders for a document picker and lets the user pick files by row tap or check
 * box. allFiles is the full source, and visibleFiles is what the rows show. visibleFiles is
 * rebuilt either by updateVisibleFiles or by the results of DocumentFilter2, which keep folders
 * and keep files whose mime type is listed under a selected folder key. After each rebuild the
 * adapter notifies the view and recounts folders. Row taps run through onItemClick, which either
 * refreshes the picker fragment's menu or hands the file to it.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.DrawableResources;
import app.resource.ResourceIds;
import app.ui.binding.CheckBoxRowHolder;
import app.startup.FaxApplication;
import app.ui.DocumentPickerListener;

import de.pridalin.faxdelib.fragment.DocumentPickerFragment;
import de.pridalin.faxdelib.model.BBFile;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DocumentListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Number of folders in visibleFiles, recomputed by countFolders after every rebuild of that
     * list.
     */
    public int folderCount;
    public DocumentListener listener;
    public List<BBFile> allFiles;
    /**
     * Made on the first call to getFilter and reused after that.
     */
    public DocumentFilter2 filter;
    /**
     * Folder icon cached after the first folder bind, tinted once and shared by every later folder
     * row.
     */
    public Drawable folderIcon;
    /**
     * Files whose check box is ticked. It restores the check state on bind, and updateVisibleFiles
     * prunes it when a file's type leaves the selected keys.
     */
    public List<BBFile> selectedFiles;
    public boolean selectionMode;
    public DateFormat dateFormat;
    /**
     * Maps each folder key to the mime types it covers; only keys present in folderKeys are looked
     * up.
     */
    public HashMap<String, List<String>> folderFileIds;
    /**
     * Keys currently chosen; null or empty means updateVisibleFiles applies no type filter.
     */
    public ArrayList<String> folderKeys;
    public List<BBFile> visibleFiles;

    public interface DocumentListener {
    }

    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public CheckBoxRowHolder binding;

        public DocumentViewHolder(CheckBoxRowHolder checkBoxRowHolder) {
            super(checkBoxRowHolder.root);
            this.binding = checkBoxRowHolder;
        }
    }

    /**
     * Returns null outside the visible list (also for NO_POSITION, -1).
     */
    public BBFile getFileAt(int position) {
        if (position >= 0 && position < this.visibleFiles.size()) {
            return this.visibleFiles.get(position);
        }
        return null;
    }

    /**
     * Starts with no selection and builds visibleFiles at once, so getItemCount is correct before
     * the first bind.
     */
    public DocumentListAdapter(List<BBFile> files, boolean selectionMode, HashMap<String, List<String>> folderFileIds, ArrayList<String> folderKeys) {
        this.allFiles = files;
        this.visibleFiles = new ArrayList();
        this.selectedFiles = new ArrayList();
        this.selectionMode = selectionMode;
        // One formatter per adapter, used for the modification date on file rows.
        this.dateFormat = DateFormat.getDateTimeInstance(2, 3);
        this.folderFileIds = folderFileIds;
        this.folderKeys = folderKeys;
        updateVisibleFiles();
    }

    public void updateVisibleFiles() {
        this.visibleFiles.clear();
        // Union of the mime types of all selected keys. Duplicates across keys do no harm, because
        // the list is only used with contains.
        ArrayList<String> list = collectFolderFileIds();

        ArrayList<String> arrayList = this.folderKeys;
        // With no keys, every file and folder is shown and the selection is left as it is.
        if (arrayList == null || arrayList.size() <= 0) {
            this.visibleFiles.addAll(allFiles);
        } else {
            // Folders are always shown, files only if their type belongs to one of the selected keys
            for (BBFile next : allFiles) {
                if (next.directory || list.contains(next.getMimeType())) {
                    this.visibleFiles.add(next);
                }
            }

            // Selected files whose type is no longer listed are dropped, so getSelectedCount no
            // longer counts files the key filter now hides. If the keys map to no types at all,
            // the list is empty: only folders stay visible and the whole selection is cleared.
            if (this.selectedFiles.size() > 0) {
                ArrayList<BBFile> removedFiles = new ArrayList();
                for (BBFile selected : this.selectedFiles) {
                    if (!list.contains(selected.getMimeType())) {
                        removedFiles.add(selected);
                    }
                }
                if (removedFiles.size() > 0) {
                    this.selectedFiles.removeAll(removedFiles);
                }
            }
        }
        notifyDataSetChanged();
        // folderCount is refreshed from the final list, so it matches the rows just published.
        countFolders();
    }

    /**
     * Returns a new list, empty when folderKeys is null, and folderFileIds must be non-null
     * whenever folderKeys is. Keys with no entry add nothing: keys [a, b], with a mapped to two
     * types and b unmapped, give a two-item list.
     */
    public final ArrayList<String> collectFolderFileIds() {
        ArrayList<String> arrayList = new ArrayList();
        if (this.folderKeys == null) {
            return arrayList;
        }
        Iterator<String> it = this.folderKeys.iterator();
        while (it.hasNext()) {
            String next = it.next();
            List<String> list = this.folderFileIds.get(next);
            if (list != null) {
                arrayList.addAll(list);
            }
        }
        return arrayList;
    }

    public int getSelectedCount() {
        return this.selectedFiles.size();
    }

    /**
     * toggle says whether this call should flip the check box itself. When a listener is set it
     * must be a DocumentPickerListener, because it is cast to reach the picker fragment.
     */
    public final void onItemClick(DocumentViewHolder holder, BBFile file, boolean toggle) {
        // A tap on the check box itself has toggled it already, so only a row tap toggles here.
        if (toggle && !file.directory && this.selectionMode) {
            CheckBox checkBox = holder.binding.checkBox;
            checkBox.setChecked(!checkBox.isChecked());
        }
        DocumentListener listener = this.listener;
        if (listener != null) {
            View itemView = holder.itemView;
            // The file bound to the tapped row is the one acted on.
            DocumentPickerFragment fragment = ((DocumentPickerListener) listener).fragment;
            BBFile clickedFile = file;
            // When several files may be picked, a file tap only refreshes the fragment's menu and
            // nothing is handed over yet. Folders, and any tap in single-pick mode, go to the
            // branch below.
            if (!clickedFile.directory && fragment.multipleSelection) {
                fragment.updateOptionsMenu();
            } else {
                // An open search is collapsed and its query cleared before the file or folder is
                // handed on.
                ViewGroup searchView = fragment.searchView;
                if (searchView != null && searchView.isShown()) {
                    MenuItem searchMenuItem = fragment.searchMenuItem;
                    if (searchMenuItem != null) {
                        searchMenuItem.collapseActionView();
                    }
                    fragment.searchView.setQuery("", false);
                }
                if (fragment.cloudMode && !clickedFile.directory) {
                    // Cloud files have to be downloaded before they can be handed over
                    fragment.showProgress(fragment.getString(R.string.file_download_progress_message));
                    fragment.pendingAction = DocumentPickerFragment.CloudStorageAction.SELECT_DOCUMENT;
                    FaxApplication.instance.cloudStorage.downloadFiles(Collections.singletonList(clickedFile), fragment.cloudStorage);
                } else {
                    // Local files, and folders in either mode, go straight to the fragment's
                    // listener as a one-item list; nothing happens if that listener is null.
                    DocumentPickerFragment.SelectionListener callback = fragment.listener;
                    if (callback != null) {
                        callback.onFilesSelected(Collections.singletonList(clickedFile));
                    }
                }
            }
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread. A
     * new filteredFiles list is made on every run.
     */
    public class DocumentFilter2 extends Filter {
        /**
         * The adapter whose lists are read and written; getFilter passes the enclosing adapter
         * itself.
         */
        public DocumentListAdapter owner;
        public List<BBFile> filteredFiles;

        public DocumentFilter2(DocumentListAdapter documentListAdapter) {
            this.owner = documentListAdapter;
            this.filteredFiles = new ArrayList();
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            this.filteredFiles = new ArrayList();
            FilterResults filterResults = new FilterResults();
            ArrayList<String> collectFolderFileIds = this.owner.collectFolderFileIds();
            // An empty or null query applies only the key filter. When the selected keys yield no
            // types at all, every file is kept.
            if (charSequence == null || charSequence.length() == 0) {
                if (collectFolderFileIds.size() > 0) {
                    for (BBFile file : DocumentListAdapter.this.allFiles) {
                        if (file.directory || collectFolderFileIds.contains(file.getMimeType())) {
                            this.filteredFiles.add(file);
                        }
                    }
                } else {
                    this.filteredFiles.addAll(DocumentListAdapter.this.allFiles);
                }
            } else {
                // Matching is case-insensitive on file.name, and files with empty text never
                // match. A query of only spaces trims to "" and so matches every file that has
                // text.
                String lowerCase = charSequence.toString().toLowerCase(Locale.getDefault()).trim();
                for (BBFile file : DocumentListAdapter.this.allFiles) {
                    if (!TextUtils.isEmpty(file.name) && file.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                        // A name match must still pass the key filter. A query of "inv" keeps a
                        // folder named Invoices but drops Invoice.pdf if PDF is not a type under a
                        // selected key.
                        if (collectFolderFileIds.size() > 0) {
                            if (file.directory || collectFolderFileIds.contains(file.getMimeType())) {
                                this.filteredFiles.add(file);
                            }
                        } else {
                            this.filteredFiles.add(file);
                        }
                    }
                }
            }
            List<BBFile> list = this.filteredFiles;
            filterResults.values = list;
            filterResults.count = list.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Copies instead of sharing filteredFiles, so the shown list stays separate from the
            // filter's list.
            this.owner.visibleFiles.clear();
            // Selection is not pruned here, so files hidden by the query stay in selectedFiles and
            // in getSelectedCount.
            this.owner.visibleFiles.addAll((List) filterResults.values);
            this.owner.notifyDataSetChanged();
            this.owner.countFolders();
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every filter run writes the same filteredFiles field.
        if (this.filter == null) {
            this.filter = new DocumentFilter2(this);
        }
        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.visibleFiles.size();
    }

    /**
     * Counts directories in visibleFiles, starting from zero each time; two folders and three
     * files give 2.
     */
    public final void countFolders() {
        this.folderCount = 0;
        for (BBFile next : this.visibleFiles) {
            if (next.directory) {
                this.folderCount++;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DocumentViewHolder documentViewHolder = (DocumentViewHolder) viewHolder;
        BBFile file = this.visibleFiles.get(position);
        Context context = documentViewHolder.itemView.getContext();
        if (file.directory) {
            // The icon is built only once. mutate gives the drawable its own state, so the tint
            // does not reach other uses of the same resource, and wrap lets DrawableCompat apply
            // the tint.
            if (this.folderIcon == null && context != null) {
                this.folderIcon = ContextCompat.getDrawable(context, DrawableResources.ic_file_folder);
                if (this.folderIcon != null) {
                    this.folderIcon = DrawableCompat.wrap(this.folderIcon.mutate());
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimary});
                    // colorPrimary from the theme, or 0 if the attribute does not resolve; the
                    // array is recycled right after this read.
                    int color = obtainStyledAttributes.getColor(0, 0);
                    obtainStyledAttributes.recycle();
                    DrawableCompat.setTint(this.folderIcon, color);
                    DrawableCompat.setTintMode(this.folderIcon, PorterDuff.Mode.SRC_IN);
                }
            }
            // If the icon could not be loaded, folderIcon stays null, the image is cleared and the
            // next folder bind tries again.
            documentViewHolder.binding.icon.setImageDrawable(this.folderIcon);
        } else {
            documentViewHolder.binding.icon.setImageResource(file.getIconRes());
        }
        documentViewHolder.binding.subtitleView.setText(file.name);
        // Size and date are set only for files. Folder rows keep whatever text they had, but the
        // views holding it are hidden below.
        if (!file.directory) {
            if (context != null) {
                // Without a context the size view keeps its old text.
                documentViewHolder.binding.footerView.setText(Formatter.formatShortFileSize(context, file.size));
            }
            Date date = file.modified;
            if (date != null) {
                documentViewHolder.binding.titleView.setText(this.dateFormat.format(date));
            } else {
                documentViewHolder.binding.titleView.setText("");
            }
        }

        // Rows are recycled between folders and files, so every bind must reset visibility.
        if (file.directory) {
            if (documentViewHolder.binding.footerView.getVisibility() == View.VISIBLE) {
                documentViewHolder.binding.footerView.setVisibility(View.GONE);
            }
            if (documentViewHolder.binding.titleView.getVisibility() == View.VISIBLE) {
                documentViewHolder.binding.titleView.setVisibility(View.GONE);
            }
        } else {
            if (documentViewHolder.binding.footerView.getVisibility() == View.GONE) {
                documentViewHolder.binding.footerView.setVisibility(View.VISIBLE);
            }
            if (documentViewHolder.binding.titleView.getVisibility() == View.GONE) {
                documentViewHolder.binding.titleView.setVisibility(View.VISIBLE);
            }
        }

        // The check box shows only on file rows in selection mode; onItemClick likewise never
        // toggles it for folders.
        if (file.directory || !this.selectionMode) {
            if (documentViewHolder.binding.checkBox.getVisibility() == View.VISIBLE) {
                documentViewHolder.binding.checkBox.setVisibility(View.GONE);
            }
        } else if (documentViewHolder.binding.checkBox.getVisibility() == View.GONE) {
            documentViewHolder.binding.checkBox.setVisibility(View.VISIBLE);
        }

        // The same layout rule is switched on for folders and off for files on every bind, so a
        // recycled row does not keep the other kind's placement.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) documentViewHolder.binding.subtitleView.getLayoutParams();
        layoutParams.addRule(13, file.directory ? 1 : 0);
        documentViewHolder.binding.subtitleView.setLayoutParams(layoutParams);
        // New listeners capture this holder and file on each bind, so a recycled row acts on the
        // file it shows now.
        documentViewHolder.itemView.setOnClickListener(new FileActionClickListener(this, documentViewHolder, file));
        // The old checked listener is removed before setChecked, so restoring this file's state
        // does not notify the listener from an earlier bind; the new one is attached only after.
        documentViewHolder.binding.checkBox.setOnCheckedChangeListener(null);
        documentViewHolder.binding.checkBox.setOnClickListener(new FileClickListener(this, documentViewHolder, file));
        // Check state comes from selectedFiles, so it survives scrolling and recycling.
        documentViewHolder.binding.checkBox.setChecked(this.selectedFiles.contains(file));
        documentViewHolder.binding.checkBox.setOnCheckedChangeListener(new FileCheckedListener(this, file));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false);
        // id tracks the last lookup, so the exception names the first of the nine child views, in
        // the order checked below, that the layout lacks.
        int id = ResourceIds.actions_box;
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(id);
        if (linearLayout != null) {
            id = ResourceIds.delete_action;
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(id);
            if (relativeLayout != null) {
                id = ResourceIds.document_check_box;
                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) inflate.findViewById(id);
                if (appCompatCheckBox != null) {
                    id = ResourceIds.document_icon_image_view;
                    ImageView imageView = (ImageView) inflate.findViewById(id);
                    if (imageView != null) {
                        id = ResourceIds.document_info_text_view;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(id);
                        if (appCompatTextView != null) {
                            id = ResourceIds.document_name_text_view;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(id);
                            if (appCompatTextView2 != null) {
                                id = ResourceIds.document_size_text_view;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(id);
                                if (appCompatTextView3 != null) {
                                    id = ResourceIds.main_content;
                                    LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(id);
                                    if (linearLayout2 != null) {
                                        id = ResourceIds.more_action;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(id);
                                        if (relativeLayout2 != null) {
                                            return new DocumentViewHolder(new CheckBoxRowHolder((RelativeLayout) inflate, linearLayout, relativeLayout, appCompatCheckBox, imageView, appCompatTextView, appCompatTextView2, appCompatTextView3, linearLayout2, relativeLayout2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
