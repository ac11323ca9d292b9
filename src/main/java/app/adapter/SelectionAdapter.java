/*
 * Tracks which adapter positions are selected and asks the list to rebind each row whose selection
 * changes, leaving subclasses to show it. Only selected positions are stored, because deselecting
 * deletes the key.
 */
package app.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public void clearSelections() {
        // Positions are copied before clearing, so each formerly selected row can still be
        // rebound.
        List<Integer> positions = getSelectedPositions();
        this.selectedPositions.clear();
        Iterator<Integer> it = positions.iterator();
        while (it.hasNext()) {
            notifyItemChanged(it.next().intValue());
        }
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray returns keys in ascending order, so the returned list is sorted.
        ArrayList<Integer> arrayList = new ArrayList(this.selectedPositions.size());
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            arrayList.add(Integer.valueOf(this.selectedPositions.keyAt(i)));
        }
        return arrayList;
    }

    public void toggleSelection(int position) {
        if (this.selectedPositions.get(position, false)) {
            this.selectedPositions.delete(position);
        } else {
            this.selectedPositions.put(position, true);
        }
        // The rebind lets the subclass redraw this row's highlight.
        notifyItemChanged(position);
    }
}
