/*
 * Shows a radio-button choice of shipping place and preselects the button whose label matches the
 * string passed in. On leaving, it returns the chosen label. onViewCreated reads
 * selectedStoreString from the arguments and closes at once if there are none, and init matches
 * that string against the button labels. onBackPressed sends back, under the same key, the checked
 * label, or the original string when nothing is checked.
 */
package jp.normelio.fragments.normelio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.fragments.base.BaseFragment;

public class NormelioSelectDeliveryReceptionStoreFragment extends BaseFragment {
    private RadioGroup SelectStoreRadioGroup;
    private RadioButton familymart;
    private RadioButton yamatoOffice;
    /**
     * Label text of the selected button. It is compared and returned as a string, not as a view
     * id.
     */
    private String whichStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_store_to_delivery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // init calls equals on this value, so the arguments must carry a non-null
            // selectedStoreString.
            whichStore = getArguments().getString("selectedStoreString");
        } else {
            stopThisFragment();
            // Returning here skips init, whose label match depends on whichStore.
            return;
        }
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("発送場所");
    }

    private void init() {
        SelectStoreRadioGroup = (RadioGroup) findViewById(R.id.select_store_radio_group);
        familymart = (RadioButton) findViewById(R.id.family_mart);
        yamatoOffice = (RadioButton) findViewById(R.id.yamato_office);
        // Matches by displayed label. A string equal to neither label leaves no button checked.
        if (whichStore.equals(familymart.getText().toString())) {
            SelectStoreRadioGroup.check(R.id.family_mart);
        } else if (whichStore.equals(yamatoOffice.getText().toString())) {
            SelectStoreRadioGroup.check(R.id.yamato_office);
        }
    }

    @Override
    public boolean onBackPressed() {
        // -1 is RadioGroup's value for no selection. In that case whichStore keeps the value that
        // was passed in.
        if (SelectStoreRadioGroup.getCheckedRadioButtonId() != -1) {
            int id = SelectStoreRadioGroup.getCheckedRadioButtonId();
            // Goes from the checked id to the button view, then to its child index and back to the
            // child, in order to read its label.
            View radioButton = SelectStoreRadioGroup.findViewById(id);
            int radioId = SelectStoreRadioGroup.indexOfChild(radioButton);
            RadioButton btn = (RadioButton) SelectStoreRadioGroup.getChildAt(radioId);
            whichStore = (String) btn.getText();
        }
        Bundle bundle = new Bundle();
        bundle.putString("selectedStoreString", whichStore);
        stopThisFragment(bundle);
        return false;
    }

    @Override
    protected void setActionBarBackButton() {
        final Drawable backArrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(backArrowDrawable, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, backArrowDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar arrow through the activity's back handling instead of closing
                // the fragment directly.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }
}
