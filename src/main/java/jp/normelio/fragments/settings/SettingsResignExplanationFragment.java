/*
 * Explains resignation and gates the move to the reason survey. The button reads status strings
 * from the fragment arguments and checks them in a fixed order: a restricted account, then money
 * left in the wallet, then an open trade, each showing an OK dialog that blocks the step. Only
 * when none apply does it log an event and push SettingsResignReasonInputFragment. Missing
 * arguments show the generic error dialog.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.R;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;

public class SettingsResignExplanationFragment extends BaseFragment {
    private Button resignBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_resign_explanation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_resign_about");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("退会について");
    }

    private void init() {
        resignBtn = findViewById(R.id.resignBtn);
        resignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getArguments() != null) {
                    String trading = getArguments().getString("trading");
                    String balance = getArguments().getString("wallet_balance_i");
                    String cancel_balance = getArguments().getString("wallet_cancel_balance_i");
                    String char_id = getArguments().getString("chara_id");
                    // Order matters: a chara_id of "1" blocks with the restriction message even
                    // when the wallet or trade checks would also fail.
                    if (TextUtils.equals(char_id, "1")) {
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(), "利用が制限されています。", null);
                    } else if((!TextUtils.isEmpty(balance) && !TextUtils.equals(balance, "0")) || (!TextUtils.isEmpty(cancel_balance) && !TextUtils.equals(cancel_balance, "0"))) {
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(), "ウォレットにお金が残っています。\n出金後に退会処理を行ってください。", null);
                    } else if (TextUtils.equals(trading, "1")) {
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(), "取引中です。全ての取引完了後に退会処理を行ってください。", null);
                    } else {
                        FirebaseAnalyticsUtils.sendEvent("tap_resign_reason_input");
                        startFragment(SettingsResignExplanationFragment.this, new SettingsResignReasonInputFragment());
                    }
                } else {
                    DialogUtils.showErrorDialog(getActivity());
                }
            }
        });
    }
}
