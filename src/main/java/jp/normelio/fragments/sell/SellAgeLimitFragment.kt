/*
 * Lets the seller choose the buyer age limit for a listing. It takes the RegistSendBean from the
 * arguments, seeds the base class's ageLimitType from it, and on decision writes the chosen value
 * back into the same bean and returns it under "registSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View

import jp.normelio.common.bean.send.mytrades.RegistSendBean
import jp.normelio.fragments.base.BaseAgeLimitFragment

class SellAgeLimitFragment : BaseAgeLimitFragment() {
    private lateinit var registSendBean: RegistSendBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ageLimitType is set before super.onViewCreated so the base sees the bean's value,
        // defaulting to "1" when age_limit_type is null. decideProcess needs the argument to have
        // been a RegistSendBean, since registSendBean is only assigned here.
        val serializable = getArgumentsSerializable()
        if (serializable is RegistSendBean) {
            registSendBean = serializable
            ageLimitType = serializable.age_limit_type ?: "1"
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("買う人の年齢制限")
    }

    override fun decideProcess() {
        val bundle = Bundle()
        registSendBean.age_limit_type = ageLimitType
        bundle.putSerializable("registSendBean", registSendBean)
        stopThisFragment(bundle)
    }
}
