/*
 * Carries the remote id of a fax as an int, set once at construction.
 */
package de.pridalin.faxdelib.event;

public class NewincomingFaxNotifDidReceiveEvent {

    private int mFaxRemoteId;

    public NewincomingFaxNotifDidReceiveEvent(int faxRemoteId) {
        mFaxRemoteId = faxRemoteId;
    }

    public int getFaxRemoteId() {
        return mFaxRemoteId;
    }

}
