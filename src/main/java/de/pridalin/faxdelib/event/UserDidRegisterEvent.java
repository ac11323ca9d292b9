/*
 * Carries an account number and a password as plain strings; both are set at construction and
 * exposed through getters.
 */
package de.pridalin.faxdelib.event;

public class UserDidRegisterEvent {

    private String mAccountNumber;
    private String mPassword;


    public UserDidRegisterEvent(String accountNumber, String password) {
        mAccountNumber = accountNumber;
        mPassword = password;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public String getPassword() {
        return mPassword;
    }

}
