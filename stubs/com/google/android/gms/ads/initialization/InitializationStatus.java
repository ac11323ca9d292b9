// Stand-in for the Google Mobile Ads SDK's initialization status (not served): the app reads none of its members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
