/*
 * A WebView screen for a questionnaire, with its title fixed and a close button on the left of the
 * toolbar; the device back press also discards the questionnaire. onViewCreated stores the
 * fragment arguments, which onActive and closeQuestionnaire read later, so both must run after the
 * view exists. Discarding sends the "reply_token" argument to the disable-survey API. On success
 * it clears the saved admission answer on the UI thread, stops this fragment and, when the host is
 * not UIActivityMain, starts UIActivityMain in a new task. On failure it hides the progress dialog
 * and shows an error.
 */
package jp.normelio.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import jp.normelio.R
import jp.normelio.activity.BaseActivity.ActionBarButton
import jp.normelio.activity.UIActivityMain
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.send.apps.DisableSurveySendBean
import jp.normelio.common.database.SaveAppData
import jp.normelio.common.utils.DialogUtils
import jp.normelio.listener.OnPageFinished
import jp.normelio.listener.OnResult

// アンケート画面
class AdmissionQuestionnaireWebViewFragment : WebViewFragment() {
    private lateinit var bundle: Bundle
    private lateinit var sendApi: SendApi

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bundle = Bundle()
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        bundle = requireArguments()
    }

    /**
     * 画面のアクティブ化
     */
    override fun onActive() {
        super.onActive()

        // onPageFinished sets this same close button again after each page load.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_close_black_24dp, backClick())

        if (bundle.getBoolean("isNoBottomTab")) {
            // Hiding the tabs waits 500 ms; a missing "isNoBottomTab" key reads as false, so the
            // tabs stay visible.
            mHandler.postDelayed({ hideTabLayout() }, 500)
        }
    }

    /**
     * 本体の戻るボタンを押下
     */
    override fun onBackPressed(): Boolean {
        closeQuestionnaire()
        // The discard runs asynchronously, and the screen closes only in the success callback.
        return false
    }

    /**
     * タイトルの設定
     */
    override fun setTitle(title: String?) {
        // The passed title is ignored, so the screen always shows the fixed questionnaire title.
        super.setTitle("アンケート")
    }

    /**
     * [WebViewClient.onPageFinished] 呼び出し時の処理
     */
    override fun onPageFinished(): OnPageFinished {
        // ヘッダー表示制御
        return OnPageFinished { _, _ ->
            setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_close_black_24dp, backClick())
        }
    }

    /**
     * ×ボタンを押下してアンケートを破棄
     */
    private fun closeQuestionnaire() {
        sendApi = SendApi(context)

        // A missing token gives null, which is passed on unchanged to the request bean.
        val replyToken = bundle.getString("reply_token")
        sendApi.appsDisableSurvey(
            DisableSurveySendBean(context, replyToken),
            object : OnResult {
                override fun onSuccess(any: Any?) {
                    runOnUiThread(Runnable {
                        SaveAppData.clearAnswerAdmissionQuestionnaire(context)
                        stopThisFragment()

                        if (!isContextUIActivityMain) {
                            val intent = Intent(requireActivity(), UIActivityMain::class.java)
                            // The current activity's extras are copied to the new main activity,
                            // and the flags clear the existing task before it starts.
                            intent.putExtras(requireActivity().intent)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                            requireActivity().startActivity(intent)
                        }
                    })
                }

                override fun onFailed(any: Any?) {
                    runOnUiThread(Runnable {
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, any)
                    })
                }
            })
    }
}
