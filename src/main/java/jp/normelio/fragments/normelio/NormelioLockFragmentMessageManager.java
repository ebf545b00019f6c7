/*
 * Builds the status text, action buttons and tappable info rows of the trade lock screen from the
 * trade data held by NormelioLockFragment, and wires each control to API calls, dialogs or screen
 * transitions. refreshLayout copies views and data out of the fragment and clears both containers.
 * It then runs the row and button builders in a fixed order: cancelOrderLayout runs late so it can
 * wipe what earlier steps added, and the trade message and inquiry rows come after it so they
 * remain. Branches read the first element of the trade list and the detail bean, mostly through
 * string id comparisons and ranges of the parsed status id. Listeners that change the trade end by
 * calling the fragment's viewRefresh, while isShownDialog and infoLineCount carry state between
 * steps.
 */
package jp.normelio.fragments.normelio;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.DeliveryStatusReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.mytrades.UnlockmotionReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.ReceiveSendBean;
import jp.normelio.common.bean.send.mytrades.UnlockAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.UnlockmotionSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.view.OneLineInfoItem;
import jp.normelio.common.view.OvalActionButton;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.CustomAlertDialogFragment;
import jp.normelio.fragments.settings.SettingsQuestionFragment;
import jp.normelio.listener.OnResult;

/**
 * A helper owned by one NormelioLockFragment. The fields under the view and data headings are
 * filled only by refreshLayout, so every builder and listener here needs at least one
 * refreshLayout call first.
 */
public class NormelioLockFragmentMessageManager {
    /**
     * Set once either notice dialog has been shown: a counterpart's cancel request or an unlock
     * request. refreshLayout never clears it, so within this manager's life at most one of those
     * notices appears, whichever comes first.
     */
    private boolean isShownDialog = false;
    /**
     * Recomputed on each refresh. It is true only when the first trade's anonymous_delivery_id is
     * exactly "1", and it gates every anonymous-delivery row, text and check below.
     */
    private boolean isAnonymousDelivery = false;

    /**
     * Number of rows built through oneLineMessage since the last refreshLayout. The four-argument
     * overload uses it so only the first row built keeps its top style. cancelOrderLayout clears
     * rows without resetting it.
     */
    private int infoLineCount = 0;

    /**
     * Filled only when normalTradeProcess creates the notice for a counterpart's cancel request,
     * and null otherwise; being public, it lets other code reach that dialog.
     */
    public CustomAlertDialogFragment cancelAlertDialog = null;
    private SendApi sendApi;
    /**
     * Supplied through setPaymentButtonOnClickListener and attached to the payment button when the
     * buyer's status 200 branch builds it. The button gets whatever value is held at that moment.
     */
    private View.OnClickListener paymentButtonOnClickListener;

    /**
     * Source of every view, data field, fragment manager and navigation call used here; this class
     * reads the fragment's fields directly instead of receiving them as arguments.
     */
    private NormelioLockFragment normelioLockFrag;

    // view
    private Context context;
    private FragmentManager fragmentManager;
    private LayoutInflater layoutInflater;
    private LinearLayout infoLayout;
    private CheckBox acceptItemCheckBox;
    private LinearLayout actionBtnLayout;
    private TextView statusText;
    private TextView statusTextAdd;
    private LinearLayout.LayoutParams statusTextLp;
    private TextView deliveryStatusText;
    private LinearLayout refundHelpPage;

    // data
    private String tradeId;
    private List<Trade_array> trade_arrayList;
    private NormelioLockFragment.TradePosition mPosition;
    private boolean isCanceled;
    private int statusId;
    private List<Anonymous_array> anonymousArrays;
    private DetailReceiveBean detailReceiveBean;
    private DeliveryStatusReceiveBean deliveryStatusReceiveBean;

    /**
     * Package-private, so only code in this package creates managers. The context is taken once
     * here and never re-read. The shared SendApi built from it serves the delivery QR, unlock
     * request, unlock answer, unlock and inquiry calls. Fragment.getContext returns null before
     * attach, so the fragment must be attached when this runs.
     */
    NormelioLockFragmentMessageManager(NormelioLockFragment normelioLockFrag) {
        this.normelioLockFrag = normelioLockFrag;
        this.context = normelioLockFrag.getContext();

        sendApi = new SendApi(context);
    }

