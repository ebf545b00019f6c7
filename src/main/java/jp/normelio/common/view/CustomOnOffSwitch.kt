/*
 * Wraps a SwitchCompat and its two labels, found inside a given layout, and cross-fades the on and
 * off labels to match the checked state. The switch's own listener updates the labels and then
 * forwards the event to an optional outside listener. Changes made by the user or through the
 * toggle methods therefore both reach that listener. The toggle methods also refresh the labels
 * directly, which covers setting isChecked to its current value, where no change event fires.
 */
package jp.normelio.common.view

import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import jp.normelio.R
import jp.normelio.common.utils.ViewUtils

class CustomOnOffSwitch(switchlayout: FrameLayout) {
    var switch: SwitchCompat
    private var onText: TextView
    private var offText : TextView
    private var mOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null


    init {
        switch = switchlayout.findViewById(R.id.custom_switch)
        onText = switchlayout.findViewById(R.id.custom_switch_on)
        offText = switchlayout.findViewById(R.id.custom_switch_off)
        switch.setOnCheckedChangeListener { button, checked ->
            when(checked) {
                true -> viewTextStateOn()
                else -> viewTextStateOff()
            }
            // This runs after the labels are updated; while no listener is set, forwarding is
            // skipped.
            mOnCheckedChangeListener?.onCheckedChanged(button, checked)
        }
    }
    fun toggle() {
        switch.toggle()
        if(switch.isChecked) viewTextStateOn()
        else viewTextStateOff()
    }

    fun toggle(flag: Boolean) {
        when(flag) {
            true -> toggleOn()
            else-> toggleOff()
        }
    }

    fun toggleOn() {
        switch.isChecked = true
        viewTextStateOn()
    }
    fun toggleOff() {
        switch.isChecked = false
        viewTextStateOff()
    }

    fun isChecked(): Boolean = switch.isChecked

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.mOnCheckedChangeListener = listener
    }

    private fun viewTextStateOn() {
        ViewUtils.fadeInViews(onText)
        ViewUtils.fadeOutViews(offText)
    }
    private fun viewTextStateOff() {
        ViewUtils.fadeInViews(offText)
        ViewUtils.fadeOutViews(onText)
    }
}
