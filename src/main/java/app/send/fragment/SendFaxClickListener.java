/*
 * Opens the fax sending screen when a view in an activity box fragment is clicked, using the
 * fragment's host activity as the launching context.
 */
package app.send.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.pridalin.faxdelib.activity.SendFaxActivity;

import java.util.Objects;

public final class SendFaxClickListener implements View.OnClickListener {
    public final ActivityBoxFragment owner;

    public SendFaxClickListener(ActivityBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = owner;
        // A null owner throws NullPointerException here, before any Intent is built.
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.getActivity(), SendFaxActivity.class));
    }
}
