/*
 * Edits the buyer-facing notice text of the EditSendBean passed in the fragment arguments. The
 * text is loaded into noticeText before the base view setup runs and is checked when the user
 * decides. If it passes, it is written back to the bean and returned in a result bundle.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View

import jp.normelio.R
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseBuyNoticeFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment

class SellStockBuyNoticeFragmentFragment : BaseBuyNoticeFragment() {

    /**
     * Bean received through the arguments; it is updated and handed back under the
     * "editingSendBean" key only when the input passes both checks.
     */
    private lateinit var editingSendBean: EditSendBean


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 編集対象のBeanを取得
        getArgumentsSerializable()?.also { arguments ->
            if (arguments is EditSendBean) {
                this.editingSendBean = arguments
                noticeText = arguments.notice
            }
        }
        // Called after noticeText has been seeded, so the base setup already has the bean's
        // existing notice in place.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("購入時の注意点")
    }

    override fun maxTextCnt() = 5000

    override fun decideProcess() {
        // 入力チェック.
        if (CommonUtils.isMatchProhibitedCharacters(noticeText)) {
            // NGな文字は使用できません。
            showToast(getString(R.string.prohibited_char_error))
        } else if (maxTextCnt() < noticeText!!.length) {
            // Rejects text longer than maxTextCnt: for example, 5001 characters fails because 5000
            // < 5001, and the message shows the limit formatted by commaConversion.
            DialogUtils.showCustomOKDialog(
                parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION,
                CommonUtils.commaConversion(maxTextCnt()) + "文字以下で入力してください", "閉じる", null
            )
        } else {
            editingSendBean.notice = noticeText
            val bundle = Bundle()
            bundle.putSerializable("editingSendBean", editingSendBean)
            stopThisFragment(bundle)
        }
    }

    override fun clearProcess() {}
}
