/*
 * Gives the order adapter's listener type a reference to its ActivityBoxFragment and nothing more.
 */
package app.send.fragment;

import app.adapter.OrderAdapter;

public class OwnerHolder implements OrderAdapter.OrderListener {
    public final ActivityBoxFragment owner;

    public OwnerHolder(ActivityBoxFragment owner) {
        this.owner = owner;
    }
}
