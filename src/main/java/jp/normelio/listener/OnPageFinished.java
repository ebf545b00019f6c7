/*
 * Callback handed a WebView together with the URL string of a finished page.
 */
package jp.normelio.listener;

import android.webkit.WebView;

public interface OnPageFinished {
    void onFinished(WebView webView, String url);
}
