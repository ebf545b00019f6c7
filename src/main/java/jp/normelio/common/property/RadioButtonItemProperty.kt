package jp.normelio.common.property

import android.os.Bundle
import java.io.Serializable

/**
 * RadioGroupGenerator / RadioDialogFragment のラジオボタン1個分のプロパティ。
 * isSelect は作成時の選択状態、onClick は選択された時に呼び出し元へ返すデータ（不要なら null）。
 */
class RadioButtonItemProperty(
    val title: String?,
    isSelect: Boolean,
    onClick: Bundle?
) : Serializable {
    // 作成時に選択状態にするか
    val isChecked: Boolean = isSelect

    // 選択された時に呼び出し元へ返すデータ
    val selectItemData: Bundle? = onClick

    // RadioGroupGeneratorが作成したRadioButtonのID
    var id: Int = 0
}
