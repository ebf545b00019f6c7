/*
 * Shows a buyer/seller radio choice and enables the next and decision buttons only once a choice
 * exists. onActive sets the title and guide button, binds the views in initView, and then calls
 * the subclass's init. Because of that order, subclasses can use the view fields as soon as init
 * runs. Users who are not adults according to StaticObject get the seller option disabled, buyer
 * preselected and a caution layout shown. registSendBean is declared here but subclasses fill it.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;

public abstract class HomeBuySellSelectBaseFragment extends BaseFragment {

    protected RadioGroup buySellSelectRadioGroup;
    protected SwitchableTextButton nextBtn;
    protected Button decisionBtn;
    protected RegistSendBean registSendBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_select_buy_sell, container, false);
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("あなたの立場");
        setActionBarGuideButton();

        // initView must come before init, because init implementations use nextBtn, decisionBtn
        // and the radio group bound here.
        initView();
        init();
    }


    /*
     * ================
     * Inner Method
     * ================
     */

    private void initView() {
        buySellSelectRadioGroup = findViewById(R.id.buy_sell_select);
        nextBtn = findViewById(R.id.nextBtn);
        decisionBtn = findViewById(R.id.decisionBtn);
        // Both buttons start disabled; the check below enables them again if a button is already
        // selected, for example the preselected buyer.
        setNextBtnEnable(false);

        RadioButton seller = findViewById(R.id.seller);
        LinearLayout noAdultCautionLayout = findViewById(R.id.no_adult_caution);

        if (StaticObject.isUserIsAdult()) {
            seller.setEnabled(true);
            noAdultCautionLayout.setVisibility(View.GONE);
        } else {
            seller.setEnabled(false);
            // This check runs before the listener is attached, so it does not fire it; the enable
            // check that follows picks it up instead.
            buySellSelectRadioGroup.check(R.id.buyer);
            noAdultCautionLayout.setVisibility(View.VISIBLE);
        }

        // The listener passes true on every change whatever the new id, so once enabled the
        // buttons are never disabled again from here.
        buySellSelectRadioGroup.setOnCheckedChangeListener((group, checkedId) -> setNextBtnEnable(true));
        setNextBtnEnable(buySellSelectRadioGroup.getCheckedRadioButtonId() != RadioGroup.NO_ID);
    }

    private void setNextBtnEnable(boolean isEnable) {
        nextBtn.setEnabled(isEnable);
        decisionBtn.setEnabled(isEnable);

        // The decision button shows its state both by enabled flag and by swapping between two
        // background drawables.
        if (isEnable) decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));
        else decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7));
    }


    /*
     * ================
     * abstract Method
     * ================
     */

    protected abstract void init();
}
