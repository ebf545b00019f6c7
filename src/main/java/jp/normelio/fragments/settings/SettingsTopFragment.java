/*
 * Shows the user's profile summary and the settings menu, and manages the profile picture. Each
 * activation clears the cached profile and reloads it along with the coupon info; the profile
 * callback fills the header views and may open the ID/password registration dialog. Menu and
 * header taps either open a web page or push a settings fragment built from the cached profile,
 * and while no profile is cached a tap triggers a fresh fetch and the same target is replayed when
 * it arrives. A picture change goes through a camera/document chooser, the crop screen, conversion
 * to text and an upload, then a Glide reload keyed by the change date.
 */
package jp.normelio.fragments.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Date;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean;
import jp.normelio.common.bean.receive.profiles.ImageEditReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.profiles.ImageEditSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

/**
 * プロフィール画面
 */

public class SettingsTopFragment extends BaseFragment {
    private final int READ_REQUEST_CODE = 42;
    /**
     * MediaStore entry inserted before the chooser opens on API R and above. The chooser result
     * falls back to it when no data URI comes back, and deletes it when it is still empty.
     */
    private Uri cameraUri = null;

    private TextView version;

    private LinearLayout menuLayout;

    private ImageView profileImage;
    private ImageView profileImageEdit;
    private Button profileShareBtn;
    private LinearLayout profileText;
    private LinearLayout evaluation;
    private TextView nicknameText;
    private TextView prText;
    private TextView good;
    private TextView normal;
    private TextView bad;
    private ImageView identifiedIcon;

    /**
     * Last profile response. It is null until profilesList succeeds and is reset to null on every
     * onActive, and transitionProcess refetches instead of navigating while it is null.
     */
    private ProfileListReceiveBean profileListReceiveBean;

    /**
     * Recreated on each onActive and again on each refetch in transitionProcess. The image upload
     * callbacks use whichever instance is current.
     */
    private SendApi sendApi;

    //遷移をブロックするフラグ
    private boolean blockedTransition = false;

