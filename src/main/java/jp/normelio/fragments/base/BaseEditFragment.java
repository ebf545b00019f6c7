/*
 * Base class for edit screens that hold up to five image slots, build service-provide titles and
 * icons, and work out an anonymous-delivery fee. onViewCreated allocates the image arrays and
 * SendApi before super.onViewCreated runs, then publishes the provide-way titles and on/off icon
 * bitmaps to StaticObject. Subclasses fill imgPathArray and isServerPicArray; setImageViewPic and
 * generateImageApiText read them by the same index. anonymousDeliveryPriceSetting stores its
 * result in shipSizePrice, and a non-empty value makes later calls return at once.
 */
package jp.normelio.fragments.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean;
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public abstract class BaseEditFragment extends BaseFragment {

    /**
     * Created in onViewCreated and null before it, so anonymousDeliveryPriceSetting must not run
     * before the view is created.
     */
    protected SendApi sendApi;

    /**
     * Image slots indexed by position, sized to five in onViewCreated. getSelectedImageView maps
     * only indexes 1–4 to views, so slot 0 is never shown by setImageViewPic.
     */
    protected Uri[] imgPathArray;

    /**
     * Parallel to imgPathArray. True means the slot started out with a server image, which lets
     * generateImageApiText return NONE or null instead of encoding it.
     */
    protected boolean[] isServerPicArray;

    /**
     * Returned by generateImageApiText when a slot that started with a server image now holds no
     * URI.
     */
    protected final String NONE = "none"; // 写真を設定しない場合のパラメータ

    /**
     * Once non-empty, anonymousDeliveryPriceSetting reports success without recomputing, so clear
     * it to force a new fee lookup.
     */
    protected String shipSizePrice; // 配送料のサイズと金額のテキスト

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 画像格納配列
        imgPathArray = new Uri[5]; // Editは最大5枚
        isServerPicArray = new boolean[5]; // 既存かどうかを判定するBoolean Array
        sendApi = new SendApi(context);
        super.onViewCreated(view, savedInstanceState);
        setupServiceProvideLists();
        CommonUtils.adultCheckAndRecord(requireActivity(), null);
    }

    @Override
    public void onActive() {
        super.onActive();
        // Stays true while the edit screen is active and is cleared only when the user confirms
        // discarding in onBackPressed.
        StaticObject.setEditMemo(true);
    }

    /**
     * For each entry in StaticObject's skill delivery list, collects the names and builds on/off
     * icon bitmaps in SparseArrays keyed by position. Each array is handed to StaticObject only
     * once its size equals the list size. A remote icon loads through a callback, while a missing
     * URL or a failed load falls back to a drawable built from a prefix, position + 1 and
     * "_on"/"_off". For example, the third entry (i = 2) with no on_img gets getResourceId(..., 3,
     * "_on").
     */
    private void setupServiceProvideLists() {
        List<Skill_delivery_array> arrays = StaticObject.getSkill_delivery_arrays();
        List<String> list = new ArrayList<>();
        SparseArray<Bitmap> provideWayOnImages = new SparseArray<>();
        SparseArray<Bitmap> provideWayOffImages = new SparseArray<>();
        int i = 0;
        for (Skill_delivery_array skill_delivery_array : arrays) {
            list.add(skill_delivery_array.name);
            // Titles are set only when the last name is added, so an empty list leaves the stored
            // titles untouched.
            if (list.size() == arrays.size()) {
                StaticObject.setProvideWayTitles(list);
            }
            if (!TextUtils.isEmpty(skill_delivery_array.on_img)) {
                final int position = i;
                CommonUtils.receiveUriToPicture(context, skill_delivery_array.on_img, new OnResult() {
                    @Override
                    public void onSuccess(Object object) {
                        synchronized (this) {
                            // A success result that is not a Bitmap leaves its slot empty, so the
                            // full set is published only if every slot ends up filled.
                            if (object instanceof Bitmap) {
                                provideWayOnImages.put(position, (Bitmap) object);
                            }
                            if (provideWayOnImages.size() == arrays.size()) {
                                StaticObject.setProvideWayOnImages(provideWayOnImages);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        int id = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", position + 1, "_on");
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                        synchronized (this) {
                            provideWayOnImages.put(position, bitmap);
                        }
                        if (provideWayOnImages.size() == arrays.size()) {
                            StaticObject.setProvideWayOnImages(provideWayOnImages);
                        }
                    }
                });
            } else {
                // Entries without a URL decode their fallback icon at once, on the calling thread.
                int imageId = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", i + 1, "_on");
                provideWayOnImages.put(i, BitmapFactory.decodeResource(context.getResources(), imageId));
                if (provideWayOnImages.size() == arrays.size()) {
                    StaticObject.setProvideWayOnImages(provideWayOnImages);
                }
            }
            if (!TextUtils.isEmpty(skill_delivery_array.img)) {
                final int position = i;
                CommonUtils.receiveUriToPicture(context, skill_delivery_array.img, new OnResult() {
                    @Override
                    public void onSuccess(Object object) {
                        synchronized (this) {
                            if (object instanceof Bitmap) {
                                provideWayOffImages.put(position, (Bitmap) object);
                            }
                            if (provideWayOffImages.size() == arrays.size()) {
                                StaticObject.setProvideWayOffImages(provideWayOffImages);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        int id = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", position + 1, "_off");
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                        synchronized (this) {
                            provideWayOffImages.put(position, bitmap);
                        }
                        if (provideWayOffImages.size() == arrays.size()) {
                            StaticObject.setProvideWayOffImages(provideWayOffImages);
                        }
                    }
                });
            } else {
                int imageId = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", i + 1, "_off");
                provideWayOffImages.put(i, BitmapFactory.decodeResource(context.getResources(), imageId));
                if (provideWayOffImages.size() == arrays.size()) {
                    StaticObject.setProvideWayOffImages(provideWayOffImages);
                }
            }
            // The position is copied into a final local before each async call, so every callback
            // writes to its own slot even though i keeps increasing.
            i++;
        }
    }

    /**
     * Scans every entry and keeps the name of the last one whose id matches. Returns "" when the
     * id is empty or nothing matches.
     */
    protected String getSkillProvideMethodStringFromId(String id) {
        String s = "";
        if (!TextUtils.isEmpty(id)) {
            for (Skill_delivery_array skill_delivery_array : StaticObject.getSkill_delivery_arrays()) {
                if (TextUtils.equals(skill_delivery_array.id, id)) {
                    s = skill_delivery_array.name;
                }
            }
        }
        return s;
    }

    // 編集画面の場合
    protected void setImageViewPic(int index) {
        // Only indexes 1–4 resolve to a view, and any other index does nothing. A null URI is
        // still passed to showPicture, without changing the scale type.
        ImageView imageView = getSelectedImageView(index);
        if (imageView != null) {
            try {
                if (imgPathArray[index] != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    CommonUtils.showPicture(this, imgPathArray[index], imageView, false);
                } else {
                    CommonUtils.showPicture(this, null, imageView, false);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * インデックスに応じて選択されたImageViewを返す
     * @param index インデックス
     * @return 対応するImageView
     */
    private ImageView getSelectedImageView(int index) {
        // Index 0 and any value above 4 fall to the default and return null.
        switch (index) {
            case 1:
                return (ImageView) findViewById(R.id.description_img1);
            case 2:
                return (ImageView) findViewById(R.id.description_img2);
            case 3:
                return (ImageView) findViewById(R.id.description_img3);
            case 4:
                return (ImageView) findViewById(R.id.description_img4);
            default:
                return null;
        }
    }

    protected void showCautionTypeErrorDialog(String message, BaseCustomAlertDialogFragment.IconType iconType) {
        DialogUtils.showCustomOKDialog(getParentFragmentManager(), iconType, message, null);
    }

    /**
     * Unlike showCautionTypeErrorDialog, this passes a title and a click listener to the OK
     * dialog.
     */
    protected void changedBuySellPositionErrorDialog(BaseCustomAlertDialogFragment.IconType iconType, String title, String message, View.OnClickListener listener) {
        DialogUtils.showCustomOKDialog(getParentFragmentManager(), iconType, title, message, listener);
    }

    @Override
    public boolean onBackPressed() {
        // アラートダイアログを表示
        DialogUtils.showCustomDialog(getParentFragmentManager(), getString(R.string.edit_discard), view -> {
            StaticObject.setEditMemo(false);
            returnRootFragment();
        }, null);
        return false;
    }

    /**
     * 画像をAPI仕様が求めるString型に変換します。
     *
     * @param index 編集画像のindex
     * @return APIが求めるBASE64で変換した文字列
     */
    protected String generateImageApiText(int index) {
        // A slot that started with a server image returns NONE when it has been emptied, and null
        // when it still holds a URI starting with "http". Any other URI is decoded to a bitmap,
        // Base64-encoded and given a JPEG header.
        if (isServerPicArray != null && isServerPicArray[index]) {
            if (imgPathArray[index] == null) {
                return NONE;
            } else if (imgPathArray[index].toString().startsWith("http")) {
                return null;
            }
        }
        return imgPathArray != null ?
                CommonUtils.addJpegHeader(CommonUtils.bitmapToBase64Encode(CommonUtils.getPictureBitmapFile(context, imgPathArray[index]))) : null;
    }

    /* ---------------------- ここから: 匿名配送関連 ---------------------- */

    /**
     * 匿名配送設定の際の配送料設定
     * @param invoice_index 配送方法
     * @param size 配送サイズ
     */
    protected void anonymousDeliveryPriceSetting(String invoice_index, String size, final OnResult onResult) {
        // Reports success at once when no delivery method is given or a fee text is already
        // stored, so callers can chain on it whatever the state.
        if (TextUtils.isEmpty(invoice_index) || !TextUtils.isEmpty(shipSizePrice)) {
            if (onResult != null) {
                onResult.onSuccess(null);
            }
            return;
        }
        // The entry is looked up by method index and size. When none is found, the method returns
        // without calling onResult at all.
        final Anonymous_invoice_array anonymousInvoiceArray = CommonUtils.searchAnonymousInvoiceArray(invoice_index, size);
        if (anonymousInvoiceArray != null) {
            // 配送方法"1"の場合は配送料をAPIから取得する
            if (TextUtils.equals(invoice_index, "1")) {
                // Every path through the two requests below hides this progress dialog on the UI
                // thread.
                DialogUtils.showProgressDialog(context);
                sendApi.profilesShipfromAddressList(new OnResult() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof ShipfromAddressListReceiveBean) {
                            ShipfromAddressListReceiveBean bean = (ShipfromAddressListReceiveBean) object;
                            // Takes the prefecture of the first ship-from address, so the list
                            // must contain at least one entry.
                            String addr_prefectures_txt = bean.shipfrom_array.get(0).addr_prefectures_txt;
                            // The prefecture text is converted to its index code for the fee
                            // search.
                            DeliveryfeesearchSendBean deliveryfeesearchSendBean = new DeliveryfeesearchSendBean(context, invoice_index, size, CommonUtils.searchPrefIndexCode(addr_prefectures_txt), "", "1");
                            sendApi.mytradesDeliveryfeesearch(deliveryfeesearchSendBean, new OnResult() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (object instanceof DeliveryfeesearchReceiveBean) {
                                        DeliveryfeesearchReceiveBean bean = (DeliveryfeesearchReceiveBean) object;
                                        // The fee text is combined from the invoice entry and the
                                        // returned amounts. It is assigned on the callback's
                                        // thread before the UI post.
                                        shipSizePrice = CommonUtils.generateShipSizePriceText(anonymousInvoiceArray, bean.amount_array);
                                        runOnUiThread(() -> {
                                            DialogUtils.hideProgressDialog();
                                            if (onResult != null) {
                                                onResult.onSuccess(null);
                                            }
                                        });
                                    } else {
                                        // A success that does not carry the expected bean is
                                        // handled like a failure, which shows the error dialog.
                                        onFailed(object);
                                    }
                                }

                                @Override
                                public void onFailed(Object object) {
                                    runOnUiThread(() -> {
                                        // The error object goes to the error dialog, while the
                                        // caller's onFailed receives only null.
                                        DialogUtils.showErrorDialog(requireActivity(), object);
                                        DialogUtils.hideProgressDialog();
                                        if (onResult != null) {
                                            onResult.onFailed(null);
                                        }
                                    });
                                }
                            });
                        } else {
                            onFailed(object);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        runOnUiThread(() -> {
                            DialogUtils.showErrorDialog(requireActivity(), object);
                            DialogUtils.hideProgressDialog();
                            if (onResult != null) {
                                onResult.onFailed(null);
                            }
                        });
                    }
                });
            } else {
                // Methods other than "1" take the entry's stored price text with no network call
                // and report success synchronously.
                shipSizePrice = anonymousInvoiceArray.price_txt;
                if (onResult != null) {
                    onResult.onSuccess(null);
                }
            }
        }
    }

    /* ---------------------- ここまで: 匿名配送関連 ---------------------- */
}
