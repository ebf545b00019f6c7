/*
 * Shows one trade's "add information" review screen: the trade id comes from the fragment
 * arguments, the trade detail is fetched, and its fields, up to four description thumbnails and
 * the history of added information are written into the layout. The detail callback decides
 * whether the current user is buyer or seller, stores that in buySellPosition, and then requests
 * the partner's profile. The profile callback reads that field to label the partner and open the
 * partner screen on tap. detailReceiveBean is set in the detail callback before makeAddInfoList
 * reads it, so the history list can only be built after the detail request succeeds.
 */
package jp.normelio.fragments.normelio;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.AddDescriptionHistoryAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.Addinfo_array;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.AddDescriptionListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

/**
 * Screen fragment that loads its data itself from the trade id it is given; without a usable id it
 * closes instead of loading.
 */
public class NormelioAddDescriptionReasonFragment extends BaseFragment {

    /**
     * Response of the trade detail request, kept so makeAddInfoList can read its addinfo_array
     * after the detail views are filled.
     */
    private DetailReceiveBean detailReceiveBean;

    private TextView productNumber, productTitleText, priceText, categoryText,
                    descriptionText, descriptionNotification,
                    addDescriptionReasonText, fixLimitText,
                    userName, tPosition;

    private ImageView userIcon;

    /**
     * tradeId comes from the arguments; buySellPosition is "buy" or "sell" for the current user
     * and stays null until the detail response arrives.
     */
    private String tradeId, buySellPosition;

    private FrameLayout tradePartner;

    private LinearLayout descriptionImgLayout;

    private SendApi sendApi;

    private RecyclerView addedDescriptionList;

    /**
     * Full-size image URIs for the gallery dialog; slots 1 to 4 hold the paths and slot 0 is left
     * empty.
     */
    private Uri[] imgPathArray;

    /**
     * Thumbnail URIs laid out like imgPathArray; when null, no thumbnails are shown or made
     * clickable.
     */
    private Uri[] imgThumPathArray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_add_description_reason, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The serialized argument is cast straight to String, so the caller must pass the trade id
        // as a String.
        if(getArgumentsSerializable() != null) {tradeId = (String) getArgumentsSerializable();}

