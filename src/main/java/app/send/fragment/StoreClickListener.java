/*
 * Opens the store screen when a view in the send fragment is clicked, launched from the fragment's
 * host activity.
 */
package app.send.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.pridalin.freefax.activity.StoreActivity;

import java.util.Objects;

public final class StoreClickListener implements View.OnClickListener {
    public final SendFragment owner;

    public StoreClickListener(SendFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        // A missing owner throws NullPointerException here, before the Intent is built.
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.getActivity(), StoreActivity.class));
    }
}
