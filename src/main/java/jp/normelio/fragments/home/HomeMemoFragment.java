/*
 * Displays one trade's promise memo. The trade id from the arguments drives a detail request, and
 * its result handler fills the inherited trade and anonymity lists, builds registSendBean, and
 * draws tags, delivery, passphrase, screenshots and the product URL on the UI thread. Share, tag
 * and edit actions read those same inherited fields, so they depend on a detail response having
 * arrived. Editing goes to HomeEditFragment with the converted bean, or with a bean built from a
 * copy response. Back returns to the root fragment after flagging the top tab for reset.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.CopyReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.mytrades.Trade_date;
import jp.normelio.common.bean.receive.tpltrades.Tpl_array;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.normelio.NormelioTagEditFragment;
import jp.normelio.fragments.normelio.NormelioTagRegistFragment;
import jp.normelio.fragments.base.BaseNormelioMemoFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

public class HomeMemoFragment extends BaseNormelioMemoFragment {
    /**
     * Read from the "show_explain" argument; it is never cleared, so every successful detail load,
     * including a re-fetch from editMemo, shows the completion dialog again.
     */
    private boolean showExplainDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no trade id to request, so the fragment closes itself and
        // init never runs.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            tradeId = bundle.getString("trade_id");
            // getBoolean returns false when the key is absent, so the dialog is off unless the
            // caller asks for it.
            showExplainDialog = bundle.getBoolean("show_explain");
            init();
        } else {
            //取引IDが無いので遷移できない
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        //repro記録
        ReproUtils.track("screen_yakusoku_memo_share");
        //firebase記録
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_share");
        // The same screen name is recorded in Repro and Firebase on each activation.
        setActionBarBackButton();
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.ic_more_horiz_c4_24dp, onMenuClick());
        setTitle("約束メモ");
    }

    private void init() {
        // The tag registration screen receives only the trade id.
        addTagBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("trade_id", tradeId);
            startFragment(this, new NormelioTagRegistFragment(), bundle);
        });

        //タグ追加アイコンの色を設定
        circleImg.setColorFilter(ContextCompat.getColor(context, R.color.white));
        addImg.setColorFilter(ContextCompat.getColor(context, R.color.C6));
        tagMenuBtn.setOnClickListener(onTagMenuClick());

        // ポップアップウィンドウ初期化
        popupWindow = new PopupWindow(getActivity());

        // 送る
        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(v -> {
            //firebase解析
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_share");
            //repro解析
            ReproUtils.track("tap_yakusoku_memo_share");

            //フラグの保存
            new LocalToDoRead().setActionDoneFlag(LocalTodoType.SHARE, true);

            // The last-share date is sent on every tap, unlike the one-time profile value below.
            ReproUtils.sendProfData("最終メモシェア日", new Date());

            // The registration check means the "あり" profile value is sent only when this key has
            // not yet been recorded for context; after setRegistRepro later taps skip it.
            if (!ReproUtils.isRegistRepro(context, "メモのシェア経験の有無")) {
                ReproUtils.sendProfData("メモのシェア経験の有無", "あり");
                ReproUtils.setRegistRepro(context, "メモのシェア経験の有無");
            }

            // snsMsg and shareTitle are inherited fields that the shown code never sets, so the
            // text shared is whatever the base class holds at tap time.
            CommonUtils.shareText(getActivity(), "アプリを選択", snsMsg, shareTitle);
        });

        // 内部クリックイベント上書き
        memoCardInner.setOnClickListener(v -> {
            //編集画面へ
            editMemo();
        });

        // 取引取得
        DialogUtils.showProgressDialog(context);
        // The progress dialog goes up before the request; onFailed hides it on error.
        sendApi = new SendApi(context);
        // The same result handler is reused by editMemo when registSendBean is not yet built.
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), myTradesOnResult());
        // The tag editor reads tradeArrayList.get(0), so this tap needs a loaded detail.
        tagLayout.setOnClickListener(v -> onTagEdit());
    }

    // 取引取得結果
    @Override
    public OnResult myTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                // The base handler runs first so the lists read below reflect this response.
                commonMyTradesOnResult(data);
                // Other response types, or a null context, get no further handling here beyond the
                // base handler.
                if (data instanceof DetailReceiveBean && context != null) {
                    //解説ダイアログのためにお取引IDから表示形式の取引IDに表示を変更
                    if (tradeArrayList == null || tradeArrayList.isEmpty()) {
                        onFailed(data);
                        return;
                    }
                    // Example: display_trade_id "T123" gives "(T123)" in the message; null or
                    // empty gives no bracketed part.
                    String tradeIdDisplay = !TextUtils.isEmpty(tradeArrayList.get(0).display_trade_id) ? "(" + tradeArrayList.get(0).display_trade_id + ")" : "";

                    if (showExplainDialog) {
                        //作成完了の解説ダイアログを表示
                        String message = "約束メモ" + tradeIdDisplay + "が作成されました。\n\n取引相手にシェアしましょう。";
                        DialogUtils.showCustomOKDialog(getSysFragmentManager(),
                                BaseCustomAlertDialogFragment.IconType.INFO,
                                message,
                                "閉じる",
                                null);
                    }

                    //取引詳細の匿名化情報の変換
                    Anonymous_array anonymousInfo = null;
                    // Only the first anonymity entry is used; with none, null is passed to the
                    // conversion.
                    if (anonymousArrayList != null && !anonymousArrayList.isEmpty()) {
                        anonymousInfo = anonymousArrayList.get(0);
                    }
                    // This sets registSendBean, which editMemo checks to decide whether to open
                    // the editor or fetch again.
                    convertTradeArrayToRegistSendBean(tradeArrayList.get(0), anonymousInfo);

                    // View changes run through runOnUiThread; any exception while drawing is
                    // printed and the rest of the block is skipped.
                    runOnUiThread(() -> {
                        try {
                            tagLayoutSetting();
                            commonMyTradesOnUiThread();
                            deliveryLayoutSetting();

                            // 合言葉
                            if (tradeArrayList.get(0).item_pass_txt != null) {
                                passLayout.setVisibility(View.VISIBLE);
                            }

                            // スクリーンショット
                            if (imgThumPathArray != null) {
                                // Each thumbnail opens the gallery over the full imgPathArray,
                                // starting at the position given for that cell.
                                OnItemClickListener whichCellListener = which -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArray("screenshots", imgPathArray);
                                    bundle.putBooleanArray("serverPicArray", isServerPicArray);
                                    bundle.putInt("startPosition", which);
                                    GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
                                    galleryDialogFragment.setArguments(bundle);
                                    galleryDialogFragment.show(getSysFragmentManager(), "screenshots_dialog");
                                };
                                // Thumbnail slots 1 to 4 feed the four image views while gallery
                                // positions run 0 to 3, e.g. imgThumPathArray[2] opens the gallery
                                // at position 1; slot 0 is not shown here.
                                setImageViewPic(R.id.description_img1, imgThumPathArray[1], tradeArrayList.get(0).changed_date, whichCellListener, 0);
                                setImageViewPic(R.id.description_img2, imgThumPathArray[2], tradeArrayList.get(0).changed_date, whichCellListener, 1);
                                setImageViewPic(R.id.description_img3, imgThumPathArray[3], tradeArrayList.get(0).changed_date, whichCellListener, 2);
                                setImageViewPic(R.id.description_img4, imgThumPathArray[4], tradeArrayList.get(0).changed_date, whichCellListener, 3);
                            }

                            // 商品のURL
                            productUrl.setText(shareUrl);

                            // URLコピーボタン
                            urlCopyBtn.setOnClickListener(v -> {
                                // The toast appears before the copy call runs.
                                DialogUtils.showToast(requireActivity(), "URLをクリップボードに\nコピーしました");
                                CommonUtils.copyToClipboard(context, shareUrl);
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    @Override
    protected OnResult tplTradesOnResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                // Fully qualified because the mytrades DetailReceiveBean of the same name is
                // imported.
                if (data instanceof jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean) {
                    commonTplTradesOnResult(data);

                    // The template UI is left unchanged when the list is missing, empty, or its
                    // first entry's active_id is "0".
                    if (tplArray == null || tplArray.size() == 0 || TextUtils.equals(tplArray.get(0).active_id, "0")) {
                        return;
                    }

                    runOnUiThread(() -> commonTplTradesOnUiThread());
                }
            }

            @Override
            public void onFailed(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    /**
     * バックボタンタップ
     */
    @Override
    public boolean onBackPressed() {
        // The reset flag is set before returnRootFragment runs.
        StaticObject.setNormelioTopTabReset(true);
        returnRootFragment();
        return false;
    }

    @Override
    protected void editMemo() {
        // 旧バージョンで作成された匿名配送のメモは編集不可
        if (anonymousArrayList != null && !anonymousArrayList.isEmpty() &&
                TextUtils.equals(tradeArrayList.get(0).anonymous_delivery_id, "1") &&
                TextUtils.equals(anonymousArrayList.get(0).payment_user_type_id, "0")) {
            DialogUtils.showCustomOKDialog(getParentFragmentManager(),
                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                    getString(R.string.memo_edit_error_old_ver),
                    getString(R.string.push_dialog_btn_negative),
                    null);
            return;
        }

        // The re-fetch only rebuilds registSendBean; its success handler does not open the editor,
        // so the user's next tap does.
        if (registSendBean == null) {
            //変換予定のデータが存在しない場合は一度取引詳細を取得しに行く
            DialogUtils.showProgressDialog(context);
            sendApi.mytradesDetail(new DetailSendBean(context, tradeId), myTradesOnResult());

        } else {
            // The editor gets the bean, trade id, image paths and flags, and the delivery price
            // text.
            Bundle bundle = new Bundle();
            bundle.putSerializable("regist", registSendBean);
            bundle.putString("trade_id", tradeId);
            bundle.putParcelableArray("screenshots", imgPathArray);
            bundle.putBooleanArray("serverPicArray", isServerPicArray);
            // 送料
            bundle.putString("priceTxt", deliveryPriceText);
            startFragment(this, new HomeEditFragment(), bundle);
        }
    }

    @Override
    protected OnResult onCopyResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof CopyReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    runOnUiThread(() -> {
                        // Only the first trade_date entry is used, and the two date fields go
                        // through dateHyphenToSlash before entering the bean.
                        List<Trade_date> tradeDateList = ((CopyReceiveBean) data).trade_date;

                        Bundle bundle = new Bundle();
                        // Four empty strings fill constructor slots not taken from the copy;
                        // unlike editMemo, no trade id or screenshots go in the bundle.
                        bundle.putSerializable("regist", new RegistSendBean(context,
                                tradeDateList.get(0).item_name_txt,
                                tradeDateList.get(0).price_i,
                                tradeDateList.get(0).trade_type_i,
                                tradeDateList.get(0).item_category_id,
                                tradeDateList.get(0).skill_category_id,
                                CommonUtils.dateHyphenToSlash(tradeDateList.get(0).skill_provide_date),
                                tradeDateList.get(0).skill_provide_type,
                                tradeDateList.get(0).skill_provide_place,
                                CommonUtils.dateHyphenToSlash(tradeDateList.get(0).paylimit_t),
                                tradeDateList.get(0).item_description_txt,
                                tradeDateList.get(0).item_pass_txt,
                                tradeDateList.get(0).buy_sell_flag,
                                "",
                                "",
                                "",
                                "",
                                tradeDateList.get(0).anonymous_delivery_id,
                                tradeDateList.get(0).invoice_id,
                                tradeDateList.get(0).size_txt,
                                tradeDateList.get(0).privacy_cd,
                                tradeDateList.get(0).age_limit_type
                        ));
                        // 送料
                        bundle.putString("priceTxt", deliveryPriceText);
                        startFragment(HomeMemoFragment.this, new HomeEditFragment(), bundle);
                    });
                } else {
                    // Any response that is not a CopyReceiveBean is reported as a failure.
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(Object data) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    @Override
    protected void onTagEdit() {
        Bundle bundle = new Bundle();
        bundle.putString("trade_id", tradeId);
        // The editor starts from the first trade's current colour and text.
        bundle.putString("tagColor", tradeArrayList.get(0).stickynotes_color);
        bundle.putString("tagText", tradeArrayList.get(0).stickynotes_body_txt);

        startFragment(this, new NormelioTagEditFragment(), bundle);
    }
}
