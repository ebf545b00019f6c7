/*
 * Titles the login-settings registration screen and, when the base class calls
 * `transitionProcess`, opens `SettingsRepliedMailAddressConfirmMailFragment`.
 */
package jp.normelio.fragments.settings

import jp.normelio.fragments.base.BaseMailPasswdRegistrantFragment

/**
 * ログイン設定・登録画面
 */
class SettingsMailPasswdRegistrantFragment : BaseMailPasswdRegistrantFragment(){

    override fun onActive() {
        super.onActive()
        setTitle("ログイン設定")
    }

    override fun transitionProcess() {
        val fragment = SettingsRepliedMailAddressConfirmMailFragment()
        startFragment(this, fragment)
    }
}
