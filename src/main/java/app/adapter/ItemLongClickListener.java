/*
 * Forwards a long press to the adapter's OrderItemListener and returns its answer. With no
 * listener, && skips the call and returns false, so the press is not consumed and the view's
 * default handling applies.
 */
package app.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener
{
	public final OrderDocumentAdapter adapter;
	public final OrderDocumentAdapter.OrderViewHolder holder;
	
	public ItemLongClickListener(OrderDocumentAdapter adapter,
		OrderDocumentAdapter.OrderViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override public final boolean onLongClick(View view)
	{
		OrderDocumentAdapter.OrderItemListener listener =
			adapter.listener;
		return listener != null && listener
			.onItemLongClick(holder.itemView, holder.getLayoutPosition());
	}
}
