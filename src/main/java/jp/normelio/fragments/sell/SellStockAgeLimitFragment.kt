/*
 * Lets the user pick a buyer age limit for a listing being edited and returns it to the previous
 * screen inside the EditSendBean it was given.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View

import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BaseAgeLimitFragment

class SellStockAgeLimitFragment : BaseAgeLimitFragment() {
    // 各データが格納された送信用beanをセットする
    private lateinit var editingSendBean: EditSendBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            editingSendBean = argumentsSerializable as EditSendBean
            // Runs before super.onViewCreated so the base screen starts from the bean's value, or
            // "1" when the bean has none.
            ageLimitType = editingSendBean.age_limit_type ?: "1"
        }

        super.onViewCreated(view, savedInstanceState)
    }

    // 画面を有効化するときに呼び出される
    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("買う人の年齢制限")
    }

    // 決定をタップしたときの処理
    override fun decideProcess(){
        //年齢制限をセットする
        editingSendBean.age_limit_type = ageLimitType;

        // 送信bundleにセット
        val sendBundle = Bundle()
        // The previous screen gets the whole updated bean back under this key.
        sendBundle.putSerializable("editingSendBean", editingSendBean)

        //  元の画面に戻る
        super.stopThisFragment(sendBundle)
    }
}
