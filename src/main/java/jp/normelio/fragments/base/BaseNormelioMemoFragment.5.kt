package jp.normelio.fragments.base

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import jp.normelio.R

// Holds the view and state properties of the memo screen and the view creation callbacks.
abstract class BaseNormelioMemoFragment : BaseFragment() {

    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, and nothing in this class assigns them.
     */
    protected lateinit var tradeId: String
    protected lateinit var statusId: String
    protected lateinit var snsMsg: String
    protected lateinit var shareUrl: String
    protected lateinit var shareTitle: String
    protected lateinit var deliveryPriceText: String
    protected lateinit var ticketCheckBox: CheckBox
    protected lateinit var stockTicketCheckBox: CheckBox
    protected lateinit var ticketRuleCation: FrameLayout
    protected lateinit var stockTicketRuleCation: FrameLayout
    protected lateinit var productUrl: TextView
    protected lateinit var linkText: TextView
    protected lateinit var ticketRuleLink: TextView
    protected lateinit var stockTicketRuleLink: TextView
    protected lateinit var ticketCheckLayout: LinearLayout
    protected lateinit var stockTicketCheckLayout: LinearLayout
    /**
     * Other classes can read this layout, but only this class and its subclasses can assign it.
     */
    lateinit var hideTradeContentLayout: RelativeLayout
        protected set
    protected lateinit var popupWindow: PopupWindow
    protected lateinit var notification: FrameLayout
    protected lateinit var urlCopyBtn: Button
    protected lateinit var imgThumPathArray: Array<Uri>
    protected lateinit var isServerPicArray: BooleanArray

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = R.layout.normelio_memo
        // Passing false leaves attaching to the fragment host. Passing true would attach the view
        // to container here and return container instead of the memo layout.
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the layout has been inflated, and before showTabLayout().
        init()
        showTabLayout()
    }
}
