/*
 * Shared base for the app's screens. It wires up a custom toolbar, shows an error dialog when a
 * broadcast arrives, reports permission results through a callback, and pads the layout clear of
 * the system bars. onCreate registers the broadcast receiver and onDestroy unregisters it, so the
 * two always run as a pair. setContentView looks up the toolbar views and loads the title fade
 * animations for every subclass except MainActivity and PermissionErrorActivity. The toolbar
 * setters that use those views without null checks therefore need a layout with the toolbar ids,
 * and must run after setContentView. Only one permission callback is held at a time, and a single
 * result code is computed for it from all the grant results.
 */
package jp.normelio.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.normelio.R;
import jp.normelio.common.utils.ContinuousAnimation;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.PermissionUtils;

abstract public class BaseActivity extends AppCompatActivity {

    /**
     * Container of the message icon. setMessageIconVisibility and hideAllActionBarButton show or
     * hide it. It stays null when findViews is skipped.
     */
    protected FrameLayout tradeMessageBtnLayout;
    private TextView mTitleTextView;
    private ImageView mActionBarLeftBtn1;
    private ImageView mActionBarLeftBtn2;
    private ImageView mActionBarRightBtn1;
    private ImageView mActionBarRightBtn1Badge;
    private ImageView mActionBarRightBtn2;
    private ImageView mActionBarRightBtn3;
    private TextView mActionBarLeftText;
    private TextView mActionBarRightText;
    private ImageView actionBarLeftBtn2Badge;
    private TextView actionBarLeftBtn2Text;
    private ImageView homeTitleImg;
    private FrameLayout messageBadge;
    private TextView messageCountOnBadge;
    String TAG = "BaseActivity";
    /**
     * Callback from the latest requestPermissions call. A later call replaces it, so only the most
     * recent requester hears the result.
     */
    private PermissionUtils.RequestPermissionCallback permissionCallback;
    /**
     * Text the title view should show. It is kept in a field so that the fade-out listener in
     * setTitle reads the newest value when it fires.
     */
    private CharSequence mTitle;
    /**
     * Set by setTransition, and reset to DEFAULT by every setTitle call.
     */
    private TransitionState mTransition = TransitionState.DEFAULT;
    /**
     * Fade-out played first by setTitle. It is null until initActionBar runs.
     */
    private Animation mTitleAnimation1;
    /**
     * Fade-in played second by setTitle, after the text has been swapped.
     */
    private Animation mTitleAnimation2;
    /**
     * Stored and returned by its getter and setter. Changing it does not touch any badge view.
     */
    private boolean messageBadgeFlag;
    private View mActionBarLayout;
    private View mActionBarView;
    private View mSearchViewLayout;
    /**
     * One dialog is shared by every exception broadcast. It is created lazily on the first
     * broadcast and cancelled in onDestroy.
     */
    private AlertDialog alertDialog;
    /**
     * Extra keys the exception receiver reads for the message text and the dialog title.
     */
    public static final String SHOW_MSG_KEY = "show_msg_key";

    public static final String SHOW_TITLE_KEY = "show_title_key";

