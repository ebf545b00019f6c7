/*
 * Abstract tab page that lists the wallet's trade history for one search type chosen by a
 * subclass. Each onResume requests the history from the server. The success callback turns every
 * history row into a display property: dates are reformatted, schedule text gets a prefix by
 * withdrawal type, and prices are converted. It then fills the adapter on the UI thread and
 * switches between the list and the empty view. Item taps open a memo screen for the tapped row's
 * trade id through a transition listener. The host supplies that listener, plus listeners for
 * error messages and start-button visibility, through setters.
 */
package jp.normelio.fragments.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.normelio.R;
import jp.normelio.common.adapter.WalletWithdrawListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.wallets.HistoryReceiveBean;
import jp.normelio.common.bean.receive.wallets.History_array;
import jp.normelio.common.bean.send.wallets.HistorySendBean;
import jp.normelio.common.property.WalletListWithdrawProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.listener.OnChangeStartBtnVisibility;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendMessage;
import jp.normelio.listener.OnTransitionListener;

/**
 * Walletのお取引結果を表示する。リストを表示するだけのフラグメント
 */
public abstract class WalletCurrentBaseListFragment extends Fragment {

    /**
     * Captured in onAttach and used by the result callback to post view updates with
     * runOnUiThread.
     */
    protected Activity activity;
    /**
     * Raw rows from the last successful response; a tapped position indexes into it to find the
     * trade id.
     */
    private List<History_array> history_arrayList;
    protected OnTransitionListener onTransitionListener;

    private RecyclerView recyclerView;
    private WalletWithdrawListAdapter walletWithdrawListAdapter;
    private OnSendMessage onSendHistoryErrorMsg;
    /**
     * Root view stored in onViewCreated; findViewById below searches inside it, so lookups work
     * only after that point.
     */
    private View baseView;

    private View noRecodView;
    protected ImageView noRecodImg;
    protected TextView noRecodText;
    protected TextView firstText;
    protected TextView secondText;
    protected TextView thirdText;
    protected OnChangeStartBtnVisibility onChangeStartBtnVisibility;

