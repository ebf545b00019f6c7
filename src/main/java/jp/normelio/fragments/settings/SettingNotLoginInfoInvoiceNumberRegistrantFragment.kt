/*
 * Registers mail and password for login settings; when the base class calls `transitionProcess`,
 * it opens `SettingRepliedInvoiceNumberConfirmMailFragment`.
 */
package jp.normelio.fragments.settings

import jp.normelio.fragments.base.BaseMailPasswdRegistrantFragment

class SettingNotLoginInfoInvoiceNumberRegistrantFragment: BaseMailPasswdRegistrantFragment() {
    override fun transitionProcess() {
        val fragment = SettingRepliedInvoiceNumberConfirmMailFragment()
        startFragment(this, fragment)
    }

    override fun onActive() {
        super.onActive()
        setTitle("ログイン設定")
    }
}
