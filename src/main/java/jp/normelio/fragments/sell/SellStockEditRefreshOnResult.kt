/*
 * Handles the result of the refresh call made from SellStockEditFragment before a decision. On
 * success it builds the confirmation text from the stored notification settings, or from a string
 * resource as a fallback, and turns its tags into spans with CommonUtils.tagTextChange. For a
 * listed item (open_type "1") it shows a three-part Yes/No dialog, but only on the first decide
 * tap. Any other item gets a two-button dialog. Confirming shows the progress dialog and calls
 * fragment.decideProcess(). Declining or a failure hides the progress dialog and resets
 * decideBtnClickCnt to 0.
 */
package jp.normelio.fragments.sell

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import jp.normelio.R
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult

internal class SellStockEditRefreshOnResult
    (private val fragment: SellStockEditFragment) : OnResult {

    // ========================================
    // コンストラクタ
    // ========================================
    // fragment -> 呼び出し元のフラグメント参照

    override fun onSuccess(obj: Any?) {
        // メッセージ
        var spannableStringAlertMessage = SpannableStringBuilder()

        // 通知設定から文言を取得できたかどうかのフラグ(true:取得済 false:未)
        var flag = false

        // 文言とステータス
        val notificationMapArray = StaticObject.getNotification_map_array()
        // A null or empty array skips the search and leaves flag false, so the default resource
        // text is used.
        if (notificationMapArray != null && notificationMapArray.isNotEmpty()) {
            for (notificationMap in notificationMapArray) {
                // The first entry labelled "trade_creation" with active "1" wins, and the break
                // ignores any later match. An inactive entry is passed over, just as if it were
                // absent.
                if (TextUtils.equals(notificationMap.label, "trade_creation")
                        && TextUtils.equals(notificationMap.contents.active, "1")) {
                    // タグをspanに変換
                    spannableStringAlertMessage = CommonUtils.tagTextChange(notificationMap.contents.text)
                    flag = true
                    break
                }
            }
        }

        // 通知設定から文言を取得できなかった場合
        if (!flag) {
            // 標準メッセージ
            spannableStringAlertMessage = CommonUtils.tagTextChange(fragment.getString(R.string.trade_creation_tag_message))
        }

        // 出品中ラベルなら
        if(TextUtils.equals(fragment.editingSendBean.open_type, "1")) {
            // ダイアログを閉じる
            DialogUtils.hideProgressDialog()

            // 決定ボタンのタップ回数が1回のときのみダイアログを表示
            if (fragment.decideBtnClickCnt == 1) {
                // With any other count, for example 2 after a second tap before a reset, the
                // progress dialog is hidden and nothing else is shown.
                DialogUtils.showCustom3LineNoDividerDialog(
                        fragment.parentFragmentManager,
                        BaseCustomAlertDialogFragment.IconType.QUESTION,
                        SpannableStringBuilder().append(spannableStringAlertMessage),
                        SpannableStringBuilder(fragment.getString(R.string.sell_on_caution_body)).apply {
                            // The caution body is drawn at 80% size across its whole length.
                            setSpan(RelativeSizeSpan(0.8f), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        },
                        SpannableStringBuilder(fragment.getString(R.string.product_edit_disable_items)).apply {
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            // The length is taken before any span is set, so both the 80% size
                            // span and the bold span cover the whole text.
                            val boldSpanLength = this.length
                            setSpan(RelativeSizeSpan(0.8f), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(boldSpan, 0, boldSpanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        },
                        "はい",
                        View.OnClickListener {
                            // "Yes" shows the progress dialog again and starts the fragment's
                            // decideProcess, leaving the counter unchanged.
                            DialogUtils.showProgressDialog(fragment.context)
                            fragment.decideProcess()
                        },
                        "いいえ",
                        View.OnClickListener {
                            DialogUtils.hideProgressDialog()

                            // 決定ボタンをタップする度に呼ばれるカウンタを初期化
                            fragment.decideBtnClickCnt = 0
                        })
            }

        // 未出品ラベルなら
        } else {
            // ダイアログを閉じる
            DialogUtils.hideProgressDialog()

            // Items that are not listed get this confirmation whatever the tap count is.
            DialogUtils.showCustomDialog(fragment.parentFragmentManager,
                    BaseCustomAlertDialogFragment.IconType.QUESTION,
                    spannableStringAlertMessage,
                    View.OnClickListener {
                        DialogUtils.showProgressDialog(fragment.context)
                        fragment.decideProcess()
                    },
                    View.OnClickListener {
                        DialogUtils.hideProgressDialog()

                        fragment.decideBtnClickCnt = 0
                    },
                    true)
        }
    }

    // A failure shows no error dialog here; it only hides the progress dialog and clears the
    // counter.
    override fun onFailed(obj: Any?) {
        DialogUtils.hideProgressDialog()

        // 決定ボタンをタップする度に呼ばれるカウンタを初期化
        fragment.decideBtnClickCnt = 0
    }
}
