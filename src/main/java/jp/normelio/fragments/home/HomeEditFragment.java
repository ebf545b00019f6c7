/*
 * Edits a memo for an item or service trade and then registers it or updates it through the API.
 * registSendBean holds all of the shared state. onViewCreated builds it from the arguments. Row
 * click listeners pass it to child screens, and onSendBundle takes back the copy they return. Each
 * pass ends with the refresh methods repainting the rows and setNextBtnEnable enabling the next
 * button. Most rows stay disabled until buy_sell_flag is chosen. Pressing next runs blocking
 * checks and a confirmation dialog, then decideProcess chains a server-time request, the register
 * or edit call and, when the anonymous-delivery flag flipped, a delivery-edit call before opening
 * HomeMemoFragment.
 */
package jp.normelio.fragments.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.receive.mytrades.RegistReceiveBean;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.mytrades.DeliveryEditSendBean;
import jp.normelio.common.bean.send.mytrades.EditSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.LocalToDoReadProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseEditFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.sell.SellAgeLimitFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * 編集画面
 */
public class HomeEditFragment extends BaseEditFragment {

    /**
     * Container for the when/how/where service rows; changeServiceLayout shows it only for service
     * trades and hides deliveryInput in its place.
     */
    private LinearLayout serviceLayout;
    /**
     * Age-limit row; buySellRefresh shows it for side "0" and hides it for side "1", and
     * ageLimitRefresh enables or greys it.
     */
    private FrameLayout ageLimit;
    private FrameLayout passInput;
    private FrameLayout deliveryInput;

    /**
     * init first sets this to the off text, and deliveryRefresh replaces it with the HTML on text
     * as soon as a side is chosen.
     */
    private TextView deliveryTitleText;
    private TextView deliveryBodyText;

    // 商品画面にあるViews
    private FrameLayout productTitle;
    private FrameLayout price;
    private FrameLayout description;
    /**
     * Next button; only setNextBtnEnable changes its enabled state and background.
     */
    private Button decisionBtn;

    private FrameLayout payLimit;
    private FrameLayout buySellSelect;
    private FrameLayout categorySelect;

    private TextView productTitleText;
    private TextView priceText;
    private TextView payLimitText;
    private TextView descriptionText;
    private TextView buySellSelectText;
    private TextView categoryText;
    private TextView ageLimitText;
    private TextView passInputText;
    private TextView deliveryPrice;
    private TextView isDeliveryBuyerText;
    private TextView isDeliverySellerText;
    private TextView deliveryType;

    private TextView whenServiceText;
    private TextView howServiceText;
    private TextView whereServiceText;
    private FrameLayout whenServiceLayout;
    private FrameLayout howServiceLayout;
    private FrameLayout whereServiceLayout;
    private TextView feeLink;
    private TextView cancelPolicyLink;
    private TextView commerceLink;

    private TextView textViewRequired;
    private TextView textViewPayLimit;
    /**
     * Hint that requiredTextBtnEnable shows while there is neither a description nor any image;
     * refreshDescription colours it to match the description row's state.
     */
    private TextView requiredText;
    private TextView textViewProductTitle;
    private TextView textViewPrice;
    private TextView textViewCategory;
    private TextView textViewAgeLimit;
    private TextView textViewPass;
    /**
     * Holds the delivery label for side "0"; deliveryRefresh shows either it or
     * isDeliveryBuyerText, never both, depending on buy_sell_flag.
     */
    private LinearLayout isDeliverySellerTextLayout;
    private View whereServiceDivider;

    /**
     * Label for the delivery row. It is taken from the returned bundle and then overwritten by
     * deliveryRefresh.
     */
    private String isDeliverySelectTitle;

    // TradeIdを保持
    private String tradeId;
    /**
     * Memo being edited, read by every refresh method, by the validation and by the send chain;
     * onSendBundle replaces the whole object with the copy a child screen returns.
     */
    private RegistSendBean registSendBean;
    /**
     * Request body built on the background task in decideProcess and read later in
     * onServertimeResult, which fills trade_id only when editing an existing memo.
     */
    private EditSendBean apiEditSendBean;
    /**
     * Placeholder colour C12 and filled-in colour C2, cached by setTextColor for fillItemTextView;
     * both stay 0 until setTextColor has run.
     */
    private int blueTxt;
    private int blackTxt;
    /**
     * Invoice option for anonymous delivery. It is set from returned bundles, looked up lazily by
     * insertDeliveryTypeTxt, and cleared when the buy/sell side changes.
     */
    private Anonymous_invoice_array anonymous_invoice_array;

    /**
     * Result of validationChk, read by setNextBtnEnable; validationChk assigns it only for the
     * item and service tab values, so any other trade_type_i leaves the earlier result in place.
     */
    private boolean isChkOk;
    /**
     * True when the last returned bean had a different buy_sell_flag from the one before.
     * deliveryRefresh reads it.
     */
    private boolean changedBuySellPosition = false;
    /**
     * buy_sell_flag seen last, seeded in onViewCreated; onSendBundle compares each returned bean
     * against it to set changedBuySellPosition.
     */
    private String currentBuySellPosition = "";
    /**
     * Built in onResult from the new trade id and the current anonymous_delivery_id for the
     * optional delivery-edit call.
     */
    private DeliveryEditSendBean deliveryEditSendBean;
    /**
     * Delivery flag as it stood when the screen opened, recorded as "0" when the bean held an
     * empty string; onResult compares it with the final flag.
     */
    private String isAnonymousDeliveryBeforeEdit;
    /**
     * Trade id returned by register or edit, kept only until the UI-thread block in onResult has
     * built deliveryEditSendBean, then reset to an empty string.
     */
    private String localTradeId;
    /**
     * Set by deliveryRefresh when a side change cancelled an active anonymous delivery. While it
     * is true the next button only shows a dialog leading to the delivery screen, and opening that
     * screen clears it.
     */
    private boolean changedAnonymousDeliveryId = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers onSendBundle as this fragment's bundle listener; every refresh triggered by a
        // returning child screen starts there.
        this.onSendBackFragmentBundleListener = this.onSendBundle();
        // The colours must be cached before any refresh reaches fillItemTextView.
        this.setTextColor();
        // Sends the memo-experience profile value once; the registered flag checked here keeps it
        // from being sent again on later visits.
        if (!ReproUtils.isRegistRepro(this.context, "メモ作成経験の有無")) {
            ReproUtils.sendProfData("メモ作成経験の有無", "あり");
            ReproUtils.setRegistRepro(this.context, "メモ作成経験の有無");
        }

