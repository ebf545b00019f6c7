/*
 * Shows the detail screen of one promise memo, named by a trade ID passed in the fragment
 * arguments, and lets the user open its partner, tag, edit and copy screens. onActive shows a
 * progress dialog and requests the trade detail, and myTradesOnResult takes the reply. It compares
 * the buyer ID with the saved user ID to set buySellPosition and targetId, then fills the tag,
 * delivery, image, payment, coupon, share and added-notice sections on the UI thread. Unless the
 * status is 100 it also requests the partner's profile, and onProfileListResult fills the partner
 * row and stores the bean that the partner click hands on. editMemo and the copy callback each
 * build a RegistSendBean from trade data and open HomeEditFragment with it.
 */
package jp.normelio.fragments.normelio;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.adapter.AddDescriptionHistoryAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.mytrades.Addinfo_array;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.CopyReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Coupon_array;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Payment_array;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.mytrades.Trade_date;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.tpltrades.Tpl_array;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.AddDescriptionListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseNormelioMemoFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.fragments.home.HomeEditFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

public class NormelioMemoFragment extends BaseNormelioMemoFragment {

    // メモ編集に必要なパラメーター
    private String buySellPosition, buy_sell_flag, targetId;
    /**
     * Saved user ID read once in init; comparing it with the trade's buyer and seller IDs decides
     * which side this user is on and which sections are shown.
     */
    private String mUserId;
    /**
     * Partner profile kept from onProfileListResult so the partner click can pass it on; it stays
     * null until that call succeeds.
     */
    private ProfileListReceiveBean profileListReceiveBean;

    /**
     * The serializable argument must be the trade ID string; without it the fragment stops itself
     * and init never runs, so no listeners are wired.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArgumentsSerializable() != null) {
            tradeId = (String) getArgumentsSerializable();
            init();
        } else {
            stopThisFragment();
        }
    }

    /**
     * Reloads the trade detail each time the fragment becomes active, using the tradeId stored in
     * onViewCreated, so data changed in the edit or tag screens shows up on return.
     */
    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_detail_info");

