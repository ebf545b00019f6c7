/*
 * Trade-result list that asks the server for search type "3", the cancel results per its class
 * comment, and reports its own item-tap event id.
 */
package jp.normelio.fragments.wallet;

/**
 * Wallet。お取引結果　キャンセル
 */
public class WalletCancelRepaymentListFragment extends WalletCurrentBaseListFragment {
    @Override
    protected String searchType() {
        return "3";
    }
    /** Googleアナリティクス用　アイテムclick時のアナリティクスタグを返します */
    @Override
    protected String gAnalyticsItemClickTrackId() {
        return "tap_wallet_cancel_repayment_item";
    }
}
