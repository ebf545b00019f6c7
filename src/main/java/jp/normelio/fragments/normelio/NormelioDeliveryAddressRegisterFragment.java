/*
 * Saves the delivery address entered on this form to a trade and then opens the pay-method screen,
 * passing the address on in the shared bundle. The base class supplies the form, and this subclass
 * picks which parts of it show through its boolean hooks and sets the button text. When the
 * registration checkbox is ticked, the address is first saved to the profile and only then written
 * to the trade. Either call failing stops the chain with an error dialog. When the pay-method
 * screen sends a bundle back, this screen records the checkbox state in it and closes.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.widget.FrameLayout;

import jp.normelio.R;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.fragments.base.BaseDeliveryAddressRegisterFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class NormelioDeliveryAddressRegisterFragment extends BaseDeliveryAddressRegisterFragment {

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送先");
        // Installs the send-back listener each time the screen becomes active, so a return from
        // the pay-method screen is handled.
        onBackFromPayMethod();
    }
    @Override
    protected void apiProcess() {
        // The dialog stays up across both chained calls and is hidden on each failure and on the
        // final success.
        DialogUtils.showProgressDialog(context);
        if (deliveryInfoRegistCheckbox.isChecked()){
            // The profile save must succeed before the trade is updated; its failure ends the
            // chain, so the trade is left untouched.
            deliveryProfilesApiProcess(new OnResult() {
                @Override
                public void onSuccess(Object result) {
                    tradeApiProcess();
                }

                @Override
                public void onFailed(Object result) {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(),result);
                }
            });
        }else {
            tradeApiProcess();
        }
    }

    private void tradeApiProcess(){
        tradeApiProcess(bundle.getString("trade_id"), new OnResult() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.hideProgressDialog();
                transitionProcess();
            }

            @Override
            public void onFailed(Object result) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), result);
            }
        });
    }

    private void transitionProcess(){
        // Stores the flag and the address built from the form in the same bundle that this screen
        // received, then hands that bundle to the pay-method screen.
        bundle.putBoolean("goToPayMethodAfterDeliveryInfoInput",true);
        bundle.putSerializable("deliveryData", generateDeliveryData());
        startFragment(this,new NormelioPayMethodFragment(),bundle);
    }

    @Override
    protected boolean showDeliveryCaution() {
        return false;
    }

    @Override
    protected boolean showDeliveryInfoRegistCheckbox() {
        return true;
    }

    @Override
    protected boolean showDeliveryTopCaution() {
        return false;
    }

    @Override
    protected boolean showDeliveryStatusIndicator() {
        // Marks the first of three steps as the current one in the progress indicator.
        FrameLayout deliveryStatusIndicator = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView deliveryStatusIndicatorManager = new Indicator3PointsView(deliveryStatusIndicator);
        deliveryStatusIndicatorManager.indicatorSetting(Indicator3PointsView.LineReached.FIRST, Indicator3PointsView.PointType.BLUE_CIRCLE);
        deliveryStatusIndicatorManager.indicatorTextSetting("配送先","支払","確認");
        return true;
    }

    @Override
    protected String decideButtonText() {
        return "お支払いへ";
    }

    @Override
    protected boolean isAutoSetFromProfileData() {
        // Gives false when there are no arguments, so the form is only filled from profile data
        // when the caller asks for it.
        return getArguments()!=null&&getArguments().getBoolean("autoProfileInput",false);
    }

    protected void onBackFromPayMethod(){
        onSendBackFragmentBundleListener = new OnSendBackFragmentBundleListener() {
            @Override
            public void onSendBundle(Bundle bundle) {
                // Overwrites the flag with the checkbox state, so a true flag is passed on as
                // false when the box is unchecked, and then closes with that bundle.
                if(bundle.getBoolean("backFromPayMethod")) {
                    /**NormelioPayMethodFragmentから戻ってきたとき
                     * 「backFromPayMethod」にcheckboxのチェック状態を入れて前の画面へ戻る
                     */
                    bundle.putBoolean("backFromPayMethod",deliveryInfoRegistCheckbox.isChecked());
                    stopThisFragment(bundle);
                }
            }
        };
    }
}
