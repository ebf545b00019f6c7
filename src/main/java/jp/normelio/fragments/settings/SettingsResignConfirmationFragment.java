/*
 * Final screen of the resignation flow, opened as a modal after the resign request succeeds and
 * local data has been cleared. It logs its screen name and sets its title, and its single button
 * leaves the current activity for FirstTimeActivity.
 */
package jp.normelio.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.R;
import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.ModalCommonFragment;

public class SettingsResignConfirmationFragment extends ModalCommonFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_resign_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_resign_last_check");
        setTitle("退会最終確認");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void init() {
        Button backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting FirstTimeActivity and then finishing the current activity removes it
                // from the back stack, so back navigation cannot return to its screens after
                // resignation.
                Intent intent = new Intent(getActivity(), FirstTimeActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
