/*
 * An address settings screen built on BaseAddressFragment. When it becomes active, it logs its
 * screen name, sets the back and guide buttons and sets its title. It supplies the tracking ID for
 * the next button and a transition that opens the identification screen.
 */
package jp.normelio.fragments.normelio

import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.fragments.base.BaseAddressFragment

/**
 * 住所設定画面の表示ロジックに特化したFragmentクラス
 * 共通処理は抽象クラス(BaseAddressFragment)のスーパー関数
 */
class NormelioAddressFragment : BaseAddressFragment() {

    /**
     * 画面のアクティブ化
     */
    override fun onActive() {
        super.onActive()

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_adress_setting")

        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("住所")
    }

    /**
     * 「次へ」ボタン押下時のトラッキングID
     */
    override fun nextBtnTrackingId(): String = "tap_adress_setting_decision"

    /**
     * 画面遷移
     */
    override fun transitionProcess() {
        startFragment(fragManager.fragment, NormelioIdentificationFragment())
    }
}
