/*
 * Settings-screen variant of the delivery address register form. It sets the title and action bar,
 * and it turns on only the caution section among the optional sections. On submit it shows a
 * progress dialog and runs the base class's delivery profile request. On success the screen closes
 * from the UI thread; on failure an error dialog is shown and the form stays open for another try.
 */
package jp.normelio.fragments.settings;

import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.base.BaseDeliveryAddressRegisterFragment;
import jp.normelio.listener.OnResult;

public class SettingsDeliveryAddressRegisterFragment extends BaseDeliveryAddressRegisterFragment {
    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送先");
    }

    @Override
    protected void apiProcess() {
        DialogUtils.showProgressDialog(context);
        deliveryProfilesApiProcess(new OnResult() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.hideProgressDialog();
                // The callback may come off the main thread, so the fragment is closed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopThisFragment();
                    }
                });

            }

            @Override
            public void onFailed(Object result) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), result);
            }
        });

    }

    /**
     * Label for the submit button in the settings flow.
     */
    @Override
    protected String decideButtonText() {
        return "決定";
    }

    /**
     * The settings flow turns off the registration checkbox, status indicator and top caution, and
     * keeps only the caution text below.
     */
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

    @Override
    protected boolean showDeliveryCaution() {
        return true;
    }
}
