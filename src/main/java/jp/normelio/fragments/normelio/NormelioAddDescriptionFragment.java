/*
 * Screen for adding to a trade's memo: the user edits a description and up to four pictures or,
 * when the trade's unapproved reason id is "3", re-picks the category and service details. On
 * creation it reads a trade id from the arguments, fetches the trade detail, builds a
 * RegistSendBean from it and refreshes the layout. The description and category child screens
 * return bundles through onSendBundle, which updates the shared registSendBean, addImgPathArray
 * and addDescriptionStr and then re-checks the decision button. Submitting validates, asks for
 * confirmation, and posts an AddInfoSendBean from a background task with local pictures encoded as
 * base64 JPEG.
 */
package jp.normelio.fragments.normelio;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;
import jp.normelio.common.bean.send.mytrades.AddInfoSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.database.AlreadyReadTrade;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.AlreadyReadTradeProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

public class NormelioAddDescriptionFragment extends BaseFragment {

    private FrameLayout whereGivenServiceLayout;
    private LinearLayout categoryLayout, serviceLayout;
    private TextView categoryReselectTxt, whenGivenServiceTxt, howGivenServiceTxt, whereGivenServiceTxt;
    private TextView itemContentTitleLayout;
    private FrameLayout serviceContentTitleLayout;
    private TextView addDescriptionText, addDescriptionReasonText, fixLimitText;
    private Button decisionDisabledBtn, decisionBtn;
    private FrameLayout addDescription;
    private FrameLayout categoryReselect;
    private String ERR_MSG;
    private FrameLayout historyItem;
    private SendApi sendApi;
    private String tradeId;
    private DetailReceiveBean detailReceiveBean;
    private String addDescriptionAnnounce;
    private String addDescriptionStr;
    /**
     * Picture URIs returned by the description screen; refreshDescription shows them only when the
     * array has exactly five slots, using indexes 1 to 4, and generateImageApiText reads the same
     * indexes for add_img1 to add_img4.
     */
    private Uri[] addImgPathArray;
    private final String NONE = "none";
    /**
     * Resolved in setTextColor; fillItemTextView uses blueTxt for an empty placeholder and
     * blackTxt for a filled value.
     */
    private int blueTxt;
    private int blackTxt;
    /**
     * Holds the values being edited. It is rebuilt on each detail response and replaced by any
     * bean returned from a child screen.
     */
    private RegistSendBean registSendBean;
    /**
     * First entry of the detail response and null until it arrives; changeLayout,
     * setNextBtnEnable, validate and the click handlers read it without a null check, so they rely
     * on the detail having loaded.
     */
    private Trade_array trade_array;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_add_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 値を戻す用
        onSendBackFragmentBundleListener = onSendBundle();

        // The argument must be the trade id; without it the fragment closes itself and returns
        // before any request is sent.
        if (getArgumentsSerializable() != null) {
            tradeId = (String) getArgumentsSerializable();
        } else {
            stopThisFragment();
            return;
        }

