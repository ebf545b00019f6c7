/*
 * Lets the user pick a payment deadline for a registration bean passed in as the argument and
 * returns that bean with pay_limit updated. After base view setup, the bean's pay_limit seeds the
 * inherited payLimit before initPayDateLimit runs. The decision tap logs an event and delegates to
 * the base decideDateProcess, while decideBackProcess is the step that copies payLimit back into
 * the same bean and closes with it under "registSendBean". payLimitDate supplies
 * pay_limit_max_date from StaticObject's validation settings to the base class.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BasePayLimitFragment;

/**
 * 支払い期限.
 */
public class HomePayLimitFragment extends BasePayLimitFragment {
    private RegistSendBean registSendBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_pay_limit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a RegistSendBean the screen closes and payLimit is left untouched.
        if (getArgumentsSerializable() != null && getArgumentsSerializable() instanceof RegistSendBean) {
            registSendBean = (RegistSendBean) getArgumentsSerializable();

            // payLimit is set before initPayDateLimit so the initial date comes from the bean.
            payLimit = registSendBean.pay_limit;
            initPayDateLimit();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_payment_limit_select");
        setTitle("お支払期限");
        setActionBarGuideButton();
        setActionBarBackButton();
        // The decision button is enabled and given its active background on every activation,
        // whatever the current selection.
        decisionBtn.setEnabled(true);
        decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));
    }

    /**
     * Binds the date and time spinners and the calendar and clock buttons to inherited fields by
     * id, so these ids must exist in the inflated layout.
     */
    @Override
    protected void initView()
    {
        // 年spinner
        yearSpinner = findViewById(R.id.year);

        // 月spinner
        monthSpinner = findViewById(R.id.month);

        // 日spinner
        daySpinner = findViewById(R.id.day);

        // カレンダーボタン
        calendarButton = findViewById(R.id.calender_button);

        // 時spinner
        hourSpinner = findViewById(R.id.hour);

        // 分SPINNER
        minuteSpinner = findViewById(R.id.minute);

        // 時刻ボタン
        clockButton = findViewById(R.id.clock_button);
    }

    @Override
    protected void decideProcess() {
        FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_payment_limit_select_decision");
        decideDateProcess();
    }

    @Override
    protected void decideBackProcess() {
        // The bean from the arguments is mutated in place and returned to the caller.
        registSendBean.pay_limit = payLimit;
        Bundle bundle = new Bundle();
        bundle.putSerializable("registSendBean", registSendBean);
        stopThisFragment(bundle);
    }

    @Override
    protected int payLimitDate() {
        return StaticObject.getValidation_array().pay_limit_max_date;
    }
}
