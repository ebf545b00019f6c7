/*
 * Shows a read-only history screen for a listed item, built from a DetailReceiveBean passed in the
 * fragment arguments. The first template entry supplies the title, price, category, description
 * and up to four thumbnails, and the first added-info entry supplies a collapsible list of added
 * descriptions. onViewCreated validates the argument, init binds the views and fills the header,
 * and makeAddInfoList fills the RecyclerView. Tapping a thumbnail, in the header or in a list row,
 * opens GalleryDialogFragment with an array of image URIs and a start position.
 */
package jp.normelio.fragments.sell

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.normelio.R
import jp.normelio.common.adapter.AddDescriptionHistoryAdapter
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.AddDescriptionListProperty
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.ViewUtils
import jp.normelio.common.view.ExpandableLayout
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.fragments.dialog.GalleryDialogFragment
import jp.normelio.listener.OnExpandListener

class SellStockAddDescriptionHistoryFragment : BaseFragment() {
    /**
     * Assigned only in onViewCreated once the argument is confirmed to be a DetailReceiveBean, and
     * every other member reads it afterwards.
     */
    private lateinit var detailReceiveBean: DetailReceiveBean
    /**
     * The first element of detailReceiveBean.tpl_array; every header field and header image on
     * this screen comes from this one entry.
     */
    private lateinit var tplOneArray: Tpl_array
    private lateinit var productTitleText: TextView
    private lateinit var priceText: TextView
    private lateinit var categoryText: TextView
    private lateinit var descriptionImg1: ImageView
    private lateinit var descriptionImg2: ImageView
    private lateinit var descriptionImg3: ImageView
    private lateinit var descriptionImg4: ImageView
    private lateinit var descriptionText: TextView
    private lateinit var expandIcon: ImageView
    private lateinit var addedDescriptionList: RecyclerView
    private lateinit var addedDescriptionTitle: RelativeLayout
    private lateinit var addedDescriptionExpand: ExpandableLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.sell_stock_add_description_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is not a DetailReceiveBean, null included, the fragment is stopped and
        // returns before init, so none of the lateinit views are ever assigned.
        val tempDetailReceiveBean = argumentsSerializable
        if (tempDetailReceiveBean is DetailReceiveBean) {
            detailReceiveBean = tempDetailReceiveBean
            tplOneArray = detailReceiveBean.tpl_array[0]
        } else {
            stopThisFragment()
            return
        }
        // init has to run before makeAddInfoList, because makeAddInfoList reads
        // addedDescriptionTitle, addedDescriptionExpand and addedDescriptionList, which init
        // assigns.
        init()
        makeAddInfoList()
    }

    private fun init() {
        productTitleText = findViewById(R.id.product_title_text)
        priceText = findViewById(R.id.price_text)
        categoryText = findViewById(R.id.category_text)
        descriptionImg1 = findViewById(R.id.description_img1)
        descriptionImg2 = findViewById(R.id.description_img2)
        descriptionImg3 = findViewById(R.id.description_img3)
        descriptionImg4 = findViewById(R.id.description_img4)
        descriptionText = findViewById(R.id.description_text)
        productTitleText.text = tplOneArray.item_name
        priceText.text = CommonUtils.priceConversion(tplOneArray.price)

        //カテゴリ欄の設定
        categoryText.text = getCategoryName(
            tplOneArray.trade_type_i,
            tplOneArray.item_category_id,
            tplOneArray.skill_category_id
        )

        // The thumbnail string is comma-separated, and piece n goes to ImageView n through tabNum
        // = index + 1. For "a,b", descriptionImg1 shows a, descriptionImg2 shows b, and images 3
        // and 4 are left untouched. A fifth piece is stored in imgUris but matches no branch.
        val imgIds = tplOneArray.thum_img_pass_t.split(",")
        val imgUris: Array<Uri?> = arrayOfNulls(5)

        imgIds.forEachIndexed { index, _ ->
            val tabNum = index + 1
            val imgUri = Uri.parse(imgIds[index])
            //サムネイル画像を表示
            imgUris[index] = imgUri
            when (tabNum) {
                1 -> {
                    CommonUtils.showPicture(this, imgUri, descriptionImg1, false)
                }
                2 -> {
                    CommonUtils.showPicture(this, imgUri, descriptionImg2, false)
                }
                3 -> {
                    CommonUtils.showPicture(this, imgUri, descriptionImg3, false)
                }
                4 -> {
                    CommonUtils.showPicture(this, imgUri, descriptionImg4, false)
                }
            }
        }

        // Full-size images are stored one slot higher than their index (slot index + 1), so slot 0
        // always stays null. Empty pieces also leave their slot null. A null item_img_pass_t
        // leaves the whole array null, so no thumbnail gets a click listener.
        val splitImg = tplOneArray.item_img_pass_t?.split(",")
        val screenShots: Array<Uri?> = arrayOfNulls(5)
        splitImg?.forEachIndexed { index, _ ->
            val tabNum = index + 1
            if (!TextUtils.isEmpty(splitImg[index])) {
                screenShots[tabNum] = Uri.parse(splitImg[index])
            }
        }

        // tabNum is the array slot being visited, starting at the empty slot 0. A filled slot n
        // gives ImageView n a listener that opens the gallery at n - 1. For "a,b" the array is
        // [null, a, b, null, null], so descriptionImg1 opens at 0 and descriptionImg2 at 1, while
        // images 3 and 4 get no listener.
        var tabNum = 0
        for (imgUri in screenShots) {
            if (imgUri != null) {
                when (tabNum) {
                    1 -> {
                        descriptionImg1.setOnClickListener {
                            showGalleryDialog(screenShots, 0)
                        }

                    }
                    2 -> {
                        descriptionImg2.setOnClickListener {
                            showGalleryDialog(screenShots, 1)
                        }
                    }
                    3 -> {
                        descriptionImg3.setOnClickListener {
                            showGalleryDialog(screenShots, 2)
                        }
                    }
                    4 -> {
                        descriptionImg4.setOnClickListener {
                            showGalleryDialog(screenShots, 3)
                        }
                    }
                }
            }
            tabNum++

        }

        descriptionText.text = tplOneArray.description

        //言語欄の開閉機能の設定
        expandIcon = findViewById(R.id.expand_icon)
        addedDescriptionList = findViewById(R.id.added_description_list)
        addedDescriptionTitle = findViewById(R.id.added_description_title)
        // The lambda reads addedDescriptionExpand only when the title is tapped, and by then the
        // next statement has assigned it, so registering the listener first does not touch the
        // uninitialised lateinit.
        addedDescriptionTitle.setOnClickListener {
            addedDescriptionExpand.toggle()
        }
        addedDescriptionExpand = findViewById(R.id.added_description_expand)

        // Starting to expand fades the list in and switches the icon to the remove drawable.
        // Starting to collapse fades it out and switches back to the add drawable. Both finish
        // callbacks do nothing.
        addedDescriptionExpand.setOnExpandListener(object : OnExpandListener {
            override fun onExpandStart(layout: ExpandableLayout) {
                ViewUtils.fadeInViews(addedDescriptionList)
                expandIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_baseline_remove_circle_24
                    )
                )
            }

            override fun onExpandFinish(expandableLayout: ExpandableLayout) {

            }

            override fun onCollapseStart(layout: ExpandableLayout) {
                ViewUtils.fadeOutViews(addedDescriptionList)
                expandIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_baseline_add_circle_24
                    )
                )
            }

            override fun onCollapseFinish(expandableLayout: ExpandableLayout) {

            }
        })

        // The panel is expanded 100 ms later through mHandler rather than inside init itself.
        mHandler.postDelayed({
            addedDescriptionExpand.expand(false)
        }, 100)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("これまでの商品情報")
    }

    /**
     * Chooses the lookup table by comparing tradeType with each tab's number string. It returns
     * the name of the first entry whose id equals the matching category id. The result is null
     * when no entry matches, or when tradeType fits neither tab, which is also logged.
     */
    private fun getCategoryName(
        tradeType: String,
        itemCategoryId: String?,
        skillCategoryId: String?,
    ): String? {
        return when {
            tradeType == TRADE_TYPE.ITEM_TAB.getTabNumString() -> {
                StaticObject.getCategory_array()
                    .firstOrNull { TextUtils.equals(it.id, itemCategoryId) }?.name
            }
            tradeType == TRADE_TYPE.SERVICE_TAB.getTabNumString() -> {
                StaticObject.getSkill_category_arrays()
                    .firstOrNull { TextUtils.equals(it.id, skillCategoryId) }?.name
            }
            else -> {
                logDebug(
                    "SellStockAddDescriptionHistoryFragment#getCategoryName",
                    "tradeTypeが範囲外です。 tradetype: $tradeType"
                )
                null
            }
        }
    }

    //追加言語リストの作成
    private fun makeAddInfoList() {
        // Only element 0 of addinfo_array is ever read; any later entries are ignored.
        val addedDescriptionInfoBean = detailReceiveBean.addinfo_array
        val mAddedDescriptionListAdapter = AddDescriptionHistoryAdapter(context)
        val addDescriptionData = ArrayList<AddDescriptionListProperty>()
        // With no added info, the title and the expandable panel are both hidden and the
        // RecyclerView keeps no adapter.
        if (addedDescriptionInfoBean == null || addedDescriptionInfoBean.isEmpty()) {
            addedDescriptionTitle.visibility = View.GONE
            addedDescriptionExpand.visibility = View.GONE
            return
        }
        //最初の言語欄だけを表示する.
        if (addedDescriptionInfoBean[0].contents.isNullOrEmpty()) {
            addedDescriptionTitle.visibility = View.GONE
            addedDescriptionExpand.visibility = View.GONE
            return
        }
        addedDescriptionList.visibility = View.VISIBLE
        // Each entry in contents becomes one row, in list order.
        for (addedDescription in addedDescriptionInfoBean[0].contents) {
            val addMenuData = AddDescriptionListProperty()
            // Unlike init, this array is zero-based, so a position supplied by the row can be
            // passed to the gallery unchanged. Only the first four paths are copied into the row's
            // image properties; a fifth appears only in screenShots.
            val splitImg = addedDescription.add_img_pass_t?.split(",")
            val screenShots: Array<Uri?> = arrayOfNulls(5)
            splitImg?.forEachIndexed { index, _ ->
                screenShots[index] = Uri.parse(splitImg[index])
                when (index) {
                    0 -> {
                        addMenuData.addedDescriptionImgPath1 = splitImg[index]
                    }
                    1 -> {
                        addMenuData.addedDescriptionImgPath2 = splitImg[index]
                    }
                    2 -> {
                        addMenuData.addedDescriptionImgPath3 = splitImg[index]
                    }
                    3 -> {
                        addMenuData.addedDescriptionImgPath4 = splitImg[index]
                    }
                }
            }
            // The row opens the gallery only when its first image path is non-empty. The position
            // it reports, it, becomes the gallery's start position.
            if (!splitImg.isNullOrEmpty() && !TextUtils.isEmpty(splitImg[0])) {
                addMenuData.setOnImgLayoutClickListener {
                    this.showGalleryDialog(screenShots, it)
                }
            }

            // Category is always cleared for history rows; only the text, images and created date
            // are shown.
            addMenuData.addedDescriptionCategory = null
            addMenuData.addedDescriptionText = addedDescription.add_description_txt
            addMenuData.changedDate = addedDescription.created_date
            addDescriptionData.add(addMenuData)
        }
        mAddedDescriptionListAdapter.setData(addDescriptionData)
        //レイアウトマネージャーとアダプターを設定
        addedDescriptionList.layoutManager = LinearLayoutManager(context)
        addedDescriptionList.adapter = mAddedDescriptionListAdapter
        mAddedDescriptionListAdapter.notifyDataSetChanged()
    }

    /**
     * The URI array, null slots included, and the start index go to the dialog under the keys
     * "screenshots" and "startPosition", and the dialog is shown through sysFragmentManager with
     * the tag "screenshots_dialog".
     */
    private fun showGalleryDialog(screenShots: Array<Uri?>, startPos: Int) {
        val dialogArgs = Bundle().apply {
            putParcelableArray("screenshots", screenShots)
            putInt("startPosition", startPos)
        }
        GalleryDialogFragment().apply {
            arguments = dialogArgs
        }.show(sysFragmentManager, "screenshots_dialog")
    }
}
