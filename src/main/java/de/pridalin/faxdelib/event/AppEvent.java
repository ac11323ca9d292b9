/*
 * Gives each event a random UUID string as its id, uppercased with Locale.US so the device
 * language cannot change it.
 */
package de.pridalin.faxdelib.event;

import java.util.Locale;
import java.util.UUID;

public abstract class AppEvent {

    private final String mId;

    public AppEvent() {
        mId = UUID.randomUUID().toString().toUpperCase(Locale.US);
    }

    public String getId() {
        return mId;
    }

}
