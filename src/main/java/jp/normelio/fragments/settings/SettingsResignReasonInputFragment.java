/*
 * Collects a resignation category and a free-text reason, then sends the resign request. The
 * category comes back from SettingsResignReasonSelectFragment through
 * onSendBackFragmentBundleListener, which stores its id and shows its name, and the text field
 * drives a live character counter. The action button trims the text, rejects prohibited characters
 * with a toast, and asks for confirmation before calling appsResign. On success local data is
 * cleared and the confirmation modal opens; on failure an error dialog closes this screen when
 * dismissed.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.apps.ResignSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.OvalActionButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

public class SettingsResignReasonInputFragment extends BaseFragment {

    private TextInputEditText resignText;
    private FrameLayout resignLayout;
    private LinearLayout resignTypeLayout;
    private TextView resignTypeText;
    /**
     * Category id from the select screen; stays null until a category is picked and is sent as it
     * is.
     */
    private String resignTypeId;
    /**
     * Appears only as the denominator of the counter label in this class.
     */
    private final int RESIGN_TEXT_LENGTH = 500;
    private TextView counter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_resign_reason_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_resign_reason_input");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("退会アンケート");
    }

    private void init() {
        resignText = findViewById(R.id.resign_text);
        resignLayout = findViewById(R.id.resignBtnLayout);
        OvalActionButton.Builder builder = blueOvalbtnBuilder();
        builder.setTitleStr("アズカリを退会する").setOnClickListener(resignBtnClickListener());
        resignLayout.addView(builder.build());
        // The counter starts from whatever text the field holds at init, normally "0/500文字", and
        // the watcher below rewrites it after each edit, so 12 characters gives "12/500文字".
        String describeText = resignText.getText().toString().length() + "/" + RESIGN_TEXT_LENGTH + "文字";
        counter = findViewById(R.id.counter);
        counter.setText(describeText);
        resignText.addTextChangedListener(CommonUtils.onChangedTextWatcher(resignText));
        resignText.addTextChangedListener(new AfterInputTextWatcher(editable -> {
            String counterText = editable.length() + "/" + RESIGN_TEXT_LENGTH + "文字";
            counter.setText(counterText);
        }));
        resignTypeText = findViewById(R.id.resign_type_title);
        // Receives the bundle the select screen passes to stopThisFragment, keyed "id" and "name";
        // the name replaces the placeholder and the text turns black to show that a choice was
        // made.
        onSendBackFragmentBundleListener = bundle -> {
            resignTypeId = bundle.getString("id");
            resignTypeText.setText((bundle.getString("name")));
            resignTypeText.setTextColor(ContextCompat.getColor(context, R.color.black));
        };
        resignTypeLayout = findViewById(R.id.resign_type_layout);
        resignTypeLayout.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_resign_reason_select");
            startFragment(SettingsResignReasonInputFragment.this,
                    new SettingsResignReasonSelectFragment());
        });
    }

    private View.OnClickListener resignBtnClickListener() {
        return view -> {
            FirebaseAnalyticsUtils.sendEvent("tap_resign_reason_input_send");
            // The superTrim result is both the text checked for prohibited characters and the text
            // sent, so the request carries the trimmed reason.
            String string = CommonUtils.superTrim(resignText.getText().toString());
            if (CommonUtils.isMatchProhibitedCharacters(string)) {
                showToast(getString(R.string.prohibited_char_error));
                return;
            }
            // The request is sent only from the dialog's confirm callback, so dismissing the
            // dialog sends nothing.
            DialogUtils.showCustomDialog(getParentFragmentManager(), "本当に退会してもよろしいですか？",
                    dialogView -> new SendApi(context).appsResign(
                            new ResignSendBean(context, resignTypeId, string),
                            new OnResult() {
                                @Override
                                public void onSuccess(Object obj) {
                                    // Without an attached activity the data clearing and modal
                                    // transition cannot run, so the success is handled as a
                                    // failure.
                                    if(getActivity() != null) {
                                        // Local data is cleared before the confirmation modal
                                        // opens; that modal's button then restarts at
                                        // FirstTimeActivity.
                                        CommonUtils.clearAllData(getActivity());
                                        DialogUtils.hideProgressDialog();
                                        runOnUiThread(() -> startModalFragment(SettingsResignReasonInputFragment.this,
                                                new SettingsResignConfirmationFragment()));
                                    } else {
                                        onFailed(obj);
                                    }
                                }

                                @Override
                                public void onFailed(Object obj) {
                                    DialogUtils.hideProgressDialog();
                                    // Dismissing the error closes this screen through
                                    // stopThisFragment.
                                    DialogUtils.showErrorDialog(getActivity(), obj, dialogView -> {
                                        stopThisFragment();
                                    });
                                }
                            }), null);
        };
    }

    /**
     * Sets the resign button's background drawable and white text; init adds the title and click
     * listener before building it into resignLayout.
     */
    private OvalActionButton.Builder blueOvalbtnBuilder() {
        return new OvalActionButton.Builder(getLayoutInflater())
                .setBtnBackGround(R.drawable.btn_oblong_bg_c12)
                .setTextColor(R.color.white);
    }
}
