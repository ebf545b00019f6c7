/*
 * Displays a shared trade memo looked up by its id and lets the counterpart agree to it, while the
 * memo's own creator only gets a share button. onActive requests the trade detail, and the result
 * handler works out whether the current user is buyer, seller or creator. It then fills the view
 * on the UI thread, checks age for service trades, loads the partner profile and wires the agree
 * button. Fields such as buySellPosition, targetId, anonymous_invoice_array, pass and
 * isAdultAndNotBuyService carry state between these asynchronous callbacks and the click handler,
 * so the button acts on whatever the latest responses left there. Agreeing can pass through the
 * shipping-settings page, a passphrase check and a confirmation dialog before sendAgreementApi
 * posts it and opens the lock screen.
 */
package jp.normelio.fragments.home;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.PassCheckReceiveBean;
import jp.normelio.common.bean.receive.profiles.AgecheckReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean;
import jp.normelio.common.bean.send.mytrades.AgreementSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.PassCheckSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.OneTimeEvent;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioPartnerFragment;
import jp.normelio.fragments.base.BaseNormelioMemoFragment;
import jp.normelio.fragments.dialog.AgreeDialogFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.CustomAlertDialogFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * Views such as agreeBtn, passLayout and deliveryTypeLayout, plus tradeArrayList, imgPathArray,
 * anonymousArrayList, tradeId and sendApi, are inherited rather than declared here, and the
 * common*OnResult helpers of the base class fill the trade data that this class then reads.
 */
public class HomeSharedMemoFragment extends BaseNormelioMemoFragment {

    /**
     * Holds the error dialog that is currently shown, so a later failure can dismiss it before
     * showing its replacement, and a successful reload can close it.
     */
    protected CustomAlertDialogFragment customAlertDialogFragment;
    private Runnable scrollRunnable;
    private Handler scrollHandler = new Handler(Looper.getMainLooper());

    private Space space;
    private ProfileListReceiveBean profileListReceiveBean;
    /**
     * Starts true and is only ever set to false, by checkAgeWhenBuyService when the buyer of a
     * service trade is under 18. The agree button then shows a caution instead of continuing.
     */
    private boolean isAdultAndNotBuyService = true;
    /**
     * buySellPosition is "buy", "sell" or empty and describes the current user's role. targetId is
     * the partner whose profile is loaded. pass is the passphrase sent with the agreement. fromQr
     * is compared with "qr" to decide whether a passphrase is required before the content is
     * shown. Only fromQr has an initial value.
     */
    private String buySellPosition, mUserId, targetId, pass, fromQr = "";
    /**
     * The anonymous shipping method chosen on the settings page or found from the trade. Its id
     * and size go into the fee search and the agreement request.
     */
    private Anonymous_invoice_array anonymous_invoice_array;
    /**
     * The whole bundle last returned by the shipping-settings page, kept so that reopening the
     * page hands back the same values.
     */
    private Bundle shipMethodBundle;

    /**
     * Reassigned each time the detail response is shown, to either share the text or run the
     * agreement flow, depending on the user's role.
     */
    private View.OnClickListener btnOnClickListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registers the listener that receives the shipping-settings result before any arguments
        // are read, so a bundle coming back from that page is captured.
        super.onViewCreated(view, savedInstanceState);
        onSendBackFragmentBundleListener = onSendBundle();
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            tradeId = mBundle.getString("trade_id");
            // The raw argument is decoded before use. A decoded value of "0" means the link could
            // not be resolved, and the caution dialog below sends the user back to the root
            // fragment.
            tradeId = CommonUtils.decodeTradeId(tradeId);

            // Stays null when the argument is absent, which TextUtils.equals treats as different
            // from "qr", so no passphrase prompt appears.
            fromQr = mBundle.getString("qr_reader");

