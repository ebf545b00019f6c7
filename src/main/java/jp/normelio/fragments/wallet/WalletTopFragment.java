/*
 * Shows the wallet top screen. On each activation it fetches wallet home data and coupon info,
 * fills in the balance labels, plays a deposit animation when the latest deposit date differs from
 * the locally saved one, and enables the withdrawal button only when a positive unapplied
 * withdrawal total exists. Once wallet data arrives it requests profile status, which sets
 * isAllProfileRegistered and fills resisterStatusBundle. Only after that is the next-withdrawal
 * section drawn and showDialogAtFirst run. The withdrawal click handler reads these shared fields,
 * so it depends on that chain having finished.
 */
package jp.normelio.fragments.wallet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity;
import jp.normelio.common.adapter.HomeToDoListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.wallets.HomeReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.view.MenuItemSingleLine;
import jp.normelio.common.view.TransitionListsTypeLayoutMaker;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

/**
 * ウォレット トップ画面
 */
public class WalletTopFragment extends BaseFragment {
    private TextView balanceText;
    private TextView cancelBalanceText;
    private TextView nextWithdrawDate;
    private TextView applyingWithdrawMethod;
    private TextView nextWithdrawPrice;
    private FrameLayout walletCard;
    private RelativeLayout withdrawBtnLayout;
    private LinearLayout withdrawHelpPage;
    private ImageView img;
    private ImageView lightImg;
    private LinearLayout nextWithdrawScheduleLayout;
    /**
     * Holds the second animation phase, built inside the delayed runnable, so that onStop can
     * cancel it while it runs.
     */
    private AnimatorSet animatorSet;
    //API送信
    private SendApi sendApi;
    //ウォレットホーム情報
    private HomeReceiveBean walletHomeReceiveBean;
    //口座情報の登録状況
    private Bundle resisterStatusBundle;
    //口座ステータス確認APIの結果
    private ProfileListReceiveBean profileListReceiveBean;
    //口座登録フラグ
    private boolean isAllProfileRegistered;
    //キャンセル返金のみか
    private boolean isCancelRefundOnly;
    /**
     * Created in init; it shows the profile-registration prompt and writes the per-item
     * registration flags into resisterStatusBundle.
     */
    private WalletDialogManager walletDialogManager;
    //ドット移動アニメの遅延処理
    private Runnable walletAnimRunnable;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_top, container, false);
        return view;
    }

    /**
     * init looks up views in the inflated layout, so it has to run here rather than in
     * onCreateView.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * フラグメントがアクティブになった時の処理
     */
    @Override
    public void onActive() {
        super.onActive();
        // 画面遷移を計測する処理
        ReproUtils.track("screen_wallet_top");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_wallet_top");
        //ActionBarの設定
        setTabTopFragmentActionBarLayout();
        // プログレスダイアログ出す処理
        DialogUtils.showProgressDialog(context);
        //ウォレット情報の取得
        sendApi.walletsHome(new OnResult() {
            @Override
            public void onSuccess(final Object o) {
                // Results of any other type are ignored here, so the labels keep their previous
                // text.
                if (o instanceof HomeReceiveBean) {
                    walletHomeReceiveBean = (HomeReceiveBean) o;
                    // Only the exact string "1" sets the flag; null or any other value leaves it
                    // false.
                    isCancelRefundOnly = TextUtils.equals(walletHomeReceiveBean.only_cancel_balance, "1");
                    runOnUiThread(() -> {
                        //未申請残高の表示
                        final int unappliedBalance = walletHomeReceiveBean.unapplied_balance == null ? 0 : Integer.parseInt(walletHomeReceiveBean.unapplied_balance);
                        final int unappliedCancelBalance = walletHomeReceiveBean.unapplied_cancel_balance != null ? Integer.parseInt(walletHomeReceiveBean.unapplied_cancel_balance) : 0;
                        balanceText.setText(CommonUtils.priceConversion(unappliedBalance));
                        cancelBalanceText.setText(CommonUtils.priceConversion(unappliedCancelBalance));
                        // 前回表示したwallet_nyukin_latest_dateの取得
                        String walletDepositLatestDate = SaveAppData.getWalletDepositLatestDate(context);
                        // 表示される予定のwallet_nyukin_latest_date
                        String wallet_nyukin_latest_date = walletHomeReceiveBean.wallet_nyukin_latest_date;
                        // The animation runs only when the server sends a non-empty date that
                        // differs from the saved one, or when nothing was saved yet. Saving the
                        // date right after starting the animation means each new date animates
                        // once.
                        if (!TextUtils.isEmpty(wallet_nyukin_latest_date)) {
                            // 表示される予定のwallet_nyukin_latest_dateと前回表示したwallet_nyukin_latest_dateが違っていたら、アニメーションさせる
                            if (TextUtils.isEmpty(walletDepositLatestDate) || !TextUtils.equals(walletDepositLatestDate, wallet_nyukin_latest_date)) {
                                walletAnim();
                                // 表示したwallet_nyukin_latest_dateをローカルに保存する
                                SaveAppData.setWalletDepositLatestDate(context, wallet_nyukin_latest_date);
                            }
                        }
                        //振込申請ボタンの表示非表示/有効化無効化
                        withdrawBtnSetting();
                        //口座情報ステータスの取得
                        getProfilesListAndIsRegistered();
                    });
                }
            }

            @Override
            public void onFailed(final Object o) {
                // Shows the failure payload to the user; the profile request is never sent in this
                // case.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), o);
            }
        });
        // This check does not wait for either API call, so the dialog can appear while loading is
        // still in progress.
        if (!StaticObject.isRegisteredIdPw()) { //認証されてない場合
            DialogUtils.showRegisterIdPwDialog(getParentFragmentManager(), requireActivity(), null);
        }
        //クーポン取得
        sendApi.couponsMyinfo(new SendBean(context), new OnResult() {
            @Override
            public void onSuccess(final Object data) {
                //プログレスを非表示に
                DialogUtils.hideProgressDialog();
                if (data instanceof CouponsInfoReceiveBean) {
                    CouponsInfoReceiveBean couponsInfoReceiveBean = (CouponsInfoReceiveBean) data;
                    runOnUiThread(() -> {
                        BaseActivity baseActivity = (BaseActivity) context;
                        String usableCount = couponsInfoReceiveBean.getInformation().getUsable_count();
                        // A badge is shown for a count such as "3", together with that count. A
                        // null, empty or "0" count hides the badge and leaves the count view
                        // untouched.
                        if (usableCount != null && !usableCount.isEmpty() && !usableCount.equals("0")) {
                            StaticObject.setLeftBtn2BadgeFlag(true);
                            baseActivity.setCouponBadgeVisibility(true);
                            baseActivity.setCouponCountVisibility(usableCount);
                        } else {
                            StaticObject.setLeftBtn2BadgeFlag(false);
                            baseActivity.setCouponBadgeVisibility(false);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final Object data) {
                DialogUtils.hideProgressDialog();
                // Unlike the other failure handlers, no payload is passed to the error dialog.
                DialogUtils.showErrorDialog(getActivity());
            }
        });
    }

    /**
     * 画面初期化
     */
    private void init() {
        //出金履歴メニュー追加
        LinearLayout moneyHistory = findViewById(R.id.money_history);
        // Clears the container first so that running init again does not stack a second history
        // row.
        moneyHistory.removeAllViews();
        FrameLayout multiLineMenuView = new MenuItemSingleLine.Builder(getLayoutInflater(), "出金履歴")
                .setMenuTextColor(R.color.C2)
                .setMenuIcon(R.drawable.wallet_no_record)
                .setOnClickListener(v -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_wallet_top_history");
                    startFragment(this, new WalletHistoryFragment());
                }).build();
        moneyHistory.addView(multiLineMenuView);
        // One bundle per view. It is shared by the withdrawal click handler, the profile-status
        // result and showDialogAtFirst, each of which adds keys to it.
        resisterStatusBundle = new Bundle();
        // onActive calls sendApi directly, so init must have run before the fragment becomes
        // active.
        sendApi = new SendApi(getContext());
        balanceText = findViewById(R.id.balance);
        cancelBalanceText = findViewById(R.id.cancel_balance);
        nextWithdrawDate = findViewById(R.id.next_withdraw_date);
        applyingWithdrawMethod = findViewById(R.id.applying_withdraw_method);
        nextWithdrawPrice = findViewById(R.id.next_withdraw_price);
        walletCard = findViewById(R.id.wallet_card);
        walletCard.setOnClickListener(transitionWalletCurrent());
        nextWithdrawScheduleLayout = findViewById(R.id.next_withdraw_schedule_layout);
        withdrawBtnLayout = findViewById(R.id.withdrawal_btn_layout);
        withdrawHelpPage = findViewById(R.id.withdraw_help_pages);
        img = findViewById(R.id.img);
        lightImg = findViewById(R.id.light_img);
        // 出金説明ページの表示
        new TransitionListsTypeLayoutMaker()
                .showWithdrawHelpPageTitles(
                        withdrawHelpPage,
                        this,
                        TransitionListsTypeLayoutMaker.ListButtonTitleEnum.METHOD_COMPARE,
                        TransitionListsTypeLayoutMaker.ListButtonTitleEnum.PROCESS_AND_HOW_LONG,
                        TransitionListsTypeLayoutMaker.ListButtonTitleEnum.REFUND_CAUTION,
                        TransitionListsTypeLayoutMaker.ListButtonTitleEnum.ABOUT_AMAZON_GIFT
                );
        // Created last; it is first used only after the profile request returns.
        walletDialogManager = new WalletDialogManager(this);
    }

    /**
     * ウォレット現在画面遷移
     */
    private View.OnClickListener transitionWalletCurrent() {
        return v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_wallet_top_card");
            startFragment(this, new WalletCurrentFragment());
        };
    }

    /**
     * ウォレットドットアニメーション
     */
    private void walletAnim() {
        //エニメーションの生成
        List<Animator> aniList = new ArrayList<>();
        // Multiplying by white keeps each channel and adding 100 brightens it, clamped at 255. For
        // example, a channel of 50 becomes 150 and 200 becomes 255.
        LightingColorFilter lightColor = new LightingColorFilter(Color.rgb(255, 255, 255), Color.rgb(100, 100, 100));
        lightImg.setColorFilter(lightColor);
        //ドットの点滅アニメ
        ObjectAnimator aniDot = ObjectAnimator.ofFloat(img, "alpha", 0f, 0.9f);
        aniDot.setDuration(1000L);
        aniList.add(aniDot);
        //ライトのアニメ
        final PropertyValuesHolder light_scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f);
        final PropertyValuesHolder light_scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f);
        final PropertyValuesHolder light_alpha = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.0f);
        ObjectAnimator aniLight = ObjectAnimator.ofPropertyValuesHolder(lightImg, light_scaleX, light_scaleY, light_alpha);
        aniLight.setDuration(1000L);
        aniList.add(aniLight);
        AnimatorSet dotAnimSet = new AnimatorSet();
        dotAnimSet.playSequentially(aniList);
        dotAnimSet.start();
        //ドットの移動と消える処理
        walletAnimRunnable = new Runnable() {
            @Override
            public void run() {
                List<Animator> aniList = new ArrayList<Animator>();
                //画像差し替え
                img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yen));
                //Y軸で回転させる
                ObjectAnimator rotateAni = ObjectAnimator.ofFloat(img, "rotationY", 0, 1000f);
                rotateAni.setDuration(3000L);
                //表示しながら上に移動させるアニメ
                final PropertyValuesHolder holder_opacity = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                // Moves the image 300 px up from its laid-out position while it fades in.
                final PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0f, -300f);
                ObjectAnimator moveDrop = ObjectAnimator.ofPropertyValuesHolder(img, holder_opacity, translationY);
                moveDrop.setDuration(1500L);
                aniList.add(moveDrop);
                //ドットが消える処理
                ObjectAnimator dotDelete = ObjectAnimator.ofFloat(img, "alpha", 1.0f, 0.0f);
                dotDelete.setDuration(1500L);
                aniList.add(dotDelete);
                // Stored in the field rather than a local, so that onStop can stop it.
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(aniList);
                rotateAni.start();
                animatorSet.start();
            }
        };
        // The runnable is kept in a field so onDestroy can remove it if it is still pending.
        mHandler.postDelayed(walletAnimRunnable, 1500L);
    }

    /**
     * 振込み申請ボタンの表示非表示/有効化無効化
     */
    private void withdrawBtnSetting() {
        // A null total counts as "0"; a non-numeric value makes parseInt throw.
        final String unappliedWithdrawPriceTotal = walletHomeReceiveBean.unapplied_withdraw_price_total == null ? "0" : walletHomeReceiveBean.unapplied_withdraw_price_total;
        //振込み申請可能金額の存在チェック
        if (Integer.parseInt(unappliedWithdrawPriceTotal) > 0) {
            // A positive total, such as "500", gets the c12 background and the checking listener.
            // Zero or less gets the c7 background and no listener, so taps do nothing.
            withdrawBtnLayout.setBackgroundResource(R.drawable.btn_oblong_bg_c12);
            withdrawBtnLayout.setOnClickListener(checkUserInfoListener());
        } else {
            withdrawBtnLayout.setBackgroundResource(R.drawable.btn_oblong_bg_c7);
            withdrawBtnLayout.setOnClickListener(null);
        }
    }

    /**
     * 出金申し込みクリック時、本人確認・口座情報の登録状況に応じて遷移先を判定する
     */
    private View.OnClickListener checkUserInfoListener() {
        // The bundle keys are written before the null check, so they are refreshed even when the
        // click then returns early.
        return v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_withdrawak_request_now_in_wakket_top");
            resisterStatusBundle.putBoolean("isCancelRefundOnly", isCancelRefundOnly);
            resisterStatusBundle.putSerializable("walletHomeReceiveBean", walletHomeReceiveBean);
            resisterStatusBundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
            // Clicks do nothing until the profile-status request has returned.
            if (profileListReceiveBean == null) {
                return;
            }
            // 本人確認待ち
            if (TextUtils.equals(profileListReceiveBean.identify_id, "1")) {
                DialogUtils.showCustomOKDialog(
                        getParentFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.INFO,
                        getString(R.string.wait_withdrawal_until_complete_identify_chk),
                        getString(R.string.push_dialog_btn_negative),
                        null
                );
            } else if (!isAllProfileRegistered) {
                walletDialogManager.showDialogAskingForRegisterProfiles(resisterStatusBundle, isCancelRefundOnly);
            } else {
                // 出金申請(支払い方法選択)画面へ
                startFragment(this, new WalletSelectWithdrawMethodFragment(), resisterStatusBundle);
            }
        };
    }


    /**
     * 振込み申請に必要な「口座ステータス確認」の情報をAPIから取得
     */
    //口座ステータス確認
    private void getProfilesListAndIsRegistered() {
        // The request is keyed by the user id saved in app data.
        sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
            @Override
            public void onSuccess(final Object data) {
                if (data instanceof ProfileListReceiveBean) {
                    profileListReceiveBean = (ProfileListReceiveBean) data;
                    //口座ステータス取得＆すべて登録済みかの判定をも返す
                    isAllProfileRegistered = walletDialogManager.packUpProfilesRegisteredBooleanToBundle(resisterStatusBundle, profileListReceiveBean, walletHomeReceiveBean, isCancelRefundOnly);
                    //口座情報のステータスの状態で表示を変える
                    settingInNextWithdrawScheduleLayout();
                } else {
                    // A result of an unexpected type is handled like a failure, so the progress
                    // dialog is still hidden and an error is shown.
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(final Object data) {
                // 読み込み中プログレスダイアログ消す処理
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        });
    }

    /**
     * 口座情報ステータスの状態で表示を変える
     */
    private void settingInNextWithdrawScheduleLayout() {
        // The profile callback updates views, so the whole update is posted through runOnUiThread.
        runOnUiThread(() -> {
            final String nextWithdrawPriceStr = walletHomeReceiveBean.next_withdraw_price;
            final String nextWithdrawMethodType = walletHomeReceiveBean.withdrawal_type;
            String userInfoState;
            //口座情報が全て登録済
            if (isAllProfileRegistered) {
                //出金方法が0以外の場合に表示する
                if (!TextUtils.equals(nextWithdrawMethodType, "0")) {
                    String showText = "-------------     ";
                    if (!TextUtils.isEmpty(walletHomeReceiveBean.next_withdraw_date)) {
                        showText = walletHomeReceiveBean.next_withdraw_date;
                    }
                    nextWithdrawDate.setText(showText);
                    // Types "1", "2" and "3" map to fixed method labels; any other non-"0" value
                    // shows an empty label.
                    if (TextUtils.equals(nextWithdrawMethodType, "1")) {       // 1: 口座振込
                        userInfoState = "口座振込";
                    } else if (TextUtils.equals(nextWithdrawMethodType, "2")) {// 2: Amazonギフト
                        userInfoState = "Amazonギフト券";
                    } else if (TextUtils.equals(nextWithdrawMethodType, "3")) {// 3: Amazonギフト券／口座振込
                        userInfoState = "Amazonギフト券／口座振込";
                    } else {                                                   // その他
                        userInfoState = "";
                    }
                    applyingWithdrawMethod.setText(userInfoState);
                    nextWithdrawPrice.setText(CommonUtils.priceConversion(nextWithdrawPriceStr));
                    // With everything registered, the section is not clickable.
                    nextWithdrawScheduleLayout.setOnClickListener(null);
                }
            } else { //未登録の情報がある
                String nextWithdrawDateStr = walletHomeReceiveBean.next_withdraw_date;
                if (TextUtils.isEmpty(nextWithdrawDateStr)) {
                    // 出金予定日が無い場合
                    nextWithdrawDate.setText("-------------     ");
                } else {
                    nextWithdrawDate.setText(nextWithdrawDateStr);
                }

                // When the date field holds the in-progress marker string, the price is shown and
                // the section is not clickable. The method label is set only for type "1"; other
                // types keep the label's earlier text.
                if (TextUtils.equals(nextWithdrawDateStr, "手続中")) { // wallets/home に手続中の情報が返された場合
                    if (TextUtils.equals(nextWithdrawMethodType, "1")) {
                        userInfoState = "口座振込";
                        applyingWithdrawMethod.setText(userInfoState);
                    }
                    nextWithdrawPrice.setText(CommonUtils.priceConversion(nextWithdrawPriceStr));
                    nextWithdrawScheduleLayout.setOnClickListener(null);
                } else {
                    // Any other date, including an empty one, marks the section as having
                    // unregistered items and makes it start the withdrawal check flow.
                    nextWithdrawPrice.setText("未登録あり");
                    nextWithdrawScheduleLayout.setOnClickListener(checkUserInfoListener()); // 出金申請
                }
            }
            //プログレスダイアログ消す処理
            DialogUtils.hideProgressDialog();
            // 遷移元・メール認証の状態に応じてダイアログ表示や画面遷移を行う
            showDialogAtFirst();
        });
    }

    /**
     * Picks one follow-up action after loading. Navigation arguments from the to-do list take
     * priority; otherwise a saved mail-activation flag of "3" opens name registration, and "2"
     * runs the withdrawal click flow.
     */
    private void showDialogAtFirst() {
        String mailActivateDestinationFlag = SaveAppData.getMailActivateDestinationFlag(context);
        if (getArguments() != null) {
            // やることリストから遷移
            Bundle arguments = getArguments();
            // A throwaway adapter instance is created only to read its TRANSITION key.
            HomeToDoListProperty.Destination destination = (HomeToDoListProperty.Destination) arguments.getSerializable(new HomeToDoListAdapter(context).TRANSITION);
            if (destination == HomeToDoListProperty.Destination.WALLET_TOP_PROFILE) {
                walletDialogManager.showDialogAskingForRegisterProfiles(resisterStatusBundle, isCancelRefundOnly);
            } else if (destination == HomeToDoListProperty.Destination.REFUND_GUIDANCE) {
                // 出金ガイドのページ遷移
                CommonUtils.transitionWeb(this, StaticObject.getWithdraw_help_page(), false);
            }
            // 1度遷移したら消す
            getArguments().putSerializable(new HomeToDoListAdapter(context).TRANSITION, null);
        } else if (!TextUtils.isEmpty(profileListReceiveBean.mail_txt) && TextUtils.equals(mailActivateDestinationFlag, "3")) {
            //氏名登録画面へ
            resisterStatusBundle.putBoolean("isCancelRefundOnly", isCancelRefundOnly);
            resisterStatusBundle.putSerializable("walletHomeReceiveBean", walletHomeReceiveBean);
            resisterStatusBundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
            startFragment(this, new WalletUserNameRegistrantFragment(), resisterStatusBundle);
            // Only the "3" path clears the saved flag; the "2" path leaves it in place, so the
            // flow repeats on each activation.
            SaveAppData.setMailActivateDestinationFlag(context, "");
        } else if (!TextUtils.isEmpty(profileListReceiveBean.mail_txt) && TextUtils.equals(mailActivateDestinationFlag, "2")) {
            //出金申し込み処理へ
            checkUserInfoListener().onClick(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //アニメの終了処理
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet.end();
        }
        // Restores the placeholder drawable that the delayed runnable swapped out.
        if (img != null) {
            //ドット初期化
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dummy));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed second phase if it has not run yet, so it cannot touch views after the
        // fragment is destroyed.
        if (walletAnimRunnable != null) {
            mHandler.removeCallbacks(walletAnimRunnable);
        }
    }

}
