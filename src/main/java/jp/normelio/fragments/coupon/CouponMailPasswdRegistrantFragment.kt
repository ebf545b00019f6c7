/*
 * Shows the mail and password entry screen of the coupon flow: it sets the title when active, and
 * transitionProcess moves on to CouponRepliedMailAddressConfirmMailFragment.
 */
package jp.normelio.fragments.coupon

import jp.normelio.fragments.base.BaseMailPasswdRegistrantFragment

/**
 * クーポンの認証メールを送信するためにメールアドレス、パスワードを入力する画面。
 *
 */
class CouponMailPasswdRegistrantFragment : BaseMailPasswdRegistrantFragment() {

    override fun onActive() {
        super.onActive()
        setTitle("ログイン設定")
    }

    override fun transitionProcess() {
        startFragment(this, CouponRepliedMailAddressConfirmMailFragment())
    }
}
