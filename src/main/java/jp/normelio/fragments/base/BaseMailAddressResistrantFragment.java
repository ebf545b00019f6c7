/*
 * Collects a new e-mail address, validates it, asks the user to confirm it and then calls the
 * mail-send API; the subclass decides where to go next. The fragment needs arguments and closes
 * itself without them. The current address comes from a serialized profile bean or a "mail" string
 * in those arguments. init runs on every activation, so it rebinds views and swaps the text
 * watcher so that watchers do not pile up. The button is enabled by typing, validation runs on
 * click, and a confirmation dialog stands between validation and the API call.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.auths.MailSendSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.listener.OnResult;

public abstract class BaseMailAddressResistrantFragment extends BaseFragment {
    /**
     * Maximum accepted address length in characters, also passed into the length error message.
     */
    private final int MAIL_ADDRESS_LENGTH = 512;
    private SwitchableTextButton closeButton;
    protected Bundle bundle;
    private TextView alreadyRegisteredMailAddress;
    protected EditText newMailAddressToRegisterET;
    private String newMailAddressStr, currentMailAddress;
    private LinearLayout alreadyRegisteredMailAddressLayout;
    protected ProfileListReceiveBean profileListReceiveBean;
    private AfterInputTextWatcher newMailAddressWatcher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mail_registrant, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init later reads bundle, so the screen stops when no arguments were passed.
        if (getArguments() != null) {
            bundle = getArguments();
            //進捗バーを表示
            showUpperIndicatorBar();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_mail_address_setting");
        setActionBarBackButton();
        // Runs on each activation, not once, so every binding in init must be safe to repeat.
        init();
    }

    private void init() {
        // 登録済みメールアドレス
        alreadyRegisteredMailAddressLayout = findViewById(R.id.already_registered_mail_address_layout);
        alreadyRegisteredMailAddressLayout.setVisibility(View.VISIBLE);
        // The profile bean takes precedence: if it is present but mail_txt is empty, the section
        // is hidden and the "mail" argument is not consulted.
        profileListReceiveBean = (ProfileListReceiveBean) bundle.getSerializable("profileListReceiveBean");
        if (profileListReceiveBean != null) {
            if (!TextUtils.isEmpty(profileListReceiveBean.mail_txt)) {
                currentMailAddress = profileListReceiveBean.mail_txt;
            } else {
                alreadyRegisteredMailAddressLayout.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(bundle.getString("mail"))) {
            currentMailAddress = bundle.getString("mail");
        } else {
            alreadyRegisteredMailAddressLayout.setVisibility(View.GONE);
        }
        // The address text view is bound only when there is an address to show.
        if (alreadyRegisteredMailAddressLayout.getVisibility() == View.VISIBLE) {
            alreadyRegisteredMailAddress = findViewById(R.id.already_registered_mail_address);
            alreadyRegisteredMailAddress.setText(currentMailAddress);
        }

        /* 新しいメール */
        newMailAddressToRegisterET = findViewById(R.id.new_mail_address_edit_text);
        // Removing the previous watcher first keeps repeated onActive calls from stacking watchers
        // on the field.
        newMailAddressToRegisterET.removeTextChangedListener(newMailAddressWatcher);
        newMailAddressWatcher = textCountWatcher();
        newMailAddressToRegisterET.addTextChangedListener(newMailAddressWatcher);
        newMailAddressToRegisterET.setOnFocusChangeListener((v, hasFocus) -> {
            // フォーカスが当たった時と外れた時.
            if (hasFocus) {
                // Hint cleared while focused and restored on blur.
                newMailAddressToRegisterET.setHint("");
            } else {
                newMailAddressToRegisterET.setHint("メールアドレス(半角英数字)");
            }
        });

        closeButton = findViewById(R.id.mail_register_button);
        closeButton.setText(buttonTitle());
        closeButton.setOnClickListener(onButtonClicked());
    }

    protected abstract String buttonTitle();

    private void showUpperIndicatorBar() {
        // Marks the first of the three progress steps as reached.
        FrameLayout indicatorParent = (FrameLayout) findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator3PointsView = new Indicator3PointsView(indicatorParent);
        indicator3PointsView.indicatorSetting(Indicator3PointsView.LineReached.FIRST, Indicator3PointsView.PointType.BLUE_CIRCLE);
        indicator3PointsView.indicatorTextSetting(getString(R.string.mail_confirm_process_bar_select), getString(R.string.mail_confirm_process_bar_receiving), getString(R.string.mail_confirm_process_bar_complete));
    }

    /**
     * 入力があればボタンを有効化
     *
     * @return textCountWatcher
     */
    private AfterInputTextWatcher textCountWatcher() {
        return new AfterInputTextWatcher(sequence -> {
            // The watcher only enables the button; clearing the text afterwards leaves it enabled,
            // and an empty value is handled in validateMailAddress.
            if (sequence.length() > 0) {
                closeButton.setEnabled(true);
            }
        });
    }

    private View.OnClickListener onButtonClicked() {
        return view -> {
            // The API runs only after the user accepts the confirmation dialog, which shows the
            // trimmed address.
            if (validateMailAddress()) {
                DialogUtils.showCustomDialog(getParentFragmentManager(), getString(R.string.mail_send_chk, newMailAddressStr), v -> callAuthMailSendApi(), null);
            }
        };
    }

    /**
     * バリデーション
     *
     * @return 入力が正しいかどうか
     */
    private boolean validateMailAddress() {
        // The trimmed value is stored in a field because both the confirmation message and the API
        // call read it.
        newMailAddressStr = CommonUtils.superTrim(newMailAddressToRegisterET.getText().toString());
        if (TextUtils.isEmpty(newMailAddressStr)) {
            // An empty entry closes the screen instead of showing an error.
            stopThisFragment();
            return false;
        }

        // Checks run in order (format, length, prohibited characters); the first failure shows its
        // toast and stops.
        if (!Patterns.EMAIL_ADDRESS.matcher(newMailAddressStr).matches()) {
            // メールアドレス形式チェックエラー時
            showToast(getString(R.string.mail_format_error));
            return false;
        }

        if (newMailAddressStr.length() > MAIL_ADDRESS_LENGTH) {
            // 文字数チェックエラー時
            showToast(getString(R.string.mail_length_error, MAIL_ADDRESS_LENGTH));
            return false;
        }

        if (CommonUtils.isMatchProhibitedCharacters(newMailAddressStr)) {
            // 禁止文字チェックエラー時
            showToast(getString(R.string.prohibited_char_error));
            return false;
        }

        return true;
    }

    protected abstract void transitionProcessing();

    private void callAuthMailSendApi() {
        // api処理
        new SendApi(context).authsMailSend(new MailSendSendBean(context, newMailAddressStr), new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();
                transitionProcessing();
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), obj);
            }
        });
    }
}
