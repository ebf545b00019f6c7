/*
 * Shows the payment-method selection screen for one trade and starts the chosen payment flow.
 * onViewCreated reads the trade arguments and binds the views through init. onActive shows a
 * progress dialog and requests payment info. The result callback fills in the price fields and
 * rebuilds the payment menu. It then starts the coupon query and, when anonymous delivery is "1",
 * the trade-detail query. The progress dialog stays up until one of these callbacks hides it. The
 * argument bundle is shared state: the detail query adds delivery fields to it, and it is passed
 * on unchanged to the convenience-store screen.
 */
package jp.normelio.fragments.normelio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.coupon.CouponList;
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.payments.InfoReceiveBean;
import jp.normelio.common.bean.receive.payments.PaymentMethods;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.coupon.CouponsSelecetListSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.payments.InfoSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.fragments.PaymentWebviewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.coupon.CouponSelectableListFragment;
import jp.normelio.listener.OnResult;

public class NormelioPayMethodFragment extends BaseFragment {

    private LinearLayout menuLayout;
    private FrameLayout anonymousArea;
    private RelativeLayout tplTradeDetailLayout;
    private TextView transactionId;
    private TextView productName;
    private TextView amount;
    private TextView anonymousDeliveryType;
    private TextView linkText;
    private TextView shipfromPrefecture;
    private TextView deliveryPrefecture;
    private TextView priceList;
    private TextView unitPrice;
    private TextView orderNum;
    private TextView fee;
    private TextView anonymousDeliveryFee;
    private TextView total;
    private TextView couponText;
    private ImageView rightArrow;
    private LinearLayout couponLayout;
    private ImageView userIcon;
    private TextView userName;
    private LinearLayout feeDetail;
    private TextView normalFee;
    private TextView couponHeading;
    private TextView couponPrice;
    private LinearLayout departureAndArrivalArea;
    private FrameLayout notification;
    /**
     * Filled by the coupon-select callback and stays null until that call succeeds; only its
     * emptiness decides how the coupon row looks.
     */
    private List<CouponList> couponsList;
    private ProfileListReceiveBean profileListReceiveBean;

    private String anonymous_delivery_id;
    private String tradeId;
    private String tplId;
    private String orderI;
    private String priceI;
    /**
     * The same Bundle object this fragment was given as arguments, not a copy.
     * getAnonymousShipAllData writes delivery strings into it, the back button reads a flag from
     * it, and the convenience-store screen receives it as is.
     */
    private Bundle bundle;
    private SendApi sendApi;

    /**
     * Stays null until a payment-info response arrives, then is true only when that response
     * carries a non-empty coupon_amount. The coupon row's click listener reads it, and that
     * listener is only set after this value has been assigned.
     */
    private Boolean isAttached;
    /**
     * Both flags default to true and are recomputed on every payment-info response before
     * setPaymentMethods reads them.
     */
    private Boolean showCardPayment = true;
    private Boolean showCvsPayment = true;
    private List<PaymentMethods> paymentMethods;

    private LinearLayout tradeProcessProgressIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_pay_method, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, a profile bean or a trade id, the screen closes before init runs, so
        // no views are bound.
        if (getArguments() != null) {
            bundle = getArguments();
            tradeId = bundle.getString("trade_id");
            tplId = bundle.getString("tpl_id");
            orderI = bundle.getString("order_i");
            priceI = bundle.getString("price_i");
            anonymous_delivery_id = bundle.getString("anonymous_delivery_id");
            profileListReceiveBean = (ProfileListReceiveBean) bundle.getSerializable("profileListReceiveBean");
            if (profileListReceiveBean == null || TextUtils.isEmpty(tradeId)) {
                stopThisFragment();
                return;
            }
            init();
        } else {

            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // Each call makes a new SendApi and sends the payment-info request again, so every
        // activation refreshes prices, coupons and the payment menu.
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_payment_select");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("支払い");
        // The dialog shown here is hidden by onFailed, by the info callback when anonymous
        // delivery is not "1" or this fragment is no longer current, or at the end of the
        // trade-detail callback.
        DialogUtils.showProgressDialog(context);
        sendApi = new SendApi(context);
        sendApi.paymentsInfo(new InfoSendBean(context, tradeId), onResult());
        // The unit-price row appears only for a trade with a tpl id and a quantity of 2 or more.
        // The && stops early when tplId is empty, so orderI is not parsed then. Integer division
        // drops the remainder: price "1000" with order "3" shows 333.
        if (!TextUtils.isEmpty(tplId) && Integer.parseInt(orderI) >= 2) {
            tplTradeDetailLayout.setVisibility(View.VISIBLE);
            unitPrice.setText(CommonUtils.priceConversion(String.valueOf(Integer.parseInt(priceI) / Integer.parseInt(orderI))));
            orderNum.setText(orderI);
        }
    }

