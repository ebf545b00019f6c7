/*
 * Earnings page of the current wallet, giving the base list fragment search type "2" and its
 * item-tap analytics event.
 */
package jp.normelio.fragments.wallet;

/**
 *　ウォレットの獲得収益リストを表示するフラグメント
 */
public class WalletEarningsListFragment extends WalletCurrentBaseListFragment {

    @Override
    protected String searchType() {
        return "2";
    }

    @Override
    protected String gAnalyticsItemClickTrackId() {
        return "tap_wallet_product_payment_item";
    }
}
