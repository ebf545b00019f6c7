/*
 * Reuses the shared address entry form to change the delivery address of one trade. Four overrides
 * return false to hide optional parts of the form, and decideButtonText labels the submit button.
 * On submit, apiProcess asks for confirmation, then builds an edit request from the form and the
 * trade id and sends it. On success an OK dialog closes this screen and hands its bundle back to
 * the previous one.
 */
package jp.normelio.fragments.normelio;

import android.view.View;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.profiles.Delivery_array;
import jp.normelio.common.bean.send.mytrades.DeliveryEditSendBean;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.base.BaseDeliveryAddressRegisterFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public class NormelioChangeDeliveryAddressFragment extends BaseDeliveryAddressRegisterFragment {

    private Delivery_array deliveryArray;
    private String tradeId;

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送先の変更");
    }

    /**
     * Each of these four overrides returns false, so the form leaves out that section when editing
     * a trade's address.
     */
    @Override
    protected boolean showDeliveryCaution() {
        return false;
    }

    @Override
    protected boolean showDeliveryInfoRegistCheckbox() {
        return false;
    }

    @Override
    protected boolean showDeliveryStatusIndicator() {
        return false;
    }

    @Override
    protected boolean showDeliveryTopCaution() {
        return false;
    }

    /**
     * Runs when the form is submitted. Nothing is sent until the user confirms in the custom
     * dialog, and the cancel action is null.
     */
    @Override
    protected void apiProcess() {
        String message = getString(R.string.whether_to_change_delivery_data);
        DialogUtils.showCustomDialog(getParentFragmentManager(), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current form values through the base class's generateDeliveryData.
                deliveryArray = generateDeliveryData();
                // tradeId is taken from the bundle only when the key exists. Otherwise it keeps
                // its previous value, which starts as null.
                if (bundle.containsKey("trade_id")) {
                    tradeId = bundle.getString("trade_id");
                }
                // The three phone parts are joined with no separator, so 03, 1234 and 5678 become
                // 0312345678. The data screen, by contrast, displays them with hyphens.
                DeliveryEditSendBean sendBean = new DeliveryEditSendBean(context, tradeId, "1",
                        deliveryArray.last_txt, deliveryArray.first_txt, deliveryArray.addr_zip_txt,
                        deliveryArray.addr_prefectures_txt, deliveryArray.addr_city_txt, deliveryArray.addr_street_txt,
                        deliveryArray.addr_building_txt,
                        deliveryArray.tel1_txt + deliveryArray.tel2_txt + deliveryArray.tel3_txt);
                SendApi sendApi = new SendApi(context);
                sendApi.mytradesDeliveryEdit(sendBean, onYamatoDeliveryResult());
            }
        }, null);
    }

    @Override
    protected String decideButtonText() {
        return "変更する";
    }

    /**
     * Only a ReceiveBean counts as success. The OK dialog is posted to the UI thread, and the
     * progress dialog is hidden once that post is queued.
     */
    private OnResult onYamatoDeliveryResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof ReceiveBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, getString(R.string.changed_delivery_data), "閉じる", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing with the bundle lets the data screen's send-back
                                    // listener fetch the updated address.
                                    stopThisFragment(bundle);
                                }
                            });
                        }
                    });
                    DialogUtils.hideProgressDialog();
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }
}
