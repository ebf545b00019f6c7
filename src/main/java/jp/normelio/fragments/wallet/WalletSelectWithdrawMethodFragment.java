/*
 * Lets the user choose how to withdraw wallet funds: as an Amazon gift card number or by bank
 * transfer. onViewCreated reads a HomeReceiveBean and flags from the arguments and may replace the
 * gift-card ceiling with a value from StaticObject. init() then works out gift-card eligibility
 * and wires both buttons. Each click handler writes a "withdrawType" into the shared bundle ("2"
 * for gift card, "1" for bank) and passes that bundle on to the next screen. A later screen can
 * replace the bundle field through the send-back listener, so later clicks forward whatever bundle
 * it returned.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.bean.receive.wallets.HomeReceiveBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.TransitionListsTypeLayoutMaker;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * アカリウォレットの「出金する」ボタンを押した後表示する出金方法選択画面
 * */
public class WalletSelectWithdrawMethodFragment extends BaseFragment {

    /**
     * Stays null when the arguments lack the bean, and init() is then skipped.
     */
    private HomeReceiveBean walletHomeReceiveBean;
    /**
     * Set in init(); true only when the unapplied balance plus the cancel balance falls within
     * MINIMUM..MAXIMUM inclusive.
     */
    private boolean isWithinAmazonGiftLimitPrice;
    /**
     * When true, gift-card withdrawal is refused whatever the amount, and the caption under the
     * gift button is replaced.
     */
    private boolean isCancelRefundOnly;
    private final int MINIMUM_AMOUNT_FOR_BANK_WITHDRAW = 220;
    /**
     * Not final because onViewCreated may replace it with the StaticObject value; for example
     * "20000" raises the ceiling to 20000.
     */
    private int MAXIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW = 15000;
    private final int MINIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW = 1;
    private Button amazonGiftNumberBtn, bankTransferBtn;
    private LinearLayout withdrawHelpPage;
    /**
     * The arguments bundle, which is mutated and forwarded as the payload for the next screen.
     */
    private Bundle bundle;
    private TextView underAmazonGiftNumberBtnTxt;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_select_withdraw_method, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {

            bundle = getArguments();

            if (bundle.getSerializable("walletHomeReceiveBean") != null) {

                walletHomeReceiveBean = (HomeReceiveBean)bundle.getSerializable("walletHomeReceiveBean");
                isCancelRefundOnly = bundle.getBoolean("isCancelRefundOnly", false);
                // そもそも出金できるアカリがあるか判定する
                if (Integer.parseInt((walletHomeReceiveBean.unapplied_withdraw_price_total == null) ?  "0" : walletHomeReceiveBean.unapplied_withdraw_price_total ) <= 0) {
                    // A null total is read as "0", so a missing value also sends the user back to
                    // the root.
                    returnRootFragment();
                }

            }
            else {
                stopThisFragment();
            }
        }
        else {
            stopThisFragment();
        }

        // This runs before init(), so both the caption text and the eligibility check use the
        // overridden ceiling.
        if (StaticObject.getWithdrawal_amazon_amount() != null) {
            MAXIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW = Integer.parseInt(StaticObject.getWithdrawal_amazon_amount());
        }

