// Stand-in for the one type of the Xiaomi GetApps referrer library that AppsFlyer's optional Xiaomi support names.
// That library is served by no registry here. Android's verifier tolerates its absence; the JVM that runs the app
// under Robolectric must load this interface to verify AppsFlyer. Its client class stays absent, so AppsFlyer's own
// check finds no Xiaomi store and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
