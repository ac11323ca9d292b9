/*
 * Carries an unread faxes count, set at construction and read back through getUnreadFaxesCount.
 */
package de.pridalin.faxdelib.event;

public class IncomingFaxesDidFetchEvent {

    private int mUnreadFaxesCount;

    public IncomingFaxesDidFetchEvent(int unreadFaxesCount) {
        mUnreadFaxesCount = unreadFaxesCount;
    }

    public int getUnreadFaxesCount() {
        return mUnreadFaxesCount;
    }

}
