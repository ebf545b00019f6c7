/*
 * Shows one category of wallet history as a list, and subclasses choose the category and its
 * labels. onViewCreated finds the views, attaches the adapter and then calls the subclass init().
 * Each onResume requests history for searchType(). The success callback turns every History_array
 * entry into a WalletHistoryListProperty, then switches between the list and the empty-state view
 * on the UI thread. Tapping a row logs an analytics event and hands a NormelioMemoFragment for
 * that entry's trade_id to onTransitionListener, while failures go to onSendHistoryErrorMsg. Both
 * listeners are used without null checks, so the host must set them before the fragment resumes.
 */
package jp.normelio.fragments.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.adapter.WalletHistoryListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.wallets.HistoryReceiveBean;
import jp.normelio.common.bean.receive.wallets.History_array;
import jp.normelio.common.bean.send.wallets.HistorySendBean;
import jp.normelio.common.property.WalletHistoryListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendMessage;
import jp.normelio.listener.OnTransitionListener;

public abstract class WalletHistoryBaseListFragment extends Fragment {

    protected OnTransitionListener onTransitionListener;
    private OnSendMessage onSendHistoryErrorMsg;
    private Context context;
    private RecyclerView recyclerView;
    private WalletHistoryListAdapter walletHistoryListAdapter;
    /**
     * Holds the entries from the latest response. The click handler indexes it by adapter
     * position, which lines up because one row property is built per entry, in the same order.
     */
    private List<History_array> history_arrayList;
    /**
     * Package-private so that subclasses in this package can fill in the empty-state and header
     * texts from init().
     */
    TextView noRecodText, firstText, secondText, thirdText;
    ImageView noRecodImg;
    private View noRecodView;
    /**
     * Starts true, so isListEmpty reports an empty list until the first successful response
     * arrives.
     */
    private boolean listEmpty = true;
    protected Activity activity;
    private View baseView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for statusIcon's drawable lookups, and the activity is used to post
        // list updates to the UI thread.
        this.context = context;
        this.activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_history_breakdown_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.baseView = view;

        noRecodImg = findViewById(R.id.no_record_img);
        noRecodText = findViewById(R.id.no_record_text);
        noRecodView = findViewById(R.id.wallet_no_record);

        RecyclerView recyclerView = findViewById(R.id.trade_list);
        this.recyclerView = recyclerView;

        WalletHistoryListAdapter walletHistoryListAdapter = new WalletHistoryListAdapter(getContext());
        this.walletHistoryListAdapter = walletHistoryListAdapter;


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Context context = getContext();
        if (context != null) {
            // The divider takes the default orientation of a new LinearLayoutManager, which is
            // vertical and matches the list's own layout manager.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(getContext()).getOrientation()));
        }

        recyclerView.setAdapter(walletHistoryListAdapter);



        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirdText = findViewById(R.id.third_text);

