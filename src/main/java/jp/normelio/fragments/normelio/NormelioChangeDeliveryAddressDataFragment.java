/*
 * Shows the shipping address of one trade and links to an address edit screen and a Yamato
 * delivery status screen. onViewCreated reads the trade id and the trade side from the arguments,
 * wires the views in init, then requests either the buyer's delivery data ("buy") or the seller's
 * ship-from data ("sell"). The matching OnResult callback stores the ship number and status URL in
 * fields and fills the text rows on the UI thread, hiding any row whose parts are empty. The
 * status button later reads those fields, and the edit screen gets the buyer fields kept in
 * deliveryList. When a started screen sends a bundle back, the delivery data is fetched again.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.DeliveryDataReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Delivery_array;
import jp.normelio.common.bean.receive.mytrades.ShipfromDataReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Shipfrom_array;
import jp.normelio.common.bean.send.mytrades.DeliveryDataSendBean;
import jp.normelio.common.bean.send.mytrades.ShipfromDataSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * Keeps the last fetched data in fields. The click listeners are built once in init and read
 * whatever the newest response stored.
 */
public class NormelioChangeDeliveryAddressDataFragment extends BaseFragment {
    private FrameLayout reselectDeliveryDestination; //配送先再選択

    private FrameLayout deliveryStatusConfirmationYamatoWeb; //配送状況確認（ヤマトWeb）

    //配送先を再選択ボタンの上に表示されるテキストを表示するView
    private TextView topText;
    private TextView userName;
    private TextView postalCode;//住所の漢字まで含む列の上に表示する郵便番号
    private TextView userAddress;//住所の漢字まで含む列
    private TextView buildingName;//住所の、"丁目"等の番地から建物「アパート、マンション、ビル」の列
    private TextView phoneNumber;

    /**
     * Both are read from the arguments before init. tradePosition selects between the two branches
     * the screen handles, "buy" and "sell".
     */
    private String tradeId;
    private String tradePosition;

    /**
     * Filled by whichever response arrives and passed unchanged to the status screen. Both stay
     * null until a response with data has been handled.
     */
    private String yamatoShipNumber;
    private String yamatoUrl;