        // init() dereferences the bean, so it runs only when the arguments supplied one.
        if (walletHomeReceiveBean != null) init();

    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("出金方法の選択");
    }

    private void init() {
        amazonGiftNumberBtn = findViewById(R.id.amazon_gift_number_btn);
        bankTransferBtn = findViewById(R.id.bank_transfer_btn);
        withdrawHelpPage = findViewById(R.id.withdraw_help_pages_on_select_withdraw_method);
        underAmazonGiftNumberBtnTxt = findViewById(R.id.under_amazon_gift_btn_caution_text);
        underAmazonGiftNumberBtnTxt.setText("※ウォレット金額が" + CommonUtils.commaConversion(MAXIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW) + "円以内の場合ご利用可能");
        // An empty or null string counts as 0, while a non-numeric string makes parseInt throw
        // NumberFormatException.
        int unappliedBalance = (TextUtils.isEmpty(walletHomeReceiveBean.unapplied_balance)) ? 0 : Integer.parseInt(walletHomeReceiveBean.unapplied_balance);
        int unappliedCancelBalance = (TextUtils.isEmpty(walletHomeReceiveBean.unapplied_cancel_balance)) ? 0 : Integer.parseInt(walletHomeReceiveBean.unapplied_cancel_balance);
        int sumUnappliedBalance = unappliedBalance + unappliedCancelBalance;
        // For example, 10000 + 6000 = 16000 exceeds 15000 and gives false; a sum of 0 also gives
        // false because the minimum is 1.
        isWithinAmazonGiftLimitPrice = (sumUnappliedBalance <= MAXIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW) && (sumUnappliedBalance >= MINIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW);

        showUpperIndicatorBar();

        new TransitionListsTypeLayoutMaker().showWithdrawHelpPageTitles(withdrawHelpPage, this, TransitionListsTypeLayoutMaker.ListButtonTitleEnum.METHOD_COMPARE,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.PROCESS_AND_HOW_LONG,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.REFUND_CAUTION,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.ABOUT_AMAZON_GIFT);

        amazonGiftNumberBtn.setOnClickListener(clickedAmazonGiftListener());
        amazonGiftNumberBtn.setAllCaps(false);
        // Greying the button only changes its look; the button stays clickable, and the click
        // listener decides what happens.
        if (isCancelRefundOnly) {
            inactivateAmazonBtnColor();
            underAmazonGiftNumberBtnTxt.setText(getResources().getString(R.string.cannot_amazon_gift_withdraw_if_cancel_only));
        }
        if (!isWithinAmazonGiftLimitPrice) {
            inactivateAmazonBtnColor();
        }
        bankTransferBtn.setOnClickListener(clickedBankTransferListener());

        // When a later screen sends data back, the bundle field is replaced with it.
        onSendBackFragmentBundleListener = onSendBackFragmentBundleListener();

        // 遷移先フラグが"2"の場合、Amazonギフト券番号での出金に進ませる
        if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context),"2")) amazonGiftNumberBtn.callOnClick();
    }

    private void showUpperIndicatorBar() {
        FrameLayout upperIndicatorForegroundLayout = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator3PointsView = new Indicator3PointsView(upperIndicatorForegroundLayout);
        // Marks the first of the three steps (select, confirm, complete) as the current one.
        indicator3PointsView.indicatorSetting(Indicator3PointsView.LineReached.FIRST, Indicator3PointsView.PointType.GRAY_POINT);
        indicator3PointsView.indicatorTextSetting(getString(R.string.withdraw_process_bar_select),
                getString(R.string.withdraw_process_bar_confirm),
                getString(R.string.withdraw_process_bar_complete));
    }

    private View.OnClickListener clickedAmazonGiftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel-only check comes first, so it takes priority over the amount check.
                if (isCancelRefundOnly) {
                    showDialogForPreventAmazonWithdraw(true);
                    return;
                }
                if (isWithinAmazonGiftLimitPrice) {
                    bundle.putString("withdrawType", "2");
                    goToWithdrawalFragment();
                }
                else {
                    showDialogForPreventAmazonWithdraw(false);
                }
            }
        };
    }

    /**
     * Builds a centred heading followed by a reason line; only the amount reason is tinted and
     * shrunk to 0.8 size.
     */
    private void showDialogForPreventAmazonWithdraw(boolean isCancelRefundOnly) {

        String reasonText = "";
        if (isCancelRefundOnly) {
            reasonText = "返金金額のみの出金の場合、口座振込のご利用をお願いします。";
        } else {
            reasonText = "（ウォレット金額が" + CommonUtils.commaConversion(MAXIMUM_AMOUNT_FOR_AMAZON_GIFT_WITHDRAW) + "円以内の場合ご利用可能）";
        }

        final String top = "Amazonギフト券番号での\n出金はできません。\n\n";
        final String bottom = top + reasonText;
        final SpannableStringBuilder selectedText = new SpannableStringBuilder(bottom);
        // The span covers only the heading, from 0 to top.length(), so the reason text keeps the
        // default alignment.
        selectedText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),0, top.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!isCancelRefundOnly) {
            selectedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C5)), top.length(), bottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectedText.setSpan(new RelativeSizeSpan(0.8f), top.length(), bottom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.INFO, selectedText, "閉じる", null)
                .show(getParentFragmentManager(), null);
    }

    private View.OnClickListener clickedBankTransferListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 銀行振込は220円からの出金となる
                if (Integer.parseInt(walletHomeReceiveBean.unapplied_withdraw_price_total) >= MINIMUM_AMOUNT_FOR_BANK_WITHDRAW) {

                    // The bank threshold uses unapplied_withdraw_price_total rather than the
                    // balance sum used for the gift check; for example, a total of 219 shows the
                    // caution dialog.
                    boolean isBankInfoRegistered = bundle.getBoolean("isBankInfoRegistered", false);

                    // Set before branching so that the registration screen also receives type "1".
                    bundle.putString("withdrawType", "1");
                    // 登録済みの場合は出金金額入力画面に飛ばす
                    if (isBankInfoRegistered) {
                        goToWithdrawalFragment();
                    }
                    else {
                        // An unregistered user goes to account registration first, carrying the
                        // same bundle.
                        startFragment(WalletSelectWithdrawMethodFragment.this, new WalletBankAccountRegistrantFragment(), bundle);
                    }
                }
                else {
                    DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "220円以上から出金可能です", null, null);
                }
            }
        };
    }

    private void goToWithdrawalFragment() {
        // The bean is put again so the next screen has it even if the bundle was replaced through
        // the send-back listener.
        bundle.putSerializable("walletHomeReceiveBean", walletHomeReceiveBean);
        startFragment(this, new WalletWithdrawalFragment(), bundle);
    }

    /**
     * Changes only the appearance; the click handler stays attached.
     */
    private void inactivateAmazonBtnColor() {
        amazonGiftNumberBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.round_corner_c6_frame_c4));
        amazonGiftNumberBtn.setTextColor(ContextCompat.getColor(context, R.color.C4));
    }

    private OnSendBackFragmentBundleListener onSendBackFragmentBundleListener() {
        return new OnSendBackFragmentBundleListener() {
            @Override
            public void onSendBundle(Bundle bundle) {
                // Replaces the field as a whole, so keys such as isBankInfoRegistered then come
                // from the returned bundle.
                WalletSelectWithdrawMethodFragment.this.bundle = bundle;
            }
        };
    }

}
