package de.pridalin.faxdelib.control.modalbottomsheetdialogfragment;

import de.pridalin.freefax.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.sheet.SheetItem;
import app.ui.dialog.sheet.SheetItemClickListener;

/**
 * Bottom sheet listing options from menu resources or single OptionRequests, in a grid of
 * columns under an optional header. The chosen item goes to the parent fragment or the activity,
 * whichever implements Listener, under the fragment's tag.
 */
public class ModalBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface Listener {
        void onOptionSelected(String tag, SheetItem item);
    }

    public static class Builder {
        public List<OptionHolder> options = new ArrayList<>();
        public int columns = 1;
        public String header;
        public int headerLayout = R.layout.modal_bottom_sheet_dialog_fragment_header;

        public Builder add(OptionRequest request) {
            options.add(new OptionHolder(null, request));
            return this;
        }

        public void show(FragmentManager fragmentManager, String tag) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("options", new ArrayList<>(options));
            args.putInt("columns", columns);
            args.putString("header", header);
            args.putInt("header_layout", headerLayout);
            ModalBottomSheetDialogFragment fragment = new ModalBottomSheetDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modal_bottom_sheet_dialog_fragment, container, false);
        Bundle args = requireArguments();
        List<SheetItem> items = new ArrayList<>();
        for (OptionHolder holder : args.<OptionHolder>getParcelableArrayList("options")) {
            if (holder.request != null) {
                OptionRequest r = holder.request;
                items.add(new SheetItem(r.requestCode, r.title, r.optionValue == null ? null : ContextCompat.getDrawable(requireContext(), r.optionValue)));
            } else if (holder.optionCode != null) {
                Menu menu = new MenuBuilder(requireContext());
                new MenuInflater(requireContext()).inflate(holder.optionCode, menu);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem m = menu.getItem(i);
                    if (m.isVisible())
                        items.add(new SheetItem(m.getItemId(), m.getTitle(), m.getIcon()));
                }
            }
        }
        Adapter adapter = new Adapter();
        adapter.items = items;
        String header = args.getString("header");
        if (header != null) {
            adapter.header = header;
            adapter.headerLayout = args.getInt("header_layout");
        }
        adapter.callback = item -> {
            Listener listener = getParentFragment() instanceof Listener ? (Listener) getParentFragment()
                    : getActivity() instanceof Listener ? (Listener) getActivity() : null;
            if (listener != null)
                listener.onOptionSelected(getTag(), item);
            dismiss();
        };
        int columns = Math.max(1, args.getInt("columns", 1));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.header != null && position == 0 ? columns : 1;
            }
        });
        RecyclerView list = view.findViewById(R.id.sheet_list);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return view;
    }

    public interface Callback {
        void onItemClick(SheetItem item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public static class Adapter extends RecyclerView.Adapter<ItemViewHolder> {
        public String header;
        public int headerLayout;
        public List<SheetItem> items;
        public Callback callback;

        @Override
        public int getItemViewType(int position) {
            return header != null && position == 0 ? 1 : 0;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1)
                return new ItemViewHolder(inflater.inflate(headerLayout, parent, false));
            ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.modal_bottom_sheet_dialog_fragment_item, parent, false));
            holder.itemView.setOnClickListener(new SheetItemClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                ((TextView) holder.itemView.findViewById(R.id.sheet_header_text)).setText(header);
                return;
            }
            SheetItem item = items.get(header == null ? position : position - 1);
            ((TextView) holder.itemView.findViewById(R.id.sheet_item_text)).setText(item.title);
            ((ImageView) holder.itemView.findViewById(R.id.sheet_item_icon)).setImageDrawable(item.icon);
        }

        @Override
        public int getItemCount() {
            return items.size() + (header == null ? 0 : 1);
        }
    }
}
