/*
 * Adapts the shared delivery-address form into a ship-from registration screen. The boolean and
 * text hooks at the end tell the base form which parts to show and what the button says, and
 * `init` restyles the header and fills both caution texts from HTML string resources.
 * `restoreDeliveryDataFromProfileApi` fetches the saved ship-from list, copies its first entry
 * into `deliveryArray` and restores the form; when there is no usable entry, it defers to the base
 * version. `apiProcess` submits through `shipfromProfilesApiProcess`, closing the screen on
 * success and showing an error dialog on failure. The class is open, so subclasses may override
 * these hooks again.
 */
package jp.normelio.fragments.settings

import android.text.SpannableString
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import jp.normelio.R
import jp.normelio.common.bean.receive.profiles.Delivery_array
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseDeliveryAddressRegisterFragment
import jp.normelio.listener.OnResult

/**
 * 設定・発送元登録画面
 */
open class SettingsShipfromFragment : BaseDeliveryAddressRegisterFragment() {

    /** 1行目の注意文章 */
    private var topCautionText: TextView? = null

    /** 2行目の注意文章 */
    private var bottomCautionText: TextView? = null

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("発送元")
    }

    override fun init() {
        super.init()
        titelText.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        topCautionText = findViewById(R.id.top_message)
        // `FROM_HTML_MODE_LEGACY` turns markup in the resource string into styled spans, and
        // wrapping the result in `SpannableString` keeps those spans when it is set as text.
        val postMessage = SpannableString(HtmlCompat.fromHtml(getString(R.string.shipfrom_registration_top_message), HtmlCompat.FROM_HTML_MODE_LEGACY))
        topCautionText?.text = postMessage
        topCautionText?.gravity = Gravity.START
        topCautionText?.setTextColor(ContextCompat.getColor(context, R.color.C1))

        bottomCautionText = findViewById(R.id.delivery_caution)
        val shipfromRegistrantMessage = SpannableString(HtmlCompat.fromHtml(getString(R.string.about_editing_delivery_destination_caution2), HtmlCompat.FROM_HTML_MODE_LEGACY))
        bottomCautionText?.text = shipfromRegistrantMessage
    }

    override fun apiProcess() {
        //発送元登録APIを呼び出し、成功してたらstopThisFragment()失敗してたらダイアログ
        DialogUtils.showProgressDialog(context)
        shipfromProfilesApiProcess(object : OnResult {
            override fun onSuccess(obj: Any?) {
                DialogUtils.hideProgressDialog()
                runOnUiThread {
                    // Closing the screen is posted to the UI thread because fragment transactions
                    // must run there, whichever thread delivers the callback.
                    stopThisFragment()
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                // The failure object is passed to the error dialog unchanged.
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    override fun restoreDeliveryDataFromProfileApi() {
        //発送元取得APIを読んで、データが有れば画面にセットする。データが無かったら空の画面にする
        DialogUtils.showProgressDialog(context)
        sendApi.profilesShipfromAddressList(object : OnResult {
            override fun onSuccess(obj: Any?) {
                // A successful response that is not a `ShipfromAddressListReceiveBean` is routed
                // to `onFailed`, which hides the progress dialog and shows an error.
                if (obj is ShipfromAddressListReceiveBean) {
                    val shipfromData = obj.shipfrom_array
                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        // 配列の1番目しか使わないしnullチェックもしないとだめだよ
                        if (!shipfromData.isEmpty() && shipfromData[0] != null) {
                            // The `!!` cannot throw here, because the condition above has already
                            // checked that index 0 is non-null.
                            val shipfrom = shipfromData[0]!!
                            // Ship-from fields map in order to phone 1–3, first and last name,
                            // postal code, prefecture, city, street and building; the first four
                            // constructor arguments are passed as null.
                            deliveryArray =
                                Delivery_array(
                                    null,
                                    null,
                                    null,
                                    null,
                                    shipfrom.tel1_txt,
                                    shipfrom.tel2_txt,
                                    shipfrom.tel3_txt,
                                    shipfrom.first_txt,
                                    shipfrom.last_txt,
                                    shipfrom.addr_zip_txt,
                                    shipfrom.addr_prefectures_txt,
                                    shipfrom.addr_city_txt,
                                    shipfrom.addr_street_txt,
                                    shipfrom.addr_building_txt
                                )
                            // `restoreDeliveryData` fills the form from `deliveryArray`, so it
                            // must follow the assignment above; `activateNextBtn` then runs on the
                            // restored data.
                            restoreDeliveryData()
                            activateNextBtn()
                            // 少し遅らせて先頭までスクロールする
                            mHandler.postDelayed(
                                {
                                    scrollView.scrollTo(0, 0)
                                }, 100
                            )
                        } else {
                            // The progress dialog has already been hidden above, and the base
                            // implementation handles the empty list or null first entry.
                            super@SettingsShipfromFragment.restoreDeliveryDataFromProfileApi()
                        }
                    }
                } else {
                    onFailed(obj)
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    /**
     * The hooks below fix the button label to "決定", show both caution texts, hide the registration
     * checkbox and status indicator, and enable auto-setting from profile data.
     */
    override fun decideButtonText(): String {
        return "決定"
    }

    override fun showDeliveryCaution(): Boolean {
        return true
    }

    override fun isAutoSetFromProfileData(): Boolean {
        return true
    }

    override fun showDeliveryInfoRegistCheckbox(): Boolean {
        return false
    }

    override fun showDeliveryTopCaution(): Boolean {
        return true
    }

    override fun showDeliveryStatusIndicator(): Boolean {
        return false
    }
}