        // Called last so the subclass can rely on every view field above being assigned.
        init();

    }


    @Override
    public void onResume() {
        super.onResume();


        SendApi sendApi = new SendApi(getContext());
        // Runs on every resume, so the list is fetched again each time the fragment comes back
        // into view; the two trailing arguments are sent as empty strings.
        sendApi.walletsHistory(new HistorySendBean(getContext(), searchType(), "", ""), onResult());
    }

    private OnResult onResult() {
        OnResult onResult = new OnResult() {
            @Override
            public void onSuccess(Object object) {
                 if (object instanceof HistoryReceiveBean) {
                     HistoryReceiveBean historyReceiveBean = (HistoryReceiveBean) object;
                    history_arrayList = historyReceiveBean.history_array;

                    List<WalletHistoryListProperty> walletHistoryListPropertyList = new ArrayList<>();
                    // Builds one row property per response entry, in response order.
                    for (History_array ary : history_arrayList) {

                        WalletHistoryListProperty walletHistoryListProperty = new WalletHistoryListProperty();

                        try {
                            // Parsed with the default locale; a value shaped yyyy-MM-dd is
                            // rewritten as yy/MM/dd, which drops the century digits.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());


                            // An empty or null withdrawn_date leaves the withdraw date unset. An
                            // unparseable one throws, is logged and also leaves it unset, while
                            // the fields below are still filled.
                            if (!TextUtils.isEmpty(ary.withdrawn_date)) {

                                Date d = simpleDateFormat.parse(ary.withdrawn_date);

                                walletHistoryListProperty.setWithdrawDate(d != null ? sdf.format(d) : "");

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        walletHistoryListProperty.setDisplayTradeId(ary.display_trade_id);
                        walletHistoryListProperty.setTitleText(ary.item_name);
                        walletHistoryListProperty.setPriceText(CommonUtils.priceConversion(ary.amount));
                        walletHistoryListProperty.setHistotryType(ary.history_type);


                        // Only a withdrawal_type_i of "2" gets the two-line gift-card label; any
                        // other value, including empty or null, falls back to the bank-transfer
                        // label.
                        if (!TextUtils.isEmpty(ary.withdrawal_type_i)) {

                            if (TextUtils.equals(ary.withdrawal_type_i, "2")) {
                                walletHistoryListProperty.setWithdrawMethod("Amazon\nギフト券");
                            }else {
                                walletHistoryListProperty.setWithdrawMethod("口座振込");

                            }
                        } else {
                            walletHistoryListProperty.setWithdrawMethod("口座振込");

                        }

                        // The product price source depends on history_type: "0" uses price_i, "1"
                        // uses nyukin_i, and any other type shows an empty string.
                        walletHistoryListProperty.setProductPrice(
                                TextUtils.equals(ary.history_type, "0") ? CommonUtils.priceConversion(ary.price_i) : (
                                        TextUtils.equals(ary.history_type, "1") ? CommonUtils.priceConversion(ary.nyukin_i) : ""));

                        walletHistoryListProperty.setUsingPrice(CommonUtils.priceConversion(ary.fee));

                        // Each delivery fee is set only when it is present; if both are present
                        // the second call wins, so the row shows the cancel fee.
                        if (!TextUtils.isEmpty(ary.anonymous_delivery_fee)) {
                            walletHistoryListProperty.setNekoposFeeText(CommonUtils.priceConversion(ary.anonymous_delivery_fee));
                        }

                        if (!TextUtils.isEmpty(ary.anonymous_cancel_delivery_fee)) {
                            walletHistoryListProperty.setNekoposFeeText(CommonUtils.priceConversion(ary.anonymous_cancel_delivery_fee));
                        }

                        walletHistoryListPropertyList.add(walletHistoryListProperty);

                    }

                    // Written on the callback's thread before the UI updates are posted, so
                    // isListEmpty can change before the views do.
                    listEmpty = walletHistoryListPropertyList.isEmpty();

                    if (!listEmpty) {
                        // Posted with runOnUiThread so that adapter and visibility changes happen
                        // on the UI thread, whichever thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                recyclerView.setVisibility(View.VISIBLE);
                                noRecodView.setVisibility(View.GONE);

                                walletHistoryListAdapter.setData(walletHistoryListPropertyList);
                                walletHistoryListAdapter.notifyDataSetChanged();

                                walletHistoryListAdapter.setOnItemClickListener(onItemClickListner());

                            }
                        });
                    } else {
                        // With no entries the adapter is cleared and the empty-state view,
                        // prepared by the subclass in init(), replaces the list.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                walletHistoryListAdapter.setData(walletHistoryListPropertyList);
                                walletHistoryListAdapter.notifyDataSetChanged();

                                recyclerView.setVisibility(View.GONE);
                                noRecodView.setVisibility(View.VISIBLE);

                                walletHistoryListAdapter.setOnItemClickListener(onItemClickListner());


                            }
                        });

                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            walletHistoryListAdapter.setData(walletHistoryListPropertyList);
                            walletHistoryListAdapter.notifyDataSetChanged();

                            walletHistoryListAdapter.setOnItemClickListener(onItemClickListner());

                        }
                    });

                }
            }

            @Override
            public void onFailed(Object object) {
                // The progress dialog is hidden on failure. Only a ReceiveBean failure is
                // forwarded, as its return_message; other failure objects produce no message.
                DialogUtils.hideProgressDialog();

                if (object instanceof ReceiveBean) {
                    ReceiveBean receiveBean = (ReceiveBean) object;
                    onSendHistoryErrorMsg.onSend(receiveBean.return_message);
                }


            }

        };

        return onResult;
    }

    /**
     * Subclass-supplied category sent with every history request.
     */
    protected abstract String searchType();

    /**
     * Looks up views inside the root kept in onViewCreated; calling it earlier fails because
     * baseView is still null.
     */
    protected <T extends View> T findViewById(int viewId) {
        return baseView.findViewById(viewId);
    }



    protected abstract String gAnalyticsItemClickTrackId();
    /**
     * Called at the end of onViewCreated, after all view fields are assigned; subclasses set the
     * labels and the empty-state image here.
     */
    protected abstract void init();

    private OnItemClickListener onItemClickListner() {
        return new OnItemClickListener() {
            @Override
            public void onClick(int position) {


                // The event name comes from the subclass, so each list category is tracked under
                // its own name.
                FirebaseAnalyticsUtils.sendEvent(gAnalyticsItemClickTrackId());

                String id = history_arrayList.get(position).trade_id;

                NormelioMemoFragment normelioMemoFragment = new NormelioMemoFragment();
                // The tapped entry's trade_id becomes the new fragment's argument, and the host's
                // listener performs the transition.
                normelioMemoFragment.setArgumentsSerializable(id);

                onTransitionListener.onTransition(normelioMemoFragment);

            }
        };
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    public void setOnSendHistoryErrorMsg(OnSendMessage onSendHistoryErrorMsg) {
        this.onSendHistoryErrorMsg = onSendHistoryErrorMsg;
    }

    public boolean isListEmpty() {
        return listEmpty;
    }

    /**
     * Maps "0" to one padlock drawable and every other status to the other; a null status throws,
     * because a switch on a String dereferences it.
     */
    private Drawable statusIcon(String str) {
        switch (str) {

            case "0":
                return ContextCompat.getDrawable(context, R.drawable.padlock_icon_05);


            default:

                return ContextCompat.getDrawable(context, R.drawable.padlock_icon_04);


        }
    }
}
