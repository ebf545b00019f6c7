/*
 * Shows a full-screen WebView whose URL, optional POST body and display mode come from the
 * fragment arguments. onViewCreated stores the URL-override handler before calling init(), because
 * specifyClient() reads that handler when it builds the client. init() configures and loads the
 * WebView and registers a layout listener that detects the soft keyboard and adds a bottom margin.
 * onInActive removes that listener. Back presses follow the WebView history unless the current
 * page is the close page. Links that match the close map end the fragment. Each activation
 * installs a chrome client that copies page titles to the action bar.
 */
package jp.normelio.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.bean.receive.apps.Webview_close_map;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.webview.CustomWebviewClient;
import jp.normelio.common.webview.CustomWebviewClient.HandleOverrideUrlLoadingProcessInterface;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnPageFinished;

/**
 * Reads "url", "post", "isModal", "isNoBottomTab", "isEndModalPage" and "normelio_logo_mode" from
 * its arguments, and stops itself when there are none.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Chooses the close icon over the back arrow and selects the modal exit path in
     * stopThisFragment.
     */
    private boolean isModal = false;
    /**
     * Hides the tab layout while this page is active, and is reported through
     * isDynamicTabLayout().
     */
    private boolean isNoBottomTab = false;
    private boolean isEndModalPage = true; //Modalでも無い、NoBtabで無い非表示されないTabLayoutを持つfragmentにはTrue
    /**
     * When set, setTitle shows the home title instead of any page title.
     */
    private boolean normelio_logo_mode = false;

    protected String url;
    /**
     * When non-null, the page is loaded as a POST of these bytes to url instead of a GET.
     */
    protected byte[] post;
    /**
     * Holds the last title the page reported, so it can be re-applied when the fragment becomes
     * active again.
     */
    private String actionBarTitleTxt;

    protected WebView webView;
    private HandleOverrideUrlLoadingProcessInterface handledLoadingProcess;

    private View activityRootView;
    /**
     * Edge flag: the margin changes only when the keyboard state flips, not on every layout pass.
     */
    private boolean isKeyBoardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before init(), which builds the client from this handler.
        setUrlLoadingProcess(urlLoadingHandler());
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            url = bundle.getString("url");
            isModal = bundle.getBoolean("isModal", false);
            isNoBottomTab = bundle.getBoolean("isNoBottomTab", false);
            isEndModalPage = bundle.getBoolean("isEndModalPage", true);
            post = bundle.getByteArray("post");
            normelio_logo_mode = bundle.getBoolean("normelio_logo_mode");
            init();
        } else {
            // Without arguments there is no URL, so the fragment closes itself and init() is
            // skipped.
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        //managerに追加された時（通常はcommitの直後）に呼ばれる
        if (!TextUtils.isEmpty(actionBarTitleTxt)) {
            setTitle(actionBarTitleTxt);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                actionBarTitleTxt = title;
                setTitle(title);
                // After a title arrives, any keyboard margin is reset to 0 after a 250 ms delay on
                // mHandler.
                mHandler.postDelayed(() -> webviewSetMarginBottom(0), 250);
            }
        });

        // This is the initial icon only; the onPageFinished callback re-evaluates it after each
        // page load.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT,
                isModal ? R.drawable.ic_close_black_24dp : R.drawable.ic_arrow_back_black_24dp,
                backClick());

        if (isNoBottomTab) {
            hideTabLayout();
        }
    }

    @Override
    protected void setTitle(String title) {
        if (normelio_logo_mode) {
            setHomeTitle();
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onInActive() {
        super.onInActive();
        //managerから削除された時（通常はcommitの直後）に呼ばれる
        if (isNoBottomTab) {
            // The tab layout is restored only when the page both hid it and is marked as the end
            // of the modal chain; isEndModalPage defaults to true.
            if (isEndModalPage) {
                showTabLayout();
            }
        }
        if (activityRootView != null) {
            // init() is the only place the listener is added, so once it is removed here it stays
            // removed when the fragment becomes active again.
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    protected void init() {

        CustomWebviewClient client = specifyClient();
        client.setOnPageFinished(onPageFinished());
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(client); //遷移先もエンジン内で開く
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //キャッシュを使わない
        // Appends a marker to the platform's default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";azkariapp");
        webView.getSettings().setJavaScriptEnabled(true);

        // Tracking is attached before the first load, so that load goes through the tracked
        // client.
        ReproUtils.startWebViewTracking(webView, client);
        if (post != null) {
            webView.postUrl(url, post);
        } else {
            webView.loadUrl(url);
        }

        //キーボード表示検知
        activityRootView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        onGlobalLayoutListener = () -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            // This is the height covered below the visible frame. With a root of 2000 px and
            // r.bottom at 1200, heightDiff is 800 and the ratio is 0.4, which is above 0.3, so the
            // keyboard counts as shown.
            int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;

            if (((float) heightDiff / activityRootView.getRootView().getHeight()) > 0.3f) {
                //２回目以降の実行では何もしない（webviewを数回downするのを避ける。可視のまま再度webviewをdownすることが続いた場合、webviewがweb側の表示領域を変更してしまうため）
                if (isKeyBoardVisible) return;
                isKeyBoardVisible = true;
                // この条件分岐はwebviewのmarginを変更した時に再度表示された場合のイベントを考慮
                if (webView.getContentHeight() < (webView.getScrollY() + heightDiff)) {
                    // Example: with heightDiff 800 and action_bar_height resolving to 150 px, the
                    // bottom margin becomes 800 − 300 = 500.
                    int heightDiffFixed = heightDiff - ((int) getResources().getDimension(R.dimen.action_bar_height) * 2); //指定しないとweb表示領域が実際と合わない
                    webviewSetMarginBottom(heightDiffFixed);
                }
            } else {
                // Keyboard already hidden: nothing to undo.
                if (!isKeyBoardVisible) return;
                isKeyBoardVisible = false;
                webviewSetMarginBottom(0);
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public synchronized void stopThisFragment() {
        // There are three exits. A modal page without tabs closes with the keep_position/top_exit
        // animations. A modal page with tabs uses the modal stop. A non-modal page uses the
        // standard stop.
        if (isModal) {
            if (isNoBottomTab) {
                stopThisFragment(R.anim.keep_position, R.anim.top_exit);
            } else {
                //Modal画面の終了
                super.stopThisModalFragment();
            }
        } else {
            super.stopThisFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // On the close page the fragment closes even if there is WebView history to go back
        // through.
        if (webView.canGoBack() && !isCloseWebviewUrl()) {
            webView.goBack();
        } else {
            stopThisFragment();
        }
        return false;
    }

    public void setUrlLoadingProcess(HandleOverrideUrlLoadingProcessInterface handledLoadingProcess) {
        this.handledLoadingProcess = handledLoadingProcess;
    }

    private CustomWebviewClient specifyClient() {
        CustomWebviewClient client = new CustomWebviewClient();
        // With no handler set, the client keeps its own default loading behaviour.
        if (handledLoadingProcess != null) client.setLoadingProcess(handledLoadingProcess);
        return client;
    }

    protected OnPageFinished onPageFinished() {
        // The close icon appears only in modal mode with no history to go back to. After the user
        // navigates once, the left button becomes a back arrow.
        return (view, url) -> setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT,
                (!webView.canGoBack() && isModal) ? R.drawable.ic_close_black_24dp : R.drawable.ic_arrow_back_black_24dp,
                backClick());
    }

    protected View.OnClickListener backClick() {
        return v -> onBackPressed();
    }

    @Override
    public boolean isDynamicTabLayout() {
        return isNoBottomTab;
    }

    public boolean isCloseWebviewUrl() {
        // This is a substring match against the page URL held in StaticObject.
        return webView.getUrl().contains(StaticObject.getYamato_page());
    }

    public void webviewSetMarginBottom(int addPx) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // Requires the WebView's layout params to be MarginLayoutParams. Only the bottom margin is
        // replaced; the other three are kept.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, addPx);
        webView.setLayoutParams(params);
    }

    protected HandleOverrideUrlLoadingProcessInterface urlLoadingHandler() {
        return overrideUrl -> {
            // A rule applies when the page being shown contains map.path, and it fires when the
            // requested link contains any of its close_links.
            for (Webview_close_map map : StaticObject.getWebviewCloseMap()) {
                String url = webView.getUrl();
                if (url.contains(map.path)) {
                    for (String path : map.close_links) {
                        if (overrideUrl.contains(path)) {
                            stopThisFragment();
                            return true;
                        }
                    }
                }
            }
            return false;
        };
    }

}