    /**
     * Rebuilds the whole lower part of the screen. The fragment's statusText must be non-null and
     * detailReceiveBean must be non-null. Both trade_arrayList and detailReceiveBean.trade_array
     * must be non-empty, and status_id must parse as an int, or this throws partway through.
     */
    public void refreshLayout() {
        // reset value
        infoLineCount = 0;
        //--- value ---
        trade_arrayList = normelioLockFrag.trade_arrayList;
        //--- fragment ---
        fragmentManager = normelioLockFrag.getParentFragmentManager();
        // The fragment manager and inflater are re-read on every refresh rather than cached from
        // the constructor, so dialogs and buttons use the fragment's current ones.
        layoutInflater = normelioLockFrag.getLayoutInflater();
        //--- use view ---
        infoLayout = normelioLockFrag.infoLayout;
        acceptItemCheckBox = normelioLockFrag.acceptItemCheckBox;
        actionBtnLayout = normelioLockFrag.actionBtnLayout;
        statusText = normelioLockFrag.statusText;
        statusTextAdd = normelioLockFrag.statusTextAdd;
        // The same LayoutParams object is kept in statusTextLp and reapplied by several branches.
        // The 10dp top margin is restored here each time because the buyer's status 200 branch
        // zeroes it; without this reset the zero margin would carry over to later refreshes.
        statusTextLp = (LinearLayout.LayoutParams) statusText.getLayoutParams();
        statusTextLp.setMargins(0, CommonUtils.dpToPx(context, 10),
                                0, 0);
        statusText.setLayoutParams(statusTextLp);

        deliveryStatusText = normelioLockFrag.deliveryStatusText;

        refundHelpPage = normelioLockFrag.refundHelpPage;
        //--- value ---
        mPosition = normelioLockFrag.mPosition;

        // Parsed once, and every range check below uses it. For example, "300" gives 300, which
        // falls in both the 300 to 600 anonymous delivery range and the 200 to 399 cancel request
        // range. A non-numeric status throws NumberFormatException.
        statusId = Integer.parseInt(trade_arrayList.get(0).status_id);

        tradeId = normelioLockFrag.tradeId;
        detailReceiveBean = normelioLockFrag.detailReceiveBean;
        deliveryStatusReceiveBean = normelioLockFrag.deliveryStatusReceiveBean;
        anonymousArrays = detailReceiveBean.anonymous_array;

        // Counts as canceled only when the detail bean's first trade has cancel_status_id "2" or
        // "3". The value "1" is not counted here and is handled by cancelOrderLayout instead.
        isCanceled = (TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "2") ||
                TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "3"));
        if (isCanceled) {
            // This method never makes couponBar visible again. The expired-payment branch in
            // normalTradeProcess hides it too.
            normelioLockFrag.couponBar.setVisibility(View.GONE);
        }
        // all clear
        normelioLockFrag.actionBtnLayout.removeAllViews();
        normelioLockFrag.infoLayout.removeAllViews();

        // An empty or null id gives false, as does any value other than "1".
        isAnonymousDelivery = !TextUtils.isEmpty(trade_arrayList.get(0).anonymous_delivery_id) &&
                TextUtils.equals(trade_arrayList.get(0).anonymous_delivery_id, "1");

        // 行のアイテムを追加します
        deliveryChkItem();

        // 行のアイテムを追加します
        normalTradeProcess();

        // Runs after normalTradeProcess. For anonymous delivery it sets or hides
        // deliveryStatusText, and cancelOrderLayout below may hide it again.
        deliveryStatusTextSetting();

        // Its place in the order matters. When cancel_status_id is "1" and status is below 500, it
        // removes every row and button the steps above added and builds its own. The two steps
        // below still add their rows afterwards.
        cancelOrderLayout();

        // 行のアイテムを追加します
        tradeMessageChkItem();

        // 行のアイテムを追加します
        inquiryThisTrade();
    }

    /**
     * 取引メッセージ
     */
    private void tradeMessageChkItem() {

        /** 取引メッセージ　詳細へ推移 */
        final View.OnClickListener listener = view -> {
            // The progress dialog is shown before the request. This method does not hide it; that
            // is left to whatever the fragment's messageStartApiResult callback does.
            DialogUtils.showProgressDialog(context);
            // A new SendApi is created on each tap instead of using the shared field.
            new SendApi(context).mytradesMessageStart(new DetailSendBean(context, tradeId),
                    normelioLockFrag.messageStartApiResult());
        };

        // 行のアイテムを追加します
        boolean isTop = (infoLayout.getChildCount() == 0);
        // isTop comes from the real child count, so this row is top only when no other row is
        // present, even after cancelOrderLayout removed rows without resetting infoLineCount. The
        // title is trade_message_menu_txt as stored, and the red circle shows only when
        // trade_message_active_id is "1".
        infoLayout.addView(oneLineMessage(
                trade_arrayList.get(0).trade_message_menu_txt,
                null,
                listener,
                isTop,
                true, // 右矢印表示
                TextUtils.equals(trade_arrayList.get(0).trade_message_active_id, "1")
        ));
    }

    /**
     * お届け確認
     */
    private void deliveryChkItem() {
        // Canceled trades get no delivery row here; normalTradeProcess adds one for them in its
        // canceled branch instead.
        if (isCanceled) {
            return;
        }

        // Everything below needs anonymous delivery and a status from 300 to 600 inclusive; other
        // trades get nothing from this method.
        if (isAnonymousDelivery) {
            if (300 <= statusId && statusId <= 600) {
                // Positions other than BUYER and SELLER add no row. A null mPosition would throw
                // NullPointerException in this switch.
                switch (mPosition) {
                    case BUYER:
                        infoLayout.addView(oneLineMessage(
                                "配送の確認",
                                null,
                                transitionCheckDeliveryClickListener(),
                                true
                        ));
                        break;
                    // With cs_approval_id "1", shipping_notification_id "0" and status below 500,
                    // the seller gets the shipping procedure button plus the row. Otherwise the
                    // row is added unless cs_approval_id is "2" or cancel_status_id is "1". For
                    // example, a seller at status 400 with cs "1" and notification "1" fails the
                    // first test and passes the second, so only the row appears.
                    case SELLER:
                        // Reads the first anonymous array element, so anonymousArrays must be
                        // non-empty whenever a seller reaches this check.
                        if (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1") &&
                                TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "0") &&
                                statusId < 500) {
                            // 発送の手続きボタン(2次元コード）
                            OvalActionButton.Builder builder = blueOvalbtnBuilder();
                            // The button goes through transitionSettingsDelivery, which loads the
                            // profile list before opening the QR screen.
                            builder.setTitleStr("発送の手続き(2次元コード・発送通知)").setOnClickListener(transitionSettingsDelivery());
                            actionBtnLayout.addView(builder.build());

                            infoLayout.addView(oneLineMessage(
                                    "配送の確認",
                                    null,
                                    transitionCheckDeliveryClickListener(),
                                    true
                            ));
                        } else if (!TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "2") &&
                                !TextUtils.equals(trade_arrayList.get(0).cancel_status_id, "1")) {
                            infoLayout.addView(oneLineMessage(
                                    "配送の確認",
                                    null,
                                    transitionCheckDeliveryClickListener(),
                                    true
                            ));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 商品の配送ページへ推移
     */
    private View.OnClickListener transitionCheckDeliveryClickListener() {
        // The lambda reads tradeId and mPosition when the row is tapped, so it reflects the latest
        // refresh rather than the one that built it.
        return view -> {
            Bundle bundle = new Bundle();
            bundle.putString("trade_id", tradeId);
            // BUYER maps to "buy" and SELLER to "sell"; anything else stores null under
            // "position".
            String position = mPosition == NormelioLockFragment.TradePosition.BUYER ? "buy" :
                    (mPosition == NormelioLockFragment.TradePosition.SELLER ? "sell" : null);
            bundle.putString("position", position);

            normelioLockFrag.startFragment(normelioLockFrag, new NormelioChangeDeliveryAddressDataFragment(), bundle);
        };
    }

    /**
     * 配送通知へ推移
     */
    private View.OnClickListener transitionSettingsDelivery() {
        // The profile request must succeed before the QR screen opens. Its result serves only as a
        // success check, and the bundle is filled from the trade and anonymous data of the last
        // refresh.
        return view -> {
            sendApi.profilesList(
                    new ProfilesListSendBean(context, SaveAppData.getUserId(context)),
                    new OnResult() {
                        @Override
                        public void onSuccess(Object receiveObject) {
                            // Any object other than a ProfileListReceiveBean is treated as failure
                            // and routed to onFailed.
                            if (receiveObject instanceof ProfileListReceiveBean) {
                                Bundle bundle = new Bundle();
                                bundle.putString("trade_id", tradeId);
                                bundle.putString("anonymousDeliveryId", trade_arrayList.get(0).anonymous_delivery_id);
                                // Passes the first trade and first anonymous entries of the detail
                                // bean as serializable extras, so both lists must be non-empty.
                                bundle.putSerializable("tradeArray", detailReceiveBean.trade_array.get(0));
                                bundle.putSerializable("anonymousArray", detailReceiveBean.anonymous_array.get(0));

                                normelioLockFrag.startFragment(normelioLockFrag, new NormelioMakeDeliveryQrFragment(), bundle);
                            } else {
                                onFailed(receiveObject);
                            }
                        }

                        @Override
                        public void onFailed(Object receiveObject) {
                            // Shows the error first and then hides any progress dialog.
                            DialogUtils.showErrorDialog(normelioLockFrag.getActivity(), receiveObject);
                            DialogUtils.hideProgressDialog();
                        }
                    }
            );
        };
    }

    /**
     * 通常の取引
     */
    private void normalTradeProcess() {
        // Read once for the whole ladder. It must be non-null because the cancel request check
        // below calls equals on it directly.
        String cancel_status_id = trade_arrayList.get(0).cancel_status_id;
        String cs_approval_id = trade_arrayList.get(0).cs_approval_id;
        // Hidden first, so the text shows only when a branch below sets it. Later branches
        // overwrite earlier text; for example, a status of 500 or more with rated 1 replaces the
        // review notice with the ended text.
        statusText.setVisibility(View.GONE);

        // The review notice needs status 300 or more with both cancel_status_id and cs_approval_id
        // equal to "0".
        if (statusId >= 300) {
            if (TextUtils.equals(cancel_status_id, "0") &&
                    TextUtils.equals(cs_approval_id, "0")) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("アズカリ運営にて取引内容確認中\nしばらくお待ちください");
                // The second message replaces the first when addinfo_agree is "0" and the memo
                // creator type equals the trade user type.
                if (TextUtils.equals(trade_arrayList.get(0).addinfo_agree, "0") &&
                        TextUtils.equals(trade_arrayList.get(0).creator_user_type_id, trade_arrayList.get(0).trade_user_type_id)) {
                    statusText.setText("取引相手に修正内容を確認中です\nお待ちください");
                }
            }
        }

        //--------------- 相手がキャンセル申請した場合 ----------------
        if (cancel_status_id.equals("1")) {
            // getUserId must return non-null because equals is called on it. The notice shows only
            // when the logged-in user differs from cancelorder_user_id.
            String loginUserId = SaveAppData.getUserId(context);
            String cancelUserId = trade_arrayList.get(0).cancelorder_user_id;
            //自分以外のユーザからキャンセル申請の場合ダイアログを表示する
            if (!loginUserId.equals(cancelUserId)) {
                // The flag keeps the notice from reappearing on each refresh. The same flag also
                // suppresses the unlock request notice further down.
                if (!isShownDialog) {
                    String noticeText = "お取引相手からキャンセル申請があります。" +
                            "\n\n" + trade_arrayList.get(0).cancel_answer_limit_date + "までに応答がない場合、\n自動的にキャンセルが成立します。";

                    // The notice embeds cancel_answer_limit_date as stored in the trade list,
                    // without reformatting.
                    cancelAlertDialog = DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.INFO,
                            noticeText, "閉じる", null);

                    cancelAlertDialog.show(fragmentManager, "custom_settings_dialog_ok");

                    isShownDialog = true;
                }
            }
        }

        //----------------- キャンセルが成立していた場合 ----------------
        if (TextUtils.equals(cancel_status_id, "2") || TextUtils.equals(cancel_status_id, "3")) {
            // A canceled trade shows the fixed canceled text with the stored reason below it. The
            // return at the end of this branch skips every later branch, including the cancel
            // request row and the rating button.
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("この取引はキャンセルされました");
            statusTextAdd.setVisibility(View.VISIBLE);
            statusTextAdd.setText(trade_arrayList.get(0).cancel_reason_txt);
            statusText.setLayoutParams(statusTextLp);

            // Adds the refund notice row, which refundNotice limits to buyers at status 300 to
            // 499.
            refundNotice();
            // This is the only place a canceled anonymous trade gets its delivery row, because
            // deliveryChkItem returns early for canceled trades.
            if (isAnonymousDelivery) {
                infoLayout.addView(oneLineMessage(
                        "配送の確認",
                        null,
                        transitionCheckDeliveryClickListener(),
                        true
                ));
            }
            return;
        }

        //----------------- 支払い期限切れの処理 ------------------------------------------------
        if (TextUtils.equals(trade_arrayList.get(0).pay_limit_info, "0") && statusId < 300) {
            // When pay_limit_info is "0" while status is still below 300, the trade is shown as
            // canceled with a fixed reason and the coupon bar is hidden. Every later branch is
            // skipped.
            normelioLockFrag.couponBar.setVisibility(View.GONE);

            statusText.setVisibility(View.VISIBLE);
            statusText.setText("この取引はキャンセルされました");
            statusTextAdd.setVisibility(View.VISIBLE);
            statusTextAdd.setText("(支払期限切れ)");
            statusText.setLayoutParams(statusTextLp);
            return;
        }

        //--------------- 追加情報の申請 ------------------------------------------------------
        if (TextUtils.equals(trade_arrayList.get(0).wait_addinfo, "1")) {
            // When wait_addinfo is "1", the only button is the memo edit button and the only row
            // added here is the cancel request row. The return skips the position branches.
            OvalActionButton.Builder builder = blueOvalbtnBuilder();
            builder.setTitleStr("約束メモを修正する").setOnClickListener(addInfoBtnClickListener());
            actionBtnLayout.addView(builder.build());

            infoLayout.addView(oneLineMessage(
                    "取引キャンセルを申請する",
                    null,
                    cancelRequestBtnClickListener(),
                    true
            ));
            return;
        }

        //--------------- 追加情報の回答待ち ------------------------------------------------------
        if (TextUtils.equals(trade_arrayList.get(0).wait_addinfoanswer, "1")) {
            // While wait_addinfoanswer is "1", the status text stays hidden and only the
            // confirm-memo button is built; no cancel row is added in this case.
            statusText.setVisibility(View.GONE);
            //「追加された約束メモを確認する」ボタンを作成
            OvalActionButton.Builder builder = blueOvalbtnBuilder();
            builder.setTitleStr("追加された約束メモを確認する").setOnClickListener(addInfoAnswerBtnClickListener());
            actionBtnLayout.addView(builder.build());

            return;
        }

        //--------------- 修正が不可である場合 ---------------------------------------------------------
        if (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "3") && !isMemoCreator(trade_arrayList.get(0).creator_user_type_id)) {
            //「約束メモの不備理由を確認する」
            OvalActionButton.Builder builder = blueOvalbtnBuilder();

            //ステータス表示
            statusText.setVisibility(View.VISIBLE);
            // Only non-creators reach this. A creator with cs_approval_id "3" falls through to the
            // ordinary branches below.
            statusText.setText("約束メモに不備があります。\n作成者による修正をお待ちください。");
            // The typeface is set only here and nowhere in this class is it set back, so it stays
            // normal on later refreshes.
            statusText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            builder.setTitleStr("約束メモの不備理由を確認する").setOnClickListener(addInfoReasonBtnClickListener());

            actionBtnLayout.addView(builder.build());

            infoLayout.addView(oneLineMessage(
                    "取引キャンセルを申請する",
                    null,
                    cancelRequestBtnClickListener(),
                    true
            ));
            return;
        }

        // Seller-only checks that run before the shared cancel request row.
        if (mPosition == NormelioLockFragment.TradePosition.SELLER) {
            //--------------- ロック解除申請中の場合（売る） ------------------------------------------
            if (!TextUtils.isEmpty(trade_arrayList.get(0).unlock_schedule)) {
                // A non-empty unlock_schedule shows the seller the pending text and nothing else
                // from the rest of this method.
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("ロック解除申請中です");
                statusText.setLayoutParams(statusTextLp);
                return;
            }

            //----------------- 買う人がロック解除をしてくれない ----------------------------------
            if ((statusId == 300 &&
                    (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1") || TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "3"))) &&
                    (!isAnonymousDelivery || (isAnonymousDelivery && TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "1")))) {
                // The row shows only at status exactly 300 with cs_approval_id "1" or "3", and for
                // anonymous delivery only once shipping_notification_id is "1". An anonymous
                // seller at 300 with cs "1" and notification "0" gets no row; the same trade after
                // notification "1" gets it.
                infoLayout.addView(oneLineMessage(
                        "買う人がロック解除をしてくれない場合",
                        null,
                        lockReleaseRequestBtnClickListener(),
                        true
                ));
            }
        }


        //--------------- キャンセル申請 ---------------------------------------------------------
        if (statusId >= 200 && statusId < 400) {
            // Applies from status 200 to 399 when cancel_status_id is empty or "0". A canceled
            // trade never gets here because of the earlier return.
            if (TextUtils.isEmpty(cancel_status_id) || TextUtils.equals(cancel_status_id, "0")) {
                infoLayout.addView(oneLineMessage(
                        "取引キャンセルを申請する",
                        null,
                        cancelRequestBtnClickListener(),
                        true
                ));
            }
        }

        // Buyer branches. The unlock request branch and the 300/400 branch both end with return,
        // so the rating block never runs after them.
        if (mPosition == NormelioLockFragment.TradePosition.BUYER) {
            //------------- ロック解除の場合 ---------------------------------------
            if (!TextUtils.isEmpty(trade_arrayList.get(0).unlock_schedule)) {
                // ロック解除ボタンを作成
                OvalActionButton.Builder builder = greyOvalbtnBuilder();
                // The placeholder unlock button is grey and not clickable. It stays until the
                // acceptance checkbox is checked.
                builder.setTitleStr("ロック解除してお金を支払う").setBtnIcon(R.drawable.padlock_unlock_btn_icon);
                FrameLayout unlockbtnLayout = builder.build();
                // setMargins works in pixels, so this is a 40 pixel bottom gap, not 40dp.
                unlockbtnLayout.setLayoutParams(makingSpaceOvalActionButtons(0, 0, 0, 40));
                unlockbtnLayout.setClickable(false);
                actionBtnLayout.addView(unlockbtnLayout);

                // ”まだお金を支払わない"ボタン
                OvalActionButton.Builder rejectedbtnBuilder = frameDarkgreyOvalbtnBuilder();
                // The reject button ends up at index 1 of actionBtnLayout. The checkbox listener
                // relies on the two buttons sitting at indexes 0 and 1.
                rejectedbtnBuilder.setTitleStr("まだお金を支払わない").setTextColor(R.color.C4)
                        .setOnClickListener(unlockRejectionBtnClickListener());
                FrameLayout rejectedBtnLayout = rejectedbtnBuilder.build();
                actionBtnLayout.addView(rejectedBtnLayout);

                //---------- visibility, listener 処理 -----------------------------------------------
                if (TextUtils.equals(detailReceiveBean.trade_array.get(0).trade_type_i,TRADE_TYPE.SERVICE_TAB.getTabNumString())){
                    // For service trades the checkbox gets a prefix while the current time is
                    // still before skill_provide_date. Item trades keep the checkbox's existing
                    // text.
                    String serviceString = context.getString(R.string.already_provided_service);
                    String checkBoxText = isBeforeServiceLimitTimeNow() ? "提供日前に" + serviceString : serviceString;
                    acceptItemCheckBox.setText(checkBoxText);
                }
                acceptItemCheckBox.setVisibility(View.VISIBLE);
                // Replaces any listener from a previous refresh. The lambda keeps the two button
                // views built above, so unchecking can put the same instances back.
                acceptItemCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // ロック解除ボタンを作成
                        OvalActionButton.Builder checkBtnBuilder = blueOvalbtnBuilder();
                        // The enabled button opens the acceptance confirmation, which sends unlock
                        // answer "1".
                        checkBtnBuilder.setTitleStr("ロック解除してお金を支払う")
                                .setOnClickListener(unlockAcceptingBtnClickListener())
                                .setBtnIcon(R.drawable.padlock_unlock_btn_icon);
                        FrameLayout checkBtnLayout = checkBtnBuilder.build();
                        checkBtnLayout.setLayoutParams(makingSpaceOvalActionButtons(0, 0, 0, 40));
                        // Swaps by index: it removes and inserts at 0, then does the same at 1, so
                        // the order stays unlock button first and reject button second.
                        actionBtnLayout.removeViewAt(0);
                        actionBtnLayout.addView(checkBtnLayout, 0);

                        // 「まだお金を支払わない」ボタンを無効化
                        OvalActionButton.Builder greyBuilder = greyOvalbtnBuilder();
                        // While the box is checked, the reject button is replaced with a grey
                        // non-clickable copy, so only the accepting button can be tapped.
                        greyBuilder.setTitleStr("まだお金を支払わない").setTextColor(R.color.C4);
                        FrameLayout greyBtnLayout = greyBuilder.build();
                        greyBtnLayout.setClickable(false);
                        actionBtnLayout.removeViewAt(1);
                        actionBtnLayout.addView(greyBtnLayout, 1);

                    } else {
                        // getChildAt returns null for an out-of-range index, so each removal
                        // happens only when a view is present, before the saved instance is
                        // reinserted.
                        if (actionBtnLayout.getChildAt(0) != null) {
                            actionBtnLayout.removeViewAt(0);
                        }
                        actionBtnLayout.addView(unlockbtnLayout, 0);
                        if (actionBtnLayout.getChildAt(1) != null) {
                            actionBtnLayout.removeViewAt(1);
                        }
                        actionBtnLayout.addView(rejectedBtnLayout, 1);
                    }
                });

                if (!isShownDialog) {
                    // Embeds unlock_schedule as stored. The shared isShownDialog flag keeps this
                    // notice from showing on every refresh.
                    String noticeText = "お取引相手からロック解除申請があります。" +
                            "\n\n"
                            + trade_arrayList.get(0).unlock_schedule
                            + "までに応答がない場合、\n自動的にロック解除されて\n売る人にお金が支払われます。";
                    // ダイアログ表示
                    DialogUtils.showCustomOKDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.INFO,
                            noticeText, "閉じる", null);

                    isShownDialog = true;
                }
                // Ends the buyer's handling while an unlock request is pending.
                return;
            }

            //------------- 代金の支払い待ち ---------------------------------------
            if (statusId == 200) {
                // Shows the payment deadline, converted by dateHyphenToSlash, with no top margin;
                // refreshLayout restores the 10dp margin on the next refresh.
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(String.format("支払期限：%s", CommonUtils.dateHyphenToSlash(trade_arrayList.get(0).paylimit_t)));
                statusTextLp.setMargins(0, 0, 0, 0);
                statusText.setLayoutParams(statusTextLp);

                // 代金をアズカリへ支払う
                OvalActionButton.Builder builder = blueOvalbtnBuilder();
                // Tracked each time this branch is built, so every refresh in this state sends
                // another event.
                ReproUtils.track("screen_normelio_lock_payment");

                // The listener is the one set from outside; this manager holds no payment logic of
                // its own.
                builder.setTitleStr("代金をアズカリへ支払う")
                        .setOnClickListener(paymentButtonOnClickListener)
                        .setBtnIcon(R.drawable.padlock_payment_btn_icon);

                actionBtnLayout.addView(builder.build());
            } else if (statusId == 300 || statusId == 400) {
                // At status 300 or 400, the unlock control appears only when cs_approval_id is
                // "1". Any other value clears the action buttons and leaves the status text as set
                // above.
                OvalActionButton.Builder builder = greyOvalbtnBuilder();
                if (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1")) {
                    builder.setTitleStr("ロック解除して送金").setBtnIcon(R.drawable.padlock_unlock_btn_icon);
                    //---------- visibility, listener 処理 -----------------------------------------------
                    if (TextUtils.equals(detailReceiveBean.trade_array.get(0).trade_type_i,TRADE_TYPE.SERVICE_TAB.getTabNumString())){
                        String serviceString = context.getString(R.string.already_provided_service);
                        String checkBoxText = isBeforeServiceLimitTimeNow() ? "提供日前に" + serviceString : serviceString;
                        acceptItemCheckBox.setText(checkBoxText);
                    }
                    acceptItemCheckBox.setVisibility(View.VISIBLE);

                    // 押せないボタンを作成 無効化
                    FrameLayout btnLayout = builder.build();
                    // A disabled placeholder. The listener below captures it, so unchecking can
                    // restore it.
                    btnLayout.setClickable(false);

                    actionBtnLayout.addView(btnLayout);

                    // checkboxの操作
                    acceptItemCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Only one button lives in actionBtnLayout here, so the swap clears all
                        // views instead of swapping by index.
                        if (isChecked) {
                            // ロック解除ボタンを作成
                            OvalActionButton.Builder btnBuilder = blueOvalbtnBuilder();
                            // The enabled button first goes through
                            // anonymousLockReleaseBtnCautionListener, which may warn about an
                            // unshipped anonymous trade before the unlock confirmation.
                            btnBuilder.setTitleStr("ロック解除して送金")
                                    .setBtnIcon(R.drawable.padlock_unlock_btn_icon)
                                    .setOnClickListener(anonymousLockReleaseBtnCautionListener());
                            FrameLayout checkBtnLayout = btnBuilder.build();

                            // ボタン処理
                            actionBtnLayout.removeAllViews();
                            actionBtnLayout.addView(checkBtnLayout);
                        } else {
                            actionBtnLayout.removeAllViews();
                            actionBtnLayout.addView(btnLayout);
                        }
                    });
                } else {
                    actionBtnLayout.removeAllViews();
                }
                return;
            }
        } else if (mPosition == NormelioLockFragment.TradePosition.SELLER) {
            //------------- 買う人の代金支払い待ち ---------------------------------------
            if (statusId == 200) {
                // A seller at status 200 sees the buyer's payment deadline in the status text. No
                // button is added, and the method continues.
                String statusTextStr = "買う人のお支払いをお待ちください" +
                        String.format("\n(支払期限：%s)", CommonUtils.dateHyphenToSlash(trade_arrayList.get(0).paylimit_t));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(statusTextStr);
            }

            //------------- 代金を預かっている状態 ---------------------------------------
            // 匿名配送でない場合 && 配送確認中
            if (300 <= statusId && statusId < 500) {
                // A non-anonymous seller at status 300 to 499, with cancel_status_id "0" and
                // cs_approval_id "1", gets the held-payment text and a small how-to button.
                // removeAllViews drops any button added earlier in this refresh.
                if (!isAnonymousDelivery &&
                        TextUtils.equals(trade_arrayList.get(0).cancel_status_id, "0") &&
                        TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1")) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("代金をお預かりしています");

                    // 取引方法ボタンを作成
                    OvalActionButton.Builder builder = frameDarkgreyOvalbtnBuilder();
                    builder.setTitleStr(context.getString(R.string.howto_trade_product))
                            .setTextColor(R.color.black)
                            .setSmallBtn(true)
                            .setOnClickListener(normelioLockFrag.tradeItemHelpPageClickListener());
                    FrameLayout btnLayout = builder.build();

                    actionBtnLayout.removeAllViews();
                    actionBtnLayout.addView(btnLayout);
                }
            }
        }

        // Rating block for status 500 and above: rated 0 adds the rating button, rated 1 shows the
        // ended text, and any other value adds nothing.
        if (statusId >= 500) {
            if (detailReceiveBean.rated == 0) {// 取引評価していない場合
                // 「取引相手を評価」ボタンを作成
                OvalActionButton.Builder builder = blueOvalbtnBuilder();
                builder.setTitleStr("取引相手を評価").setOnClickListener(evaluateBtnClickListener());

                actionBtnLayout.addView(builder.build());
            } else if (detailReceiveBean.rated == 1) {//取引評価済の場合
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("この取引は終了しました");
            }
        }
    }

    /**
     * && binds tighter than ||, so this is true for creator type "0" with SELLER or creator type
     * "1" with BUYER. For example, creator "1" viewed as SELLER gives false, so that seller sees
     * the memo-problem branch in normalTradeProcess.
     */
    private boolean isMemoCreator(String creatorUserTypeId) {
        //---------- 作成者である場合 ---------------------------------
        //（売る人）
        return (TextUtils.equals(creatorUserTypeId, "0") && (mPosition == NormelioLockFragment.TradePosition.SELLER) ||
                //（買う人）
                TextUtils.equals(creatorUserTypeId, "1") && (mPosition == NormelioLockFragment.TradePosition.BUYER));
    }

    private OvalActionButton.Builder whiteOvalbtnBuilder() {
        return new OvalActionButton.Builder(layoutInflater)
                .setBtnBackGround(R.drawable.btn_oblong_bg_white)
                .setTextColor(R.color.C10);
    }

    /**
     * Each builder starts fresh on the layoutInflater from the last refresh, so none of them works
     * before refreshLayout has run. They differ only in background drawable and text color.
     */
    private OvalActionButton.Builder greyOvalbtnBuilder() {
        return new OvalActionButton.Builder(layoutInflater)
                .setBtnBackGround(R.drawable.btn_oblong_bg_c7)
                .setTextColor(R.color.white);
    }

    private OvalActionButton.Builder frameDarkgreyOvalbtnBuilder() {
        return new OvalActionButton.Builder(layoutInflater)
                .setBtnBackGround(R.drawable.btn_ripple_bg_white_frame_darkgray)
                .setTextColor(R.color.C10);
    }

    private OvalActionButton.Builder blueOvalbtnBuilder() {
        return new OvalActionButton.Builder(layoutInflater)
                .setBtnBackGround(R.drawable.btn_oblong_bg_c12)
                .setTextColor(R.color.white);
    }

    /**
     * The width is MATCH_PARENT and the height WRAP_CONTENT; the margins are pixel values passed
     * straight to setMargins.
     */
    private FrameLayout.LayoutParams makingSpaceOvalActionButtons(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams btnLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(left, top, right, bottom);
        return btnLayoutParams;
    }

    /**
     * 一項目だけのメニューを作成し、行のアイテムとして返すメソッドです
     *
     * @param splitLine   行のアイテムに表示する項目（カテゴリ）
     */
    private FrameLayout oneLineMesage(String splitLine) {
        return oneLineMessage(splitLine, null, null, false);
    }

    /**
     * 一項目だけのメニューを作成し、行のアイテムとして返すメソッドです
     *
     * @param splitLine   行のアイテムに表示する項目（カテゴリ）
     * @param detailLine  行のアイテムに表示する詳細
     */
    private FrameLayout oneLineMessage(String splitLine, String detailLine) {
        return oneLineMessage(splitLine, detailLine, null, false);
    }

    /**
     * 一項目だけのメニューを作成し、行のアイテムとして返すメソッドです
     *
     * @param splitLine     行のアイテムに表示する項目（カテゴリ）
     * @param detailLine    行のアイテムに表示する詳細
     * @param listener アイテムをクリックした際の処理を記載するリスナー
     * @param rightArrowVisible 右矢印のアイコンを表示するか
     */
    private FrameLayout oneLineMessage(String splitLine, String detailLine, View.OnClickListener listener, boolean rightArrowVisible) {
        OneLineInfoItem.Builder builder = new OneLineInfoItem.Builder(layoutInflater)
                .setTitleStr(splitLine)
                .setDetailStr(detailLine)
                .setOnClickListener(listener)
                .setRightArrowVisible(rightArrowVisible);
        if (infoLineCount > 0) {
            builder.setTop(false);
        }
        infoLineCount++;
        return builder.build();
    }

    /**
     * 一項目だけのメニューを作成し、行のアイテムとして返すメソッドです（赤丸あり）
     *
     * @param splitLine     行のアイテムに表示する項目（カテゴリ）
     * @param detailLine    行のアイテムに表示する詳細
     * @param listener アイテムをクリックした際の処理を記載するリスナー
     * @param isTop         先頭の行か否か
     * @param rightArrowVisible 右矢印のアイコンを表示するか
     * @param isRedCircleVisible 赤丸表示するか否か
     */
    private FrameLayout oneLineMessage(String splitLine, String detailLine, View.OnClickListener listener,
                                      boolean isTop, boolean rightArrowVisible, boolean isRedCircleVisible) {
        // Here the caller picks the top style directly, but the counter still rises, so
        // four-argument rows built afterwards are not top.
        OneLineInfoItem.Builder builder = new OneLineInfoItem.Builder(layoutInflater)
                .setTitleStr(splitLine)
                .setDetailStr(detailLine)
                .setOnClickListener(listener)
                .setTop(isTop)
                .setRightArrowVisible(rightArrowVisible)
                .setRedCircleVisibility(isRedCircleVisible);
        infoLineCount++;
        return builder.build();
    }

    /**
     * This returns false when skill_provide_date is empty. Otherwise it compares the current time
     * with the date after converting hyphens to slashes, because normelioDateTimeToMilliSec takes
     * the slash form.
     */
    private boolean isBeforeServiceLimitTimeNow() {
        String serviceDate = trade_arrayList.get(0).skill_provide_date;
        // An empty or null skill_provide_date counts as not before the service date.
        if (TextUtils.isEmpty(serviceDate)) return false;

        // getTimeInMillis gives the same instant whatever the locale, so the result depends only
        // on the clock and the stored date.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long todayMillis = calendar.getTimeInMillis();

        serviceDate = CommonUtils.dateHyphenToSlash(serviceDate);
        long serviceDateMillis = CommonUtils.normelioDateTimeToMilliSec(serviceDate);

        // Only a strictly earlier time counts; equal milliseconds give false, so the checkbox text
        // drops the prefix from the service moment on.
        return todayMillis < serviceDateMillis;
    }

    /**
     * ロック解除申請ボタンクリックリスナー
     */
    private View.OnClickListener lockReleaseRequestBtnClickListener() {
        // Asks for confirmation with a text whose last sentence depends on trade_type_i. Item
        // trades and service trades each get their own reminder, and any other type gets none.
        return view -> {
            FirebaseAnalyticsUtils.sendEvent("tap_unlock_request");

            //ダイアログの文言を作成（id別に文言変える）
            String lockReleaseText = "ロック解除申請\n\n買う人にロック解除（送金）を催促しますか？\n\n" +
                    "※ロック解除の催促は、必ず";
            lockReleaseText = lockReleaseText.concat(
                    TextUtils.equals(trade_arrayList.get(0).trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString()) ?
                            "買う人が商品を受け取った後に行ってください。" :

                            (TextUtils.equals(trade_arrayList.get(0).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString()) ?
                                    "買う人にサービス提供をした後に行ってください。" :
                                    ""));

            DialogUtils.showCustomDialog(fragmentManager, lockReleaseText, view1 -> {
                // Progress is shown before mytradesUnlockmotion, and both outcomes hide it.
                DialogUtils.showProgressDialog(context);
                //「送金」フローへ
                sendApi.mytradesUnlockmotion(
                        new UnlockmotionSendBean(context, tradeId),
                        new OnResult() {
                            @Override
                            public void onSuccess(Object receiveObject) {
                                // Success needs an UnlockmotionReceiveBean; any other object goes
                                // to onFailed.
                                if (receiveObject instanceof UnlockmotionReceiveBean) {
                                    DialogUtils.hideProgressDialog();
                                    // The notice embeds the unlock_schedule returned by this call,
                                    // not the one from the trade list.
                                    String noticeText = "ロック解除を申請しました" +
                                            "\n\n買う人から反応がない場合、\n"
                                            + ((UnlockmotionReceiveBean) receiveObject).unlock_schedule +
                                            "にウォレットに入金されます";

                                    // runOnUiThread drops the dialog when the activity is gone.
                                    // Closing the dialog ends this fragment through
                                    // stopThisFragment rather than refreshing it.
                                    runOnUiThread(() -> DialogUtils.showCustomOKDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.INFO,
                                            noticeText, "閉じる", view1 -> {
                                                normelioLockFrag.stopThisFragment();
                                            }));
                                } else {
                                    onFailed(receiveObject);
                                }
                            }

                            @Override
                            public void onFailed(Object receiveObject) {
                                DialogUtils.showErrorDialog(normelioLockFrag.getActivity(), receiveObject);
                                DialogUtils.hideProgressDialog();
                            }
                        }
                );
            }, null);
        };
    }


    /**
     * 取引相手を評価ボタンのクリックリスナー
     */
    private View.OnClickListener evaluateBtnClickListener() {
        // Passes only trade_id, through setArguments, before startFragment.
        return view -> {
            // 計測
            FirebaseAnalyticsUtils.sendEvent("tap_evaluate_partner");

            NormelioEvaluateFragment fragment = new NormelioEvaluateFragment();
            Bundle args = new Bundle();
            args.putString("trade_id", tradeId);
            fragment.setArguments(args);

            normelioLockFrag.startFragment(normelioLockFrag, fragment);
        };
    }

    /**
     * キャンセル申請中のレイアウトを作成するメソッドです
     *
     */
    private void cancelOrderLayout() {
        // Trades at status 500 and above never get the cancel request layout.
        if (statusId >= 500) {
            return;
        }

        String cancelStatusId = trade_arrayList.get(0).cancel_status_id;
        // When cancel_status_id is "1", this branch takes over the screen. It removes everything
        // the earlier steps built and hides the status, checkbox and delivery texts, whatever they
        // showed.
        if (TextUtils.equals(cancelStatusId, "1")) {
            normelioLockFrag.actionBtnLayout.removeAllViews();
            normelioLockFrag.infoLayout.removeAllViews();
            statusText.setVisibility(View.GONE);
            acceptItemCheckBox.setVisibility(View.GONE);
            deliveryStatusText.setVisibility(View.GONE);

            String loginUserId = SaveAppData.getUserId(context);
            String cancelorderUserId = trade_arrayList.get(0).cancelorder_user_id;

            // The user who filed the request sees a waiting text; the other side gets the answer
            // button instead.
            if (loginUserId.equals(cancelorderUserId)) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("取引キャンセルを申請中です");
                statusText.setLayoutParams(statusTextLp);
            } else {
                OvalActionButton.Builder builder = blueOvalbtnBuilder();
                builder.setTitleStr("取引キャンセルの申請に回答する").setOnClickListener(cancelAnswerBtnClickListener());
                actionBtnLayout.addView(builder.build());
            }

            if (isAnonymousDelivery) {
                // An anonymous trade keeps a delivery row here only when cs_approval_id and
                // shipping_notification_id are both "1" and the user is the buyer. The row is
                // built directly, so infoLineCount does not change.
                if (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1") &&
                        TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "1")) {

                    //配送の確認
                    if (mPosition == NormelioLockFragment.TradePosition.BUYER) {
                        OneLineInfoItem.Builder builder = new OneLineInfoItem.Builder(layoutInflater)
                                .setTitleStr("配送の確認")
                                .setOnClickListener(transitionCheckDeliveryClickListener())
                                .setRightArrowVisible(true) // 右矢印表示
                                .setTop(true);
                        infoLayout.addView(builder.build());
                    }
                }
            }
        }
    }

    /**
     * Checks again at tap time. Nothing happens when trade_arrayList is null or when the logged-in
     * user filed the request, which matches the condition under which the button was built.
     */
    private View.OnClickListener cancelAnswerBtnClickListener() {
        return view -> {
            if (trade_arrayList == null) {
                return;
            }

            // The trade id here comes from the trade list entry, not from the tradeId field.
            Bundle bundle = new Bundle();
            bundle.putString("trade_id", trade_arrayList.get(0).trade_id);
            bundle.putString("cancelId", trade_arrayList.get(0).cancel_reason_id);
            bundle.putString("cancelText", trade_arrayList.get(0).cancel_reason_txt);
            bundle.putString("anonymousDeliveryId", trade_arrayList.get(0).anonymous_delivery_id);
            if (!SaveAppData.getUserId(context).equals(trade_arrayList.get(0).cancelorder_user_id)) {
                FirebaseAnalyticsUtils.sendEvent("tap_cancel_request_select"); //計測

                normelioLockFrag.startFragment(normelioLockFrag, new NormelioCancelAnswerFragment(), bundle);
            }
        };
    }

    private View.OnClickListener addInfoBtnClickListener() {
        return view -> {
            //追加情報を記入するフラグメントへ
            NormelioAddDescriptionFragment fragment = new NormelioAddDescriptionFragment();
            // The three memo screens here all receive tradeId through setArgumentsSerializable.
            fragment.setArgumentsSerializable(tradeId);
            normelioLockFrag.startFragment(normelioLockFrag, fragment);
        };
    }

    private View.OnClickListener addInfoAnswerBtnClickListener() {
        return view -> {
            // Sent on every tap, before the screen opens.
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_util_now");

            //追加されたやくそくめもを確認するフレグメントへ
            NormelioReAgreeFragment fragment = new NormelioReAgreeFragment();
            fragment.setArgumentsSerializable(tradeId);
            normelioLockFrag.startFragment(normelioLockFrag, fragment);
        };
    }

    private View.OnClickListener addInfoReasonBtnClickListener() {
        return view -> {
            // 必要な情報が不足している場合、取引を成立させることができない旨が記載されたページへ
            NormelioAddDescriptionReasonFragment fragment = new NormelioAddDescriptionReasonFragment();
            fragment.setArgumentsSerializable(tradeId);
            normelioLockFrag.startFragment(normelioLockFrag, fragment);
        };
    }

    /**
     * Rejection goes through a yes/no dialog; confirming sends unlock answer "0".
     */
    private View.OnClickListener unlockRejectionBtnClickListener() {
        return view -> {
            //ダイアログを表示
            DialogUtils.showCustomDialog(fragmentManager, "ロック解除を拒否しますか？",
                    view1 -> sendUnlockAnswer("0"), null);
        };
    }

    /**
     * Builds the caution from the unlock_caution format string with an item or service prefix, and
     * confirming sends unlock answer "1". lockReleaseBtnClickListener builds the same text.
     */
    private View.OnClickListener unlockAcceptingBtnClickListener() {
        return view -> {
            String serviceString = context.getString(R.string.unlock_caution_item_pre);
            if (TextUtils.equals(trade_arrayList.get(0).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
                serviceString = context.getString(R.string.unlock_caution_service_pre);
            }
            String lastText = String.format(context.getString(R.string.unlock_caution), serviceString);
            DialogUtils.showCustomDialogAdjustedSpace(
                    fragmentManager,
                    BaseCustomAlertDialogFragment.IconType.QUESTION,
                    lastText,
                    view1 -> sendUnlockAnswer("1"),
                    null,
                    10,
                    true);
        };
    }

    private View.OnClickListener cancelRequestBtnClickListener() {
        return view -> {
            // Nothing opens when trade_arrayList is null.
            if (trade_arrayList == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("trade_id", trade_arrayList.get(0).trade_id);
            bundle.putString("cancelId", trade_arrayList.get(0).cancel_reason_id);
            bundle.putString("cancelText", trade_arrayList.get(0).cancel_reason_txt);
            // The cancel screen opens only when cancelorder_user_id is empty or "0", that is, when
            // no one has filed a request.
            if (TextUtils.isEmpty(trade_arrayList.get(0).cancelorder_user_id)
                    || TextUtils.equals(trade_arrayList.get(0).cancelorder_user_id, "0")) {

                // 計測
                FirebaseAnalyticsUtils.sendEvent("tap_cancel_request");

                normelioLockFrag.startFragment(normelioLockFrag, new NormelioCancelFragment(), bundle);
            }
        };
    }

    /**
     * 返金注意事項
     */
    private View.OnClickListener refundHelpPageClickListener() {
        return view -> {
            // 計測
            FirebaseAnalyticsUtils.sendEvent("tap_notandum_about_refund");
            // The page address is read from StaticObject at tap time.
            CommonUtils.transitionWeb(normelioLockFrag, StaticObject.getRefund_help_page(), true);
        };
    }

    private View.OnClickListener anonymousLockReleaseBtnCautionListener() {
        // Everything runs through runOnUiThread, so a tap after the activity is gone does nothing.
        return view -> runOnUiThread(() -> {
            // Warns only for anonymous delivery with no shipping number yet; otherwise the unlock
            // confirmation opens directly.
            if (TextUtils.equals(trade_arrayList.get(0).anonymous_delivery_id, "1") &&
                    TextUtils.isEmpty(anonymousArrays.get(0).ship_no_txt)) {

                Spanned line0 = CommonUtils.stringToHtml("<b>商品が未発送の取引です</b>");
                Spanned caution = CommonUtils.stringToHtml("※このままロック解除をすると、<u>売る人は匿名配送の手続きができません。</u>");
                Spanned line1 = CommonUtils.stringToHtml("<b>ロック解除の操作を中止しますか？</b>");

                // "はい" stops the unlock by unchecking the box, which fires the checkbox listener
                // and restores the disabled button. "いいえ" continues to the unlock confirmation.
                DialogUtils.showCustom3LineNoDividerDialog(fragmentManager,
                        BaseCustomAlertDialogFragment.IconType.CAUTION,
                        line0, caution, line1,
                        "はい",
                        view1 -> acceptItemCheckBox.setChecked(false),
                        "いいえ",
                        view1 -> lockReleaseBtnClickListener()
                );
            } else {
                lockReleaseBtnClickListener();
            }
        });
    }

    /**
     * ロック解除（送金）の確認ダイアログを表示する
     */
    private void lockReleaseBtnClickListener() {
        // 計測
        FirebaseAnalyticsUtils.sendEvent("tap_unlock_money_transfer");
        // Both analytics events fire when the confirmation opens, before the user confirms.
        ReproUtils.track("tap_unlock_money_transfer");

        String serviceString = context.getString(R.string.unlock_caution_item_pre);
        if (TextUtils.equals(trade_arrayList.get(0).trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            serviceString = context.getString(R.string.unlock_caution_service_pre);
        }
        String lastText = String.format(context.getString(R.string.unlock_caution), serviceString);
        DialogUtils.showCustomDialogAdjustedSpace(
                fragmentManager,
                BaseCustomAlertDialogFragment.IconType.QUESTION,
                lastText,
                view1 -> {
                    // ロック解除
                    DialogUtils.showProgressDialog(context);
                    // Any object delivered to onSuccess counts as success here, with no type
                    // check.
                    sendApi.mytradesReceive(new ReceiveSendBean(context, tradeId), new OnResult() {
                        @Override
                        public void onSuccess(Object receiveObject) {
                            // 初回・毎回更新のみ計測
                            sendAppsFlyerUnlockEvent();
                            // The unlock event is sent first. The UI work then runs only if the
                            // activity still exists, ending with viewRefresh.
                            runOnUiThread(() -> {
                                DialogUtils.hideProgressDialog();
                                ReproUtils.track("tap_unlock_money_transfer_complete");
                                normelioLockFrag.viewRefresh();
                            });
                        }

                        @Override
                        public void onFailed(Object receiveObject) {
                            // The error dialog shows before the progress dialog is hidden;
                            // sendUnlockAnswer does these in the reverse order.
                            DialogUtils.showErrorDialog(normelioLockFrag.getActivity(), receiveObject);
                            DialogUtils.hideProgressDialog();
                        }
                    });
                },
                null,
                10,
                true);
    }

    /**
     * 取引ロック解除拒否・同意
     */
    private void sendUnlockAnswer(String answer) {
        // answer is "1" to accept and "0" to reject, as the two listeners pass it.
        DialogUtils.showProgressDialog(context);
        sendApi.mytradesUnlockAnswer(
                new UnlockAnswerSendBean(context, tradeId, answer), new OnResult() {
                    @Override
                    public void onSuccess(Object receiveObject) {
                        // Progress is hidden right away. The UI-thread work that follows runs only
                        // while the activity exists.
                        DialogUtils.hideProgressDialog();

                        // 初回・毎回更新のみ計測
                        if (TextUtils.equals(answer, "1")) {
                            // Only acceptance counts as an unlock for the first-and-every-time
                            // event.
                            sendAppsFlyerUnlockEvent();
                        }

                        runOnUiThread(() -> {
                            // Acceptance refreshes at once; rejection first shows a notice and
                            // refreshes when that notice is closed.
                            if (TextUtils.equals(answer, "1")) {// ロック解除の場合
                                normelioLockFrag.viewRefresh();
                            } else {
                                DialogUtils.showCustomOKDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.INFO,
                                        "ロック解除を拒否しました", "閉じる", view -> normelioLockFrag.viewRefresh());
                            }
                        });
                    }

                    @Override
                    public void onFailed(Object receiveObject) {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(normelioLockFrag.getActivity(), receiveObject);
                    }
                }
        );
    }

    /**
     * 返金注意事項を追加
     */
    private void refundNotice() {
        // Called only from the canceled branch of normalTradeProcess, and only buyers at status
        // 300 to 499 get the row.
        if (300 <= statusId && statusId < 500) {
            if (mPosition == NormelioLockFragment.TradePosition.BUYER) {
                // 返金注意事項ボタンを作成
                infoLayout.addView(oneLineMessage(
                        "返金についての注意事項",
                        null,
                        refundHelpPageClickListener(),
                        true
                ));
            }
        }
    }

    /**
     * この取引のお問い合わせ
     */
    private void inquiryThisTrade(){
        // Applies from status 200 to 600 inclusive. Because it is added last, the row survives the
        // cancelOrderLayout clear.
        if ((200 <= statusId && statusId <= 600)) {
            infoLayout.addView(oneLineMessage(
                    "この取引のお問い合わせ",
                    null,
                    transitionInquiryListener(),
                    true
            ));
        }
    }

    /**
     * Only anonymous delivery sets a message. A null message (not anonymous) and "" (canceled)
     * both hide the text through the isEmpty check at the end.
     */
    private void deliveryStatusTextSetting() {
        String deliveryMessage = null;

        if (isAnonymousDelivery) {
            // -1 stands for unknown. It is kept when the bean or its states field is missing, or
            // when states is not a number, in which case the exception is only printed.
            int current_state = -1;
            if (deliveryStatusReceiveBean != null && !TextUtils.isEmpty(deliveryStatusReceiveBean.states)) {
                try {
                    current_state = Integer.parseInt(deliveryStatusReceiveBean.states);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            switch (mPosition) {
                case BUYER:
                    if (300 <= statusId && statusId <= 600) {
                        // Once shipping_notification_id is "1" or the fragment's hasShipped flag
                        // is set, the buyer sees the shipped text, but only below status 500 and
                        // when cs_approval_id is not "0".
                        if (TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "1") ||
                                normelioLockFrag.hasShipped) {
                            // 商品発送済み
                            if (statusId < 500 && !TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "0")) {
                                deliveryMessage = "商品発送済み";
                            }
                        } else if (TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "0") &&
                                TextUtils.equals(detailReceiveBean.trade_array.get(0).cs_approval_id, "1") &&
                                statusId < 500) {
                            // 商品の発送をお待ちください
                            if (current_state > 0 || (!TextUtils.isEmpty(anonymousArrays.get(0).shipping_notification_id) &&
                                    TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "1"))) {
                                // While the notification is still "0", current_state decides. For
                                // example, states "3" gives 3 > 0 and the shipped text, while a
                                // missing states gives -1 and the waiting text.
                                deliveryMessage = "商品発送済み";
                            } else {
                                deliveryMessage = "商品の発送をお待ちください";
                            }
                        }
                    }
                    // キャンセル確定の場合、非表示
                    if (TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "2") ||
                            TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "3")) {
                        // A canceled trade ("2" or "3") blanks the message, whatever was chosen
                        // above.
                        deliveryMessage = "";
                    }
                    break;

                case SELLER:
                    if (300 <= statusId && statusId <= 600) {
                        // Seller messages need cs_approval_id "1", status below 500 and a
                        // cancel_status_id other than "2". cancel_status_id must be non-null
                        // because equals is called on it.
                        if (TextUtils.equals(trade_arrayList.get(0).cs_approval_id, "1")) {
                            if (TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "1") &&
                                    !detailReceiveBean.trade_array.get(0).cancel_status_id.equals("2") &&
                                    statusId < 500) {
                                deliveryMessage = "買う人の受取完了を\nお待ちください";
                            } else if (TextUtils.equals(anonymousArrays.get(0).shipping_notification_id, "0") &&
                                    !detailReceiveBean.trade_array.get(0).cancel_status_id.equals("2") &&
                                    statusId < 500) {
                                // A current_state of 6 or more asks for the shipping notification.
                                // For example, states "6" gives that text, while -1 or 5 gives the
                                // held-payment text.
                                if (current_state >= 6) {
                                    deliveryMessage = "発送通知をお願いします";
                                } else {
                                    deliveryMessage = "支払い代金をお預かりしています\n商品の発送をお願いします";
                                }
                            }
                        }
                    }
                    // キャンセル確定の場合、非表示
                    if (TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "2") ||
                            TextUtils.equals(detailReceiveBean.trade_array.get(0).cancel_status_id, "3")) {
                        deliveryMessage = "";
                    }
                    break;
            }
        }


        // isEmpty covers both null and "".
        if (!TextUtils.isEmpty(deliveryMessage)) {
            deliveryStatusText.setVisibility(View.VISIBLE);
            deliveryStatusText.setText(deliveryMessage);
        } else {
            deliveryStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * この取引のお問い合わせ(入力画面)ボタンのクリックリスナー
     */
    private View.OnClickListener transitionInquiryListener() {
        return new View.OnClickListener() {
            // A field of the anonymous listener, so each listener instance keeps the last profile
            // it loaded.
            private ProfileListReceiveBean profileListReceiveBean;

            @Override
            public void onClick(View view) {
                // Progress shows for the profile request and is hidden on both outcomes.
                DialogUtils.showProgressDialog(context);
                String userId = SaveAppData.getUserId(context);
                sendApi.profilesList(
                        new ProfilesListSendBean(context, userId),
                        new OnResult() {
                            @Override
                            public void onSuccess(Object receiveObject) {
                                DialogUtils.hideProgressDialog();
                                if (receiveObject instanceof ProfileListReceiveBean) {
                                    profileListReceiveBean = (ProfileListReceiveBean) receiveObject;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trade_id", tradeId);
                                    bundle.putString("mail", profileListReceiveBean.mail_txt);
                                    // The inquiry screen gets the trade id, the profile's mail_txt
                                    // and the fragment's item name.
                                    bundle.putString("tradeItemName", normelioLockFrag.itemNameString);

                                    normelioLockFrag.startFragment(normelioLockFrag, new SettingsQuestionFragment(), bundle);

                                } else {
                                    onFailed(receiveObject);
                                }
                            }

                            @Override
                            public void onFailed(Object receiveObject) {
                                DialogUtils.hideProgressDialog();
                                DialogUtils.showErrorDialog(normelioLockFrag.getActivity(), receiveObject);
                            }
                        }
                );
            }
        };
    }

    /**
     * Activityが存在する場合のみUIスレッドで実行する
     */
    private void runOnUiThread(Runnable runnable) {
        // Without an activity the runnable is dropped, not queued, so UI work posted here after
        // the fragment leaves its activity is skipped.
        if (normelioLockFrag.getActivity() != null) {
            normelioLockFrag.getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 支払いボタンのクリックリスナーの設定
     */
    public void setPaymentButtonOnClickListener(View.OnClickListener paymentButtonOnClickListener) {
        // Read only when refreshLayout builds the payment button, so setting it later affects the
        // next refresh, not a button already on screen.
        this.paymentButtonOnClickListener = paymentButtonOnClickListener;
    }

    /**
     * This sends "first_unlock" once and "all_unlock" every time, after either an accepting unlock
     * answer or a direct unlock succeeds.
     */
    private void sendAppsFlyerUnlockEvent() {
        // 初回・毎回更新のみ計測
        AppsFlyerUtils.sendEventFirstAndEveryTime(context,
                "first_unlock",
                "all_unlock",
                null);
    }
}