    /**
     * Action the receiver listens for. It is registered as not exported, so broadcasts from other
     * apps are not delivered to it.
     */
    public static final String INTERNET_EXCEPTION_ACTION = "base.activity.internet.exception";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every create. Because the priority is set to the maximum, it runs ahead of
        // other receivers of an ordered broadcast for this action.
        initExceptionReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // For MainActivity and PermissionErrorActivity every toolbar field stays null, so the
        // unchecked toolbar setters must not be called from those screens.
        if (!(this instanceof MainActivity) && !(this instanceof PermissionErrorActivity)) {
            findViews();
            initActionBar();
        }
        // This runs for every layout, including the two screens that skip the toolbar.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void findViews() {
        // The layout must contain R.id.toolbar, because action_bar_layout and search_view_layout
        // are searched inside it. The other ids are searched in the whole window and may come back
        // null.
        mActionBarView = findViewById(R.id.toolbar);
        mActionBarLayout = mActionBarView.findViewById(R.id.action_bar_layout);
        mSearchViewLayout = mActionBarView.findViewById(R.id.search_view_layout);
        mActionBarLeftBtn1 = (ImageView) findViewById(R.id.action_bar_left_img);
        mActionBarLeftBtn2 = (ImageView) findViewById(R.id.action_bar_left_img2);
        actionBarLeftBtn2Badge = (ImageView) findViewById(R.id.action_bar_left_img2_badge);
        actionBarLeftBtn2Text = (TextView) findViewById(R.id.action_bar_left_img2_text);
        mActionBarRightBtn1 = (ImageView) findViewById(R.id.action_bar_right_img1);
        mActionBarRightBtn1Badge = (ImageView) findViewById(R.id.action_bar_right_img1_badge);
        mActionBarRightBtn2 = (ImageView) findViewById(R.id.action_bar_right_img2);
        mActionBarRightBtn3 = (ImageView) findViewById(R.id.action_bar_right_img3);
        mActionBarLeftText = (TextView) findViewById(R.id.action_bar_left_text);
        mActionBarRightText = (TextView) findViewById(R.id.action_bar_right_text);
        mTitleTextView = (TextView) findViewById(R.id.action_bar_title);
        homeTitleImg = (ImageView) findViewById(R.id.action_bar_title_img);
        tradeMessageBtnLayout = (FrameLayout) findViewById(R.id.action_bar_trade_message_icon);
        messageBadge = (FrameLayout) findViewById(R.id.message_badge);
        messageCountOnBadge = (TextView) findViewById(R.id.message_count_on_badge);
    }

    private void initActionBar() {
        // Loaded once per activity and reused by each animated setTitle call.
        mTitleAnimation1 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fast_fade_out);
        mTitleAnimation2 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fast_fade_in);
    }

    /**
     * 全局异常监听
     */
    private void initExceptionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTERNET_EXCEPTION_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(internetExceptionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone. The intent carries
     * no extras.
     */
    public void startActivity(final Class<?> target) {
        final Intent intent = new Intent(this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after a broadcast has arrived. Cancelling it keeps it from
        // outliving this window.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // This matches the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so both sides must stay together.
        unregisterReceiver(internetExceptionReceiver);
    }

    /**
     * Requests with PermissionUtils.REQUEST_CODE so that onRequestPermissionsResult can tell its
     * own results apart from others.
     */
    public void requestPermissions(String[] permissions, PermissionUtils.RequestPermissionCallback callback){
        permissionCallback = callback;
        requestPermissions(permissions, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or arriving when no callback is stored, go only to the
        // superclass.
        if(permissionCallback == null || requestCode != PermissionUtils.REQUEST_CODE){
            return;
        }
        // Starts from all granted and downgrades. Example: results [GRANTED, DENIED] where the
        // rationale can still be shown give ANY_PERMISSIONS_DENIED. If the denied permission is
        // set to never ask again, the result is NEVER_ASK_AGAIN instead. An empty result array
        // leaves ALL_PERMISSIONS_GRANT.
        int resultDetail = PermissionUtils.RequestPermissionCallback.ALL_PERMISSIONS_GRANT; // 结果值：1：已授权，-1：未授权，0：未授权且不再询问
        // 判断是否已经授权
        for(int i=0; i < grantResults.length; i++){
            int grant = grantResults[i];
            if (grant != PackageManager.PERMISSION_GRANTED){
                resultDetail = PermissionUtils.RequestPermissionCallback.ANY_PERMISSIONS_DENIED;
                // 判断权限是否已拒绝并勾选"不再询问"
                String permission = permissions[i];
                // NEVER_ASK_AGAIN outranks any other denial, so the scan stops here. A denial that
                // can still show a rationale keeps scanning, in case a later permission is
                // blocked.
                if(!shouldShowRequestPermissionRationale(permission)){
                    resultDetail = PermissionUtils.RequestPermissionCallback.NEVER_ASK_AGAIN;
                    break;
                }
            }
        }
        permissionCallback.onRequestPermissionsResult(resultDetail);
    }

    public void setActionBarButton(
            @ActionBarButtonDef int flag, Drawable src, View.OnClickListener listener) {
        // Only the five image flags select a view. The two text flags leave this null, so the
        // method returns without doing anything.
        ImageView tempImg = null;
        switch (flag) {
            case ActionBarButton.TOOLBAR_BUTTON_LEFT:
                tempImg = mActionBarLeftBtn1;
                // The left image and the left text are exclusive. Showing the image sets the text
                // GONE, and setActionBarText does the reverse.
                mActionBarLeftText.setVisibility(View.GONE);
                break;
            case ActionBarButton.TOOLBAR_BUTTON_LEFT2:
                tempImg = mActionBarLeftBtn2;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT1:
                tempImg = mActionBarRightBtn1;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT2:
                tempImg = mActionBarRightBtn2;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT3:
                tempImg = mActionBarRightBtn3;
                break;
        }
        if (tempImg == null) return;
        tempImg.setVisibility(View.VISIBLE);
        tempImg.setImageDrawable(src);
        tempImg.setOnClickListener(listener);
    }

    public void setActionBarText(String text, View.OnClickListener listener) {
        if (mActionBarLeftText == null) return;
        mActionBarLeftText.setVisibility(View.VISIBLE);
        // The left image becomes INVISIBLE rather than GONE, so it keeps its space. Only the text
        // view is null-checked, so the image view must have been found too.
        mActionBarLeftBtn1.setVisibility(View.INVISIBLE);
        mActionBarLeftText.setText(text);
        mActionBarLeftText.setOnClickListener(listener);
    }

    public void setActionBarRightText(String text, View.OnClickListener listener) {
        if (mActionBarRightText == null) return;
        mActionBarRightText.setVisibility(View.VISIBLE);
        mActionBarRightText.setText(text);
        mActionBarRightText.setOnClickListener(listener);
    }

    public void hideActionBarButton(@ActionBarButtonDef int pFlag) {
        View v = null;
        // Left image slots default to INVISIBLE and keep their space. Right slots and both text
        // views become GONE.
        int visibility = View.INVISIBLE;
        switch (pFlag) {
            case ActionBarButton.TOOLBAR_BUTTON_LEFT:
                v = mActionBarLeftBtn1;

                break;
            case ActionBarButton.TOOLBAR_BUTTON_LEFT2:
                v = mActionBarLeftBtn2;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT1:
                v = mActionBarRightBtn1;
                visibility = View.GONE;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT2:
                v = mActionBarRightBtn2;
                visibility = View.GONE;
                break;
            case ActionBarButton.TOOLBAR_BUTTON_RIGHT3:
                v = mActionBarRightBtn3;
                visibility = View.GONE;
                break;
            case ActionBarButton.TOOLBAR_TEXT_LEFT:
                v = mActionBarLeftText;
                visibility = View.GONE;
                break;
            case ActionBarButton.TOOLBAR_TEXT_RIGHT:
                v = mActionBarRightText;
                visibility = View.GONE;
                break;
        }
        if (v == null) return;
        v.setVisibility(visibility);
        // The listener and content are cleared as well. Showing the slot again therefore needs a
        // new setActionBarButton or setActionBarText call.
        v.setOnClickListener(null);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        } else if (v instanceof TextView) {
            ((TextView) v).setText("");
        }
    }

    /**
     * 隐藏所有的actionBar上的按钮
     */
    public void hideAllActionBarButton() {
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT2);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT2);
        hideActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT3);
        hideActionBarButton(ActionBarButton.TOOLBAR_TEXT_LEFT);
        hideActionBarButton(ActionBarButton.TOOLBAR_TEXT_RIGHT);
        // Also hides the message icon and every badge. setCouponBadgeVisibility runs after LEFT2
        // has become INVISIBLE, so it takes its else branch and sets the coupon badge and text
        // GONE.
        tradeMessageBtnLayout.setVisibility(View.GONE);
        setTodoBadgeVisibility(false);
        setMessageBadgeVisibility(0);
        setCouponBadgeVisibility(false);
    }

    public void setTransition(TransitionState transition) {
        mTransition = transition;
    }

    public void setTitle(String title) {
        // Plain setTitle always animates.
        setTitle(title, true);
    }

    public void setTitle(String text, boolean isShowAnim) {
        // If either title view is missing, the text is dropped. The transition state below is
        // still reset.
        if (mTitleTextView != null && homeTitleImg != null) {
            mTitle = text;
            homeTitleImg.setVisibility(View.GONE);
            if (isShowAnim) {
                // The text is swapped in onFirstAnimationEnd, between the fade-out and the
                // fade-in, so the old title fades away and the new one fades in. Two quick calls
                // both end up showing the latest mTitle.
                ContinuousAnimation titleAnimation =
                        new ContinuousAnimation(mTitleTextView, mTitleAnimation1, mTitleAnimation2);
                titleAnimation.setAnimationListener(new ContinuousAnimation.ContinuousAnimationSimpleListener() {
                    @Override
                    public void onFirstAnimationEnd(Animation firstAnimation) {
                        super.onFirstAnimationEnd(firstAnimation);
                        mTitleTextView.setText(mTitle);
                    }
                });
                titleAnimation.startAnimations();
            } else {
                mTitleTextView.setText(mTitle);
            }
        }

        mTransition = TransitionState.DEFAULT;
    }

    /**
     * 设置消息按钮显示状态
     *
     * @param isVisible true 显示 ： false 隐藏
     */
    public void setMessageIconVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        // Posted to the UI thread, so it may be called from any thread. Each call hides the count
        // badge, so after showing the icon a count has to be set again with
        // setMessageBadgeVisibility.
        runOnUiThread(() -> {
            tradeMessageBtnLayout.setVisibility(visibility);
            messageBadge.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * 设置消息右上角消息数量图标
     *
     * @param messageCount 消息数量
     */
    public void setMessageBadgeVisibility(int messageCount) {
        // This runs on the calling thread, so call it on the UI thread. Zero or a negative count
        // hides the badge but keeps its space. A count of 1 shows the badge without changing its
        // number text. From 2 up the number is written, so 12 shows "12".
        int visibility = messageCount > 0 ? View.VISIBLE : View.INVISIBLE;
        messageBadge.setVisibility(visibility);
        if (messageCount > 1) {
            messageCountOnBadge.setText(String.valueOf(messageCount));
        }
    }

    /**
     * 设置右侧按钮1的红点显示状态
     *
     * @param isVisible true 显示 ： false 隐藏
     */
    public void setTodoBadgeVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        // INVISIBLE keeps the badge's space when it is hidden.
        mActionBarRightBtn1Badge.setVisibility(visibility);
    }

    public void setCouponBadgeVisibility(boolean isVisible) {
        int viewVisibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        // The badge and count follow isVisible only while the second left image is VISIBLE.
        // Otherwise both are GONE whatever isVisible is, so call this after
        // setActionBarButton(LEFT2, ...).
        if (mActionBarLeftBtn2.getVisibility() == View.VISIBLE) {
            actionBarLeftBtn2Badge.setVisibility(viewVisibility);
            actionBarLeftBtn2Text.setVisibility(viewVisibility);
        } else {
            actionBarLeftBtn2Badge.setVisibility(View.GONE);
            actionBarLeftBtn2Text.setVisibility(View.GONE);
        }
    }

    public void setCouponCountVisibility(String text) {
        // Sets only the text. Whether it is seen depends on setCouponBadgeVisibility.
        actionBarLeftBtn2Text.setText(text);
    }

    public void setHomeTitle() {
        // Switches to the image title without animation and clears the text title. There are no
        // null checks here, so findViews must have run.
        homeTitleImg.setVisibility(View.VISIBLE);
        mActionBarLayout.setVisibility(View.VISIBLE);
        mTitle = "";
        mTitleTextView.setText(mTitle);
    }

    public View getActionBarView() {
        return mActionBarView;
    }

    public View getActionBarShadow() {
        // Looked up on every call. It returns null if the layout has no action_bar_shadow.
        return findViewById(R.id.action_bar_shadow);
    }

    public boolean isMessageBadgeFlag() {
        return messageBadgeFlag;
    }

    public void setMessageBadgeFlag(boolean messageBadgeFlag) {
        this.messageBadgeFlag = messageBadgeFlag;
    }

    /**
     * Lint limits int arguments marked with this annotation to the ActionBarButton constants.
     * SOURCE retention keeps it out of the compiled class.
     */
    @IntDef({ActionBarButton.TOOLBAR_BUTTON_LEFT, ActionBarButton.TOOLBAR_TEXT_LEFT,
            ActionBarButton.TOOLBAR_BUTTON_RIGHT1, ActionBarButton.TOOLBAR_BUTTON_RIGHT2,
            ActionBarButton.TOOLBAR_BUTTON_RIGHT3, ActionBarButton.TOOLBAR_TEXT_RIGHT,
            ActionBarButton.TOOLBAR_BUTTON_LEFT2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionBarButtonDef {
    }

    /**
     * Constants used as switch keys by setActionBarButton and hideActionBarButton. Their values
     * must stay distinct.
     */
    public class ActionBarButton {
        public static final int TOOLBAR_BUTTON_LEFT = 0;
        public static final int TOOLBAR_BUTTON_LEFT2 = 1;
        public static final int TOOLBAR_BUTTON_RIGHT1 = 2;
        public static final int TOOLBAR_BUTTON_RIGHT2 = 3;
        public static final int TOOLBAR_BUTTON_RIGHT3 = 4;
        public static final int TOOLBAR_TEXT_LEFT = 5;
        public static final int TOOLBAR_TEXT_RIGHT = 6;
    }

    public enum TransitionState {
        BACK, NEXT, DEFAULT
    }

    /**
     * 接收网络异常广播并弹窗显示其中的标题和消息
     */
    private BroadcastReceiver internetExceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String showMsg = intent.getStringExtra(SHOW_MSG_KEY);
            String showTitle = intent.getStringExtra(SHOW_TITLE_KEY);
            // 设置显示弹窗
            if (alertDialog == null) {
                alertDialog = DialogUtils.createDialog(context,
                        null, null, "OK", null);
            }

            // A broadcast with no message does nothing, and one that arrives while the dialog is
            // showing is dropped. A title from an earlier broadcast stays when a later one carries
            // none.
            if (!alertDialog.isShowing() && !TextUtils.isEmpty(showMsg)) {
                if (!TextUtils.isEmpty(showTitle)) {
                    alertDialog.setTitle(showTitle);
                }
                alertDialog.setMessage(showMsg);
                alertDialog.show();
            }
        }
    };

    /**
     * The parent of layout must be a FrameLayout, and its layout params must be
     * MarginLayoutParams. On each insets pass the margins match the system bars and two colored
     * strips are added to the parent. Example: a top inset of 63 and a bottom of 42 give margins
     * of 63 and 42 and strips of those heights.
     */
    public void setSystemBarInset(View layout) {
        // The array holds the previous pair of strips across listener calls, because a lambda
        // cannot reassign a captured local.
        final View[] strips = new View[2];
        ViewCompat.setOnApplyWindowInsetsListener(layout, (content, windowInset) -> {
            // Add solid-color views behind the status bar and the navigation bar
            Insets systemInset = windowInset.getInsets(WindowInsetsCompat.Type.systemBars());
            int topControlsInset = systemInset.top;
            int bottomControlsInset = systemInset.bottom;
            int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
            View topInset = new View(content.getContext());
            topInset.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topControlsInset));
            topInset.setBackgroundColor(color);
            View bottomInset = new View(content.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, bottomControlsInset);
            params.gravity = Gravity.BOTTOM;
            bottomInset.setLayoutParams(params);
            bottomInset.setBackgroundColor(color);

            // Adjust margins to account for the system bars using this compat object.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            mlp.topMargin = topControlsInset;
            mlp.leftMargin = systemInset.left;
            mlp.bottomMargin = bottomControlsInset;
            mlp.rightMargin = systemInset.right;
            content.setLayoutParams(mlp);
            FrameLayout parent = (FrameLayout) content.getParent();
            // Removing the old strips first makes repeated passes, such as after rotation, replace
            // them instead of stacking new ones.
            if (strips[0] != null) parent.removeView(strips[0]);
            if (strips[1] != null) parent.removeView(strips[1]);
            strips[0] = topInset;
            strips[1] = bottomInset;
            parent.addView(topInset);
            parent.addView(bottomInset);
            // Consumed insets are not passed on to the children, so they get no second padding.
            return WindowInsetsCompat.CONSUMED;
        });
    }

}
