/*
 * Shows the withdrawal confirmation screen for one of two methods: bank transfer (withdrawType
 * "1") or a gift code sent by mail (withdrawType "2"). onViewCreated reads the wallet and profile
 * beans from the arguments and, if both are present, calls init. init fills the labels and
 * amounts, and wires the request button to a confirm dialog that sends the withdrawal request.
 * onWithdrawalResult then opens the completion screen or shows an error. The account and mail rows
 * open registration screens, and a bundle sent back from them replaces the stored one and reruns
 * init.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.wallets.HomeReceiveBean;
import jp.normelio.common.bean.send.mytrades.WalletWithdrawalSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.TransitionListsTypeLayoutMaker;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class WalletWithdrawalFragment extends BaseFragment {

    /**
     * Holds the fragment arguments, or a bundle sent back later. It is passed unchanged to the
     * registration and completion screens.
     */
    private Bundle bundle;
    private ProfileListReceiveBean profileListReceiveBean;
    private HomeReceiveBean homeReceiveBean;
    /**
     * 0 means no method has been read yet, 1 is bank transfer and 2 is the gift method. init keeps
     * the previous value when withdrawType is missing or empty.
     */
    private int withdrawMethodInt = 0;
    /**
     * Fee shown for method 2. It goes through the same price formatting as the server amounts.
     */
    private String AMAZON_GIFT_WITHDRAWAL_FEE = "0";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_withdrawal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both beans must be present. If either is missing, stopThisFragment is called but
        // execution continues; homeReceiveBean stays null, so the guard below skips init.
        if (getArguments() != null) {
            bundle = getArguments();
            if (bundle.getSerializable("walletHomeReceiveBean") != null
                    && bundle.getSerializable("profileListReceiveBean") != null) {

                homeReceiveBean = (HomeReceiveBean) bundle.getSerializable("walletHomeReceiveBean");
                profileListReceiveBean = (ProfileListReceiveBean) bundle.getSerializable("profileListReceiveBean");
            } else {
                stopThisFragment();
            }
        } else {
            stopThisFragment();
        }

        // Only a flag value of "2" is reset to empty; any other value is left as it is.
        if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "2")) {
            SaveAppData.setMailActivateDestinationFlag(context, "");
        }

        if (homeReceiveBean != null) init();
    }

    /**
     * Runs each time the screen becomes active. It resets the analytics screen name, the action
     * bar buttons and the title.
     */
    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_withdrawal_request");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("出金内容の確認");
    }

    private void init() {
        // Registers the send-back callback, so a registration screen returning a bundle makes this
        // screen rebuild itself.
        onSendBackFragmentBundleListener = onSendBackFragmentBundleListener();

        TextView selectedWithdrawalMethodText = (TextView) findViewById(R.id.selected_withdrawal_method_text);
        LinearLayout snsOrUserNameContentsLayout = (LinearLayout) findViewById(R.id.sns_or_user_name_contents_layout);
        TextView snsOrUserNameTitle = (TextView) findViewById(R.id.sns_or_user_name_title);
        TextView snsOrUserNameContents = (TextView) findViewById(R.id.sns_or_user_name_contents);
        LinearLayout bankAccountOrMailAddressContentsLayout = (LinearLayout) findViewById(R.id.bank_account_or_mail_address_contents_layout);
        TextView bankAccountOrMailAddressTitle = (TextView) findViewById(R.id.bank_account_or_mail_address_title);
        TextView bankAccountOrMailAddressContents = (TextView) findViewById(R.id.bank_account_or_mail_address_contents);
        TextView cautionTextWhenAmazonGift = (TextView) findViewById(R.id.caution_text_when_amazon_gift);
        LinearLayout withdrawHelpPagesLayout = (LinearLayout) findViewById(R.id.withdraw_help_pages_on_wallet_withdrawal);

        // A non-numeric withdrawType makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(bundle.getString("withdrawType"))) {
            withdrawMethodInt = Integer.parseInt(bundle.getString("withdrawType"));
        }

        // Bank transfer shows the account holder and account number from the profile bean. Both
        // rows open bank registration, and the gift notice is hidden. A null profile field leaves
        // the layout's text as it is.
        if (withdrawMethodInt == 1) {
            selectedWithdrawalMethodText.setText(R.string.bank_transfer);
            snsOrUserNameTitle.setText("口座名義");
            if (profileListReceiveBean.kouzaname_txt != null) {
                snsOrUserNameContents.setText(profileListReceiveBean.kouzaname_txt);
            }
            bankAccountOrMailAddressTitle.setText("口座番号");
            if (profileListReceiveBean.kouzabangou_txt != null) {
                bankAccountOrMailAddressContents.setText(profileListReceiveBean.kouzabangou_txt);
            }
            snsOrUserNameContentsLayout.setOnClickListener(bankRegistrantListener());
            bankAccountOrMailAddressContentsLayout.setOnClickListener(bankRegistrantListener());
            cautionTextWhenAmazonGift.setVisibility(View.GONE);
        } else if (withdrawMethodInt == 2) {
            selectedWithdrawalMethodText.setText(R.string.amazon_gift_number);
            bankAccountOrMailAddressTitle.setText("メールアドレス");
            if (profileListReceiveBean.mail_txt != null) {
                bankAccountOrMailAddressContents.setText(profileListReceiveBean.mail_txt);
            }
            snsOrUserNameContentsLayout.setVisibility(View.GONE);
            bankAccountOrMailAddressContentsLayout.setOnClickListener(mailAddressRegistrantListener());
            cautionTextWhenAmazonGift.setVisibility(View.VISIBLE);
        }

        // Null amounts display as "￥0" rather than being formatted.
        String walletBalance = nullCheckAndPriceConversion(homeReceiveBean.unapplied_balance);
        String cancelBalance = nullCheckAndPriceConversion(homeReceiveBean.unapplied_cancel_balance);
        String withdrawalFee = "";
        String withdrawalAmount = "";

        if (withdrawMethodInt == 1) {
            withdrawalFee = nullCheckAndPriceConversion(homeReceiveBean.withdraw_fee);
            // A positive fee gets a minus sign inserted after the first character. For example, if
            // formatting gives "￥200", the text becomes "￥-200". A null or zero fee stays
            // unsigned, and a non-numeric fee makes parseInt throw.
            if (homeReceiveBean.withdraw_fee != null && Integer.parseInt(homeReceiveBean.withdraw_fee) > 0) {
                StringBuilder stringBuilder = new StringBuilder(withdrawalFee);
                stringBuilder.insert(1, "-");
                withdrawalFee = new String(stringBuilder);
            }
            // Each method displays its own total: bank_withdraw_price_total for bank transfer,
            // unapplied_withdraw_price_total for the gift method.
            withdrawalAmount = nullCheckAndPriceConversion(homeReceiveBean.bank_withdraw_price_total);
        } else if (withdrawMethodInt == 2) {
            withdrawalFee = nullCheckAndPriceConversion(AMAZON_GIFT_WITHDRAWAL_FEE);
            withdrawalAmount = nullCheckAndPriceConversion(homeReceiveBean.unapplied_withdraw_price_total);
        }

        ((TextView) findViewById(R.id.wallet_balance)).setText(walletBalance);
        ((TextView) findViewById(R.id.cancel_balance)).setText(cancelBalance);
        ((TextView) findViewById(R.id.withdrawal_fee)).setText(withdrawalFee);
        ((TextView) findViewById(R.id.withdrawal_amount)).setText(withdrawalAmount);

        ((Button) findViewById(R.id.withdrawal_request_btn)).setOnClickListener(v -> {
            // With method 0, tapping the button does nothing, so no request can be sent without a
            // valid withdrawType.
            if (withdrawMethodInt == 1 || withdrawMethodInt == 2) {
                FirebaseAnalyticsUtils.sendEvent("tap_withdrawal_request_execute");
                // The request is only sent from the dialog's positive action. A progress dialog is
                // shown first; onWithdrawalResult hides it again on either outcome.
                DialogUtils.showCustomDialog(
                        getParentFragmentManager(),
                        "出金申請しますか？\n（この手続きは取り消しできません）",
                        v1 -> {
                            DialogUtils.showProgressDialog(context);
                            new SendApi(context).walletsWithdrawal(new WalletWithdrawalSendBean(context, withdrawMethodInt, Const.APPLI_VER), onWithdrawalResult());
                        },
                        null);
            }
        });

        ((TextView) findViewById(R.id.withdrawal_caution_text)).setText(CommonUtils.setExclamationMark(context, context.getString(R.string.withdrawal_caution_text)));

        makeLinkedText();

        // Marks the second of the three withdrawal steps: select, confirm and complete.
        showUpperIndicatorBar();

        // Fills the help area with four fixed help page entries, in the order passed.
        TransitionListsTypeLayoutMaker transitionListsTypeLayoutMaker = new TransitionListsTypeLayoutMaker();
        transitionListsTypeLayoutMaker.showWithdrawHelpPageTitles(
                withdrawHelpPagesLayout,
                this,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.METHOD_COMPARE,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.PROCESS_AND_HOW_LONG,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.REFUND_CAUTION,
                TransitionListsTypeLayoutMaker.ListButtonTitleEnum.ABOUT_AMAZON_GIFT);
    }

    private void showUpperIndicatorBar() {
        FrameLayout indicatorLayout = (FrameLayout) findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator = new Indicator3PointsView(indicatorLayout);
        indicator.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.GRAY_POINT);
        indicator.indicatorTextSetting(
                getString(R.string.withdraw_process_bar_select),
                getString(R.string.withdraw_process_bar_confirm),
                getString(R.string.withdraw_process_bar_complete));
    }

    /**
     * On success, the work is posted to the UI thread: the progress dialog is hidden, the
     * completion screen is opened with the current bundle, and the tab layout is hidden. On
     * failure, the progress dialog is hidden and the returned object is handed to the error
     * dialog.
     */
    private OnResult onWithdrawalResult() {
        return new OnResult() {
            @Override
            public void onSuccess(@Nullable Object object) {
                runOnUiThread(() -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_payment_credit_card");
                    DialogUtils.hideProgressDialog();
                    startFragmentWithBundle(WalletWithdrawalFragment.this, new WalletCompleteWithdrawalFragment(), bundle, R.anim.top_enter, R.anim.keep_position);
                    hideTabLayout();
                });
            }

            @Override
            public void onFailed(@Nullable Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /**
     * The current bundle goes to the mail registration screen. Its result comes back through
     * onSendBackFragmentBundleListener.
     */
    private View.OnClickListener mailAddressRegistrantListener() {
        return v -> startFragment(this, new WalletMailAddressRegistrantFragment(), bundle);
    }

    /**
     * Same pattern as the mail listener, but for the bank account registration screen.
     */
    private View.OnClickListener bankRegistrantListener() {
        return v -> startFragment(this, new WalletBankAccountRegistrantFragment(), bundle);
    }

    /**
     * Null becomes "￥0" without calling priceConversion.
     */
    private String nullCheckAndPriceConversion(@Nullable String string) {
        return string != null ? CommonUtils.priceConversion(string) : "￥0";
    }

    /**
     * Makes the first 14 characters of the string resource a tappable link that opens the
     * withdrawal help page. If the string is shorter than 14 characters, setSpan throws an
     * IndexOutOfBoundsException.
     */
    private void makeLinkedText() {
        TextView linkedText = (TextView) findViewById(R.id.linked_text_on_wallet_withdrawal);

        SpannableStringBuilder linkText = new SpannableStringBuilder(getString(R.string.withdrawal_linked_text));
        linkText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                CommonUtils.transitionWeb(WalletWithdrawalFragment.this, StaticObject.getWithdraw_help_page(), true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.C10)); // link color
            }
        }, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkedText.setText(linkText);
        // Without LinkMovementMethod, touches never reach the ClickableSpan, so the link would not
        // respond.
        linkedText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The bundle is swapped and init reruns. init rereads withdrawType from the new bundle, but
     * the profile and wallet beans stay as loaded in onViewCreated. Listeners, the indicator and
     * the help entries are rebuilt each time.
     */
    private OnSendBackFragmentBundleListener onSendBackFragmentBundleListener() {
        return receiveBundle -> {
            bundle = receiveBundle;
            init();
        };
    }
}
