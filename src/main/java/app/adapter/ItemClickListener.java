/*
 * Forwards a row tap to the adapter's OrderItemListener with the row view and its current layout
 * position; with no listener set, the tap is ignored. The listener is read at click time, so one
 * set after binding still applies.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener
{
	public final OrderDocumentAdapter adapter;
	public final OrderDocumentAdapter.OrderViewHolder holder;
	
	public ItemClickListener(OrderDocumentAdapter adapter,
		OrderDocumentAdapter.OrderViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override public final void onClick(View view)
	{
		OrderDocumentAdapter.OrderItemListener listener =
			adapter.listener;
		if (listener != null) {
			listener.onItemClick(holder.itemView, holder.getLayoutPosition());
		}
	}
}
