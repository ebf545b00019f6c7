/*
 * Drives the shipping step for one trade. It reads the trade and anonymous-delivery records passed
 * as arguments, lets the user pick a drop-off store and, for category "9", type an item name. The
 * QR button is enabled only when those inputs pass changeQrBtnActive. The chosen store comes back
 * from the store picker through onSendBundle, which stores it in selectedStore and re-runs the
 * same check. Clicking the enabled button confirms, calls mytradesDeliverySend and fills the
 * hidden QR area from the response. Ticking the checkbox there enables the notify button, which
 * calls mytradesDeliveryShipped and then pops back to NormelioLockFragment.
 */
package jp.normelio.fragments.normelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.DeliverySendReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.send.mytrades.DeliverySendSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryShippedSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.OnChangedTextWatcher;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class NormelioMakeDeliveryQrFragment extends BaseFragment {
    /**
     * Limit for the item name. In this class it only drives the counter text ("n/17文字") and the
     * length check that blocks the QR button.
     */
    private final int ITEM_NAME_MAX_LENGTH = 17;
    private TextView process2text;
    private TextView shipfromDetailsCannotBeChangedMessage;
    private TextView shipTypeText;
    private TextView shippingLocationAsterisk;
    private LinearLayout selectWhereToShip;
    private TextView selectedShippingPlaceText;
    private ImageView shippingPlaceRightIcon;
    private LinearLayout hiddenWhenCategoryIsOther;
    private LinearLayout itemNameLayout;
    private EditText itemNameEditText;
    private TextView itemNameWordCounter;
    private Button showQrCodeForDeliveryActiveBtn;
    private Button showQrCodeForDeliveryInactiveBtn;
    private LinearLayout hiddenQrCodeArea;
    private ImageView nekoposQrImg;
    private TextView shippingItemSize;
    private TextView expirationDateTime;
    private TextView receiptNumber;
    private TextView password;
    private TextView explanationForDeliveryFeeText;
    private CheckBox confirmCompletionOfShippingChk;
    private Button sendShippingNotificationForBuyerBtn;
    private ScrollView scrollView;
    private Bundle bundle;
    private Trade_array tradeArray;
    private Anonymous_array anonymousArray;
    /**
     * Label of the chosen drop-off store. changeQrBtnActive compares it with the two store
     * resource strings, so it must equal one of them exactly for the QR button to activate.
     */
    private String selectedStore;
    private String tradeId;
    private String itemCategory;
    private String anonymousDeliveryId;
    /**
     * Shipping code set by changeQrBtnActive ("01" or "00", empty when no store matches) and read
     * by the QR button listener when it builds the request, so it reflects the last validation
     * run.
     */
    private String qrCodeType;
    /**
     * Kept in fields so init can detach the previous instances before attaching new ones.
     */
    private AfterInputTextWatcher itemNameWordCounterWatcher;
    private OnChangedTextWatcher itemNameQrBtnWatcher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_make_delivery_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registers the receiver for the store chosen in
        // NormelioSelectDeliveryReceptionStoreFragment.
        onSendBackFragmentBundleListener = onSendBundle();
    }

    /**
     * init runs every time the fragment becomes active, including after returning from the store
     * picker, so it has to tolerate running repeatedly on the same views.
     */
    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("発送の手続き");
        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        process2text = (TextView) findViewById(R.id.process2);
        shipfromDetailsCannotBeChangedMessage = (TextView) findViewById(R.id.shipfrom_details_cannot_be_changed_message);
        shipTypeText = (TextView) findViewById(R.id.ship_type_text);
        shippingLocationAsterisk = (TextView) findViewById(R.id.shipping_location_asterisk);
        selectWhereToShip = findViewById(R.id.select_where_to_ship);
        selectedShippingPlaceText = findViewById(R.id.selected_shipping_place_text);
        shippingPlaceRightIcon = findViewById(R.id.shipping_place_right_icon);
        hiddenWhenCategoryIsOther = findViewById(R.id.hidden_when_category_is_other);
        itemNameLayout = findViewById(R.id.item_name_layout);
        itemNameEditText = findViewById(R.id.item_name_edit_text);
        itemNameWordCounter = findViewById(R.id.item_name_word_counter);
        showQrCodeForDeliveryActiveBtn = findViewById(R.id.show_qr_code_for_delivery_btn_active);
        showQrCodeForDeliveryInactiveBtn = findViewById(R.id.show_qr_code_for_delivery_btn_inactive);
        hiddenQrCodeArea = findViewById(R.id.hidden_qr_code_area);
        nekoposQrImg = findViewById(R.id.nekopos_qr_img);
        shippingItemSize = findViewById(R.id.shipping_item_size);
        expirationDateTime = findViewById(R.id.expiration_date_time);
        receiptNumber = findViewById(R.id.receipt_number);
        password = findViewById(R.id.password);
        explanationForDeliveryFeeText = findViewById(R.id.explanation_for_delivery_fee_text);
        confirmCompletionOfShippingChk = (CheckBox)findViewById(R.id.confirm_completion_of_shipping_chk);
        sendShippingNotificationForBuyerBtn = findViewById(R.id.send_shipping_notification_for_buyer_btn);

        // Without removing the old watchers first, each rerun of init would stack another counter
        // and validation watcher on the same EditText.
        itemNameEditText.removeTextChangedListener(itemNameWordCounterWatcher);
        itemNameEditText.removeTextChangedListener(itemNameQrBtnWatcher);
        itemNameWordCounterWatcher = wordCounterInputTextWatcher(itemNameWordCounter, ITEM_NAME_MAX_LENGTH);
        itemNameEditText.addTextChangedListener(itemNameWordCounterWatcher);

        process2text.setText(HtmlCompat.fromHtml(getString(R.string.explanation_for_shipping2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        hiddenWhenCategoryIsOther.setVisibility(View.GONE);
        hiddenQrCodeArea.setVisibility(View.GONE);

        // Without arguments there is no trade to ship, so the fragment closes itself. The code
        // below assumes tradeArray and anonymousArray are both present in the bundle.
        if (getArguments() != null) {
            bundle = getArguments();
            tradeArray = (Trade_array)bundle.getSerializable("tradeArray");
            anonymousArray = (Anonymous_array)bundle.getSerializable("anonymousArray");
            selectedStore = bundle.getString("selectedStoreString");

            tradeId = tradeArray.trade_id;
            itemCategory = tradeArray.item_category_id;

            // Looks up the shipping-type entry for this invoice id and size. When no entry
            // matches, the type text keeps whatever the layout set.
            Anonymous_invoice_array anonymous_invoice_array = CommonUtils.searchAnonymousInvoiceArray(anonymousArray.invoice_id, anonymousArray.size_txt);

            if (anonymous_invoice_array != null) {
                shipTypeText.setText(anonymous_invoice_array.name);
            }

            // A store passed in the arguments wins. Otherwise the qrcode_type saved on the record
            // is turned back into a store label, and only if neither exists is the placeholder
            // shown. Example: qrcode_type "00" yields the store string that changeQrBtnActive maps
            // back to "00".
            if (!TextUtils.isEmpty(selectedStore)) {
                selectedShippingPlaceText.setText(selectedStore);
            } else {
                if (!TextUtils.isEmpty(anonymousArray.qrcode_type)) {
                    selectedStore = qrCodeTypeToTxt(anonymousArray.qrcode_type);
                    selectedShippingPlaceText.setText(selectedStore);
                } else {
                    selectedShippingPlaceText.setText("選択してください");
                }
            }

            // An empty ship_no_txt leaves the store row tappable. Its listener opens the picker
            // with the current label, falling back to the row's text when selectedStore is null. A
            // non-empty ship_no_txt greys out and locks both the store row and the item name
            // field.
            if (TextUtils.isEmpty(anonymousArray.ship_no_txt)) {
                selectWhereToShip.setOnClickListener(view -> {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("selectedStoreString", selectedStore == null ? selectedShippingPlaceText.getText().toString() : selectedStore);
                    startFragment(this, new NormelioSelectDeliveryReceptionStoreFragment(), bundle1);
                });
            } else {
                selectWhereToShip.setOnClickListener(null);
                selectWhereToShip.setBackgroundColor(ContextCompat.getColor(context, R.color.C7));
                shippingPlaceRightIcon.setVisibility(View.GONE);
                shipfromDetailsCannotBeChangedMessage.setVisibility(View.VISIBLE);
                shippingLocationAsterisk.setVisibility(View.GONE);
                itemNameEditText.setEnabled(false);
                itemNameLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.C7));
            }

            // Category "9" is the only one that shows the item name section and revalidates the
            // button on each text change. The name is prefilled only while the field is empty, so
            // text typed earlier survives a rerun of init. The fallback prefill is "#" plus the
            // trade id.
            if (itemCategory.equals("9")) {
                hiddenWhenCategoryIsOther.setVisibility(View.VISIBLE);
                itemNameQrBtnWatcher = new OnChangedTextWatcher((s, start, before, count) -> changeQrBtnActive());
                itemNameEditText.addTextChangedListener(itemNameQrBtnWatcher);
                if (TextUtils.isEmpty(itemNameEditText.getText().toString())) {
                    if (!TextUtils.isEmpty(anonymousArray.item_name_txt)) {
                        itemNameEditText.setText(anonymousArray.item_name_txt);
                        itemNameEditText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    } else {
                        itemNameEditText.setText("#" + tradeId);
                    }
                }
            }

            // Called here as well because categories other than "9" have no text watcher, so
            // nothing else sets the initial button state for them.
            changeQrBtnActive();

        } else {
            stopThisFragment();
        }
    }

    @NonNull
    private AfterInputTextWatcher wordCounterInputTextWatcher(TextView wordCountTextView, int maxLength) {
        // Seeds the counter only for an empty field. A non-empty field gets its count from the
        // watcher as text changes, as with the prefill in init, which runs after this watcher is
        // attached.
        if (TextUtils.isEmpty(itemNameEditText.getText().toString())) {
            wordCountTextView.setText("0/" + maxLength + "文字");
        }

        // Counts with s.length(), so each UTF-16 code unit counts as one character; e.g. "#1234"
        // shows "5/17文字".
        AfterInputTextWatcher wordCountTextWatcher = new AfterInputTextWatcher(s -> {
            String wordCount = s.length() + "/" + maxLength + "文字";
            wordCountTextView.setText(wordCount);
        });
        return wordCountTextWatcher;
    }

    /** QRボタンアクティベート **/
    private void changeQrBtnActive() {
        /** 発送方法（コード） **/
        qrCodeType = "";
        String alertMessage = null;
        // isError and alertMessage carry the first failing check down to the branch at the end of
        // the method.
        boolean isError = false;

        /** 発送場所が以下の場合、ボタンアクティブ **/
        if (TextUtils.equals(selectedStore, getString(R.string.family_mart))) {
            // The store label decides the code: one store string maps to "01", the other to "00".
            // Any other value, including null or the placeholder text, leaves qrCodeType empty and
            // fails the first check below.
            qrCodeType = "01";
        } else if (TextUtils.equals(selectedStore, getString(R.string.yamato_office))) {
            qrCodeType = "00";
        }

        /** 発送品情報を取得 **/
        String itemName = itemNameEditText.getText().toString();


        /** QRボタン操作制御 **/
        if (TextUtils.isEmpty(qrCodeType)) {
            /** 発送場所が未選択の場合エラー **/
            isError = true;
            // The checks run in order and only the first failure sets the message: missing store;
            // then, for category "9", an empty name or one made only of "#" and digits; then a
            // name containing "チケット"; then a category "9" name over 17. Example: category "9" with
            // "#12345" fails the second check.
            alertMessage = getString(R.string.make_qr_place_is_not_selected_alert);
        } else if (TextUtils.equals(itemCategory, "9") && (TextUtils.isEmpty(CommonUtils.superTrim(itemName)) || inputCharacterProductNameCheck(itemName))) {
            /** カテゴリーが「その他」の場合 **/
            isError = true;
            alertMessage = getString(R.string.make_qr_item_name_is_not_inputted_alert);
        } else if (itemName.contains("チケット")) {
            // Unlike the checks around it, this one is not limited to category "9".
            isError = true;
            alertMessage = getString(R.string.make_qr_ticket_alert);
        } else if (TextUtils.equals(itemCategory, "9") && itemName.length() > ITEM_NAME_MAX_LENGTH) {
            // Runs after the empty and ticket checks, so a long name containing "チケット" shows the
            // ticket message, not the length one.
            isError = true;
            alertMessage = getString(R.string.item_name_max_length_over_alert);
        }

        /** 処理分岐 **/
        if (isError) {
            // On error the inactive button replaces the active one, and its click only shows the
            // stored message. The message is copied into a final local because the lambda cannot
            // capture the reassigned alertMessage.
            showQrCodeForDeliveryActiveBtn.setVisibility(View.GONE);
            showQrCodeForDeliveryInactiveBtn.setVisibility(View.VISIBLE);
            String finalAlertMessage = alertMessage;
            showQrCodeForDeliveryInactiveBtn.setOnClickListener(view -> showCautionTypeErrorDialog(finalAlertMessage));
        } else {
            // The listener reads qrCodeType and the item name when clicked, not when attached, so
            // it always uses the latest validated values.
            showQrCodeForDeliveryActiveBtn.setVisibility(View.VISIBLE);
            showQrCodeForDeliveryInactiveBtn.setVisibility(View.GONE);
            showQrCodeForDeliveryActiveBtn.setOnClickListener(showQrBtnClickListener());

        }
    }

    /** QR表示ボタンのクリック処理 **/
    private View.OnClickListener showQrBtnClickListener() {
        return view -> {
            // The same delivery id, "1", is sent on every request from this button.
            anonymousDeliveryId = "1";

            String itemNameTxt = itemNameEditText.getText().toString();

            /** 発送方法選択通知 **/
            DeliverySendSendBean deliverySendSendBean = new DeliverySendSendBean(context
                    , tradeId
                    , anonymousDeliveryId
                    , null
                    , qrCodeType
                    , itemNameTxt);

            // The progress dialog is shown before branching. Each path below hides it: the delayed
            // scroll, both API callbacks, or the confirm dialog's negative button.
            DialogUtils.showProgressDialog(context);

            // When the QR area is already visible, no request is sent again. The view just scrolls
            // to it after 500 ms, leaving 20 px above it in view.
            if (hiddenQrCodeArea.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(() -> {
                    DialogUtils.hideProgressDialog();
                    scrollView.scrollTo(0, (int) (hiddenQrCodeArea.getY() - 20));
                }, 500);
            } else {
                // Span offsets are fixed indexes into these literals and must change with the
                // text. Title 15–36 is the bracketed second line (14 chars, then the newline). In
                // the main message, 0–23 is all 23 chars, 0–17 ends after 完了, and 4–9 is 30日以内. An
                // index past the end makes setSpan throw.
                String titleStr = "2次元コードを表示しますか？\n（2次元コードはボタンの下に表示されます）";
                SpannableStringBuilder titleMessage = new SpannableStringBuilder(titleStr);
                SpannableStringBuilder mainMessage = new SpannableStringBuilder("表示から30日以内に発送手続の完了が必要です。");
                titleMessage.setSpan(new AbsoluteSizeSpan(12, true), 15, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainMessage.setSpan(new AbsoluteSizeSpan(16, true), 0, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainMessage.setSpan(new ForegroundColorSpan(Color.RED), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The positive button sends the request; the negative one only hides the progress
                // dialog.
                DialogUtils.showCustomDialog(getParentFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.QUESTION,
                        titleMessage,
                        mainMessage,
                        view1 -> {
                            /** 発送方法選択通知 API実行 **/
                            new SendApi(context).mytradesDeliverySend(deliverySendSendBean, new OnResult() {
                                @Override
                                public void onSuccess(Object obj) {
                                    // Any other success payload is passed to onFailed, so it is
                                    // reported as an error.
                                    if (obj instanceof DeliverySendReceiveBean) {
                                        runOnUiThread(() -> {
                                            DeliverySendReceiveBean receiveData = (DeliverySendReceiveBean) obj;
                                            hiddenQrCodeArea.setVisibility(View.VISIBLE);

                                            // Each response field is applied only when non-null,
                                            // so a missing field leaves that view's previous text
                                            // or image.
                                            if (receiveData.reserve_limitdate_t != null) {
                                                expirationDateTime.setText(CommonUtils.dateHyphenToSlash(receiveData.reserve_limitdate_t));
                                            }
                                            if (receiveData.receipt_number != null) {
                                                receiptNumber.setText(receiveData.receipt_number);
                                            }
                                            if (receiveData.pass_txt != null) {
                                                password.setText(receiveData.pass_txt);
                                            }
                                            if (receiveData.qrcodeimg != null) {
                                                nekoposQrImg.setImageBitmap(CommonUtils.stringToBitmap(receiveData.qrcodeimg));
                                            }
                                            // The notify button and checkbox listeners are
                                            // attached only here, after a successful response.
                                            sendShippingNotificationForBuyerBtn.setOnClickListener(informBuyerOfShippingBtnClickLisner());
                                            shippingItemSize.setText(invoiceIdToTxt(receiveData.invoice_id, receiveData.size_txt));
                                            explanationForDeliveryFeeText.setText(HtmlCompat.fromHtml(getString(R.string.explanation_for_delivery_fee), HtmlCompat.FROM_HTML_MODE_LEGACY));

                                            // Ticking swaps the notify button's background and
                                            // enables it; unticking restores the grey background
                                            // and disables it.
                                            confirmCompletionOfShippingChk.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                                                if (isChecked) {
                                                    sendShippingNotificationForBuyerBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12));
                                                    sendShippingNotificationForBuyerBtn.setEnabled(true);
                                                } else {
                                                    sendShippingNotificationForBuyerBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7));
                                                    sendShippingNotificationForBuyerBtn.setEnabled(false);
                                                }
                                            });

                                            // getY is read after a 500 ms delay, once the newly
                                            // visible area has gone through layout, so the scroll
                                            // target reflects its real position.
                                            mHandler.postDelayed(() -> {
                                                DialogUtils.hideProgressDialog();
                                                scrollView.scrollTo(0, (int) (hiddenQrCodeArea.getY() - 20));
                                            }, 500);
                                        });
                                    } else {
                                        onFailed(obj);
                                    }
                                }

                                @Override
                                public void onFailed(Object obj) {
                                    DialogUtils.hideProgressDialog();
                                    if (obj instanceof ReceiveBean) {
                                        ReceiveBean receiveBean = (ReceiveBean) obj;
                                        // The regex matches two newline characters. With at least
                                        // two parts, the first becomes the title and the second
                                        // the sub-message; any further parts are dropped.
                                        String[] returnMessageArr = TextUtils.split(receiveBean.return_message, "\\n\\n");
                                        if (returnMessageArr.length >= 2) {
                                            DialogUtils.showCustomSubMsgOKDialog(getParentFragmentManager(),
                                                    BaseCustomAlertDialogFragment.IconType.CAUTION
                                                    , returnMessageArr[0]
                                                    , returnMessageArr[1]
                                                    , null
                                                    , null);
                                        } else {
                                            // A message with no blank line, or a payload that is
                                            // not a ReceiveBean, falls back to the generic error
                                            // dialog.
                                            DialogUtils.showErrorDialog(getActivity(), obj);
                                        }
                                    } else {
                                        DialogUtils.showErrorDialog(getActivity(), obj);
                                    }
                                }
                            });
                        }, view12 -> DialogUtils.hideProgressDialog());
            }
        };
    }

    /** 購入者に発送通知をするボタンのクリックリスナ **/
    private View.OnClickListener informBuyerOfShippingBtnClickLisner() {
        return view -> {
            // The shipped notice cannot be undone, so only the confirm button of this dialog sends
            // the request.
            String message = "買う人に発送通知をしますか？\n(この操作は取り消せません)";
            DialogUtils.showCustomDialog(getParentFragmentManager(), message, view1 -> {
                DialogUtils.showProgressDialog(context);
                // The request carries only the trade id.
                new SendApi(context).mytradesDeliveryShipped(new DeliveryShippedSendBean(context, tradeId), new OnResult () {
                    @Override
                    public void onSuccess(Object obj) {
                            DialogUtils.hideProgressDialog();
                            // On success, the server's return_message is shown, and closing that
                            // dialog leaves for the lock screen. A success payload that is not a
                            // ReceiveBean only hides the progress dialog.
                            if (obj instanceof ReceiveBean) {
                                ReceiveBean receiveData = (ReceiveBean)obj;
                                runOnUiThread(() -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trade_id", tradeId);
                                    bundle.putBoolean("pushComplete", true);
                                    DialogUtils.showCustomOKDialog(getParentFragmentManager(),
                                            BaseCustomAlertDialogFragment.IconType.INFO, receiveData.return_message, "閉じる", view11 -> {
                                                // This returns to NormelioLockFragment by popping
                                                // fragments one at a time.
                                                transitionLockFragment();
                                            });
                                });
                            }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        DialogUtils.hideProgressDialog();
                        // On failure the screen stays as it is, so the notify button can be
                        // pressed again.
                        DialogUtils.showErrorDialog(getActivity(), obj);
                    }
                });
            }, null);
        };
    }

    /**
     * This is the result receiver registered in onViewCreated. A null or empty bundle, or one
     * without a non-empty selectedStoreString, changes nothing. A valid store updates
     * selectedStore and the label, then revalidates, because the store decides qrCodeType.
     */
    public OnSendBackFragmentBundleListener onSendBundle() {
        return bundle -> {
            if (bundle != null && !bundle.isEmpty()) {
                if (!TextUtils.isEmpty(bundle.getString("selectedStoreString"))) {
                    selectedStore = bundle.getString("selectedStoreString");
                    selectedShippingPlaceText.setText(selectedStore);
                    changeQrBtnActive();
                }
            }
        };
    }

    /** 注意エラーダイアログ表示 **/
    private void showCautionTypeErrorDialog(String errorMessage) {
        // Hides any progress dialog first, then splits the message like onFailed: with a blank
        // line it becomes a title and sub-message, otherwise it is shown whole.
        runOnUiThread(() -> {
            DialogUtils.hideProgressDialog();
            String[] returnMessageArr = TextUtils.split(errorMessage, "\\n\\n");

            if (returnMessageArr.length >= 2) {
                DialogUtils.showCustomSubMsgOKDialog(getParentFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.CAUTION
                        , returnMessageArr[0]
                        , returnMessageArr[1]
                        , null
                        , null);
            } else {
                DialogUtils.showCustomOKDialog(getParentFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.CAUTION, errorMessage, null);
            }
        });
    }


    /** 商品名が#を除いて空、または数字のみかを確認 **/
    private boolean inputCharacterProductNameCheck(String productName) {
        // Removes every "#" before trimming, so "#" and "#0042" count as missing names, while any
        // non-digit such as in "#A12" lets the name pass.
        productName = productName.replace("#", "");
        productName = CommonUtils.superTrim(productName);

        return TextUtils.isEmpty(productName) || TextUtils.isDigitsOnly(productName);
    }

    @Override
    protected void setActionBarBackButton() {
        // The tinted back arrow closes this fragment with trade_id and pushComplete=true in the
        // result bundle, and only does so while context is an Activity.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(drawable, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, drawable, view -> {
            if (context instanceof Activity) {
                Bundle bundle = new Bundle();
                bundle.putString("trade_id", tradeId);
                bundle.putBoolean("pushComplete", true);
                stopThisFragment(bundle);
            }
        });
    }

    /** コード別（00、01）の発送場所文字列 **/
    private String qrCodeTypeToTxt(String qrCodeType) {
        // Inverse of the mapping in changeQrBtnActive. Codes other than "00" and "01" return null,
        // which leaves selectedStore null, so the store picker falls back to the row's text.
        String place = null;
        switch (qrCodeType) {
            case "00" :
                place = getString(R.string.yamato_office);
                break;
            case "01" :
                place = getString(R.string.family_mart);
                break;
        }
        return place;
    }

    /** invoiceIdに当てはまる名前を探す **/
    private String invoiceIdToTxt(String invoiceId, String sizeTxt) {
        // Returns the matching entry's name, or null when none matches. The caller passes that
        // value straight to setText, so a null leaves the size text empty.
        Anonymous_invoice_array anonymous_invoice_array = CommonUtils.searchAnonymousInvoiceArray(invoiceId, sizeTxt);
        if (anonymous_invoice_array != null) {
            return anonymous_invoice_array.name;
        } else {
            return null;
        }
    }

    /** Lock画面まで戻る **/
    private void transitionLockFragment() {
        // Acts only while this fragment is current. Each pop passes the original argument bundle,
        // and popping continues until the top fragment is NormelioLockFragment.
        if (isCurrentFragment()) {
            while (!(fragManager.getFragment() instanceof NormelioLockFragment)) {
                stopThisFragment(bundle);
            }
        }
    }
}
