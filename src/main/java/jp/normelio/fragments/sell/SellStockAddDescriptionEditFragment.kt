/*
 * Reuses the description input screen to edit an item's added info: an extra description and up to
 * four images. onViewCreated turns the AddinfoSendBean from the arguments into the shape the base
 * reads: a RegistSendBean carrying only the description, plus a Uri array under "screenshots". It
 * then relabels and rearranges the screen. transitionProcess copies the edited description and
 * images back into the same bean and returns it under "add_info". If the argument is not an
 * AddinfoSendBean, the fragment closes right after the base setup.
 */
package jp.normelio.fragments.sell

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import jp.normelio.R
import jp.normelio.common.bean.send.mytrades.RegistSendBean
import jp.normelio.common.bean.send.tpltrades.AddinfoSendBean
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.fragments.base.BaseDescriptionInputFragment

class SellStockAddDescriptionEditFragment : BaseDescriptionInputFragment() {
    private lateinit var addinfoSendBean: AddinfoSendBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val serializable = getArgumentsSerializable()
        if (serializable is AddinfoSendBean) {
            addinfoSendBean = serializable
            val bundle = arguments
            // Five slots, with slot 0 left null, so index i matches add_img{i} both here and in
            // transitionProcess.
            val screenshotArray = arrayOfNulls<Uri>(5)
            // image slots begin at index 1
            val imgStringArray = arrayOfNulls<String>(5)
            imgStringArray[0] = null // exclude index 0
            imgStringArray[1] = addinfoSendBean.add_img1
            imgStringArray[2] = addinfoSendBean.add_img2
            imgStringArray[3] = addinfoSendBean.add_img3
            imgStringArray[4] = addinfoSendBean.add_img4
            // Null or empty strings leave their slot null. For example, with only add_img2 set,
            // the array is [null, null, uri, null, null].
            for (i in imgStringArray.indices) {
                if (!TextUtils.isEmpty(imgStringArray[i])) {
                    screenshotArray[i] = Uri.parse(imgStringArray[i])
                }
            }
            val descStr = addinfoSendBean.add_description
            // pass the description and images to the base fragment through the arguments
            val registSendBean = RegistSendBean(
                context,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                descStr,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
            // The arguments must be replaced before super.onViewCreated so the base reads this
            // description and these images. If arguments is null, nothing is stored.
            bundle?.putSerializable("registSendBean", registSendBean)
            bundle?.putParcelableArray("screenshots", screenshotArray)
            arguments = bundle
            super.onViewCreated(view, savedInstanceState)
            // These changes come after super.onViewCreated, so they apply on top of the base's
            // setup. Only the decision button is shown.
            nextBtn.visibility = View.GONE
            decisionBtn.visibility = View.VISIBLE
            picTitle.text = "追記の現物画像"
            descriptionTitle.text = "追記の説明"
            description.hint = getString(R.string.add_description_sell_stock_text)
            if (TextUtils.isEmpty(description.text.toString())) {
                description.setText("")
            }
            descriptionWriteCaution.visibility = View.GONE
            showHowToWriteLayout()
        } else {
            // super.onViewCreated still runs before closing, so the base's setup completes either
            // way.
            super.onViewCreated(view, savedInstanceState)
            stopThisFragment()
        }
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("商品情報の追記")
    }

    override fun nextBtnTrackingId(): String {
        return ""
    }

    override fun transitionProcess() {
        val bundle = Bundle()
        // descriptionStr and imgPathTempArray are the base class's edited values.
        addinfoSendBean.add_description = descriptionStr
        for (i in imgPathTempArray.indices) {
            val imgStr = imgPathTempArray[i]?.toString()
            // Index 0 matches no branch and is ignored. A null slot becomes a null string and
            // clears the matching add_img field.
            when (i) {
                1 -> addinfoSendBean.add_img1 = imgStr
                2 -> addinfoSendBean.add_img2 = imgStr
                3 -> addinfoSendBean.add_img3 = imgStr
                4 -> addinfoSendBean.add_img4 = imgStr
            }
        }
        bundle.putSerializable("add_info", addinfoSendBean)
        stopThisFragment(bundle)
    }

    private fun showHowToWriteLayout() {
        val layout = findViewById(R.id.how_to_write_layout) as LinearLayout
        layout.visibility = View.VISIBLE
        // A tap opens the how-to-write page from StaticObject through CommonUtils.transitionWeb.
        layout.setOnClickListener {
            CommonUtils.transitionWeb(this, StaticObject.getHowto_write_page(), true)
        }
    }
}