            if (TextUtils.equals(tradeId, "0")) {
                DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "URLが正しくありません", view1 -> returnRootFragment());
            }
        } else {
            // Without arguments there is no trade to show, so the screen is left at once.
            returnRootFragment();
        }
    }

    @Override
    public void onActive() {
        // Runs on every activation, so the screen-name events, the detail request and init() all
        // repeat each time the fragment becomes active again.
        super.onActive();
        ReproUtils.track("screen_yakusoku_memo_trade_agree");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_trade_agree");
        setTitle("約束メモ");
        setActionBarGuideButton();

        // A fresh SendApi is created per activation. The progress dialog shown next is hidden by
        // the detail handlers or by onInActive.
        sendApi = new SendApi(context);
        DialogUtils.showProgressDialog(context);
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), myTradesOnResult());

        init();
    }

    @Override
    public void onInActive() {
        super.onInActive();
        // Makes sure a progress dialog left by a request still in flight does not outlive the
        // screen.
        DialogUtils.hideProgressDialog();
    }

    /**
     * Returns a listener that keeps only bundles carrying the "Anonymous_invoice_array" key. Other
     * bundles are ignored, leaving the previous selection in place.
     */
    public OnSendBackFragmentBundleListener onSendBundle() {
        return bundle -> {
            if (bundle.containsKey("Anonymous_invoice_array")) {
                shipMethodBundle = bundle;
                anonymous_invoice_array = (Anonymous_invoice_array) bundle.getSerializable("Anonymous_invoice_array");
            }
        };
    }

    /**
     * Resets the layout to its neutral state, with both the share and the agree areas hidden,
     * until the detail response decides which of them to show. It also binds the static links and
     * the scroll behaviour.
     */
    private void init() {
        mUserId = SaveAppData.getUserId(context);
        space = findViewById(R.id.space);
        space.setVisibility(View.VISIBLE);

        passText.setVisibility(View.GONE);
        passTextTitle.setVisibility(View.GONE);
        actionAreaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        actionAreaLayout.setPadding(0, 0, 0, CommonUtils.dpToPx(getActivity(), 15));
        shareLayout.setVisibility(View.GONE);
        agreeBtnLayout.setVisibility(View.GONE);

        // The title names the partner's role, not the user's: a buyer sees R.string.seller_text
        // and a seller sees R.string.buyer_text. Before profileListReceiveBean arrives, the bundle
        // carries null.
        partner.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_trade_agree_parson_evaluate");
            String mPosition = "";
            if (TextUtils.equals(buySellPosition, "buy")) {
                mPosition = getString(R.string.seller_text);
            } else if (TextUtils.equals(buySellPosition, "sell")) {
                mPosition = getString(R.string.buyer_text);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
            bundle.putSerializable("title", mPosition);
            startFragment(this, new NormelioPartnerFragment(), bundle);
        });

        // Each tap on the ticket-resale checkbox re-evaluates whether the agree button may be
        // enabled.
        ticketCheckBox.setOnClickListener(view -> setAgreeBtnActive());

        ticketRuleLink.setOnClickListener(v -> DialogUtils.showDetailWebViewDialog(this, StaticObject.getTicketResalePage()));

        linkLayout.setVisibility(View.VISIBLE);

        feeLink.setOnClickListener(view -> CommonUtils.transitionWeb(this, StaticObject.getFee_page(), true));

        cancelPolicyLink.setOnClickListener(v -> CommonUtils.transitionWeb(this, StaticObject.getCancelPolicyPage(), true));

        helpPage.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_contents_different");
            CommonUtils.transitionWeb(this, StaticObject.getMemo_difference_page(), true);
        });

        // lastScrollY and isHidden are reset on every activation so the bottom area starts shown
        // and the first delta is measured from the top.
        StaticObject.setFirstTime(false);
        lastScrollY = 0;
        isHidden = false;

        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: lastScrollY 100 and scrollY 130 give deltaY 30, which hides the bottom area
            // if it is shown. A later move to 110 gives -20, which shows it again.
            int deltaY = scrollY - lastScrollY;

            // スクロール可能性をチェック
            boolean canScrollUp = scrollView.canScrollVertically(-1);
            boolean canScrollDown = scrollView.canScrollVertically(1);

            // At the very top or bottom edge one direction is unavailable, so no change is made
            // there and the bottom area keeps whatever state it had.
            if (canScrollUp && canScrollDown) {
                // 下方向へのスクロールで非表示、上方向へのスクロールで表示
                if (deltaY > 0 && !isHidden) {
                    isHidden = true;
                    hideView(bottomAreaLayout);
                } else if (deltaY < 0 && isHidden) {
                    isHidden = false;
                    showView(bottomAreaLayout);
                }
            }

            // Updated on every callback, including edge positions, so the next delta is always
            // relative to the latest offset.
            lastScrollY = scrollY;
        });
    }

    @Override
    public OnResult myTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object args) {
                // The shared base handling runs before tradeArrayList is inspected. Only the first
                // trade in the list is used from here on.
                commonMyTradesOnResult(args);
                if (args instanceof DetailReceiveBean) {
                    // Guards against a response arriving after the fragment has lost its context.
                    if (context == null) {
                        return;
                    }
                    // An empty or missing trade list is handed to onFailed with the same response
                    // object, which shows the error dialog and leaves the screen.
                    if (tradeArrayList == null || tradeArrayList.isEmpty()) {
                        onFailed(args);
                    } else {
                        // Roles are decided from who created the memo. With creator type "0" the
                        // seller created it, so any other user is the buyer and the seller becomes
                        // targetId. With "1" the buyer created it, so any other user is the
                        // seller. In every other case, including when the current user is the
                        // creator, the position stays empty.
                        convertTradeArrayToRegistSendBean(tradeArrayList.get(0));
                        // 売り手、買い手の決定
                        if (TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "0") && !TextUtils.equals(tradeArrayList.get(0).selluser_id, mUserId)) {
                            // 購入側
                            targetId = tradeArrayList.get(0).selluser_id;
                            buySellPosition = "buy";
                        } else if (TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "1") && !TextUtils.equals(tradeArrayList.get(0).buyuser_id, mUserId)) {
                            // 販売側
                            targetId = tradeArrayList.get(0).buyuser_id;
                            buySellPosition = "sell";
                        } else {
                            buySellPosition = "";
                        }
                        runOnUiThread(() -> {
                            try {
                                // Closes an error dialog left by an earlier failed load before the
                                // data is shown.
                                if (customAlertDialogFragment != null && isActive()) {
                                    customAlertDialogFragment.dismiss();
                                }
                                // 取引データを表示
                                commonMyTradesOnUiThread();
                                showTradeData();
                                checkAgeWhenBuyService();
                                // Share and agree controls are set up only when pay_limit_info is
                                // "1". Otherwise the data is displayed without either action area.
                                if (TextUtils.equals(tradeArrayList.get(0).pay_limit_info, "1")) {
                                    // An empty position here means the current user created the
                                    // memo. The position is then set to the creator's own role for
                                    // later use, and the partner row stays hidden because there is
                                    // no counterpart yet.
                                    if (TextUtils.isEmpty(buySellPosition)) {
                                        // シェア画面表示
                                        shareLayout.setVisibility(View.VISIBLE);
                                        agreeBtnLayout.setVisibility(View.GONE);

                                        if (TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "0") && TextUtils.equals(tradeArrayList.get(0).selluser_id, mUserId)) {
                                            buySellPosition = "sell";
                                        } else if (TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "1") && TextUtils.equals(tradeArrayList.get(0).buyuser_id, mUserId)) {
                                            buySellPosition = "buy";
                                        }
                                        partner.setVisibility(View.GONE);
                                        btnOnClickListener = v -> CommonUtils.shareText(getActivity(), "アプリを選択", snsMsg, shareTitle);
                                        shareBtn.setOnClickListener(btnOnClickListener);
                                    } else {
                                        //同意画面表示
                                        if (!OneTimeEvent.isAlreadyExecuted(context, OneTimeEvent.OneTimeEventType.TRADE_AGREEMENT)) {
                                            new AgreeDialogFragment().show(getParentFragmentManager(), null);
                                            OneTimeEvent.setAlreadyExecuted(context, OneTimeEvent.OneTimeEventType.TRADE_AGREEMENT);
                                        }
                                        // 転売チケットの確認
                                        if (TextUtils.equals(tradeArrayList.get(0).item_category_id, "6")) {
                                            ticketCheckLayout.setVisibility(View.VISIBLE);
                                            // チェックされていない場合
                                            if (!ticketCheckBox.isChecked()) {
                                                agreeBtn.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray);
                                                agreeBtn.setEnabled(false);
                                            }
                                        }

                                        shareLayout.setVisibility(View.GONE);
                                        agreeBtnLayout.setVisibility(View.VISIBLE);
                                        // 手数料の告知文セット
                                        Notification_map_array arrayBean;
                                        // Shows the text and link of the first "trade_fee" entry
                                        // whose active value is "1". An inactive entry with that
                                        // label does not stop the search.
                                        List<Notification_map_array> arrayList = StaticObject.getNotification_map_array();
                                        if (arrayList != null && arrayList.size() > 0) {
                                            for (int i = 0; i < arrayList.size(); i++) {
                                                arrayBean = arrayList.get(i);
                                                if (arrayBean.getLabel().equals("trade_fee")) {
                                                    if (arrayBean.getContents().getActive().equals("1")) {
                                                        CommonUtils.showNotification(
                                                                notification,
                                                                linkText,
                                                                arrayBean.getContents().getText(),
                                                                arrayBean.getContents().getLink());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        helpPageLayout.setVisibility(View.VISIBLE);

                                        // Loads the partner profile for the targetId chosen above.
                                        // That profile fills the partner row and is later passed
                                        // to NormelioPartnerFragment.
                                        sendProfilesListApi();
                                        // Opening via QR code a memo with privacy_cd "1" hides the
                                        // trade content behind a passphrase prompt until the
                                        // server accepts the passphrase.
                                        if (TextUtils.equals(fromQr, "qr") && TextUtils.equals(tradeArrayList.get(0).privacy_cd, "1")) {
                                            hideTradeContentLayout.setVisibility(View.VISIBLE);
                                            showPassDialog();
                                        }

                                        // The checks run in order on each tap. A seller of an
                                        // anonymous-delivery trade without a chosen method is sent
                                        // to shipping settings first. A buyer under 18 then gets a
                                        // caution. A memo with a passphrase goes through
                                        // agreePassDialog. Otherwise a confirmation dialog leads
                                        // to sendAgreementApi.
                                        btnOnClickListener = v -> {
                                            if (Integer.parseInt(tradeArrayList.get(0).anonymous_delivery_id) == 1 && TextUtils.equals(buySellPosition, "sell") && anonymous_invoice_array == null) {
                                                transitionShipSettingPage();
                                            } else if (!isAdultAndNotBuyService) {
                                                DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, getString(R.string.service_under_18_caution), null);
                                            } else {
                                                FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_trade_agree");
                                                ReproUtils.track("tap_yakusoku_memo_trade_agree");
                                                if (!TextUtils.isEmpty(tradeArrayList.get(0).item_pass_txt)) {
                                                    agreePassDialog();
                                                } else {
                                                    // The confirmation text is taken from the first
                                                    // active "trade_agreement" entry of the notification
                                                    // list read when the screen was shown. If there is
                                                    // none, the bundled
                                                    // R.string.trade_agreement_tag_message is used.
                                                    final SpannableStringBuilder charList;
                                                    boolean hasData = false;
                                                    SpannableStringBuilder text = new SpannableStringBuilder();
                                                    if (arrayList != null && !arrayList.isEmpty()) {
                                                        Notification_map_array arrayBean1;
                                                        for (int i = 0; i < arrayList.size(); i++) {
                                                            arrayBean1 = arrayList.get(i);
                                                            if (arrayBean1.getLabel().equals("trade_agreement")) {
                                                                if (arrayBean1.getContents().getActive().equals("1")) {
                                                                    hasData = true;
                                                                    text = CommonUtils.tagTextChange(arrayBean1.getContents().getText());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (hasData) {
                                                        charList = text;
                                                    } else {
                                                        charList = CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message));
                                                    }

                                                    DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, charList, v1 -> {
                                                        // Without a passphrase the field is cleared so that
                                                        // any value left from the QR prompt is not sent with
                                                        // the agreement.
                                                        pass = "";
                                                        sendAgreementApi();
                                                    }, null, true);
                                                }
                                            }
                                        };
                                        agreeBtn.setOnClickListener(btnOnClickListener);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object args) {
                // A failure arriving after the screen is detached or inactive is dropped instead
                // of showing a dialog.
                if (getActivity() == null || !isActive()) {
                    return;
                }
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    if (customAlertDialogFragment != null) {
                        customAlertDialogFragment.dismiss();
                    }
                    // Closing this error dialog leaves the memo, switches to the HOME tab and
                    // resets that tab to its root.
                    customAlertDialogFragment = DialogUtils.createErrorDialog(getActivity(), args, v -> {
                        returnRootFragment();
                        TransitionUtils.changeTab(UIActivityMain.Tabs.HOME);
                        returnRootFragment(UIActivityMain.Tabs.HOME);
                    });
                    customAlertDialogFragment.show(getChildFragmentManager(), "HomeSharedMemoFragment_dialog");
                });
            }
        };
    }

    @Override
    protected OnResult tplTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object args) {
                // Matched by full name because a type with the same simple name from the mytrades
                // package is also imported. Other response types are ignored.
                if (args instanceof jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean) {
                    commonTplTradesOnResult(args);
                    // An empty template list or an active_id of "0" ends the handling without any
                    // UI update.
                    if (tplArray == null || tplArray.size() == 0 || TextUtils.equals(tplArray.get(0).active_id, "0")) {
                        return;
                    }
                    runOnUiThread(() -> commonTplTradesOnUiThread());
                }
            }

            @Override
            public void onFailed(Object args) {
                if (getActivity() == null || !isActive()) {
                    return;
                }
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    if (customAlertDialogFragment != null) {
                        customAlertDialogFragment.dismiss();
                    }
                    // Unlike the detail failure, this dialog only returns to the root fragment and
                    // does not switch tabs.
                    customAlertDialogFragment = DialogUtils.createErrorDialog(getActivity(), args, v -> returnRootFragment());
                    customAlertDialogFragment.show(getChildFragmentManager(), "HomeSharedMemoFragment_dialog");
                });
            }
        };
    }

    private void showTradeData() {
        // The passphrase row appears when the memo has a passphrase and the current user created
        // it. The check after the delivery section shows it whenever a passphrase exists.
        if (tradeArrayList.get(0).item_pass_txt != null) {
            // 自分が作成者の場合
            if ((TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "0") && TextUtils.equals(tradeArrayList.get(0).selluser_id, mUserId)) || (TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "1") && TextUtils.equals(tradeArrayList.get(0).buyuser_id, mUserId))) {
                passLayout.setVisibility(View.VISIBLE);
            }
        }

        try {
            // Reformats paylimit_t from dashes to slashes, for example "yyyy-MM-dd HH:mm" becomes
            // "yyyy/MM/dd HH:mm". If the parse fails, payLimit keeps its previous text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(tradeArrayList.get(0).paylimit_t);
            // 支払期限を表示する形式
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            String dateText = sdf2.format(date);
            payLimit.setText(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 画像の設定
        if (imgPathArray != null) {
            // Every thumbnail opens the same gallery over the whole imgPathArray, starting at its
            // own position.
            final OnItemClickListener itemClickListener = (position) -> {
                final Bundle args = new Bundle();
                args.putParcelableArray("screenshots", imgPathArray);
                args.putInt("startPosition", position);
                final GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
                galleryDialogFragment.setArguments(args);
                galleryDialogFragment.show(getSysFragmentManager(), "screenshots_dialog");
            };

            // Thumbnails take array entries 1 to 4 and pass gallery positions 0 to 3, so entry 0
            // is not shown here and the array must hold at least five entries.
            setImageViewPic(R.id.description_img1, imgPathArray[1], itemClickListener, 0);
            setImageViewPic(R.id.description_img2, imgPathArray[2], itemClickListener, 1);
            setImageViewPic(R.id.description_img3, imgPathArray[3], itemClickListener, 2);
            setImageViewPic(R.id.description_img4, imgPathArray[4], itemClickListener, 3);
        }

        // 匿名配送を利用する場合
        if (Integer.parseInt(tradeArrayList.get(0).anonymous_delivery_id) == 1) {
            if (TextUtils.equals(buySellPosition, "sell")) {
                // Only while pay_limit_info is "1" can the seller tap the delivery row to change
                // the method. The row then gets touch feedback and a chevron image.
                if (TextUtils.equals(tradeArrayList.get(0).pay_limit_info, "1")) {
                    deliveryTypeLayout.setVisibility(View.VISIBLE);
                    deliveryTypeRightImg.setVisibility(View.VISIBLE);
                    deliveryTypeLayout.setBackgroundResource(ViewUtils.getTouchFeedbackResourceId(context));
                    deliveryTypeLayout.setOnClickListener(v -> transitionShipSettingPage());
                }
                // A method chosen on the settings page takes priority. Otherwise the method stored
                // on the trade is looked up by its invoice id and size.
                if (anonymous_invoice_array == null && !TextUtils.isEmpty(anonymousArrayList.get(0).invoice_id)) {
                    anonymous_invoice_array = CommonUtils.searchAnonymousInvoiceArray(anonymousArrayList.get(0).invoice_id, anonymousArrayList.get(0).size_txt);
                }
                // With no method known, the row shows the "registration required" label in colour
                // C10 and hides the price.
                if (anonymous_invoice_array == null) {
                    deliveryType.setText("(登録必須)");
                    deliveryType.setTextColor(ContextCompat.getColor(requireContext(), R.color.C10));
                    deliveryPrice.setVisibility(View.GONE);
                } else {
                    DialogUtils.showProgressDialog(context);
                    // The fee depends on the seller's ship-from prefecture, so the address list is
                    // fetched first and only its first entry is used. An empty list or prefecture
                    // shows the same "registration required" label.
                    sendApi.profilesShipfromAddressList(new OnResult() {
                        @Override
                        public void onSuccess(Object args) {
                            if (args instanceof ShipfromAddressListReceiveBean) {
                                ShipfromAddressListReceiveBean shipfrom_address_list_receive_bean = (ShipfromAddressListReceiveBean) args;
                                String addr_prefectures_txt = null;
                                if (!shipfrom_address_list_receive_bean.shipfrom_array.isEmpty()) {
                                    addr_prefectures_txt = shipfrom_address_list_receive_bean.shipfrom_array.get(0).addr_prefectures_txt;
                                }
                                if (TextUtils.isEmpty(addr_prefectures_txt)) {
                                    runOnUiThread(() -> {
                                        DialogUtils.hideProgressDialog();
                                        deliveryType.setText("(登録必須)");
                                        deliveryType.setTextColor(ContextCompat.getColor(requireContext(), R.color.C10));
                                        deliveryPrice.setVisibility(View.GONE);
                                    });
                                } else {
                                    // The bean is built on the callback thread, then the progress
                                    // dialog is hidden and the fee request started on the UI
                                    // thread. sendDeliveryPriceApi shows its own progress dialog.
                                    final DeliveryfeesearchSendBean deliveryfeesearchSendBean = new DeliveryfeesearchSendBean(context, anonymous_invoice_array.id, anonymous_invoice_array.size, CommonUtils.searchPrefIndexCode(addr_prefectures_txt), "", "1");
                                    runOnUiThread(() -> {
                                        DialogUtils.hideProgressDialog();
                                        sendDeliveryPriceApi(deliveryfeesearchSendBean);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object args) {
                            runOnUiThread(() -> {
                                DialogUtils.hideProgressDialog();
                                DialogUtils.showErrorDialog(getActivity(), args);
                            });
                        }
                    });
                }
            } else {
                // For buyers the delivery section is set up by the inherited
                // deliveryLayoutSetting.
                deliveryLayoutSetting();
            }
        } else {
            // 匿名配送を利用しない
            isDeliveryText.setText("利用しない");
            deliveryWarning.setVisibility(View.GONE);
        }
        if (tradeArrayList.get(0).item_pass_txt != null) {
            passLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void sendDeliveryPriceApi(DeliveryfeesearchSendBean deliveryfeesearchSendBean) {
        DialogUtils.showProgressDialog(context);
        sendApi.mytradesDeliveryfeesearch(deliveryfeesearchSendBean, new OnResult() {
            @Override
            public void onSuccess(Object args) {
                if (args instanceof DeliveryfeesearchReceiveBean) {
                    DeliveryfeesearchReceiveBean bean = (DeliveryfeesearchReceiveBean) args;
                    runOnUiThread(() -> {
                        // If the method was cleared while the request was running, nothing is
                        // shown, but the progress dialog is still hidden below.
                        if (anonymous_invoice_array != null) {
                            deliveryTypeLayout.setVisibility(View.VISIBLE);
                            deliveryType.setTextColor(ContextCompat.getColor(requireContext(), R.color.C1));
                            deliveryType.setText(anonymous_invoice_array.name);
                            deliveryPrice.setVisibility(View.VISIBLE);
                            // A non-empty min_amount is formatted from the response alone.
                            // Otherwise, with an amount list, method id "1" is priced from that
                            // list and any other method shows its own price_txt. With neither, the
                            // price is hidden.
                            if (!TextUtils.isEmpty(bean.min_amount)) {
                                String shipPrice = CommonUtils.generateShipSizePriceText(bean);
                                deliveryPrice.setText(shipPrice);
                            } else if (bean.amount_array != null && !bean.amount_array.isEmpty()) {
                                String shipPrice;
                                if (TextUtils.equals(anonymous_invoice_array.id, "1")) {
                                    shipPrice = CommonUtils.generateShipSizePriceText(anonymous_invoice_array, bean.amount_array);
                                } else {
                                    shipPrice = anonymous_invoice_array.price_txt;
                                }
                                deliveryPrice.setText(shipPrice);
                            } else {
                                // データなし
                                deliveryPrice.setVisibility(View.GONE);
                            }
                        }
                        DialogUtils.hideProgressDialog();
                    });
                }
            }

            @Override
            public void onFailed(Object args) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), args);
                });
            }
        });
    }

    /**
     * Sends the agreement with the current pass, adding the anonymous shipping id and size when a
     * method has been chosen.
     */
    private void sendAgreementApi() {
        AgreementSendBean agreementSendBean;
        if (anonymous_invoice_array != null) {
            agreementSendBean = new AgreementSendBean(context, tradeId, pass, anonymous_invoice_array.id, anonymous_invoice_array.size);
        } else {
            agreementSendBean = new AgreementSendBean(context, tradeId, pass);
        }
        new SendApi(context).mytradesAgreement(agreementSendBean, new OnResult() {
            @Override
            public void onSuccess(Object args) {
                // Called on the callback thread before the response type is checked, so a response
                // that is not a ReceiveBean still clears the dialog before reaching onFailed.
                DialogUtils.hideProgressDialog();
                if (args instanceof ReceiveBean) {
                    ReceiveBean receiveBean = (ReceiveBean) args;
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_trade_agree_complete");
                    ReproUtils.track("tap_yakusoku_memo_trade_agree_complete");
                    // トップタブをリセットするフラグをセットする
                    StaticObject.setNormelioTopTabReset(true);
                    new LocalToDoRead().setActionDoneFlag(LocalTodoType.MAKE_NORMELIO_MEMO, true);
                    // The Repro profile value is sent only once per device. The stored marker
                    // prevents later agreements from sending it again.
                    if (!ReproUtils.isRegistRepro(context, "メモの同意経験の有無")) {
                        ReproUtils.sendProfData("メモの同意経験の有無", "あり");
                        ReproUtils.setRegistRepro(context, "メモの同意経験の有無");
                    }
                    // Picks the buyer or seller event pair by role. An empty position sends
                    // neither.
                    if (TextUtils.equals(buySellPosition, "buy")) {
                        AppsFlyerUtils.sendEventFirstAndEveryTime(context, "first_yakusoku_memo_agree_buyer", "all_yakusoku_memo_agree_buyer", null);
                    } else if (TextUtils.equals(buySellPosition, "sell")) {
                        AppsFlyerUtils.sendEventFirstAndEveryTime(context, "first_yakusoku_memo_agree_seller", "all_yakusoku_memo_agree_seller", null);
                    }
                    runOnUiThread(() -> {
                        DialogUtils.showProgressDialog(context);
                        String msg = "取引に同意しました";
                        // The server's return_message is appended directly after the fixed text,
                        // with no separator.
                        msg += receiveBean.return_message;
                        DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, msg, "閉じる", view1 -> {
                            // Closing the dialog leaves this screen and opens NormelioLockFragment
                            // for the same trade id.
                            returnRootFragment();
                            NormelioLockFragment fragment = new NormelioLockFragment();
                            fragment.setArgumentsSerializable(tradeId);
                            TransitionUtils.startFragment(fragment);
                        });
                    });
                } else {
                    onFailed(args);
                }
            }

            @Override
            public void onFailed(Object args) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), args);
            }
        });
    }

    private void sendProfilesListApi() {
        DialogUtils.showProgressDialog(context);
        // Uses targetId as set by the detail handler. This method is called only after roles are
        // decided, so a creator, whose position was empty, never reaches it.
        new SendApi(context).profilesList(new ProfilesListSendBean(context, targetId), new OnResult() {
            @Override
            public void onSuccess(Object args) {
                DialogUtils.hideProgressDialog();
                if (args instanceof ProfileListReceiveBean) {
                    profileListReceiveBean = (ProfileListReceiveBean) args;
                    runOnUiThread(() -> {
                        if (isActive()) {
                            try {
                                // The labels name the partner's role: a buyer sees
                                // R.string.seller_text and a seller sees R.string.buyer_text,
                                // while an empty position leaves the existing text.
                                String mSellText = getString(R.string.buyer_text);
                                String mBuyText = getString(R.string.seller_text);
                                if (TextUtils.equals(buySellPosition, "buy")) {
                                    position.setText(mBuyText);
                                } else if (TextUtils.equals(buySellPosition, "sell")) {
                                    position.setText(mSellText);
                                }
                                partner.setVisibility(View.VISIBLE);
                                name.setText(profileListReceiveBean.nickname_txt);
                                // The icon is loaded only when a path is present, so an empty path
                                // keeps the default image.
                                if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
                                    Uri uri = Uri.parse(profileListReceiveBean.icon_path_txt);
                                    CommonUtils.showPicture(HomeSharedMemoFragment.this, uri, icon, true, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    onFailed(args);
                }
            }

            @Override
            public void onFailed(Object args) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), args);
            }
        });
    }

    /**
     * Gates the trade content behind the memo's passphrase. The dialog cannot be dismissed by
     * tapping outside it, so the user must either submit or cancel.
     */
    private void showPassDialog() {
        EditText editText = new EditText(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("あいことばを入力してください");
        builder.setView(editText);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            // The entered text is kept in pass, so a later agreement on the no-passphrase path
            // would clear it but agreePassDialog sends it along.
            pass = editText.getText().toString();
            // あいことば評価
            sendApi.myTradesPassCheck(new PassCheckSendBean(context, tradeId, pass), new OnResult() {
                @Override
                public void onSuccess(Object args) {
                    runOnUiThread(() -> {
                        if (args instanceof PassCheckReceiveBean) {
                            PassCheckReceiveBean bean = (PassCheckReceiveBean) args;
                            // Only a result of exactly "true" reveals the content. Any other value
                            // shows a mismatch notice whose OK reopens this dialog, looping until
                            // it matches or the user cancels.
                            if (TextUtils.equals(bean.result, "true")) {
                                hideTradeContentLayout.setVisibility(View.GONE);
                            } else {
                                DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "あいことばが一致しません", "OK", v -> showPassDialog());
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Object args) {
                    runOnUiThread(() -> {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity(), args);
                    });

                }
            });
        });
        // Cancelling leaves the screen, because the content must not be viewed without the
        // passphrase.
        builder.setNegativeButton("キャンセル", (dialog, which) -> {
            dialog.dismiss();
            returnRootFragment();
        });
        builder.show();
    }

    /**
     * Re-checks the passphrase at agreement time. A match leads to the confirmation dialog, and
     * the checked value stays in pass for sendAgreementApi.
     */
    private void agreePassDialog() {
        EditText editText = new EditText(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("あいことばを入力してください");
        builder.setView(editText);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> {
            pass = editText.getText().toString();
            // あいことば評価
            sendApi.myTradesPassCheck(new PassCheckSendBean(context, tradeId, pass), new OnResult() {
                @Override
                public void onSuccess(Object args) {
                    runOnUiThread(() -> {
                        if (args instanceof PassCheckReceiveBean) {
                            PassCheckReceiveBean bean = (PassCheckReceiveBean) args;
                            if (TextUtils.equals(bean.result, "true")) {
                                ReproUtils.track("tap_yakusoku_memo_trade_agree_aikotoba_send");
                                final SpannableStringBuilder charList;
                                boolean hasData = false;
                                SpannableStringBuilder text = new SpannableStringBuilder();
                                // Built the same way as the no-passphrase confirmation, but the
                                // notification list is read when the check succeeds, not when the
                                // screen was shown.
                                List<Notification_map_array> arrayList = StaticObject.getNotification_map_array();
                                if (arrayList != null && !arrayList.isEmpty()) {
                                    Notification_map_array arrayBean1;
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        arrayBean1 = arrayList.get(i);
                                        if (arrayBean1.getLabel().equals("trade_agreement")) {
                                            if (arrayBean1.getContents().getActive().equals("1")) {
                                                hasData = true;
                                                text = CommonUtils.tagTextChange(arrayBean1.getContents().getText());
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (hasData) {
                                    charList = text;
                                } else {
                                    charList = CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message));
                                }

                                DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, charList, v -> sendAgreementApi(), null, true);
                            } else {
                                // A mismatch reopens this dialog after the notice, so the user can
                                // retry without leaving the screen.
                                DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, "あいことばが一致しません", "OK", v -> agreePassDialog());
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Object args) {
                    runOnUiThread(() -> {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity(), args);
                    });

                }
            });
        });
        // Cancelling here only closes the prompt. The screen stays open and the button can be
        // tapped again.
        builder.setNegativeButton("キャンセル", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void checkAgeWhenBuyService() {
        // Runs only for service-tab trades whose trade_user_type_id is "1". For all other trades
        // the flag stays true.
        if (TextUtils.equals(tradeArrayList.get(0).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString()) && TextUtils.equals(tradeArrayList.get(0).trade_user_type_id, "1")) {
            DialogUtils.showProgressDialog(context);
            new SendApi(context).profilesAgecheck(new OnResult() {
                @Override
                public void onSuccess(Object args) {
                    // Any response that is not an AgecheckReceiveBean leaves age at 0, which
                    // counts as under 18. Example: an age of "17" sets the flag false, while "18"
                    // leaves it true. A non-numeric age makes parseInt throw.
                    int age = 0;
                    if (args instanceof AgecheckReceiveBean) {
                        AgecheckReceiveBean agecheckReceiveBean = (AgecheckReceiveBean) args;
                        age = Integer.parseInt(agecheckReceiveBean.age);
                    }
                    DialogUtils.hideProgressDialog();
                    if (age < 18) {
                        isAdultAndNotBuyService = false;
                    }
                }

                @Override
                public void onFailed(Object args) {
                    // A failed check shows an error but leaves the flag unchanged, so agreement is
                    // still allowed.
                    DialogUtils.showErrorDialog(getActivity(), args);
                    DialogUtils.hideProgressDialog();
                }
            });
        }
    }

    /**
     * Reuses the bundle returned earlier so that the settings page gets back its previous values.
     * The current method is written into it, even when null.
     */
    private void transitionShipSettingPage() {
        Bundle bundle = shipMethodBundle;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("Anonymous_invoice_array", anonymous_invoice_array);
        startFragment(this, new HomeMemoShippingSettingsFragment(), bundle);
    }

    @Override
    protected void editMemo() {

    }

    @Override
    protected void onTagEdit() {

    }

    @Override
    protected OnResult onCopyResult() {
        return null;
    }
}
