/*
 * Shows or hides the characters of a string one by one, across a caller-supplied array of
 * TextViews, from a main-thread Handler. Callers set the text, the TextView array and the
 * AnimType, then call startCharByCharAnim. That call clears pending ticks, fills the views through
 * initMetaData and sends the first tick. Each tick changes the visibility of one more view,
 * stepping through the text in order. The first character goes to the view at index 7, and the
 * rest fill indices from 0 upward in reverse.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 1文字ずつ表示するTextView
 *
 */
public class CharByCharTextView extends AppCompatTextView {

    /**
     * 表示対象の文字列
     */
    String defautText = "文字列を１文字ずつ出力するテスト";

    /**
     * Handler処理識別番号
     */
    private final int TIMEOUT_MESSAGE = 1;

    /**
     * 1文字ずつ表示するTextView列（最大8桁、先頭文字は末尾のTextViewに表示）
     */
    private TextView[] priceTexts;
    /**
     * Holds the characters of defautText, captured by initMetaData at each start.
     */
    private char[] data;
    /**
     * The text length. It bounds both the ticks and the reverse index mapping.
     */
    private int arrNum;
    /**
     * The starting visibility applied by initMetaData. SET matches neither case, so it keeps
     * whatever value it held before.
     */
    private int visiblity;
    private final int INTERVAL = 4;
    /**
     * Counts the ticks since the last start; it is reset to 0 by initMetaData.
     */
    private int charIndex = 0;
    private AnimType animType;

    /**
     * Handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Overrides dispatchMessage, so handleMessage is never used. Each TIMEOUT_MESSAGE
        // moves the step forward by one character and, while characters remain, schedules the
        // next one 200 ms later.
        @Override
        public void dispatchMessage(Message message) {
            if (message.what == TIMEOUT_MESSAGE) {
                switch (animType) {
                    case SHOW:
                        if (charIndex < arrNum) {
                            // 先頭文字は末尾のTextViewに対応する
                            if (charIndex == 0) {
                                // For "1234", initMetaData put '1' in view 7 and '4', '3', '2' in
                                // views 0, 1, 2. So ticks 0 to 3 show views 7, 2, 1, 0 and reveal
                                // '1', '2', '3', '4' in order.
                                priceTexts[7].setVisibility(VISIBLE);
                            } else {
                                // arrNum - charIndex - 1 is the view that initMetaData filled with
                                // data[charIndex], so the characters appear in text order.
                                priceTexts[arrNum - charIndex - 1].setVisibility(VISIBLE);                            }
                        }
                        break;
                    case HIDE:
                        if (charIndex < arrNum) {
                            // 先頭文字は末尾のTextViewに対応する
                            if (charIndex == 0) {
                                priceTexts[7].setVisibility(INVISIBLE);
                            } else {
                                priceTexts[arrNum - charIndex - 1].setVisibility(INVISIBLE);
                            }
                        }
                        break;
                    case SET:
                        // SET makes every character's view visible on each tick, not just one.
                        for (int animCnt = 0; animCnt < arrNum; animCnt++) {
                            // 先頭文字は末尾のTextViewに対応する
                            if (animCnt == 0) {
                                priceTexts[7].setVisibility(VISIBLE);
                            } else {
                                priceTexts[arrNum - animCnt - 1].setVisibility(VISIBLE);
                            }
                        }
                        break;
                }
                charIndex++;
                if (charIndex < arrNum) {
                    handler.sendEmptyMessageDelayed(TIMEOUT_MESSAGE, 200);
                }
            } else {
                // Any message other than TIMEOUT_MESSAGE gets the normal Handler dispatch.
                super.dispatchMessage(message);
            }
        };
    };

    /**
     * コンストラクタ
     *
     * @param context
     *            {@link Context}
     */
    public CharByCharTextView(Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     */
    public CharByCharTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     * @param defStyleAttr
     *            style値
     */
    public CharByCharTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 文字列を1文字ずつアニメーションに移す。
     */
    public void startCharByCharAnim() {
        // Removes pending ticks so that a restart does not run alongside a sequence already in
        // progress.
        handler.removeMessages(TIMEOUT_MESSAGE);
        initMetaData();
        // The first tick is sent with no delay, so the first character changes at once.
        handler.sendEmptyMessage(TIMEOUT_MESSAGE);
    }

    /**
     * アニメーションさせたい文字を設定。
     */
    public void setTargetText(String targetText) {
        this.defautText = targetText;
    }

    /**
     * アニメーションさせるTextView設定。
     */
    public void setTextView(TextView[] textViews) {
        this.priceTexts = textViews;
    }

    /**
     * アニメーション種別を登録する。
     */
    public void setAnimType(AnimType animType) {
        this.animType = animType;
    }

    /**
     * 次のアニメーション用にデータを初期化する。
     */
    private void initMetaData() {
        charIndex = 0;
        data = defautText.toCharArray();
        arrNum = data.length;

        // animType must be set first, because switching on a null enum throws
        // NullPointerException.
        switch (animType) {
            case SHOW:
                visiblity = INVISIBLE;
                break;
            case HIDE:
                visiblity = VISIBLE;
                break;
        }

        // 最大桁でのループ
        for (int arrCnt = 0; arrCnt < 8; arrCnt++) {
            // 文字列の長さに該当する部分は文字をセット
            if (arrCnt < arrNum) {
                // 先頭文字は末尾のTextViewにセットする
                if (arrCnt == 0) {
                    // priceTexts must hold at least 8 views, since index 7 and indices up to 6 are
                    // always touched.
                    priceTexts[7].setText(String.valueOf(data[0]));
                    priceTexts[7].setVisibility(visiblity);
                } else {
                    // Slot arrCnt takes data[arrNum - arrCnt] into view arrCnt - 1. For "1234",
                    // arrCnt 1, 2, 3 put '4', '3', '2' into views 0, 1, 2.
                    priceTexts[arrCnt - 1].setText(String.valueOf(data[arrNum - arrCnt]));
                    priceTexts[arrCnt - 1].setVisibility(visiblity);
                }
                // 文字列の長さに該当しない部分は非表示
            } else {
                // Views beyond the text length are set to GONE. Only the first 8 positions are
                // visited, so a longer text is not laid out here.
                priceTexts[arrCnt == 0 ? 7 : arrCnt - 1].setVisibility(GONE);
            }
        }
    }

    /**
     * 表示パターン種別
     */
    public static enum AnimType {
        SHOW, HIDE, SET
    }
}
