/*
 * Shows the friend-invitation screen. onViewCreated first marks the GET_COUPON to-do as done, then
 * calls init, which binds every view and branches on whether login setup is complete. If it is,
 * the code area is shown and the code is requested from the server; the success callback fills in
 * the code and wires up the copy and share buttons. If it is not, the code, share and attention
 * views are hidden, and a button leading to CouponMailPasswdRegistrantFragment is shown instead.
 * init also adds one menu row that opens a web page, styles fixed character ranges of the step
 * texts, and sets up the collapsible invitation-flow section.
 */
package jp.normelio.fragments.coupon

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.profiles.InvitationCodeReceiveBean
import jp.normelio.common.bean.send.SendBean
import jp.normelio.common.database.LocalToDoRead
import jp.normelio.common.database.LocalTodoType
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.ViewUtils
import jp.normelio.common.view.ExpandableLayout
import jp.normelio.common.view.SingleTextItem
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.listener.OnExpandListener
import jp.normelio.listener.OnResult

class CouponInvitationFriendFragment: BaseFragment() {

    /**
     * These lateinit view fields are assigned only in init, so reading any of them before init has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var invitationImage: ImageView
    lateinit var subheading: TextView
    lateinit var invitationBody: ConstraintLayout
    lateinit var coupoMenuLayout: LinearLayout
    lateinit var showCode: ConstraintLayout
    lateinit var codeFrame: FrameLayout
    lateinit var codeText: TextView
    lateinit var copyCodeBtn: Button
    lateinit var attentionText: TextView
    lateinit var shareFrame: FrameLayout
    lateinit var shareBtn: Button
    lateinit var shareText: TextView
    lateinit var getCodeFrame: FrameLayout
    lateinit var getCodeBtn: Button
    lateinit var getCodeText: TextView
    lateinit var noLoginAttentionText: TextView
    lateinit var invitationFlow: ConstraintLayout
    lateinit var invitationItem: FrameLayout
    lateinit var iconBtn: ImageView
    lateinit var invitationFlowMain: LinearLayout
    lateinit var invitationFlowExpand: ExpandableLayout
    lateinit var step1Text: TextView
    lateinit var step1Notice: TextView
    lateinit var step2Text: TextView
    lateinit var step2Notice: TextView
    lateinit var step3Text: TextView

    /**
     * Picks which StaticObject page URL transitionWebProcess opens.
     */
    private enum class ClickTarget {
        INVITATION,
        CAUTION,
        ;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coupon_invitation_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, before init, whether or not login setup is complete.
        LocalToDoRead().setActionDoneFlag(LocalTodoType.GET_COUPON, true)
        init()
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("友達招待")
    }

