/*
 * Bottom sheet from the fabulousfilter library that shows one chip per filter key and lets the
 * user pick several. Keys come from the fragment arguments in onCreate, and the chips are built in
 * setupDialog. The selection lives in activeFilters, which ChipClickListener and
 * ResetFilterClickListener edit and ApplyFilterClickListener hands to closeFilter. Callers fill
 * activeFilters before showing the sheet so the current choice appears preselected.
 */
package app.ui;

import de.pridalin.freefax.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.DrawableResources;
import app.resource.ResourceIds;

import androidx.core.content.ContextCompat;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogFragment extends AAH_FabulousFragment {
    public FlexboxLayout chipLayout;
    /**
     * Every chip text view built in setupDialog, kept so a reset can restyle all of them.
     */
    public List<TextView> chipViews = new ArrayList<>();
    public List<String> filterKeys;
    /**
     * The labels currently chosen. It holds strings from filterKeys and is shared by reference
     * with the chip listeners.
     */
    public List<String> activeFilters = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the sheet instead of rebuilding it, so chip choices not
        // yet applied are lost.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      // Without this key, filterKeys stays null and the sheet shows no chips.
      if (args != null && args.containsKey("de.pridalin.documents_filter.keys")) {
        filterKeys = args.getStringArrayList("de.pridalin.documents_filter.keys");
      }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {


        View contentView =  View.inflate(getContext(), R.layout.fragment_documents_filter, null);

        RelativeLayout rl_content =  contentView.findViewById(ResourceIds.rl_content);
        LinearLayout ll_buttons =  contentView.findViewById(ResourceIds.ll_buttons);
        chipLayout =  contentView.findViewById(ResourceIds.fbl);
        ImageButton imgBtn_refresh =  contentView.findViewById(ResourceIds.imgbtn_refresh);
        ImageButton imgBtn_apply =  contentView.findViewById(ResourceIds.imgbtn_apply);

        imgBtn_apply.setOnClickListener(new ApplyFilterClickListener(this));

        imgBtn_refresh.setOnClickListener(new ResetFilterClickListener(this));

        List<String> options = filterKeys;

        if(getActivity() != null && filterKeys != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();

            for(int i = 0; i < filterKeys.size(); i++) {
                View chipView = inflater.inflate(R.layout.single_chip,null);
                TextView chip =  chipView.findViewById(ResourceIds.title_text_view);
                chip.setText(filterKeys.get(i));
                // Each chip listener gets the same key list and its own index, so it looks up its
                // label by position.
                chip.setOnClickListener(new ChipClickListener(this, chip, options, i));
                Context context = getContext();
                if(context != null) {
                    if (activeFilters != null && activeFilters.contains(filterKeys.get(i))) {
                        chip.setTag("selected");
                        chip.setBackgroundResource(DrawableResources.chip_selected);
                        chip.setTextColor(ContextCompat.getColor(context, R.color.filters_header));
                    } else {
                        chip.setBackgroundResource(DrawableResources.chip_unselected);
                        chip.setTextColor(ContextCompat.getColor(context, R.color.filters_chips));
                    }
                }
                // Chips are recorded even when no context was available to style them.
                chipViews.add(chip);
                chipLayout.addView(chipView);
            }
        }

        setAnimationDuration(350);
        setPeekHeight(250);
        // The host activity must implement AAH_FabulousFragment.Callbacks, or this cast throws ClassCastException.
        setCallbacks((AAH_FabulousFragment.Callbacks) getActivity());
        setViewgroupStatic(ll_buttons);
        setViewMain(rl_content);
        setMainContentView(contentView);
        // The library's setupDialog runs last, after the views, callbacks and timings above have
        // been set.
        super.setupDialog(dialog, style);
    }
}
