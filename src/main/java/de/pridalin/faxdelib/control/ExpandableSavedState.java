/*
 * Carries collapsedHeight and expandedPercentage through a Parcel after the superclass state.
 * writeToParcel and the Parcel constructor must keep the same order, an int and then a float, or
 * the values would be read back from the wrong positions.
 */
package de.pridalin.faxdelib.control;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ExpandableSavedState extends View.BaseSavedState {

	public int collapsedHeight;
	public float expandedPercentage;

	public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new Parcelable.Creator<ExpandableSavedState>() {
		@Override
		public ExpandableSavedState createFromParcel(Parcel source) {
			return new ExpandableSavedState(source);
		}

		@Override
		public ExpandableSavedState[] newArray(int size) {
			return new ExpandableSavedState[size];
		}
	};

	public ExpandableSavedState(Parcel source) {
		super(source);
		collapsedHeight = source.readInt();
		expandedPercentage = source.readFloat();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(collapsedHeight);
		out.writeFloat(expandedPercentage);
	}
}
