/*
 * Static helpers that run view animations, plus a few form utilities. The resource-based animation
 * methods share one flow: load the animation once with the first view's context, optionally
 * override its duration or start offset, then hand that single Animation instance to every view,
 * so all views run in step. The show and hide variants set visibility before starting, so the
 * final state is already in place when the animation ends. The bound and zoom helpers build
 * ScaleAnimations in code and pass them in order to ContinuousAnimation. The rest resolve a theme
 * attribute, split a phone number across three TextViews, and turn three spinner selections into
 * milliseconds through CommonUtils.
 */
package jp.normelio.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Spinner;
import android.widget.TextView;

import jp.normelio.R;

/**
 * Viewの共通操作ユーティリティ
 */
public class ViewUtils {

    /**
     * 画面をフェードインする。
     *
     * @param views
     *            フェードイン対象のビュー列
     */
    public static void fadeInViews(View... views) {
        // Passes 0, which the next overload treats as "keep the duration from fade_in.xml".
        fadeInViews(0L, views);
    }

    /**
     * 画面をフェードインする。
     *
     * @param duration
     *            アニメーションの持続時間 0以下の場合はAnimationのデフォルトDuration
     * @param views
     *            フェードイン対象のビュー列
     */
    public static void fadeInViews(long duration, View... views) {
        // A start offset of 0 falls through the "> 0" check, so the offset from the resource is
        // kept.
        fadeInViews(duration, 0L, views);
    }

