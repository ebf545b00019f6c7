package jp.normelio.fragments.base

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.normelio.R
import jp.normelio.common.bean.receive.mytrades.Anonymous_array
import jp.normelio.common.bean.receive.mytrades.Trade_array
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.mytrades.CopySendBean
import jp.normelio.common.bean.send.mytrades.DeleteSendBean
import jp.normelio.common.bean.send.mytrades.RegistSendBean
import jp.normelio.common.bean.send.mytrades.StickynotesDeleteSendBean
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.QrDialogFragment
import jp.normelio.listener.OnItemClickListener
import jp.normelio.listener.OnResult

abstract class BaseNormelioMemoFragment protected constructor() : BaseFragment() {

    protected lateinit var isDeliveryLayoutMemoCard: LinearLayout
    /**
     * Runs in step with imgPathArray; slot 0 is never set.
     */
    protected lateinit var isServerPicArray: BooleanArray

    protected lateinit var name: TextView

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.item1->editMemo()
            R.id.item2->deleteMemo()
            R.id.item3->copyMemo()
            R.id.item4->{
                val dlg: QrDialogFragment = QrDialogFragment()
                dlg.setSnsMsg(snsMsg)
                dlg.show(parentFragmentManager, "QR_DIALOG")
            }
        }
        // Always true, so the click counts as handled even for ids not listed above.
        return true
    }

    protected abstract fun editMemo()

    protected open fun deleteMemo() {
        DialogUtils.showCustomDialog(parentFragmentManager, "この約束メモを削除しますか？", View.OnClickListener {
            DialogUtils.showProgressDialog(context)
            sendApi.mytradesDelete(DeleteSendBean(context, tradeId), object : OnResult {
                // On success this only closes the progress dialog.
                override fun onSuccess(`object`: Any?) {
                    DialogUtils.hideProgressDialog()
                }

                override fun onFailed(`object`: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(getActivity(), `object`)
                }
            })
        }, null)
    }

    protected open fun copyMemo() {
        // Only the first anonymous entry is checked; an empty list allows the copy.
        if (!this.anonymousArrayList.isEmpty() && TextUtils.equals(this.anonymousArrayList[0].payment_user_type_id, "0")) {
            DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, getString(R.string.memo_copy_error_old_ver), null)
        } else {
            DialogUtils.showCustomDialog(parentFragmentManager, "この約束メモをコピーしますか？", View.OnClickListener {
                DialogUtils.showProgressDialog(context)
                sendApi.mytradesCopy(CopySendBean(context, tradeId), onCopyResult())
            }, null)
        }
    }

    protected abstract fun onCopyResult(): OnResult

    protected fun onYamatoDeleteResult(): OnResult {
        return object : OnResult {
            override fun onSuccess(`object`: Any?) {

            }

            override fun onFailed(`object`: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(getActivity(), `object`)
            }
        }
    }

    protected fun onTagMenuClick(): View.OnClickListener {
        return View.OnClickListener { v ->
            if (popupWindow.isShowing()) {
                popupWindow.dismiss()
            }
            // The menu is inflated with no parent because the popup window supplies its own, which
            // is why the window size is set to WRAP_CONTENT below.
            @SuppressLint("InflateParams") val layout = requireActivity().getLayoutInflater().inflate(R.layout.tag_menu,
                    null) as LinearLayout
            val edit = layout.findViewById<View>(R.id.edit) as TextView
            val delete = layout.findViewById<View>(R.id.delete) as TextView
            // Each menu entry runs its action first and then closes the menu.
            edit.setOnClickListener(View.OnClickListener {
                onTagEdit()
                popupWindow.dismiss()
            })
            delete.setOnClickListener(View.OnClickListener {
                onTagDelete()
                popupWindow.dismiss()
            })
            popupWindow.setBackgroundDrawable(null)
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setContentView(layout)
            // Being focusable and outside-touchable lets a tap outside the menu or the back key
            // close it.
            popupWindow.setOutsideTouchable(true)
            popupWindow.setFocusable(true)
            popupWindow.showAsDropDown(v)
        }
    }

    protected open fun onTagDelete() {
        DialogUtils.showCustomDialog(parentFragmentManager, "ふせんを削除しますか？", View.OnClickListener {
            DialogUtils.showProgressDialog(context)
            sendApi.mytradesStickynotesDelete(StickynotesDeleteSendBean(context, tradeId), object : OnResult {
                override fun onSuccess(`object`: Any?) {
                    DialogUtils.hideProgressDialog()
                }

                override fun onFailed(`object`: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(getActivity(), `object`)
                }
            })
        }, null)
    }

    protected abstract fun onTagEdit()

    protected fun setImageViewPic(imgId: Int, uri: Uri?, key: String, onItemClickListener: OnItemClickListener, pos: Int) {
        val imageView = findViewById<ImageView>(imgId)
        if (uri != null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            CommonUtils.showPicture(this, uri, imageView, true, false, key)
            imageView.setOnClickListener { onItemClickListener.onClick(pos) }
        } else {
            imageView.setImageBitmap(null)
        }
    }

    protected fun setImageViewPic(imgId: Int, uri: Uri?, onItemClickListener: OnItemClickListener, pos: Int) {
        val imageView = findViewById<ImageView>(imgId)
        if (uri != null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            CommonUtils.showPicture(this, uri, imageView, false, false)
            imageView.setOnClickListener { onItemClickListener.onClick(pos) }
        } else {
            imageView.setImageBitmap(null)
        }
    }

    protected abstract fun myTradesOnResult(): OnResult

    protected abstract fun tplTradesOnResult(): OnResult

    protected fun getCategoryName(trade_type: String?, category_cd: String?, skill_cate_cd: String?): String {
        var cate_name = ""
        if (TextUtils.equals(trade_type, TRADE_TYPE.ITEM_TAB.tabNumString)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, category_cd)) {
                    // The loop does not stop at a match, so the last entry with this id wins; with
                    // no match the result stays "".
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(trade_type, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                // A null id ends the whole scan, not just that entry, so categories listed after
                // it are never matched.
                skill_category_array.id ?: break
                if (TextUtils.equals(skill_category_array.id, skill_cate_cd)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    private fun getCategoryNameStr(array: Trade_array): String {
        var cate_name = ""
        // An empty trade_type_i is treated as an item trade here, while getCategoryName returns ""
        // for an unknown or null type.
        if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString) || TextUtils.isEmpty(array.trade_type_i)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, array.item_category_id)) {
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                if (TextUtils.equals(skill_category_array.id, array.skill_category_id)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    protected fun getCategoryNameStr(array: Tpl_array): String {
        var cate_name = ""
        if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString) || TextUtils.isEmpty(array.trade_type_i)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, array.item_category_id)) {
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                if (TextUtils.equals(skill_category_array.id, array.skill_category_id)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    private fun changeToServiceLayout(tradeArray: Trade_array) {
        // The view changes are posted to the UI thread, so callers need not be on it.
        runOnUiThread(Runnable {
            // A trade type that is neither item nor service leaves every view as it was.
            if (TextUtils.equals(tradeArray.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString)) {
                whenServiceTitle.visibility = View.GONE
                whenService.visibility = View.GONE
                howServiceTitle.visibility = View.GONE
                howService.visibility = View.GONE
                whereServiceTitle.visibility = View.GONE
                whereService.visibility = View.GONE
            } else if (TextUtils.equals(tradeArray.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
                val date = tradeArray.skill_provide_date
                val service_data = CommonUtils.dateHyphenToSlash(date)
                whenService.text = service_data
                var delivery_name = ""
                // The last matching delivery id wins; with no match the text becomes "".
                for (skill_delivery_array in StaticObject.getSkill_delivery_arrays()) {
                    if (TextUtils.equals(tradeArray.skill_provide_type, skill_delivery_array.id)) {
                        delivery_name = skill_delivery_array.name
                    }
                }
                howService.text = delivery_name
                // A null place leaves the text from before.
                tradeArray.skill_provide_place?.let {
                    whereService.text = it
                }
                isDeliveryLayoutMemoCard.visibility = View.GONE
                // The place is only shown for provide type "4" with a place set
                if (!TextUtils.equals(tradeArray.skill_provide_type, "4") || TextUtils.isEmpty(tradeArray.skill_provide_place)) {
                    whereServiceTitle.visibility = View.GONE
                    whereService.visibility = View.GONE
                }
            }
        })
    }

    protected fun convertTradeArrayToRegistSendBean(trade_array: Trade_array) {
        if (!TextUtils.isEmpty(trade_array.item_img_pass_t)) {
            val tmpImgPathArray: Array<String> = trade_array.item_img_pass_t.split(",").toTypedArray()
            var i = 0
            imgPathArray = arrayOfNulls(5)
            // Slot 0 stays empty; the paths fill slots 1 to 4
            for (path in tmpImgPathArray) {
                // At most four paths are kept: with "a,b,c,d,e", slots 1 to 4 get a to d and e is
                // dropped.
                imgPathArray[i + 1] = Uri.parse(path)
                i++
                if (i >= 4) {
                    break
                }
            }
        }
    }

    protected fun convertTradeArrayToRegistSendBean(trade_array: Trade_array, anonymous_array: Anonymous_array?) {

        val invoice_id: String?
        val size: String?

        if (anonymous_array == null) {
            invoice_id = ""
            size = ""
        } else {
            invoice_id = anonymous_array.invoice_id
            size = anonymous_array.size_txt
        }

        setRegistSendBean(RegistSendBean(
                context,
                trade_array.item_name_txt,
                trade_array.price_i,
                trade_array.trade_type_i,
                trade_array.item_category_id,
                trade_array.skill_category_id,
                CommonUtils.dateHyphenToSlash(trade_array.skill_provide_date),
                trade_array.skill_provide_type,
                trade_array.skill_provide_place,
                CommonUtils.dateHyphenToSlash(trade_array.paylimit_t),
                trade_array.item_description_txt,
                trade_array.item_pass_txt,
                trade_array.creator_user_type_id,
                "",
                "",
                "",
                "",
                trade_array.anonymous_delivery_id,
                invoice_id,
                size,
                trade_array.privacy_cd,
                trade_array.age_limit_type))

        // When there are no image paths, the three arrays are not replaced and keep whatever they
        // held before.
        if (!TextUtils.isEmpty(trade_array.item_img_pass_t)) {
            val tmpImgPathArray: Array<String> = trade_array.item_img_pass_t.split(",").toTypedArray()
            val tmpThumImgPathArray: Array<String> = trade_array.thum_img_pass_t.split(",").toTypedArray()
            var i = 0
            imgPathArray = arrayOfNulls(5)
            imgThumPathArray = arrayOfNulls(5)
            isServerPicArray = BooleanArray(5)
            // Slot 0 stays empty; the paths fill slots 1 to 4
            for (path in tmpImgPathArray) {
                imgPathArray[i + 1] = Uri.parse(path)
                // A slot is marked as a server picture only if its path is non-empty; "a,,b"
                // leaves slot 2 false. Slot 0 and unfilled slots stay false.
                isServerPicArray[i + 1] = !TextUtils.isEmpty(path)
                i++
                if (i >= 4) {
                    break
                }
            }
            i = 0
            // Thumbnails are split and counted on their own, so their slots need not line up with
            // the image slots when the two lists differ in length.
            for (path in tmpThumImgPathArray) {
                imgThumPathArray[i + 1] = Uri.parse(path)
                i++
                if (i >= 4) {
                    break
                }
            }
        }
    }

    protected fun setAgreeBtnActive() {
        // Either checkbox is enough. Only the button in the visible layout changes, agreeBtnLayout
        // is checked first, and when neither layout is visible nothing changes.
        if (ticketCheckBox.isChecked || stockTicketCheckBox.isChecked) {
            if (agreeBtnLayout.visibility == View.VISIBLE) {
                agreeBtn.isEnabled = true
                agreeBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c12)
            } else if (bottomAgreeLayout.visibility == View.VISIBLE) {
                tplTradeBuyAgreeButton.isEnabled = true
                tplTradeBuyAgreeButton.setBackgroundResource(R.drawable.btn_oblong_bg_c12)
            }
        } else {
            if (agreeBtnLayout.visibility == View.VISIBLE) {
                agreeBtn.isEnabled = false
                agreeBtn.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray)
            } else if (bottomAgreeLayout.visibility == View.VISIBLE) {
                tplTradeBuyAgreeButton.isEnabled = false
                tplTradeBuyAgreeButton.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray)
            }
        }
    }

    protected fun hideView(view: View) {
        // Cancelling first stops a running show or hide from pulling the view the other way.
        view.animate().cancel()
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        val viewTop = position[1]
        // The distance from the view's top to the screen bottom, e.g. 1920 px screen height minus
        // a top at 1500 gives 420, which moves the view just off screen.
        val translationY = view.context.resources.displayMetrics.heightPixels - viewTop
        view.animate()
                .translationY(translationY.toFloat())
                .setDuration(300)
                .start()
    }

    protected fun showView(view: View) {
        view.animate().cancel()
        // Translation 0 puts the view back at its layout position.
        view.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
    }

}
