/*
 * Builds the app's first screen, with a start button for new users, a login button for existing
 * members and a help button. Each of these transitions first calls hideLockImg. onActive also
 * sends the user to FirstInheritingFragment when the arguments hold TO_LOGIN set to true. init
 * wires the buttons and sends the install event once, when the saved first-install flag is set.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.guide.GuidePageFragment;

public class FirstTimePageFragment extends BaseFragment {

    //========================
    //  Variable declaration
    //========================

    /**
     * メイン画像
     */
    private ImageView firstImg;
    /**
     * ログインボタン
     */
    private LinearLayout loginBtn;
    /**
     * 利用開始ボタン
     */
    private Button startBtn;

    //=============================
    //  Override method from super
    //=============================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the host attaches the returned view.
        return inflater.inflate(R.layout.first_time_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because init looks up child views with findViewById.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        // スクリーン画面遷移通知.
        ReproUtils.track("screen_first_tutorial");
        FirebaseAnalyticsUtils.sendScreenName(this.requireActivity(), "screen_first_tutorial");

        setHomeTitle();
        // Right toolbar button opens the help page as a modal with "isRegistration" true, so its
        // question item goes to FirstQuestionFragment.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.header_help_icon, view -> {
            hideLockImg();

            // ガイドボタン
            FirebaseAnalyticsUtils.sendEvent("tap_guide_button");

            GuidePageFragment fr = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRegistration", true);
            fr.setArguments(bundle);
            startModalFragment(FirstTimePageFragment.this, fr);
        });

        Bundle args = getArguments();
        if (args != null) {
            // Posting defers the jump until onActive has returned, and clearing the same arguments
            // Bundle stops a later onActive from repeating it.
            if (args.containsKey("TO_LOGIN") && args.getBoolean("TO_LOGIN")) {
                // ログイン画面への遷移
                hideLockImg();
                mHandler.post(() -> startFragment(FirstTimePageFragment.this, new FirstInheritingFragment()));
                getArguments().clear();
            }
        }
    }

    //---------------------------------
    //  Method declaration
    //---------------------------------


    /**
     * デバッグデータ削除ダイアログの表示
     */
    private void showDebugDataDeleteDialog(View view) {
        DialogUtils.showDebugDataDeleteDialog(getActivity());
    }
    public void init() {

        firstImg = (ImageView) findViewById(R.id.first_img);
        startBtn = (Button) findViewById(R.id.start_btn);
        startBtn.setOnClickListener(view -> {
            // 利用開始ボタン
            FirebaseAnalyticsUtils.sendEvent("tap_first_tutorial_start");

            hideLockImg();

            // Only the start button checks connectivity; offline users get a toast and stay on
            // this screen, while the login button always moves on.
            if (CommonUtils.isOnline(getContext())) {
                startFragment(FirstTimePageFragment.this, new FirstBirthdayFragment());
            } else {
                showToast(getString(R.string.network_error_msg));
            }
        });


        loginBtn = (LinearLayout) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(view -> {
            // 会員継承ボタン
            FirebaseAnalyticsUtils.sendEvent("tap_first_tutorial_inheriting");

            hideLockImg();
            startFragment(FirstTimePageFragment.this, new FirstInheritingFragment());
        });

        // The flag is cleared right after the event is sent, so it is sent only while the flag is
        // still set.
        if(SaveAppData.isFirstTimeInstalledUser(context)){
            // 新規インストール　初回到達イベント
            AppsFlyerUtils.sendEvent(context, "firsttime_installation_complete", null);
            SaveAppData.setFirstTimeInstalledUser(context,false);
        }
    }

    /**
     * Acts only when hosted in FirstTimeActivity; it shows firstImg while telling the activity to
     * hide its lock image, and depends on init having assigned firstImg.
     */
    private void hideLockImg() {
        if (getActivity() instanceof FirstTimeActivity) {
            firstImg.setVisibility(View.VISIBLE);
            ((FirstTimeActivity) getActivity()).hideLockImg();
        }
    }
}