    /**
     * 画面をフェードインする。
     *
     * @param views
     *            フェードイン対象のビュー列
     * @param duration
     *            アニメーションの持続時間 0以下の場合はAnimationのデフォルトDuration
     * @param startOffset
     *            アニメーション開始までのオフセット（ミリ秒単位）。
     *            0以下の場合はAnimationのデフォルトstartOffset
     */
    public static void fadeInViews(long duration, long startOffset, View... views) {
        // A null or empty array does nothing. Every element must be non-null, since views[0]
        // supplies the context and each view is dereferenced in the loop.
        if (views != null && views.length > 0) {
            // Loaded once and shared, so every view runs the same Animation object with the same
            // timing.
            Animation fadeInAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.fade_in);
            // Only positive values override, so 0 or a negative duration keeps the resource value.
            if (duration > 0) fadeInAnime.setDuration(duration);
            if (startOffset > 0) fadeInAnime.setStartOffset(startOffset);
            for (View view : views) {
                // Made VISIBLE before the animation starts, so a view that was hidden or gone
                // appears for the fade.
                view.setVisibility(View.VISIBLE);
                view.startAnimation(fadeInAnime);
            }
        }
    }

    /**
     * 画面をフェードアウトする。
     *
     * フェードアウト処理の後、画面の状態はinvisibleになるためレイアウトには残り続ける。
     * フェードアウト処理時間（Animationのduration）：fade_out.xmlの設定値を使用する。
     *
     * @param views
     *            フェードアウト対象のビュー
     */
    public static void fadeOutViews(View... views) {
        // Passes -1 rather than 0, because the next overload treats any value from 0 up as an
        // explicit duration.
        fadeOutViews(-1L, views);
    }

    /**
     * 画面をフェードアウトする。
     *
     * フェードアウト処理の後、画面の状態はinvisibleになるためレイアウトには残り続ける。
     *
     * @param views
     *            フェードアウト対象のビュー
     * @param duration
     *            アニメーションの持続時間（ミリ秒単位） 値が負数の場合はAnimationのデフォルトDurationになる。
     */
    public static void fadeOutViews(long duration, View... views) {
        if (views != null && views.length >= 1) {
            Animation fadeOutAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.fade_out);
            // Unlike the fade-in and scale helpers, the threshold here is ">= 0", so a duration of
            // 0 sets a zero-length animation and only a negative value keeps the fade_out.xml
            // default.
            if (duration >= 0) fadeOutAnime.setDuration(duration);
            for (View view : views) {
                // INVISIBLE keeps the view's layout space, unlike the GONE used by scaleOutViews.
                // Setting it first means the view stays hidden once the animation ends.
                view.setVisibility(View.INVISIBLE);
                view.startAnimation(fadeOutAnime);
            }
        }
    }

    /**
     * 画面をScaleInする。
     * durationが0以下の場合はscale_in_center.xmlのデフォルトdurationを使用
     * 画面中心部から拡大しながらフェードインで表示する。
     *
     * @param duration
     *            アニメーションの持続時間（ミリ秒単位）
     * @param views
     *            scaleIn対象のビュー
     */
    public static void scaleInViews(long duration, View... views) {
        if (views != null && views.length > 0) {
            Animation scaleInAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_in_center);
            // Values of 0 or less keep the duration from scale_in_center.xml.
            if (duration > 0) scaleInAnime.setDuration(duration);
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(scaleInAnime);
            }
        }
    }

    /**
     * 画面をScaleInする。
     * scale_in_center.xmlのデフォルトdurationを使用
     * 画面中心部から拡大しながらフェードインで表示する。
     *
     * @param views
     *            scaleIn対象のビュー
     */
    public static void scaleInViews(View... views) {
        // Same as the overload above, but with no duration override at all.
        if (views != null && views.length > 0) {
            Animation scaleInAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_in_center);
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(scaleInAnime);
            }
        }
    }

    /**
     * 画面をScaleOutする。
     * durationが0以下の場合はscale_out_center.xmlのデフォルトdurationを使用
     * 画面中心部から縮小しながらフェードアウトする。
     *
     * また、アニメーション開始時に{@link View#setVisibility(int)}に引数{@link View#GONE}を渡して実行する。
     *
     * @param duration
     *            アニメーションの持続時間（ミリ秒単位）
     * @param views
     *            scaleOut対象のビュー
     */
    public static void scaleOutViews(long duration, View... views) {
        if (views != null && views.length > 0) {
            Animation scaleOutAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_out_center);
            if (duration > 0) scaleOutAnime.setDuration(duration);
            for (View view : views) {
                // GONE is set at the start, so the view gives up its layout space at once and the
                // views around it reflow as soon as the animation begins.
                view.setVisibility(View.GONE);
                view.startAnimation(scaleOutAnime);
            }
        }
    }

    /**
     * 画面をScaleOutする。
     * scale_out_center.xmlのデフォルトdurationを使用
     * 画面中心部から縮小しながらフェードアウトする。
     *
     * また、アニメーション開始時に{@link View#setVisibility(int)}に引数{@link View#GONE}を渡して実行する。
     *
     * @param views
     *            scaleOut対象のビュー
     */
    public static void scaleOutViews(View... views) {
        if (views != null && views.length > 0) {
            Animation scaleOutAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.scale_out_center);
            for (View view : views) {
                view.setVisibility(View.GONE);
                view.startAnimation(scaleOutAnime);
            }
        }
    }

    /**
     * 画面を0から180にRotateさせる。
     *
     * @param views
     *            天地を取り換える対象のビュー
     */
    public static void rotateViews0to180(View... views) {
        // Visibility is left untouched. Whether the 180-degree end pose stays after the animation
        // depends on rotate_0to180.xml.
        if (views != null && views.length > 0) {
            Animation rotateAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.rotate_0to180);
            for (View view : views) {
                view.startAnimation(rotateAnime);
            }
        }
    }

    /**
     * 画面を180から0にRotateさせる。
     *
     * @param views
     *            天地を取り換える対象のビュー
     */
    public static void rotateViews180to0(View... views) {
        // Mirrors rotateViews0to180 with rotate_180to0; visibility is again left unchanged.
        if (views != null && views.length > 0) {
            Animation rotateAnime = AnimationUtils.loadAnimation(views[0].getContext(), R.anim.rotate_180to0);
            for (View view : views) {
                view.startAnimation(rotateAnime);
            }
        }
    }

    /**
     * 引数で与えられた{@link View}に指定のアニメーションを適用する。
     *
     * @param animResId
     *            {@link Animation}のリソースID
     * @param duration
     *            アニメーションの持続時間（ミリ秒単位） 0以下の場合はAnimationのデフォルトDuration
     * @param views
     *            アニメーション対象のビュー
     */
    public static void startAnimation(int animResId, long duration, View... views) {
        // A generic form of the helpers above: any animation resource, a duration override only
        // when positive, and no change to visibility.
        if (views != null && views.length > 0) {
            Animation anim = AnimationUtils.loadAnimation(views[0].getContext(), animResId);
            if (duration > 0) anim.setDuration(duration);
            for (View view : views) {
                view.startAnimation(anim);
            }
        }
    }

    /**
     * 引数で与えられたViewのバウンドアニメーションを再生する。
     */
    public static void startBoundAnimation(View view, ContinuousAnimation.ContinuousAnimationListener listener) {
        // A null view returns at once, and the listener is never called.
        if (view == null) return;
        // 縮小アニメ
        ScaleAnimation scaleIn = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Shrinks from full size to 0 around the view's own center (pivot 0.5 of its width and
        // height) in 100 ms.
        scaleIn.setDuration(100);
        scaleIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // 拡大アニメ
        ScaleAnimation scaleOut = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Grows back from 0 to full size in 200 ms. The OvershootInterpolator briefly passes 1.0
        // before settling, which gives the bounce.
        scaleOut.setDuration(200);
        scaleOut.setInterpolator(new OvershootInterpolator());

        // アニメーションを実行
        ContinuousAnimation animation = new ContinuousAnimation(view, scaleIn, scaleOut);
        // The shrink and grow animations are passed in that order, and the listener is attached
        // before startAnimations.
        animation.setAnimationListener(listener);
        animation.startAnimations();
    }

    /**
     * 引数で与えられたViewをズームさせる。
     */
    public static void startZoomAnimation(View view, ContinuousAnimation.ContinuousAnimationListener listener) {
        // A null view returns without notifying the listener. Otherwise the view is set to GONE
        // before the zoom starts, so what it shows afterwards is left to ContinuousAnimation and
        // the listener.
        if (view == null) return;

        // GONEにする
        view.setVisibility(View.GONE);

        // アニメーションを作成
        ScaleAnimation zoomOutScale = new ScaleAnimation(0.f, 1.f, 0.f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 0 to full size about the center in 300 ms, with overshoot.
        zoomOutScale.setDuration(300);
        zoomOutScale.setInterpolator(new OvershootInterpolator());

        // アニメーションを実行
        ContinuousAnimation animation = new ContinuousAnimation(view, zoomOutScale);
        animation.setAnimationListener(listener);
        animation.startAnimations();
    }

    /**
     * Viewに移動アニメーションTranslateAnimationを開始する
     */
    public static void startTranslateAnimation(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long durationMs) {
        if (view == null) return;
        // The deltas are offsets in pixels from the view's current position. fillAfter is not set,
        // so the view returns to where it was when the animation ends.
        Animation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // durationMs is used as given, with no fallback to a default as in the resource-based
        // helpers.
        translateAnimation.setDuration(durationMs);
        view.startAnimation(translateAnimation);
    }

    /**
     * ViewにセットするためのタッチフィードバックのリソースID取得
     */
    // 背景選択用のリソースID
    public static int getTouchFeedbackResourceId(Context context) {
        TypedValue foregroundTypedValue = new TypedValue();
        // Resolves selectableItemBackground from the current theme. With resolveRefs set to true,
        // the attribute reference is followed down to its final resource, whose id is returned. If
        // the theme lacks the attribute, resourceId stays 0.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, foregroundTypedValue, true);
        return foregroundTypedValue.resourceId;
    }

    /**
     * 「-」なしの電話番号を各コントロールに3分割表示する。<br>
     *
     * @param telNumText
     *            「-」なしの電話番号
     * @param firstText
     *            1つ目の表示項目
     * @param secondText
     *            2つ目の表示項目
     * @param thirdText
     *            3つ目の表示項目
     */
    public static void telNumInputTo3Views(String telNumText, TextView firstText, TextView secondText, TextView thirdText) {

        // 「-」なしの電話番号を以下の構成で分割する。
        // XXX    --- 0番目から2番目までの3文字
        // XXXX   --- 3番目から6番目までの4文字
        // XXXXXX --- 7番目以降末尾までの文字列
        firstText.setText(TextUtils.substring(telNumText, 0, 3));
        // For the input "12345678901" this gives "123", "4567" and "8901". The text needs at least
        // 7 characters, because a shorter string makes substring throw.
        secondText.setText(TextUtils.substring(telNumText, 3, 7));
        // Everything from index 7 to the end goes to the third field, so digits beyond 11 all land
        // here.
        thirdText.setText(TextUtils.substring(telNumText, 7, telNumText.length()));
    }

    /**
     * 誕生日のSpinnerからLong型のミリ秒表記の誕生日を取得する。<br>
     * 
     * @param yearSp
     *            年Spinner
     * @param monthSp
     *            月Spinner
     * @param daySp
     *            日Spinner
     * @return 誕生日 未設定または不正な日付の場合は0
     */
    public static long spinnerBirthToMilliSec(Spinner yearSp, Spinner monthSp, Spinner daySp) {

        // 選択中の誕生日を取得
        String inputBirthYear = yearSp.getSelectedItem().toString();
        // getSelectedItem must not return null for any of the three spinners, since toString is
        // called on each result.
        String inputBirthMonth = monthSp.getSelectedItem().toString();
        String inputBirthDay = daySp.getSelectedItem().toString();
        // Stays 0 when any part is empty or when the date does not exist, so 0 is the "not set"
        // value for callers.
        long birthFromMilli = 0;
        // 生年月日が設定されていれば、ミリ秒に変換
        if (!TextUtils.isEmpty(inputBirthYear) && !TextUtils.isEmpty(inputBirthMonth) && !TextUtils.isEmpty(inputBirthDay)) {
            // 存在する日付かをisRightTimeでチェック
            if (CommonUtils.isRightTime(inputBirthYear, inputBirthMonth, inputBirthDay)) {
                // Reached only after isRightTime accepts the year, month and day strings, so an
                // impossible date such as February 30 (if rejected there) returns 0 instead.
                birthFromMilli = CommonUtils.yyyyMMddToMilliSec(inputBirthYear, inputBirthMonth, inputBirthDay);
            }
        }

        return birthFromMilli;
    }
}
