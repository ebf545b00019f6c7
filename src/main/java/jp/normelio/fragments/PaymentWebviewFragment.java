/*
 * A web view screen for card payment that leaves when the page reaches a close URL or when back is
 * pressed, and records an event when the completion page loads. Both ways out go through
 * transitionLockFragment, which pops fragments until a NormelioLockFragment is in front.
 */
package jp.normelio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.listener.OnPageFinished;

/**
 * クレジットカード決済にて必要なfragment
 */
public class PaymentWebviewFragment extends WebViewFragment {
    private String tradeId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            tradeId = getArguments().getString("trade_id");
        }
    }

    @Override
    public boolean onBackPressed() {
        transitionLockFragment();
        return false;
    }

    /**
     * ページ読み込み完了時、閉じるページならロック画面へ戻り、カード決済完了ページなら計測する
     */
    @Override
    protected OnPageFinished onPageFinished() {
        return (webView, url) -> {
            // The close check matches any URL that contains the close file name anywhere, while
            // the completion check needs the whole URL to match exactly.
            if (!TextUtils.isEmpty(url) && TextUtils.indexOf(url, StaticObject.getClose_file()) != -1) {
                transitionLockFragment();
            }
            if (!TextUtils.isEmpty(url) && TextUtils.equals(url, StaticObject.getCard_pay_done_page())) {
                ReproUtils.track("screen_card_pay_complete");
            }
        };
    }

    // NormelioLockFragmentが最前面になるまでfragmentを閉じる
    private void transitionLockFragment() {
        // Only the fragment on top pops. The loop stops only once an NormelioLockFragment is in
        // front, so one must be below this fragment.
        if (isCurrentFragment()) {
            while (!(fragManager.getFragment() instanceof NormelioLockFragment)) {
                stopThisFragment();
            }
        }
    }
}