    /**
     * Cropped image URI, kept so it can be passed to saveImage as the source of the local copy.
     */
    private Uri resultUri;
    /**
     * Crop screen result. On OK, the cropped bitmap is converted to text for upload through
     * imageConvertedProcess and also saved locally. The progress dialog shown here is hidden later
     * by the upload callbacks or by imageConvertedProcess on failure.
     */
    private final ActivityResultLauncher<Intent> mCropImageResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                CropImage.ActivityResult activityResult = CropImage.getActivityResult(result.getData());
                if (resultCode == Activity.RESULT_OK) {
                    resultUri = activityResult.getUri();
                    DialogUtils.showProgressDialog(context);

                    Bitmap bitmap = CommonUtils.getPictureBitmapFile(context, resultUri);
                    // If the bitmap is null, onFailed(null) hides the dialog and shows the toast,
                    // and no local copy is saved.
                    if (bitmap != null) {
                        CommonUtils.pictureUriToText(context, bitmap, imageConvertedProcess());
                        String uriStr = resultUri.toString();
                        // The extension runs from the last "." to the end, dot included. A URI
                        // ending "cropped.jpg" gives ".jpg", so the local copy is named
                        // "normelio_profile_<millis>.jpg".
                        String ext = TextUtils.substring(uriStr, uriStr.lastIndexOf("."), uriStr.length());
                        String fileName = "normelio_profile_" + new Date().getTime() + ext;
                        CommonUtils.saveImage(context, bitmap, fileName, resultUri);
                    } else {
                        imageConvertedProcess().onFailed(null);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = activityResult.getError();
                    error.printStackTrace();
                    imageConvertedProcess().onFailed(null);
                }

            });
    /**
     * Result of the camera/document chooser. Any picked URI goes through the crop screen before
     * upload. An empty camera entry, left by a cancel or a document pick, is removed.
     */
    private final ActivityResultLauncher<Intent> mChooseImageResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK) {
                    Uri currentUri = null;
                    // カメラ撮影時は結果のIntentが無いことがあるため、挿入済みのURIを使う
                    if(data == null || data.getData() == null) {
                        // With an empty intent, the camera wrote into the MediaStore entry created
                        // before the chooser opened.
                        currentUri = cameraUri;
                    } else {
                        currentUri = data.getData();
                    }
                    // Every picked image is routed through the crop screen, and its result arrives
                    // at mCropImageResultLauncher.
                    Intent intent = CropImage.activity(currentUri)
                            .getIntent(context);
                    mCropImageResultLauncher.launch(intent);
                }
                // This check runs for every result code, not only OK. A size below 1 byte means
                // the camera never wrote into the entry, for example after a document was picked
                // instead.
                if (cameraUri != null && CommonUtils.getFileSize(context, cameraUri) < 1) {
                    CommonUtils.deleteContentFile(context, cameraUri);
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_top,container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and click listeners are bound once per created view, while the data is reloaded in
        // onActive.
        init();
    }

    @Override
    public void onActive() {
        // Both requests share one progress dialog and each success callback hides it, so it can
        // close as soon as the first of the two responses arrives.
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_settings_top");

        setTabTopFragmentActionBarLayout();
        DialogUtils.showProgressDialog(context);
        // Cleared so that taps made before the new response arrives go through the refetch path in
        // transitionProcess.
        profileListReceiveBean = null;
        sendApi = new SendApi(context);
        // A null target means that no transition is waiting on this fetch.
        sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), onResult(null));

        sendApi.couponsMyinfo(new SendBean(context),
                new OnResult() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogUtils.hideProgressDialog();

                        if (response instanceof CouponsInfoReceiveBean) {
                            CouponsInfoReceiveBean bean = (CouponsInfoReceiveBean) response;
                            runOnUiThread(() -> {
                                // The host activity must be a BaseActivity, or this cast throws
                                // ClassCastException.
                                BaseActivity activity = (BaseActivity) context;
                                String count = bean.getInformation().getUsable_count();

                                // A count of "3" shows the badge and passes "3" to the count view.
                                // A null, empty or "0" count hides the badge, and StaticObject
                                // keeps the same flag.
                                if (count == null || count.isEmpty() || count.equals("0")) {
                                    StaticObject.setLeftBtn2BadgeFlag(false);
                                    activity.setCouponBadgeVisibility(false);
                                } else {
                                    StaticObject.setLeftBtn2BadgeFlag(true);
                                    activity.setCouponBadgeVisibility(true);
                                    activity.setCouponCountVisibility(count);
                                }

                            });
                        }
                    }

                    @Override
                    public void onFailed(Object response) {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity());
                    }
                });
    }

    private void onDebugDataDeleteClick(View view) {
        DialogUtils.showDebugDataDeleteDialog(getActivity());
    }

    private void init() {
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        // Clearing first keeps the eight rows from being added twice if the layout already holds
        // children.
        menuLayout.removeAllViews();
        // NOTICE, GUIDE, FEE and RULE open web pages through transitionWebProcess. Every other
        // target pushes a fragment through transitionProcess.
        menuLayout.addView(menuItemGenerate("運営からのお知らせ",
                webItemClick(ClickTarget.NOTICE)));
        menuLayout.addView(menuItemGenerate("アカウント情報",
                itemClick(ClickTarget.ACCOUNT)));
        menuLayout.addView(menuItemGenerate("通知設定(Push・メール)",
                itemClick(ClickTarget.NOTIFICATION)));
        menuLayout.addView(menuItemGenerate("ご利用ガイド",
                webItemClick(ClickTarget.GUIDE)));
        menuLayout.addView(menuItemGenerate("利用料・お支払い方法",
                webItemClick(ClickTarget.FEE)));
        menuLayout.addView(menuItemGenerate("お問い合わせ",
                itemClick(ClickTarget.QUESTION)));
        menuLayout.addView(menuItemGenerate("ルール・運営会社",
                webItemClick(ClickTarget.RULE)));
        menuLayout.addView(menuItemGenerate("ライセンス",
                itemClick(ClickTarget.LICENSE)));

        profileShareBtn = (Button) findViewById(R.id.profile_share_btn);
        profileShareBtn.setOnClickListener(itemClick(ClickTarget.SHARE));

        profileText = (LinearLayout) findViewById(R.id.profile_text);
        profileText.setOnClickListener(itemClick(ClickTarget.PROFILE));

        evaluation = (LinearLayout) findViewById(R.id.evaluation);
        evaluation.setOnClickListener(itemClick(ClickTarget.EVALUATION));

        nicknameText = (TextView) findViewById(R.id.nickname_txt);
        prText = (TextView) findViewById(R.id.pr_txt);
        // The PR text opens the same profile editor as profileText. Link taps inside it toggle
        // blockedTransition, which is set up in onResult.
        prText.setOnClickListener(itemClick(ClickTarget.PROFILE));
        good = (TextView) findViewById(R.id.good);
        normal = (TextView) findViewById(R.id.normal);
        bad = (TextView) findViewById(R.id.bad);
        identifiedIcon = (ImageView) findViewById(R.id.identified_icon);

        version = (TextView) findViewById(R.id.version);
        version.setText("v4.12.0");

        profileImage = (ImageView) findViewById(R.id.profile_image);
        profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The dialog offers two choices: index 0 replaces the picture and index 1 deletes it.
        profileImage.setOnClickListener(view1 -> {
            final String[] items = {"画像を変更する", "画像を削除する"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("プロフィール画像")
                    .setItems(items, (dialogInterface, i) -> {
                        switch (i) {
                            case 0:
                                // On API R and above, a MediaStore entry is inserted so the camera
                                // writes into it, and the document picker is added as an extra
                                // chooser entry. Below R, the cropper is started without a URI, so
                                // its result goes straight to mCropImageResultLauncher and skips
                                // the chooser step.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, fileName);
                                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                    // DATE_TAKEN is stored in milliseconds while DATE_MODIFIED is
                                    // stored in seconds, so 12345678 ms is written as 12345.
                                    values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                                    cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("image/*");

                                    Intent chooserIntent = Intent.createChooser(cameraIntent, "画像の選択");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {intent});

                                    mChooseImageResultLauncher.launch(chooserIntent);
                                } else {
                                    Intent intent = CropImage.activity()
                                            .getIntent(context);
                                    mCropImageResultLauncher.launch(intent);
                                }
                                break;
                            case 1:
                                // Deletion sends "none" as the image value. The placeholder is set
                                // at once, without waiting for the reply, and only a failed reply
                                // shows the error dialog.
                                ImageEditSendBean sendBean = new ImageEditSendBean(context, "none");
                                sendApi.profilesImageEdit(sendBean, onResultProfileImage());
                                profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_icon_large));
                                break;
                            default:
                                break;
                        }
                    }).show();
        });

        // The edit overlay is made visible, and its icon is drawn circle-cropped at half opacity.
        findViewById(R.id.profile_image_edit_layout).setVisibility(View.VISIBLE);
        profileImageEdit = (ImageView) findViewById(R.id.profile_image_edit);

        Glide.with(this)
                .load(R.drawable.android_profile_edit)
                .apply(RequestOptions.circleCropTransform())
                .into(profileImageEdit);

        profileImageEdit.setAlpha(0.5f);
    }

    private FrameLayout menuItemGenerate(String title, View.OnClickListener clickListener) {
        return new SingleTextItem.Builder(getLayoutInflater(), title)
                .setOnClickListener(clickListener)
                .setRightArrow()
                .build();
    }

    /**
     * Wraps a fragment target so that the tap goes through transitionProcess and its refetch path.
     */
    private View.OnClickListener itemClick(ClickTarget clickTarget) {
        return view -> {
            transitionProcess(clickTarget);
        };
    }

    private View.OnClickListener webItemClick(ClickTarget clickTarget) {
        return view -> {
            transitionWebProcess(clickTarget);
        };
    }

    /**
     * Values in the first group are handled by transitionProcess. NOTICE, GUIDE, RULE and FEE are
     * handled by transitionWebProcess, and each method ignores the values it does not handle.
     */
    private enum ClickTarget {
        NOTICE,      // 運営からのお知らせ
        SHARE,       // プロフィールシェア
        PROFILE,     // ニックネーム・pr
        EVALUATION,  // 総合評価
        ACCOUNT,     // アカウント情報
        NOTIFICATION,// 通知設定
        GUIDE,       // ご利用ガイド
        RULE,        // ルール・運営会社
        QUESTION,    // お問い合わせ
        FEE,          // 利用料・お支払い方法
        LICENSE,     // ライセンス
    }

    /**
     * When clickTarget is non-null, a tap arrived while no profile was cached, and the tap is
     * replayed on the UI thread once the views are filled.
     */
    private OnResult onResult(ClickTarget clickTarget) {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                // Only a ProfileListReceiveBean is handled here; the progress dialog is hidden
                // only in this branch.
                if (response instanceof ProfileListReceiveBean) {
                    DialogUtils.hideProgressDialog();

                    profileListReceiveBean = (ProfileListReceiveBean) response;
                    runOnUiThread(() -> {
                        nicknameText.setText(profileListReceiveBean.nickname_txt);
                        if (TextUtils.isEmpty(profileListReceiveBean.pr_txt)) {
                            prText.setText("自己PRを入力しましょう");
                        } else {
                            // The two callbacks set and clear blockedTransition, and
                            // transitionProcess checks that flag before starting any fragment.
                            CommonUtils.linkedUrlTxtMaker(profileListReceiveBean.pr_txt, SettingsTopFragment.this, context, prText,
                                    view -> blockedTransition = true,
                                    view -> blockedTransition = false);
                        }
                        good.setText(profileListReceiveBean.good_rate);
                        normal.setText(profileListReceiveBean.normal_rate);
                        bad.setText(profileListReceiveBean.bad_rate);

                        // An identified value other than 0 or 1 leaves the icon's visibility
                        // unchanged.
                        if (profileListReceiveBean.identified == 0) {
                            identifiedIcon.setVisibility(View.GONE);
                        } else if (profileListReceiveBean.identified == 1) {
                            identifiedIcon.setVisibility(View.VISIBLE);
                        }

                        // An empty icon path keeps whatever image is already shown.
                        if (!TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
                            showProfilePic(profileListReceiveBean.icon_path_txt,
                                    profileListReceiveBean.changed_date);
                        }

                        // An email address together with pass_set "1" records that the mail check
                        // flag is set.
                        if (!TextUtils.isEmpty(profileListReceiveBean.mail_txt)
                                && TextUtils.equals(profileListReceiveBean.pass_set, "1")) {
                             SaveAppData.setMailChkSendFlg(requireContext(), true);
                        }

                        if(clickTarget != null) {
                            transitionProcess(clickTarget);
                        }
                    });

                    // If the flag was set earlier and pass_set is now "0" with an email still
                    // present, the flag is cleared and the ID/password state is reset. That reset
                    // lets the registration dialog below open.
                    if (SaveAppData.isMailChkSendFlg(requireContext())
                        && !TextUtils.isEmpty(profileListReceiveBean.mail_txt)
                        && TextUtils.equals(profileListReceiveBean.pass_set, "0")) {
                        SaveAppData.setMailChkSendFlg(requireContext(), false);
                        StaticObject.setRegisteredIdPw(false);
                    }

                    // ポップアップ表示
                    if (!StaticObject.isRegisteredIdPw() && isActive()) {
                        DialogUtils.showRegisterIdPwDialog(getParentFragmentManager(), requireActivity(), profileListReceiveBean);
                    }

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
     * Expects the String produced by pictureUriToText and uploads it as the new image value. Any
     * other response, or a failure, hides the dialog and shows a toast.
     */
    private OnResult imageConvertedProcess() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof String) {
                    String uri = (String) response;
                    ImageEditSendBean sendBean = new ImageEditSendBean(context, uri);
                    sendApi.profilesImageEdit(sendBean, onResultProfileImage());
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(Object response) {
                DialogUtils.hideProgressDialog();
                showToast("画像を正しく取得できませんでした。");
            }
        };
    }

    /**
     * Success requires a non-empty img. The new picture is then shown and the dialog hidden on the
     * UI thread, and every other case shows the error dialog.
     */
    private OnResult onResultProfileImage() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof ImageEditReceiveBean) {
                    ImageEditReceiveBean bean = (ImageEditReceiveBean) response;
                    if (!TextUtils.isEmpty(bean.img)) {
                        runOnUiThread(() -> {
                            showProfilePic(bean.img, bean.changed_date);
                            DialogUtils.hideProgressDialog();
                        });
                    } else {
                        onFailed(response);
                    }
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

    private void transitionProcess(ClickTarget clickTarget) {
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        // With no cached profile, the tap becomes a fetch whose callback calls this method again
        // with the same target.
        if (profileListReceiveBean == null) {
            DialogUtils.showProgressDialog(context);
            sendApi = new SendApi(context);
            sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), onResult(clickTarget));
        } else {
            // SHARE and EVALUATION pass the whole profile bean, and PROFILE, NOTIFICATION and
            // QUESTION pass single fields. Web targets reach default and return.
            switch (clickTarget) {
                case SHARE:
                    FirebaseAnalyticsUtils.sendEvent("tap_profile_share_confirmation");
                    bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
                    fragment = new SettingsProfileShareFragment();
                    break;
                case PROFILE:
                    FirebaseAnalyticsUtils.sendEvent("tap_nickname_pr_setting");
                    bundle.putString("nickName", profileListReceiveBean.nickname_txt);
                    bundle.putString("pr", profileListReceiveBean.pr_txt);
                    fragment = new SettingsProfileFragment();
                    break;
                case EVALUATION:
                    FirebaseAnalyticsUtils.sendEvent("tap_evaluate_check");
                    bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);
                    fragment = new SettingsRatingsFragment();
                    break;
                case ACCOUNT:
                    FirebaseAnalyticsUtils.sendEvent("tap_account_settings");
                    fragment = new SettingsAccountFragment();
                    break;
                case NOTIFICATION:
                    FirebaseAnalyticsUtils.sendEvent("tap_notification_setting");
                    bundle.putString("activityPush", profileListReceiveBean.activity_push_id);
                    bundle.putString("infoPush", profileListReceiveBean.info_push_id);
                    bundle.putString("couponPush", profileListReceiveBean.coupon_push_id);
                    bundle.putString("couponMail", profileListReceiveBean.coupon_mail_id);
                    fragment = new SettingsNoticeFragment();
                    break;
                case QUESTION:
                    FirebaseAnalyticsUtils.sendEvent("tap_inquiry");
                    bundle.putString("mail", profileListReceiveBean.mail_txt);
                    bundle.putBoolean("isShowTabLayout", false);
                    fragment = new SettingsQuestionFragment();
                    break;
                case LICENSE:
                    fragment = new SettingLicenseFragment();
                    break;
                default:
                    return;
            }
            // The analytics event has already been sent at this point, even when the navigation is
            // blocked here.
            if (!blockedTransition) {
                startFragment(this, fragment, bundle);
            }
        }
    }

    /**
     * Only NOTICE, GUIDE, RULE and FEE are handled, and FEE sends no analytics event. Every other
     * target returns without opening a page.
     */
    private void transitionWebProcess(ClickTarget clickTarget) {
        String url;
        switch (clickTarget) {
            case NOTICE:
                FirebaseAnalyticsUtils.sendEvent("tap_information_from_management");
                url = StaticObject.getNotice_page();
                break;
            case GUIDE:
                FirebaseAnalyticsUtils.sendEvent("tap_how_to_use_normelio");
                url = StaticObject.getHowto_use_page();
                break;
            case RULE:
                FirebaseAnalyticsUtils.sendEvent("tap_rule_company");
                url = StaticObject.getRule_page();
                break;
            case FEE:
                url = StaticObject.getFee_page();
                break;
            default:
                return;
        }
        CommonUtils.transitionWeb(this, url, false);
    }

    /**
     * changed_date is used as the Glide signature, so the same path with a new date bypasses the
     * cached bitmap, while an unchanged date reuses it. If the load fails, the default user icon
     * is shown.
     */
    private void showProfilePic(String path, String changed_date) {
        Uri uri = Uri.parse(path);
        Glide.with(this)
                .load(uri)
                .apply(((RequestOptions) new RequestOptions()
                .circleCrop()
                .error(R.drawable.user_icon_large)) //エラー画像 エラー時に表示する画像
                .signature(new ObjectKey(changed_date)))
                .into(profileImage); //ImageViewのインスタンスをセット
    }
}
