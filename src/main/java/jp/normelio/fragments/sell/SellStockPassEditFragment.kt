/*
 * Lets the user edit the pass and privacy code of an EditSendBean received through the fragment
 * arguments. onViewCreated copies the bean's values into the inherited pass and privacyCd fields
 * before the base class sets up its view. decideProcess writes the edited values back into the
 * same bean and hands it to stopThisFragment in a Bundle under the key "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BasePassEditFragment

/** あいことば入力画面  */

class SellStockPassEditFragment : BasePassEditFragment() {

    /**
     * Assigned only when the arguments hold an EditSendBean, and decideProcess reads it without a
     * check, so that method relies on such arguments having been passed.
     */
    private lateinit var editingSendBean: EditSendBean

    // ====================================================
    // Fragment common event
    // ====================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            // bundleが存在する場合、argumentsからbeanをセットする。
            editingSendBean = argumentsSerializable as EditSendBean
            // Null bean values fall back to an empty pass and privacy code "0", so the base class
            // always receives non-null values here.
            pass = if (editingSendBean.pass != null) editingSendBean.pass else ""
            privacyCd = if (editingSendBean.privacy_cd != null) editingSendBean.privacy_cd else "0"
        }
        // The super call comes after the fields are seeded, so the base class's view setup sees
        // the values taken from the bean.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("あいことば")
    }

    override fun decideProcess() {
        // The same bean instance is changed and returned, so every other field it carries passes
        // through unchanged.
        editingSendBean.pass = pass
        editingSendBean.privacy_cd = privacyCd

        val bundle = Bundle().apply {
            putSerializable("editingSendBean", editingSendBean)
        }
        stopThisFragment(bundle)
    }
}
