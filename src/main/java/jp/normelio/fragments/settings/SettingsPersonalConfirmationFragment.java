/*
 * Shows the user's name and its kana reading read-only, filled from the arguments, with the
 * decision button hidden. It has no save path: init fills the four fields once from the Bundle and
 * then disables them.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import jp.normelio.R;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;

public class SettingsPersonalConfirmationFragment extends BaseFragment {

    private TextInputEditText lastName;
    private TextInputEditText firstName;
    private TextInputEditText lastNameKana;
    private TextInputEditText firstNameKana;
    private SwitchableTextButton decisionBtn;
    private Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_personal, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle is kept so init can read the four name keys. Without arguments the
        // screen closes and init never runs.
        if (getArguments() != null) {
            bundle = getArguments();
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("氏名");
    }

    private void init() {
        lastName = findViewById(R.id.last_name);
        firstName = findViewById(R.id.first_name);
        lastNameKana = findViewById(R.id.last_name_kana);
        firstNameKana = findViewById(R.id.first_name_kana);
        decisionBtn = findViewById(R.id.decisionBtn);
        // The decision button is hidden because nothing on this screen can be changed.
        decisionBtn.setVisibility(View.GONE);

        // A missing key gives a null string, which leaves that field blank.
        lastName.setText(bundle.getString("lastName"));
        firstName.setText(bundle.getString("firstName"));
        lastNameKana.setText(bundle.getString("lastNameKana"));
        firstNameKana.setText(bundle.getString("firstNameKana"));

        // Disabling the fields is what makes this a confirmation screen.
        lastName.setEnabled(false);
        firstName.setEnabled(false);
        lastNameKana.setEnabled(false);
        firstNameKana.setEnabled(false);
    }
}