        setActionBarBackButton();
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.ic_more_horiz_c4_24dp, onMenuClick());
        setTitle("約束メモ");

        // The progress dialog shown here is hidden by a later callback's success or failure path.
        DialogUtils.showProgressDialog(context);
        sendApi = new SendApi(context);
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), myTradesOnResult());
    }

    /**
     * Wires the static click handlers once; the handlers read buySellPosition, tradeArrayList and
     * profileListReceiveBean when clicked, not when wired, so they see the values loaded later.
     */
    private void init() {
        mUserId = SaveAppData.getUserId(context);

        addTagBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("trade_id", tradeId);
            startFragment(this, new NormelioTagRegistFragment(), bundle);
        });
        // Tints the add-tag button's circle white and its plus icon C6.
        circleImg.setColorFilter(ContextCompat.getColor(context, R.color.white));
        addImg.setColorFilter(ContextCompat.getColor(context, R.color.C6));
        tagMenuBtn.setOnClickListener(onTagMenuClick());
        // The popup window is created here so the tag menu handler has one to show.
        popupWindow = new PopupWindow(getActivity());
        // Share area starts hidden; the detail callback only shows it for status 100 with
        // pay_limit_info "1".
        shareLayout.setVisibility(View.GONE);
        memoCardInner.setOnClickListener(v -> editMemo());
        // The partner screen's title names the other side: a buyer sees the seller label and a
        // seller the buyer label, and the title is empty when the position has not been set yet.
        partner.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_detail_parson_evaluate");

            String title;
            if (TextUtils.equals(buySellPosition, "buy")) {
                title = getString(R.string.seller_text);
            } else if (TextUtils.equals(buySellPosition, "sell")) {
                title = getString(R.string.buyer_text);
            } else {
                title = "";
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("profileListReceiveBean" , profileListReceiveBean);
            bundle.putSerializable("title", title);
            startFragment(this, new NormelioPartnerFragment(), bundle);
        });
        tagLayout.setOnClickListener(v -> onTagEdit());
    }

    /**
     * Callback for the trade detail request; the shared base handler runs first for every
     * response, and only a DetailReceiveBean leads to this screen's own layout work.
     */
    @Override
    public OnResult myTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                commonMyTradesOnResult(response);

                if (response instanceof DetailReceiveBean) {
                    if (context == null) {
                        return;
                    }
                    // An empty trade list is treated as a failure, so the error dialog shows and
                    // the progress dialog is hidden instead of drawing a blank memo.
                    if (tradeArrayList == null || tradeArrayList.isEmpty()) {
                        onFailed(response);
                        return;
                    }

                    // 出品か購入か判断する
                    if (TextUtils.equals(tradeArrayList.get(0).buyuser_id, mUserId)) {
                        // 購入商品
                        buySellPosition = "buy";
                        // Any user whose ID does not match buyuser_id is treated as the seller,
                        // and the partner is then the buyer; for example, if the saved ID is the
                        // buyer's ID, position is "buy" and the profile fetched is the seller's.
                        targetId = tradeArrayList.get(0).selluser_id;
                    } else {
                        // 出品商品
                        buySellPosition = "sell";
                        targetId = tradeArrayList.get(0).buyuser_id;
                    }

                    // All view work runs on the UI thread inside one try block, so a parse or null
                    // error in any section stops the sections after it and only prints the stack
                    // trace.
                    runOnUiThread(() -> {
                        try {
                            // タグの設定
                            tagLayoutSetting();

                            commonMyTradesOnUiThread();

                            // レイアウトの設定（配送方法・テキストなど）
                            deliveryLayoutSetting();

                            // ステータス100の場合は取引相手を表示しない
                            if (Integer.parseInt(statusId) == 100) {
                                partner.setVisibility(View.GONE);
                            } else {
                                // プロフィール取得
                                sendApi.profilesList(new ProfilesListSendBean(context, targetId), onProfileListResult());
                            }

                            // パスの設定
                            if (tradeArrayList.get(0).item_pass_txt != null &&
                                    (
                                            TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "0")
                                                    && TextUtils.equals(tradeArrayList.get(0).selluser_id, mUserId)

                                                    || TextUtils.equals(tradeArrayList.get(0).creator_user_type_id, "1")
                                                    && TextUtils.equals(tradeArrayList.get(0).buyuser_id, mUserId)
                                    )) {
                                // && binds tighter than ||, so the pass shows when the creator
                                // type is "0" and this user is the seller, or the type is "1" and
                                // this user is the buyer, and only if a pass text exists.
                                passLayout.setVisibility(View.VISIBLE);
                            }

                            String[] imgPathTxt;
                            String[] imgThumPathTxt;

                            // Image paths come as comma-separated strings; they are written to
                            // slots 1 to 4 of five-slot arrays, leaving slot 0 empty, and anything
                            // past the fourth entry is dropped. For "a,b,c,d,e", slots 1 to 4 get
                            // a to d and e is ignored.
                            if (!TextUtils.isEmpty(tradeArrayList.get(0).item_img_pass_t)) {

                                // trade_arrayの画像パスとサムネイルパス
                                imgPathTxt = tradeArrayList.get(0).item_img_pass_t.split(",");
                                imgThumPathTxt = tradeArrayList.get(0).thum_img_pass_t.split(",");

                                // スクリーンショット
                                imgPathArray = new Uri[5];
                                // サムネイル
                                imgThumPathArray = new Uri[5];
                                // サーバー画像判定保持
                                isServerPicArray = new boolean[5];

                                // The counter stops at 4: after slot 4 is written the loop breaks
                                // instead of advancing to index 5, which would overflow the array.
                                int i = 1;
                                for (String imagePath : imgPathTxt) {
                                    imgPathArray[i] = Uri.parse(imagePath);
                                    // An empty entry still gets a parsed Uri but is marked as not
                                    // a server picture, and the edit screen receives this flag
                                    // array.
                                    isServerPicArray[i] = !TextUtils.isEmpty(imagePath);
                                    if (i < 4) {
                                        i += 1;
                                    } else {
                                        break;
                                    }
                                }

                                int j = 1;
                                for (String thumPath : imgThumPathTxt) {
                                    imgThumPathArray[j] = Uri.parse(thumPath);
                                    if (j < 4) {
                                        j += 1;
                                    } else {
                                        break;
                                    }
                                }
                            }

                            // If this response had no image string the arrays keep their earlier
                            // values, so the thumbnail block runs only once they have been set.
                            if (imgThumPathArray != null) {
                                // サムネイルがある場合
                                OnItemClickListener onItemClickListener = position -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArray("screenshots", imgPathArray);
                                    bundle.putInt("startPosition", position);

                                    // ギャラリーダイアログ
                                    GalleryDialogFragment dialog = new GalleryDialogFragment();
                                    dialog.setArguments(bundle);
                                    dialog.show(getSysFragmentManager(), "screenshots_dialog");
                                };

                                // The trade's changed date is passed with each thumbnail to
                                // setImageViewPic together with the Uri.
                                String changed_date = tradeArrayList.get(0).changed_date;

                                // 画像・サムネイルの設定
                                setImageViewPic(R.id.description_img1, imgThumPathArray[1], changed_date, onItemClickListener, 0);
                                setImageViewPic(R.id.description_img2, imgThumPathArray[2], changed_date, onItemClickListener, 1);
                                setImageViewPic(R.id.description_img3, imgThumPathArray[3], changed_date, onItemClickListener, 2);
                                setImageViewPic(R.id.description_img4, imgThumPathArray[4], changed_date, onItemClickListener, 3);
                            }

                            // The consent row appears only when statusorder_t is set; its date and
                            // the payment date are turned from hyphen to slash format by
                            // CommonUtils.
                            if (tradeArrayList.get(0).statusorder_t != null) {
                                paymentDealLayout.setVisibility(View.VISIBLE);
                                paymentConcentLayout.setVisibility(View.VISIBLE);
                                consentDay.setText(CommonUtils.dateHyphenToSlash(tradeArrayList.get(0).statusorder_t)); //同意日

                                // 支払い済みの場合に支払い完了日も表示
                                if ((TextUtils.equals(buySellPosition, "sell") && TextUtils.equals(tradeArrayList.get(0).status_id, "300")) ||
                                        TextUtils.equals(tradeArrayList.get(0).status_id, "400") ||
                                        TextUtils.equals(tradeArrayList.get(0).status_id, "500")) {

                                    // The payment-done row shows for a seller at status "300", or
                                    // for either side at "400" or "500"; a buyer at "300" does not
                                    // see it.
                                    paymentDoneLayout.setVisibility(View.VISIBLE);
                                    dealPaymentDay.setText(CommonUtils.dateHyphenToSlash(tradeArrayList.get(0).statusnyukin_t)); //入金日
                                }
                            }

                            // Payment details are read from paymentArray, though the check is on
                            // detailReceiveBean.payment_array; only the first entry is used.
                            if (detailReceiveBean.payment_array != null && detailReceiveBean.payment_array.size() != 0) {
                                paymentDetailLayout.setVisibility(View.VISIBLE);
                                commodityPrice.setText(CommonUtils.priceConversion(paymentArray.get(0).total_price_i)); // 購入金額

                                // 約束数が2個以上のテンプレートの場合は単価・個数表示
                                if (!TextUtils.isEmpty(tradeArrayList.get(0).tpl_id) && Integer.parseInt(paymentArray.get(0).order_i) >= 2) {
                                    // Unit price and quantity show only for a template-based memo
                                    // whose order_i parses to 2 or more; otherwise both rows are
                                    // hidden, and a non-numeric order_i throws into the catch.
                                    unitPrice.setText(CommonUtils.priceConversion(paymentArray.get(0).unit_price_i)); // 単価
                                    quantity.setText(paymentArray.get(0).order_i); //個数
                                } else {
                                    unitPriceLayout.setVisibility(View.GONE);
                                    quantityLayout.setVisibility(View.GONE);
                                }
                                usageFee.setText(CommonUtils.priceConversion(paymentArray.get(0).trade_fee)); // 手数料

                                // 匿名配送の場合
                                if (TextUtils.equals(tradeArrayList.get(0).anonymous_delivery_id, "1")) {
                                    // With anonymous delivery "1", the first anonymous entry's
                                    // invoice ID and size are looked up to name the delivery
                                    // method; nothing is written if the lookup returns null.
                                    Anonymous_invoice_array anonymousInvoiceArray = CommonUtils.searchAnonymousInvoiceArray(anonymousArrayList.get(0).invoice_id, anonymousArrayList.get(0).size_txt);

                                    if (anonymousInvoiceArray != null) {
                                        anonymousDeliveryType.setText("・" + anonymousInvoiceArray.name); // 配送方法・金額
                                    }

                                    // invoice_idが1の場合は発着の都道府県と料金表リンクを表示
                                    if (TextUtils.equals(anonymousArrayList.get(0).invoice_id, "1")) {
                                        // Invoice "1" shows the from and to prefectures and builds
                                        // the linked price-list text; an empty invoice ID, "12" or
                                        // "13" hide the whole from/to area, and any other value
                                        // leaves it as it is.
                                        String shipFrom = "・【発】" + anonymousArrayList.get(0).seller_addr_prefectures_txt;
                                        String deliveryTo = "【着】" + anonymousArrayList.get(0).buyer_addr_prefectures_txt;
                                        shipfromPrefecture.setText(shipFrom);
                                        deliveryPrefecture.setText(deliveryTo);
                                        makeLinkedText(anonymousArrayList.get(0).invoice_id, anonymousArrayList.get(0).seller_addr_prefectures_txt, anonymousArrayList.get(0).buyer_addr_prefectures_txt);
                                    } else if (TextUtils.isEmpty(anonymousArrayList.get(0).invoice_id) || TextUtils.equals(anonymousArrayList.get(0).invoice_id, "12") || TextUtils.equals(anonymousArrayList.get(0).invoice_id, "13")) {
                                        // 【発】【着】領域を非表示に
                                        departureAndArrivalArea.setVisibility(View.GONE);
                                    }

                                    // The anonymous fee row is always filled in the anonymous
                                    // branch; invoice "13" also repeats the fee in parentheses as
                                    // the delivery price.
                                    anonymousDeliveryFee.setText(CommonUtils.priceConversion(paymentArray.get(0).anonymous_fee)); // 匿名配送手数料

                                    // invoice_idが13の場合のみ設定
                                    if (TextUtils.equals(anonymousArrayList.get(0).invoice_id, "13")) {
                                        deliveryPrice.setText("(" + CommonUtils.priceConversion(paymentArray.get(0).anonymous_fee) + ")");
                                    }
                                } else {
                                    anonymousArea.setVisibility(View.GONE);
                                }

                                // Sellers do not see the payment breakdown: the fields above are
                                // filled, then the whole layout is hidden.
                                if (TextUtils.equals(buySellPosition, "sell")) {
                                    paymentDetailLayout.setVisibility(View.GONE);
                                } else {
                                    // The buyer's total is the sum of the integer-parsed item
                                    // price, fee and anonymous fee, for example 1000 + 100 + 200 =
                                    // 1300, which is then formatted by priceConversion.
                                    totalAmount.setText(CommonUtils.priceConversion(
                                            String.valueOf(
                                                    Integer.parseInt(paymentArray.get(0).total_price_i)
                                                            + Integer.parseInt(paymentArray.get(0).trade_fee)
                                                            + Integer.parseInt(paymentArray.get(0).anonymous_fee)
                                            )
                                    )); // 合計金額
                                    paymentDate.setText(CommonUtils.dateHyphenToSlash(paymentArray.get(0).nyukin_t));
                                    // Payment type "0" shows the card label; every other value,
                                    // including null, shows the convenience-store label.
                                    if (TextUtils.equals(paymentArray.get(0).payment_type, "0")) {
                                        paymentMethod.setText("クレジットカード決済");
                                    } else {
                                        paymentMethod.setText("コンビニ決済");
                                    }
                                }
                            }

                            // The coupon detail card shows for both sides, but the
                            // fee-before-discount and discount rows only for a buyer with a
                            // payment entry, shown as the base fee and the used amount with a
                            // minus sign.
                            if (detailReceiveBean.coupon_array != null && !detailReceiveBean.coupon_array.isEmpty()) {
                                // クーポン割引セット (購入者の場合のみ)
                                if (TextUtils.equals(buySellPosition, "buy") && !paymentArray.isEmpty()) {
                                    normalFeeLayout.setVisibility(View.VISIBLE);
                                    couponPriceLayout.setVisibility(View.VISIBLE);
                                    couponHeading.setText("クーポン(" + CommonUtils.priceConversion(couponArray.get(0).getAmount()) + ")");
                                    normalFee.setText(CommonUtils.priceConversion(paymentArray.get(0).basetrade_fee));
                                    couponPrice.setText("－" + CommonUtils.priceConversion(couponArray.get(0).getUsed_amount()));
                                }

                                // クーポン情報セット
                                couponDetailLayout.setVisibility(View.VISIBLE);
                                couponName.setText(couponArray.get(0).getName_txt());
                                couponDiscountPrice.setText(couponArray.get(0).getAmount() + "円");
                                couponTarget.setText(couponArray.get(0).getUse_txt());
                                couponUseDate.setText(CommonUtils.dateHyphenToSlash(couponArray.get(0).getUsed_date()));
                            }

                            // ステータス100の場合
                            if (Integer.parseInt(statusId) == 100) {
                                // pay_limit_infoが1の場合はシェア領域を表示
                                if (TextUtils.equals(tradeArrayList.get(0).pay_limit_info, "1")) {
                                    // Logs the share screen view only when the share area is
                                    // actually shown.
                                    ReproUtils.track("screen_yakusoku_memo_share");

                                    shareLayout.setVisibility(View.VISIBLE);
                                    // テキストをシェア
                                    findViewById(R.id.share_btn).setOnClickListener(v -> {
                                        // Each tap logs the event, marks the SHARE to-do as done
                                        // locally and sends the last share date as profile data.
                                        FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_share");
                                        ReproUtils.track("tap_yakusoku_memo_share");

                                        // シェア状態を取っておく
                                        LocalToDoRead toDoRead = new LocalToDoRead();
                                        toDoRead.setActionDoneFlag(LocalTodoType.SHARE, true);

                                        // 最終メモシェア日を取っておく
                                        ReproUtils.sendProfData("最終メモシェア日", new Date());

                                        // The share-experience profile value is sent only on the
                                        // first share recorded on this device; the local
                                        // registration flag stops it being sent again.
                                        if (!ReproUtils.isRegistRepro(context, "メモのシェア経験の有無")) {
                                            // メモシェアを設定したので、フラグをたてる
                                            ReproUtils.sendProfData("メモのシェア経験の有無", "あり");
                                            ReproUtils.setRegistRepro(context, "メモのシェア経験の有無");
                                        }

                                        // Shares the snsMsg text with shareTitle through the
                                        // system app chooser.
                                        CommonUtils.shareText(getActivity(), "アプリを選択", snsMsg, shareTitle);
                                    });

                                    // Shows the share URL; the copy button below puts the same URL
                                    // on the clipboard after showing a toast.
                                    productUrl.setText(shareUrl);

                                    // URLをコピー
                                    urlCopyBtn.setOnClickListener(v -> {
                                        DialogUtils.showToast(requireActivity(), "URLをクリップボードに\nコピーしました");
                                        CommonUtils.copyToClipboard(context, shareUrl);
                                    });
                                }
                            }

                            // 周知事項
                            makeAddInfoList();
                        } catch (Exception e) {
                            // Errors from any section only print a stack trace, so the screen
                            // stays as far as it got.
                            e.printStackTrace();
                        }
                    });
                }
            }

            // Errors are shown on the UI thread, and the progress dialog from onActive is closed
            // first.
            @Override
            public void onFailed(Object response) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), response);
                });
            }
        };
    }

    /**
     * Template detail callback; the fully qualified name separates the template DetailReceiveBean
     * from the trade one imported above.
     */
    @Override
    protected OnResult tplTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean) {
                    commonTplTradesOnResult(response);

                    // Template data reaches the UI only when the first template's active_id is not
                    // "0"; other responses and empty lists are ignored without an error.
                    if (tplArray != null && tplArray.size() != 0) {
                        // active_idが0以外の場合のみ反映する
                        if (!TextUtils.equals(tplArray.get(0).active_id, "0")) {
                            runOnUiThread(() -> commonTplTradesOnUiThread());
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object response) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), response);
                });
            }
        };
    }

    /**
     * Partner profile callback; it hides the progress dialog on both paths, and a reply of the
     * wrong type or one arriving after detach goes to onFailed.
     */
    private OnResult onProfileListResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                DialogUtils.hideProgressDialog();

                if (response instanceof ProfileListReceiveBean && context != null) {
                    // Stored before the UI update so the partner click can pass it on even if the
                    // view work below throws.
                    profileListReceiveBean = (ProfileListReceiveBean) response;

                    runOnUiThread(() -> {
                        try {
                            String buyerText = getString(R.string.buyer_text);
                            String sellerText = getString(R.string.seller_text);

                            // The label names the partner's role, the opposite of the user's own
                            // position; it is left unchanged if the position is unknown.
                            if (TextUtils.equals(buySellPosition, "buy")) {
                                position.setText(sellerText);
                            } else if (TextUtils.equals(buySellPosition, "sell")) {
                                position.setText(buyerText);
                            }

                            partner.setVisibility(View.VISIBLE);
                            name.setText(profileListReceiveBean.nickname_txt);

                            // アイコン
                            if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
                                Uri uri = Uri.parse(profileListReceiveBean.icon_path_txt);
                                CommonUtils.showPicture(NormelioMemoFragment.this, uri, icon, true, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(Object response) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), response);
            }
        };
    }

    // 周知事項
    private void makeAddInfoList() {
        // Builds one list row per added notice and attaches a fresh adapter and layout manager
        // each time it runs, so reloading replaces the old rows.
        AddDescriptionHistoryAdapter adapter = new AddDescriptionHistoryAdapter(context);
        List<AddDescriptionListProperty> array = new ArrayList<>();

        // A null notice list hides the list view; an empty one keeps it visible with no rows.
        if (myTradeAddinfoArray != null) {
            addedDescriptionList.setVisibility(View.VISIBLE);

            for (Addinfo_array addinfo_array : myTradeAddinfoArray) {
                AddDescriptionListProperty item = new AddDescriptionListProperty();

                // Each notice's images are a comma-separated string; an empty string splits into
                // one empty element, so addImagePath[0] is empty and no gallery click is set.
                String[] addImagePath = addinfo_array.add_img_pass_t.split(",");

                // The array is local to each row, so every row's gallery click opens only that
                // notice's images, starting at slot 0 unlike the main image arrays.
                Uri[] imgPathArray = new Uri[5];
                int i = 0;
                for (String imagePath : addImagePath) {
                    imgPathArray[i] = Uri.parse(imagePath);
                    // Only the first four paths are copied into the row's image fields; later ones
                    // go only into the gallery array.
                    switch (i) {
                        case 0:
                            item.setAddedDescriptionImgPath1(addImagePath[i]);
                            break;

                        case 1:
                            item.setAddedDescriptionImgPath2(addImagePath[i]);
                            break;

                        case 2:
                            item.setAddedDescriptionImgPath3(addImagePath[i]);
                            break;

                        case 3:
                            item.setAddedDescriptionImgPath4(addImagePath[i]);
                            break;
                    }
                    i++;
                }

                // 画像設定
                if (!TextUtils.isEmpty(addImagePath[0])) {
                    // The adapter passes the tapped image position, which becomes the gallery's
                    // start index.
                    item.setOnImgLayoutClickListener(position -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArray("screenshots", imgPathArray);
                        bundle.putInt("startPosition", position);

                        // ギャラリーダイアログ
                        GalleryDialogFragment dialog = new GalleryDialogFragment();
                        dialog.setArguments(bundle);
                        dialog.show(getSysFragmentManager(), "screenshots_dialog");
                    });
                }

                // Category text is derived from trade type together with the item and skill
                // category IDs.
                item.setAddedDescriptionCategory(getCategoryName(addinfo_array.trade_type_i, addinfo_array.item_category_id, addinfo_array.skill_category_id)); // カテゴリー
                item.setAddedDescriptionText(addinfo_array.add_description_txt); // 周知事項テキスト
                item.setChangedDate(addinfo_array.changed_date); // 追加日

                array.add(item);
            }
        } else {
            addedDescriptionList.setVisibility(View.GONE);
        }

        // The adapter gets the list even when it is empty, and the list view is laid out
        // vertically with a LinearLayoutManager.
        adapter.setData(array);
        addedDescriptionList.setLayoutManager(new LinearLayoutManager(context));
        addedDescriptionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes part of the price-list label a link that opens the fee page in a web view, with the
     * invoice ID and both prefectures' index codes as query parameters.
     */
    private void makeLinkedText(String yamatoClass, String from, String to) {
        String fromCode = CommonUtils.searchPrefIndexCode(from);
        String toCode = CommonUtils.searchPrefIndexCode(to);
        // Prefecture names are converted to index codes first, so the URL carries codes rather
        // than text in src_pref_id and dst_pref_id.
        String yamatoUrl = StaticObject.getYamato_fee_page() + "?invoice_id=" + yamatoClass + "&src_pref_id=" + fromCode + "&dst_pref_id=" + toCode;
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.price_list));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonUtils.transitionWeb(NormelioMemoFragment.this, yamatoUrl, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in color C10 with no underline, replacing the default link
                // style.
                ds.setColor(ContextCompat.getColor(context, R.color.C10));
                ds.setUnderlineText(false);
            }
        };
        // Only the characters at indexes 1 to 3 of the price_list string are clickable; the end
        // index 4 is exclusive, so the string must be at least four characters long.
        ssb.setSpan(clickableSpan, 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceList.setText(ssb);
        // LinkMovementMethod makes touches on the TextView reach the ClickableSpan; without it the
        // span is drawn but taps do nothing.
        priceList.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the edit screen for this memo, but only after two checks: anonymous delivery with
     * payment_user_type_id "0" shows a caution dialog and stops, and any status other than "100"
     * does nothing.
     */
    @Override
    protected void editMemo() {

        // 旧バージョンフラグ確認
        // 匿名配送で且つpayment_user_type_idが0
        if (anonymousArrayList != null && !anonymousArrayList.isEmpty() && TextUtils.equals(tradeArrayList.get(0).anonymous_delivery_id, "1") && TextUtils.equals(anonymousArrayList.get(0).payment_user_type_id, "0")) {
            // The dialog has only a negative-label button and no action, so editing stays blocked
            // for these memos.
            DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION,
                    getString(R.string.memo_edit_error_old_ver), getString(R.string.push_dialog_btn_negative), null);
            return;
        }

        if (tradeArrayList == null) return;
        if (!TextUtils.isEmpty(tradeArrayList.get(0).status_id) && TextUtils.equals(tradeArrayList.get(0).status_id, "100")) {
            // Only status "100" memos can be edited; this logs the re-edit tap before building the
            // bundle.
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_reedit");

            // メモ編集
            Bundle bundle = new Bundle();

            // 出品か購入か判断する
            if (TextUtils.equals(buySellPosition, "buy")) {
                // 購入商品
                buy_sell_flag = "1";
            } else {
                // 出品商品
                buy_sell_flag = "0";
            }

            // Anonymous invoice class and size stay empty strings unless anonymous delivery data
            // exists.
            String anonyClass = "";
            String anonySize = "";

            // 配送ID 匿名の場合のみ
            if (anonymousArrayList != null && !anonymousArrayList.isEmpty()) {
                anonyClass = anonymousArrayList.get(0).invoice_id;
                anonySize = anonymousArrayList.get(0).size_txt;
            }
            // The edit screen gets the current trade's fields with dates turned from hyphen to
            // slash form, plus buy_sell_flag "1" for a buyer and "0" for a seller, and empty
            // strings for four positional fields.
            bundle.putSerializable("regist", new RegistSendBean(context,
                    tradeArrayList.get(0).item_name_txt,
                    tradeArrayList.get(0).price_i,
                    tradeArrayList.get(0).trade_type_i,
                    tradeArrayList.get(0).item_category_id,
                    tradeArrayList.get(0).skill_category_id,
                    CommonUtils.dateHyphenToSlash(tradeArrayList.get(0).skill_provide_date),
                    tradeArrayList.get(0).skill_provide_type,
                    tradeArrayList.get(0).skill_provide_place,
                    CommonUtils.dateHyphenToSlash(tradeArrayList.get(0).paylimit_t),
                    tradeArrayList.get(0).item_description_txt,
                    tradeArrayList.get(0).item_pass_txt,
                    buy_sell_flag, "", "", "", "",
                    tradeArrayList.get(0).anonymous_delivery_id,
                    anonyClass,
                    anonySize,
                    tradeArrayList.get(0).privacy_cd,
                    tradeArrayList.get(0).age_limit_type));
            // Unlike the copy path, editing passes the trade ID, the server-picture flags and the
            // image array so the edit screen can keep the existing images.
            bundle.putString("trade_id", tradeId);
            bundle.putBooleanArray("serverPicArray", isServerPicArray); // サーバー画像判定
            bundle.putParcelableArray("screenshots", imgPathArray);
            bundle.putString("priceTxt", deliveryPriceText);
            startFragment(this, new HomeEditFragment(), bundle);
        }
    }

    /**
     * Copy callback; a CopyReceiveBean opens an info dialog, and only tapping its button opens the
     * edit screen with the copied data.
     */
    @Override
    protected OnResult onCopyResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof CopyReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    // The notice says images are not copied, which matches the bundle below having
                    // no image array or trade ID.
                    runOnUiThread(() -> DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "約束メモをコピーしました。\n\n※画像はコピーされません。\n必要に応じて画像を設定してください。", getString(R.string.push_dialog_btn_negative),
                            view -> {
                                // Only the first copied trade entry is used for the new memo.
                                List<Trade_date> trade_date = ((CopyReceiveBean) response).trade_date;

                                // The anonymous class and size come from this screen's current
                                // trade data, not from the copy response.
                                String anonyClass = "";
                                String anonySize = "";

                                // 配送ID 匿名の場合のみ
                                if (anonymousArrayList != null && !anonymousArrayList.isEmpty()) {
                                    anonyClass = anonymousArrayList.get(0).invoice_id;
                                    anonySize = anonymousArrayList.get(0).size_txt;
                                }

                                Bundle bundle = new Bundle();
                                // The buy/sell flag is taken from the copy response here, whereas
                                // editMemo derives it from buySellPosition.
                                bundle.putSerializable("regist", new RegistSendBean(context,
                                        trade_date.get(0).item_name_txt,
                                        trade_date.get(0).price_i,
                                        trade_date.get(0).trade_type_i,
                                        trade_date.get(0).item_category_id,
                                        trade_date.get(0).skill_category_id,
                                        CommonUtils.dateHyphenToSlash(trade_date.get(0).skill_provide_date),
                                        trade_date.get(0).skill_provide_type,
                                        trade_date.get(0).skill_provide_place,
                                        CommonUtils.dateHyphenToSlash(trade_date.get(0).paylimit_t),
                                        trade_date.get(0).item_description_txt,
                                        trade_date.get(0).item_pass_txt,
                                        trade_date.get(0).buy_sell_flag, "", "", "", "",
                                        trade_date.get(0).anonymous_delivery_id,
                                        anonyClass,
                                        anonySize,
                                        trade_date.get(0).privacy_cd,
                                        trade_date.get(0).age_limit_type));
                                // The delivery price text from this screen goes with the copy so
                                // the edit screen can show it.
                                bundle.putString("priceTxt", deliveryPriceText);
                                startFragment(NormelioMemoFragment.this, new HomeEditFragment(), bundle);
                            }));
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(Object response) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), response);
            }
        };
    }

    /**
     * Opens the tag editor with the trade ID and the first trade's tag color and text, so it
     * should run only after the detail has loaded tradeArrayList.
     */
    @Override
    protected void onTagEdit() {
        Bundle bundle = new Bundle();
        bundle.putString("trade_id", tradeId);
        bundle.putString("tagColor", tradeArrayList.get(0).stickynotes_color);
        bundle.putString("tagText", tradeArrayList.get(0).stickynotes_body_txt);
        startFragment(this, new NormelioTagEditFragment(), bundle);
    }
}