    /**
     * Called from onViewCreated, so the lookups run against the layout inflated in onCreateView,
     * and every field is assigned before the branches below read it.
     */
    fun init() {
        invitationImage = findViewById(R.id.invitation_image)
        subheading = findViewById(R.id.subheading)
        invitationBody = findViewById(R.id.invitation_body)
        coupoMenuLayout = findViewById(R.id.coupon_menu_layout)
        showCode = findViewById(R.id.show_code)
        codeFrame = findViewById(R.id.code_frame)
        codeText = findViewById(R.id.code_text)
        copyCodeBtn = findViewById(R.id.copy_code_btn)
        attentionText = findViewById(R.id.attention_text)
        shareFrame = findViewById(R.id.share_frame)
        shareBtn = findViewById(R.id.share_btn)
        shareText = findViewById(R.id.share_text)
        getCodeFrame = findViewById(R.id.get_code_frame)
        getCodeBtn = findViewById(R.id.get_code_btn)
        getCodeText = findViewById(R.id.get_code_text)
        noLoginAttentionText = findViewById(R.id.no_login_attention_text)
        invitationFlow = findViewById(R.id.invitation_flow)
        invitationItem = findViewById(R.id.invitation_item)
        iconBtn = findViewById(R.id.icon_btn)
        invitationFlowMain = findViewById(R.id.invitation_flow_main)
        invitationFlowExpand = findViewById(R.id.invitation_flow_expand)
        step1Text = findViewById(R.id.step1_text)
        step1Notice = findViewById(R.id.step1_notice)
        step2Text = findViewById(R.id.step2_text)
        step2Notice = findViewById(R.id.step2_notice)
        step3Text = findViewById(R.id.step3_text)

        // The two branches only toggle visibility and leave other views as the layout declares
        // them: shareFrame and attentionText are set to GONE only in the else branch, and
        // getCodeFrame and noLoginAttentionText are set to VISIBLE only there.
        if (StaticObject.isCompleteLoginSetting()) {
            showCode.visibility = View.VISIBLE
            // The request is asynchronous, so codeText keeps its layout text, and the copy and
            // share buttons have no listeners, until a successful response arrives.
            getInvitationCode()
        } else {
            showCode.visibility = View.GONE
            shareFrame.visibility = View.GONE
            attentionText.visibility = View.GONE
            getCodeFrame.visibility = View.VISIBLE
            noLoginAttentionText.visibility = View.VISIBLE
        }

        // Clearing the container first means this layout holds exactly one menu row after each
        // init call.
        coupoMenuLayout.removeAllViews()
        coupoMenuLayout.addView(menuItemGenerate("友達招待について", webItemClick(ClickTarget.INVITATION)))

        getCodeBtn.setOnClickListener {
            val fragment = CouponMailPasswdRegistrantFragment()
            startFragment(this, fragment)
        }

        // Emphasize the key phrases of the invitation steps
        val span1 = SpannableString(step1Text.text)
        // Offsets are fixed character positions in the layout string, with an exclusive end: 0 to
        // 9 styles the first nine characters. If the string is shorter than the end offset,
        // setSpan throws, so any change to the text must be matched here.
        span1.setSpan(StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span1.setSpan(UnderlineSpan(), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        step1Text.text = span1

        val span2 = SpannableString(step2Text.text)
        // Bold covers characters 24 to 38, and the underline covers only the last six of them, 33
        // to 38.
        span2.setSpan(StyleSpan(Typeface.BOLD), 24, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span2.setSpan(UnderlineSpan(), 33, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        step2Text.text = span2

        val span3 = SpannableString(step2Notice.text)
        span3.setSpan(UnderlineSpan(), 6, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        step2Notice.text = span3

        // The section starts collapsed, and this call is made before the expand listener is
        // attached.
        invitationFlowExpand.collapse(false)
        invitationFlowExpand.setOnExpandListener(object : OnExpandListener {
            override fun onExpandStart(layout: ExpandableLayout) {
                // Expanding fades the main flow content in and switches the icon to minus;
                // collapsing below does the reverse and restores the plus icon.
                ViewUtils.fadeInViews(*arrayOf<View>(invitationFlowMain))
                iconBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.minus_icon))
            }

            override fun onCollapseStart(layout: ExpandableLayout) {
                ViewUtils.fadeOutViews(*arrayOf<View>(invitationFlowMain))
                iconBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plus_icon))
            }

            override fun onExpandFinish(expandableLayout: ExpandableLayout) {
            }

            override fun onCollapseFinish(expandableLayout: ExpandableLayout) {
            }

        })

        // Tapping the header alternates between the expand and collapse paths of the listener
        // above.
        invitationItem.setOnClickListener { invitationFlowExpand.toggle() }
    }

    /**
     * Builds one tappable text row with a right arrow, inflated through this fragment's
     * layoutInflater.
     */
    private fun menuItemGenerate(title: String, clickListener: View.OnClickListener) : FrameLayout {
        return SingleTextItem.Builder(layoutInflater, title)
            .setOnClickListener(clickListener)
            .setRightArrow()
            .build()
    }

    /**
     * Asks the server to publish an invitation code. The result is used only when it is an
     * InvitationCodeReceiveBean; any other object is ignored.
     */
    private fun getInvitationCode() {
        val sendApi = SendApi(context)
        val sendBean = SendBean(context)
        sendApi.profilesInvitationPublish(sendBean, object : OnResult {
            override fun onSuccess(obj: Any?) {
                if(obj is InvitationCodeReceiveBean) {
                    // The view updates are posted through runOnUiThread, and the listeners capture
                    // obj, so copy and share use the code and texts from this response.
                    runOnUiThread {
                        codeText.text = obj.invitation_code
                        copyCodeBtn.setOnClickListener {
                            // The toast is shown before the copy is made.
                            DialogUtils.showToast(requireActivity(), "クリップボードに\nコピーしました")
                            CommonUtils.copyToClipboard(context, obj.invitation_code)
                        }
                        shareBtn.setOnClickListener {
                            CommonUtils.shareText(activity, "アプリを選択", obj.share_txt, obj.share_title)
                        }
                    }
                }
            }

            // Any failure result is passed straight to the error dialog.
            override fun onFailed(obj: Any?) {
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    /**
     * The when covers every ClickTarget, so each target maps to exactly one StaticObject page
     * before it is handed to transitionWeb with false.
     */
    private fun transitionWebProcess(clickTarget: ClickTarget) {
        val url = when (clickTarget) {
            ClickTarget.INVITATION -> { StaticObject.getInvitationPage() }
            ClickTarget.CAUTION -> { StaticObject.getInvitationCautionPage() }
        }

        url.let { CommonUtils.transitionWeb(this, it, false) }
    }

    /**
     * Wraps the target in a listener, so the page lookup and navigation happen at click time, not
     * when the row is built.
     */
    private fun webItemClick(clickTarget: ClickTarget): View.OnClickListener {
        return View.OnClickListener {
            transitionWebProcess(clickTarget)
        }
    }
}
