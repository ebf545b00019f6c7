/*
 * Adapts the web-view screen for hosting by its own activity, so closing means finishing that
 * activity rather than popping a fragment. Back presses walk the WebView history first; once it is
 * exhausted the activity finishes, and MainActivity is started beforehand when the UI activity has
 * not yet been created. Link interception uses the same close-map matching as the parent. When the
 * page was opened for a password reset, it first sends the user to login: the first-time screen if
 * no user id or token is stored, else the main UI.
 */
package jp.normelio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.MainActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.bean.receive.apps.Webview_close_map;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.webview.CustomWebviewClient;

public class WebViewForActivityFragment extends WebViewFragment {

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (context instanceof Activity) {
                ((Activity) context).setIntent(null);
                if (!StaticObject.isUiActivityCreated())
                    startActivity(MainActivity.class);

                ((Activity) context).finish();
            }
        }
        // Always reports false, whichever branch ran.
        return false;
    }

    @Override
    protected CustomWebviewClient.HandleOverrideUrlLoadingProcessInterface urlLoadingHandler() {
        return overridedUrl -> {

            // The rule list is re-read from StaticObject on every intercepted link, and matching
            // is by substring on both the current page URL and the requested URL.
            for (Webview_close_map map : StaticObject.getWebviewCloseMap()) {
                String url = webView.getUrl();
                if (url.contains(map.path)) {
                    for (String path : map.close_links) {
                        if (overridedUrl.contains(path)) {

                            // Checks the "url" argument the screen was opened with, not the page
                            // currently shown, and needs that argument to exist.
                            if (requireArguments().getString("url").contains("password/reset")) {
                                startMainActivityToLoginPage();
                            }

                            requireActivity().finish();

                            // True marks the link as handled once the activity is finishing; false
                            // after the loops means no rule matched.
                            return true;
                        }
                    }
                }
            }
            return false;
        };
    }

    private void startMainActivityToLoginPage() {
        Intent intent;
        if (isNewUser()) {
            intent = new Intent(requireActivity(), FirstTimeActivity.class);
            intent.putExtra("TO_LOGIN", true);

        } else {
            intent = new Intent(requireActivity(), UIActivityMain.class);
            intent.putExtra("type", "transition_idpw");
        }
        requireActivity().startActivity(intent);
    }

    /**
     * A missing or empty value for either the stored user id or the token counts as a new user.
     */
    private boolean isNewUser() {
        return TextUtils.isEmpty(SaveAppData.getUserId(requireContext()))
                || TextUtils.isEmpty(SaveAppData.getUserToken(requireContext()));
    }
}
