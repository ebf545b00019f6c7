/*
 * Adapts the shared SMS phone-number input to the settings flow. init builds an AuthSendBean from
 * the birthday and nickname arguments and the stored user id, and initView pre-fills the three
 * number fields from "tel". The base class then uses the OnResult from onResult(telNum). On a
 * MotionReceiveBean response that OnResult stores the number in the bean and opens SMS
 * certification with it.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.normelio.common.bean.receive.auths.MotionReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.base.BaseSmsNumberInputFragment;
import jp.normelio.listener.OnResult;

public class SettingsPhoneNumberFragment extends BaseSmsNumberInputFragment {
    @NonNull
    @Override
    protected String sendTapTrackId() {
        return "tap_tel_setting_sms_send";
    }

    @Override
    protected void init() {
        final Bundle args = getArguments();
        // If the birthday cannot be parsed, the stack trace is printed and the date stays "", so
        // the bean is still built.
        String uketoriDate = "";
        try {
            //生年月日をyyyy-MM-ddに変換後yyyyMMddにする
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Parsing and reformatting with the same pattern normalizes the date before the dashes
            // are removed, so "1990-04-01" becomes "19900401".
            uketoriDate = sdf1.format(sdf1.parse(args.getString("birthday"))).replace("-", "");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the birth date, nickname and stored user id are filled; tel and is_takein are set
        // later in onResult.
        authSendBean = new AuthSendBean(
                "", "", uketoriDate, args.getString("nickname"),
                "", "", "", "",
                "", SaveAppData.getUserId(context), ""
        );
    }

    @Override
    protected void initView() {
        super.initView();
        // An existing number is split across the three input views so the user can edit it rather
        // than retype it.
        String tel = getArguments().getString("tel");
        if (!TextUtils.isEmpty(tel)) {
            ViewUtils.telNumInputTo3Views(
                    tel,
                    count1,
                    count2,
                    count3
            );
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(
                requireActivity(),
                "screen_tel_setting"
        );

        setActionBarBackButton();
        setTitle("電話番号の確認");
    }

    @Override
    protected OnResult onResult(String telNum) {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                // A success whose response is not a MotionReceiveBean goes through the same
                // failure path, which hides the progress dialog and shows the error dialog.
                if (response instanceof MotionReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    //電話番号・モーション判定保持
                    authSendBean.tel = telNum;
                    // The typed number and the is_takein flag are written into the shared bean,
                    // and that bean is passed to the certification screen.
                    authSendBean.is_takein = ((MotionReceiveBean) response).is_takein;

                    //次画面遷移
                    startFragment(
                            SettingsPhoneNumberFragment.this,
                            new SettingsSmsCertificationFragment(),
                            authSendBean
                    );

                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(Object response) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), response);
            }
        };
    }

}
