/*
 * Builds the shared listing-input screen, where the user enters a title and picks a category from
 * an item grid or a service grid on two tabs before confirming. The tab selection decides which
 * category id is active. Title edits, category taps, the ticket checkbox and tab changes all end
 * in setNextBtnEnable, which recomputes whether the decision button is enabled. On confirm, the
 * click handler validates the input and writes the result into the protected fields itemName,
 * tradeType, itemCategoryId, skillCategoryId and description. It then hands control to the
 * subclass through decideToBackProcess. For an edit, restoreSelected uses those same fields to
 * preselect the tab and the category.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import jp.normelio.R
import jp.normelio.common.adapter.ItemGridIconAdapter
import jp.normelio.common.adapter.SelectItemOrServiceCategoryAdapter
import jp.normelio.common.adapter.ServiceGridIconAdapter
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnItemClickListener

/**
 * 商品& サービス 入力画面の基底
 */
abstract class BaseProductInputFragment : BaseFragment() {

    //region Views
    private lateinit var counter: TextView
    private lateinit var inputProductTitle: EditText
    private lateinit var categoryImageListTab: TabLayout
    private lateinit var categoryImageListViewPager: ViewPager2
    private lateinit var itemGridAdapter: ItemGridIconAdapter
    private lateinit var serviceGridAdapter: ServiceGridIconAdapter
    private lateinit var tabUnderCautionUpper: TextView
    private lateinit var tabUnderCaution: TextView
    private lateinit var decisionBtn: Button
    private lateinit var ticketRuleCaution: FrameLayout
    private lateinit var ticketRuleLink: TextView
    private lateinit var ticketCheckBox: CheckBox
    private lateinit var aboutCateBtn: LinearLayout
    private lateinit var itemTab: View
    private lateinit var serviceTab: View
    private lateinit var scrollView: ScrollView
    //endregion
    //region 定数類
    private val ITEM_NAME_LENGTH = StaticObject.getValidation_array().item_name_length
    /**
     * Stays null until makeIconListInTabLayout reads the tab the TabLayout has selected. After
     * that the tab listener updates it, and restoreSelected also sets it. Every enable and
     * validation rule branches on it.
     */
    private var itemOrServiceTabPosition: TRADE_TYPE? = null
    /**
     * Sentinel meaning no category matched. convertCategoryIdToArrayPosition returns it when the
     * id is not found in the master list.
     */
    private val NOT_CHOSEN = -1
    //endregion
    //region 変数
    private var selectedItemCategoryId: String? = null
    /**
     * Holds the service-tab selection, alongside the item-tab id above. Each tab keeps its own id,
     * so switching tabs does not clear the other tab's choice. Both ids stay null until a grid
     * cell is tapped.
     */
    private var selectedServiceCategoryId: String? = null
    protected var ticketChecked = false
    /**
     * Grid index computed by restoreSelected and later passed to the matching adapter's
     * selectCategory. It stays -1 when the edited category id is not in the master list.
     */
    private var restorationNum = NOT_CHOSEN
    /**
     * Recomputed from the current tab's id on every setNextBtnEnable call. Between calls it can
     * still hold true from a tap made on the other tab.
     */
    private var isCategoryChecked = false

