/*
 * Decides whether a user has registered everything needed for a wallet withdrawal and, if not,
 * shows a question dialog that leads into the registration flow.
 * packUpProfilesRegisteredBooleanToBundle derives per-item flags from the profile and wallet
 * summary beans, writes them into the caller's bundle and returns the overall result.
 * showDialogAskingForRegisterProfiles builds the styled prompt text and, on confirm, opens the
 * name-registration screen with that same bundle. The owning fragment supplies resources, the
 * activity for colours, the fragment manager and startFragment.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.wallets.HomeReceiveBean;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;

class WalletDialogManager {

    /**
     * Either wallet screen is held as a BaseFragment; only its resources, activity, parent
     * fragment manager and startFragment are used.
     */
    private BaseFragment walletFragment;

    WalletDialogManager(WalletTopFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    WalletDialogManager(WalletCurrentFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    /**
     * @param bundle  プロフィール設定の必要情報
     * @param profileListReceiveBean
     * @return プロフィールを全て登録した場合は true
     */
    boolean packUpProfilesRegisteredBooleanToBundle(Bundle bundle, ProfileListReceiveBean profileListReceiveBean,
            HomeReceiveBean homeReceiveBean, Boolean isCancelRefundOnly) {

        // Each group counts as registered only when all of its fields are non-empty, so one empty
        // reading field makes the whole name false.
        boolean isNameRegistered = resisterCheckAll(
                profileListReceiveBean.last_txt,
                profileListReceiveBean.first_txt,
                profileListReceiveBean.readlast_txt,
                profileListReceiveBean.readfirst_txt
        );

        boolean isAddressRegistered = resisterCheckAll(
                profileListReceiveBean.zip_txt,
                profileListReceiveBean.addr_prefectures_txt,
                profileListReceiveBean.addr_city_txt,
                profileListReceiveBean.addr_street_txt
        );

        // A non-empty mail is not enough; pass_set must also equal "1".
        boolean isMailAndPassWordRegistered =
                resisterCheckAll(profileListReceiveBean.mail_txt) && TextUtils.equals(profileListReceiveBean.pass_set, "1");

        // identify_id: 1/審査中 2/審査完了 3/審査失敗
        boolean isUserIdentificationRegistered =
                TextUtils.equals(homeReceiveBean.identify_id, "2") || isCancelRefundOnly;
        // Identity counts as registered when the summary's identify_id is "2" or the balance is
        // cancel refunds only. Values "1" and "3" are recorded separately as applying and
        // rejected.
        boolean isApplyingIdentification =
                TextUtils.equals(homeReceiveBean.identify_id, "1");
        boolean isRejectedIdentification =
                TextUtils.equals(homeReceiveBean.identify_id, "3");

        // The bank account flag is only stored in the bundle; the return value does not depend on
        // it.
        bundle.putBoolean("isBankInfoRegistered", profileListReceiveBean.kouza_flag == 1);
        bundle.putBoolean("isNameRegistered", isNameRegistered);
        bundle.putBoolean("isAddressRegistered", isAddressRegistered);
        bundle.putBoolean("isMailAndPassWordRegistered", isMailAndPassWordRegistered);

        bundle.putBoolean("isUserIdentificationRegistered", isUserIdentificationRegistered);
        bundle.putBoolean("isApplyingIdentification", isApplyingIdentification);
        bundle.putBoolean("isRejectedIdentification", isRejectedIdentification);

        // 未設定の場合、メールアドレス、パスワードを送る
        if (!isMailAndPassWordRegistered) {
            // When mail or password is missing, the current mail (an empty string if absent) and
            // the raw pass_set value are passed on too.
            bundle.putString("mail", TextUtils.isEmpty(profileListReceiveBean.mail_txt) ? "" :
                    profileListReceiveBean.mail_txt);

            bundle.putString("pass", profileListReceiveBean.pass_set);
        }

        // Example: name, address and mail/password all set, but identify_id "3" with
        // isCancelRefundOnly false, gives false.
        return isNameRegistered && isAddressRegistered && isMailAndPassWordRegistered
                && isUserIdentificationRegistered;
    }

    /**
     * すべて登録処理をおこなっているかどうかを確認します
     *
     * @param params 確認要素すべてを入れてください
     * @return すべて登録している場合は、true
     */
    private boolean resisterCheckAll(String... params) {
        // Returns false at the first null or empty value; an empty argument list returns true.
        for (String value : params) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    // アラートダイアログ表示
    void showDialogAskingForRegisterProfiles(Bundle bundle, Boolean isCancelRefundOnly) {
        // A newline, 17 box-drawing dashes and a newline, 19 characters in all. It is reused as
        // the rule line ending the prefix and opening the suffix.
        String separatorLine = "\n" + "─────" + "─────" + "─────" + "──" + "\n";

        String prefixMessage = "ウォレット出金申請" +
                "\n\n" +
                "\n" +
                "出金申請に必要な項目を登録しますか？" +
                "\n" +
                separatorLine +
                "\n";

        String[] personalInfoItems = walletFragment.getResources().getStringArray(R.array.withdraw_personal_info);
        StringBuilder storeContractsBuilder = new StringBuilder();

        for (String personalInfo : personalInfoItems) {
            // With isCancelRefundOnly, the third array item, and any item with the same text, is
            // left out. Each kept item is indented five spaces and ends with the platform line
            // separator.
            if (!isCancelRefundOnly || !TextUtils.equals(personalInfoItems[2], personalInfo)) {
                storeContractsBuilder.append("     ").append(personalInfo).append(System.lineSeparator());
            }
        }

        String personalInfoMessage = storeContractsBuilder.toString();

        String suffixMessage = separatorLine +
                "\n" +
                "※初回出金には上記全ての登録が必要です。";

        String allMessage = new StringBuilder().append(prefixMessage).append(personalInfoMessage).append(suffixMessage).toString();

        SpannableStringBuilder span = new SpannableStringBuilder(allMessage);
        // Offsets follow the concatenation order prefix + items + suffix. The prefix and the
        // separator opening the suffix are centred, while the item list keeps the default
        // alignment.
        span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, prefixMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), prefixMessage.length() + personalInfoMessage.length(),
                prefixMessage.length() + personalInfoMessage.length() + separatorLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The underline covers the 10 characters ending 3 before the end, which with the suffix as
        // written is 上記全ての登録が必要. Editing the suffix text means updating these offsets.
        span.setSpan(new UnderlineSpan(), allMessage.length() - 13, allMessage.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts one character into the prefix's separator, so the dashes and the two newlines
        // after them are coloured C5. The next span colours the suffix's separator the same way.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(walletFragment.getActivity(), R.color.C5)), prefixMessage.length() - separatorLine.length(), prefixMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(walletFragment.getActivity(), R.color.C5)), allMessage.length() - suffixMessage.length(),
                allMessage.length() - suffixMessage.length() + separatorLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //ダイアログで質問
        DialogUtils.showCustomDialog(walletFragment.getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, span,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming opens name registration with the bundle filled by
                        // packUpProfilesRegisteredBooleanToBundle; the dialog's second listener is
                        // null.
                        walletFragment.startFragment(walletFragment, new WalletUserNameRegistrantFragment(), bundle);
                    }
                }, null);
    }
}
