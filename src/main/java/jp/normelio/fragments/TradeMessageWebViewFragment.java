/*
 * A web view for trade messages that keeps its page only while the user is in the guide or in a
 * screen opened from the page, and turns custom-scheme links into app navigation. onStop loads
 * about:blank unless isOpenGuidPage or isOpenNextFragment is set, and onActive steps back from
 * such a blank page. urlLoadingHandler lets http links load in the view. It opens the partner
 * screen for profile links once the profile is fetched, and NormelioLockFragment for trade links.
 */
package jp.normelio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.webview.CustomWebviewClient;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioPartnerFragment;
import jp.normelio.fragments.guide.GuidePageFragment;
import jp.normelio.listener.OnPageFinished;
import jp.normelio.listener.OnResult;

public class TradeMessageWebViewFragment extends WebViewFragment {
    /**
     * "1" gives the seller label and any other value, null included, gives the buyer label; it
     * becomes the title of the partner screen.
     */
    private final String BLANK_URL = "about:blank", partnerTradePosition;
    /**
     * Read by onStop; isOpenGuidPage is reset when onActive sets up the help button, and
     * isOpenNextFragment is set just before a link opens another fragment.
     */
    private boolean isOpenGuidPage = false, isOpenNextFragment = false;

    public TradeMessageWebViewFragment() {
        this(null);
    }

    public TradeMessageWebViewFragment(String partnerTrade) {
        this.partnerTradePosition = TextUtils.equals(partnerTrade, "1") ? "売り手" : "買い手";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();

        //空ページを読み込んでいる場合は、前のURLへ戻るようにする
        if (webView.canGoBack() && TextUtils.equals(BLANK_URL, webView.getOriginalUrl())) {
            webView.goBack();
        }

        StaticObject.setTradeMessageTop(true);
        if (isOpenNextFragment) {
            isOpenNextFragment = false;
        }

        //カスタムガイドページへのボタンをセットする
        setCustomGuidBtn();

        // JSのlocalStorageを使えるようにする
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        //ガイドや次の画面を開く場合以外は、空ページを読み込んで表示中のページを破棄する
        if (!isOpenGuidPage && !isOpenNextFragment) {
            webView.loadUrl(BLANK_URL);
        }

        StaticObject.setTradeMessageTop(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected OnPageFinished onPageFinished() {
        return (webView, url) -> {
        };
    }

    private void setCustomGuidBtn() {
        isOpenGuidPage = false;

        // Setting isOpenGuidPage before the guide opens makes the following onStop keep the
        // current page instead of blanking it.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.header_help_icon, v -> {
            isOpenGuidPage = true;
            FirebaseAnalyticsUtils.sendEvent("tap_guide_button");
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            startModalFragment(this, fragment);
        });
    }

    public void setOpenNextFragmentTrue() {
        isOpenNextFragment = true;
    }

    public String getPartnerPos() {
        return partnerTradePosition;
    }

    @Override
    protected CustomWebviewClient.HandleOverrideUrlLoadingProcessInterface urlLoadingHandler() {
        return url -> {
            if (url.startsWith("http")
                    || url.startsWith("https")) {
                return false;
            } else if (url.startsWith("azkarilink://?profile=")) {
                Bundle transitParam = new Bundle();

                // The part after the first "=" is decoded into a profile id; "0" or an empty
                // result returns false, so the WebView handles the link itself.
                String communityProfile = CommonUtils.decodeProfileId(url.substring(url.indexOf("=") + 1));

                if (TextUtils.equals(communityProfile, "0") || TextUtils.isEmpty(communityProfile)) {
                    return false;
                }

                // 初期化する
                ProfilesListSendBean profilesListSendBean = new ProfilesListSendBean(context, communityProfile);
                SendApi sendApi = new SendApi(context);

                // プロフィールを取得し
                sendApi.profilesList(profilesListSendBean, new OnResult() {
                    @Override
                    public void onSuccess(Object receiveApiBean) {
                        if (receiveApiBean instanceof ProfileListReceiveBean) {
                            ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) receiveApiBean;

                            FirebaseAnalyticsUtils.sendEvent("tap_trade_parson_evaluate");
                            transitParam.putSerializable("profileListReceiveBean", profileListReceiveBean);
                            transitParam.putSerializable("title", getPartnerPos());
                        }
                    }

                    @Override
                    public void onFailed(Object errorBean) {
                        DialogUtils.showErrorDialog((FragmentActivity) context, errorBean);
                    }
                });

                // 非同期タスクなので終わるのを待つ（タイムアウトは約5秒）
                int wait = 0;
                // Polls every 100 ms; wait passes 50 after 51 sleeps, so about 5 seconds without a
                // profile returns false. A failed request or a non-profile result never sets the
                // key and also ends by this timeout.
                while (transitParam.getSerializable("profileListReceiveBean") == null) {
                    if (wait > 50) {
                        return false;
                    } else {
                        wait++;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 遷移
                setOpenNextFragmentTrue();
                // The partner screen receives the fetched profile and the seller or buyer label
                // under "title".
                startFragment(this, new NormelioPartnerFragment(), transitParam);
                return true;

            } else if (url.startsWith("azkarilink://?trade=")) {
                // Everything after the first "=" is the trade id, undecoded; "trade=123" gives
                // "123".
                String tradeId = url.substring(url.indexOf("=") + 1);

                setOpenNextFragmentTrue();
                Bundle bundle = new Bundle();
                bundle.putString("trade_id", tradeId);
                startFragment(this, new NormelioLockFragment(), bundle);
                return true;
            }

            return false;
        };
    }
}