        String currentBuySell = "";
        // トレードIDのセット
        Bundle args = this.getArguments();
        // Keys read: trade_id, regist, screenshots, serverPicArray, priceTxt and buy_sell_flag;
        // without arguments every field keeps its default.
        if (args != null) {
            this.tradeId = args.getString("trade_id");
            this.registSendBean = (RegistSendBean) args.getSerializable("regist");
            // Screenshot URIs and per-slot server-picture flags go into inherited fields, which
            // the image helpers used by refreshDescription and decideProcess read.
            this.imgPathArray = (Uri[]) args.getParcelableArray("screenshots");
            this.isServerPicArray = args.getBooleanArray("serverPicArray");
            this.shipSizePrice = args.getString("priceTxt");
            // The side from the arguments is used only when no bean arrives and a blank one is
            // built below.
            currentBuySell = args.getString("buy_sell_flag", "");

            // A RegistSendBean from getArgumentsSerializable overrides the one under the "regist"
            // key.
            Serializable serializableBundle = getArgumentsSerializable();
            if (serializableBundle instanceof RegistSendBean) {
                this.registSendBean = (RegistSendBean) serializableBundle;
            }
        }

        // With no bean supplied, starts from one built with empty strings plus a single "0"
        // argument, then copies in the side from the arguments.
        if (this.registSendBean == null) {
            this.registSendBean = new RegistSendBean(this.context, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "");
            this.registSendBean.buy_sell_flag = currentBuySell;
        }

        // Baseline for detecting a side change in onSendBundle.
        currentBuySellPosition = this.registSendBean.buy_sell_flag;

        // An empty delivery flag is recorded as "0", so onResult treats a memo without a value as
        // having delivery off.
        if (this.registSendBean.anonymous_delivery_id.equals("")) {
            this.isAnonymousDeliveryBeforeEdit = "0";
        } else {
            this.isAnonymousDeliveryBeforeEdit = this.registSendBean.anonymous_delivery_id;
        }

