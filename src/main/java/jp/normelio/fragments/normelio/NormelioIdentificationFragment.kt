/*
 * An identification screen built on BaseIdentificationFragment, with the same setup when it
 * becomes active. Its transition leaves the identification flow by returning to the root of the
 * current tab. It then switches to the HOME tab and resets that tab to its root as well.
 */
package jp.normelio.fragments.normelio

import jp.normelio.activity.UIActivityMain
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.fragments.base.BaseIdentificationFragment

/**
 * 本人確認手続き画面の表示ロジックに特化したFragmentクラス
 * 共通処理は抽象クラス(BaseIdentificationFragment)のスーパー関数
 */
class NormelioIdentificationFragment : BaseIdentificationFragment() {

    /**
     * 画面のアクティブ化
     */
    override fun onActive() {
        super.onActive()

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_identification_setting")

        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("本人確認手続き")
    }

    /**
     * 「次へ」ボタン押下時のトラッキングID
     */
    override fun nextBtnTrackingId(): String = "tap_identification_setting_decision"

    /**
     * 画面遷移
     */
    override fun transitionProcess() {
        returnRootFragment()
        // The first call resets the tab that is current before the switch; the last call resets
        // HOME after the switch.
        TransitionUtils.changeTab(UIActivityMain.Tabs.HOME)
        returnRootFragment(UIActivityMain.Tabs.HOME)
    }
}
