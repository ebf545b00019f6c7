package jp.normelio.fragments.base

import android.net.Uri
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.mytrades.Addinfo_array
import jp.normelio.common.bean.receive.mytrades.Anonymous_array
import jp.normelio.common.bean.receive.mytrades.Coupon_array
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean
import jp.normelio.common.bean.receive.mytrades.Payment_array
import jp.normelio.common.bean.receive.mytrades.Trade_array
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.mytrades.RegistSendBean

/**
 * Base memo fragment, holding the view, data and API properties that its
 * subclasses use.
 */
abstract class BaseNormelioMemoFragment : BaseFragment() {

    /**
     * Reading any lateinit property here before a subclass assigns it throws
     * UninitializedPropertyAccessException. The full name avoids a clash with the imported
     * mytrades DetailReceiveBean, which detailReceiveBean holds.
     */
    protected lateinit var tplTradesDetailReceiveBean: jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
    protected lateinit var sendApi: SendApi
    protected lateinit var registSendBean: RegistSendBean

    /**
     * Other classes can read this list, but only this class and its subclasses can replace it.
     */
    lateinit var tplArray: List<Tpl_array>
        protected set

    protected lateinit var tradeArrayList: List<Trade_array>
    /**
     * Qualified for the same reason: this is the tpltrades Addinfo_array, not the imported
     * mytrades one held in myTradeAddinfoArray.
     */
    protected lateinit var tplTradeAddinfoArray: List<jp.normelio.common.bean.receive.tpltrades.Addinfo_array>
    protected lateinit var anonymousArrayList: List<Anonymous_array>
    protected lateinit var paymentArray: List<Payment_array>
    protected lateinit var myTradeAddinfoArray: List<Addinfo_array>
    protected lateinit var couponArray: List<Coupon_array>

    protected lateinit var addImg: ImageView
    protected lateinit var circleImg: ImageView
    protected lateinit var iconArrowDownGray: ImageView

    protected lateinit var stockNum: TextView
    protected lateinit var addTagBtnText: TextView
    protected lateinit var feeLink: TextView
    protected lateinit var cancelPolicyLink: TextView

    protected lateinit var linkLayout: LinearLayout
    protected lateinit var actionAreaLayout: LinearLayout
    protected lateinit var orderNumLayout: LinearLayout
    protected lateinit var addTagBtn: LinearLayout

    protected lateinit var selectOrderNumLayout: RelativeLayout
    protected lateinit var productPageDelete: RelativeLayout
    protected lateinit var bottomAgreeLayout: RelativeLayout

    protected lateinit var selectOrderNum: Spinner
    protected lateinit var agreeBtn: Button
    protected lateinit var shareBtn: Button
    protected lateinit var tplTradeBuyAgreeButton: Button
    protected lateinit var helpPage: Button

    protected lateinit var helpPageLayout: LinearLayout
    protected lateinit var agreeLayout: LinearLayout
    protected lateinit var shareLayout: LinearLayout

    protected lateinit var agreeBtnLayout: FrameLayout
    protected lateinit var detailReceiveBean: DetailReceiveBean

    /**
     * Elements are nullable, so a slot can hold no Uri. The length is fixed once the array is
     * created.
     */
    protected lateinit var imgPathArray: Array<Uri?>
    protected lateinit var imgThumPathArray: Array<Uri?>
}
