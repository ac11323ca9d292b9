package de.pridalin.faxdelib.control.modalbottomsheetdialogfragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Option holder class that keeps an option code together with the
 * request it belongs to
 *
 * */
public final class OptionHolder implements Parcelable {

    /**
     * The option code that was stored in an [OptionRequest]
     * */
    public final Integer optionCode;

    /**
     * The original request
     * */
    public final OptionRequest request;

    /**
     * Construct a new instance holding the option value and the request
     */
    public OptionHolder(final Integer optionCode,
                        final OptionRequest request) {

        this.optionCode = optionCode;
        this.request = request;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // writeValue keeps a null optionCode distinct from 0.
        dest.writeValue(this.optionCode);
        // The write order (code, then request) must match createFromParcel.
        dest.writeParcelable(this.request, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The raw Creator is cast to the typed one. newArray still returns OptionHolder[], so typed
     * array creation works.
     */
    public static final Parcelable.Creator<OptionHolder> CREATOR = (Creator) (new Creator() {

        @Override
        public OptionHolder createFromParcel(final Parcel source) {
            return new OptionHolder((Integer) source.readValue(int.class.getClassLoader()),
                                    source.readParcelable(OptionRequest.class.getClassLoader()));
        }

        @Override
        public Object[] newArray(int size) {
            return new OptionHolder[size];
        }
    });
}
