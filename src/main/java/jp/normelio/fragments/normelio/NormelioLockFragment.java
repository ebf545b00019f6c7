/*
 * Shows one trade's detail screen: a padlock image that reflects the trade status, the price, the
 * trade partner's profile, a slide-out coupon bar for sellers, and the way into payment. init
 * binds the views, builds the two manager helpers and resolves the trade id from the arguments. On
 * each activation, onActive resets the layouts and calls viewRefresh, which loads the trade detail
 * and, for shipped anonymous deliveries, the delivery status. It then runs
 * tradeDetailSuccessProcess, which picks the padlock state and refreshes the managers. The coupon,
 * profile and payment flows are further API calls whose callbacks fill shared fields such as
 * profileListReceiveBean, couponsList and isAttached.
 */
package jp.normelio.fragments.normelio;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.coupon.CouponList;
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Coupon_array;
import jp.normelio.common.bean.receive.mytrades.DeliveryStatusReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.profiles.DeliveryAddressListReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.coupon.CouponsSelecetListSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryStatusSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.AlreadyReadLockAnim;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.glide.GlideApp;
import jp.normelio.common.property.AlreadyReadLockAnimProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.common.view.CharByCharTextView;
import jp.normelio.fragments.TradeMessageWebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.coupon.CouponSelectableListFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public class NormelioLockFragment extends BaseFragment {

    /**
     * Replaced with a new instance on every onActive, so every request in one activation uses the
     * same instance.
     */
    private SendApi sendApi;
    protected CheckBox acceptItemCheckBox;
    protected LinearLayout actionBtnLayout;
    protected LinearLayout infoLayout;
    protected TextView statusText;
    protected TextView statusTextAdd;
    protected TextView deliveryStatusText;
    /**
     * Set only in tradeDetailSuccessProcess: trade_user_type_id "0" makes this SELLER and "1"
     * makes it BUYER. Any other value leaves the previous value in place.
     */
    protected TradePosition mPosition;
    /**
     * User id of the other party. A buyer gets selluser_id and anyone else gets buyuser_id. Used
     * for every profile request.
     */
    private String targetId;
    private FrameLayout tradePartner;
    private ImageView userIcon;
    private TextView userName;
    private TextView priceInfo;
    protected FrameLayout tradeIndicatorLayout;
    protected FrameLayout deliveryIndicatorLayout;
    protected ConstraintLayout couponBarBtn;
    protected ConstraintLayout couponBarBtnImage;
    protected ConstraintLayout couponBar;
    protected ImageView couponIcon;
    protected TextView couponIconText;
    protected TextView couponBarText;
    protected TextView couponAttachText;
    protected TextView couponBadgeText;
    protected ConstraintLayout couponBarBadge;
    protected ImageView couponBadgeImage;
    protected ImageView couponBarClose;
    private TextView tradeTitle;
    private TextView tradePrice;
    public TextView displayTradeId;
    protected LinearLayout refundHelpPage;
    /**
     * The eight digit slots of the lock view that CharByCharTextView fills character by character
     * with the formatted price.
     */
    private TextView[] priceTexts;
    private ImageView lockImg;
    private FrameLayout lock;
    private Vibrator vib;
    /**
     * Read from the "IS_PUSH" argument in init and reset in onInActive. It only changes the
     * outcome for a seller at status 300, where it starts the price animation.
     */
    private boolean isPush = false;
    protected String tradeId;
    public String itemNameString;
    /**
     * When true, onActive runs init again, which rebuilds both managers and rebinds every view
     * before the refresh.
     */
    protected boolean hasShipped;
    /**
     * Negative offset in dp that slides the coupon bar mostly off screen, chosen in onActive from
     * the screen width. couponBarTransition compares the bar's current translation with this value
     * times the density to decide which way to move.
     */
    private float translationDp;
    /**
     * Set by getSelectableCoupons to whether the trade already has a coupon_id. Passed to the
     * coupon list screen when the bar is tapped.
     */
    private Boolean isAttached;

    /**
     * Keeps, per trade, the status id for which the lock animation was last handled.
     * tradeDetailSuccessProcess uses it so an animation plays once per status change.
     */
    private AlreadyReadLockAnim alreadyReadLockAnim = new AlreadyReadLockAnim();

    // for json -> bean conversion
    protected ProfileListReceiveBean profileListReceiveBean;
    protected DetailReceiveBean detailReceiveBean;
    protected DeliveryStatusReceiveBean deliveryStatusReceiveBean;
    protected List<Trade_array> trade_arrayList;
    protected List<Coupon_array> coupon_arrayList;
    private List<CouponList> couponsList;
    /**
     * Parsed from status_id. The switch in tradeDetailSuccessProcess handles 200 to 600, and every
     * other value shows an error dialog.
     */
    private int statusId;

    /**
     * Created in init with this fragment. refreshLayout is called after each detail load, and its
     * cancelAlertDialog is dismissed when the screen goes inactive.
     */
    private NormelioLockFragmentMessageManager normelioLockFragmentMessageManager;
    private NormelioLockFragmentDeliveryIndicatorManager normelioLockFragmentDeliveryIndicatorManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.normelio_lock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because every findViewById call in init needs the inflated view.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        // Records the screen view each time the screen becomes active, not only on first creation.
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_normelio_lock");
        setActionBarBackButton();
        setActionBarGuideButton();

        // Removes views added during an earlier activation before the data is loaded again.
        actionBtnLayout.removeAllViews();
        infoLayout.removeAllViews();

        DialogUtils.showProgressDialog(context);
        sendApi = new SendApi(context);
        // viewRefresh shows its own progress dialog as well. The one shown above stays until a
        // callback hides it.
        viewRefresh();

        if (hasShipped) {
            init();
        }

        // Raises the delivery indicator so it draws above the layout that shares its area.
        deliveryIndicatorLayout.setElevation(10.0f);

        // screen width in dp decides how far the coupon bar is slid out of view
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixel width divided by density gives dp. For example, 1080 px at density 2.625 is about
        // 411 dp, which chooses -310 dp, or about -814 px.
        float dpiScreenWidth = displayMetrics.widthPixels / displayMetrics.density;

        if (dpiScreenWidth >= 410) {
            translationDp = -310f;
        } else {
            translationDp = -290f;
        }

        couponBar.setTranslationX(translationDp * getResources().getDisplayMetrics().density);
        // The bar ignores taps while collapsed. couponBarTransition enables it when the bar slides
        // fully into view.
        couponBar.setEnabled(false);
        couponBarText.setVisibility(View.INVISIBLE);
        couponBarClose.setVisibility(View.GONE);
        couponBarBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInActive() {
        super.onInActive();

        if (getArguments() != null) {
            // Clears the arguments so values such as IS_PUSH are not read again when init runs on
            // a later activation.
            getArguments().clear();
        }

        // Reset so the seller's price animation at status 300 plays only on the activation that
        // came from a push.
        isPush = false;

        // Assumes init has already created the message manager. Dismisses any cancel dialog it
        // left open.
        if (normelioLockFragmentMessageManager.cancelAlertDialog != null) {
            normelioLockFragmentMessageManager.cancelAlertDialog.dismiss();
        }

    }

    /**
     * Loads the trade detail for tradeId and chooses the next step: fetch the delivery status
     * first, or go straight to tradeDetailSuccessProcess. The acceptance checkbox is unchecked and
     * hidden on every refresh.
     */
    protected void viewRefresh() {
        DialogUtils.showProgressDialog(context);
        acceptItemCheckBox.setChecked(false);
        acceptItemCheckBox.setVisibility(View.GONE);

        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                // Hidden on any reply. If a delivery status fetch follows, the dialog is shown
                // again before it starts.
                DialogUtils.hideProgressDialog();
                if (object instanceof DetailReceiveBean) {
                    detailReceiveBean = (DetailReceiveBean) object;
                    // Every check uses the first trade and anonymous entry. Delivery status is
                    // fetched only when anonymous_delivery_id is "1", the item counts as shipped
                    // (notification id "1" or a non-empty ship number), and cancel_status_id is
                    // "0" or "1".
                    runOnUiThread(() -> {
                        // anonymous delivery that has been shipped and is not cancelled: fetch the delivery status first
                        if (detailReceiveBean.trade_array.get(0).anonymous_delivery_id.equals("1")
                                && (TextUtils.equals(detailReceiveBean.anonymous_array.get(0).shipping_notification_id, "1")
                                || !TextUtils.isEmpty(detailReceiveBean.anonymous_array.get(0).ship_no_txt))
                                && (TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "0")
                                || TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "1"))) {
                            DialogUtils.showProgressDialog(context);
                            deliveryStatusApiProcess();
                        } else {
                            tradeDetailSuccessProcess();
                        }
                    });
                } else {
                    // A reply of any other type is handled like a failure and shows the error
                    // dialog.
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.showErrorDialog(getActivity(), object);
                DialogUtils.hideProgressDialog();
            }
        });
    }


    /**
     * Fetches the anonymous delivery status and continues to tradeDetailSuccessProcess whether the
     * call succeeds or fails. The screen renders in both cases. On failure, or with an unexpected
     * reply type, deliveryStatusReceiveBean keeps its earlier value.
     */
    private void deliveryStatusApiProcess() {
        sendApi.mytradesDeliveryStatus(new DeliveryStatusSendBean(context, tradeId), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();
                if (object instanceof DeliveryStatusReceiveBean) {
                    deliveryStatusReceiveBean = (DeliveryStatusReceiveBean) object;
                }
                tradeDetailSuccessProcess();
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.showErrorDialog(getActivity(), object);
                DialogUtils.hideProgressDialog();

                tradeDetailSuccessProcess();
            }
        });
    }

    /**
     * Builds the managers, resolves the trade id and binds all views. The managers receive the
     * payment listener here, so payment taps route through paymentButtonOnClickListener.
     */
    private void init() {
        normelioLockFragmentMessageManager = new NormelioLockFragmentMessageManager(this);
        normelioLockFragmentMessageManager.setPaymentButtonOnClickListener(paymentButtonOnClickListener());
        normelioLockFragmentDeliveryIndicatorManager = new NormelioLockFragmentDeliveryIndicatorManager(this);

        // Trade id lookup order: a value already set, then the serializable argument, then the
        // "trade_id" string argument. A later source is read only while the id is still empty.
        if (TextUtils.isEmpty(tradeId)) {
            tradeId = (String) getArgumentsSerializable();
        }
        if (getArguments() != null) {
            isPush = getArguments().getBoolean("IS_PUSH", false);

            if (TextUtils.isEmpty(tradeId)) {
                tradeId = getArguments().getString("trade_id");
            }
        }

        acceptItemCheckBox = findViewById(R.id.is_accept_item_checkbox);
        actionBtnLayout = findViewById(R.id.action_btn_layout);
        infoLayout = findViewById(R.id.info_base_layout);
        statusText = findViewById(R.id.status_text);
        statusTextAdd = findViewById(R.id.status_text_add);
        deliveryStatusText = findViewById(R.id.delivery_status_text);

        tradePartner = findViewById(R.id.user);
        userName = findViewById(R.id.user_name);
        userIcon = findViewById(R.id.user_icon);
        lock = findViewById(R.id.normelio_look_layout);
        lockImg = lock.findViewById(R.id.lock_img);
        priceInfo = lock.findViewById(R.id.price_info);
        tradeTitle = lock.findViewById(R.id.trade_title);
        tradePrice = lock.findViewById(R.id.trade_price);
        displayTradeId = findViewById(R.id.display_trade_id);
        couponBar = findViewById(R.id.coupon_bar);
        couponBarText = findViewById(R.id.coupon_bar_text);
        couponBarBtn = findViewById(R.id.coupon_bar_btn);
        couponBarBtnImage = findViewById(R.id.coupon_bar_btn_image);
        couponIcon = findViewById(R.id.coupon_icon);
        couponIconText = findViewById(R.id.coupon_icon_text);
        couponBarBadge = findViewById(R.id.coupon_bar_badge);
        couponBadgeImage = findViewById(R.id.coupon_badge_image);
        couponBadgeText = findViewById(R.id.coupon_badge_text);
        couponAttachText = findViewById(R.id.coupon_attach_text);
        couponBarClose = findViewById(R.id.coupon_bar_close);
        // Fixed at eight slots, matching price1 to price8 in the lock layout.
        priceTexts = new TextView[8];
        priceTexts[0] = lock.findViewById(R.id.price1);
        priceTexts[1] = lock.findViewById(R.id.price2);
        priceTexts[2] = lock.findViewById(R.id.price3);
        priceTexts[3] = lock.findViewById(R.id.price4);
        priceTexts[4] = lock.findViewById(R.id.price5);
        priceTexts[5] = lock.findViewById(R.id.price6);
        priceTexts[6] = lock.findViewById(R.id.price7);
        priceTexts[7] = lock.findViewById(R.id.price8);
        deliveryIndicatorLayout = findViewById(R.id.delivery_status_indicator);
        tradeIndicatorLayout = findViewById(R.id.trade_status_indicator);


    }

    /**
     * Renders the loaded detail from trade_arrayList.get(0), so the trade array must hold at least
     * one entry. It decides whether the lock animation is due and applies the per-status padlock
     * image, coupons and price. It then refreshes the managers, loads the partner and may show the
     * unread-message dialog.
     */
    private void tradeDetailSuccessProcess() {
        trade_arrayList = detailReceiveBean.trade_array;
        coupon_arrayList = detailReceiveBean.coupon_array;
        // Runs before the UI work below, so every later read of anonymous_delivery_id, including
        // transitionPayment, sees the adjusted value. The choice in viewRefresh was made earlier
        // with the unmodified value.
        forciblyChangeDeliveryIdWhenCategoryAdded();

        // true when the lock animation has not yet been shown for this trade status
        boolean isStatusChanged = true;
        // If the stored entry already matches this trade and status, the animation has been
        // handled. Otherwise the new status is stored, so the next load with the same status
        // counts as unchanged.
        boolean alreadyPropertyEqualParam = alreadyReadLockAnim.isAlreadyPropertyEqualParam(
                alreadyReadLockAnim.getAlreadyLockAnim(trade_arrayList.get(0).trade_id),
                trade_arrayList.get(0).trade_id,
                trade_arrayList.get(0).status_id
        );
        if (alreadyPropertyEqualParam) {
            isStatusChanged = false;
        } else {
            AlreadyReadLockAnimProperty alreadyReadLockAnimProperty = new AlreadyReadLockAnimProperty();
            alreadyReadLockAnimProperty.setTrade_id(trade_arrayList.get(0).trade_id);
            alreadyReadLockAnimProperty.setStatus_id(String.valueOf(trade_arrayList.get(0).status_id));
            alreadyReadLockAnim.setAlreadyReadLockAnim(alreadyReadLockAnimProperty);
        }

        // Effectively final copy so the lambda below can read it.
        boolean isStatusChangedFinal = isStatusChanged;


        runOnUiThread(() -> {
            // A status id with any non-digit character shows the error dialog and renders nothing.
            if (TextUtils.isDigitsOnly(trade_arrayList.get(0).status_id)) {
                statusId = Integer.parseInt(trade_arrayList.get(0).status_id);

                String loginUserId = SaveAppData.getUserId(context);

                // mPosition
                if (trade_arrayList.get(0).trade_user_type_id.equals("0")) {
                    mPosition = TradePosition.SELLER;
                } else if (trade_arrayList.get(0).trade_user_type_id.equals("1")) {
                    mPosition = TradePosition.BUYER;
                }

                // targetId
                targetId = (mPosition == TradePosition.BUYER) ? trade_arrayList.get(0).selluser_id : trade_arrayList.get(0).buyuser_id;

                setActionBarTitle(trade_arrayList.get(0).item_name_txt);
                tradeTitle.setText(trade_arrayList.get(0).item_name_txt);
                itemNameString = trade_arrayList.get(0).item_name_txt;
                displayTradeId.setText(trade_arrayList.get(0).display_trade_id);

                // cancel_status_id "2" or "3" counts as cancelled. This suppresses coupons and the
                // lock images at statuses 200 to 400.
                Boolean isCancel = TextUtils.equals(trade_arrayList.get(0).cancel_status_id, "2") || TextUtils.equals(trade_arrayList.get(0).cancel_status_id, "3");

                // payment deadline passed before payment
                Boolean isPayLimitOver = TextUtils.equals(trade_arrayList.get(0).pay_limit_info, "0") && statusId < 300;
                isCancel = isCancel || isPayLimitOver;


                // Default padlock size of 320 dp high and 244 dp wide. Both animation methods
                // resize it again.
                lockImageSize(320, 244);

                // 200 shows a closed padlock and loads coupons. 300 plays the price reveal for a
                // seller from a push or a buyer seeing the status for the first time, and
                // otherwise shows the first padlock image. 400 shows the same image. 500 plays the
                // unlock once, then shows the third image. 600 always shows the third image. Any
                // other code shows an error dialog and returns before the managers, the partner
                // and the price are set up.
                switch (statusId) {

                    case 200:

                        lockImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.padlock_bg_02));

                        if (!isCancel) {
                            getSelectableCoupons();
                        }
                        break;

                    case 300:

                        if (!isCancel) {
                            if (mPosition == TradePosition.SELLER && isPush) {
                                showPriceAnim();
                            } else if (mPosition == TradePosition.BUYER && isStatusChangedFinal) {
                                showPriceAnim();
                            } else {
                                lockImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.padlock_bg_01));
                            }
                            getSelectableCoupons();
                        }
                        break;

                    case 400:

                        if (!isCancel) {
                            getSelectableCoupons();
                            lockImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.padlock_bg_01));
                        }
                        break;

                    case 500:

                        if (isStatusChangedFinal) {
                            hidePriceAnim();
                        } else {
                            lockImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.padlock_bg_03));
                        }
                        // From 500 on, the coupon bar is always hidden, even if a coupon fetch
                        // from an earlier state showed it.
                        couponBar.setVisibility(View.GONE);

                        break;

                    case 600:

                        lockImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.padlock_bg_03));
                        couponBar.setVisibility(View.GONE);

                        break;

                    default:
                        DialogUtils.showErrorDialog(getActivity());
                        return;
                }
                bottomBtnMessageSetting();
                tradePartnerProcess();

                // The price is printed only once the status reaches 300. Below that, tradePrice
                // keeps its layout content.
                if (statusId >= 300) {
                    tradePrice.setText(CommonUtils.priceConversion(trade_arrayList.get(0).price_i));
                    tradePrice.setTextColor(ContextCompat.getColor(context, R.color.C1));
                }

                // Tapping the padlock area opens the memo screen for this trade id.
                lock.setOnClickListener(v -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_detail_info");
                    startFragment(this, new NormelioMemoFragment(), tradeId);
                });

                showNewTradeMessageNotificationBalloon();
            } else {
                DialogUtils.showErrorDialog(getActivity());
            }
        });
    }


    /**
     * Parameters are height, then width, in dp, converted to pixels. For example, (320, 244) makes
     * the image 320 dp tall and 244 dp wide.
     */
    private void lockImageSize(int height, int width) {
        lockImg.getLayoutParams().height = CommonUtils.dpToPx(context, height);
        lockImg.getLayoutParams().width = CommonUtils.dpToPx(context, width);
    }

    private void bottomBtnMessageSetting() {
        normelioLockFragmentMessageManager.refreshLayout();
        normelioLockFragmentDeliveryIndicatorManager.refreshLayout();
    }

    /**
     * Hides the partner row at status 100 and otherwise loads the partner profile for targetId.
     * The row's tap handler opens the partner screen only after a profile has been stored, with a
     * title chosen by whether this user is the buyer.
     */
    private void tradePartnerProcess() {
        if (statusId == 100) {
            tradePartner.setVisibility(View.GONE);
        } else {
            DialogUtils.showProgressDialog(context);
            sendApi.profilesList(new ProfilesListSendBean(context, targetId), profileDataAfterProcess());
        }

        tradePartner.setOnClickListener(view -> {
            if (profileListReceiveBean != null) {
                FirebaseAnalyticsUtils.sendEvent("tap_trade_parson_evaluate");

                Bundle bundle = new Bundle();
                bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
                bundle.putSerializable("title", mPosition == TradePosition.BUYER ? "\u58f2\u308b\u4eba" : "\u8cb7\u3046\u4eba");
                startFragment(this, new NormelioPartnerFragment(), bundle);
            }
        });
    }

    /**
     * Loads the coupons selectable for this trade and sets up the coupon bar, which only a seller
     * with at least one coupon sees. A reply of another type leaves the bar untouched.
     */
    private void getSelectableCoupons() {

        sendApi.couponsSelect(new CouponsSelecetListSendBean(context, tradeId, "1", "1"), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CouponsListReceiveBean) {
                    CouponsListReceiveBean couponsListReceiveBean = (CouponsListReceiveBean) object;
                    couponsList = couponsListReceiveBean.getCoupon_list();

                    runOnUiThread(() -> {
                        // the coupon bar is only shown to the seller
                        if (mPosition == TradePosition.SELLER) {
                            if (couponsList != null && !couponsList.isEmpty()) {
                                couponBar.setVisibility(View.VISIBLE);

                                // A non-empty coupon_id means a coupon is already applied: this
                                // shows the applied label and hides the count badge. Otherwise the
                                // coupon label and badge are shown.
                                if (!trade_arrayList.get(0).coupon_id.isEmpty()) {
                                    couponIconText.setText("\u9069\u7528\u4e2d");
                                    couponAttachText.setVisibility(View.VISIBLE);
                                    couponBarBadge.setVisibility(View.GONE);
                                    isAttached = true;
                                } else {
                                    couponIconText.setText("\u30af\u30fc\u30dd\u30f3");
                                    couponAttachText.setVisibility(View.GONE);
                                    couponBarBadge.setVisibility(View.VISIBLE);
                                    isAttached = false;
                                }
                                couponBadgeText.setText(couponsListReceiveBean.getCoupon_count());
                                couponBarText.setText("\u5229\u7528\u3067\u304d\u308b\u30af\u30fc\u30dd\u30f3\u304c\u3042\u308a\u307e\u3059(" + couponsListReceiveBean.getCoupon_count() + ")");

                                // Opens the coupon list as a modal over whichever fragment is
                                // current, then toggles the bar's slide state.
                                couponBar.setOnClickListener(v -> {

                                    BaseFragment baseFragment = ManagerBean.getCurrentFragmanager().getFragment();

                                    CouponSelectableListFragment couponSelectableListFragment = new CouponSelectableListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tradeId", tradeId);
                                    bundle.putBoolean("isAttached", isAttached);
                                    couponSelectableListFragment.setArguments(bundle);

                                    startModalFragment(baseFragment, couponSelectableListFragment);

                                    couponBarTransition();
                                });
                                // The side button only slides the bar open or closed and does not
                                // open the list.
                                couponBarBtn.setOnClickListener(v -> {
                                    couponBarTransition();
                                });

                            } else {
                                couponBar.setVisibility(View.GONE);
                            }
                        } else {
                            couponBar.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        });
    }

    /**
     * Returns a new callback that stores the profile, shows the nickname and loads the icon. The
     * icon loads only when a path exists and the fragment is still attached to an activity. A
     * reply of another type is treated as a failure.
     */
    private OnResult profileDataAfterProcess() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();
                if (object instanceof ProfileListReceiveBean) {
                    profileListReceiveBean = (ProfileListReceiveBean) object;

                    runOnUiThread(() -> {
                        userName.setText(profileListReceiveBean.nickname_txt);

                        if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
                            if (NormelioLockFragment.this.getActivity() != null) {

                                Uri uri = Uri.parse(profileListReceiveBean.icon_path_txt);
                                CommonUtils.showPicture(NormelioLockFragment.this, uri, userIcon, true, true);
                            }
                        }

                    });
                } else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();

                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /**
     * Builds the payment tap handler. Every branch ends in transitionPayment, after first loading
     * the partner profile when none is stored yet. Service trades whose provide date is earlier
     * than now ask for confirmation in a caution dialog first.
     */
    private View.OnClickListener paymentButtonOnClickListener() {
        return view -> {

            FirebaseAnalyticsUtils.sendEvent("tap_payment_select");

            // service trades whose provide date has already passed ask for confirmation first
            if (TextUtils.equals(trade_arrayList.get(0).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
                // The date string has its hyphens replaced with slashes before being converted to
                // milliseconds for the comparison with the current time.
                Long skillProvideDate = CommonUtils.normelioDateTimeToMilliSec(CommonUtils.dateHyphenToSlash(trade_arrayList.get(0).skill_provide_date));
                if (skillProvideDate < CommonUtils.currentDateTimeToMilliSec()) {
                    DialogUtils.showCustomDialog(getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "\u3053\u306e\u5546\u54c1\u306e\u63d0\u4f9b\u65e5\u306f\u904e\u304e\u3066\u3044\u307e\u3059\u304c\u3001\n\u652f\u6255\u3044\u753b\u9762\u3078\u9032\u307f\u307e\u3059\u304b\uff1f", view1 -> {
                        if (profileListReceiveBean == null) {
                            DialogUtils.showProgressDialog(context);

                            sendApi.profilesList(new ProfilesListSendBean(context, targetId), new OnResult() {
                                @Override
                                public void onSuccess(Object object) {
                                    profileDataAfterProcess().onSuccess(object);
                                    // Goes on to payment only if the profile callback actually
                                    // stored a profile. A reply of the wrong type shows the error
                                    // dialog instead.
                                    if (profileListReceiveBean != null) transitionPayment();
                                }

                                @Override
                                public void onFailed(Object object) {
                                    profileDataAfterProcess().onFailed(object);
                                }
                            });
                        } else {
                            transitionPayment();
                        }
                    }, null);
                } else {
                    if (profileListReceiveBean == null) {
                        DialogUtils.showProgressDialog(context);

                        sendApi.profilesList(new ProfilesListSendBean(context, targetId), new OnResult() {
                            @Override
                            public void onSuccess(Object object) {
                                profileDataAfterProcess().onSuccess(object);
                                if (profileListReceiveBean != null) transitionPayment();
                            }

                            @Override
                            public void onFailed(Object object) {
                                profileDataAfterProcess().onFailed(object);
                            }
                        });
                    } else {
                        transitionPayment();
                    }
                }
            } else {
                if (profileListReceiveBean == null) {
                    DialogUtils.showProgressDialog(context);

                    sendApi.profilesList(new ProfilesListSendBean(context, targetId), new OnResult() {
                        @Override
                        public void onSuccess(Object object) {
                            profileDataAfterProcess().onSuccess(object);
                            if (profileListReceiveBean != null) transitionPayment();
                        }

                        @Override
                        public void onFailed(Object object) {
                            profileDataAfterProcess().onFailed(object);
                        }
                    });
                } else {
                    transitionPayment();
                }
            }
        };
    }

    /**
     * Packs the trade's payment fields and the partner profile into one bundle. For anonymous
     * delivery ("1"), it first loads the user's delivery addresses and opens address selection.
     * Otherwise it opens the payment method screen directly.
     */
    private void transitionPayment() {
        Bundle bundle = new Bundle();
        bundle.putString("trade_id", tradeId);
        bundle.putString("tpl_id", trade_arrayList.get(0).tpl_id);
        bundle.putString("order_i", trade_arrayList.get(0).order_i);
        bundle.putString("price_i", trade_arrayList.get(0).price_i);
        bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
        bundle.putString("anonymous_delivery_id", trade_arrayList.get(0).anonymous_delivery_id);
        if (!TextUtils.isEmpty(trade_arrayList.get(0).anonymous_delivery_id) && TextUtils.equals(trade_arrayList.get(0).anonymous_delivery_id, "1")) {
            DialogUtils.showProgressDialog(context);
            sendApi.profilesDeliveryAddressList(new OnResult() {
                @Override
                public void onSuccess(Object object) {
                    DialogUtils.hideProgressDialog();
                    if (object != null && object instanceof DeliveryAddressListReceiveBean) {
                        DeliveryAddressListReceiveBean recieveBean = (DeliveryAddressListReceiveBean) object;
                        // no registered delivery address yet: open address input automatically
                        if (recieveBean.delivery_list == null || recieveBean.delivery_list.size() == 0) {
                            // With no saved addresses, the flag tells the address screen to open
                            // address input at once. The callback adds it to the bundle captured
                            // above before starting the fragment.
                            bundle.putBoolean("autoProfileInput", true);
                        }

                        startFragment(NormelioLockFragment.this, new NormelioDeliveryAddressSelectFragment(), bundle);
                    } else {
                        onFailed(object);
                    }
                }

                @Override
                public void onFailed(Object object) {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), object);
                }
            });
        } else {
            startFragment(NormelioLockFragment.this, new NormelioPayMethodFragment(), bundle);
        }
    }

    /**
     * Plays the locking sequence: from t=0 the lock GIF and a 900 ms vibration, the price info
     * fading in at 5 s and out from 6.5 s, and the price digits revealed one by one at 8 s.
     */
    private void showPriceAnim() {
        tradePrice.setVisibility(View.INVISIBLE);
        lockImageSize(380, 340);
        lockImg.setPadding(0, 0, 0, 10);

        // The image is enlarged to 380 by 340 dp before loading so the larger GIF fits.
        GlideApp.with(this)
                .load(R.raw.lock)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // play the GIF only once
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(1);
                        }
                        return false;
                    }
                })
                .into(lockImg);


        mHandler.postDelayed(() -> {
            ViewUtils.fadeInViews(1000L, new View[]{priceInfo});
            mHandler.postDelayed(() -> {
                ViewUtils.fadeOutViews(1000L, new View[]{priceInfo});
            }, 1500);
        }, 5000);

        CommonUtils.vibrate(context, 900);

        // reveal the price digits after the unlock animation
        mHandler.postDelayed(() -> {
            CharByCharTextView charByCharTextView = new CharByCharTextView(context);
            charByCharTextView.setTargetText(CommonUtils.priceConversion(trade_arrayList.get(0).price_i));
            charByCharTextView.setTextView(priceTexts);
            charByCharTextView.setAnimType(CharByCharTextView.AnimType.SHOW);
            charByCharTextView.startCharByCharAnim();
        }, 8000);
    }

    /**
     * Plays the unlocking sequence: the digits are placed at once (SET), the unlock GIF plays once
     * with a 300 ms vibration, the digits are animated away at 3.5 s, and a tracking event is sent
     * at 4.5 s.
     */
    private void hidePriceAnim() {

        tradePrice.setVisibility(View.INVISIBLE);
        lockImageSize(340, 340);
        lockImg.setPadding(0, 0, 0, 10);

        // The same CharByCharTextView instance is reused at 3.5 s with the HIDE type, so it hides
        // the digits it set here.
        CharByCharTextView charByCharTextView = new CharByCharTextView(context);
        charByCharTextView.setTargetText(CommonUtils.priceConversion(trade_arrayList.get(0).price_i));
        charByCharTextView.setTextView(priceTexts);
        charByCharTextView.setAnimType(CharByCharTextView.AnimType.SET);
        charByCharTextView.startCharByCharAnim();

        Glide.with(this)
                .load(R.raw.unlock)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // play the GIF only once
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(1);
                        }
                        return false;
                    }
                })
                .into(lockImg);

        CommonUtils.vibrate(context, 300);

        mHandler.postDelayed(() -> {
            charByCharTextView.setAnimType(CharByCharTextView.AnimType.HIDE);
            charByCharTextView.startCharByCharAnim();
        }, 3500);

        mHandler.postDelayed(() -> {
            ReproUtils.track("screen_unlock_after");
        }, 4500);

    }

    /**
     * When the newest entry in addinfo_array is a service trade, this clears anonymous delivery on
     * the local copy of the first trade. It returns early on an empty array, so the index below is
     * never -1.
     */
    private void forciblyChangeDeliveryIdWhenCategoryAdded() {
        if (detailReceiveBean.addinfo_array.size() < 1) return;

        // the latest added info is a service trade: no anonymous delivery
        if (TextUtils.equals(detailReceiveBean.addinfo_array.get(detailReceiveBean.addinfo_array.size() - 1).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            trade_arrayList.get(0).anonymous_delivery_id = "0";
        }
    }


    /**
     * When trade_message_active_id is "1", shows an info dialog. Its confirm button calls the
     * message-start API with a separate SendApi instance, and its close button does nothing.
     */
    private void showNewTradeMessageNotificationBalloon() {
        // "1": there are unread trade messages
        if (TextUtils.equals(trade_arrayList.get(0).trade_message_active_id, "1")){
            DialogUtils.showCustomDialog(getSysFragmentManager(),  BaseCustomAlertDialogFragment.IconType.INFO,  "\u672a\u8aad\u306e\u53d6\u5f15\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044", "\u78ba\u8a8d", view1 -> {
                DialogUtils.showProgressDialog(context);

                SendApi api = new SendApi(context);
                api.mytradesMessageStart(new DetailSendBean(context, tradeId), messageStartApiResult());
            }, "\u9589\u3058\u308b", null);
        }
    }

    /**
     * Opens the trade message board in a web view. It sends a POST to the mytrades messagestart
     * endpoint with a JSON body of the trade id, stored user token and user id. The
     * trade_user_type_id is passed to the web view fragment.
     */
    private void transitionListenerToMessageBoardWebView(String tradeId) {

        // url
        String url = Const.HOST_URL_API + "/mytrades" + "/messagestart";

        TradeMessageWebViewFragment fragment = new TradeMessageWebViewFragment(trade_arrayList.get(0).trade_user_type_id);

        Bundle args = new Bundle();
        args.putString("url", url);
        String loginUserId = SaveAppData.getUserId(context);

        // POST body sent as JSON
        String jsonString = "{\"trade_id\":\"" + tradeId + "\",\"token\":\"" + SaveAppData.getUserToken(context) + "\",\"user_id\":\"" + loginUserId + "\"}";
        args.putByteArray("post", jsonString.getBytes());
        args.putBoolean("isModal", false);
        args.putBoolean("isNoBottomTab", false);
        fragment.setArguments(args);

        startFragment(this, fragment, R.anim.top_enter, R.anim.keep_position);
    }

    /**
     * onSuccess does nothing. A failure carrying a ReceiveBean hides the progress dialog and shows
     * the error. A failure with any other object opens the message board web view.
     */
    public OnResult messageStartApiResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailed(Object object) {
                if (object instanceof ReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), object);
                } else {
                    transitionListenerToMessageBoardWebView(tradeId);
                }
            }
        };
    }

    private void setActionBarTitle(String title) {
        setTitle(title);
    }

    /**
     * Opens the transaction help page held by StaticObject in a web screen.
     */
    protected View.OnClickListener tradeItemHelpPageClickListener() {
        return v -> CommonUtils.transitionWeb(NormelioLockFragment.this, StaticObject.getTransaction_page(), true);
    }

    protected enum TradePosition {
        BUYER,
        SELLER
    }

    // toggles the coupon bar between its slid-out and fully shown positions
    private void couponBarTransition() {
        float screenDensity = getResources().getDisplayMetrics().density;
        float barPosX = couponBar.getTranslationX();
        float xPos;

        if (barPosX == (translationDp * screenDensity)) {
            xPos = 0f;
            couponBarClose.setVisibility(View.VISIBLE);
            couponBarBtnImage.setVisibility(View.GONE);
            couponBarBadge.setVisibility(View.GONE);
            couponBar.setEnabled(true);
            couponBarText.setVisibility(View.VISIBLE);
        } else {
            xPos = translationDp;
            if (!trade_arrayList.get(0).coupon_id.isEmpty()) {
                couponIconText.setText("\u9069\u7528\u4e2d");
                couponAttachText.setVisibility(View.VISIBLE);
                couponBarBadge.setVisibility(View.GONE);
            } else {
                couponIconText.setText("\u30af\u30fc\u30dd\u30f3");
                couponAttachText.setVisibility(View.GONE);
                couponBarBadge.setVisibility(View.VISIBLE);
            }
            couponBarBtnImage.setVisibility(View.VISIBLE);
            couponBarClose.setVisibility(View.GONE);
            couponBar.setEnabled(false);
            couponBarText.setVisibility(View.GONE);

        }

        // Animates to the target position in pixels. The next tap reads this end value to decide
        // which way to move.
        couponBar.animate().translationX(xPos * screenDensity).start();

    }
}
