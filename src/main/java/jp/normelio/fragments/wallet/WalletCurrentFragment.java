/*
 * Shows the current wallet: two ViewPager2 pages (an earnings list and a cancellation-refund list)
 * under custom text tabs, plus a withdraw button. The button's visibility follows the selected
 * page, and its enabled state follows the wallet summary fetched from the server. init builds the
 * pages, tabs and page callback, then requests that summary; when it arrives, changeTabProcess and
 * withdrawBtnSetting update the button on the UI thread. currentPagePos is shared by the page
 * callback, tab colouring and button visibility, and is 0 for the earnings page and 1 for the
 * refund page. Tapping an enabled button fetches the profile list and has WalletDialogManager
 * check for missing registrations. It then shows a waiting notice or a registration prompt, or
 * opens the withdraw-method screen with a bundle of the collected state.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.CommonPagerFragmentAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.wallets.HomeReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnTransitionListener;

/**
 *　現在のウォレット画面
 */

public class WalletCurrentFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Index of the selected pager page: 0 is the earnings list and 1 the cancellation-refund list.
     * Both changeColorTabText and changeTabProcess branch on it.
     */
    private int currentPagePos = 0;

    private TextView productPrice;
    private TextView cancelPrice;

    private Button withdrawBtn;
    private ImageView withdrawBtnLeftIcon;
    private TextView withdrawBtnText;

    private FrameLayout notification;
    private TextView linkText;

    /**
     * Wallet summary from the walletsHome call, null until that call succeeds. That success is the
     * only place withdrawBtnSetting runs and the click listener is attached, so the listener
     * always finds this set.
     */
    private HomeReceiveBean walletHomeReceiveBean;
    /**
     * True when the summary's only_cancel_balance is "1". It is passed to WalletDialogManager,
     * where it counts identity verification as done and drops one item from the prompt list.
     */
    private boolean isCancelRefundOnly;

    private WalletDialogManager walletDialogManager;
    private WalletEarningsListFragment walletEarningsListFragment;
    private WalletCancelRepaymentListFragment walletCancelRepaymentListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_current, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        ReproUtils.track("screen_wallet_withdrawal");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_wallet_withdrawal");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("ウォレット");
    }

    private void init() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.wallet_history_viewpager);

        notification = findViewById(R.id.notification);
        linkText = findViewById(R.id.linktext);

        // 獲得収益
        walletEarningsListFragment = new WalletEarningsListFragment();
        // Each child page gets its own listener that opens screens from this fragment. Each calls
        // changeTabProcess whenever its start-button visibility changes, so the withdraw button is
        // re-evaluated against the active page; the visibility value passed in is not used.
        walletEarningsListFragment.setOnTransitionListener(onTransitionListener());
        walletEarningsListFragment.setOnChangeStartBtnVisibility(visibility -> changeTabProcess());

        // キャンセル返金
        walletCancelRepaymentListFragment = new WalletCancelRepaymentListFragment();
        walletCancelRepaymentListFragment.setOnTransitionListener(onTransitionListener());
        walletCancelRepaymentListFragment.setOnChangeStartBtnVisibility(visibility -> changeTabProcess());

        // Array order fixes the page positions: index 0 is earnings and index 1 is cancellation
        // refunds. This matches the cases in the tab mediator and the currentPagePos checks.
        Fragment[] datas = {
                walletEarningsListFragment,
                walletCancelRepaymentListFragment
        };

        CommonPagerFragmentAdapter adapter = new CommonPagerFragmentAdapter(datas, getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);

        // The padlock icons set here are replaced straight away by changeColorTabText, which sets
        // the off/on tab icons. Only the text and the drawable padding (20 vs 1 pixel) remain from
        // these arguments.
        productPrice = tabTextGenerate("取引完了", R.drawable.padlock_icon_05, 20);
        cancelPrice = tabTextGenerate("キャンセル返金", R.drawable.padlock_icon_04, 1);

        changeColorTabText();
        // Position 1 gets the refund tab view; every other position falls back to the earnings tab
        // view.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 1:
                    tab.setCustomView(cancelPrice);
                    break;
                default:
                    tab.setCustomView(productPrice);
                    break;
            }

        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                // Store the page first because changeColorTabText and changeTabProcess both read
                // currentPagePos.
                currentPagePos = position;

                // Any page other than 1 is reported as the product-payment tab.
                if (currentPagePos != 1) {
                    FirebaseAnalyticsUtils.sendEvent("tap_wallet_product_payment_tab");
                } else {
                    FirebaseAnalyticsUtils.sendEvent("tap_wallet_cancel_repayment_tab");
                }

                changeColorTabText();

                changeTabProcess();
            }
        });

        withdrawBtn = findViewById(R.id.withdrawal_btn);
        withdrawBtnLeftIcon = findViewById(R.id.withdraw_btn_icon);
        withdrawBtnText = findViewById(R.id.withdraw_btn_text);

        // Starts the asynchronous summary fetch; the button's enabled state and click listener are
        // only set once the response arrives.
        refreshWalletHomeReceiveBean();

        walletDialogManager = new WalletDialogManager(this);


        // Shows the banner for the first entry labelled trade_fee whose contents have active "1";
        // the break ignores later matches.
        List<Notification_map_array> notificationMapArrays = StaticObject.getNotification_map_array();
        if (notificationMapArrays != null && notificationMapArrays.size() > 0) {
            for (Notification_map_array notificationMapArray : notificationMapArrays) {
                if (notificationMapArray.getLabel().equals("trade_fee")
                        && notificationMapArray.getContents().getActive().equals("1")) {

                    CommonUtils.showNotification(notification, linkText,
                            notificationMapArray.getContents().getText(),
                            notificationMapArray.getContents().getLink());

                    break;
                }
            }
        }
    }

    /**
     * Resets both tabs to colour C5 with their off icons, then gives the selected tab colour C12
     * and its on icon. A position other than 0 or 1 leaves both tabs off.
     */
    private void changeColorTabText() {
        productPrice.setTextColor(ContextCompat.getColor(context, R.color.C5));
        productPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet_tab_icon_01_off, 0, 0, 0);

        cancelPrice.setTextColor(ContextCompat.getColor(context, R.color.C5));
        cancelPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet_tab_icon_02_off, 0, 0, 0);

        switch (currentPagePos) {
            case 1:
                cancelPrice.setTextColor(ContextCompat.getColor(context, R.color.C12));
                cancelPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet_tab_icon_02_on, 0, 0, 0);
                break;
            case 0:
                productPrice.setTextColor(ContextCompat.getColor(context, R.color.C12));
                productPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet_tab_icon_01_on, 0, 0, 0);
                break;
        }
    }

    /**
     * Hides the withdraw button, its icon and its label together when the active page's list is
     * empty, and shows them otherwise. The icon and label copy the button's visibility so the
     * three always match. Example: on page 1 with no refund rows, all three become GONE.
     */
    private void changeTabProcess() {

        switch (currentPagePos) {
            case 0:
                withdrawBtn.setVisibility(walletEarningsListFragment.isListEmpty() ? View.GONE : View.VISIBLE);
                withdrawBtnLeftIcon.setVisibility(withdrawBtn.getVisibility());
                withdrawBtnText.setVisibility(withdrawBtn.getVisibility());
                break;
            case 1:
                withdrawBtn.setVisibility(walletCancelRepaymentListFragment.isListEmpty() ? View.GONE : View.VISIBLE);
                withdrawBtnLeftIcon.setVisibility(withdrawBtn.getVisibility());
                withdrawBtnText.setVisibility(withdrawBtn.getVisibility());
                break;
        }

    }

    /**
     * Builds a centred, wrap-content TextView used as a tab's custom view, with the drawable on
     * the left and the given compound padding in pixels.
     */
    private TextView tabTextGenerate(String text, int resId, int drawablePadding) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tab.setCompoundDrawablePadding(drawablePadding);
        tab.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tab.setLayoutParams(params);

        return tab;
    }

    /**
     * Returns a new listener on each call. Both overloads open the target fragment with this
     * wallet fragment as the origin; the second also passes arguments.
     */
    public OnTransitionListener onTransitionListener() {
        return new OnTransitionListener() {
            @Override
            public void onTransition(BaseFragment fragment) {
                startFragment(WalletCurrentFragment.this, fragment);
            }

            @Override
            public void onTransition(BaseFragment fragment, Bundle params) {
                startFragment(WalletCurrentFragment.this, fragment, params);
            }
        };
    }

    private void refreshWalletHomeReceiveBean() {
        // The progress dialog is hidden on both the success and the failure path.
        DialogUtils.showProgressDialog(context);

        SendApi sendApi = new SendApi(context);
        sendApi.walletsHome(new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();

                // A success result that is not a HomeReceiveBean is treated as a failure and shows
                // the generic error dialog.
                if (obj instanceof HomeReceiveBean) {
                    walletHomeReceiveBean = (HomeReceiveBean) obj;
                    isCancelRefundOnly = TextUtils.equals(walletHomeReceiveBean.only_cancel_balance, "1");
                    // The button updates touch views, so they are posted to the UI thread.
                    runOnUiThread(() -> {
                        changeTabProcess();
                        withdrawBtnSetting();
                    });
                } else {
                    onFailed(obj);
                }
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity());
            }

        });
    }


    /**
     * ウォレット出金ボタンの状態を設定します
     */
    private void withdrawBtnSetting() {
        // A null total counts as 0, and a non-numeric string makes Integer.parseInt throw
        // NumberFormatException. Example: "1500" enables the button with the C12 background and
        // the profile-check listener; "0" or null disables it with the C7 background.
        int unapplied_withdraw_price_total = Integer.parseInt(walletHomeReceiveBean.unapplied_withdraw_price_total == null
                ? "0" : walletHomeReceiveBean.unapplied_withdraw_price_total);

        if (unapplied_withdraw_price_total > 0) {
            withdrawBtn.setEnabled(true);
            withdrawBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c12);
            withdrawBtn.setOnClickListener(checkUserInfoListener());
        } else {
            withdrawBtn.setEnabled(false);
            withdrawBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c7);
        }
    }

    /**
     * ユーザー情報の妥当性チェックをします
     */
    private View.OnClickListener checkUserInfoListener() {
        // Each tap logs the event, refreshes context from the activity, shows a progress dialog
        // and requests the user's profile list.
        return v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_withdrawal_request_now");
            ReproUtils.track("tap_withdrawal_request_now");

            context = getActivity();
            DialogUtils.showProgressDialog(context);

            SendApi sendApi = new SendApi(context);
            sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj instanceof ProfileListReceiveBean) {
                        DialogUtils.hideProgressDialog();

                        // 登録情報設定したか
                        ProfileListReceiveBean bean = (ProfileListReceiveBean) obj;
                        Bundle bundle = new Bundle();
                        // ユーザーの情報回収(名前、住所...)
                        boolean isProfilesRegistered = walletDialogManager.packUpProfilesRegisteredBooleanToBundle(bundle, bean, walletHomeReceiveBean, isCancelRefundOnly);
                        bundle.putBoolean("isCancelRefundOnly", isCancelRefundOnly);
                        bundle.putSerializable("walletHomeReceiveBean", walletHomeReceiveBean);
                        bundle.putSerializable("profileListReceiveBean", bean);

                        runOnUiThread(() -> {

                            // Profile identify_id "1" takes priority: the user only gets a notice
                            // to wait for identity review, even if every other item is registered.
                            if (TextUtils.equals(bean.identify_id, "1")) {
                                DialogUtils.showCustomOKDialog(getParentFragmentManager(),
                                        getString(R.string.wait_withdrawal_until_complete_identify_chk), null);
                            } else if (!isProfilesRegistered) {
                                // 未登録項目の登録を促すダイアログを表示
                                walletDialogManager.showDialogAskingForRegisterProfiles(bundle, isCancelRefundOnly);
                            } else {
                                // 出金申請へ
                                startFragment(WalletCurrentFragment.this, new WalletSelectWithdrawMethodFragment(), bundle);
                            }

                        });
                    } else {
                        onFailed(obj);
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    // Unlike the summary failure, the error dialog here receives the result
                    // object.
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), obj);
                }
            });
        };
    }
}
