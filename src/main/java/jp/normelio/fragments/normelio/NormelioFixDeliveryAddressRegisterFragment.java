/*
 * Reuses the delivery-address registration screen for fixing an address. It turns off the status
 * indicator, filling from profile data and the registration checkbox, and uses a fixed button
 * text. Saving goes through deliveryProfilesApiProcess.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;

import jp.normelio.common.utils.DialogUtils;
import jp.normelio.listener.OnResult;

public class NormelioFixDeliveryAddressRegisterFragment extends NormelioDeliveryAddressRegisterFragment {

  @Override
  protected boolean showDeliveryStatusIndicator() {
    return false;
  }

  @Override
  protected boolean isAutoSetFromProfileData() {
    return false;
  }

  @Override
  protected boolean showDeliveryInfoRegistCheckbox() {
    return false;
  }

  @Override
  protected String decideButtonText() {
    return "決定";
  }

  @Override
  protected void apiProcess() {
    DialogUtils.showProgressDialog(context);
    deliveryProfilesApiProcess(new OnResult() {

      @Override
      public void onSuccess(Object obj) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Bundle bundle = new Bundle();
            // On success the fragment closes and hands back this flag to the screen that opened
            // it.
            bundle.putBoolean("addressResistered",true);
            stopThisFragment(bundle);
          }
        });
      }

      @Override
      public void onFailed(Object obj) {
        DialogUtils.hideProgressDialog();
        DialogUtils.showErrorDialog(getActivity(), obj);
      }
    });
  }
}
