/*
 * Shows a read-only history screen for one trade. The first trade_array entry fills the title,
 * price, category and description views and up to four thumbnails, and each addinfo_array entry
 * becomes a row in a RecyclerView. onViewCreated takes the serialized DetailReceiveBean from the
 * arguments and either runs init or stops the fragment when there is none. init binds the views
 * and images, then calls makeAddInfoList, which needs addedDescriptionList to be looked up first.
 * Tapping a thumbnail opens GalleryDialogFragment with a full-size URI array and the tapped
 * position as its start index.
 */
package jp.normelio.fragments.normelio;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.AddDescriptionHistoryAdapter;
import jp.normelio.common.bean.receive.mytrades.Addinfo_array;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.AddDescriptionListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.GalleryDialogFragment;
import jp.normelio.listener.OnItemClickListener;

public class NormelioAddDescriptionHistoryFragment extends BaseFragment {
    private RecyclerView addedDescriptionList;
    private TextView productTitleText;
    private TextView priceText;
    private TextView categoryText;
    private TextView descriptionText;
    private DetailReceiveBean detailReceiveBean;
    private Trade_array tradeArray;
    private OnItemClickListener onProductPicClickListener;
    /**
     * Both arrays have five slots, but init fills only indices 1 to 4, so index 0 stays null. They
     * stay null when the trade has no image paths, and then init skips all thumbnail setup.
     */
    private Uri[] imgPathArray;
    private Uri[] imgThumPathArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_add_description_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArgumentsSerializable() != null) {
            detailReceiveBean = (DetailReceiveBean) getArgumentsSerializable();
        }
        // When the arguments hold no bean, the fragment stops itself instead of binding views.
        if (detailReceiveBean != null) {
            init();
        } else {
            stopThisFragment();
        }

    }

    @Override
    public void onActive() {
        super.onActive();
        // Runs each time the fragment becomes active, so the screen name is sent again on every
        // return to this screen.
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_add_info_util_now");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("これまでの約束メモ");
    }

    private void init() {
        // trade_array must hold at least one entry. Only index 0 is read here and below.
        tradeArray = detailReceiveBean.trade_array.get(0);
        addedDescriptionList = (RecyclerView) findViewById(R.id.added_description_list);
        productTitleText = (TextView) findViewById(R.id.product_title_text);
        priceText = (TextView) findViewById(R.id.price_text);
        categoryText = (TextView) findViewById(R.id.category_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        List<Trade_array> dataArrayList = detailReceiveBean.trade_array;
        productTitleText.setText(dataArrayList.get(0).item_name_txt);
        priceText.setText(CommonUtils.priceConversion(dataArrayList.get(0).price_i));
        categoryText.setText(getCategoryName(tradeArray.trade_type_i, tradeArray.item_category_id, tradeArray.skill_category_id));
        descriptionText.setText(dataArrayList.get(0).item_description_txt);
        // The view is made visible only for non-empty text. Otherwise it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(descriptionText.getText().toString())) {
            descriptionText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(dataArrayList.get(0).item_img_pass_t)) {
            // Both strings are comma-separated and are split independently. If their counts
            // differ, the trailing slots of the shorter array stay null. For example, "a,b,c"
            // fills indices 1 to 3 and leaves index 4 null.
            String[] strUri = dataArrayList.get(0).item_img_pass_t.split(",");
            String[] strThumUri = dataArrayList.get(0).thum_img_pass_t.split(",");
            imgPathArray = new Uri[5];
            imgThumPathArray = new Uri[5];
            // 画像は添字1から4まで格納する
            int i = 1;
            for (String aStrUri : strUri) {
                imgPathArray[i] = Uri.parse(aStrUri);
                // The loop breaks once index 4 is written, so at most four paths are kept. With
                // six paths, indices 1 to 4 get the first four and the rest are dropped.
                if (i >= 4) {
                    break;
                }
                i++;
            }
            int j = 1;
            for (String aStrThumUri : strThumUri) {
                imgThumPathArray[j] = Uri.parse(aStrThumUri);
                if (j >= 4) {
                    break;
                }
                j++;
            }
        }

        // imgThumPathArray is non-null only when item_img_pass_t was non-empty, so the listener
        // and image views are set only for trades with pictures.
        if (imgThumPathArray != null) {
            onProductPicClickListener = new OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArray("screenshots", imgPathArray);
                    bundle.putInt("startPosition", pos);
                    GalleryDialogFragment mGalleryDialogFragment = new GalleryDialogFragment();
                    mGalleryDialogFragment.setArguments(bundle);
                    mGalleryDialogFragment.show(getSysFragmentManager(), "screenshots_dialog");
                }
            };

            final String changedDate = dataArrayList.get(0).changed_date;
            // Thumbnail slots 1 to 4 map to the four image views in order. Each view passes a
            // 0-based click position from 0 to 3 to the shared listener.
            setImageViewPic(R.id.description_img1, imgThumPathArray[1], changedDate, onProductPicClickListener, 0);
            setImageViewPic(R.id.description_img2, imgThumPathArray[2], changedDate, onProductPicClickListener, 1);
            setImageViewPic(R.id.description_img3, imgThumPathArray[3], changedDate, onProductPicClickListener, 2);
            setImageViewPic(R.id.description_img4, imgThumPathArray[4], changedDate, onProductPicClickListener, 3);
        }
        makeAddInfoList();
    }

    private void setImageViewPic(int viewId, final Uri uri, final String changedDate, final OnItemClickListener onItemClickListener, final int pos) {
        final ImageView descriptionImageView = (ImageView) findViewById(viewId);
        // A null slot clears the view's bitmap and attaches no click listener. A trade with two
        // images therefore shows two tappable thumbnails and two empty views.
        if (uri != null) {
            descriptionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // changedDate is passed to showPicture together with the URI for each thumbnail.
            CommonUtils.showPicture(this, uri, descriptionImageView, true, false, changedDate);
            descriptionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(pos);
                }
            });
        } else {
            descriptionImageView.setImageBitmap(null);
        }
    }

    /**
     * Looks the category id up in the static item list or the static skill list, depending on
     * whether tradeType matches the item tab or the service tab number string. The loops do not
     * stop on a match, so the last matching entry's name wins. An unknown trade type or an id with
     * no match yields an empty string.
     */
    private String getCategoryName(String tradeType, String itemCategoryId, String
            skillCategoryId) {
        String category = "";
        if (TextUtils.equals(tradeType, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
            List<Category_array> categoryArray = StaticObject.getCategory_array();
            for (Category_array category_array : categoryArray) {
                if (TextUtils.equals(category_array.id, itemCategoryId)) {
                    category = category_array.name;
                }
            }
        } else if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            List<Skill_category_array> categoryArray = StaticObject.getSkill_category_arrays();
            for (Skill_category_array category_array : categoryArray) {
                // The skill list is scanned only up to its first entry with a null id. Entries
                // after that are never compared.
                if (category_array.id == null) {
                    break;
                }
                if (TextUtils.equals(category_array.id, skillCategoryId)) {
                    category = category_array.name;
                }
            }
        }
        return category;
    }

    /**
     * Builds one AddDescriptionListProperty per added-info entry and hands the list to a fresh
     * adapter on addedDescriptionList.
     */
    private void makeAddInfoList() {
        AddDescriptionHistoryAdapter listAdapter;
        List<AddDescriptionListProperty> addDescriptionListPropertyList;
        List<Addinfo_array> addinfoArrays = detailReceiveBean.addinfo_array;
        listAdapter = new AddDescriptionHistoryAdapter(context);
        addDescriptionListPropertyList = new ArrayList<>();
        // A null addinfo_array hides the list, but the adapter is still created and given an empty
        // list below.
        if (addinfoArrays != null) {
            addedDescriptionList.setVisibility(View.VISIBLE);
            for (final Addinfo_array addinfoArray : addinfoArrays) {
                AddDescriptionListProperty property = new AddDescriptionListProperty();
                // Splitting an empty string yields one empty element. The empty check on
                // imgUrlList[0] further down relies on this to detect entries without images.
                final String[] imgUrlList = addinfoArray.add_img_pass_t.split(",");
                final Uri[] uri = new Uri[5];
                // Up to five URIs are parsed into uri, but the switch has cases only for 0 to 3.
                // With six paths, uri[0..4] are filled while the property stores only the first
                // four path strings.
                for (int i = 0; i < imgUrlList.length && i < uri.length; i++) {
                    uri[i] = Uri.parse(imgUrlList[i]);
                    switch (i) {
                        case 0:
                            property.setAddedDescriptionImgPath1(imgUrlList[i]);
                            break;
                        case 1:
                            property.setAddedDescriptionImgPath2(imgUrlList[i]);
                            break;
                        case 2:
                            property.setAddedDescriptionImgPath3(imgUrlList[i]);
                            break;
                        case 3:
                            property.setAddedDescriptionImgPath4(imgUrlList[i]);
                            break;
                    }
                }

                // The gallery click handler is attached only when the entry has at least one image
                // path. Each row captures its own uri array, so a tap opens that row's images at
                // the tapped position.
                if (!TextUtils.isEmpty(imgUrlList[0])) {
                    property.setOnImgLayoutClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArray("screenshots", uri);
                            bundle.putInt("startPosition", pos);
                            GalleryDialogFragment mGalleryDialogFragment = new GalleryDialogFragment();
                            mGalleryDialogFragment.setArguments(bundle);
                            mGalleryDialogFragment.show(getSysFragmentManager(), "screenshots_dialog");
                        }
                    });
                }
                // The category is worked out per entry from that entry's own trade type and ids,
                // so it can differ from the trade's header category.
                property.setAddedDescriptionCategory(getCategoryName(addinfoArray.trade_type_i, addinfoArray.item_category_id, addinfoArray.skill_category_id));
                property.setAddedDescriptionText(addinfoArray.add_description_txt);
                property.setChangedDate(addinfoArray.changed_date);
                addDescriptionListPropertyList.add(property);
            }
        } else {
            addedDescriptionList.setVisibility(View.GONE);
        }
        listAdapter.setData(addDescriptionListPropertyList);

        // The layout manager and adapter are attached after the data is set. notifyDataSetChanged
        // then makes the RecyclerView draw the rows it was just given.
        addedDescriptionList.setLayoutManager(new LinearLayoutManager(context));
        addedDescriptionList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

    }

}