        // findViews has to run before changeServiceLayout and every refresh method, because they
        // all write to the view fields.
        this.findViews();
        this.changeServiceLayout();
    }

    @Override
    public void onActive() {
        super.onActive();

        // Screen tracking and the title are sent again on every activation, not just on creation.
        ReproUtils.track("screen_yakusoku_memo_edit");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_edit");
        this.setTitle("約束メモ");
        this.setActionBarGuideButton();
        // A non-empty tradeId means an existing memo is being edited, and that is the only case
        // that gets a back button.
        if (!TextUtils.isEmpty(tradeId)) {
            this.setActionBarBackButton(); // 戻るボタン追加
        }

        // init runs on every activation. It rebinds every click listener and repaints every row
        // from registSendBean, so values changed while the fragment was inactive are shown.
        this.init();

    }

    @Override
    public void onInActive() {
        super.onInActive();

        // Clears the side-change flag, so a later activation with no new returned bundle does not
        // cancel anonymous delivery again in deliveryRefresh.
        changedBuySellPosition = false;
    }

    /**
     * Binds the row listeners and then runs the full refresh sequence; the views must already be
     * found and registSendBean must be non-null.
     */
    private void init() {

        this.deliveryTitleText.setText(R.string.anonymous_delivery_off);
        this.deliveryBodyText.setText(HtmlCompat.fromHtml(getString(R.string.promise_memo_delivery_text), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The product title row and the category row both open HomeProductInputFragment with the
        // current bean.
        this.productTitle.setOnClickListener(v -> {
            // 商品名入力画面
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_product_title");
            startFragment(HomeEditFragment.this, new HomeProductInputFragment(), registSendBean);
        });

        this.price.setOnClickListener(v -> {
            // 価格編集画面
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_price_edit");
            startFragment(HomeEditFragment.this, new HomePriceEditFragment(), registSendBean);
        });

        // -1 marks the description editor as opened from the general row; the service rows pass 1
        // to 3 instead.
        this.description.setOnClickListener(transitionToDescription(-1));

        // 次へボタン
        decisionBtn.setOnClickListener(v -> {
                    // The checks below run in order and each one returns early. This first one
                    // sends the user back to the delivery screen after a side change cancelled
                    // anonymous delivery, and opening that screen clears the flag.
                    if (changedAnonymousDeliveryId) {
                        changedBuySellPositionErrorDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, "お取引の立場を変更した場合、\n匿名配送の再設定をお願いします", "閉じる", view -> transitionToHomeDeliverySelectPage());
                        return;
                    }

                    // Both helpers show their own dialog and return true to stop the send.
                    if (this.serviceTradeValidation()) {
                        return;
                    }

                    if (this.descriptionTemplateNotChangedDialog()) {
                        return;
                    }

                    // Category "6" combined with anonymous delivery "1" is refused with a caution
                    // dialog, and nothing is sent.
                    if (TextUtils.equals(registSendBean.category, "6") && registSendBean.anonymous_delivery_id.equals("1")) {
                        this.showCautionTypeErrorDialog("「チケット」は配送連携の\n利用ができません。", BaseCustomAlertDialogFragment.IconType.CAUTION);
                    } else {
                        // Empty optional values get defaults here, before confirmation; these
                        // writes stay in registSendBean even if the user cancels the dialog.
                        if (TextUtils.isEmpty(registSendBean.anonymous_delivery_id)) {
                            registSendBean.anonymous_delivery_id = "0";
                        }
                        if (TextUtils.isEmpty(registSendBean.privacy_cd)) {
                            registSendBean.privacy_cd = "0";
                        }
                        // Age limit is forced to "1" for side "1" or when unset. For example, a
                        // side "1" memo holding "3" is sent with "1".
                        if (TextUtils.equals(registSendBean.buy_sell_flag, "1") || TextUtils.isEmpty(registSendBean.age_limit_type)) {
                            registSendBean.age_limit_type = "1";
                        }
                        SpannableStringBuilder message = new SpannableStringBuilder();
                        Boolean foundActiveMessage = false;
                        // Uses the first trade_creation entry whose active value is "1"; inactive
                        // entries are skipped. With no list, an empty list or no active entry, the
                        // string resource below is used.
                        List<Notification_map_array> notification_map_arrays = StaticObject.getNotification_map_array();
                        if (notification_map_arrays != null && !notification_map_arrays.isEmpty()) {
                            for (Notification_map_array notification_map_array : notification_map_arrays) {
                                if (notification_map_array.getLabel().equals("trade_creation")) {
                                    if (notification_map_array.getContents().getActive().equals("1")) {
                                        message = CommonUtils.tagTextChange(notification_map_array.getContents().getText());
                                        foundActiveMessage = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!foundActiveMessage) {
                            message = CommonUtils.tagTextChange(getString(R.string.trade_creation_tag_message));
                        }
                        // Confirming the dialog logs the tap and starts decideProcess; the null
                        // argument supplies no second handler.
                        DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, message, view -> {
                            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_edit_next");
                            ReproUtils.track("tap_yakusoku_memo_edit_next");
                            decideProcess();
                        }, null, true);
                    }
                }
        );

        // 支払い期限
        this.payLimit.setOnClickListener(v -> {
            // 支払い期限
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_payment_limit_select");
            startFragment(HomeEditFragment.this, new HomePayLimitFragment(), registSendBean);
        });

        // 購入or出品
        this.buySellSelect.setOnClickListener(v -> {
            // 購入か出品か
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_buy_sell_select");
            startFragment(HomeEditFragment.this, new HomeBuySellSelectEditFragment(), registSendBean);
        });

        // カテゴリ
        this.categorySelect.setOnClickListener(v -> {
            // 商品カテゴリ
            startFragment(HomeEditFragment.this, new HomeProductInputFragment(), registSendBean);
        });

        // 年齢制限
        this.ageLimit.setOnClickListener(v -> {
            // 年齢制限
            startFragment(HomeEditFragment.this, new SellAgeLimitFragment(), registSendBean);
        });

        // 合言葉
        this.passInput.setOnClickListener(v -> {
            // 合言葉
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_aikotoba_edit");
            startFragment(HomeEditFragment.this, new HomePassEditFragment(), registSendBean);
        });

        // 配送方法
        this.deliveryInput.setOnClickListener(v -> this.transitionToHomeDeliverySelectPage());

        // The three links open pages whose URLs are read from StaticObject at click time.
        feeLink.setOnClickListener(v -> CommonUtils.transitionWeb(HomeEditFragment.this, StaticObject.getFee_page(), true));

        cancelPolicyLink.setOnClickListener(v -> CommonUtils.transitionWeb(HomeEditFragment.this, StaticObject.getCancelPolicyPage(), true));

        commerceLink.setOnClickListener(v -> CommonUtils.transitionWeb(HomeEditFragment.this, StaticObject.getTokushohoPage(), true));

        // setNextBtnEnable runs last because deliveryRefresh can rewrite anonymous_delivery_id,
        // and validation must see the final values.
        this.priceTextRefresh();
        this.productTitleRefresh();
        this.refreshDescription();
        this.payLimitRefresh();
        this.buySellRefresh();
        this.categoryRefresh();
        this.ageLimitRefresh();
        this.passInputRefresh();
        this.deliveryRefresh();
        this.requiredTextBtnEnable();
        this.serviceDetailRefresh();
        this.setNextBtnEnable();
    }

    /**
     * Returns a listener that opens the description editor with the screenshots, the bean and the
     * origin position; the bean field is read when clicked, so a replacement made by onSendBundle
     * is used.
     */
    private View.OnClickListener transitionToDescription(int fromMemoServicePos) {
        return v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_detail_edit");
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("screenshots", imgPathArray);
            bundle.putSerializable("registSendBean", registSendBean);
            bundle.putInt("fromMemoServicePos", fromMemoServicePos);
            startFragment(HomeEditFragment.this, new HomeDescriptionEditFragment(), bundle);
        };
    }

    /**
     * Clearing changedAnonymousDeliveryId here is what satisfies the re-select requirement that
     * the next button checks.
     */
    private void transitionToHomeDeliverySelectPage() {
        this.changedAnonymousDeliveryId = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY", this.registSendBean);
        // The cached invoice option is added only when one exists.
        if (this.anonymous_invoice_array != null) {
            bundle.putSerializable("Anonymous_invoice_array", this.anonymous_invoice_array);
        }
        startFragment(this, new HomeDeliverySelectFragment(), bundle);
    }

    /**
     * ヤマトAPIレスポンス時のリスナーオブジェクト
     *
     */
    private OnResult onYamatoDeliveryResult() {
        // Listener for the delivery-edit call: success with a ReceiveBean closes the progress
        // dialog, and failure closes it and shows the error.
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof ReceiveBean) {
                    DialogUtils.hideProgressDialog();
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
     * Listener shared by register and edit; any success object that is not a RegistReceiveBean is
     * routed to onFailed.
     */
    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {

                if ((object instanceof RegistReceiveBean)) {
                    DialogUtils.hideProgressDialog();

                    // Clears the edit flag in StaticObject now that the memo is saved.
                    StaticObject.setEditMemo(false);
                    RegistReceiveBean bean = (RegistReceiveBean) object;
                    Bundle bundle = new Bundle();
                    // The id is stored in localTradeId for the UI-thread block below, which reads
                    // it and then empties it.
                    HomeEditFragment.this.localTradeId = bean.trade_id;
                    bundle.putString("trade_id", bean.trade_id);

                    // Delivery-edit and local to-do work are posted to the UI thread; the
                    // navigation further down is started from this callback without waiting for
                    // the posted block.
                    HomeEditFragment.this.runOnUiThread(() -> {
                        HomeEditFragment.this.deliveryEditSendBean = new DeliveryEditSendBean(HomeEditFragment.this.context, HomeEditFragment.this.localTradeId, HomeEditFragment.this.registSendBean.anonymous_delivery_id, "", "", "", "", "", "", "", "");
                        SendApi api = new SendApi(HomeEditFragment.this.context);
                        // Calls the delivery edit only when the flag flipped between screen open
                        // and now, "0" to "1" or "1" to "0"; an unchanged flag skips the call and
                        // its progress dialog.
                        if (HomeEditFragment.this.isAnonymousDeliveryBeforeEdit.equals("0") && HomeEditFragment.this.registSendBean.anonymous_delivery_id.equals("1")) {
                            DialogUtils.showProgressDialog(HomeEditFragment.this.context);
                            api.mytradesDeliveryEdit(HomeEditFragment.this.deliveryEditSendBean, HomeEditFragment.this.onYamatoDeliveryResult());
                        } else if (HomeEditFragment.this.isAnonymousDeliveryBeforeEdit.equals("1") && HomeEditFragment.this.registSendBean.anonymous_delivery_id.equals("0")) {
                            DialogUtils.showProgressDialog(HomeEditFragment.this.context);
                            api.mytradesDeliveryEdit(HomeEditFragment.this.deliveryEditSendBean, HomeEditFragment.this.onYamatoDeliveryResult());
                        }

                        HomeEditFragment.this.localTradeId = "";
                        LocalToDoRead localToDoRead = new LocalToDoRead();
                        // Marks the memo-creation to-do done, then makes sure a SHARE to-do tied
                        // to a trade exists.
                        localToDoRead.setActionDoneFlag(LocalTodoType.MAKE_NORMELIO_MEMO, true);
                        LocalToDoReadProperty property = localToDoRead.getLocalToDoRead(LocalTodoType.SHARE.name());
                        // First-time and every-time events are sent per side: "1" gets the buyer
                        // events and "0" the seller events; an empty side sends neither.
                        if (TextUtils.equals(HomeEditFragment.this.registSendBean.buy_sell_flag, "1")) {
                            AppsFlyerUtils.sendEventFirstAndEveryTime(HomeEditFragment.this.context, "first_time_yakusoku_memo_creation_buyer", "all_yakusoku_memo_creation_buyer", null);
                        } else if (TextUtils.equals(HomeEditFragment.this.registSendBean.buy_sell_flag, "0")) {
                            AppsFlyerUtils.sendEventFirstAndEveryTime(HomeEditFragment.this.context, "first_time_yakusoku_memo_creation_seller", "all_yakusoku_memo_creation_seller", null);
                        }
                        // A SHARE entry is created only when none exists or the existing one lacks
                        // a trade id; an entry that already has a trade keeps it.
                        if (property == null || TextUtils.isEmpty(property.getTradeId())) {
                            property = new LocalToDoReadProperty();
                            property.setTodoType(LocalTodoType.SHARE.name());
                            property.setActionDone(false);
                            property.setAlreadyRead(false);
                            try {
                                // The time comes from the server time saved by onServertimeResult;
                                // if parsing fails, the entry is still stored without a time.
                                property.setTime(CommonUtils.convertMillisec(StaticObject.getMemoCreateTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            property.setTradeId(bean.trade_id);
                            localToDoRead.setLocalToDoRead(property);
                        }
                    });
                    StaticObject.setGlideNormelioPicCacheSignature(System.currentTimeMillis());

                    // The last-creation profile date is sent only when the server returned a
                    // creation date; a parse failure is only printed.
                    if (!TextUtils.isEmpty(bean.created_date)) {
                        try {
                            ReproUtils.sendProfData("最終メモ作成日", ReproUtils.apiReproDateConvert(bean.created_date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // show_explain is true only for a newly registered memo, that is, when no
                    // tradeId was passed in.
                    bundle.putBoolean("show_explain", TextUtils.isEmpty(HomeEditFragment.this.tradeId));

                    startFragment(HomeEditFragment.this, new HomeMemoFragment(), bundle);
                    // Provide-way images held in StaticObject are cleared once the memo screen has
                    // been started.
                    StaticObject.setProvideWayOffImages(null);
                    StaticObject.setProvideWayOnImages(null);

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

    //OnSendBackFragmentBundleListener
    public OnSendBackFragmentBundleListener onSendBundle() {

        // Null or empty bundles are ignored, so a child that closes without data changes nothing.
        return bundle -> {
            if (bundle != null && !bundle.isEmpty()) {
                // The whole bean is replaced by the child's copy, and later lines dereference it,
                // so the bundle must carry it under "registSendBean".
                registSendBean = (RegistSendBean) bundle.getSerializable("registSendBean");
                // This comparison must come before currentBuySellPosition is updated, and
                // deliveryRefresh below reads the result, so it has to stay ahead of the refresh
                // calls.
                changedBuySellPosition = !TextUtils.equals(currentBuySellPosition, registSendBean.buy_sell_flag);
                currentBuySellPosition = registSendBean.buy_sell_flag;
                isDeliverySelectTitle = bundle.getString("isDeliveryRadioBtnValue");
                // For service trades, serviceDetailRefresh below overwrites these texts with
                // values read from the bean.
                whenServiceText.setText(bundle.getString("serviceDayAndTime"));
                howServiceText.setText(bundle.getString("serviceProvideSelectedRadio"));
                whereServiceText.setText(bundle.getString("servicePlace"));
                // Assigned even when the key is absent, so a bundle without an invoice clears the
                // cached option.
                anonymous_invoice_array = (Anonymous_invoice_array) bundle.getSerializable("Anonymous_invoice_array");

                // The shipping price text is kept unless the bundle carries a new one.
                if (bundle.containsKey("priceTxt")) {
                    shipSizePrice = bundle.getString("priceTxt");
                }

                // Screenshots are replaced only when the bundle brings an array.
                Uri[] arr = (Uri[]) bundle.getParcelableArray("screenshots");
                if (arr != null) {
                    imgPathArray = new Uri[5];
                    imgPathArray = arr;
                }

                // Same refresh sequence as init, with changeServiceLayout after deliveryRefresh;
                // for service trades that resets anonymous_delivery_id to "0" before
                // setNextBtnEnable validates.
                priceTextRefresh();
                productTitleRefresh();
                refreshDescription();
                payLimitRefresh();
                buySellRefresh();
                categoryRefresh();
                ageLimitRefresh();
                passInputRefresh();
                deliveryRefresh();
                requiredTextBtnEnable();
                changeServiceLayout();
                serviceDetailRefresh();
                setNextBtnEnable();
            }
        };
    }

    /**
     * Nulls the fields of the other trade type so the request carries only one kind: item trades
     * drop the four skill fields, and service trades drop category. It runs on the background task
     * and changes registSendBean itself.
     */
    private void clearUnnecessaryRegistItem() {
        if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            registSendBean.skill_category_id = null;
            registSendBean.skill_provide_date = null;
            registSendBean.skill_provide_type = null;
            registSendBean.skill_provide_place = null;
        } else if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            registSendBean.category = null;
        }
    }

    /**
     * Starts the send chain. It shows a progress dialog, builds the request body on a background
     * task, and requests the server time, whose listener makes the register or edit call.
     */
    private void decideProcess() {
        DialogUtils.showProgressDialog(this.context);

        new BaseAsyncTask(this.context);
        BaseAsyncTask.execute(this.context, () -> {
            clearUnnecessaryRegistItem();

            // The delivery id, invoice, size, privacy and age-limit values copied here already
            // include the defaults written by the next button.
            HomeEditFragment.this.apiEditSendBean = new EditSendBean(HomeEditFragment.this.context, "",
                    HomeEditFragment.this.registSendBean.item_name,
                    HomeEditFragment.this.registSendBean.price,
                    HomeEditFragment.this.registSendBean.trade_type_i,
                    HomeEditFragment.this.registSendBean.category,
                    HomeEditFragment.this.registSendBean.skill_category_id,
                    HomeEditFragment.this.registSendBean.skill_provide_date,
                    HomeEditFragment.this.registSendBean.skill_provide_type,
                    HomeEditFragment.this.registSendBean.skill_provide_place,
                    HomeEditFragment.this.registSendBean.pay_limit,
                    HomeEditFragment.this.registSendBean.description,
                    HomeEditFragment.this.registSendBean.pass,
                    HomeEditFragment.this.registSendBean.buy_sell_flag, "", "", "", "",
                    HomeEditFragment.this.registSendBean.anonymous_delivery_id, // delivery_id
                    HomeEditFragment.this.registSendBean.invoice_id,
                    HomeEditFragment.this.registSendBean.size,
                    HomeEditFragment.this.registSendBean.privacy_cd,
                    HomeEditFragment.this.registSendBean.age_limit_type);
            // Only image slots 1 to 4 are sent, each turned into API text by the inherited
            // generateImageApiText.
            HomeEditFragment.this.apiEditSendBean.item_img1 = HomeEditFragment.this.generateImageApiText(1);
            HomeEditFragment.this.apiEditSendBean.item_img2 = HomeEditFragment.this.generateImageApiText(2);
            HomeEditFragment.this.apiEditSendBean.item_img3 = HomeEditFragment.this.generateImageApiText(3);
            HomeEditFragment.this.apiEditSendBean.item_img4 = HomeEditFragment.this.generateImageApiText(4);

            // Server time is fetched first; onServertimeResult saves it and then issues the
            // register or edit request.
            new SendApi(HomeEditFragment.this.context).appsServertime(HomeEditFragment.this.onServertimeResult());

        });

    }

    /**
     * Enabled with the C12 background when validationChk passes; otherwise disabled with the C7
     * background.
     */
    private void setNextBtnEnable() {

        this.validationChk();
        if (isChkOk) {
            this.decisionBtn.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_oblong_bg_c12));
            this.decisionBtn.setEnabled(this.isChkOk);
        } else {
            this.decisionBtn.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_oblong_bg_c7));
            this.decisionBtn.setEnabled(this.isChkOk);
        }

    }

    /**
     * 説明・写真の活性/非活性判断
     */
    private void refreshDescription() {

        // The row is disabled and greyed until a side is chosen, and images are drawn only once it
        // is enabled.
        if (TextUtils.isEmpty(this.registSendBean.buy_sell_flag)) {
            this.description.setEnabled(false);
            this.description.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewRequired.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.requiredText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
        } else {
            this.description.setEnabled(true);
            this.description.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewRequired.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            this.requiredText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
            // Images are drawn only when the array has exactly five slots, and then slots 1 to 4
            // are filled.
            if (this.imgPathArray != null && this.imgPathArray.length == 5) {
                this.setImageViewPic(1);
                this.setImageViewPic(2);
                this.setImageViewPic(3);
                this.setImageViewPic(4);
            }
        }

        // The description is trimmed by superTrim and shown in C2 whether or not the row is
        // enabled.
        this.descriptionText.setText(CommonUtils.superTrim(this.registSendBean.description));
        this.descriptionText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
    }

    /**
     * 商品名の活性/非活性判断
     */
    private void productTitleRefresh() {

        // Three states: no side gives a disabled row with the required placeholder; a side but no
        // name gives an enabled row with the placeholder in C12; a name gives the name in C2.
        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        String item_name = this.registSendBean.item_name;
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.productTitle.setEnabled(false);
            this.productTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewProductTitle.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.productTitleText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
            item_name = "（必須）";
        } else {
            this.productTitle.setEnabled(true);
            this.productTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewProductTitle.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            if (!TextUtils.isEmpty(item_name)) {
                this.productTitleText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            } else {
                this.productTitleText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
                item_name = "（必須）";
            }
        }

        this.productTitleText.setText(item_name);

        // Alignment waits for layout, because the line count is unknown until the text is
        // measured.
        this.changeTextViewGravity(this.productTitleText);

    }

    /**
     * 金額の活性/非活性判断
     */
    private void priceTextRefresh() {

        // Starts from the required placeholder and replaces it only when a side is chosen and a
        // price exists; then the text is the value formatted by priceConversion.
        boolean isBuySellFlagEmpty = TextUtils.isEmpty(this.registSendBean.buy_sell_flag);
        String priceString = "（必須）";
        if (isBuySellFlagEmpty) {
            this.price.setEnabled(false);
            this.price.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewPrice.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.priceText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
        } else {
            this.price.setEnabled(true);
            this.price.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewPrice.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            if (TextUtils.isEmpty(this.registSendBean.price)) {
                this.priceText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
            } else {
                priceString = CommonUtils.priceConversion(this.registSendBean.price);
                this.priceText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            }
        }
        this.priceText.setText(priceString);

    }

    /**
     * お支払い期限の活性/非活性判断
     */
    private void payLimitRefresh() {

        // Same three-state rule as the product title; pay_limit is shown as stored, without
        // formatting.
        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        String pay_limit = this.registSendBean.pay_limit;
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.payLimit.setEnabled(false);
            this.payLimit.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewPayLimit.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.payLimitText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
            pay_limit = "（必須）";
        } else {
            this.payLimit.setEnabled(true);
            this.payLimit.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewPayLimit.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            if (!TextUtils.isEmpty(pay_limit)) {
                this.payLimitText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            } else {
                this.payLimitText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
                pay_limit = "（必須）";
            }
        }

        this.payLimitText.setText(pay_limit);

    }

    /**
     * 購入・出品の活性/非活性判断
     */
    private void buySellRefresh() {

        // The row itself stays enabled. "0" shows the seller text and shows the age-limit row, and
        // "1" shows the buyer text and hides it; any other non-empty value is shown raw and leaves
        // the visibility and colour as they were.
        String buyer = this.getString(R.string.buyer_text);
        String seller = this.getString(R.string.seller_text);
        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        String buySellSelectString = buy_sell_flag;
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.buySellSelectText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
            buySellSelectString = "（必須）";
        } else if (TextUtils.equals(buy_sell_flag, "0")) {
            this.buySellSelectText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            this.ageLimit.setVisibility(View.VISIBLE);
            buySellSelectString = seller;
        } else if (TextUtils.equals(buy_sell_flag, "1")) {
            this.buySellSelectText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            this.ageLimit.setVisibility(View.GONE);
            buySellSelectString = buyer;
        }

        this.buySellSelectText.setText(buySellSelectString);

    }

    /**
     * 商品カテゴリー・サービスカテゴリーの活性/非活性判断
     */
    private void categoryRefresh() {
        // Looks the name up in the category list for item trades or in the skill list for service
        // trades; if no id matches, the text stays empty instead of the placeholder.
        boolean isBuySellFlagNULL = TextUtils.isEmpty(this.registSendBean.buy_sell_flag);
        String categoryText = "（必須）";
        if (isBuySellFlagNULL) {
            this.categorySelect.setEnabled(false);
            this.categorySelect.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewCategory.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.categoryText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
        } else {
            this.categorySelect.setEnabled(true);
            this.categorySelect.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewCategory.setTextColor(ContextCompat.getColor(this.context, R.color.C1));

            // The placeholder appears only when both the category and the skill category id are
            // empty.
            if (TextUtils.isEmpty(this.registSendBean.category) && TextUtils.isEmpty(this.registSendBean.skill_category_id)) {
                this.categoryText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
            } else {
                categoryText = "";
                if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
                    // The whole list is scanned, so when several entries share the id the last one
                    // wins.
                    for (Category_array arr : StaticObject.getCategory_array()) {
                        if (arr.id.equals(this.registSendBean.category)) {
                            categoryText = arr.name;
                        }
                        this.categoryText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
                    }
                } else if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
                    for (Skill_category_array arr : StaticObject.getSkill_category_arrays()) {
                        // Scanning stops at the first entry with a null id; entries after it are
                        // never compared.
                        if (arr.id == null) {
                            break;
                        }
                        if (arr.id.equals(this.registSendBean.skill_category_id)) {
                            categoryText = arr.name;
                        }
                        this.categoryText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
                    }
                }
            }
        }
        this.categoryText.setText(categoryText);
    }

    /**
     * An empty age_limit_type is treated as "1"; without a side the row is disabled and shows the
     * no-limit text.
     */
    private void ageLimitRefresh() {

        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        String age_limit_type = this.registSendBean.age_limit_type;
        if (TextUtils.isEmpty(age_limit_type)) {
            age_limit_type = "1";
        }
        String ageLimit;
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.ageLimit.setEnabled(false);
            this.ageLimit.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewAgeLimit.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            ageLimit = this.getString(R.string.no_age_limit);
            this.ageLimitText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
        } else {
            this.ageLimit.setEnabled(true);
            this.ageLimit.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewAgeLimit.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            this.ageLimitText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));

            // Any unknown value falls through to the no-limit text, the same as "1"; "2" and "3"
            // map to the R_18 and R_20 strings.
            switch (age_limit_type) {
                case "1":
                default:
                    ageLimit = this.getString(R.string.no_age_limit);
                    break;
                case "2":
                    ageLimit = this.getString(R.string.R_18);
                    break;
                case "3":
                    ageLimit = this.getString(R.string.R_20);
                    break;
            }

        }

        this.ageLimitText.setText(ageLimit);

    }

    /**
     * 合言葉の活性/非活性判断
     */
    private void passInputRefresh() {

        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        String pass = this.registSendBean.pass;
        // Same three-state rule as the product title, but with the optional placeholder, since the
        // pass is not required.
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.passInput.setEnabled(false);
            this.passInput.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.textViewPass.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.passInputText.setTextColor(ContextCompat.getColor(this.context, R.color.C12_no_active));
            pass = "（任意）";
        } else {
            this.passInput.setEnabled(true);
            this.passInput.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.textViewPass.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
            if (!TextUtils.isEmpty(pass)) {
                this.passInputText.setTextColor(ContextCompat.getColor(this.context, R.color.C2));
            } else {
                this.passInputText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
                pass = "（任意）";
            }
        }

        this.passInputText.setText(pass);

    }

    /**
     * Waits for the next layout pass, then aligns more than one line to start and a single line to
     * end. The listener removes itself, so each call adjusts once.
     */
    private void changeTextViewGravity(final TextView tv) {

        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (tv.getLineCount() > 1) {
                    tv.setGravity(Gravity.START);
                } else {
                    tv.setGravity(Gravity.END);
                }
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Applies only to service trades. It fills when, how and where from the bean, with the
     * required placeholder in blueTxt when a value is empty; how is converted from its id by the
     * inherited getSkillProvideMethodStringFromId.
     */
    private void serviceDetailRefresh() {
        if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            this.fillItemTextView(true, this.whenServiceText, this.registSendBean.skill_provide_date, null);
            this.fillItemTextView(true, this.howServiceText, this.getSkillProvideMethodStringFromId(this.registSendBean.skill_provide_type), null);
            this.fillItemTextView(true, this.whereServiceText, this.registSendBean.skill_provide_place, null);
            this.changeTextViewGravity(this.whereServiceText);
        }
    }

    /**
     * 配送方法の活性/非活性判断
     */
    private void deliveryRefresh() {

        // 購入<->出品を切り替えたら、解除
        if (changedBuySellPosition) {
            // changedAnonymousDeliveryId only turns on here and this method never clears it; it is
            // set when the flag was "1" at the moment of the side change.
            changedAnonymousDeliveryId = changedAnonymousDeliveryId || TextUtils.equals(registSendBean.anonymous_delivery_id, "1");
            // A side change cancels anonymous delivery and drops the cached invoice option.
            this.registSendBean.anonymous_delivery_id = "0";
            this.anonymous_invoice_array = null;
        }

        // useAnonymousDelivery is a label taken from the arguments, and the second branch below
        // removes it after one use.
        Bundle bundle = this.getArguments();
        String selectTitle = "";
        String buy_sell_flag = this.registSendBean.buy_sell_flag;
        if (bundle != null) {
            selectTitle = bundle.getString("useAnonymousDelivery");
        }

        // Without a side the row is disabled and shows the not-used text in the buyer view.
        if (TextUtils.isEmpty(buy_sell_flag)) {
            this.deliveryInput.setEnabled(false);
            this.deliveryInput.setBackgroundColor(ContextCompat.getColor(this.context, R.color.C8));
            this.deliveryTitleText.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.deliveryBodyText.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.isDeliverySelectTitle = "利用しない";
            this.isDeliveryBuyerText.setTextColor(ContextCompat.getColor(this.context, R.color.C5));
            this.isDeliveryBuyerText.setText(this.isDeliverySelectTitle);
        } else {
            this.deliveryInput.setEnabled(true);
            this.deliveryInput.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.deliveryTitleText.setText(HtmlCompat.fromHtml(getString(R.string.anonymous_delivery_on), HtmlCompat.FROM_HTML_MODE_LEGACY));

            this.deliveryBodyText.setTextColor(ContextCompat.getColor(this.context, R.color.C1));

            // A label is present but no delivery id is set yet, so the required placeholder is
            // shown in C12.
            if (!TextUtils.isEmpty(selectTitle) && TextUtils.isEmpty(this.registSendBean.anonymous_delivery_id)) {
                this.isDeliverySelectTitle = "（必須）";
                this.isDeliveryBuyerText.setTextColor(ContextCompat.getColor(this.context, R.color.C12));
            } else if (!TextUtils.isEmpty(selectTitle) && this.anonymous_invoice_array == null) {
                // A label is present and no invoice is cached, so the label is shown and then
                // removed from the arguments; later refreshes derive the text from the flag.
                this.isDeliverySelectTitle = selectTitle;
                this.getArguments().putString("useAnonymousDelivery", null);
                this.isDeliveryBuyerText.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
                // In this branch the type and price lines follow the flag for either side.
                if (this.registSendBean.anonymous_delivery_id.equals("1")) {
                    this.deliveryType.setVisibility(View.VISIBLE);
                    this.deliveryPrice.setVisibility(View.VISIBLE);
                    this.isDeliverySellerText.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
                    this.insertDeliveryTypeTxt();
                } else {
                    this.deliveryType.setVisibility(View.GONE);
                    this.deliveryPrice.setVisibility(View.GONE);
                }
            } else {
                this.isDeliveryBuyerText.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
                // Without an argument label the text is derived from the flag, and for "1" only
                // side "0" gets the type and price lines.
                if (this.registSendBean.anonymous_delivery_id.equals("1")) {
                    this.isDeliverySelectTitle = "利用する";
                    if (TextUtils.equals(buy_sell_flag, "0")) {
                        this.deliveryType.setVisibility(View.VISIBLE);
                        this.deliveryPrice.setVisibility(View.VISIBLE);
                        this.isDeliverySellerText.setTextColor(ContextCompat.getColor(this.context, R.color.C1));
                        this.insertDeliveryTypeTxt();
                    }
                } else {
                    // Any value other than "1", empty included, is normalised to "0", which the
                    // item check in validationChk then accepts as set.
                    this.registSendBean.anonymous_delivery_id = "0";
                    this.isDeliverySelectTitle = "利用しない";
                    this.deliveryType.setVisibility(View.GONE);
                    this.deliveryPrice.setVisibility(View.GONE);
                }
            }

            // Side "0" shows the label in the seller layout and side "1" in the buyer text view,
            // so only one of them is visible.
            if (TextUtils.equals(buy_sell_flag, "0")) {
                this.isDeliverySellerTextLayout.setVisibility(View.VISIBLE);
                this.isDeliveryBuyerText.setVisibility(View.GONE);
                this.isDeliverySellerText.setText(this.isDeliverySelectTitle);
            } else if (TextUtils.equals(buy_sell_flag, "1")) {
                this.isDeliverySellerTextLayout.setVisibility(View.GONE);
                this.isDeliveryBuyerText.setVisibility(View.VISIBLE);
                this.isDeliveryBuyerText.setText(this.isDeliverySelectTitle);
            }
        }
    }

    /**
     * Shows the invoice name with a bullet prefix together with shipSizePrice. The option comes
     * from the cache or is looked up from invoice_id and size; a failed lookup leaves both views
     * unchanged.
     */
    private void insertDeliveryTypeTxt() {
        String titleInsert;
        if (this.anonymous_invoice_array != null) {
            titleInsert = "・" + this.anonymous_invoice_array.name;
            this.deliveryType.setText(titleInsert);
            this.deliveryPrice.setText(this.shipSizePrice);
        } else {
            this.anonymous_invoice_array = CommonUtils.searchAnonymousInvoiceArray(this.registSendBean.invoice_id, this.registSendBean.size);
            if (this.anonymous_invoice_array != null) {
                titleInsert = "・" + this.anonymous_invoice_array.name;
                this.deliveryType.setText(titleInsert);
                this.deliveryPrice.setText(this.shipSizePrice);
            }
        }
    }

    /**
     * Switches between the service rows and the delivery row by trade type; it runs once from
     * onViewCreated and again after each returned bundle.
     */
    private void changeServiceLayout() {
        // サービス取引の場合はサービス情報の入力欄を表示する
        if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            this.deliveryInput.setVisibility(View.GONE);
            this.serviceLayout.setVisibility(View.VISIBLE);
            // The place row and its divider are shown only when a place is already set.
            boolean showPlace = !TextUtils.isEmpty(registSendBean.skill_provide_place);
            whereServiceLayout.setVisibility((showPlace) ? View.VISIBLE : View.GONE);
            whereServiceDivider.setVisibility((showPlace) ? View.VISIBLE : View.GONE);
            // Service trades send no anonymous delivery, so the flag is forced to "0" each time
            // this runs.
            this.registSendBean.anonymous_delivery_id = "0";

            // Each service row opens the description editor with its own position: 1 for when, 2
            // for how and 3 for where.
            whenServiceLayout.setOnClickListener(this.transitionToDescription(1));
            howServiceLayout.setOnClickListener(this.transitionToDescription(2));
            whereServiceLayout.setOnClickListener(this.transitionToDescription(3));
        } else {
            this.deliveryInput.setVisibility(View.VISIBLE);
            this.serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 次へボタン 活性/非活性判断
     */
    private void validationChk() {
        // An image counts if any slot is non-null. For example, [null, uri, null, null, null]
        // satisfies the description-or-image rule.
        boolean isImgEmpty = true;

        if (this.imgPathArray != null && this.imgPathArray.length != 0) {
            for (Uri uri : this.imgPathArray) {
                if (uri != null) {
                    isImgEmpty = false;
                    break;
                }
            }
        }

        // Nothing is evaluated for an empty trade type or for "0".
        if (!TextUtils.isEmpty(this.registSendBean.trade_type_i) && !TextUtils.equals(this.registSendBean.trade_type_i, "0")) {
            if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
                // Item trades need name, price, side, delivery id, pay limit, category, and a
                // description or an image.
                this.isChkOk = !TextUtils.isEmpty(this.registSendBean.item_name) && !TextUtils.isEmpty(this.registSendBean.price) && !TextUtils.isEmpty(this.registSendBean.buy_sell_flag) && !TextUtils.isEmpty(this.registSendBean.anonymous_delivery_id) && !TextUtils.isEmpty(this.registSendBean.pay_limit) && !TextUtils.isEmpty(this.registSendBean.category) && (!TextUtils.isEmpty(this.registSendBean.description) || !isImgEmpty);
            } else if (TextUtils.equals(this.registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
                // Service trades need name, price, side, pay limit, skill category, date and type,
                // a place when the type is "4", and a description or an image; the delivery id is
                // not checked.
                this.isChkOk = !TextUtils.isEmpty(this.registSendBean.item_name) && !TextUtils.isEmpty(this.registSendBean.price) && !TextUtils.isEmpty(this.registSendBean.buy_sell_flag) && !TextUtils.isEmpty(this.registSendBean.pay_limit) && !TextUtils.isEmpty(this.registSendBean.skill_category_id) && !TextUtils.isEmpty(this.registSendBean.skill_provide_date) && !TextUtils.isEmpty(this.registSendBean.skill_provide_type) && (!TextUtils.equals(this.registSendBean.skill_provide_type, "4") || !TextUtils.isEmpty(this.registSendBean.skill_provide_place)) && (!TextUtils.isEmpty(this.registSendBean.description) || !isImgEmpty);
            }
        }
    }

    /**
     * Listener for the server-time call; only a ServertimeReceiveBean continues the chain.
     */
    private OnResult onServertimeResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof ServertimeReceiveBean) {
                    ServertimeReceiveBean bean = (ServertimeReceiveBean) object;
                    HomeEditFragment.this.runOnUiThread(() -> {
                        // Saved for onResult, which uses it as the time of the SHARE to-do.
                        StaticObject.setMemoCreateTime(bean.time);
                        SendApi api = new SendApi(HomeEditFragment.this.context);
                        // No tradeId means a new memo is registered; otherwise the id is attached
                        // and the existing memo is edited, and both use onResult.
                        if (TextUtils.isEmpty(HomeEditFragment.this.tradeId)) {
                            api.mytradesRegist(HomeEditFragment.this.apiEditSendBean, HomeEditFragment.this.onResult());
                        } else {
                            HomeEditFragment.this.apiEditSendBean.trade_id = HomeEditFragment.this.tradeId;
                            api.mytradesEdit(HomeEditFragment.this.apiEditSendBean, HomeEditFragment.this.onResult());
                        }
                    });

                }

            }

            @Override
            public void onFailed(Object object) {
                // A failed server-time call ends the chain here: the progress dialog closes and
                // the error is shown.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /**
     * 説明も写真もない場合に必須テキストを表示する
     */
    private void requiredTextBtnEnable() {

        // Uses the same any-non-null-image test as validationChk to hide the hint once a
        // description or an image exists.
        boolean isImgEmpty = true;

        if (this.imgPathArray != null && this.imgPathArray.length != 0) {
            for (Uri uri : this.imgPathArray) {
                if (uri != null) {
                    isImgEmpty = false;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(this.registSendBean.description) || !isImgEmpty) {
            this.requiredText.setVisibility(View.GONE);
        } else {
            this.requiredText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty value shows the required or optional placeholder in blueTxt; otherwise the value,
     * passed through the converter when one is given, is shown in blackTxt.
     */
    private void fillItemTextView(boolean required, TextView itemText, String api, ConvertItemTextString getString) {
        String defaultText = (required) ? "（必須）" : "（任意）";
        if (TextUtils.isEmpty(api)) {
            itemText.setText(defaultText);
            itemText.setTextColor(this.blueTxt);
        } else {
            String convertedText = (getString != null) ? getString.convert(api) : api;
            itemText.setText(convertedText);
            itemText.setTextColor(this.blackTxt);
        }
    }

    /**
     * @return if returns FALSE, proceed. To disable proceeding, returns TRUE.
     */
    private boolean serviceTradeValidation() {
        // Returns true to block the send. Non-service trades pass straight through.
        if (!TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            return false;
        }

        // A user not marked adult in StaticObject cannot send a service trade.
        if (!StaticObject.isUserIsAdult()) {
            this.showCautionTypeErrorDialog(getString(R.string.service_under_18_caution), BaseCustomAlertDialogFragment.IconType.INFO);
            return true;
        }

        if (TextUtils.isEmpty(registSendBean.skill_provide_date) || TextUtils.isEmpty(registSendBean.skill_provide_type)) {
            this.showCautionTypeErrorDialog("サービス提供の必須項目を入力してください。", BaseCustomAlertDialogFragment.IconType.INFO);
            return true;
        }

        // Type "4" also requires a place, the same rule as in validationChk.
        if (TextUtils.equals(registSendBean.skill_provide_type, "4") && TextUtils.isEmpty(registSendBean.skill_provide_place)) {
            this.showCautionTypeErrorDialog("サービス提供の場所を入力してください。", BaseCustomAlertDialogFragment.IconType.INFO);
            return true;
        }

        // The pay limit must be strictly earlier than the service date. For example, a limit of
        // 1000 ms and a date of 2000 ms proceeds, while equal or later limits show the dialog.
        long payLimitMS = CommonUtils.normelioDateTimeToMilliSec(registSendBean.pay_limit);
        long provideDateMS = CommonUtils.normelioDateTimeToMilliSec(registSendBean.skill_provide_date);

        if (payLimitMS < provideDateMS) {
            return false;
        }

        // The dialog's button opens the pay-limit screen directly.
        DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, "お支払期限をサービス提供日よりも前の日程に設定してください", "閉じる", view -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_payment_limit_select");
            startFragment(HomeEditFragment.this, new HomePayLimitFragment(), registSendBean);
        }).show(getParentFragmentManager(), null);
        return true;

    }

    /**
     * @return if returns TRUE, exists.
     */
    private boolean descriptionTemplateNotChangedDialog() {
        // Blocks the send when the description still equals any category or skill-category sample
        // text; both lists are scanned in full.
        boolean shouldShowDialog = false;
        for (Category_array category_array : StaticObject.getCategory_array()) {
            if (TextUtils.equals(registSendBean.description, category_array.sample_txt)) {
                shouldShowDialog = true;
            }
        }
        for (Skill_category_array skill_category_array : StaticObject.getSkill_category_arrays()) {
            if (TextUtils.equals(registSendBean.description, skill_category_array.sample_txt)) {
                shouldShowDialog = true;
            }
        }
        // An empty description never counts as an unchanged sample, even when a sample text is
        // empty.
        if (shouldShowDialog) {
            shouldShowDialog = !registSendBean.description.equals("");
        }

        // OK opens the description editor as from the general row (-1).
        if (shouldShowDialog) {
            DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, "\n\nくわしい説明を修正してください", "OK", transitionToDescription(-1)).show(getParentFragmentManager(), null);
        }

        return shouldShowDialog;
    }

    /**
     * Resolves every view field from the layout; this must run before any refresh or listener
     * binding.
     */
    private void findViews() {
        this.textViewProductTitle = this.findViewById(R.id.text_view_product_title);
        this.productTitleText = this.findViewById(R.id.product_title_text);
        this.textViewPrice = this.findViewById(R.id.text_view_price);
        this.priceText = this.findViewById(R.id.price_text);
        this.descriptionText = this.findViewById(R.id.description_text);
        this.textViewRequired = this.findViewById(R.id.text_view_required);
        this.requiredText = this.findViewById(R.id.required_text);
        this.serviceLayout = this.findViewById(R.id.service_memo_layout);
        this.ageLimit = this.findViewById(R.id.age_limit);
        this.passInput = this.findViewById(R.id.pass);
        this.deliveryInput = this.findViewById(R.id.delivery);
        this.deliveryTitleText = this.findViewById(R.id.delivery_title);
        this.deliveryBodyText = this.findViewById(R.id.delivery_body);
        this.productTitle = this.findViewById(R.id.product_title);
        this.price = this.findViewById(R.id.price);
        this.description = this.findViewById(R.id.description);
        this.decisionBtn = this.findViewById(R.id.decision);
        this.payLimitText = this.findViewById(R.id.pay_limit_text);
        this.textViewPayLimit = this.findViewById(R.id.text_view_pay_limit);
        this.payLimit = this.findViewById(R.id.pay_limit);
        this.buySellSelectText = this.findViewById(R.id.buy_sell_select_text);
        this.buySellSelect = this.findViewById(R.id.buy_sell_select);
        this.textViewCategory = this.findViewById(R.id.textView_category);
        this.categoryText = this.findViewById(R.id.category_text);
        this.categorySelect = this.findViewById(R.id.product_category);
        this.textViewAgeLimit = this.findViewById(R.id.text_view_age_limit);
        this.ageLimitText = this.findViewById(R.id.age_limit_text);
        this.textViewPass = this.findViewById(R.id.text_view_pass);
        this.passInputText = this.findViewById(R.id.pass_text);
        this.isDeliveryBuyerText = this.findViewById(R.id.isDelivery_buyer_text);
        this.isDeliverySellerTextLayout = this.findViewById(R.id.isDelivery_seller_text_layout);
        this.isDeliverySellerText = this.findViewById(R.id.isDelivery_seller_text);
        this.deliveryType = this.findViewById(R.id.delivery_type);
        this.deliveryPrice = this.findViewById(R.id.delivery_price);
        this.whenServiceText = this.findViewById(R.id.when_given_service_txt);
        this.howServiceText = this.findViewById(R.id.how_given_service_txt);
        this.whereServiceText = this.findViewById(R.id.where_given_service_txt);
        this.whenServiceLayout = this.findViewById(R.id.when_given_service_layout);
        this.howServiceLayout = this.findViewById(R.id.how_given_service_layout);
        this.whereServiceLayout = this.findViewById(R.id.where_given_service_layout);
        this.whereServiceDivider = this.findViewById(R.id.service_place_divider);
        this.feeLink = this.findViewById(R.id.fee_link);
        this.cancelPolicyLink = this.findViewById(R.id.cancel_policy_link);
        this.commerceLink = this.findViewById(R.id.commerce_link);
    }

    /**
     * Must run before fillItemTextView is used, or both colours are 0.
     */
    private void setTextColor() {
        this.blueTxt = ContextCompat.getColor(this.context, R.color.C12);
        this.blackTxt = ContextCompat.getColor(this.context, R.color.C2);
    }


    /**
     * Optional converter for fillItemTextView; every call in this class passes null, so values are
     * shown unconverted.
     */
    private interface ConvertItemTextString {
        String convert(String original);
    }
}
