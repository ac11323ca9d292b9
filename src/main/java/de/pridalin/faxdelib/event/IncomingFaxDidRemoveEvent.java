/*
 * Wraps the IncomingFax given at construction and returns the same reference from getFax.
 */
package de.pridalin.faxdelib.event;

import de.pridalin.faxdelib.db.IncomingFax;

public class IncomingFaxDidRemoveEvent {

    private IncomingFax mFax;

    public IncomingFaxDidRemoveEvent(IncomingFax fax) {
        mFax = fax;
    }

    public IncomingFax getFax() {
        return mFax;
    }

}
