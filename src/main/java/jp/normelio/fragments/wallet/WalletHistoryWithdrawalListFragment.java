/*
 * Fills in the withdrawal variant of the history list. It requests search type "1", reports taps
 * under its own analytics event, and sets the empty-state image, the message and three column
 * headers during init().
 */
package jp.normelio.fragments.wallet;

import androidx.core.content.ContextCompat;

import jp.normelio.R;

public class WalletHistoryWithdrawalListFragment extends WalletHistoryBaseListFragment {

    @Override
    protected String searchType() {
        return "1";
    }

    @Override
    protected String gAnalyticsItemClickTrackId() {
        return "tap_wallet_history_breakdown_item";
    }

    @Override
    protected void init() {
        noRecodImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_no_record));
        noRecodText.setText("まだ出金履歴はありません。");

        firstText.setText("振込日");
        secondText.setText("出金額内訳");
        thirdText.setText("出金方法");
    }
}