    /**
     * 出金予定がyyyy-MM-dd形式の日付かどうかの判定に使用
     */
    private Pattern DATE_PATTERN = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}.*");

    //Listが空かどうかのフラグ
    private boolean listEmpty = true;

    /**
     * Actiivityにアタッチ呼び出しコールバック
     * このタイミングでActivityを保持する
     *
     * @param context コンテキスト
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is taken here once attached and kept for posting UI work from the
        // network callback.
        activity = getActivity();
    }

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
        return inflater.inflate(R.layout.wallet_current_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.baseView = view;

        noRecodImg = findViewById(R.id.no_record_img);
        noRecodText = findViewById(R.id.no_record_text);
        noRecodView = findViewById(R.id.wallet_no_record);
        recyclerView = findViewById(R.id.trade_list);

        // The adapter starts with no data; rows arrive later from onResult.
        walletWithdrawListAdapter = new WalletWithdrawListAdapter(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider takes its orientation from a new LinearLayoutManager, which is vertical by
        // default, matching the list's own layout manager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), new LinearLayoutManager(getContext()).getOrientation()));

        recyclerView.setAdapter(walletWithdrawListAdapter);

        // The header texts must be assigned before init() runs, because init writes their labels.
        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirdText = findViewById(R.id.third_text);

        //ListViewの初期値設定をする
        init();
    }

    /**
     * ListViewの初期値設定
     */
    protected void init() {

        // Defaults for the empty-state image and message and the three column headers; subclasses
        // can override init to change them.
        noRecodImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_no_transaction));
        noRecodText.setText("まだお取引がありません。");
        firstText.setText("ウォレット入金日");
        secondText.setText("出金額内訳");
        thirdText.setText("出金予定");
    }

    @Override
    public void onResume() {
        // Requesting in onResume reloads the list each time the page becomes visible again; the
        // two trailing HistorySendBean arguments are passed as empty strings.
        super.onResume();
        //通信
        new SendApi(getContext()).walletsHistory(new HistorySendBean(getContext(), searchType(), "", ""), onResult());
    }

    /**
     * 通信のリスナーを返す
     *
     * @return リスナー
     */
    private OnResult onResult() {
        // View changes in these callbacks are all posted with activity.runOnUiThread rather than
        // made directly.
        return new OnResult() {
            @Override
            public void onSuccess(final Object object) {

                // Any other payload type is ignored, and the list and listEmpty stay as they were.
                if (!(object instanceof HistoryReceiveBean)) return;

                HistoryReceiveBean historyReceiveBean = (HistoryReceiveBean) object;

                // Kept in the field so item taps can look up trade_id by adapter position.
                history_arrayList = historyReceiveBean.history_array;

                final List<WalletListWithdrawProperty> walletListWithdrawPropertyList = new ArrayList<>();

                // One property per row, in the same order, so adapter positions match
                // history_arrayList indexes.
                for (History_array history_array : history_arrayList) {

                    WalletListWithdrawProperty walletListProperty = new WalletListWithdrawProperty();
                    try {

                        // Input read as yyyy-MM-dd is shown as yy/MM/dd, with the two century
                        // digits dropped.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat transformSdf = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());

                        // An empty or null complete_date leaves the row's complete date unset.
                        if (!TextUtils.isEmpty(history_array.complete_date)) {
                            walletListProperty.setCompleteDate(transformSdf.format(sdf.parse(history_array.complete_date)));
                        }

                        if (!TextUtils.isEmpty(history_array.withdraw_schedule)) {

                            // Date-like schedules are reformatted. Other text is shown as is,
                            // after a one-line label for withdrawal_type_i "1", a two-line label
                            // for "2", and no label for other types.
                            if (DATE_PATTERN.matcher(history_array.withdraw_schedule).matches()) {
                                walletListProperty.setWithdrawSchedule(transformSdf.format(sdf.parse(history_array.withdraw_schedule)));
                            } else {
                                String prepend = "";
                                if (TextUtils.equals(history_array.withdrawal_type_i, "1")) {
                                    prepend = "口座振込\n";
                                } else if (TextUtils.equals(history_array.withdrawal_type_i, "2")) {
                                    prepend = "Amazon\nギフト券番号\n";
                                }
                                walletListProperty.setWithdrawSchedule(prepend + history_array.withdraw_schedule);
                            }
                        }

                    } catch (ParseException e) {
                        // A parse failure is only logged and the row is still added. Because both
                        // dates share one try, a failed complete_date also leaves the schedule
                        // unset.
                        e.printStackTrace();
                    }

                    //表示用の取引IDをセット
                    walletListProperty.setDisplayTradeId(history_array.display_trade_id);
                    walletListProperty.setTitleText(history_array.item_name);
                    walletListProperty.setPriceText(CommonUtils.priceConversion(history_array.amount));
                    // Product price depends on the subclass's search type: price_i for "2",
                    // nyukin_i for "3", and an empty string for any other.
                    walletListProperty.setProductPrice(TextUtils.equals(searchType(), "2") ? CommonUtils.priceConversion(history_array.price_i) : (TextUtils.equals(searchType(), "3") ? CommonUtils.priceConversion(history_array.nyukin_i) : ""));
                    //手数料
                    walletListProperty.setUsingPrice(CommonUtils.priceConversion(history_array.fee));

                    // The subclass's search type is copied onto every row as well.
                    walletListProperty.setSearchType(searchType());
                    walletListWithdrawPropertyList.add(walletListProperty);
                }

                //Listが空かどうかのフラグをセットする。
                listEmpty = walletListWithdrawPropertyList.isEmpty();

                // listEmpty is updated before the UI work is posted, so isListEmpty reflects this
                // response even while the screen still shows the old data.
                if (!listEmpty) {
                    /*
                    レコードがある場合の処理
                     */
                    activity.runOnUiThread(() -> {

                        // With rows, the list is shown, the empty view is hidden, and the host's
                        // start button is made visible.
                        recyclerView.setVisibility(View.VISIBLE);
                        noRecodView.setVisibility(View.GONE);

                        walletWithdrawListAdapter.setData(walletListWithdrawPropertyList);
                        walletWithdrawListAdapter.notifyDataSetChanged();

                        walletWithdrawListAdapter.setOnItemClickListener(onItemClickListner());

                        if (onChangeStartBtnVisibility != null) {
                            onChangeStartBtnVisibility.onChange(View.VISIBLE);
                        }
                    });

                } else {
                    /*
                    レコードがない場合の処理
                     */
                    activity.runOnUiThread(() -> {

                        // With no rows, the adapter is still given the empty list so old entries
                        // disappear; the empty view replaces the list and the start button is
                        // hidden.
                        walletWithdrawListAdapter.setData(walletListWithdrawPropertyList);
                        walletWithdrawListAdapter.notifyDataSetChanged();

                        recyclerView.setVisibility(View.GONE);
                        noRecodView.setVisibility(View.VISIBLE);

                        walletWithdrawListAdapter.setOnItemClickListener(onItemClickListner());

                        if (onChangeStartBtnVisibility != null) {
                            onChangeStartBtnVisibility.onChange(View.GONE);
                        }
                    });
                }

                //リストの再表示
                activity.runOnUiThread(() -> {

                    walletWithdrawListAdapter.setData(walletListWithdrawPropertyList);
                    walletWithdrawListAdapter.notifyDataSetChanged();

                    walletWithdrawListAdapter.setOnItemClickListener(onItemClickListner());
                });

            }

            @Override
            public void onFailed(Object object) {
                // The progress dialog is hidden even when the payload is not a ReceiveBean.
                DialogUtils.hideProgressDialog();

                //エラーメッセージ
                if (!(object instanceof ReceiveBean)) return;

                ReceiveBean receiveBean = (ReceiveBean) object;

                // With no error listener set, the server's return_message is dropped.
                if (onSendHistoryErrorMsg != null) {
                    onSendHistoryErrorMsg.onSend(receiveBean.return_message);
                }
            }
        };
    }

    protected <T extends View> T findViewById(int viewId) {
        // The generic return type lets callers assign the view without a cast; baseView must
        // already be set by onViewCreated.
        return baseView.findViewById(viewId);
    }

    /**
     * アイテムクリック
     * メモ画面に遷移させる
     *
     * @return リスナー
     */
    private OnItemClickListener onItemClickListner() {
        // Each tap sends the subclass's event id, then passes the tapped row's trade_id to a new
        // memo fragment and hands it to the transition listener.
        return position -> {
            //Googleアナルティクス
            FirebaseAnalyticsUtils.sendEvent(gAnalyticsItemClickTrackId());
            //アイテムクリック
            NormelioMemoFragment normelioMemoFragment = new NormelioMemoFragment();
            normelioMemoFragment.setArgumentsSerializable(history_arrayList.get(position).trade_id);
            onTransitionListener.onTransition(normelioMemoFragment);
        };
    }

    /**
     * 履歴クリック時の遷移リスナーを設定
     *
     * @param onTransitionListener onTransitionListener
     */
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    /**
     * Receives return_message from failed history requests.
     */
    public void setOnSendHistoryErrorMsg(OnSendMessage onSendHistoryErrorMsg) {
        this.onSendHistoryErrorMsg = onSendHistoryErrorMsg;
    }

    /**
     * Told VISIBLE when a response has rows and GONE when it has none.
     */
    public void setOnChangeStartBtnVisibility(OnChangeStartBtnVisibility onChangeStartBtnVisibility) {
        this.onChangeStartBtnVisibility = onChangeStartBtnVisibility;
    }

    /**
     * 継承先でsearch Typeを返す
     *
     * @return search type
     */
    protected abstract String searchType();

    /**
     * Listが空かどうかを返す
     *
     * @return 空(true)かどうか(false)
     */
    public boolean isListEmpty() {
        // Reflects the most recently handled response, and is true before any response.
        return listEmpty;
    }

    /**
     * Googleアナリティクス用 アイテムクリック時のアナリティクスタグを返す
     */
    protected abstract String gAnalyticsItemClickTrackId();
}
