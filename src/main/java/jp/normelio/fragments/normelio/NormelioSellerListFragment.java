/*
 * Sell-side variant of the trade list. It reports mode "sell", records a screen event through
 * ReproUtils on every resume, and shows the sell intro layout while hiding the buy one.
 */
package jp.normelio.fragments.normelio;

import android.view.View;

import jp.normelio.R;
import jp.normelio.common.utils.ReproUtils;

/**
 * 出品リスト画面（アズカリ）
 */
public class NormelioSellerListFragment extends NormelioCommonTradeListFragment {

    @Override
    protected String mode() {
        return "sell";
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.track("screen_normelio_sell_list_top");
    }

    /**
     * 説明文のレイアウトを初期化する
     */
    @Override
    protected void initView() {
        // introView, inherited from the base class, receives the sell intro layout. The buy intro
        // in the same layout is hidden so that only one shows.
        introView = findViewById(R.id.introduce_layout_sell);
        findViewById(R.id.introduce_layout_buy).setVisibility(View.GONE);
    }
}