    /**
     * 編集遷移時に取得してサブクラスで参照したい時に利用 出品時は""
     */
    protected lateinit var itemName: String
    /**
     * Holds the TRADE_TYPE tabNumString of the chosen tab after confirmation, or "" when no tab
     * was resolved.
     */
    protected lateinit var tradeType: String
    protected lateinit var itemCategoryId: String
    protected lateinit var skillCategoryId: String
    /**
     * 出品説明 出品時は""
     */
    protected lateinit var description: String
    //endregion


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
        // 入力値を初期化
        itemName = ""
        // These resets run on every view creation. restoreSelected reads the fields later, during
        // onViewCreated. So any edit data that should be restored has to be assigned after
        // onCreateView returns and before init runs.
        tradeType = ""
        itemCategoryId = ""
        skillCategoryId = ""
        description = ""
        return inflater.inflate(R.layout.home_product_info_input, container, false)
    }

    /**
     * Performs all view lookup and wiring once the layout returned by onCreateView exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Refreshes the button state whenever the fragment becomes active again, in case the inputs
     * changed while it was inactive.
     */
    override fun onActive() {
        super.onActive()
        setNextBtnEnable()
    }

    /**
     * The lookups run in an order the later steps depend on. The counter, title field, caution
     * text views, ticket views and decision button are bound before makeIconListInTabLayout. That
     * call ends in restoreSelected, which can touch all of them, and the setNextBtnEnable call
     * after it dereferences the title field and the button.
     */
    private fun init() {
        val s = "0/" + ITEM_NAME_LENGTH + "文字"
        counter = findViewById(R.id.counter)
        counter.text = s
        inputProductTitle = findViewById(R.id.input_product_title)
        // Updates the "n/limit" counter and the button state after every edit. For example, typing
        // "abc" with a limit of 40 shows "3/40文字".
        inputProductTitle.addTextChangedListener(AfterInputTextWatcher { charSequence ->
            val s1 = charSequence!!.length.toString() + "/" + ITEM_NAME_LENGTH + "文字"
            counter.text = s1
            setNextBtnEnable()
        })
        tabUnderCautionUpper = findViewById(R.id.under_cate_tab_caution_upper)
        tabUnderCaution = findViewById(R.id.under_cate_tab_caution)
        makeLinkedText()
        // 「出品サービスカテゴリとは?」のリンク
        aboutCateBtn = findViewById(R.id.about_cate_btn)
        aboutCateBtn.setOnClickListener(onAboutCategoryClickListener())
        // チケット出品ルールの注意表示
        ticketRuleCaution = findViewById(R.id.ticket_rule_cation)
        ticketCheckBox = findViewById(R.id.ticket_check_box)
        ticketRuleLink = findViewById(R.id.ticket_rule_link)
        decisionBtn = findViewById(R.id.decisionBtn)
        decisionBtn.setOnClickListener(onDecideBtnClickListener())
        // The field is assigned only when the decision button sits inside a ScrollView.
        // scrollToDecisionBtn relies on it.
        findScrollViewParent(decisionBtn)?.let { scrollView = it }
        // サービス説明文表示
        findViewById<LinearLayout>(R.id.service_caution_layout).visibility = View.VISIBLE
        makeIconListInTabLayout()
        setNextBtnEnable()
        // チェック状態を保持して次へボタンの状態を更新
        ticketCheckBox.setOnCheckedChangeListener { _, isChecked ->
            ticketChecked = isChecked
            setNextBtnEnable()
        }
        // チケット出品ルールを表示
        ticketRuleLink.setOnClickListener { _ ->
            DialogUtils.showDetailWebViewDialog(this,
                    StaticObject.getTicketResalePage()
            )
        }
    }

    /**
     * Enables the button only when the current tab has a selected category and the title is
     * non-empty. In addition, item category "6" requires the ticket checkbox. The background
     * switches to c12 when the button is enabled and to c7 when it is disabled. Example: item tab,
     * id "6", title "abc", ticket unchecked gives a disabled button with the c7 background.
     */
    private fun setNextBtnEnable() {
        if (isItemTabSelected) {
            isCategoryChecked = !TextUtils.isEmpty(selectedItemCategoryId)
        }
        if (isServiceSelected) {
            isCategoryChecked = !TextUtils.isEmpty(selectedServiceCategoryId)
        }
        // The title length here is the raw length, so a title of only spaces still counts as
        // filled. The click handler trims it later and rejects an empty result.
        var flg = isCategoryChecked
        flg = flg && inputProductTitle.length() != 0
        // チケットの場合は出品ルールへの同意チェックを必須にする
        if (itemOrServiceTabPosition === TRADE_TYPE.ITEM_TAB && TextUtils.equals(selectedItemCategoryId, "6")) {
            if (ticketChecked) {
                if (flg) {
                    decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
                } else {
                    decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
                }
                decisionBtn.isEnabled = flg
            } else {
                decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
                decisionBtn.isEnabled = false
            }
            // ticket以外はチェックの有無不要
        } else {
            if (flg) {
                decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
            } else {
                decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
            }
            decisionBtn.isEnabled = flg
        }
    }

    /**
     * The checks run in a fixed order: under-18 for the service tab, then prohibited characters,
     * then empty or too-long title, then missing category. The first failure shows a dialog or
     * toast and stops the handler. Only full success writes the result fields and calls the
     * subclass.
     */
    private fun onDecideBtnClickListener(): View.OnClickListener {
        return View.OnClickListener { view: View? ->
            // サービスの取引は未成年不可
            if (itemOrServiceTabPosition === TRADE_TYPE.SERVICE_TAB) {
                if (!StaticObject.isUserIsAdult()) {
                    val icon = BaseCustomAlertDialogFragment.IconType.CAUTION
                    val caution = getString(R.string.service_under_18_caution)
                    DialogUtils.showCustomOKDialog(parentFragmentManager, icon, caution, null)
                    return@OnClickListener
                }
            }
            // The prohibited-character check and the length check both run on the trimmed title,
            // so the limit counts characters after trimming.
            val title = CommonUtils.superTrim(inputProductTitle.text.toString())
            if (CommonUtils.isMatchProhibitedCharacters(title)) {  // 禁止文字判定、禁止文字ある場合は出品不可
                showToast(getString(R.string.prohibited_char_error))
                return@OnClickListener
            }
            // The category rule fails only when both tab ids are null. A category picked on either
            // tab lets it pass.
            var errorText: String? = null
            if (TextUtils.isEmpty(title)) {
                errorText = "商品のタイトルを正しく入力してください"
            } else if (title.length > ITEM_NAME_LENGTH) {
                errorText = "商品のタイトルは" + ITEM_NAME_LENGTH + "文字以内で入力してください"
            } else if (selectedItemCategoryId == null && selectedServiceCategoryId == null) {
                errorText = "カテゴリを選択してください"
            }
            if (errorText != null) {
                showToast(errorText)
                return@OnClickListener
            }
            // Only the current tab's id is copied. The other output field keeps whatever value it
            // already had.
            if (isItemTabSelected) {
                itemCategoryId = if (selectedItemCategoryId == null) "" else selectedItemCategoryId
                        ?: ""
            } else if (isServiceSelected) {
                skillCategoryId = if (selectedServiceCategoryId == null) "" else selectedServiceCategoryId ?: ""
            }
            itemName = title
            // Derives tradeType from the tab, and setDescriptionTemplate compares against
            // tradeType, so this assignment has to come first.
            tradeType = if (itemOrServiceTabPosition == null) "" else itemOrServiceTabPosition?.tabNumString ?: ""
            // Fills description before the subclass reads it in decideToBackProcess.
            setDescriptionTemplate()
            decideToBackProcess()
        }
    }

    /**
     * 選択カテゴリと選択タブからdescriptionの文言を決める
     * 出品説明がテンプレートと一致または未入力の場合のみ上書きする
     */
    private fun setDescriptionTemplate() {
        // Replaces description with the selected category's sample text only when the current
        // description is empty or equals the sample text of any category in the tab's list.
        // Example: with description "", selecting item id "3" sets description to that category's
        // sample_txt. If no category id matches, sampleTxt stays "" and description is cleared.
        var sampleTxt = ""
        var flgForSet = false
        if (TextUtils.equals(tradeType, TRADE_TYPE.ITEM_TAB.tabNumString)) { // 選択したタブによって取得する名称配列を変化させる
            val categories = StaticObject.getCategory_array()
            for (cate in categories) {
                // One matching category anywhere in the loop is enough to allow the overwrite.
                // Text written by the user never matches, so it is preserved.
                if (TextUtils.equals(cate.sample_txt, description) || TextUtils.isEmpty(description)) { // 出品文言がテンプレと一致または未入力の場合、のみテンプレセットを有効
                    flgForSet = true
                }
                if (TextUtils.equals(cate.id, selectedItemCategoryId)) { // idの一致で取得するテンプレを決める
                    sampleTxt = cate.sample_txt
                }
            }
        } else if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            val cates = StaticObject.getSkill_category_arrays()
            for (cate in cates) {
                if (TextUtils.equals(cate.sample_txt, description) || TextUtils.isEmpty(description)) {
                    flgForSet = true
                }
                if (TextUtils.equals(cate.id, selectedServiceCategoryId)) {
                    sampleTxt = cate.sample_txt
                }
            }
        }
        // When tradeType matches neither tab, both loops are skipped and description is left
        // unchanged.
        if (flgForSet) {
            description = sampleTxt
        }
    }

    /**
     * カテゴリ選択用 TabLayout のセットアップ
     */
    private fun makeIconListInTabLayout() {
        // The pager width is computed up front and passed into the adapter constructor, presumably
        // to size the grid cells.
        categoryImageListViewPager = findViewById(R.id.sale_item_category_image_grid_viewpager)
        val width = getActualWidth(categoryImageListViewPager)
        //---タブごとのgrid作成
        val viewPagerAdapter = SelectItemOrServiceCategoryAdapter(width)
        val items: MutableList<SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty> = ArrayList()
        //---itemタブ
        val item: SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty = viewPagerAdapter.SelectItemOrServiceCategoryProperty()
        // Each grid gets its own listener instance from the same factory. The listener decides
        // between the item id and the service id by reading the current tab when it fires, not by
        // which grid raised the event.
        val itemLambdaListener = onCategorySelectListener()
        itemGridAdapter = ItemGridIconAdapter(itemLambdaListener)
        item.setAdapter(itemGridAdapter)
        items.add(item)
        //---serviceタブ
        val service: SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty = viewPagerAdapter.SelectItemOrServiceCategoryProperty()
        val serviceLambdaListener = onCategorySelectListener()
        serviceGridAdapter = ServiceGridIconAdapter(serviceLambdaListener)
        service.setAdapter(serviceGridAdapter)
        items.add(service)
        viewPagerAdapter.setData(items)
        //--表示側
        categoryImageListTab = findViewById(R.id.sale_item_category_image_grid_tab)
        categoryImageListViewPager.setAdapter(viewPagerAdapter)
        // Titles are fixed by page position: page 0 is goods trading and page 1 is service
        // trading. This matches the order in which the two pages were added above.
        val configurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            when (position) {
                0 -> tab.text = "モノのお取引"
                1 -> tab.text = "サービスのお取引"
                else -> tab.text = ""
            }
        }
        TabLayoutMediator(categoryImageListTab, categoryImageListViewPager, configurationStrategy).attach()
        // tabポジションが未設定 && ItemかServiceのタブ選択状態が取れない場合はフラグメントを終了する
        if (itemOrServiceTabPosition == null) {
            // Runs only on first setup, when the tab field is still null. The tab chosen by the
            // mediator is mapped to a TRADE_TYPE. Any other position ends the fragment through
            // stopThisFragment.
            val position = categoryImageListTab.selectedTabPosition
            if (position == TRADE_TYPE.ITEM_TAB.tabPosition) {
                itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB
            } else if (position == TRADE_TYPE.SERVICE_TAB.tabPosition) {
                itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB
            } else {
                stopThisFragment()
            }
        }
        categoryImageListTab.addOnTabSelectedListener(makeTabSelectedListener())
        // The first child of a TabLayout is its tab strip. Its children are the tab views, indexed
        // by each TRADE_TYPE tab position, and setTabBackground styles them.
        val viewGroup = categoryImageListTab.getChildAt(0) as ViewGroup
        itemTab = viewGroup.getChildAt(TRADE_TYPE.ITEM_TAB.getTabPosition())
        serviceTab = viewGroup.getChildAt(TRADE_TYPE.SERVICE_TAB.getTabPosition())
        // Runs last because it needs both grid adapters, the pager and the tab views assigned
        // above.
        restoreSelected()
    }

    /**
     * パディング(余白)考慮した実寸横幅を取得
     * @param view レイアウト寸法知りたいview
     * @return PADDING考慮した実寸横幅
     */
    private fun getActualWidth(view: View): Int {
        // パディング考慮するのみ
        val divider = if (activity != null) CommonUtils.getApplyScreenWidth(requireActivity()) else 0
        // Subtracts horizontal padding from the usable screen width. Example: 1080 wide with 16
        // and 16 padding gives 1048. Without an activity the width falls back to 0, so the result
        // is negative padding.
        return divider - (view.paddingStart + view.paddingEnd)
    }

    /**
     * タブ直下の未成年向け注意文に記事へのリンクを設定
     */
    private fun makeLinkedText() {
        val url = getString(R.string.prohibited_items_webview_url)
        val string = getString(R.string.service_under_18_caution_cate_tab)
        val builder = SpannableStringBuilder(string)
        // Makes characters 35 to 41 of the caution string clickable. Tapping opens the
        // prohibited-items page in the web view and draws the text in color C10.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonUtils.transitionWeb(this@BaseProductInputFragment, url, true)
            }

            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = ContextCompat.getColor(context, R.color.C10)
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tabUnderCaution.text = builder
        // LinkMovementMethod is what lets a ClickableSpan in a TextView receive taps.
        tabUnderCaution.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only positions 0 and 1 change the tab field, and reselection does nothing. Every selection
     * then restyles the tab, switches the caution views and rechecks the button.
     */
    private fun makeTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                when (index) {
                    0 -> itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB
                    1 -> itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB
                }
                // The background of the tab just selected is set here. The other tab's background
                // is not touched.
                setTabBackground(index)
                changeLayout(index)
                setNextBtnEnable()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    /**
     * Assigns left or right selector drawables by tab position. Positions other than the two tabs
     * are ignored.
     */
    private fun setTabBackground(tabPos: Int) {
        if (tabPos == TRADE_TYPE.ITEM_TAB.tabPosition) {
            itemTab.background = ContextCompat.getDrawable(context, R.drawable.left_cate_tab_selector)
        } else if (tabPos == TRADE_TYPE.SERVICE_TAB.tabPosition) {
            serviceTab.background = ContextCompat.getDrawable(context, R.drawable.right_cate_tab_selector)
        }
    }

    /**
     * 選択タブに応じて注意文・リンクの表示を切り替える
     */
    private fun changeLayout(tabPos: Int) {
        // On the item tab, the upper caution is hidden, and the category-about link becomes
        // INVISIBLE, so it keeps its space. The ticket rule views show only for item id "6". The
        // service tab shows the upper caution and the link and hides the ticket views.
        if (tabPos == TRADE_TYPE.ITEM_TAB.tabPosition) {
            tabUnderCautionUpper.visibility = View.GONE
            aboutCateBtn.visibility = View.INVISIBLE
            if (TextUtils.equals(selectedItemCategoryId, "6")) {
                ticketRuleCaution.visibility = View.VISIBLE
                ticketRuleLink.visibility = View.VISIBLE
            } else {
                ticketRuleCaution.visibility = View.GONE
                ticketRuleLink.visibility = View.GONE
            }
        } else if (tabPos == TRADE_TYPE.SERVICE_TAB.tabPosition) {
            tabUnderCautionUpper.visibility = View.VISIBLE
            // The upper caution text is filled only the first time the service tab is shown.
            if (TextUtils.isEmpty(tabUnderCautionUpper.text)) {
                val string = getString(R.string.service_under_18_caution_cate_tab_upper)
                tabUnderCautionUpper.text = string
            }
            aboutCateBtn.visibility = View.VISIBLE
            ticketRuleCaution.visibility = View.GONE
            ticketRuleLink.visibility = View.GONE
        }
    }
    //region アイコン押下イベント(implメソッドが1種のみの為lambdaにする)

    /**
     * カテゴリgrid選択時のイベントリスナ 各タブのアダプタへセットする
     */
    private fun onCategorySelectListener(): OnItemClickListener {
        // Negative positions are ignored. Otherwise the position is stored as a string id for the
        // current tab, the ticket views are toggled, the button is rechecked, and the page scrolls
        // toward the button.
        return OnItemClickListener { position: Int ->
            if (position >= 0) {
                isCategoryChecked = true
                if (isItemTabSelected) {
                    // The id is the grid position turned into text, so tapping cell 6 on the item
                    // tab yields "6" and shows the ticket rule views.
                    selectedItemCategoryId = position.toString()
                    if (TextUtils.equals(selectedItemCategoryId, "6")) {
                        ticketRuleCaution.visibility = View.VISIBLE
                        ticketRuleLink.visibility = View.VISIBLE
                    } else {
                        ticketRuleCaution.visibility = View.GONE
                        ticketRuleLink.visibility = View.GONE
                    }
                } else if (isServiceSelected) {
                    selectedServiceCategoryId = position.toString()
                    ticketRuleCaution.visibility = View.GONE
                    ticketRuleLink.visibility = View.GONE
                }
                setNextBtnEnable()
                // Called after the state update so that the button already reflects the new
                // selection when it comes into view.
                scrollToDecisionBtn()
            }
        }
    }

    /**
     * リストを選択し終わったら次へ進めるのでスクロールする.
     */
    private fun scrollToDecisionBtn() {
        // 次ボタンの画面上の座標
        val destinationLoc = IntArray(2)
        // Takes the button's y coordinate on screen. Only the vertical part is used.
        decisionBtn.getLocationOnScreen(destinationLoc)
        val destinationY = destinationLoc[1]

        // 画面の高さとアクションバーの高さ
        val screenHeight: Int
        val abHeight: Int
        if (activity != null) {
            screenHeight = CommonUtils.getApplyScreenHeight(requireActivity())
            abHeight = actionBarView.height
        } else {
            screenHeight = 0
            abHeight = 0
        }
        // Scrolls when the button's y lies below the screen height minus the action bar height.
        // Example: 1920 - 168 = 1752 < 1800 scrolls. Without an activity both heights are 0, so
        // any positive y scrolls.
        if (!(screenHeight - abHeight < destinationY)) {
            // 次ボタンが画面内にある場合はスクロールしない
            return
        } else {
            // Scrolls down by one full viewport height rather than exactly to the button.
            scrollView.scrollBy(0, scrollView.height)
        }
    }

    /**
     * 指定viewを内包する最も近いScrollViewを取得
     */
    private fun findScrollViewParent(view: View): ScrollView? {
        // Walks up the ViewParent chain until it reaches a ScrollView or runs out of parents. It
        // returns null when there is no ScrollView ancestor.
        var parent = view.parent
        while (parent != null && parent !is ScrollView) {
            parent = parent.parent
        }
        return parent as? ScrollView
    }

    /**
     * 「出品サービスカテゴリとは?」を押下時に発生するイベント
     */
    private fun onAboutCategoryClickListener(): View.OnClickListener {
        // Opens the service-category explanation page from StaticObject in the web view.
        return View.OnClickListener {
            CommonUtils.transitionWeb(this@BaseProductInputFragment,
                    StaticObject.getSkill_category_page(), true)
        }
    }
    //endregion
    /**
     * 編集遷移した場合にカテゴリをセレクションする
     */
    private fun restoreSelected() {
        // Restoration happens only when an edit supplied an item or skill category id. Otherwise
        // only the tab background is set, at the end.
        if (!TextUtils.isEmpty(itemCategoryId) || !TextUtils.isEmpty(skillCategoryId)) {
            inputProductTitle.setText(itemName)
            restorationNum = convertCategoryIdToArrayPosition()
            // The block is handed to the item grid adapter and runs whenever that adapter invokes
            // it. It picks the tab from tradeType, defaulting to the item tab, moves the pager
            // there, and selects restorationNum in the matching grid.
            itemGridAdapter.setRestore {
                itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB
                if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
                    itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB
                }
                // Switching the pager page also switches the mediated tab. That fires the tab
                // listener, which updates the views for that tab.
                categoryImageListViewPager.setCurrentItem(if (itemOrServiceTabPosition == null) 0 else itemOrServiceTabPosition?.tabPosition ?: 0)
                if (itemOrServiceTabPosition === TRADE_TYPE.ITEM_TAB) {
                    itemGridAdapter.selectCategory(restorationNum)
                } else if (itemOrServiceTabPosition === TRADE_TYPE.SERVICE_TAB) {
                    serviceGridAdapter.selectCategory(restorationNum)
                }
            }
        }
        // Styles the current tab, or tab 0 when none is resolved, so some tab always has a
        // background after setup.
        setTabBackground(if (itemOrServiceTabPosition == null) 0 else itemOrServiceTabPosition?.tabPosition ?: 0)
    }

    /**
     * カテゴリIDがマスタ配列の何番目にあるのかを取得
     *
     * @return カテゴリIDと一致した配列の番目
     */
    private fun convertCategoryIdToArrayPosition(): Int {
        // Returns the index of the edited category id in the master list for tradeType. Example:
        // ids ["1","2","5"] with itemCategoryId "5" returns 2. No match, or an unknown tradeType,
        // returns -1.
        var arrayPosition = 0
        if (TextUtils.equals(tradeType, TRADE_TYPE.ITEM_TAB.tabNumString)) {
            val categories = StaticObject.getCategory_array()
            for (cate in categories) {
                if (cate.id == itemCategoryId) {
                    return arrayPosition
                }
                arrayPosition++
            }
        } else if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            val cates = StaticObject.getSkill_category_arrays()
            for (cate in cates) {
                if (cate.id == skillCategoryId) {
                    return arrayPosition
                }
                arrayPosition++
            }
        }
        return NOT_CHOSEN
    }
    //region tab判定
    private val isItemTabSelected: Boolean get() = itemOrServiceTabPosition === TRADE_TYPE.ITEM_TAB

    /**
     * Both predicates compare by identity against the enum constants, so both are false while the
     * tab field is null.
     */
    private val isServiceSelected: Boolean get() = itemOrServiceTabPosition === TRADE_TYPE.SERVICE_TAB
    //endregion
    //region サブクラスへ移譲

    /**
     * 決定ボタン押下後の処理をサブクラス側で実装する
     */
    abstract fun decideToBackProcess()
    //endregion
}
