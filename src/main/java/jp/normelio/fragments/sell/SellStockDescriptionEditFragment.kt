/*
 * Edits the description and service details of an EditSendBean by reusing the generic description
 * input screen. onViewCreated converts the bean into a RegistSendBean carrying its trade type,
 * category, description, and service date, type and place. It places that bean in the arguments
 * before the base setup runs. On decide, transitionProcess copies the screen's values back into
 * the bean and closes with the bean and the image array.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View

import jp.normelio.common.bean.send.mytrades.RegistSendBean
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BaseDescriptionInputFragment

/**
 * 商品の内容の編集画面Fragment
 */
class SellStockDescriptionEditFragment : BaseDescriptionInputFragment() {

    private lateinit var editingSendBean: EditSendBean

    /**
     * 各種表示・動作処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getArgumentsSerializable()?.also { arguments ->
            if (arguments is EditSendBean) {
                this.editingSendBean = arguments

                // 引数の値からdescription書き込み元のRegistSendBeanを新規作成し、親Fragmentのものを置き換える
                val tmpArguments = getArguments()
                // Fields the edit bean has no counterpart for are filled with empty strings; the
                // context comes from this fragment.
                val tmpRegistSendBean = RegistSendBean(
                    context, "", "",
                    editingSendBean.trade_type_i,
                    editingSendBean.item_category_id,
                    "",
                    editingSendBean.skill_provide_date,
                    editingSendBean.skill_provide_type,
                    editingSendBean.skill_provide_place,
                    "",
                    editingSendBean.description,
                    "", "", "",
                    "", "", "", "", "", "", "", ""
                )
                // If the fragment has no arguments, the put is skipped and setArguments receives
                // null.
                tmpArguments?.putSerializable("registSendBean", tmpRegistSendBean)
                setArguments(tmpArguments)
                super.onViewCreated(view, savedInstanceState)
            } else {
                // When the argument is not an EditSendBean, the base setup still runs before the
                // screen closes.
                super.onViewCreated(view, savedInstanceState)
                stopThisFragment()
            }
        } ?: run {
            super.onViewCreated(view, savedInstanceState)
            stopThisFragment()
        }


    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("商品の内容")
        // クリア・次へ・決定ボタンの表示設定
        descriptionClearButton.visibility = View.VISIBLE
        // This screen finishes through the decision button, so the next button is hidden and its
        // tracking id is left empty.
        nextBtn.visibility = View.GONE
        decisionBtn.visibility = View.VISIBLE
    }

    /**
     *「次へ」ボタンのトラッキングID（この画面では使わないため空文字）
     */
    override fun nextBtnTrackingId() = ""

    /**
     * 画面遷移前処理
     */
    override fun transitionProcess() {
        val bundle = Bundle()
        // Bean更新
        editingSendBean.run {
            description = descriptionStr
            skill_provide_date = serviceDateAndTimeTV.text.toString()
            // The checked RadioButton's view id itself is stored as text; for example, an id of 42
            // becomes "42", while -1 means nothing is checked.
            skill_provide_type = when(radioGroup.checkedRadioButtonId) {
                -1 -> ""   // RadioGroupから何も選択されていない場合
                else -> radioGroup.checkedRadioButtonId.toString()
            }
            skill_provide_place = servicePlaceTV.text.toString()
            // The place is kept only for the face-to-face choice: it is read first, then blanked
            // for any other selection, including no selection.
            if (radioGroup.checkedRadioButtonId != FACE_TO_FACE) {
                skill_provide_place = ""
            }
        }
        // 編集したBeanと、画像配列をbundleにセット
        bundle.putSerializable("editingSendBean", editingSendBean)
        // The image array travels alongside the bean under the "screenshots" key.
        bundle.putParcelableArray("screenshots", imgPathTempArray)
        // bundleをつけて画面を終了
        stopThisFragment(bundle)
    }

}
