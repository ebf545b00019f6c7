/*
 * Builds a vertical RadioGroup from a list of item properties and later maps the group's checked
 * button back to its property. generate inflates one RadioButton per item, gives it an id based on
 * its list position, writes that id into the property and keeps the property. getCheckedItem
 * compares the group's checked id with the stored ids. Clicks on a button whose property is
 * flagged checked are passed to the listener given to setOnCheckedSelectListener. getCheckedItem
 * finds nothing until generate has run with a non-empty list.
 */
package jp.normelio.common.view

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import jp.normelio.R
import jp.normelio.common.property.RadioButtonItemProperty

class RadioGroupGenerator(private val inflater: LayoutInflater, private val radioGroup: RadioGroup) {

    // finalを付加しているが、必要に応じてパラメータとして取るようにするといい
    private val radioButtonItemPropertyList = ArrayList<RadioButtonItemProperty>()


    private var onCheckedSelectListener: View.OnClickListener? = null


    /**
     * A null or empty list only logs an error and leaves earlier buttons and properties in place.
     * Otherwise both are cleared first, so ids restart at 1100.
     */
    fun generate(itemDataPropertyList: List<RadioButtonItemProperty>?) {
        if (itemDataPropertyList != null && itemDataPropertyList.isNotEmpty()) {
            radioButtonItemPropertyList.clear()
            radioGroup.removeAllViews()
            radioGroup.orientation = LinearLayout.VERTICAL
            var i = 0
            for (property in itemDataPropertyList) {

                val radioButton: RadioButton =
                    inflater.inflate(R.layout.home_select_ship_type_item, null) as RadioButton
                radioButton.text = property.title
                // Ids count up from 1100 by list position, so the third item gets 1102.
                // getCheckedItem matches on these.
                radioButton.id = i + 1100
                radioButton.isChecked = property.isChecked
                // The check reads the property's isChecked flag, not the button's current state,
                // so only items passed in as checked reach the listener.
                radioButton.setOnClickListener { v ->
                    if (property.isChecked) {
                        onCheckedSelectListener?.onClick(v)
                    }
                }
                val params = RadioGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
               radioGroup.addView(radioButton, params)

                // 作成したViewのIDを保持しておくことで、後で状態変化した状態を照合できるようにする
                property.id = radioButton.id
                radioButtonItemPropertyList.add(property)
                i++
            }
        } else {
            Log.e("RadioGroupGenerator", "argument is empty!")
        }
    }

    // 選択状態のRadioButtonに対応するプロパティを返します。
// 選択されているRadioButtonがない時やRadioButtonがない時は null が返ります。
    fun getCheckedItem(): RadioButtonItemProperty? {
        // RadioButtonListに1個以上データが含まれている時
        if (radioButtonItemPropertyList.isNotEmpty()) {
            // データ1個1個ループし、選択状態のRadioButtonIDと
            // 保持しておいたIDを照合する。
            // 一致していればそのRadioButtonは選択状態であることを意味する
            for (item in radioButtonItemPropertyList) {
                // When nothing is checked, checkedRadioButtonId is View.NO_ID (-1), which matches
                // no stored id from 1100 upward, so the loop ends and null is returned.
                if (radioGroup.checkedRadioButtonId == item.id) {
                    return item
                }
            }
        } else {
            Log.e("RadioGroupGenerator", "List is empty!")
        }
        return null
    }

    // 選択状態のプロパティを持つRadioButtonがクリックされた時に呼ばれるリスナーを設定します。
    fun setOnCheckedSelectListener(onClickListener: View.OnClickListener) {
        // Replaces any earlier listener; there is one listener for all buttons.
        this.onCheckedSelectListener = onClickListener
    }
}