    /**
     * Buyer-side response kept so the reselect button can copy its fields into the edit screen's
     * bean. It is null before the first buy response, or when the response had no delivery list.
     */
    private Delivery_array deliveryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_buyer_delivery_destination_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before init, because init picks the header text and the
        // button setup from tradePosition.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            tradeId = bundle.getString("trade_id");
            tradePosition = bundle.getString("position");
        }
        init();
        // Each result callback hides this dialog: on success through hideProgressDialog, and on a
        // wrong response type or failure through onFailed.
        DialogUtils.showProgressDialog(context);

        //購入側は配送先、出品側は発送元を取得する
        if (TextUtils.equals(tradePosition, "buy")) {
            deliveryDataApiProcess(tradeId, onDeliveryDataResult());
        }else if(TextUtils.equals(tradePosition, "sell")) {
            shipfromDataApiProcess(tradeId, onShipfromDataResult());
        }
    }



    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送の確認");
    }

    private void init() {
        topText = (TextView) findViewById(R.id.top_text);
        userName = (TextView) findViewById(R.id.user_name);
        postalCode = (TextView) findViewById(R.id.postal_code);
        userAddress = (TextView) findViewById(R.id.user_address);
        buildingName = (TextView) findViewById(R.id.building_name);
        phoneNumber = (TextView) findViewById(R.id.phone_number);

        reselectDeliveryDestination = (FrameLayout) findViewById(R.id.reselect_delivery_destination);
        deliveryStatusConfirmationYamatoWeb = (FrameLayout) findViewById(R.id.delivery_status_confirmation_yamato_web);
        // In sell mode the reselect button is removed, so the edit screen can only be reached from
        // the buy side.
        if (TextUtils.equals(tradePosition, "buy")) {
            topText.setText(getString(R.string.shipping_address));
            reselectDeliveryDestination.setOnClickListener(ChangeDeliveryAddressData());
        }else if(TextUtils.equals(tradePosition, "sell")) {
            topText.setText(getString(R.string.shipfrom_address));
            reselectDeliveryDestination.setVisibility(View.GONE);
        }
        deliveryStatusConfirmationYamatoWeb.setOnClickListener(transitionCheckDeliveryStatusListener());

        // Registered with the base fragment so this screen refetches when a started fragment hands
        // a bundle back. It always refetches buyer delivery data, which matches the buy-only
        // reselect path.
        onSendBackFragmentBundleListener = onSendBackFragmentBundleListener();
    }

    /**
     * The listener reads the fields at click time. It forwards the values from the most recent
     * response, or nulls if none has arrived.
     */
    private View.OnClickListener transitionCheckDeliveryStatusListener() {
        return v -> {
            Bundle bundle = new Bundle();
            bundle.putString("trade_id", tradeId);
            bundle.putString("yamatoShipNumber", yamatoShipNumber);
            bundle.putString("yamatoUrl", yamatoUrl);
            startFragment(this, new NormelioDeliveryStatusFragment(), bundle);
        };
    }

    /**
     * Converts the trade's buyer data into the profile bean the edit form takes. The bean is built
     * only when all ten buyer fields are non-null. If any field is null, or no data arrived, a
     * null deliveryData is put in the bundle. The first four constructor arguments are passed as
     * empty strings.
     */
    private View.OnClickListener ChangeDeliveryAddressData() {
        return v -> {
            jp.normelio.common.bean.receive.profiles.Delivery_array delivery_array = null;
            if (null != deliveryList) {
                if (deliveryList.buyer_tel1_i != null
                        && deliveryList.buyer_tel2_i != null
                        && deliveryList.buyer_tel3_i != null
                        && deliveryList.buyer_firstname_txt != null
                        && deliveryList.buyer_lastname_txt != null
                        && deliveryList.buyer_addr_zip_txt != null
                        && deliveryList.buyer_addr_prefectures_txt != null
                        && deliveryList.buyer_addr_city_txt != null
                        && deliveryList.buyer_addr_street_txt != null
                        && deliveryList.buyer_addr_building_txt != null) {
                    delivery_array = new jp.normelio.common.bean.receive.profiles.Delivery_array(
                            "", "", "", "",
                            deliveryList.buyer_tel1_i,
                            deliveryList.buyer_tel2_i,
                            deliveryList.buyer_tel3_i,
                            deliveryList.buyer_firstname_txt,
                            deliveryList.buyer_lastname_txt,
                            deliveryList.buyer_addr_zip_txt,
                            deliveryList.buyer_addr_prefectures_txt,
                            deliveryList.buyer_addr_city_txt,
                            deliveryList.buyer_addr_street_txt,
                            deliveryList.buyer_addr_building_txt);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("deliveryData", delivery_array);
            bundle.putString("trade_id", tradeId);
            startFragment(this, new NormelioChangeDeliveryAddressFragment(), bundle);
        };
    }

    /**
     * Handles the buyer delivery response. Any object that is not a DeliveryDataReceiveBean goes
     * to onFailed, which hides the progress dialog and shows an error.
     */
    private OnResult onDeliveryDataResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof DeliveryDataReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    DeliveryDataReceiveBean receiveBean = (DeliveryDataReceiveBean) object;

                    deliveryList = receiveBean.delivery_list;
                    if (null != deliveryList) {
                        // The ship number and status URL are stored before the view updates are
                        // posted, so the fields are already set when the rows are filled later.
                        yamatoShipNumber = deliveryList.ship_no_txt;
                        yamatoUrl = receiveBean.delivery_state_url;

                        // View changes are posted with runOnUiThread, so the callback does not
                        // have to arrive on the main thread.
                        runOnUiThread(() -> {
                            // Each row is shown only when all its parts are non-empty, and hidden
                            // otherwise. For example, last name Yamada and first name Taro give
                            // "Yamada Taro", while an empty first name hides the whole row.
                            if (!TextUtils.isEmpty(deliveryList.buyer_lastname_txt) && !TextUtils.isEmpty(deliveryList.buyer_firstname_txt)) {
                                userName.setVisibility(View.VISIBLE);
                                String buyer_name = deliveryList.buyer_lastname_txt + " " + deliveryList.buyer_firstname_txt;
                                userName.setText(buyer_name);
                            } else {
                                userName.setVisibility(View.GONE);
                            }

                            // Prefecture, city and street are joined with no separator, so the row
                            // reads as one continuous address. The building goes on its own row.
                            if (!TextUtils.isEmpty(deliveryList.buyer_addr_prefectures_txt) && !TextUtils.isEmpty(deliveryList.buyer_addr_city_txt) && !TextUtils.isEmpty(deliveryList.buyer_addr_street_txt)) {
                                userAddress.setVisibility(View.VISIBLE);
                                String buyer_address = deliveryList.buyer_addr_prefectures_txt + deliveryList.buyer_addr_city_txt + deliveryList.buyer_addr_street_txt;
                                userAddress.setText(buyer_address);
                            } else {
                                userAddress.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(deliveryList.buyer_addr_building_txt)) {
                                buildingName.setVisibility(View.VISIBLE);
                                buildingName.setText(deliveryList.buyer_addr_building_txt);
                            } else {
                                buildingName.setVisibility(View.GONE);
                            }

                            // Phone parts are joined with hyphens, so 03, 1234 and 5678 become
                            // 03-1234-5678.
                            if (!TextUtils.isEmpty(deliveryList.buyer_tel1_i) && !TextUtils.isEmpty(deliveryList.buyer_tel2_i) && !TextUtils.isEmpty(deliveryList.buyer_tel3_i)) {
                                phoneNumber.setVisibility(View.VISIBLE);
                                String buyer_tel = deliveryList.buyer_tel1_i + "-" + deliveryList.buyer_tel2_i + "-" + deliveryList.buyer_tel3_i;
                                phoneNumber.setText(buyer_tel);
                            } else {
                                phoneNumber.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(deliveryList.buyer_addr_zip_txt)) {
                                // The row is made visible before formatting. If
                                // zipCodeFormatConversion throws, the exception is only printed
                                // and the row stays visible with whatever text it had before.
                                try {
                                    postalCode.setVisibility(View.VISIBLE);
                                    postalCode.setText(CommonUtils.zipCodeFormatConversion(deliveryList.buyer_addr_zip_txt));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                postalCode.setVisibility(View.GONE);
                            }

                            // A ship number means the parcel has been sent, so the reselect button
                            // is removed and the status button is left as it is. Without a ship
                            // number the status button is hidden, since there is nothing to track.
                            if (!TextUtils.isEmpty(deliveryList.ship_no_txt)){

                                //前の画面がAzkariLockFragmentなら発送済みとして扱わせる
                                FragManager manager = ManagerBean.getCurrentFragmanager();
                                // size()-1 is the index of the top entry, so backstop_index-1
                                // picks the entry just below it. With three entries it reads index
                                // 1.
                                int backstop_index = manager.size()-1;
                                BaseFragment last = manager.getFragment(backstop_index-1);
                                // Only a NormelioLockFragment below the top is marked. Any other
                                // fragment type is left alone.
                                if (last instanceof NormelioLockFragment){
                                    ((NormelioLockFragment) last).hasShipped = true;
                                }

                                reselectDeliveryDestination.setVisibility(View.GONE);
                            }else{
                                //伝票番号が存在しない場合、配送状況確認(ヤマトWeb)を非表示
                                deliveryStatusConfirmationYamatoWeb.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        //配送データが無い場合、配送先再選択と配送状況確認(ヤマトWeb)を非表示
                        runOnUiThread(() -> {
                            // With no delivery list the text rows keep their current state, and
                            // only the two buttons are hidden.
                            reselectDeliveryDestination.setVisibility(View.GONE);
                            deliveryStatusConfirmationYamatoWeb.setVisibility(View.GONE);
                        });
                    }
                } else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /**
     * Handles the seller ship-from response the same way as the buyer one, but reads only the
     * first element of shipfrom_array. A null or empty list counts as no data.
     */
    private OnResult onShipfromDataResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof ShipfromDataReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    ShipfromDataReceiveBean receiveBean = (ShipfromDataReceiveBean) object;

                    List<Shipfrom_array> shipfrom_array = receiveBean.shipfrom_array;
                    if (null != shipfrom_array && !shipfrom_array.isEmpty()) {
                        // Only index 0 is used, and any further elements in the list are ignored.
                        yamatoShipNumber = shipfrom_array.get(0).ship_no_txt;
                        yamatoUrl = receiveBean.delivery_state_url;

                        runOnUiThread(() -> {
                            if (!TextUtils.isEmpty(shipfrom_array.get(0).seller_lastname_txt) && !TextUtils.isEmpty(shipfrom_array.get(0).seller_firstname_txt)) {
                                userName.setVisibility(View.VISIBLE);
                                String buyer_name = shipfrom_array.get(0).seller_lastname_txt + " " + shipfrom_array.get(0).seller_firstname_txt;
                                userName.setText(buyer_name);
                            } else {
                                userName.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(shipfrom_array.get(0).seller_addr_prefectures_txt) && !TextUtils.isEmpty(shipfrom_array.get(0).seller_addr_city_txt) && !TextUtils.isEmpty(shipfrom_array.get(0).seller_addr_street_txt)) {
                                userAddress.setVisibility(View.VISIBLE);
                                String buyer_address = shipfrom_array.get(0).seller_addr_prefectures_txt + shipfrom_array.get(0).seller_addr_city_txt + shipfrom_array.get(0).seller_addr_street_txt;
                                userAddress.setText(buyer_address);
                            } else {
                                userAddress.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(shipfrom_array.get(0).seller_addr_building_txt)) {
                                buildingName.setVisibility(View.VISIBLE);
                                buildingName.setText(shipfrom_array.get(0).seller_addr_building_txt);
                            } else {
                                buildingName.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(shipfrom_array.get(0).seller_tel1_i) && !TextUtils.isEmpty(shipfrom_array.get(0).seller_tel2_i) && !TextUtils.isEmpty(shipfrom_array.get(0).seller_tel3_i)) {
                                phoneNumber.setVisibility(View.VISIBLE);
                                String buyer_tel = shipfrom_array.get(0).seller_tel1_i + "-" + shipfrom_array.get(0).seller_tel2_i + "-" + shipfrom_array.get(0).seller_tel3_i;
                                phoneNumber.setText(buyer_tel);
                            } else {
                                phoneNumber.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(shipfrom_array.get(0).seller_addr_zip_txt)) {
                                try {
                                    postalCode.setVisibility(View.VISIBLE);
                                    postalCode.setText(CommonUtils.zipCodeFormatConversion(shipfrom_array.get(0).seller_addr_zip_txt));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                postalCode.setVisibility(View.GONE);
                            }

                            // Unlike the buy side, this branch shows the status button explicitly,
                            // whether or not ship_no_txt is empty.
                            deliveryStatusConfirmationYamatoWeb.setVisibility(View.VISIBLE);
                        });
                    } else {
                        //発送元データが無い場合、配送先再選択と配送状況確認(ヤマトWeb)を非表示
                        runOnUiThread(() -> {
                            reselectDeliveryDestination.setVisibility(View.GONE);
                            deliveryStatusConfirmationYamatoWeb.setVisibility(View.GONE);
                        });
                    }
                } else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /**
     * Builds the request bean from the context and trade id and sends it through a new SendApi.
     * The outcome reaches onSuccess or onFailed of onResult.
     */
    protected void deliveryDataApiProcess(String tradeId, OnResult onResult) {
        DeliveryDataSendBean deliveryDataSendBean = new DeliveryDataSendBean(context, tradeId);
        SendApi sendApi = new SendApi(context);
        sendApi.mytradesDeliveryData(deliveryDataSendBean, onResult);
    }

    /**
     * Same flow as deliveryDataApiProcess, but for the seller's ship-from request.
     */
    protected void shipfromDataApiProcess(String tradeId, OnResult onResult) {
        ShipfromDataSendBean shipfromDataSendBean = new ShipfromDataSendBean(context, tradeId);
        SendApi sendApi = new SendApi(context);
        sendApi.mytradesShipfromData(shipfromDataSendBean, onResult);
    }

    private OnSendBackFragmentBundleListener onSendBackFragmentBundleListener() {
        // The contents of the returned bundle are ignored, and only its arrival triggers the
        // refetch. The progress dialog is not shown again for this request.
        return bundle -> {

            //戻ってきたら配送先を取得し直す
            deliveryDataApiProcess(tradeId, onDeliveryDataResult());
        };
    }
}
