/*
 * Shows the screen that follows member registration, with one button that saves a questionnaire
 * flag and relaunches UIActivityMain as a new task. The "invitation" argument is read in
 * onViewCreated before init runs, and it decides which of two registration layouts is visible.
 */
package jp.normelio.fragments.firstTime

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import jp.normelio.R
import jp.normelio.activity.UIActivityMain
import jp.normelio.common.api.SendApi
import jp.normelio.common.database.SaveAppData
import jp.normelio.fragments.base.BaseFragment

class FirstAdmissionQuestionnaireFragment : BaseFragment() {

    private lateinit var startQuestionBtn: Button
    private lateinit var sendApi: SendApi
    private lateinit var normalRegistration:LinearLayout
    private lateinit var couponRegistration:LinearLayout
    /**
     * Holds the "invitation" argument, or "" when there are no arguments; only the value "1"
     * changes the layout.
     */
    private var couponChk = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.first_admission_questionnaire, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val argument = arguments
        // If the bundle exists but has no "invitation" key, toString turns the null into the text
        // "null", and the normal layout stays visible.
        couponChk = if (argument != null && !argument.isEmpty) {
            arguments?.getString("invitation").toString()
        }else{""}


        // Must run after couponChk is assigned, because init reads it to choose the layout.
        init()
    }

    override fun onActive() {
        super.onActive()
        // タイトル
        setTitle("会員登録完了")
    }

    private fun init() {
        startQuestionBtn = findViewById<Button>(R.id.start_questionnaire_btn)
        normalRegistration = findViewById<LinearLayout>(R.id.normal_registration)
        couponRegistration = findViewById<LinearLayout>(R.id.coupon_registration)

        //ボタンを押すとUIActivityMainへ
        startQuestionBtn.setOnClickListener {
            // Stores the string "false" through SaveAppData before leaving the screen.
            SaveAppData.setAnswerAdmissionQuestionnaire(
                context,
                "false"
            )
            val intent = Intent(requireActivity(), UIActivityMain::class.java)
            // Copies the extras from the hosting activity's launch intent, so UIActivityMain
            // receives the same values.
            intent.putExtras(requireActivity().intent)
            // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back
            // cannot return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            requireActivity().startActivity(intent)

        }
        // Any other value, including "" or "null", keeps the visibility defined in the layout.
        if(couponChk == "1"){
            normalRegistration.visibility = View.GONE
            couponRegistration.visibility = View.VISIBLE
        }
    }

    /**
     * バックボタンを無効にする（明示的に遷移をさせない限り離れさせない）
     * @return false
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
