/*
 * Abstract price-entry screen: it inflates the price layout and, once the view exists, wires an
 * amount field with an upper cap, two proceed buttons, a two-tab pager of price details, a help
 * list and an optional fee notice. Subclasses must assign price and buySellFlg before calling
 * super.onViewCreated, because init reads both to fill the field and to build the detail adapter.
 * Every edit is pushed into the adapter, recolors the currency mark and re-evaluates button
 * enablement. A tap on either button checks the range and, if it passes, stores the text in price
 * and hands control to the subclass's transitionProcess.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.HomePriceDetailAdapter;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.common.view.TransitionListsTypeLayoutMaker;
import jp.normelio.fragments.base.BaseFragment;

public abstract class HomePriceBaseFragment extends BaseFragment {
    protected EditText inputPriceText;
    protected Button decisionBtn;
    protected SwitchableTextButton nextBtn;
    private TextView amountMark;
    private TextInputLayout textInputLayout;
    /**
     * Text as it stood just before the latest edit, captured in beforeTextChanged so that an edit
     * going over the limit can be rolled back; the proceed listener also reuses it for the
     * submitted text.
     */
    private String inputPriceStr;
    private FrameLayout notification;
    private TextView linkText;
    private TabLayout tabLayout;
    private ViewPager2 priceDetailViewpager;
    /**
     * Built near the end of init, so it is still null when the initial setText(price) fires the
     * watcher; the watcher checks for that.
     */
    private HomePriceDetailAdapter homePriceDetailAdapter;
    // 各種金額検証用パラメ－タ
    public double TAX_RATE;
    /**
     * Limits are copied from StaticObject's validation data when the instance is constructed, so
     * later changes there do not reach an existing fragment; the _VIEW strings are the display
     * forms used in the hint and in the error toast.
     */
    public int ITEM_PRICE_MIN = StaticObject.getValidation_array().item_price_min;
    public int ITEM_PRICE_MAX = StaticObject.getValidation_array().item_price_max;
    public String ITEM_PRICE_MIN_VIEW = StaticObject.getValidation_array().item_price_min_view;
    public String ITEM_PRICE_MAX_VIEW = StaticObject.getValidation_array().item_price_max_view;
    private LinearLayout helpList;
    /**
     * Both are inputs from the subclass and must be set before init runs; price is also
     * overwritten with the validated text on a successful tap.
     */
    protected String buySellFlg;
    protected String price;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.home_price_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        setTitle("商品代金");
    }

    private void init() {

        nextBtn = (SwitchableTextButton) findViewById(R.id.nextBtn);
        decisionBtn = (Button) findViewById(R.id.decisionBtn);
        inputPriceText = (EditText) findViewById(R.id.input_price_text);
        amountMark = (TextView) findViewById(R.id.amount_mark);
        textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        priceDetailViewpager = (ViewPager2) findViewById(R.id.price_detail_viewpager);
        helpList = (LinearLayout) findViewById(R.id.help_list);

        // 商品代金
        textInputLayout.setHint(String.format(getString(R.string.price_input_hint), ITEM_PRICE_MIN_VIEW, ITEM_PRICE_MAX_VIEW));

        // 商品代金
        final InputFilter.LengthFilter priceLengthFilter = new InputFilter.LengthFilter(6);
        // A six-character string of digits stays well inside int range, so parseInt below cannot
        // overflow; the finer check against ITEM_PRICE_MAX happens in the watcher.
        inputPriceText.setFilters(new InputFilter[] { priceLengthFilter });
        inputPriceText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the pre-edit text on every change, so afterTextChanged has a value to
                // restore.
                inputPriceStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // int欄外判定
                    inputPriceText.setTextSize(20.0f);
                    // An edit that pushes the value past ITEM_PRICE_MAX is undone by restoring the
                    // pre-edit text and moving the cursor to the end. With a maximum of 300000,
                    // typing a 9 after 99999 gives 999999, which is rolled back to 99999. The
                    // restoring setText re-enters this watcher with the old in-range value, so the
                    // recursion stops after one pass.
                    if (Integer.parseInt(editable.toString()) > ITEM_PRICE_MAX) {
                        inputPriceText.setText(inputPriceStr);
                        inputPriceText.setSelection(inputPriceText.length());
                    }
                }
                // Skipped during the initial setText(price) because the adapter is not built yet;
                // after that, every change, including a rollback, is forwarded and the pager is
                // redrawn.
                if (homePriceDetailAdapter != null) {
                    homePriceDetailAdapter.setPrice(inputPriceText.getText().toString());
                    homePriceDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Fires the watcher above once; the amount-mark watcher is added later, so its initial
        // state comes from the explicit calls further down.
        inputPriceText.setText(price);

        // 次画面へ遷移ボタン
        View.OnClickListener nextListener = view -> {
            // The event is sent before validation, so rejected taps are tracked too;
            // tapNextBtnTrackingId lets each subclass name the event.
            FirebaseAnalyticsUtils.sendEvent(tapNextBtnTrackingId());
            inputPriceStr = inputPriceText.getText().toString();
            if (TextUtils.isEmpty(inputPriceStr)) {
                showToast("商品代金を入力してください。");
                return;
            }
            // Both bounds are inclusive: a value equal to ITEM_PRICE_MIN or ITEM_PRICE_MAX passes.
            if (Integer.parseInt(inputPriceStr) > ITEM_PRICE_MAX || Integer.parseInt(inputPriceStr) < ITEM_PRICE_MIN) {
                showToast(ITEM_PRICE_MIN_VIEW + "～" + ITEM_PRICE_MAX_VIEW + "以内で入力してください。");
                return;
            }
            // Only text that passed both checks reaches price, which transitionProcess then reads.
            price = inputPriceStr;
            transitionProcess();
        };

        // 金額マークの色分け
        setAmountMarkColor(inputPriceText.getText().toString().length());
        // Covers later edits only; the call just above handles the text already set from price,
        // which this watcher never saw.
        inputPriceText.addTextChangedListener(new AfterInputTextWatcher(currentText -> {
            setAmountMarkColor(currentText.length());
            setNextBtnEnable();
        }));

        // SwitchableTextButtonのセット
        nextBtn.setOnClickListener(nextListener);
        // Both buttons share one listener, and subclasses decide which of the two is visible.
        decisionBtn.setOnClickListener(nextListener);

        // ボタン状態の検証
        setNextBtnEnable();

        // Created with the incoming price, so the first page shows it without waiting for an edit.
        homePriceDetailAdapter = new HomePriceDetailAdapter(context, price, buySellFlg);
        priceDetailViewpager.setAdapter(homePriceDetailAdapter);
        // Tab labels are fixed by position: page 0 is without anonymous delivery and page 1 is
        // with it; any further position gets an empty label.
        new TabLayoutMediator(tabLayout, priceDetailViewpager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText("匿名配送を利用しない");
                    break;
                case 1:
                    tab.setText("匿名配送を利用する");
                    break;
                default:
                    tab.setText("");
                    break;
            }
        }).attach();

        priceDetailViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // A zero offset in both units means the pager has come to rest on a page, so the
                // adapter is refreshed to redraw that page with the current price.
                if (positionOffset == 0f && positionOffsetPixels == 0) {
                    homePriceDetailAdapter.notifyDataSetChanged();
                }
            }
        });

        // HELPリスト
        TransitionListsTypeLayoutMaker transitionListsTypeLayoutMaker = new TransitionListsTypeLayoutMaker();
        transitionListsTypeLayoutMaker.showWithdrawHelpPageTitles(helpList, HomePriceBaseFragment.this, TransitionListsTypeLayoutMaker.ListButtonTitleEnum.ABOUT_USAGE_FEE, TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_PAY_LIST);
        transitionListsTypeLayoutMaker.setShowWebModal(true);

        // 通知エリアSTART ------------------------------------
        notification = (FrameLayout) findViewById(R.id.notification);
        linkText = (TextView) findViewById(R.id.linktext);

        // The fee notice uses the first entry labeled trade_fee whose active value is "1". With a
        // null or empty list, init simply ends here, since this is its last step.
        List<Notification_map_array> notification_map_array = StaticObject.getNotification_map_array();
        if (notification_map_array == null || notification_map_array.size() <= 0) {
            return;
        }
        for (Notification_map_array notification_map_array2 : notification_map_array) {
            if (notification_map_array2.getLabel().equals("trade_fee") && notification_map_array2.getContents().getActive().equals("1")) {
                CommonUtils.showNotification(notification, linkText, notification_map_array2.getContents().getText(), notification_map_array2.getContents().getLink());
                break;
            }
        }
        // 通知エリアEND --------------------------------------
    }

    // 次ボタンの活性制御
    private void setNextBtnEnable() {

        // Enablement only requires non-empty text; the range is checked when a button is tapped.
        boolean isEnable = inputPriceText.length() != 0;

        nextBtn.setEnabled(isEnable);
        decisionBtn.setEnabled(isEnable);

        if (isEnable) {
            decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));
        } else {
            decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7));
        }
    }

    // 金額マークの色分け
    private void setAmountMarkColor(final int textLength) {
        // Length 0 picks color C6 and any other length picks C2; the value itself plays no part.
        if (textLength == 0) {
            amountMark.setTextColor(ContextCompat.getColor(context, R.color.C6));
        } else {
            amountMark.setTextColor(ContextCompat.getColor(context, R.color.C2));
        }
    }

    /**
     * Event name sent to analytics on each proceed tap, before validation.
     */
    protected abstract String tapNextBtnTrackingId();

    /**
     * Called only after the text passed the range check and was stored in price.
     */
    protected abstract void transitionProcess();
}
