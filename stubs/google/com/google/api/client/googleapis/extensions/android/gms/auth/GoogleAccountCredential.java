// Stand-in for the Google API client for Java (com.google.http-client / google-api-client-android): only what the Drive stand-in needs.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import com.google.api.client.http.HttpRequestInitializer;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private Account selectedAccount;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        if (scopes == null || !scopes.iterator().hasNext()) throw new IllegalArgumentException();
        // Context and scopes are dropped; unlike the library, this stub never fetches OAuth
        // tokens.
        return new GoogleAccountCredential();
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) { selectedAccount = account; return this; }
    public final String getSelectedAccountName() { return selectedAccount == null ? null : selectedAccount.name; }
}
