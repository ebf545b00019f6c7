/*
 * Completion screen shown after a withdrawal request. onActive sets the title, a close icon and
 * the tab layout, and adds a help row that opens the withdrawal-flow web page. When the
 * withdrawType argument is "2", it also shows an extra caution. The toolbar close icon, the bottom
 * close button and the back key all unwind to the wallet's root fragment and show the bottom tabs
 * again.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.fragments.base.BaseFragment;

/**
 * 出金申請完了
 */
public class WalletCompleteWithdrawalFragment extends BaseFragment {

    /**
     * Viewを生成.
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complete_withdrawal_application, container, false);
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("出金申請完了");
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_close_black_24dp, returnWalletRootListener());
        setDynamicTabLayout(true);

        //ヘルプページを追加
        FrameLayout helpPageFL = findViewById(R.id.help_page_on_complete_withdrawal_fragment);
        helpPageFL.addView(
                new SingleTextItem.Builder(getLayoutInflater(), getString(R.string.withdraw_process_period))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.transitionWeb(WalletCompleteWithdrawalFragment.this, StaticObject.getWithdraw_flow_page(), false, true);
                            }
                        })
                        .setRightArrow().build()
        );

        //出金方法がAmazonの場合、Amazon注釈を表示する
        if (getArguments() != null && TextUtils.equals(getArguments().getString("withdrawType"), "2")) {
            // Shown only when arguments exist and withdrawType equals "2"; TextUtils.equals treats
            // a missing key (null) as unequal, so the caution keeps its layout default.
            findViewById(R.id.amazon_caution).setVisibility(View.VISIBLE);
        }

        //ウォレットトップに戻るボタン
        findViewById(R.id.close_button_on_complete_withdrawal_fragment).setOnClickListener(returnWalletRootListener());
    }

    /**
     * ウォレット画面に戻る処理のリスナーを返す
     *
     * @return OnClickListener
     */
    private View.OnClickListener returnWalletRootListener() {
        // Each call builds a new listener; the toolbar icon and the bottom button each get one,
        // and both run the same unwind.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //backstackを全て削除してWalletfragmentに戻る。
                returnRootFragment();
                //bottom tab表示
                showTabLayout();
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        //Walletのrootviewまで戻る
        returnRootFragment();
        showTabLayout();
        // The unwind to the wallet root is done here before returning, so the back key ends on the
        // same screen as the close buttons.
        return false;
    }
}