    /**
     * Binds every view the callbacks later write to, so it must run before any response arrives;
     * onViewCreated calls it once per view.
     */
    private void init() {
        transactionId = findViewById(R.id.transaction_id);
        productName = findViewById(R.id.product_name);
        amount = findViewById(R.id.amount);
        tplTradeDetailLayout = findViewById(R.id.tpl_trade_detail_layout);
        unitPrice = findViewById(R.id.unit_price);
        orderNum = findViewById(R.id.order_num);
        fee = findViewById(R.id.fee);
        anonymousArea = findViewById(R.id.anonymous_area);
        anonymousDeliveryType = findViewById(R.id.anonymous_delivery_type);
        departureAndArrivalArea = findViewById(R.id.departure_and_arrival_area);
        tradeProcessProgressIndicator = findViewById(R.id.trade_process_progress_indicator);
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture);
        deliveryPrefecture = findViewById(R.id.delivery_prefecture);
        priceList = findViewById(R.id.price_list);
        anonymousDeliveryFee = findViewById(R.id.anonymous_delivery_fee);
        total = findViewById(R.id.total);
        couponLayout = findViewById(R.id.coupon_layout);
        couponText = findViewById(R.id.coupon_text);
        rightArrow = findViewById(R.id.right_arrow);
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.user_name);
        feeDetail = findViewById(R.id.fee_detail);
        normalFee = findViewById(R.id.normal_fee);
        couponHeading = findViewById(R.id.coupon_heading);
        couponPrice = findViewById(R.id.coupon_price);
        notification = findViewById(R.id.notification);
        linkText = findViewById(R.id.linktext);

        // Show the first active "trade_fee" notice, if any
        List<Notification_map_array> notification_map_array = StaticObject.getNotification_map_array();
        if (notification_map_array != null && notification_map_array.size() > 0) {
            for (Notification_map_array notification_map_array1 : notification_map_array) {
                // A matching label whose contents are not active does not end the loop, so a later
                // active "trade_fee" entry can still be shown.
                if (notification_map_array1.getLabel().equals("trade_fee")) {
                    if (notification_map_array1.getContents().getActive().equals("1")) {
                        CommonUtils.showNotification(notification, linkText, notification_map_array1.getContents().getText(), notification_map_array1.getContents().getLink());
                        break;
                    }
                }
            }
        }
        // Only the exact string "1" shows the anonymous-delivery area; null and every other value
        // hide it.
        if ("1".equals(anonymous_delivery_id)) {
            anonymousArea.setVisibility(View.VISIBLE);
        } else {
            anonymousArea.setVisibility(View.GONE);
        }
        // For example, trade id "123" is displayed as "#123".
        String tradeIdText = "#" + tradeId;
        transactionId.setText(tradeIdText);
        menuLayout = findViewById(R.id.menu_layout);
        userName.setText(profileListReceiveBean.nickname_txt);
        if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
            // The icon is loaded only when a path is present; otherwise the layout's default image
            // stays.
            CommonUtils.showPicture(this, Uri.parse(profileListReceiveBean.icon_path_txt), userIcon, true, true);
        }
        FrameLayout deliveryStatusIndicator1 = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator3PointsView = new Indicator3PointsView(deliveryStatusIndicator1);
        // Marks the second of the three steps as reached; the three labels read left to right.
        indicator3PointsView.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.BLUE_CIRCLE);
        indicator3PointsView.indicatorTextSetting("配送先", "支払", "確認");

        // Unlike the check above, this hides the progress indicator only for an explicit "0"; null
        // and any other value leave it as the layout sets it.
        if (anonymous_delivery_id != null && anonymous_delivery_id.equals("0")) {
            tradeProcessProgressIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fee-page URL from the configured base page, the invoice id and the prefecture
     * codes that CommonUtils.searchPrefIndexCode returns for the seller and buyer names. It then
     * makes part of the price-list label open that URL.
     */
    private void makeLinkedText(String invoice_id, String sellerPrefectures_txt, String buyerPrefectures_txt) {
        String sellerPrefecturesTxtPrefId = CommonUtils.searchPrefIndexCode(sellerPrefectures_txt);
        String buyerPrefecturesTxtPrefId = CommonUtils.searchPrefIndexCode(buyerPrefectures_txt);

        final String url = StaticObject.getYamato_fee_page() + "?invoice_id=" + invoice_id + "&src_pref_id=" + sellerPrefecturesTxtPrefId + "&dst_pref_id=" + buyerPrefecturesTxtPrefId;

        // The span covers character indices 1 to 3 of the string resource, so the resource must be
        // at least four characters long or setSpan throws.
        SpannableStringBuilder spb = new SpannableStringBuilder(getString(R.string.price_list));
        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                CommonUtils.transitionWeb(NormelioPayMethodFragment.this, url, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the linked part in the app's link color without an underline, so it looks
                // unlike a default hyperlink.
                ds.setColor(ContextCompat.getColor(context, R.color.C10));
                ds.setUnderlineText(false);
            }
        }, 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceList.setText(spb);
        // A ClickableSpan gets no taps unless the TextView has LinkMovementMethod set.
        priceList.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Returns one tappable menu row with a right arrow; setPaymentMethods adds these rows to
     * menuLayout.
     */
    private FrameLayout menuItemGenerate(String text, View.OnClickListener onClickListener) {
        return new SingleTextItem.Builder(getLayoutInflater(), text)
                .setOnClickListener(onClickListener)
                .setRightArrow()
                .build();
    }

    /**
     * Builds the callback for the payment-info request. Its success path chains the coupon query
     * and, when needed, the trade-detail query.
     */
    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(@Nullable Object data) {
                // A success call that carries some other type is handed to onFailed with the same
                // object, so it ends with an error dialog.
                if (data instanceof InfoReceiveBean) {
                    InfoReceiveBean receive = (InfoReceiveBean) data;

                    // When this fragment is no longer current, no views are touched and only the
                    // progress dialog is hidden.
                    if (isCurrentFragment()) {
                        runOnUiThread(() -> {
                            productName.setText(receive.item_name_txt);
                            amount.setText(CommonUtils.priceConversion(receive.price));

                            // For example, methods [card "0", cvs "1"] hide the card row and keep
                            // the convenience-store row, while a null or empty list shows both.
                            if (receive.payment_methods != null && !receive.payment_methods.isEmpty()) {
                                paymentMethods = receive.payment_methods;
                                showCardPayment = true;
                                showCvsPayment = true;
                                for (PaymentMethods paymentMethod : paymentMethods) {
                                    if (paymentMethod == null) {
                                        continue;
                                    }
                                    // Only an explicit "0" for "card" or "cvs" hides that method.
                                    // Other types and other values leave the flags as they are.
                                    // This loop only ever clears them, and both flags are reset
                                    // to true before it.
                                    if ("card".equals(paymentMethod.getType()) && "0".equals(paymentMethod.getActive())) {
                                        showCardPayment = false;
                                    } else if ("cvs".equals(paymentMethod.getType()) && "0".equals(paymentMethod.getActive())) {
                                        showCvsPayment = false;
                                    }
                                }
                            } else {
                                showCardPayment = true;
                                showCvsPayment = true;
                            }
                            // setPaymentMethods clears menuLayout first, so repeated responses
                            // replace the rows instead of adding duplicates.
                            setPaymentMethods(showCardPayment, showCvsPayment);

                            // With a coupon, the fee line shows pay_fee after the discount, and
                            // the breakdown shows the regular fee and the coupon deduction.
                            // Without one, the fee line shows the plain fee and the breakdown is
                            // hidden. Both branches take the total from pay_amount.
                            if (receive.coupon_amount != null && !receive.coupon_amount.isEmpty()) {
                                fee.setText(CommonUtils.priceConversion(receive.pay_fee));
                                normalFee.setText(CommonUtils.priceConversion(receive.fee));
                                couponHeading.setText("・クーポン(" + CommonUtils.priceConversion(receive.coupon_amount) + ")");
                                couponPrice.setText("－" + CommonUtils.priceConversion(receive.coupon_used_amount));
                                feeDetail.setVisibility(View.VISIBLE);
                                total.setText(CommonUtils.priceConversion(receive.pay_amount));
                                isAttached = true;
                            } else {
                                fee.setText(CommonUtils.priceConversion(receive.fee));
                                feeDetail.setVisibility(View.GONE);
                                total.setText(CommonUtils.priceConversion(receive.pay_amount));
                                isAttached = false;
                            }

                            // The coupon query never hides the dialog on success, so which of the
                            // remaining steps ends the dialog depends on the branch below.
                            getSelectableCoupons(receive.fee);

                            // For anonymous delivery the dialog stays up until the trade-detail
                            // query finishes; otherwise it is hidden here, inside the posted UI
                            // work.
                            if ("1".equals(anonymous_delivery_id)) {
                                anonymousDeliveryFee.setText(CommonUtils.priceConversion(receive.anonymous_delivery_fee));
                                getAnonymousShipAllData();
                            } else {
                                DialogUtils.hideProgressDialog();
                            }
                        });
                    } else {
                        DialogUtils.hideProgressDialog();
                    }
                } else {
                    onFailed(data);
                }

            }

            @Override
            public void onFailed(@Nullable Object data) {
                DialogUtils.hideProgressDialog();
                // A non-null result is cast to ReceiveBean. Return code "2" gives an error dialog
                // whose dismissal returns to the root fragment; every other case, including null,
                // gives a plain error dialog.
                if (data != null && TextUtils.equals(((ReceiveBean) data).return_code, "2")) {
                    DialogUtils.showErrorDialog(getActivity(), data, v1 -> runOnUiThread(() -> returnRootFragment()));
                } else {
                    DialogUtils.showErrorDialog(getActivity(), data);
                }
            }
        };
    }

    /**
     * Requests the trade detail, takes the first anonymous-delivery entry and finds its invoice
     * through CommonUtils.searchAnonymousInvoiceArray by invoice id and size text.
     */
    private void getAnonymousShipAllData() {
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), new OnResult() {
            @Override
            public void onSuccess(@Nullable Object data) {
                if (data instanceof DetailReceiveBean) {
                    Anonymous_array anonymous_array = ((DetailReceiveBean) data).anonymous_array.get(0);
                    Anonymous_invoice_array invoice = CommonUtils.searchAnonymousInvoiceArray(anonymous_array.invoice_id, anonymous_array.size_txt);
                    // When no invoice matches, nothing is shown, but the dialog is still hidden
                    // below.
                    if (invoice != null) {
                        runOnUiThread(() -> {
                            String deliveryTypeStr = "・" + invoice.name;
                            anonymousDeliveryType.setText(deliveryTypeStr);
                            // Writes into the shared argument bundle, so the convenience-store
                            // screen opened later receives the delivery type, invoice id and, for
                            // invoice "1", the prefecture lines.
                            bundle.putString("deliveryTypeStr", deliveryTypeStr);
                            bundle.putString("invoice_id", anonymous_array.invoice_id);
                            // Invoice "1" fills in the prefecture lines and the linked price list.
                            // Invoices "12" and "13" hide the departure/arrival area. Any other id
                            // leaves that area as laid out, with its text unset.
                            if (anonymous_array.invoice_id.equals("1")) {
                                // For example, seller prefecture "東京都" becomes "・【発】東京都"; the
                                // buyer line has no leading bullet.
                                String shipfromPrefecture_str = "・【発】" + anonymous_array.seller_addr_prefectures_txt;
                                String deliveryPrefecture_str = "【着】" + anonymous_array.buyer_addr_prefectures_txt;
                                shipfromPrefecture.setText(shipfromPrefecture_str);
                                deliveryPrefecture.setText(deliveryPrefecture_str);
                                bundle.putString("sellerPref", shipfromPrefecture_str);
                                bundle.putString("buyerPref", deliveryPrefecture_str);
                                makeLinkedText(anonymous_array.invoice_id, anonymous_array.seller_addr_prefectures_txt, anonymous_array.buyer_addr_prefectures_txt);
                            } else if (anonymous_array.invoice_id.equals("12") || anonymous_array.invoice_id.equals("13")) {
                                departureAndArrivalArea.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                // Runs for every success call, including one whose data is not a
                // DetailReceiveBean.
                DialogUtils.hideProgressDialog();
            }

            @Override
            public void onFailed(@Nullable Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        });
    }

    private void getSelectableCoupons(String fee) {
        // The result replaces couponsList; a success call with any other data type changes
        // nothing, including the coupon row.
        sendApi.couponsSelect(new CouponsSelecetListSendBean(context, tradeId, "1", "1"), new OnResult() {
            @Override
            public void onSuccess(@Nullable Object data) {
                if (data instanceof CouponsListReceiveBean) {
                    CouponsListReceiveBean receive = (CouponsListReceiveBean) data;
                    couponsList = receive.getCoupon_list();
                    runOnUiThread(() -> {
                        // With coupons, the row gets a highlighted message, a click listener and
                        // an arrow. The empty branch only replaces the text.
                        if (couponsList != null && !couponsList.isEmpty()) {
                            couponText.setText("利用できるクーポンがあります！");
                            couponText.setTextColor(ContextCompat.getColor(context, R.color.C12));
                            couponLayout.setOnClickListener(v -> {
                                // The local bundle shadows the field, so the coupon screen gets
                                // only tradeId and isAttached, opened modally from the fragment
                                // the manager reports as current.
                                BaseFragment fragment = ManagerBean.getCurrentFragmanager().getFragment();
                                CouponSelectableListFragment nextFragment = new CouponSelectableListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("tradeId", tradeId);
                                bundle.putBoolean("isAttached", isAttached);
                                nextFragment.setArguments(bundle);
                                startModalFragment(fragment, nextFragment);
                            });
                            rightArrow.setVisibility(View.VISIBLE);
                        } else {
                            couponText.setText("利用できるクーポンはありません");
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable Object data) {
                // Only failure hides the dialog here; success leaves that to the payment-info or
                // trade-detail path.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        });
    }

    @Override
    protected void setActionBarBackButton() {
        Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(arrow, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, arrow, v -> {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
                if (bundle.getBoolean("goToPayMethodAfterDeliveryInfoInput")) {
                    stopThisFragment();
                }
            }
        });
    }

    /**
     * Rows are always added in a fixed order, card first and convenience store second; with both
     * flags false the menu stays empty.
     */
    private void setPaymentMethods(@NonNull Boolean showCard, @NonNull Boolean showCvs) {
        menuLayout.removeAllViews();
        if (showCard) {
            menuLayout.addView(menuItemGenerate("クレジットカード決済", v -> {
                FirebaseAnalyticsUtils.sendEvent("tap_payment_credit_card");
                AppsFlyerUtils.sendEventFirstAndEveryTime(context, "first_creditcard", "all_creditcard", null);
                // The page template is filled positionally with trade id, user id and token, in
                // that order.
                final String url = String.format(StaticObject.getCard_pay_page_android(),
                        tradeId,
                        SaveAppData.getUserId(context),
                        SaveAppData.getUserToken(context));
                Bundle modalBundle = new Bundle();
                modalBundle.putString("url", url);
                String user_id = SaveAppData.getUserId(context);
                String token = SaveAppData.getUserToken(context);
                // The same three values are also sent as a JSON body, e.g.
                // {"trade_id":"123","token":"…","user_id":"…"}, encoded with the platform default
                // charset by getBytes().
                String post= "{\"trade_id\":\"" + tradeId + "\",\"token\":\"" + token + "\",\"user_id\":\"" + user_id + "\"}";
                modalBundle.putByteArray("post", post.getBytes());
                modalBundle.putBoolean("isModal", true);
                modalBundle.putBoolean("isNoBottomTab", true);
                modalBundle.putString("trade_id", tradeId);
                // Opens the payment web view as a modal without the bottom tab, sliding in and out
                // from the top.
                startFragmentWithBundle(this, new PaymentWebviewFragment(), modalBundle, R.anim.top_enter, R.anim.top_exit);
            }));
        }
        if (showCvs) {
            menuLayout.addView(menuItemGenerate("コンビニ決済", v -> {
                FirebaseAnalyticsUtils.sendEvent("tap_payment_convinience_store");
                AppsFlyerUtils.sendEventFirstAndEveryTime(context, "first_convini", "all_convini", null);
                // Passes the shared argument bundle, including any delivery fields added by
                // getAnonymousShipAllData, to the convenience-store payment screen.
                startFragment(this, new NormelioPayConvenienceFragment(), bundle);
            }));
        }
    }

}
