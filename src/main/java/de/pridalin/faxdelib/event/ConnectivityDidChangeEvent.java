/*
 * Carries one connected flag, fixed at construction and read through isConnected.
 */
package de.pridalin.faxdelib.event;

public class ConnectivityDidChangeEvent {

    private boolean mConnected;

    public ConnectivityDidChangeEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }

}
