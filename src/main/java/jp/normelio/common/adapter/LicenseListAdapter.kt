/*
 * Shows license names as tappable rows. setData pairs each name with a LicenseTypeEnum by
 * comparing it to string resources, then refreshes the list. A tap passes the name and its type to
 * the onClick callback.
 */
package jp.normelio.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.R
import jp.normelio.common.enums.LicenseTypeEnum
import jp.normelio.common.holder.LicenseListItemHolder

/**
 * ライセンスリストアップアダプター
 */
class LicenseListAdapter(
    val context: Context,
    val onClick: (text: String, type: LicenseTypeEnum) -> Unit
) :
    RecyclerView.Adapter<LicenseListItemHolder>() {
    private var mData: List<Pair<String, LicenseTypeEnum>> = ArrayList()

    /**
     * LicenseListItemHolderのViewを生成するためのジェネレータ
     */
    private val mInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseListItemHolder {
        val view = mInflater.inflate(R.layout.license_list_item, parent, false)
        return LicenseListItemHolder(view)
    }

    override fun onBindViewHolder(holder: LicenseListItemHolder, position: Int) {
        val data = mData[position]

        holder.licenseText.text = data.first

        // The listener keeps the pair bound to this row at bind time.
        holder.licenseText.setOnClickListener {
            onClick(data.first, data.second)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(data: List<String>) {
        this.mData = data.map {
            // Each name is compared to the localized resource texts; for example, a name equal to
            // R.string.license_appsflyer's text becomes APPS_FLYER, and a name matching none of
            // them becomes APACHE_2.
            val type = when (it) {
                context.getString(R.string.license_repro) -> LicenseTypeEnum.REPRO
                context.getString(R.string.license_appsflyer) -> LicenseTypeEnum.APPS_FLYER
                context.getString(R.string.license_firebase_analytics) -> LicenseTypeEnum.ANDROID
                else -> LicenseTypeEnum.APACHE_2
            }
            Pair(it, type)
        }
        // Every row is rebuilt, since the whole list is replaced.
        notifyDataSetChanged()
    }
}
