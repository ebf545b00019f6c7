/*
 * Lets the user append to an item or service description on top of BaseDescriptionInputFragment.
 * Without the isCategoryModifying argument, button enabling and deciding are left to the base
 * class. With it, the item tab is always enabled, with image and description optional. Other tabs
 * need a date/time, a provision type, and a place when the type is "4", and only the service tab
 * can ever be enabled. Deciding checks prohibited characters and length limits, copies the inputs
 * into registSendBean, and returns it together with the screenshots through
 * stopThisFragment(bundle).
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseDescriptionInputFragment;

/**
 * 商品説明追記画面
 */
public class NormelioAddDescriptionDetailFragment extends BaseDescriptionInputFragment {

    /**
     * Stays null until the first activation sets it, so the guide is wired up only once.
     */
    private LinearLayout howToWriteLayout;
    /**
     * Read before super.init() runs, so it is already set during the base class's initialisation.
     */
    private boolean isCategoryModifying;

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // Assumes the fragment was given arguments.
        isCategoryModifying = bundle.getBoolean("isCategoryModifying", false);
        super.init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_add_info_edit");

        //ActionBar
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("商品説明追記");

        // This screen confirms with the decision button only; the next button is hidden.
        nextBtn.setVisibility(View.GONE);
        decisionBtn.setVisibility(View.VISIBLE);

        //作成ガイド
        if (howToWriteLayout == null) showHowToWriteLayout();
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_yakusoku_memo_add_info_edit_decision";
    }

    @Override
    protected void transitionProcess() {
        Bundle bundle = new Bundle();
        // descriptionStr is the trimmed text captured in setNextBtnEnable.
        registSendBean.description = descriptionStr;
        registSendBean.skill_provide_date = serviceDateAndTimeTV.getText().toString();
        // The checked radio button's id is stored directly as the provision type; -1 means none is
        // checked.
        registSendBean.skill_provide_type = String.valueOf(radioGroup.getCheckedRadioButtonId());
        registSendBean.skill_provide_place = servicePlaceTV.getText().toString();
        // The place is kept only for radio id 4. For example, id 2 sends an empty place even if
        // text was typed.
        if (radioGroup.getCheckedRadioButtonId() != 4) {
            registSendBean.skill_provide_place = "";
        }
        bundle.putSerializable("registSendBean", registSendBean);
        // The previous screen receives the result under the keys "registSendBean" and
        // "screenshots".
        bundle.putParcelableArray("screenshots", imgPathTempArray);
        stopThisFragment(bundle);
    }

    @Override
    protected void setNextBtnEnable() {
        if (!isCategoryModifying) {
            super.setNextBtnEnable();
        } else {

            // Item tab: always enabled, with the required-field stars hidden, so image and
            // description become optional.
            if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
                nextBtn.setEnabled(true);
                decisionBtn.setEnabled(true);
                decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));

                // Captured here because decideProcess and transitionProcess use descriptionStr
                // rather than the field.
                descriptionStr = CommonUtils.superTrim(description.getText().toString());
                //画像タイトルと詳細説明タイトルの赤色を必須からオプションに切り替え
                TextView picTitle = (TextView) findViewById(R.id.pic_title_red_star);
                picTitle.setVisibility(View.GONE);
                TextView descriptionTitle = (TextView) findViewById(R.id.description_title_red_star);
                descriptionTitle.setVisibility(View.GONE);


            } else {

                boolean enabled = false;

                descriptionStr = CommonUtils.superTrim(description.getText().toString());
                servicePlaceStr = CommonUtils.superTrim(servicePlaceTV.getText().toString());
                // Example: a date is set, type 2 is checked and the place is empty. This gives
                // true, because the place is required only when the stored selection is "4".
                boolean isServiceDateAndTimeSelected = !TextUtils.isEmpty(serviceDateAndTimeTV.getText());
                boolean isServiceTypeSelected = radioGroup.getCheckedRadioButtonId() != -1;
                // The place check below uses serviceProvideSelectedRadio, the value stored at the
                // last decide, not the button checked now.
                boolean isServicePlaceSelected = true;
                //RadioButtonが"4"の場合のみ提供場所の空白チェックをする
                if (TextUtils.equals(serviceProvideSelectedRadio, "4") && TextUtils.isEmpty(servicePlaceTV.getText()))
                    isServicePlaceSelected = false;
                //3つとも入力されていた場合はtrue
                if (isServiceDateAndTimeSelected && isServiceTypeSelected && isServicePlaceSelected)
                    enabled = true;

                // サービスタブ以外は常に無効
                if (!TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
                    enabled = false;
                }

                nextBtn.setEnabled(enabled);
                decisionBtn.setEnabled(enabled);
                //「決定」ボタンの色
                decisionBtn.setEnabled(enabled);
                // The c12 background marks an enabled decision button and c7 a disabled one.
                if (enabled) {
                    decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));
                } else {
                    decisionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7));
                }
                TextView descriptionTitle = (TextView) findViewById(R.id.description_title_red_star);
                descriptionTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void decideProcess() {
        if (!isCategoryModifying) {
            super.decideProcess();
        } else {
            // 詳細説明の入力文字数が1000文字を超えた場合、エラーメッセージを表示。
            if (descriptionStr != null) {
                //禁則文字判定
                if (CommonUtils.isMatchProhibitedCharacters(descriptionStr)) {
                    // The prohibited-character check runs before the length check, so text failing
                    // both shows only this message.
                    showToast(getString(R.string.prohibited_char_error));
                    return;
                }

                // The limit is inclusive: 1000 characters pass and 1001 are rejected.
                if (descriptionStr.length() > 1000) {
                    showToast("詳細説明の文章は\n1000文字以内で入力してください。");
                    return;
                }
            }
            // The item tab skips the place-length check.
            if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
                transitionProcess();
            } else {
                // アイテムタブ以外
                if (servicePlaceStr.length() > 50) {
                    // servicePlaceStr is the trimmed place from the non-item branch of
                    // setNextBtnEnable; 51 or more characters block the transition.
                    showToast("提供場所は\n50文字以内で入力してください。");
                } else {
                    // Stores the current selection, which the place check in setNextBtnEnable
                    // reads later.
                    serviceProvideSelectedRadio = String.valueOf(radioGroup.getCheckedRadioButtonId());
                    transitionProcess();
                }
            }
        }
    }

    private void showHowToWriteLayout() {
        howToWriteLayout = (LinearLayout) findViewById(R.id.how_to_write_layout);
        howToWriteLayout.setVisibility(View.VISIBLE);
        howToWriteLayout.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_edit_how_to_write");
            // Opens the writing-guide page held in StaticObject.
            CommonUtils.transitionWeb(this, StaticObject.getHowto_write_page(), true);
        });
    }
}
