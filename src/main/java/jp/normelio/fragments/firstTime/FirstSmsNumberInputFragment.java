/*
 * Collects the phone number in first-time login or sign-up and moves on to the SMS code screen.
 * init picks the AuthSendBean: the serialized argument for sign-up, or on the login path
 * ("smsAuth" "0") a new one built from user_id, birthday and nickname arguments. When the base
 * class reports success with a MotionReceiveBean, onResult(telNum) copies the number and is_takein
 * into that bean and opens FirstSmsCertificationFragment. On the login path it also forwards
 * "smsAuth", which that screen checks.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.normelio.common.bean.receive.auths.MotionReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseSmsNumberInputFragment;
import jp.normelio.listener.OnResult;

public class FirstSmsNumberInputFragment extends BaseSmsNumberInputFragment {

    @Override
    protected String sendTapTrackId() {
        return "tap_first_tel_setting_sms_send";
    }

    @Override
    protected void init() {
        // Default for the sign-up path; the login branch below replaces it completely.
        authSendBean = (AuthSendBean) getArgumentsSerializable();
        Bundle bundle = getArguments();
        if (TextUtils.equals(bundle.getString("smsAuth"), "0")) {
            String user_id = bundle.getString("user_id");
            String birthday = "";
            try {
                // Converts "yyyy-MM-dd" to digits only, e.g. "1990-04-05" becomes "19900405";
                // parsing is lenient by default, so "1990-13-01" rolls over to "19910101".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = dateFormat.parse(bundle.getString("birthday"));
                birthday = dateFormat.format(date).replace("-","");
            } catch (ParseException e) {
                // On a ParseException, birthday stays "" and the bean is still built.
                e.printStackTrace();
            }

            // Only the birthday, nickname and user_id values come from arguments; every other
            // field is an empty string.
            authSendBean = new AuthSendBean("", "",birthday,bundle.getString("nickname"),"","","","","",user_id,"");
        }
    }

    @Override
    public void onActive() {
        super.onActive();

        // スクリーン画面遷移通知.
        ReproUtils.track("screen_first_tel_setting");
        FirebaseAnalyticsUtils.sendScreenName(this.requireActivity(), "screen_first_tel_setting");

        setActionBarBackButton();
        if (TextUtils.equals(getArguments().getString("smsAuth"), "0")) {
            // ログイン時のみ注意文を表示
            cautionText.setVisibility(View.VISIBLE);
            setTitle("ログイン");
        } else {
            setTitle("会員登録");
        }
    }

    @Override
    protected OnResult onResult(String telNum) {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof MotionReceiveBean) {
                    // The number is stored only once the request succeeds, so the bean never
                    // carries a number that was rejected.
                    authSendBean.tel = telNum;
                    authSendBean.is_takein = ((MotionReceiveBean) data).is_takein;

                    DialogUtils.hideProgressDialog();

                    if (TextUtils.equals(getArguments().getString("smsAuth"), "0")) {
                        // ログイン時
                        Bundle bundle = createSerializableBundle(authSendBean);
                        // Copies "smsAuth" onto the new bundle so the certification screen can
                        // compare it with "0" for its login title and INVOICE handling.
                        bundle.putString("smsAuth", getArguments().getString("smsAuth"));
                        startFragment(FirstSmsNumberInputFragment.this,new FirstSmsCertificationFragment(), bundle);
                    } else {
                        // 会員登録時
                        startFragment(FirstSmsNumberInputFragment.this,new FirstSmsCertificationFragment(), authSendBean);
                    }
                } else {
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(Object errorMessage) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(),errorMessage);
            }
        };
    }
}
