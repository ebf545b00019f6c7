/*
 * Name entry screen built on BasePersonalFragment: onActive reports the screen to Firebase
 * Analytics and sets up the action bar, and the overrides supply the next button's tracking id and
 * choose the following screen.
 */
package jp.normelio.fragments.normelio

import android.os.Bundle
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.fragments.base.BasePersonalFragment

/**
 * アズカリ個人情報入力画面。
 */
class NormelioPersonalFragment : BasePersonalFragment() {
    public override fun onActive() {
        super.onActive()
        FirebaseAnalyticsUtils.sendScreenName(
            requireActivity(),
            "screen_personal_setting"
        )
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("氏名")
    }

    override fun nextBtnTrackingId(): String {
        return "tap_personal_setting_decision"
    }

    override fun transitionProcess(bundle: Bundle?) {
        bundle?.let {
            // With an address already registered, the flow goes to identification, otherwise to
            // address entry. Either way the same bundle becomes the arguments, and a null bundle
            // means no navigation.
            if (it.getBoolean("isAddressRegistered")) {
                val fragment = NormelioIdentificationFragment()
                fragment.arguments = it
                startFragment(fragManager.fragment, fragment)
            } else {
                val fragment = NormelioAddressFragment()
                fragment.arguments = it
                startFragment(fragManager.fragment, fragment)
            }
        }
    }
}
