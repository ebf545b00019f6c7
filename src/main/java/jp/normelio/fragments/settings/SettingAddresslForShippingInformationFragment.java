/*
 * Address entry step of the shipping-information flow, built on BaseAddressFragment. Each
 * activation logs the screen name, sets the back and guide buttons and the title, then installs a
 * listener that closes this screen when a returned bundle carries pushComplete set to true. The
 * next step opens the delivery QR screen with the inherited bundle. The back button writes
 * pushComplete into that same bundle before stopping, so the screen left behind sees the flag too.
 */
package jp.normelio.fragments.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.normelio.NormelioMakeDeliveryQrFragment;
import jp.normelio.fragments.base.BaseAddressFragment;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * 配送情報：住所設定
 */
public class SettingAddresslForShippingInformationFragment extends BaseAddressFragment {

  @Override
  public void onActive() {
    super.onActive();

    FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_adress_setting");

    this.setActionBarBackButton();
    this.setActionBarGuideButton();
    setTitle("住所");

    // Runs on every activation, so each call replaces the previously installed listener with an
    // equivalent one.
    this.onBackFromQrMaker();
  }

  /**
   * 次へボタン：トラッキング
   */
  @Override
  protected String nextBtnTrackingId() { return "tap_adress_setting_decision"; }

  /**
   * トランジション中の処理をここに記載
   */
  @Override
  protected void transitionProcess() {
    // The inherited bundle is passed on as is, so any keys already in it, such as
    // isViaPersonelInput set by the name step, reach the QR screen.
    startFragment(this, new NormelioMakeDeliveryQrFragment(), bundle);
  }

  /**
   * 配送QR作成画面からの戻り
   */
  protected void onBackFromQrMaker() {
    onSendBackFragmentBundleListener = new OnSendBackFragmentBundleListener() {
      @Override
      public void onSendBundle(Bundle fragmentBundle) {
        // A bundle without the key reads as false, so this screen closes only when a later screen
        // explicitly reports completion.
        if (fragmentBundle.getBoolean("pushComplete")) {
          stopThisFragment(fragmentBundle);
        }
      }
    };
  }

  /**
   * アクションバーの「戻る」ボタン
   */
  @Override
  protected void setActionBarBackButton() {
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
    CommonUtils.setColorFilter(drawable, ContextCompat.getColor(context, R.color.icon_darker_gray));

    setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, drawable, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (context instanceof Activity) {
          // The flag goes into the bundle handed to stopThisFragment, and the listeners in these
          // shipping screens test that flag, so going back here also closes a name step that
          // opened this screen.
          bundle.putBoolean("pushComplete", true);
          stopThisFragment(bundle);
        }
      }
    });
  }

}
