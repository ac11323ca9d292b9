/*
 * Builds a snapshot of fax-account options from the Prefs store at construction: three text
 * settings are read with null as the fallback and six flags with false, and nothing in the class
 * reads the store again afterwards.
 */
package app.account;

import lib.prefs.Prefs;

public class FaxSettings {

    public String smsSender;
    public String mobileNrForSmsNotification;
    public boolean forwardIncomingFaxesToEmail;
    public String emailForForwardingIncomingFaxes;

    public boolean forwardFaxesToEmail;
    public boolean hideIsdnSender;
    public boolean disableFaxHeader;
    public boolean testAccount;
    public boolean automaticallyFillCreditPackage;

    public FaxSettings() {

        // These false assignments are all overwritten by the reads below, so the second argument
        // of each Prefs.get call is the value a flag ends up with when nothing is stored.
        this.forwardIncomingFaxesToEmail = false;
        this.forwardFaxesToEmail = false;
        this.hideIsdnSender = false;
        this.disableFaxHeader = false;
        this.testAccount = false;
        this.automaticallyFillCreditPackage = false;

        this.smsSender = Prefs.get("smsSender", null);
        this.mobileNrForSmsNotification = Prefs.get("mobileNrForSmsNotification", null);

        // The key text, not the field name, selects the stored value, so each key must stay
        // spelled exactly as it is where the value is written.
        this.forwardIncomingFaxesToEmail = Prefs.get("shouldForwareIncomingFaxesToEmail", false);
        this.emailForForwardingIncomingFaxes = Prefs.get("emailForForwardingIncomingFaxes", null);

        this.forwardFaxesToEmail = Prefs.get("shouldForwardFaxesToEmail", false);
        this.hideIsdnSender = Prefs.get("shouldHideIsdnSender", false);

        this.disableFaxHeader = Prefs.get("disableFaxHeader", false);

        this.testAccount = Prefs.get("isTestAccount", false);

        this.automaticallyFillCreditPackage = Prefs.get("automaticallyFillCreditPackage", false);
    }
}
