/*
 * Shows an alert dialog with up to three stacked text blocks and two dividers, on top of
 * BaseCustomAlertDialogFragment, whose button, layout and icon fields are filled in here. Callers
 * set the three messages, and optionally the no-divider mode, before the dialog view is built.
 * setDialogView then inflates the layout, binds the views, sets the texts and hides dividers
 * according to which messages are empty.
 */
package jp.normelio.fragments.dialog

import android.app.Dialog
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import jp.normelio.R
import jp.normelio.common.utils.CommonUtils

class Custom3LineDialogFragment : BaseCustomAlertDialogFragment() {
    /**
     * The three message fields are lateinit, so setFirstMsg, setSecondMsg and setThirdMsg must all
     * be called before setDialogView runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstMsg: Spanned
    private lateinit var firstText: TextView
    private lateinit var firstDivider: View
    private lateinit var secondMsg: Spanned
    private lateinit var secondText: TextView
    private lateinit var secondDivider: View
    private lateinit var thirdMsg: Spanned
    private lateinit var thirdText: TextView
    private var noDividerMode: Boolean = false

    override fun setDialogView(dialog: Dialog?) {

        dialog?.let {
            dialog.setContentView(R.layout.custom_3line_dialog)
            noBtn = dialog.findViewById(R.id.noBtn)
            yesBtn = dialog.findViewById(R.id.yesBtn)
            okBtn = dialog.findViewById(R.id.okBtn)
            yesNoLayout = dialog.findViewById(R.id.yes_no_layout)
            alertIcon = dialog.findViewById(R.id.alertImg)
            dialogBottomDivider = dialog.findViewById(R.id.dialog_bottom_divider)
            firstText = dialog.findViewById(R.id.first_text)
            secondText = dialog.findViewById(R.id.second_text)
            thirdText = dialog.findViewById(R.id.third_text)
            firstDivider = dialog.findViewById(R.id.first_divider)
            secondDivider = dialog.findViewById(R.id.second_divider)
            // In no-divider mode both dividers are hidden and the middle text gets 24dp left and
            // right margins, converted to pixels, with zero top and bottom margins.
            if (noDividerMode) {
                firstDivider.visibility = View.GONE
                secondDivider.visibility = View.GONE
                var params =
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                params.setMargins(
                    CommonUtils.dpToPx(context, 24),
                    0,
                    CommonUtils.dpToPx(context, 24),
                    0
                )
                val linearParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(params)
                secondText.layoutParams = linearParams
            }

            // firstDivider stays visible only when the first message is non-empty and at least one
            // of the second or third messages is non-empty.
            if (TextUtils.isEmpty(firstMsg)) {
                firstText.text = ""
                firstDivider.visibility = View.GONE
            } else {
                firstText.text = firstMsg
            }
            if (TextUtils.isEmpty(secondMsg)) {
                secondText.text = ""
                secondDivider.visibility = View.GONE
            } else {
                secondText.text = secondMsg
            }
            // An empty third message also hides secondDivider, so secondDivider shows only when
            // both the second and third messages are non-empty.
            if (TextUtils.isEmpty(thirdMsg)) {
                thirdText.text = ""
                secondDivider.visibility = View.GONE
            } else {
                thirdText.text = thirdMsg
            }
            // For example, first and third set with an empty second keeps firstDivider but hides
            // secondDivider, while a first message alone hides both.
            if (TextUtils.isEmpty(secondMsg) && TextUtils.isEmpty(thirdMsg)) {
                firstDivider.visibility = View.GONE
            }
        }
    }

    fun setFirstMsg(firstMsg: Spanned) {
        this.firstMsg = firstMsg
    }

    fun setSecondMsg(secondMsg: Spanned) {
        this.secondMsg = secondMsg
    }

    fun setThirdMsg(thirdMsg: Spanned) {
        this.thirdMsg = thirdMsg
    }

    /**
     * The flag is read only while setDialogView builds the view, so it must be set before the
     * dialog is shown.
     */
    fun setNoDividerMode(noDividerMode: Boolean) {
        this.noDividerMode = noDividerMode
    }
}
