/*
 * Shows a detail dialog with a title, condition text and notice text read from the fragment
 * arguments, plus a close button that dismisses it. After the first layout pass, a one-shot
 * pre-draw listener caps the content height at 400dp.
 */
package jp.normelio.fragments.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import jp.normelio.R

class DetailDialogFragment : DialogFragment() {
    /**
     * These are argument keys under which callers put the three strings; a missing key makes
     * getString return null for that text.
     */
    val title = "title"
    private val condition = "condition"
    private val notice = "notice"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.detail_dialog)

        val detailDialogLayout: LinearLayout = dialog.findViewById(R.id.detail_dialog_view)
        val titleText: TextView = dialog.findViewById(R.id.title_text)
        val conditionText: TextView = dialog.findViewById(R.id.condition_text)
        val noticeText: TextView = dialog.findViewById(R.id.notice_text)
        val closeBtn: ImageView = dialog.findViewById(R.id.close_btn)

        titleText.text = requireArguments().getString(title)
        conditionText.text = requireArguments().getString(condition)
        noticeText.text = requireArguments().getString(notice)

        closeBtn.setOnClickListener {
            this@DetailDialogFragment.dismiss()
        }

        // ダイアログの最大高さを取得
        val maxHeightInPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                400f,
                resources.displayMetrics
            ).toInt()

        // LinearLayoutの高さを測定後に設定するためのListener
        detailDialogLayout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            // Runs once after measurement, so height holds the measured size. For example, at
            // density 2.0 the cap is 800px, so a 1000px layout is set to 800px and a 600px one
            // stays at 600px. Removing the listener stops it from running again on later draws,
            // and returning true lets this draw go ahead.
            override fun onPreDraw(): Boolean {
                detailDialogLayout.layoutParams.height =
                    detailDialogLayout.height.coerceAtMost(maxHeightInPixels)
                detailDialogLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })

        // Replaces the default window background so that only the inflated layout draws a
        // background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        return dialog
    }
}
