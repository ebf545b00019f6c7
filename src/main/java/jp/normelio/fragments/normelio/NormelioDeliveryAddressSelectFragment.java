/*
 * Shows the user's active delivery addresses from the server as a radio list, writes the chosen
 * one to the trade and moves on to the pay-method screen; rows also lead to editing an address or
 * registering another. onViewCreated reads the arguments and calls init, which wires the views and
 * click handlers. onActive fetches the list again each time the screen becomes active and stores
 * it in deliveryArray. refreshAddressRecyclerView then rebuilds the displayed items and the list
 * of their ids. checkedPos is an index into the displayed, filtered list: radio clicks set it and
 * the send-back listener resets it. The argument bundle is changed in place and passed to every
 * next screen.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.CheckBoxedDeliveryAddressListItemAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.profiles.DeliveryAddressListReceiveBean;
import jp.normelio.common.bean.receive.profiles.Delivery_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.mytrades.DeliveryEditSendBean;
import jp.normelio.common.property.DeliveryAddressListItemProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class NormelioDeliveryAddressSelectFragment extends BaseFragment {

    /**
     * Trade that the chosen address is written to, read from the arguments.
     */
    private String tradeId;
    private Bundle bundle;
    /**
     * Displayed items, one per active server entry, in server order.
     */
    private List<DeliveryAddressListItemProperty> checkBoxedAddressArray;
    /**
     * Numeric delivery ids of the displayed entries, used to find a free slot for a new address.
     */
    private List<Integer> activeDeliveryIdList;
    private CheckBoxedDeliveryAddressListItemAdapter checkBoxedDeliveryAddressListItemAdapter;
    private RecyclerView checkBoxedShippingAddressRecyclerView;
    private LinearLayout registerAnotherShippingAddress;
    private SwitchableTextButton toPaymentButton;
    private ProfileListReceiveBean profileListReceiveBean;
    /**
     * Raw server list, including entries whose active_id is not "1".
     */
    private List<Delivery_array> deliveryArray;

    /**
     * 配送先の上限数。
     */
    private int MAX_LIST_ITEM = 2;
    /**
     * チェックされた位置を保持します。
     * -1の場合はチェックされた項目はありません。
     * 初期値は-1。
     */
    private int checkedPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_delivery_register_addr,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the screen closes itself, but init still runs so the views are wired.
        if(getArguments()!=null){
            bundle = getArguments();
            tradeId = bundle.getString("trade_id");
            profileListReceiveBean = (ProfileListReceiveBean)bundle.getSerializable("profileListReceiveBean");

            //autoProfileInputが指定されている場合は自動で配送先登録画面に遷移させる
            if(bundle.getBoolean("autoProfileInput")) {
                // Skips the list and opens the register screen at once with the same bundle.
                startFragment(this, new NormelioDeliveryAddressRegisterFragment(), bundle);
            }
        }else {
            stopThisFragment();
        }
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送先");
        DialogUtils.showProgressDialog(context);
        // Runs on every activation, so coming back from the register or edit screens reloads the
        // list.
        new SendApi(context).profilesDeliveryAddressList(new OnResult() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.hideProgressDialog();
                // Any result that is not the expected bean is handled as a failure.
                if (result != null && result instanceof DeliveryAddressListReceiveBean) {
                    DeliveryAddressListReceiveBean deliveryAddressListReceiveBean = (DeliveryAddressListReceiveBean) result;
                    deliveryArray = deliveryAddressListReceiveBean.delivery_list;
                    // Rebuilds the list only while this screen is on top, and posts the rebuild to
                    // the UI thread.
                    if (isCurrentFragment()) {
                        runOnUiThread(() -> refreshAddressRecyclerView());
                    }
                } else {
                    onFailed(result);
                }
            }

            @Override
            public void onFailed(Object result) {
                // Hides the "register another" row, since free slots cannot be worked out without
                // the list.
                registerAnotherShippingAddress.setVisibility(View.GONE);
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), result);
            }
        });
    }

    private void init(){
        // Receives bundles sent back by child screens; see onSendBackFragmentBundleListener.
        onSendBackFragmentBundleListener = onSendBackFragmentBundleListener();
        registerAnotherShippingAddress = findViewById(R.id.register_another_shipping_address);
        checkBoxedShippingAddressRecyclerView = findViewById(R.id.select_shipping_address_recycler_view);
        checkBoxedDeliveryAddressListItemAdapter = new CheckBoxedDeliveryAddressListItemAdapter(context);
        toPaymentButton = findViewById(R.id.go_to_payment_button);

        /**配送先登録画面へ遷移*/
        registerAnotherShippingAddress.addView(menuItemGenerate(
                "別の配送先に送る",
                view -> {
                    // Ids run from 1 to MAX_LIST_ITEM, and the new address takes the lowest id not
                    // in use. For example, active ids [1] give searchIndex 1, so deliveryId "2";
                    // ids [1,2] leave index at -1, which falls back to 1 and also gives "2".
                    int index = -1;
                    if(!(activeDeliveryIdList.isEmpty())){
                        for(int searchIndex=0; searchIndex<MAX_LIST_ITEM; searchIndex++){
                            if(!(activeDeliveryIdList.contains(searchIndex+1))){
                                index = searchIndex;
                                break;
                            }
                        }
                    }else {
                        //配送先が一つもない場合は先頭を使う
                        index = 0;
                    }
                    if(index == -1){
                        //空きがない場合は最後の配送先を使う
                        index = MAX_LIST_ITEM - 1;
                    }
                    //配送先IDは1始まりなので+1する
                    bundle.putString("deliveryId", (index+1)+"");
                    // Drops any address data an earlier step left in the shared bundle, so only
                    // the new deliveryId goes to the register screen.
                    if(bundle.containsKey("deliveryData")){
                        bundle.remove("deliveryData");
                    }
                    startFragment(this,new NormelioDeliveryAddressRegisterFragment(),bundle);
                }
        ));

        toPaymentButton.setOnClickListener(view1 -> {
            // -1 means no item is selected.
            if(checkedPos == -1){
                showToast("項目を選択してください。");
            }else{
                //checkedPosは表示中のリストの位置なので、対応する配送先データを取り出す
                Delivery_array selectedDelivery = getSelectPosToDelData(checkedPos);
                if(selectedDelivery == null){
                    // Fallback that takes the active server entry at the displayed position,
                    // skipping inactive entries as the displayed list does.
                    int activeCount = -1;
                    for (Delivery_array delivery_array : deliveryArray) {
                        if (TextUtils.equals(delivery_array.active_id, "1") && ++activeCount == checkedPos) {
                            selectedDelivery = delivery_array;
                            break;
                        }
                    }
                }
                // The phone parts are joined without hyphens here, unlike the hyphenated display
                // text.
                DeliveryEditSendBean sendBean = new DeliveryEditSendBean(
                        context,
                        tradeId,
                        "1",
                        selectedDelivery.last_txt,
                        selectedDelivery.first_txt,
                        selectedDelivery.addr_zip_txt,
                        selectedDelivery.addr_prefectures_txt,
                        selectedDelivery.addr_city_txt,
                        selectedDelivery.addr_street_txt,
                        selectedDelivery.addr_building_txt,
                        selectedDelivery.tel1_txt+selectedDelivery.tel2_txt+selectedDelivery.tel3_txt);
                // A final copy is needed because selectedDelivery is reassigned above and is used
                // inside the anonymous callback.
                final Delivery_array sentDelivery = selectedDelivery;
                DialogUtils.showProgressDialog(context);
                new SendApi(context).mytradesDeliveryEdit(sendBean, new OnResult() {
                    @Override
                    public void onSuccess(Object result) {
                        // Only a ReceiveBean result counts as success; anything else goes to
                        // onFailed.
                        if(result != null&&result instanceof ReceiveBean){
                            DialogUtils.hideProgressDialog();
                            // Passes on the same address that was written to the trade.
                            bundle.putSerializable("deliveryData",sentDelivery);
                            startFragment(NormelioDeliveryAddressSelectFragment.this,new NormelioPayMethodFragment(),bundle);
                        }else {
                            onFailed(result);
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity(),result);
                    }
                });
            }
        });

        // Marks the first of three steps as the current one, the same as on the register screen.
        FrameLayout deliveryStatusIndicator = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView deliveryStatusIndicatorManager = new Indicator3PointsView(deliveryStatusIndicator);
        deliveryStatusIndicatorManager.indicatorSetting(Indicator3PointsView.LineReached.FIRST, Indicator3PointsView.PointType.BLUE_CIRCLE);
        deliveryStatusIndicatorManager.indicatorTextSetting("配送先","支払","確認");
    }

    /**
     * Builds a tappable single-text row with a right arrow, used for the "register another
     * address" entry.
     */
    private FrameLayout menuItemGenerate(String caption, View.OnClickListener onClickListener){
        return new SingleTextItem.Builder(getLayoutInflater(), caption)
                .setOnClickListener(onClickListener)
                .setRightArrow()
                .build();
    }

    private void refreshAddressRecyclerView(){
        // Both lists are rebuilt from scratch, and the button stays disabled until an item is
        // marked checked.
        checkBoxedAddressArray = new ArrayList<>();
        activeDeliveryIdList = new ArrayList<>();
        toPaymentButton.setEnabled(false);
        if (deliveryArray != null&&deliveryArray.size() > 0) {
            for (Delivery_array delivery_array : deliveryArray) {
                // An exception while building an entry, such as a delivery_id that is not a
                // number, is logged with its zip code and the loop goes on to the next entry.
                try {
                    //active_idが「1」の配送先だけをリストに表示する
                    if(TextUtils.equals(delivery_array.active_id,"1")){
                        DeliveryAddressListItemProperty property = new DeliveryAddressListItemProperty();
                        property.setUserName(delivery_array.last_txt + delivery_array.first_txt);
                        property.setPostalNumber(CommonUtils.zipCodeFormatConversion(delivery_array.addr_zip_txt));
                        property.setUserAddress(delivery_array.addr_prefectures_txt + delivery_array.addr_city_txt + delivery_array.addr_street_txt);
                        property.setBuildingName(delivery_array.addr_building_txt);
                        property.setPhoneNumber(delivery_array.tel1_txt + "-" + delivery_array.tel2_txt + "-" + delivery_array.tel3_txt);
                        property.setDeliveryId(delivery_array.delivery_id);
                        checkBoxedAddressArray.add(property);
                        //現在取得している配送先のID
                        activeDeliveryIdList.add(Integer.parseInt(delivery_array.delivery_id));
                    }
                    // Runs after every entry: the first time the list is non-empty, the selection
                    // defaults to position 0, and the selected item is marked checked.
                    if (checkBoxedAddressArray.size() > 0) {
                        if(checkedPos == -1) {
                            checkedPos = 0;
                        }
                        checkBoxedAddressArray.get(checkedPos).setChecked(true);
                        toPaymentButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("zipCode -->",delivery_array.addr_zip_txt);
                }
            }
            // The adapter gets its listeners and data only when at least one active address
            // exists.
            if(!checkBoxedAddressArray.isEmpty()) {
                checkBoxedShippingAddressRecyclerView.setVisibility(View.VISIBLE);
                checkBoxedDeliveryAddressListItemAdapter.setOnRadioClickLister(onRadioClickLister());
                checkBoxedDeliveryAddressListItemAdapter.setOnRightArrowClickLister(onRightArrowClickLister());
                checkBoxedDeliveryAddressListItemAdapter.setData(checkBoxedAddressArray);
                checkBoxedShippingAddressRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                checkBoxedShippingAddressRecyclerView.setAdapter(checkBoxedDeliveryAddressListItemAdapter);
                checkBoxedDeliveryAddressListItemAdapter.notifyDataSetChanged();
            }else {
                checkBoxedShippingAddressRecyclerView.setVisibility(View.GONE);
            }
        }else {
            checkBoxedShippingAddressRecyclerView.setVisibility(View.GONE);
        }

        // For example, one displayed address shows the row, and two hide it.
        int registerAnotherShippingAddressVisibility = View.GONE;
        //配送先が上限未満のときだけ項目追加ボタンを表示する
        if(checkBoxedDeliveryAddressListItemAdapter.getItemCount() < MAX_LIST_ITEM){
            registerAnotherShippingAddressVisibility = View.VISIBLE;
        }
        registerAnotherShippingAddress.setVisibility(registerAnotherShippingAddressVisibility);

        if(checkBoxedAddressArray.size() == 0){
            /**配送先が一つもない場合はこのFragmentから抜ける*/
            stopThisFragment();
        }else if(checkBoxedAddressArray.get(0).isChecked()){
            toPaymentButton.setEnabled(true);
        }
    }

    private OnItemClickListener onRadioClickLister(){
        // Stores the tapped position in the displayed list and enables the button, since a
        // selection now exists.
        return pos -> {
            toPaymentButton.setEnabled(true);
            checkedPos = pos;
        };
    }

    private OnItemClickListener onRightArrowClickLister(){
        // Opens the edit screen with the address's id and its server data; nothing happens if the
        // id has no match in deliveryArray.
        return pos -> {
            String deliveryId = checkBoxedAddressArray.get(pos).getDeliveryId();
            Delivery_array delivery_array = getSelectPosToDelData(pos);
            if(delivery_array!=null) {
                bundle.putString("deliveryId", deliveryId);
                bundle.putSerializable("deliveryData", delivery_array);
                startFragment(this, new NormelioFixDeliveryAddressRegisterFragment(), bundle);
            }
        };
    }

    /**
     * Maps a displayed position to its server entry by matching delivery_id; returns null when no
     * entry matches.
     */
    private Delivery_array getSelectPosToDelData(int pos){
        String deliveryId = checkBoxedAddressArray.get(pos).getDeliveryId();
        for (Delivery_array delivery_array : deliveryArray) {
            if (TextUtils.equals(delivery_array.delivery_id, deliveryId)) {
                return delivery_array;
            }
        }
        return null;
    }

    private OnSendBackFragmentBundleListener onSendBackFragmentBundleListener(){
        // After a registration, -1 lets the next refresh default the selection to the first item;
        // any other return sets it to 0 directly. A return from the pay-method screen closes this
        // screen as well.
        return bundle -> {
            if(bundle.getBoolean("addressResistered")){
                checkedPos = -1;
            }else {
                checkedPos = 0;
            }
            /**NormelioPayMethodFragmentから戻ってきたときは
             * このフラグメントも閉じる
             */
            if(bundle.getBoolean("backFromPayMethod")){
                stopThisFragment();
            }
        };
    }
}
