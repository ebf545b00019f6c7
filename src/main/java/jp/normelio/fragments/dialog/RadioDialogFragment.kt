/*
 * Shows a single-choice dialog whose radio buttons are generated from a list of
 * RadioButtonItemProperty passed in the arguments, with a title also taken from the arguments.
 * Choosing an option reports its position to the listener given through setOnItemClickListener and
 * then dismisses the dialog. A missing or empty item list makes onCreateDialog throw.
 */
package jp.normelio.fragments.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import jp.normelio.R
import jp.normelio.common.property.RadioButtonItemProperty
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.view.RadioGroupGenerator
import jp.normelio.listener.OnItemClickListener

class RadioDialogFragment : DialogFragment() {
    val TITLE = "TITLE"
    val RADIO_ITEM_LIST = "RADIO_ITEM_LIST"
    /**
     * Held only in this instance and not in the arguments, so a fragment recreated by the system
     * starts with no listener.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.radio_button_dialog)

        val radioItemList = ArrayList<RadioButtonItemProperty>()
        // Read as a raw ArrayList with an unchecked cast; its elements are copied into
        // radioItemList, so a null or empty list leaves radioItemList empty.
        val tmpList =
            CommonUtils.getSerializable(
                requireArguments(),
                RADIO_ITEM_LIST,
                java.util.ArrayList::class.java
            ) as ArrayList<RadioButtonItemProperty>?
        tmpList?.let {
            if (it.isNotEmpty()) {
                for (item in it) {
                    radioItemList.add(item)
                }
            }
        }

        // Throwing here stops the dialog from being created at all, rather than showing an empty
        // choice list.
        if (radioItemList.isEmpty()) {
            throw Exception("RADIO_ITEM_LIST is not found!!")
        }

        val title = dialog.findViewById<TextView>(R.id.title)
        title.text = requireArguments().getString(TITLE)

        val radioGroup: RadioGroup = dialog.findViewById(R.id.radio_group)
        val generator = RadioGroupGenerator(LayoutInflater.from(requireContext()), radioGroup)
        // The generator's select listener dismisses the dialog as well as the check-change
        // listener below, so either path closes it.
        generator.setOnCheckedSelectListener(View.OnClickListener {
            dismiss()
        })
        generator.generate(radioItemList)

        radioGroup.setOnCheckedChangeListener { _, _ ->
            // ラジオボタンIDから選択位置を算出
            val selectedPosition = generator.getCheckedItem()?.let { it.id - 1100 } ?: 0
            onItemClickListener?.onClick(selectedPosition)
            dismiss()
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        return dialog
    }
}
