/*
 * Hosts the app's main navigation: a drawer, a toolbar toggle kept in sync with it, and a banner
 * ad. Each drawer item either swaps a fragment into the content frame or starts another activity.
 * onCreate builds the view bindings, picks the first fragment from the launch intent, asks the
 * push-notification question once and starts loading the ad. showAd and continueWithoutAd change
 * the banner's visibility only when it differs, then pass the banner height to a runnable.
 */
package de.pridalin.freefax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.freefax.R;

import app.send.fragment.ActivityBoxFragment;
import app.send.fragment.SendFragment;
import app.ui.bindings.CoordinatorBinding;
import app.ui.bindings.DrawerBinding;
import app.ui.bindings.FrameBinding;
import app.ui.listeners.EnablePushDialogListener;
import app.ui.listeners.HideAdRunnable;
import app.ui.listeners.MainAdListener;
import app.ui.listeners.MainDrawerToggle;
import app.ui.listeners.OnPreDrawOnceListener;
import app.ui.listeners.OpenFaxNumbersListener;
import app.ui.listeners.PushNotificationDialogListener;
import app.ui.listeners.ShowAdRunnable;
import lib.prefs.Prefs;

/**
 * Main screen: drawer with the send panel and the activity boxes, banner ad and the push question.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the drawer, the navigation view and the nested coordinator and frame bindings built in
     * onCreate; the drawer calls in onNavigationItemSelected and onBackPressed go through it.
     */
    public DrawerBinding binding;
    public ViewGroup mainLayout;
    public MainDrawerToggle drawerToggle;
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the DrawerLayout itself can become the content view below.
        DrawerLayout root = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // The bindings nest inward: the drawer root, then the app bar coordinator, then the
        // content frame. That frame holds the main layout and the fragment container
        // R.id.content_frame that showFragment replaces.
        binding = new DrawerBinding(root, new CoordinatorBinding((CoordinatorLayout) root.findViewById(R.id.app_bar_main),
                new FrameBinding((RelativeLayout) root.findViewById(R.id.content_main), (LinearLayout) root.findViewById(R.id.main_layout),
                        (FrameLayout) root.findViewById(R.id.content_frame))), root, (NavigationView) root.findViewById(R.id.nav_view));
        setContentView(root);
        mainLayout = binding.navigationBinding.frameBinding.rootLayout;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Registered as a drawer listener so the toolbar icon follows drawer slides; syncState
        // then matches the icon to the drawer's current open or closed state.
        drawerToggle = new MainDrawerToggle(this, this, root, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        root.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        binding.navigationView.setNavigationItemSelectedListener(this);
        binding.navigationView.getHeaderView(0).findViewById(R.id.fax_numbers_button).setOnClickListener(new OpenFaxNumbersListener(this));
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and the push question has already been recorded.
        if (savedInstanceState == null) {
            // order-status notifications open the box of their order
            Bundle extras = getIntent().getExtras();
            // A plain launch has no extras, so box is -1 and SendFragment is shown. An intent
            // carrying box 1 and an order opens ActivityBoxFragment for getBoxType(1) with that
            // order. Box is non-negative only when extras exist, so getParcelable never runs on
            // null extras.
            int box = extras != null ? extras.getInt("de.pridalin.customercenter.activity_box", -1) : -1;
            showFragment(box < 0 ? new SendFragment() : ActivityBoxFragment.newInstance(ActivityBoxType.getBoxType(box),
                    (Order) extras.getParcelable("de.pridalin.customercenter.activity_order")));
            // The flag is written before the dialog shows, so the question appears at most once,
            // even if the dialog is dismissed without an answer.
            if (!Prefs.get("pushNotificationAsked", Boolean.FALSE)) {
                Prefs.put("pushNotificationAsked", Boolean.TRUE);
                new AlertDialog.Builder(this).setTitle(R.string.push_notifications)
                        .setMessage(R.string.push_notifications_question)
                        .setPositiveButton(R.string.yes, EnablePushDialogListener.instance)
                        .setNegativeButton(R.string.no, new PushNotificationDialogListener(this)).show();
            }
        }
        // The banner loads on every creation, including after recreation; MainAdListener receives
        // its callbacks.
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new MainAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces whatever fragment is in content_frame without adding a back stack entry, so Back
     * does not return to the previous fragment.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /** Shows the loaded banner; the send panel makes room once its height is known. */
    public void showAd() {
        // The visibility check turns repeated calls into no-ops once the banner is visible.
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
            // Right after leaving GONE the banner has not been measured yet, so its height is read
            // in a one-shot pre-draw callback, once layout has given it a real size.
            adView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawOnceListener(() -> new ShowAdRunnable(adView.getHeight()).run(), adView));
        }
    }

    /** Hides the banner; the send panel takes the room back. */
    public void continueWithoutAd() {
        if (adView.getVisibility() == View.VISIBLE) {
            // getHeight is read after GONE is set but before the next layout pass, so it still
            // returns the height the banner had while shown.
            adView.setVisibility(View.GONE);
            new HideAdRunnable(adView.getHeight()).run();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids that match no branch only close the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_send) {
            showFragment(new SendFragment());
            setTitle(item.getTitle());
        } else if (id == R.id.nav_outbox || id == R.id.nav_sent || id == R.id.nav_drafts || id == R.id.nav_errors || id == R.id.nav_trash) {
            ActivityBoxType box = id == R.id.nav_outbox ? ActivityBoxType.OUTBOX : id == R.id.nav_sent ? ActivityBoxType.SENT
                    : id == R.id.nav_drafts ? ActivityBoxType.DRAFTS : id == R.id.nav_errors ? ActivityBoxType.ERRORS : ActivityBoxType.TRASH;
            showFragment(ActivityBoxFragment.newInstance(box, null));
            setTitle(item.getTitle());
        } else if (id == R.id.nav_store) {
            startActivity(new Intent(this, StoreActivity.class));
        } else if (id == R.id.nav_fax_numbers) {
            startActivity(new Intent(this, FaxNumbersActivity.class));
        } else if (id == R.id.nav_restore_activity) {
            startActivity(new Intent(this, RestoreActivityActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_about) {
            // The about screen gets its help URL format string and logo resource id as extras.
            startActivity(new Intent(this, AboutActivity.class).putExtra("de.pridalin.help_url", getString(R.string.help_url_format))
                    .putExtra("de.pridalin.logo_resource_id", R.drawable.ic_fax_big));
        }
        // Every selection closes the drawer and is reported as handled.
        binding.drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; otherwise the default back handling runs.
        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            binding.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
