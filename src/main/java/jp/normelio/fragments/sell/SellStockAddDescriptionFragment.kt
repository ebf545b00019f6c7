/*
 * Shows why a listed item was rejected and the deadline for adding information, then collects
 * extra photos and a description and sends them as an add-info request. onViewCreated checks the
 * DetailReceiveBean argument, builds the API object and an empty send bean, then binds the views
 * in initView. The edit screen hands back an AddinfoSendBean that replaces the stored one; that
 * bean drives the previews and the decision button. On decision, and after the user confirms, a
 * fresh bean carrying Base64 JPEG text is sent through SendApi. The screen closes once the server
 * reports success.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.send.tpltrades.AddinfoSendBean
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener

class SellStockAddDescriptionFragment : BaseFragment() {
    //APIオブジェクト
    private lateinit var sendApi: SendApi

    //受信用bean
    private var detailReceiveBean: DetailReceiveBean? = null

    //送信用bean
    private var addInfoSendBean: AddinfoSendBean? = null

    private lateinit var addDescriptionReasonText: TextView
    private lateinit var fixLimitText: TextView
    private lateinit var fixLimitOverCaution: TextView
    private lateinit var addDescriptionImg1: ImageView
    private lateinit var addDescriptionImg2: ImageView
    private lateinit var addDescriptionImg3: ImageView
    private lateinit var addDescriptionImg4: ImageView
    private lateinit var addDescriptionText: TextView
    private lateinit var historyChk: FrameLayout
    private lateinit var addDescription: LinearLayout
    
    private lateinit var decision: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sell_stock_add_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before initView, but it only fires when a child screen
        // returns, so by then the lateinit views it touches are bound.
        onSendBackFragmentBundleListener = onSendBundle()

        // A missing or wrongly typed argument ends the screen before sendApi and the views are
        // initialised.
        if (argumentsSerializable == null || argumentsSerializable !is DetailReceiveBean) {
            
            this.stopThisFragment()
        } else {
            sendApi = SendApi(context)

            // bundle取り出し
            detailReceiveBean = argumentsSerializable as DetailReceiveBean

            // Gives the edit screen and decisionProcess a non-null bean even before the user has
            // edited anything.
            addInfoSendBean = AddinfoSendBean(context)
    
            initView()
        }
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("商品情報の追記申請")
    }

    /**
     * 子画面で選択した値を受け取るイベント
     */
    private fun onSendBundle(): OnSendBackFragmentBundleListener {
        // The returned bean replaces addInfoSendBean whole, so whatever the edit screen drops is
        // dropped here too.
        return OnSendBackFragmentBundleListener { bundle ->
            addInfoSendBean = CommonUtils.getSerializable(bundle, "add_info", AddinfoSendBean::class.java)

            if (addInfoSendBean != null) {
                // Each slot either loads its URI or is cleared with a null drawable, so a photo
                // removed in the edit screen also disappears from the preview.
                if (addInfoSendBean!!.add_img1 != null) CommonUtils.showPicture(this, addInfoSendBean!!.add_img1.toUri(), addDescriptionImg1, false) else addDescriptionImg1.setImageDrawable(null)
                if (addInfoSendBean!!.add_img2 != null) CommonUtils.showPicture(this, addInfoSendBean!!.add_img2.toUri(), addDescriptionImg2, false) else addDescriptionImg2.setImageDrawable(null)
                if (addInfoSendBean!!.add_img3 != null) CommonUtils.showPicture(this, addInfoSendBean!!.add_img3.toUri(), addDescriptionImg3, false) else addDescriptionImg3.setImageDrawable(null)
                if (addInfoSendBean!!.add_img4 != null) CommonUtils.showPicture(this, addInfoSendBean!!.add_img4.toUri(), addDescriptionImg4, false) else addDescriptionImg4.setImageDrawable(null)

                addDescriptionText.text = addInfoSendBean!!.add_description

                // 追加説明文と写真のいずれかがあればボタンを使用可能にする
                if (addInfoSendBean!!.add_img1 != null ||
                    addInfoSendBean!!.add_img2 != null ||
                    addInfoSendBean!!.add_img3 != null ||
                    addInfoSendBean!!.add_img4 != null ||
                    !TextUtils.isEmpty(addDescriptionText.text)
                ) {
                    // Reads the TextView after it was filled on the line above. For example, only
                    // add_img3 set with an empty description still enables the button with the c12
                    // background; all four images null and empty text gives c7 and disables it.
                    decision.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
                    decision.isEnabled = true
                } else {
                    decision.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
                    decision.isEnabled = false
                }
            } else {
                // 追加説明文と写真のすべてをクリアされた場合にグレーボタンへ変更する
                decision.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
            }
        }
    }

    private fun initView() {

        // 詳細リストを取り出す
        val tpl = detailReceiveBean!!.tpl_array[0]

        // 否認理由の設定
        addDescriptionReasonText = findViewById(R.id.add_description_reason_text)
        addDescriptionReasonText.text = tpl.cs_unapproved_reason_txt

        fixLimitText = findViewById(R.id.fix_limit_text)
        fixLimitOverCaution = findViewById(R.id.fix_limit_over_caution)
        // Status "1" shows addinfo_tmp_date with the stop caution, and "2" shows
        // addinfo_limit_date with the invalid caution. Any other status leaves both texts as the
        // layout sets them.
        when(tpl.status_id){
            "1" -> {
                // 申請期限テキストの設定
                fixLimitText.text = tpl.addinfo_tmp_date

                // 期限切れ警告テキストの設定
                fixLimitOverCaution.text = CommonUtils.stringToHtml(getString(R.string.add_product_info_limit_stop_caution))
            }
            "2" -> {
                // 申請期限テキストの設定
                fixLimitText.text = tpl.addinfo_limit_date

                // 期限切れ警告テキストの設定
                fixLimitOverCaution.text = CommonUtils.stringToHtml(getString(R.string.add_product_info_limit_invalid_caution))
            }
        }

        // 申請履歴を見るタップ処理
        historyChk = findViewById(R.id.history_chk)
        historyChk.setOnClickListener{
            // The history screen receives the same DetailReceiveBean this screen was opened with.
            startFragment(this, SellStockAddDescriptionHistoryFragment(), detailReceiveBean)
        }

        // 追加説明文
        addDescription = findViewById(R.id.add_description)
        addDescriptionImg1 = findViewById(R.id.add_description_img1)
        addDescriptionImg2 = findViewById(R.id.add_description_img2)
        addDescriptionImg3 = findViewById(R.id.add_description_img3)
        addDescriptionImg4 = findViewById(R.id.add_description_img4)
        addDescriptionText = findViewById(R.id.add_description_text)

        addDescription.setOnClickListener{
            // Passes the current bean so editing resumes from what was already entered; the result
            // returns through onSendBundle.
            startFragment(this, SellStockAddDescriptionEditFragment(), addInfoSendBean)
        }

        decision = findViewById(R.id.decision)
        decision.setOnClickListener{
            decisionProcess()
        }
    }

    /**
     * 送信処理
     */
    private fun decisionProcess(){
        // With no bean, tapping does nothing; otherwise the request is built and sent only inside
        // the confirm callback.
        if (addInfoSendBean != null){
            DialogUtils.showCustomDialog(parentFragmentManager, "追記した修正情報を送信しますか？", {
                // A new bean is built so that addInfoSendBean keeps its URIs for the previews
                // while the request carries encoded image text.
                val sendBean = AddinfoSendBean(context)
                // tpl_id comes from the same first template that initView displays.
                sendBean.tpl_id = detailReceiveBean?.tpl_array?.get(0)?.tpl_id
                sendBean.add_img1 = generateImageApiText(addInfoSendBean?.add_img1)
                sendBean.add_img2 = generateImageApiText(addInfoSendBean?.add_img2)
                sendBean.add_img3 = generateImageApiText(addInfoSendBean?.add_img3)
                sendBean.add_img4 = generateImageApiText(addInfoSendBean?.add_img4)
                sendBean.add_description = addInfoSendBean?.add_description

                // プログレスダイアログを表示する
                DialogUtils.showProgressDialog(context)

                sendApi.tpltradesAddinfo(sendBean, object: OnResult{
                    override fun onSuccess(receiveBean: Any?) {
    
                        // UI work after success is posted with runOnUiThread; the screen closes
                        // only when the OK dialog's close button is tapped.
                        runOnUiThread {
                            // プログレスダイアログを消す
                            DialogUtils.hideProgressDialog()
                            
                            DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.INFO, "送信しました", "閉じる", {
                                stopThisFragment()
                            })
                        }
                        
                    }
    
                    // The failure object is handed as-is to showErrorDialog, and the screen stays
                    // open so the user can retry.
                    override fun onFailed(obj: Any?) {
                        // プログレスダイアログを消す
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, obj);
                    }
                })
            }, null)
        }
    }

    /**
     * 画像の文字列生成
     */
    private fun generateImageApiText(urlStr: String?): String?{
        // Loads the bitmap from the URI, Base64-encodes it and prefixes a JPEG header; a null URI
        // yields null, so an empty slot is sent as null.
        return if (urlStr != null) CommonUtils.addJpegHeader(CommonUtils.bitmapToBase64Encode(CommonUtils.getPictureBitmapFile(context, urlStr.toUri()))) else null
    }
}
