/*
 * Carries a request code, a title and an optional integer through a Parcel; createFromParcel reads
 * the int, the string and the boxed value in the same order writeToParcel writes them.
 */
package de.pridalin.faxdelib.control.modalbottomsheetdialogfragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request object describing the options bottom sheet
 *
 * */
public final class OptionRequest implements Parcelable {

    /**
     * Request code identifying the request
     * */
    public final int requestCode;

    /**
     * Bottomsheet title
     * */
    public final String title;

    /**
     * Optional value associated with this request
     * */
    public final Integer optionValue;

    public OptionRequest(final int requestCode,
                         final String title,
                         final Integer optionValue) {
        this.requestCode = requestCode;
        this.title = title;
        this.optionValue = optionValue;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeInt(this.requestCode);
        dest.writeString(this.title);
        // writeValue records null as well as a number, so a missing optionValue comes back as null
        // rather than zero.
        dest.writeValue(this.optionValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OptionRequest> CREATOR = (Creator) (new Creator() {

        public OptionRequest createFromParcel(final Parcel source) {
            final int requestCode = source.readInt();
            String title = source.readString();
            // A null title is read back as an empty string, so a request that has passed through a
            // Parcel never has a null title.
            if (title == null) {
                title = "";
            }
            return new OptionRequest(requestCode,
                                     title,
                                     (Integer) source.readValue(int.class.getClassLoader()));
        }

        public Object[] newArray(int size) {
            return new OptionRequest[size];
        }
    });
}
