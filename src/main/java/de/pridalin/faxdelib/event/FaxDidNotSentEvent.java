/*
 * Carries an error code, an error message and an optional host activity for a fax that was not
 * sent; getHostActivity may return null, so receivers must check it before using it.
 */
package de.pridalin.faxdelib.event;

import android.app.Activity;

import androidx.annotation.Nullable;

public class FaxDidNotSentEvent {

    private int mErrorCode;
    private String mErrorMessage;
    private Activity mHostActivity;

    public FaxDidNotSentEvent(int errorCode, String errorMessage, @Nullable Activity hostActivity) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mHostActivity = hostActivity;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Nullable
    public Activity getHostActivity() {
        return mHostActivity;
    }

}
