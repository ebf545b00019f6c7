/*
 * Name entry step of the shipping-information flow, built on BasePersonalFragment. Each activation
 * logs the screen, sets up the action bar and installs a listener that closes this screen when a
 * returned bundle has pushComplete true. The next step marks the bundle as coming through name
 * entry, then goes straight to the delivery QR screen when an address is already registered, or to
 * the address entry step otherwise.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.normelio.NormelioMakeDeliveryQrFragment;
import jp.normelio.fragments.base.BasePersonalFragment;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * 配送情報：氏名設定
 */
public class SettingPersonalForShippingInformationFragment extends BasePersonalFragment {

  @Override
  public void onActive() {
    super.onActive();

    FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_personal_setting");

    this.setActionBarBackButton();
    this.setActionBarGuideButton();
    setTitle("氏名");

    this.onBackFromQrMaker();
  }

  /**
   * 次へボタン：トラッキング
   */
  @Override
  protected String nextBtnTrackingId() { return "tap_personal_setting_decision"; }

  /**
   * トランジション中の処理をここに記載
   */
  @Override
  protected void transitionProcess(Bundle bundle) {
    // A missing key reads as false, so an unknown address state sends the user through address
    // entry.
    boolean isAddressResistered = bundle.getBoolean("isAddressResistered");
    // Set before branching so both possible next screens see that the user came through name
    // entry.
    bundle.putBoolean("isViaPersonelInput", true);

    if (isAddressResistered) {
      startFragment(this, new NormelioMakeDeliveryQrFragment(), bundle);
    }
    else {
      startFragment(this, new SettingAddresslForShippingInformationFragment(), bundle);
    }
  }

  /**
   * 配送QR作成画面からの戻り
   */
  protected void onBackFromQrMaker() {
    onSendBackFragmentBundleListener = new OnSendBackFragmentBundleListener() {
      @Override
      public void onSendBundle(Bundle fragmentBundle) {
        if (fragmentBundle.getBoolean("pushComplete")) {
          // Closing here cascades back through the flow, because each shipping step reacts to the
          // same pushComplete flag.
          stopThisFragment(fragmentBundle);
        }
      }
    };
  }

}