        // The progress dialog opened here is hidden by the detail callback on both success and
        // failure.
        DialogUtils.showProgressDialog(context);
        sendApi = new SendApi(context);
        // onResult() passes a null transition, so the response only fills the screen and opens
        // nothing.
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), onResult());

        // Views are bound right after the request is issued; the success callback touches views
        // only inside runOnUiThread.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_add_info");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("約束メモ追記");
    }

    /**
     * With a reason id other than "3", the category and service sections and both content titles
     * are hidden, leaving only the description part. With "3", an item trade shows the item title,
     * and a service trade shows the service block with its date, type and place, hiding the place
     * row when the place is empty.
     */
    private void changeLayout() {
        if (!TextUtils.equals(trade_array.cs_unapproved_reason_id, "3")) {
            categoryLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
            itemContentTitleLayout.setVisibility(View.GONE);
            serviceContentTitleLayout.setVisibility(View.GONE);
            serviceDetailRefresh();
            return;
        }

        if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            serviceLayout.setVisibility(View.GONE);
            itemContentTitleLayout.setVisibility(View.VISIBLE);
            serviceContentTitleLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            serviceLayout.setVisibility(View.VISIBLE);
            itemContentTitleLayout.setVisibility(View.GONE);
            serviceContentTitleLayout.setVisibility(View.VISIBLE);
            // These raw values are overwritten by serviceDetailRefresh below, which replaces the
            // type id with its master name and empty values with a placeholder.
            whenGivenServiceTxt.setText(registSendBean.skill_provide_date);
            howGivenServiceTxt.setText(registSendBean.skill_provide_type);
            whereGivenServiceTxt.setText(registSendBean.skill_provide_place);
            int path = TextUtils.isEmpty(registSendBean.skill_provide_place) ? View.GONE : View.VISIBLE;
            whereGivenServiceLayout.setVisibility(path);
        }

        serviceDetailRefresh();
    }

    private void init() {
        // The hint becomes the description row's initial text until a returned bundle replaces it.
        addDescriptionAnnounce = ERR_MSG = getString(R.string.memo_description_hint);
        // Delivery names are published to StaticObject before any view is bound.
        setServiceProvideWayTitles();
        // Colors must be resolved before fillItemTextView runs, or its placeholders would get a
        // zero color.
        setTextColor();

        decisionDisabledBtn = findViewById(R.id.decision_disabled);
        decisionBtn = findViewById(R.id.decision);
        fixLimitText = findViewById(R.id.fix_limit_text);
        categoryReselect = findViewById(R.id.category_reselect);
        categoryReselectTxt = findViewById(R.id.category_reselect_txt);
        itemContentTitleLayout = findViewById(R.id.when_item_content_title);
        serviceContentTitleLayout = findViewById(R.id.when_service_item_content_title);
        addDescription = findViewById(R.id.add_description);
        addDescriptionText = findViewById(R.id.add_description_text);
        addDescriptionText.setText(addDescriptionAnnounce);
        addDescriptionReasonText = findViewById(R.id.add_description_reason_text);
        categoryLayout = findViewById(R.id.category_layout);
        serviceLayout = findViewById(R.id.service_layout);
        whereGivenServiceLayout = findViewById(R.id.where_given_service_layout);
        whenGivenServiceTxt = findViewById(R.id.when_given_service_txt);
        howGivenServiceTxt = findViewById(R.id.how_given_service_txt);
        whereGivenServiceTxt = findViewById(R.id.where_given_service_txt);

        // The current bean is passed to the category screen, whose choice comes back through
        // onSendBundle.
        categoryReselect.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("registSendBean", registSendBean);
            startFragment(this, new NormelioAddInfoCategorySelectFragment(), bundle);
        });

        // Both rows open the same detail screen; the flag tells it whether it was opened from the
        // service block.
        addDescription.setOnClickListener(transitionToDescription(false));
        serviceLayout.setOnClickListener(transitionToDescription(true));

        // The button starts disabled; setNextBtnEnable swaps the two buttons once enough is
        // entered.
        decisionDisabledBtn.setVisibility(View.VISIBLE);
        decisionBtn.setVisibility(View.GONE);
        // Order: validate, then confirm, then build and send on a background task while the
        // progress dialog is shown.
        decisionBtn.setOnClickListener(v -> {
            if (!validate()) {
                return;
            }
            DialogUtils.showCustomDialog(getParentFragmentManager(),
                    "約束メモを修正してもよろしいですか？",
                    v1 -> {
                        DialogUtils.showProgressDialog(context);
                        new BaseAsyncTask(context).execute(context, () -> {
                            // Empty fields are sent as "", and a provide type of "-1" is also sent
                            // as "", so no unset value reaches the request.
                            AddInfoSendBean addInfoSendBean = new AddInfoSendBean(context, trade_array.trade_id, addDescriptionStr, "", "",
                                    "", "", TextUtils.isEmpty(registSendBean.trade_type_i) ? "" : registSendBean.trade_type_i,
                                    TextUtils.isEmpty(registSendBean.category) ? "" : registSendBean.category,
                                    TextUtils.isEmpty(registSendBean.skill_category_id) ? "" : registSendBean.skill_category_id,
                                    TextUtils.isEmpty(registSendBean.skill_provide_date) ? "" : registSendBean.skill_provide_date,
                                    TextUtils.equals(registSendBean.skill_provide_type, "-1") ? "" : registSendBean.skill_provide_type,
                                    TextUtils.isEmpty(registSendBean.skill_provide_place) ? "" : registSendBean.skill_provide_place);
                            // Slots 1 to 4 of addImgPathArray map to the four image fields; a null
                            // result leaves that field null.
                            addInfoSendBean.add_img1 = generateImageApiText(1);
                            addInfoSendBean.add_img2 = generateImageApiText(2);
                            addInfoSendBean.add_img3 = generateImageApiText(3);
                            addInfoSendBean.add_img4 = generateImageApiText(4);
                            // The place is kept only for provide type "4", matching how onResult
                            // and setNextBtnEnable tie the place to that type.
                            if (!TextUtils.equals(addInfoSendBean.skill_provide_type, "4")) {
                                addInfoSendBean.skill_provide_place = "";
                            }
                            sendApi.mytradesAddInfo(addInfoSendBean, onAddInfoSendResult());
                        });
                    }, null);
        });

        historyItem = findViewById(R.id.history_item);
        // When the detail is already loaded the history opens at once; otherwise it is fetched
        // again and the HISTORY transition runs after the response.
        historyItem.setOnClickListener(v -> {
            if (detailReceiveBean != null) {
                transition(Transition.HISTORY);
            } else {
                sendApi.mytradesDetail(new DetailSendBean(context, tradeId), onResult(Transition.HISTORY));
            }
        });
    }

    /**
     * The disabled button is shown first and the active one only when isEnable ends true; a trade
     * type that is neither item nor service leaves it disabled.
     */
    private void setNextBtnEnable() {
        decisionDisabledBtn.setVisibility(View.VISIBLE);
        decisionBtn.setVisibility(View.GONE);
        boolean isEnable = false;
        if (!TextUtils.equals(trade_array.cs_unapproved_reason_id, "3")) {
            // Without reason "3", any picture array or any non-empty description is enough.
            isEnable = addImgPathArray != null || !TextUtils.isEmpty(addDescriptionStr);
        } else if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            isEnable = !TextUtils.isEmpty(registSendBean.category);
        } else if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            // Because && binds tighter than ||, the place is required only when the type is "4".
            // Example: category, date and type "4" set with an empty place gives false; the same
            // with type "1" gives true.
            isEnable = !(TextUtils.isEmpty(registSendBean.skill_category_id) || TextUtils.isEmpty(registSendBean.skill_provide_date)
                    || TextUtils.isEmpty(registSendBean.skill_provide_type) || TextUtils.equals(registSendBean.skill_provide_type, "4")
                    && TextUtils.isEmpty(registSendBean.skill_provide_place));
        }

        if (isEnable) {
            decisionDisabledBtn.setVisibility(View.GONE);
            decisionBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shorthand with no no-image text and the no-image flag off.
     */
    private void setImageViewPic(int imageId, Uri path) {
        setImageViewPic(imageId, path, "", false);
    }

    private void setImageViewPic(int imageId, Uri path, String noImage, boolean isNoImageFlag) {
        ImageView img = findViewById(imageId);
        // A null URI clears the view, so a removed picture disappears on refresh.
        if (path != null) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.showPicture(this, path, img, isNoImageFlag, false, noImage);
        } else {
            img.setImageBitmap(null);
        }
    }

    /**
     * Builds the click handler that opens the description detail with the current pictures, bean,
     * the origin flag, and whether the trade is in category-modifying mode (reason "3").
     */
    private View.OnClickListener transitionToDescription(boolean flag) {
        return v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_detail_edit");
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("screenshots", addImgPathArray);
            bundle.putSerializable("registSendBean", registSendBean);
            bundle.putBoolean("fromMemoServiceLayout", flag);
            bundle.putBoolean("isCategoryModifying", TextUtils.equals(trade_array.cs_unapproved_reason_id, "3"));
            startFragment(this, new NormelioAddDescriptionDetailFragment(), bundle);
        };
    }

    /**
     * Listener run when a child screen returns. An empty or null bundle changes nothing. The bean
     * and pictures are replaced only when present, so a bundle carrying just one of them keeps the
     * other.
     */
    public OnSendBackFragmentBundleListener onSendBundle() {
        return bundle -> {
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            if (bundle.getSerializable("registSendBean") != null) {
                registSendBean = (RegistSendBean) bundle.getSerializable("registSendBean");
            }

            Uri[] uris = (Uri[]) bundle.getParcelableArray("screenshots");
            if (uris != null) {
                addImgPathArray = uris;
            }

            if (registSendBean != null) {
                // The description is always taken from the bean, so the bean is the single source
                // for the text.
                addDescriptionStr = registSendBean.description;
                addDescriptionText.setText(addDescriptionStr);

                if (!TextUtils.isEmpty(registSendBean.trade_type_i)) {
                    setSelectedCategoryName();
                }
            }

            refreshDescription();
            setNextBtnEnable();
        };
    }

    /**
     * Finds the label for the chosen category in the master list for the trade type. An entry with
     * a null id blanks the label and stops the search. When the bean's id is empty the trade's
     * original id is used; for example an empty bean category with item_category_id "12" shows the
     * name of the master entry with id "12".
     */
    private void setSelectedCategoryName() {
        String tradeTypeId = registSendBean.trade_type_i;
        if (TextUtils.equals(tradeTypeId, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            for (Category_array category_array : StaticObject.getCategory_array()) {
                if (category_array.id == null) {
                    categoryReselectTxt.setText("");
                    return;
                }
                String category_id_temp = TextUtils.isEmpty(registSendBean.category) ? trade_array.item_category_id : registSendBean.category;
                if (TextUtils.equals(category_array.id, category_id_temp)) {
                    categoryReselectTxt.setText(category_array.name);
                }
                // Set on each pass, so the label color changes once any entry with an id is
                // reached, whether or not it matched.
                categoryReselectTxt.setTextColor(ContextCompat.getColor(context, R.color.C2));
            }
        } else if (TextUtils.equals(tradeTypeId, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            for (Skill_category_array skill_category_array : StaticObject.getSkill_category_arrays()) {
                if (skill_category_array.id == null) {
                    categoryReselectTxt.setText("");
                    return;
                }
                String skill_id_temp = TextUtils.isEmpty(registSendBean.skill_category_id) ? trade_array.skill_category_id : registSendBean.skill_category_id;
                if (TextUtils.equals(skill_category_array.id, skill_id_temp)) {
                    categoryReselectTxt.setText(skill_category_array.name);
                }
                categoryReselectTxt.setTextColor(ContextCompat.getColor(context, R.color.C2));
            }
        }
    }

    /**
     * Pictures are drawn only when the array has exactly five slots; any other length leaves the
     * image views as they were.
     */
    private void refreshDescription() {
        if (addImgPathArray != null) {
            if (addImgPathArray.length == 5) {
                setImageViewPic(R.id.add_description_img1, addImgPathArray[1]);
                setImageViewPic(R.id.add_description_img2, addImgPathArray[2]);
                setImageViewPic(R.id.add_description_img3, addImgPathArray[3]);
                setImageViewPic(R.id.add_description_img4, addImgPathArray[4]);
            }
        }

        // The muted color C10 is used only when there is neither text nor a picture array.
        int itemTxtColorId = (TextUtils.isEmpty(addDescriptionStr) && addImgPathArray == null) ? R.color.C10 : R.color.C2;
        addDescriptionText.setTextColor(ContextCompat.getColor(context, itemTxtColorId));
        if (TextUtils.isEmpty(addDescriptionStr)) {
            addDescriptionText.setText("");
        } else {
            addDescriptionText.setText(CommonUtils.superTrim(addDescriptionStr));
        }

        // changeLayout needs both trade_array and registSendBean, so this runs only after the
        // detail has arrived.
        changeLayout();
    }

    private OnResult onResult() {
        return onResult(null);
    }

    /**
     * Callback for the detail request; a non-null transition is carried out after the data is
     * stored.
     */
    private OnResult onResult(Transition transition) {
        return new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();

                // Only a DetailReceiveBean is handled; any other success object just hides the
                // dialog.
                if (obj instanceof DetailReceiveBean) {
                    detailReceiveBean = (DetailReceiveBean) obj;
                    trade_array = detailReceiveBean.trade_array.get(0);
                    // Records the trade as read locally; wait_addinfo is "1" only when
                    // cs_approval_id is "3".
                    AlreadyReadTradeProperty alreadyReadTradeProperty = new AlreadyReadTradeProperty();
                    alreadyReadTradeProperty.setTrade_id(trade_array.trade_id);
                    alreadyReadTradeProperty.setStatus_id(trade_array.status_id);
                    alreadyReadTradeProperty.setChanged_date(trade_array.changed_date);

                    if (!TextUtils.isEmpty(trade_array.cs_approval_id) && TextUtils.equals(trade_array.cs_approval_id, "3")) {
                        alreadyReadTradeProperty.setWait_addinfo("1");
                    } else {
                        alreadyReadTradeProperty.setWait_addinfo("0");
                    }

                    AlreadyReadTrade alreadyReadTrade = new AlreadyReadTrade();
                    alreadyReadTrade.setAlreadyReadTrade(alreadyReadTradeProperty);

                    // 値をそろえる
                    registSendBean = new RegistSendBean(context, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    // Only in reason "3" mode are the trade's type and service values copied.
                    // Category ids are blanked so the label falls back to the trade's original
                    // category, and the date is converted from hyphens to slashes.
                    if (TextUtils.equals(trade_array.cs_unapproved_reason_id, "3")) {
                        registSendBean.trade_type_i = trade_array.trade_type_i;
                        registSendBean.category = "";
                        registSendBean.skill_category_id = "";
                        registSendBean.skill_provide_date = CommonUtils.dateHyphenToSlash(trade_array.skill_provide_date);
                        registSendBean.skill_provide_type = trade_array.skill_provide_type;
                        // The place is copied only for provide type "4", so other types start with
                        // an empty place.
                        if (TextUtils.equals(registSendBean.skill_provide_type, "4")) {
                            registSendBean.skill_provide_place = trade_array.skill_provide_place;
                        } else {
                            registSendBean.skill_provide_place = "";
                        }
                    }

                    // All view updates from this response run on the UI thread.
                    runOnUiThread(() -> {
                        fixLimitText.setText(trade_array.addinfo_limit_date);
                        addDescriptionReasonText.setText(trade_array.cs_unapproved_reason_txt);
                        refreshDescription();
                        setSelectedCategoryName();
                    });
                    // Runs after trade_array and detailReceiveBean are set, since the history
                    // screen receives detailReceiveBean.
                    if (transition != null) {
                        transition(transition);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                // Hides the dialog and shows the error without wrapping in runOnUiThread, unlike
                // onAddInfoSendResult.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), obj);
            }
        };
    }

    /**
     * HISTORY is the only action; it opens the history screen with the loaded detail.
     */
    private void transition(Transition transition) {
        switch (transition) {
            case HISTORY:
                startFragment(this, new NormelioAddDescriptionHistoryFragment(), detailReceiveBean);
                break;
        }
    }

    /**
     * Returns null when there is no picture array, the slot is empty, the URI begins with "http",
     * or no bitmap can be loaded; so only local pictures are encoded. The position must be inside
     * the array, which holds for 1 to 4 with a five-slot array.
     */
    private String generateImageApiText(int position) {
        if (addImgPathArray == null) {
            return null;
        }

        if (addImgPathArray[position] == null || addImgPathArray[position].toString().startsWith("http")) {
            return null;
        }

        Bitmap bitmap = CommonUtils.getPictureBitmapFile(context, addImgPathArray[position]);
        if (bitmap == null) {
            return null;
        }

        return CommonUtils.addJpegHeader(CommonUtils.bitmapToBase64Encode(bitmap));
    }

    /**
     * Both branches use runOnUiThread because the send starts from the background task. On
     * success, closing the OK dialog closes this screen.
     */
    private OnResult onAddInfoSendResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(() -> {
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_add_info_submit");

                    DialogUtils.hideProgressDialog();
                    DialogUtils.showCustomOKDialog(getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO,
                            "約束メモを修正しました", "閉じる", v -> stopThisFragment());
                });
            }

            @Override
            public void onFailed(Object obj) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), obj);
                });
            }
        };
    }

    /**
     * Collects delivery names in master order and stores them in StaticObject once the list size
     * reaches the master size, that is after the last entry; an empty master list stores nothing.
     */
    private void setServiceProvideWayTitles() {
        List<String> provideWayTitleList = new ArrayList<>();
        for (Skill_delivery_array skillDeliveryArray : StaticObject.getSkill_delivery_arrays()) {
            provideWayTitleList.add(skillDeliveryArray.name);
            if (provideWayTitleList.size() == StaticObject.getSkill_delivery_arrays().size()) {
                StaticObject.setProvideWayTitles(provideWayTitleList);
            }
        }
    }

    /**
     * Only for a service trade: each row shows its value, or the "（必須）" placeholder in blue when
     * empty; the provide type id is turned into its master name.
     */
    private void serviceDetailRefresh() {
        if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            // 提供時期
            fillItemTextView(true, whenGivenServiceTxt, registSendBean.skill_provide_date, null);

            // 受取り方法
            fillItemTextView(true, howGivenServiceTxt, getSkillProvideMethodStringFromId(registSendBean.skill_provide_type), null);

            // 提供場所
            fillItemTextView(true, whereGivenServiceTxt, registSendBean.skill_provide_place, null);

            // Gravity depends on the place's line count, which is known only after layout.
            changeTextViewGravity(whereGivenServiceTxt);
        }
    }

    /**
     * Waits for the next global layout to read the line count: several lines align to the start,
     * one line to the end. The listener removes itself, so each call adjusts the view once.
     */
    private void changeTextViewGravity(TextView tv){
        ViewTreeObserver vto = tv.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(tv.getLineCount()>1) {
                    tv.setGravity(Gravity.START);
                } else {
                    tv.setGravity(Gravity.END);
                }
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        };
        vto.addOnGlobalLayoutListener(listener);
    }

    /**
     * An empty value shows "（必須）" when essential or "（任意）" otherwise, in blue; a filled value is
     * shown, converted by the listener when one is given, in black. Each call in this screen
     * passes a null listener.
     */
    private void fillItemTextView(boolean isEssential, TextView textView, String viewContent, ConvertItemTextString listener) {
        String commission = isEssential ? "（必須）" : "（任意）";
        if (TextUtils.isEmpty(viewContent)) {
            textView.setText(commission);
            textView.setTextColor(blueTxt);
        } else {
            if (listener != null) {
                textView.setText(listener.convert(viewContent));
            } else {
                textView.setText(viewContent);
            }
            textView.setTextColor(blackTxt);
        }
    }

    /**
     * Linear lookup where the last matching entry wins; an empty or unknown id gives "".
     */
    private String getSkillProvideMethodStringFromId(String receiveMethodId) {
        String receiveMethodString = "";
        if (!TextUtils.isEmpty(receiveMethodId)) {
            for (Skill_delivery_array skillDeliveryArray : StaticObject.getSkill_delivery_arrays()) {
                if (TextUtils.equals(skillDeliveryArray.id, receiveMethodId)) {
                    receiveMethodString = skillDeliveryArray.name;
                }
            }
        }
        return receiveMethodString;
    }

    private void setTextColor() {
        blueTxt = ContextCompat.getColor(context, R.color.C12);
        blackTxt = ContextCompat.getColor(context, R.color.C2);
    }

    /**
     * For a service trade the payment limit must fall before the provide date; an equal or later
     * limit shows a caution whose button reopens the description detail in service mode. For other
     * trades, anonymous delivery id "1" with category "6" is blocked with the resource alert.
     */
    private boolean validate() {
        if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            long paylimitDate = CommonUtils.normelioDateTimeToMilliSec(CommonUtils.dateHyphenToSlash(trade_array.paylimit_t));
            long provideDate = CommonUtils.normelioDateTimeToMilliSec(registSendBean.skill_provide_date);
            if (paylimitDate >= provideDate) {
                DialogUtils.createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, "お支払期限をサービス提供日よりも前の日程に設定してください", "閉じる", transitionToDescription(true)).show(getParentFragmentManager(), null);
                return false;
            }
        } else if (TextUtils.equals(trade_array.anonymous_delivery_id, "1") && TextUtils.equals(registSendBean.category, "6")) {
            DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, getText(R.string.make_qr_ticket_alert).toString(), null);
            return false;
        }
        return true;
    }

    /**
     * Optional converter for fillItemTextView to turn a stored value into display text.
     */
    private interface ConvertItemTextString {
        String convert(String itemString);
    }

    /**
     * Follow-up action to run once a detail request succeeds.
     */
    private enum Transition {
        HISTORY,
    }

}
