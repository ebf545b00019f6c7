/*
 * Shows the convenience-store payment details for a trade and the order summary around them.
 * onViewCreated reads the trade, payer and delivery values from the fragment arguments, shows a
 * progress dialog and starts the payment request, and then calls init() to look up the views and
 * fill in what is already known from the arguments. The result callback hides the dialog and fills
 * in the payment deadline, numbers, fees and delivery section. It also adds a link row that opens
 * the store's guide page in a WebViewFragment. A listener registered while the delivery section is
 * drawn lets a returning screen replace the shipping address, which is written back into the
 * stored arguments and redrawn.
 */
package jp.normelio.fragments.normelio;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Conv_array;
import jp.normelio.common.bean.receive.payments.GconvReceiveBean;
import jp.normelio.common.bean.receive.profiles.Delivery_array;
import jp.normelio.common.bean.send.payments.GconvSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.common.view.ExpandableLayout;
import jp.normelio.common.view.Indicator3PointsView;
import jp.normelio.common.view.MenuItemSingleLine;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnExpandListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class NormelioPayInfoFragment extends BaseFragment {
    // Widget
    private TextView convenienceName;
    private FrameLayout payInfoCardLayout;
    private TextView payLimit;
    private TextView payAmount;
    private TextView receiptNo;
    private LinearLayout confirmNo;
    private TextView confirmNoText;
    private LinearLayout haraikomiUrl;
    private TextView haraikomiUrlText;
    private TextView telNumber;
    private TextView customerName;
    private View topDiver;
    private LinearLayout convLinkList;
    private LinearLayout deliveryInfoLayout;
    private TextView userName;
    private TextView postalCode;
    private TextView userAddress;
    private TextView buildingName;
    private TextView phoneNumber;
    private LinearLayout priceDetail;
    private ExpandableLayout priceDetailExpand;
    private ImageView priceDetailBtn;
    private TextView amount;
    private RelativeLayout tplTradeDetailLayout;
    private TextView unitPrice;
    private TextView orderNum;
    private TextView fee;
    private TextView normalFee;
    private LinearLayout feeDetail;
    private TextView couponHeading;
    private TextView couponPrice;
    private TextView anonymousDeliveryFee;
    private TextView shipfromPrefecture;
    private TextView deliveryPrefecture;
    private FrameLayout anonymousArea;
    private TextView anonymousDeliveryType;
    private LinearLayout departureAndArrivalArea;
    private TextView firstNumber;
    private TextView secondNumber;
    // Data
    private int convPos;
    private String convType;
    /**
     * Only set when the arguments contain "invoice_id"; the result handler reads it only inside
     * that same containsKey check.
     */
    private String invoiceId;
    private String deliveryTypeStr;
    private String anonymous_delivery_id;
    private String tradeId;
    private String name;
    private String nameKana;
    private String tel;
    private String orderI;
    private String priceI;
    private String sellerPref;
    private String buyerPref;
    private String convUrl;
    private String tplId;
    /**
     * Shipping address shown in the delivery section; null hides that section. It can be replaced
     * later by onSendBackFragmentBundleListener().
     */
    private Delivery_array deliveryArray;
    // Object
    private SendApi sendApi;
    /**
     * Holds the fragment arguments; the result handler checks "invoice_id" in it again, and the
     * send-back listener rewrites "deliveryData" in it.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.normelio_pay_info, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing can be requested, so the fragment closes itself.
        if (getArguments() != null) {
            bundle = getArguments();

            convPos = bundle.getInt("convPos");
            tradeId = bundle.getString("trade_id");
            tel = bundle.getString("paymentTelNumber");
            name = bundle.getString("paymentName");
            nameKana = bundle.getString("paymentNameKana");

            anonymous_delivery_id = bundle.getString("anonymous_delivery_id");
            tplId = bundle.getString("tpl_id");
            orderI = bundle.getString("order_i");
            priceI = bundle.getString("price_i");
            // The store id sent with the request and used by init() for per-store layout is looked
            // up by convPos, not passed in the arguments.
            convType = StaticObject.getConv_array().get(convPos).id;
            convUrl = StaticObject.getConv_array().get(convPos).url;

            if (bundle.containsKey("deliveryData")) {
                this.deliveryArray = (Delivery_array) bundle.getSerializable("deliveryData");
            }

            if (bundle.containsKey("invoice_id")) {
                invoiceId = bundle.getString("invoice_id");
                deliveryTypeStr = bundle.getString("deliveryTypeStr");
                // invoice_idが1の時だけ発送元・配送先の都道府県を取得
                if (bundle.getString("invoice_id").equals("1")) {
                    sellerPref = bundle.getString("sellerPref");
                    buyerPref = bundle.getString("buyerPref");
                }
            }

            // The dialog stays up until onSuccess or onFailed hides it.
            DialogUtils.showProgressDialog(context);

            sendApi = new SendApi(context);
            GconvSendBean item = new GconvSendBean(context, tradeId, convType, name, nameKana, tel);
            // The request is started before init() runs. The success handler writes to the view
            // fields that init() assigns, and it does that work inside runOnUiThread.
            sendApi.paymentsGconv(item, onResult());

            init();

        } else {
            stopThisFragment();
        }

    }

    @Override
    public void onActive() {
        super.onActive();
        // Sent each time the fragment becomes active, together with the toolbar and title setup,
        // so returning from the guide page logs the screen again.
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_convenience_store_payment_info");
        ReproUtils.track("screen_convenience_store_payment_info");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("コンビニお支払い情報");
    }

    /**
     * Looks up every view field used by the result handler and listeners and applies the layout
     * that depends only on the arguments. It handles the store-specific labels, the step
     * indicator, the anonymous-delivery area, the collapsible price detail and the unit price.
     */
    private void init() {
        convenienceName = findViewById(R.id.convenience_name);
        convenienceName.setText(StaticObject.getConv_array().get(convPos).name);
        payInfoCardLayout = findViewById(R.id.pay_info_card_layout);
        convLinkList = findViewById(R.id.conv_link_list);
        payLimit = findViewById(R.id.pay_limit);
        payAmount = findViewById(R.id.pay_amount);
        firstNumber = findViewById(R.id.first_number);
        secondNumber = findViewById(R.id.second_number);
        receiptNo = findViewById(R.id.receipt_no);
        confirmNo = findViewById(R.id.confirm_no);
        confirmNoText = findViewById(R.id.confirm_no_text);
        haraikomiUrl = findViewById(R.id.haraikomi_url);
        haraikomiUrlText = findViewById(R.id.haraikomi_url_text);
        telNumber = findViewById(R.id.customer_telnumber);
        customerName = findViewById(R.id.customer_name);
        topDiver = findViewById(R.id.top_diver);
        // Kept hidden until a store guide link is actually added in onSuccess.
        topDiver.setVisibility(View.GONE);

        deliveryInfoLayout = findViewById(R.id.delivery_info_layout);
        userName = findViewById(R.id.user_name);
        postalCode = findViewById(R.id.postal_code);
        userAddress = findViewById(R.id.user_address);
        buildingName = findViewById(R.id.building_name);
        phoneNumber = findViewById(R.id.phone_number);

        priceDetail = findViewById(R.id.price_detail);
        priceDetailExpand = findViewById(R.id.price_detail_expand);
        priceDetailBtn = findViewById(R.id.price_detail_btn);
        amount = findViewById(R.id.amount);

        tplTradeDetailLayout = findViewById(R.id.tpl_trade_detail_layout);
        unitPrice = findViewById(R.id.unit_price);
        orderNum = findViewById(R.id.order_num);

        feeDetail = findViewById(R.id.fee_detail);
        fee = findViewById(R.id.fee);
        normalFee = findViewById(R.id.normal_fee);
        couponHeading = findViewById(R.id.coupon_heading);
        couponPrice = findViewById(R.id.coupon_price);

        anonymousDeliveryFee = findViewById(R.id.anonymous_delivery_fee);
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture);
        deliveryPrefecture = findViewById(R.id.delivery_prefecture);
        anonymousArea = findViewById(R.id.anonymous_area);
        anonymousDeliveryType = findViewById(R.id.anonymous_delivery_type);
        departureAndArrivalArea = findViewById(R.id.departure_and_arrival_area);

        // セブンイレブンは支払い番号の代わりに支払い手続きURLを表示する
        if (convType.equals("seven")) {
            confirmNo.setVisibility(View.GONE);
            haraikomiUrl.setVisibility(View.VISIBLE);
        }
        // ファミリーマートは第1番号、第2番号の名称を入れ替える
        if (convType.equals("fami")) {
            firstNumber.setText("第1番号(お客様番号/お支払い受付番号)");
            secondNumber.setText("第2番号(確認番号)");
        }

        FrameLayout deliveryStatusIndicator = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator3PointsView = new Indicator3PointsView(deliveryStatusIndicator);
        indicator3PointsView.indicatorSetting(Indicator3PointsView.LineReached.THIRD, Indicator3PointsView.PointType.BLUE_CIRCLE);
        indicator3PointsView.indicatorTextSetting("配送先", "支払", "確認");
        // Only the exact value "0" hides the step indicator; a missing (null) id or any other
        // value keeps it visible.
        if (anonymous_delivery_id != null && anonymous_delivery_id.equals("0")) {
            deliveryStatusIndicator.setVisibility(View.GONE);
        }

        // 匿名配送
        if ("1".equals(anonymous_delivery_id)) {
            anonymousArea.setVisibility(View.VISIBLE);
        } else {
            anonymousArea.setVisibility(View.GONE);
        }

        // パッケージ金額の詳細の開閉
        priceDetailExpand.collapse(false);
        priceDetailExpand.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpandStart(ExpandableLayout expandableLayout) {
                ViewUtils.fadeInViews(priceDetail);
                priceDetailBtn.setImageResource(R.drawable.minus_icon);
            }

            @Override
            public void onExpandFinish(ExpandableLayout expandableLayout) {
            }

            @Override
            public void onCollapseStart(ExpandableLayout expandableLayout) {
                ViewUtils.fadeOutViews(priceDetail);
                priceDetailBtn.setImageResource(R.drawable.plus_icon);
            }

            @Override
            public void onCollapseFinish(ExpandableLayout expandableLayout) {
            }
        });
        priceDetailBtn.setOnClickListener(view ->
                priceDetailExpand.toggle()
        );

        // The total comes from the price_i argument, not from the API response.
        amount.setText(CommonUtils.priceConversion(priceI));

        // The unit-price row is shown only for a trade with a tpl_id and a quantity of two or
        // more. In that case orderI must parse as an integer, or Integer.parseInt throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(tplId)) {
            if (Integer.parseInt(orderI) >= 2) {
                tplTradeDetailLayout.setVisibility(View.VISIBLE);
                // Integer division, so any remainder is dropped: price_i "3000" with order_i "3"
                // shows 1000, while "1000" with "3" shows 333.
                unitPrice.setText(CommonUtils.priceConversion(String.valueOf(Integer.parseInt(priceI) / Integer.parseInt(orderI))));
                orderNum.setText(orderI);
            }
        }
    }

    /**
     * Called after a successful payment response and again whenever the send-back listener
     * delivers a new address. Any exception while filling the fields is printed, and the section
     * stays visible with whatever was set before it.
     */
    private void refreshDeliveryLayout() {
        // 配送先情報
        if (deliveryArray != null) {
            try {
                deliveryInfoLayout.setVisibility(View.VISIBLE);

                // リスナー
                onSendBackFragmentBundleListener = onSendBackFragmentBundleListener();

                // 配送先情報を表示させる
                String sendName = deliveryArray.last_txt + " " + deliveryArray.first_txt;
                userName.setText(sendName);

                postalCode.setText(CommonUtils.zipCodeFormatConversion(deliveryArray.addr_zip_txt));
                String sendAddr = deliveryArray.addr_prefectures_txt + deliveryArray.addr_city_txt + deliveryArray.addr_street_txt;
                userAddress.setText(sendAddr);
                buildingName.setText(deliveryArray.addr_building_txt);
                // Joins the three stored phone parts with hyphens, for example "03", "1234" and
                // "5678" become "03-1234-5678".
                String phone = deliveryArray.tel1_txt + "-" + deliveryArray.tel2_txt + "-" + deliveryArray.tel3_txt;
                phoneNumber.setText(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            deliveryInfoLayout.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////RECEIVE LISTENER/////////////////////////////////////

    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object t) {
                // All view updates run on the UI thread. A result that is not a GconvReceiveBean
                // only closes the progress dialog and leaves the screen unfilled.
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();

                    if (t instanceof GconvReceiveBean) {
                        GconvReceiveBean receiveBean = (GconvReceiveBean) t;

                        // APIから得られたYYYY-MM-DD HH:mmをYYYY/MM/DD HH:mmに変更して表示
                        try {
                            // Only the separators change; both formats use the default locale. If
                            // parsing fails, the stack trace is printed and the deadline field
                            // keeps its layout text.
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            Date date = originalFormat.parse(receiveBean.getPay_limit());
                            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                            String formattedDate = targetFormat.format(date);
                            payLimit.setText(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        payAmount.setText(CommonUtils.priceConversion(receiveBean.getPay_amount()));
                        receiptNo.setText(receiveBean.getReceipt_no());
                        confirmNoText.setText(receiveBean.getConfirm_no());
                        // Both the confirmation number and the payment URL are always filled in;
                        // init() has already chosen which of the two rows is visible based on the
                        // store.
                        haraikomiUrlText.setText(receiveBean.getHaraikomi_url());
                        // APIから電話番号情報が返ってこない可能性もあるため
                        if (TextUtils.isEmpty(receiveBean.getTel())) {
                            // APIから電話番号情報が返ってこないならば
                            telNumber.setText(CommonUtils.processingTelNumber(tel));
                        } else {
                            // APIから電話番号情報が返ってくるならば
                            telNumber.setText(CommonUtils.processingTelNumber(receiveBean.getTel()));
                        }
                        customerName.setText(receiveBean.getCustomer_name());

                        // The guide row is added only when the store entry has a URL. It is added
                        // to convLinkList once per success callback, and the divider above it is
                        // shown at the same time.
                        if (!TextUtils.isEmpty(convUrl)) {
                            String convMenuName = StaticObject.getConv_array().get(convPos).name + "での支払い方法";
                            topDiver.setVisibility(View.VISIBLE);
                            convLinkList.addView(new MenuItemSingleLine.Builder(getLayoutInflater(), convMenuName)
                                    .setMenuTextSizeSp(14)
                                    .setIconUri(NormelioPayInfoFragment.this, Uri.parse(StaticObject.getConv_array().get(convPos).img))
                                    .setOnClickListener(view -> {
                                        FirebaseAnalyticsUtils.sendEvent("tap_convenience_store_payment_info");
                                        WebViewFragment webViewFragment = new WebViewFragment();
                                        // This local Bundle shadows the fragment's bundle field
                                        // and carries only the WebViewFragment's arguments.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", convUrl);
                                        bundle.putBoolean("isModal", false);
                                        webViewFragment.setArguments(bundle);
                                        startFragment(NormelioPayInfoFragment.this, webViewFragment);
                                    })
                                    .build());
                        }

                        //割引あり(coupon_used_amountが空でも0でもない)
                        if (!receiveBean.getCoupon_used_amount().isEmpty() && !receiveBean.getCoupon_used_amount().equals("0")) {
                            fee.setText(CommonUtils.priceConversion(receiveBean.getTrade_fee()));
                            // 決済手数料(割引前)
                            normalFee.setText(CommonUtils.priceConversion(receiveBean.getBasetrade_fee()));
                            // クーポン額を表示
                            couponHeading.setText("・クーポン(" + CommonUtils.priceConversion(receiveBean.getCoupon_amount()) + ")");
                            // クーポン適用で使った額を表示
                            couponPrice.setText("－" + CommonUtils.priceConversion(receiveBean.getCoupon_used_amount()));
                            feeDetail.setVisibility(View.VISIBLE);
                        }
                        //割引なし(coupon_used_amountが空か、0)
                        else {
                            fee.setText(CommonUtils.priceConversion(receiveBean.getTrade_fee()));
                            feeDetail.setVisibility(View.GONE);
                        }

                        // invoice_idがある場合のみ作成
                        if (bundle.containsKey("invoice_id")) {
                            anonymousDeliveryType.setText(deliveryTypeStr);
                            if (invoiceId.equals("1")) {
                                anonymousDeliveryFee.setText(CommonUtils.priceConversion(receiveBean.getDelivery_fee()));
                                shipfromPrefecture.setText(sellerPref);
                                deliveryPrefecture.setText(buyerPref);
                            } else if (invoiceId.equals("12") || invoiceId.equals("13")) {
                                anonymousDeliveryFee.setText(CommonUtils.priceConversion(receiveBean.getDelivery_fee()));
                                departureAndArrivalArea.setVisibility(View.GONE);
                            }
                        }

                        // The delivery section is drawn only after a successful response, so it
                        // stays in its layout state while the request is pending or has failed.
                        refreshDeliveryLayout();
                    }
                });
            }

            @Override
            public void onFailed(Object e) {
                // Unlike onSuccess, this handler does not wrap its work in runOnUiThread.
                DialogUtils.hideProgressDialog();

                // エラー番号2の場合
                if (e != null && TextUtils.equals(((ReceiveBean) e).return_code, "2")) {
                    DialogUtils.showErrorDialog(getActivity(), e, v -> {
                        TransitionUtils.returnRootFragment();
                        NormelioLockFragment fragment = new NormelioLockFragment();
                        fragment.setArgumentsSerializable(tradeId);
                        TransitionUtils.startFragment(fragment);
                    });
                } else {
                    DialogUtils.showErrorDialog(getActivity(), e);
                }
            }
        };
    }

    ////////////////////////////////////LISTENER/////////////////////////////////////

    private OnSendBackFragmentBundleListener onSendBackFragmentBundleListener() {
        // The lambda's bundle parameter shadows the field, so this.bundle is the fragment
        // arguments. Replacing "deliveryData" there keeps the stored arguments in step with the
        // address now shown.
        return bundle -> {
            deliveryArray = (Delivery_array) bundle.getSerializable("deliveryData");
            // 既存の値を削除して書き換え
            this.bundle.remove("deliveryData");
            this.bundle.putSerializable("deliveryData", deliveryArray);
            refreshDeliveryLayout();
        };
    }

    @Override
    protected void setActionBarBackButton() {
        Drawable closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        // The back arrow is tinted dark gray before it is placed in the left toolbar slot.
        CommonUtils.setColorFilter(closeIcon, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, closeIcon, v -> {
            stopThisFragment();
            stopThisFragment();
            stopThisFragment();
        });
    }

}
