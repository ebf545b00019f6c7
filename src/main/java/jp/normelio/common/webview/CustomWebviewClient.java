/*
 * A WebViewClient that cancels every HTTP auth request and SSL error, and hands page-finished
 * events and navigation decisions to callbacks set by its owner. shouldOverrideUrlLoading passes
 * the request URL as a string to the loading-process callback, and that callback's answer decides
 * whether the WebView skips the load. With no callback set, false is returned and the WebView
 * loads the URL itself.
 */
package jp.normelio.common.webview;

import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.normelio.listener.OnPageFinished;

public class CustomWebviewClient extends WebViewClient {
    /**
     * WebViewClientの標準のonPageFinishedをオーバライドした時に使う
     * ページ読み込み終了時のイベントを処理するリスナ
     */
    private OnPageFinished onPageFinished;

    /**
     * URLの読み込みを処理
     */
    private HandleOverrideUrlLoadingProcessInterface loadingProcess;

    public void setLoadingProcess(HandleOverrideUrlLoadingProcessInterface loadingProcess) {
        this.loadingProcess = loadingProcess;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // With no listener set, the event ends after the base handling.
        if (onPageFinished != null) {
            onPageFinished.onFinished(view, url);
        }
    }

    // 認証要求には応答しない
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    // SSLエラー時は読み込みを続行しない
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleOverrideUrlLoading(request.getUrl().toString());
    }

    /**
     * onPageFinishedのイベントを処理するリスナをセットする
     *
     * @param onPageFinished onPageFinishedのイベントを処理するリスナ
     */
    public void setOnPageFinished(OnPageFinished onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    /**
     * True means the callback has handled the URL and the WebView must not load it; false lets the
     * WebView go on.
     */
    private boolean handleOverrideUrlLoading(String url) {
        if (loadingProcess != null) {
            return loadingProcess.handleOverrideUrlLoadingProcess(url);
        }

        return false;
    }

    /**
     * URLの読み込みを処理
     */
    public interface HandleOverrideUrlLoadingProcessInterface {
        /**
         * Receives the full URL of each navigation that reaches shouldOverrideUrlLoading; the
         * returned value is handed straight back to the WebView.
         */
        boolean handleOverrideUrlLoadingProcess(String url);
    }
}
