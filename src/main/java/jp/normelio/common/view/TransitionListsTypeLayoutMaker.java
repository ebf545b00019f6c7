/*
 * Fills a LinearLayout with one arrow-marked text row per help topic, and each row opens the help
 * page URL mapped to its topic. showWithdrawHelpPageTitles adds the rows in the order the topics
 * are passed. helpPagesInformationGenerator picks each row's URL and analytics event from
 * StaticObject. showWebModal is read when a row is tapped, not when it is built, so
 * setShowWebModal also affects rows already added.
 */
package jp.normelio.common.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;

public class TransitionListsTypeLayoutMaker {
    private boolean showWebModal = false;

    public TransitionListsTypeLayoutMaker() {
    }

    /**
     * LinearLayoutに Listボタンを追加
     *
     * @param layout    layoutを膨らませたもの
     * @param fragment　fragment
     * @param lbTitles  追加するボタンの種類
     */
    public void showWithdrawHelpPageTitles(LinearLayout layout, BaseFragment fragment, ListButtonTitleEnum... lbTitles) {
        // Any existing child makes this a no-op, so calling it again on the same layout adds no
        // duplicate rows; a layout that already holds other children gets none.
        if (layout.getChildCount() != 0) {
            return;
        }

        for (ListButtonTitleEnum lbTitle : lbTitles) {
            layout.addView(
                    new SingleTextItem.Builder(
                            fragment.getLayoutInflater(), lbTitle.getTitle()
                    ).setOnClickListener(
                            helpPagesInformationGenerator(lbTitle, fragment)
                    ).setRightArrow().build()
            );
        }
    }

    private View.OnClickListener helpPagesInformationGenerator(ListButtonTitleEnum titleEnum, BaseFragment fragment) {
        // Only REFUND_CAUTION sets an event, so every other topic passes null to sendEvent on tap;
        // url stays empty for any constant the switch does not list.
        String event = null, url = "";

        switch (titleEnum) {
            case REFUND_CAUTION:
                event = "tap_notandum_about_withdrawal_or_refund";
                url = StaticObject.getWithdraw_help_page();
                break;
            case METHOD_COMPARE:
                url = StaticObject.getWithdraw_comparison_page();
                break;
            case ABOUT_AMAZON_GIFT:
                url = StaticObject.getAmazon_gift_page();
                break;
            case DELIVERY_GUIDE:
                url = StaticObject.getYamato_page();
                break;
            case DELIVERY_PAY_LIST:
                url = StaticObject.getYamato_fee_page();
                break;
            case PROCESS_AND_HOW_LONG:
                url = StaticObject.getWithdraw_flow_page();
                break;
            case ABOUT_USAGE_FEE:
                url = StaticObject.getFee_page();
                break;
        }

        // Effectively final copies for the lambda; the URL is read when the row is built, not when
        // it is tapped.
        String finalEvent = event;
        String finalUrl = url;
        return view -> {
            FirebaseAnalyticsUtils.sendEvent(finalEvent);
            // An empty URL still sends the event but opens nothing; with showWebModal set, the
            // page opens through the four-argument transitionWeb with both flags true.
            if (!TextUtils.isEmpty(finalUrl)) {
                if (showWebModal) {
                    CommonUtils.transitionWeb(fragment, finalUrl, true, true);
                } else {
                    CommonUtils.transitionWeb(fragment, finalUrl, false);
                }
            }
        };
    }

    public enum ListButtonTitleEnum {
        METHOD_COMPARE("出金方法の比較"),
        PROCESS_AND_HOW_LONG("出金完了までの流れと日数"),
        REFUND_CAUTION("出金・返金についての注意事項"),
        ABOUT_AMAZON_GIFT("Amazonギフト券について"),
        DELIVERY_PAY_LIST("匿名配送の料金表"),
        ABOUT_USAGE_FEE("利用料について"),
        DELIVERY_GUIDE("匿名配送ガイド");

        private final String title;

        ListButtonTitleEnum(String title) {
            this.title = title;
        }

        String getTitle() {
            return title;
        }
    }

    public void setShowWebModal(boolean showWebModal) {
        this.showWebModal = showWebModal;
    }
}
