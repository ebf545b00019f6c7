/*
 * Holds one TextView, looked up once by R.id.license_text when the RecyclerView row holder is
 * created.
 */
package jp.normelio.common.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.normelio.R

class LicenseListItemHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     *ライセンスリストテキスト
     */
    var licenseText: TextView = itemView.findViewById(R.id.license_text)
}
