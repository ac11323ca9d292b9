/*
 * Shows fax cover notes as rows of one text line each, using a layout given by the caller; the
 * text appears only if that layout holds a text1 view. The same notes list goes to ArrayAdapter
 * and is kept here, and getCount and getItem read it directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.pridalin.faxdelib.model.FaxCover;

import java.util.List;

public class NoteArrayAdapter extends ArrayAdapter<FaxCover.Note> {
    public Context context;
    public LayoutInflater inflater;
    public int layoutResId;
    public List<FaxCover.Note> notes;

    public NoteArrayAdapter(Context context, int layoutResId, List<FaxCover.Note> notes) {
        super(context, layoutResId, notes);
        this.context = context;
        this.notes = notes;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FaxCover.Note getItem(int position) {
        // Positions at or past the end give null, and getView then leaves that row's text
        // unchanged.
        if (position < this.notes.size()) {
            return this.notes.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.notes.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, and only its text is replaced.
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (textView != null) {
            FaxCover.Note item = getItem(position);
            if (item != null) {
                textView.setText(FaxCover.Note.getText(this.context, item));
            }
        }
        return view;
    }
}