        // An empty or missing id stops the fragment, so no request is ever sent without a trade
        // id.
        if(!TextUtils.isEmpty(tradeId)) {
            init();
        } else {
            stopThisFragment();
        }

    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_add_info_deficiency_reason");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("約束メモ");
    }

    /**
     * Binds the views, styles the notice text, then starts the detail request; all later work
     * happens in that request's callbacks.
     */
    private void init() {
        addedDescriptionList = findViewById(R.id.added_description_list);
        productNumber = findViewById(R.id.product_number);
        productTitleText = findViewById(R.id.product_title_text);
        priceText = findViewById(R.id.price_text);
        categoryText = findViewById(R.id.category_name);
        descriptionText = findViewById(R.id.description_text);
        descriptionImgLayout = findViewById(R.id.description_img_layout);
        descriptionNotification = findViewById(R.id.description_notification);
        addDescriptionReasonText = findViewById(R.id.add_description_reason_text);
        fixLimitText = findViewById(R.id.fix_limit_text);
        tradePartner = findViewById(R.id.partner);
        userName = findViewById(R.id.name);
        userIcon = findViewById(R.id.icon);
        tPosition = findViewById(R.id.position);

        SpannableString notiText = new SpannableString("修正完了後に再度確認をお願いします。");
        // The colour and underline spans both cover the whole notice, from index 0 to the string's
        // length.
        notiText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "修正完了後に再度確認をお願いします。".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notiText.setSpan(new UnderlineSpan(), 0, "修正完了後に再度確認をお願いします。".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionNotification.setText(notiText);

        // The progress dialog shown here is hidden by the detail callback and again by the profile
        // callbacks.
        DialogUtils.showProgressDialog(context);

        sendApi = new SendApi(context);

        //通信して情報を取得
        sendApi.mytradesDetail(new DetailSendBean(context, tradeId), new OnResult() {
            @Override
            public void onSuccess(Object result) {
                if(result instanceof DetailReceiveBean) {
                    detailReceiveBean = (DetailReceiveBean) result;

                    // Only the first trade in trade_array is shown.
                    Trade_array tradeArray = detailReceiveBean.trade_array.get(0);

                    //どっち側にいるのか判断
                    String partnerId;

                    // If the stored user id matches the buyer, the user is the buyer and the
                    // partner is the seller; any other id is treated as the seller side.
                    if(TextUtils.equals(tradeArray.buyuser_id, SaveAppData.getUserId(context))) {
                        buySellPosition = "buy";
                        partnerId = tradeArray.selluser_id;
                    } else {
                        buySellPosition = "sell";
                        partnerId = tradeArray.buyuser_id;
                    }

                    //通信して相手の情報を取得
                    sendApi.profilesList(new ProfilesListSendBean(context, partnerId), onProfileListResult());

                    DialogUtils.hideProgressDialog();

                    // The view updates run on the UI thread because the request callback may
                    // arrive on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //ページに表示する
                            productNumber.setText("#" + tradeArray.trade_id);
                            productTitleText.setText(tradeArray.item_name_txt);
                            priceText.setText(CommonUtils.priceConversion(tradeArray.price_i));
                            categoryText.setText(getCategoryName(tradeArray.trade_type_i, tradeArray.item_category_id, tradeArray.skill_category_id));
                            descriptionText.setText(tradeArray.item_description_txt);
                            fixLimitText.setText(tradeArray.addinfo_limit_date);
                            addDescriptionReasonText.setText(tradeArray.cs_unapproved_reason_txt);

                            String[] imgPaths, imgThumPaths;

                            // No image list means both arrays stay as they were, and the thumbnail
                            // block below is skipped while they are null.
                            if(!TextUtils.isEmpty(tradeArray.item_img_pass_t)) {
                                imgPaths = tradeArray.item_img_pass_t.split(",");
                                imgThumPaths = tradeArray.thum_img_pass_t.split(",");

                                imgPathArray = new Uri[5];
                                imgThumPathArray = new Uri[5];

                                // Paths fill slots 1 to 4 and the loop breaks after slot 4, so a
                                // fifth path is ignored. For "a,b,c,d,e", a goes to slot 1 and d
                                // to slot 4, then the loop stops.
                                int i = 1;
                                for(String path: imgPaths) {
                                    imgPathArray[i] = Uri.parse(path);
                                    if (i >= 4) break;
                                    i++;
                                }

                                i = 1;
                                for(String path: imgThumPaths) {
                                    imgThumPathArray[i] = Uri.parse(path);
                                    if (i >= 4) break;
                                    i++;
                                }
                            }

                            // Each thumbnail passes its own position (0 to 3) to the gallery
                            // together with the whole imgPathArray.
                            if(imgThumPathArray != null) {
                                OnItemClickListener onImageClickListener = new OnItemClickListener() {
                                    @Override
                                    public void onClick(int pos) {
                                        Bundle args = new Bundle();
                                        //全画面表示配列
                                        args.putParcelableArray("screenshots", imgPathArray);
                                        args.putInt("startPosition", pos);
                                        GalleryDialogFragment dialog = new GalleryDialogFragment();
                                        dialog.setArguments(args);
                                        dialog.show(getSysFragmentManager(), "screenshots_dialog");
                                    }
                                };

                                // changed_date is passed along with each picture to
                                // CommonUtils.showPicture.
                                String changedDate = tradeArray.changed_date;
                                // A null slot clears that ImageView, so trades with fewer than
                                // four images leave the remaining views blank.
                                setImageViewPic(R.id.description_img1, imgThumPathArray[1], changedDate, onImageClickListener, 0);
                                setImageViewPic(R.id.description_img2, imgThumPathArray[2], changedDate, onImageClickListener, 1);
                                setImageViewPic(R.id.description_img3, imgThumPathArray[3], changedDate, onImageClickListener, 2);
                                setImageViewPic(R.id.description_img4, imgThumPathArray[4], changedDate, onImageClickListener, 3);
                            }

                            // Runs last, after detailReceiveBean has been set and the detail views
                            // filled.
                            makeAddInfoList();
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object error) {
                // On failure no views are filled and the profile request is never sent.
                DialogUtils.showErrorDialog(getActivity(), error);
                DialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Loads uri into the view with centre crop and sends taps to the shared listener with the
     * given pos; a null uri only clears the bitmap, so no click handler is attached.
     */
    private void setImageViewPic(int imageViewId, Uri uri, String changedDate, final OnItemClickListener onItemClickListener, final int pos) {
        ImageView imageView = findViewById(imageViewId);

        if (uri != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            CommonUtils.showPicture(this, uri, imageView, true, false, changedDate);

            //clickした画像の番号を取得する
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(pos);
                }
            });
        } else {
            imageView.setImageBitmap(null);
        }
    }

    //不備情報の履歴
    private void makeAddInfoList() {

        // Builds the history list: one row per addinfo_array entry, each carrying its images,
        // category, text and date.
        AddDescriptionHistoryAdapter mAdapter = new AddDescriptionHistoryAdapter(context);

        List<Addinfo_array> addinfoArrays = detailReceiveBean.addinfo_array;

        List<AddDescriptionListProperty> addDescriptionListProperties = new ArrayList<>();

        // With no entries the list is hidden, but the adapter is still attached below with an
        // empty data list.
        if(addinfoArrays != null && !addinfoArrays.isEmpty()) {
            addedDescriptionList.setVisibility(View.VISIBLE);
            for(Addinfo_array infoArray: addinfoArrays) {
                AddDescriptionListProperty property = new AddDescriptionListProperty();

                // Each entry's comma-separated image paths are split into a per-entry URI array
                // used by that row's gallery.
                String[] imgPathArr = infoArray.add_img_pass_t.split(",");

                final Uri[] imgPaths = new Uri[5];

                // Index i follows the split order. For "x,y", imgPaths[0] and [1] get x and y and
                // only the first two path setters run; only indexes 0 to 3 have a setter.
                int i = 0;
                for (String path: imgPathArr) {
                    imgPaths[i] = Uri.parse(path);

                    switch (i) {
                        case 0:
                            property.setAddedDescriptionImgPath1(imgPathArr[0]);
                            break;
                        case 1:
                            property.setAddedDescriptionImgPath2(imgPathArr[1]);
                            break;
                        case 2:
                            property.setAddedDescriptionImgPath3(imgPathArr[2]);
                            break;
                        case 3:
                            property.setAddedDescriptionImgPath4(imgPathArr[3]);
                            break;
                    }
                    i++;
                }


                // Splitting an empty string gives one empty element, so an entry with no images
                // gets no click listener.
                if(!TextUtils.isEmpty(imgPathArr[0])) {
                    //全画像表示
                    property.setOnImgLayoutClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            Bundle args = new Bundle();
                            //全画面表示配列
                            args.putParcelableArray("screenshots", imgPaths);
                            args.putInt("startPosition", pos);
                            GalleryDialogFragment dialog = new GalleryDialogFragment();
                            dialog.setArguments(args);
                            dialog.show(getSysFragmentManager(), "screenshots_dialog");
                        }
                    });
                }

                // The category name is resolved with the same lookup used for the trade header.
                property.setAddedDescriptionCategory(getCategoryName(infoArray.trade_type_i, infoArray.item_category_id, infoArray.skill_category_id));
                property.setAddedDescriptionText(infoArray.add_description_txt);
                property.setChangedDate(infoArray.changed_date);

                addDescriptionListProperties.add(property);
            }
        } else {
            addedDescriptionList.setVisibility(View.GONE);
        }

        // Data is set before the layout manager and adapter are attached, then a full refresh
        // redraws the list.
        mAdapter.setData(addDescriptionListProperties);
        addedDescriptionList.setLayoutManager(new LinearLayoutManager(context));
        addedDescriptionList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the callback for the partner profile request; it depends on buySellPosition already
     * being set by the detail callback.
     */
    private OnResult onProfileListResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object result) {
                // Hides the progress dialog before checking the result type, so it is closed on
                // every path.
                DialogUtils.hideProgressDialog();

                if(result instanceof ProfileListReceiveBean) {
                    final ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) result;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String byerText =  getString(R.string.buyer_text);
                            String sellerText = getString(R.string.seller_text);

                            // The label names the partner's role: a buying user sees the seller
                            // label and a selling user sees the buyer label.
                            if(TextUtils.equals(buySellPosition, "buy")) {
                                tPosition.setText(sellerText);
                            } else if(TextUtils.equals(buySellPosition, "sell")) {
                                tPosition.setText(byerText);
                            }

                            userName.setText(profileListReceiveBean.nickname_txt);

                            // The icon is loaded only when a path is present; otherwise the view
                            // keeps its layout default.
                            if(!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {

                                Uri imgPath = Uri.parse(profileListReceiveBean.icon_path_txt);

                                CommonUtils.showPicture(NormelioAddDescriptionReasonFragment.this, imgPath, userIcon, true, true);
                            }

                            // The partner area is revealed only once the profile has arrived, so
                            // it cannot be tapped with no profile.
                            tradePartner.setVisibility(View.VISIBLE);

                            tradePartner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_deficiency_reason_parson_evaluate");
                                    // The title follows the same buy/sell rule as the position
                                    // label and stays empty if buySellPosition is neither value.
                                    String title = "";

                                        if(TextUtils.equals(buySellPosition, "buy")) {
                                            title = getString(R.string.seller_text);
                                        } else if (TextUtils.equals(buySellPosition, "sell")) {
                                            title = getString(R.string.buyer_text);
                                        }

                                        Bundle args = new Bundle();
                                        // The whole profile bean is handed to
                                        // NormelioPartnerFragment, so that screen does not need to
                                        // request it again.
                                        args.putSerializable("profileListReceiveBean", profileListReceiveBean);
                                        args.putSerializable("title", title);
                                        startFragment(NormelioAddDescriptionReasonFragment.this, new NormelioPartnerFragment(), args);
                                }
                            });
                        }
                    });
                } else {
                    // A result of any other type is handed on to onFailed, so it shows the error
                    // dialog.
                    this.onFailed(result);
                }
            }

            @Override
            public void onFailed(Object error) {
                DialogUtils.hideProgressDialog();

                DialogUtils.showErrorDialog(getActivity(), error);
            }
        };
    }

    /**
     * Maps a trade type and category ids to a display name: item trades search the item categories
     * and service trades search the skill categories. Any other type, or no match, returns "".
     */
    private String getCategoryName(String tradeTypeI, String itemCategoryId, String skillCategoryId) {
        String categoryName = "";

        if(TextUtils.equals(tradeTypeI, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            // The loop does not stop on a match, so if several entries share an id, the last one
            // wins.
            for (Category_array categoryArray : StaticObject.getCategory_array()) {

                if (TextUtils.equals(categoryArray.id, itemCategoryId)) {
                    categoryName = categoryArray.name;
                }
            }
        } else if(TextUtils.equals(tradeTypeI,TRADE_TYPE.SERVICE_TAB.getTabNumString())){
            for (Skill_category_array skillCategoryArray : StaticObject.getSkill_category_arrays()) {

                // The skill search stops at the first entry whose id is null, so entries after it
                // are never checked.
                if(skillCategoryArray.id == null) {
                    break;
                }

                if (TextUtils.equals(skillCategoryArray.id, skillCategoryId)) {
                    categoryName = skillCategoryArray.name;
                }
            }
        }

        return categoryName;
    }

}
