/*
 * Lets the user pick an identity document type, attach a front and a back image by camera or
 * document picker, and submit them as base64 to the identification API. init fills the spinner
 * from StaticObject's identification list behind a placeholder at position 0, so every spinner
 * position p maps to list index p - 1 and to the Identifier number p - 1. init also fetches the
 * profile list and shows any notice whose scene is "identification". Taps on an image slot launch
 * a chooser. The result callback checks the file size, stores the Uri in imgPathTempArray at the
 * tapped slot and recomputes whether the decision button is enabled. Submission encodes the images
 * on a background task; subclasses supply the tracking call and the screen change after success.
 */
package jp.normelio.fragments.base;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.apps.Identification_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.IdentificationSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.AsyncTaskProcess;

/**
 * Subclasses provide only nextBtnTrackingId and transitionProcess; layout, image capture,
 * validation and upload are all handled here.
 */
public abstract class BaseIdentificationFragment extends BaseFragment {
    private SendApi sendApi;
    //複数filePicker用
    private Uri[] imgPathTempArray = new Uri[3];
    /**
     * Slot (1 = front, 2 = back) that the last tap opened the chooser for; the result callback
     * reads it to pick the ImageView and the imgPathTempArray index. Slots count from 1, so the
     * three-element array's index 0 is not filled by the tap handlers.
     */
    private int touchPos = 0;

    private SwitchableTextButton decisionBtn;
    private FrameLayout identifierBacksideLayout;
    private LinearLayout aboutDocumentLayout;
    private LinearLayout healthInsuranceCautionLayout, gyouseiCautionLayout;
    private TextView healthInsuranceCautionTxt;
    private ImageView healthInsuranceExampleImg;
    private TextView cautionTitle;
    private LinearLayout cautionBalletParagraph;
    private TextView gyouseiChangeTitle, gyouseiChangeMessage;

    private Spinner type;

    private ImageView img1, img2;
    private TextView img1Text, img2Text;

    private final int SELECT_PIC = 0;
    private int ITEM_IMAGE_MAX_SIZE_MB = 4;
    /**
     * 4 * 1000 * 1000 = 4,000,000 bytes; a picked file of 4,000,001 bytes is rejected, while
     * exactly 4,000,000 is accepted.
     */
    private final int LIMIT_BYTE = ITEM_IMAGE_MAX_SIZE_MB * 1000 * 1000;// 1KB=1000B,1MB=1000KB
    /**
     * Stays false until a real document type is selected, and gates both the tap and the
     * long-press handlers; choosing the placeholder again does not reset it.
     */
    private boolean enablePicSelect = false;
    /**
     * MediaStore entry created before each chooser launch for the camera to write into; used as
     * the fallback result Uri and deleted when it ends up empty or rejected.
     */
    private Uri cameraUri;
    /**
     * Server-supplied document list; its order must line up with the Identifier numbers, since
     * both are indexed by spinner position minus one.
     */
    private List<Identification_array> identification_array;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_identification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the inflated view because it resolves every widget with findViewById.
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認");
    }

    private void init() {
        sendApi = new SendApi(context);

        gyouseiCautionLayout = findViewById(R.id.gyousei_change_caution);
        // Hidden until the profile-list response carries a notice for the identification scene.
        gyouseiCautionLayout.setVisibility(View.GONE);
        gyouseiChangeTitle = findViewById(R.id.gyousei_change_title);
        gyouseiChangeMessage = findViewById(R.id.gyousei_change_message);

        // uiの設定
        type = findViewById(R.id.type);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img1Text = findViewById(R.id.img1text);
        img2Text = findViewById(R.id.img2text);
        // Captions start in C4 and switch to C10 in the same step that sets enablePicSelect, so
        // the colour follows whether the slots accept taps.
        img1Text.setTextColor(ContextCompat.getColor(context, R.color.C4));
        img2Text.setTextColor(ContextCompat.getColor(context, R.color.C4));

        healthInsuranceCautionLayout = findViewById(R.id.health_insurance_caution_layout);
        healthInsuranceCautionTxt = findViewById(R.id.health_insurance_caution_txt);
        healthInsuranceExampleImg = findViewById(R.id.health_insurance_sample_img);

        aboutDocumentLayout = findViewById(R.id.about_document_layout);

        cautionTitle = findViewById(R.id.ballet_paragraph_title);
        cautionBalletParagraph = findViewById(R.id.ballet_paragraph_about_each_identifier_caution);

        identifierBacksideLayout = findViewById(R.id.identifier_backside_img);

        ArrayAdapter<String> adapter0 = new ArrayAdapter<>(context, R.layout.spinner_text);
        // This placeholder sits at position 0 and shifts every server entry by one, e.g. the first
        // entry is position 1.
        adapter0.add("選択してください");
        identification_array = StaticObject.getIdentification_array();
        for (Identification_array bean : identification_array) {
            adapter0.add(bean.name);
        }
        type.setAdapter(adapter0);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Recomputed before the layout changes because the enable rule depends on the
                // selected type: with only a front image, moving from MY_NUMBER_CARD to any other
                // type disables the button.
                setNextBtnEnable();
                if (type.getSelectedItemPosition() != 0) {
                    ((TextView) arg0.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.C1));
                    img1Text.setTextColor(ContextCompat.getColor(context, R.color.C10));
                    img2Text.setTextColor(ContextCompat.getColor(context, R.color.C10));
                    enablePicSelect = true;

                    //本人確認方法に応じてレイアウトを変化させる
                    changeLayoutByHowIdentify(type.getSelectedItemPosition());

                } else {
                    ((TextView) arg0.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.C10));
                    // Returning to the placeholder hides only the bullet notes; the image slots
                    // stay usable if a type was chosen before.
                    cautionTitle.setVisibility(View.GONE);
                    cautionBalletParagraph.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The same number picks the ImageView in getSelectedImageView and the index in
        // imgPathTempArray.
        img1.setOnClickListener(openPicture(1));
        img1.setOnLongClickListener(deletePicture(1));
        img2.setOnClickListener(openPicture(2));
        img2.setOnLongClickListener(deletePicture(2));

        decisionBtn = findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(v -> {
            // The returned tracking id is not used here; the call runs just before submission.
            nextBtnTrackingId();
            decideProcess();
        });

        aboutDocumentLayout.setOnClickListener(v -> {
            CommonUtils.transitionWeb(this, StaticObject.getAbout_id_page(), true);
        });

        // 画面表示時
        DialogUtils.showProgressDialog(context);
        ProfilesListSendBean profilesListSendBean = new ProfilesListSendBean(context, SaveAppData.getUserId(context));
        sendApi.profilesList(profilesListSendBean, new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof ProfileListReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    ProfileListReceiveBean bean = (ProfileListReceiveBean) object;
                    if (bean.notices != null) {
                        //お知らせの処理
                        bean.notices.stream().forEach(notices1 -> {
                            if (TextUtils.equals(notices1.scene, "identification")) {
                                runOnUiThread(() -> {
                                    gyouseiCautionLayout.setVisibility(View.VISIBLE);
                                    gyouseiChangeTitle.setText(notices1.title);
                                    gyouseiChangeMessage.setText(notices1.message);
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        });
    }

    /**
     * pos is the spinner position; callers pass only non-zero positions, so the notes are always
     * made visible here.
     */
    private void changeLayoutByHowIdentify(int pos) {
        //本身確認の種类に応じてレイアウトを変化させる
        final int visibilityState = pos == 0 ? View.GONE : View.VISIBLE;
        cautionTitle.setVisibility(visibilityState);
        cautionBalletParagraph.setVisibility(visibilityState);

        // Worked example: spinner position 2 gives identifierId 1, which is the second server
        // entry and HEALTH_INSURANCE.
        int identifierId = pos - 1;
        Identification_array bean = identification_array.get(identifierId);

        Identifier targetIdentifier = null;
        // Finds the enum constant whose number equals the list index; positions 1 to 5 map to the
        // five constants.
        for (Identifier identifierEle : Identifier.values()) {
            if (identifierId == identifierEle.getIdentifierNo()) {
                targetIdentifier = identifierEle;
            }
        }

        //注意書きレイアウト
        makeBalletParagraphLayout(bean.notice, cautionBalletParagraph);

        //書類の種類ごとに表示を切り替える
        healthInsuranceCautionLayout.setVisibility(View.GONE);
        identifierBacksideLayout.setVisibility(View.VISIBLE);
        switch (targetIdentifier) {
            case DRIVER_LICENSE:
            case PASSPORT:
            case RESIDENCE_CARD:
                break;
            case HEALTH_INSURANCE:
                healthInsuranceCautionTxt.setText(bean.txt);
                CommonUtils.showPicture(BaseIdentificationFragment.this, Uri.parse(bean.img), healthInsuranceExampleImg, false);
                healthInsuranceCautionLayout.setVisibility(View.VISIBLE);
                break;
            case MY_NUMBER_CARD:
                // INVISIBLE keeps the back slot's space in the layout. For this type,
                // setNextBtnEnable and the upload both work with the front image alone.
                identifierBacksideLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the group from scratch with one TextView per note, each bulleted by a BulletSpan
     * with a 30-pixel gap; an empty list leaves the group empty.
     */
    private void makeBalletParagraphLayout(List<String> noticeArray, ViewGroup targetViewGroup) {
        targetViewGroup.removeAllViews();

        for (String notice : noticeArray) {
            SpannableString spannableString = new SpannableString(notice);
            int indentWidth = 30; // インデントの幅

            spannableString.setSpan(
                    new BulletSpan(indentWidth),
                    0,
                    notice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            TextView textView = new TextView(context);
            textView.setText(spannableString);
            targetViewGroup.addView(textView);
        }
    }

    /**
     * iconId : 身分證明書id<br>
     * img : 表面base64<br>
     * img_back : 裏面base64<br>
     */
    private void decideProcess() {
        // Delegates directly; the fields listed above are assembled inside sendIdentificationApi.
        sendIdentificationApi();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the fragment itself and returns false.
        stopThisFragment();
        return false;
    }

    private View.OnClickListener clickStopFragment() {
        return v -> stopThisFragment();
    }

    /**
     * 画像選択onclick
     *
     * @param pos タッチ場所
     * @return onclick
     */
    private View.OnClickListener openPicture(int pos) {
        // Taps do nothing until a document type has been chosen.
        return view -> {
            if (!enablePicSelect) {
                return;
            }

            touchPos = pos;

            // 一時ファイル名の作成
            // 写真の格納先をギャラリーに
            final String filename = System.currentTimeMillis() + ".jpg";

            // ContentValuesで新規で画像のメタデータを生成
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.TITLE, filename);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            // Inserting the row creates an empty image entry before any capture; if the camera is
            // cancelled, the zero-byte check at the end of the result callback removes it.
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            // カメラアプリを起動して画像を撮影するためのIntentを作成する
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 撮影した画像の保存先を指定する
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // ドキュメントから画像を選択するIntent
            Intent mediaScanFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            mediaScanFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            mediaScanFileIntent.setType("image/*");
            // The camera intent is the chooser's main target and the document picker is added as
            // an initial intent, so a single dialog offers both sources.
            final Intent chooser = Intent.createChooser(cameraIntent, "画像の選択");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mediaScanFileIntent});
            mChooseImageResultLauncher.launch(chooser);
        };
    }

    private View.OnLongClickListener deletePicture(int position) {
        return v -> {
            // Only a filled slot can be cleared, and only while selection is enabled; returning
            // true consumes the long press so no click follows it.
            if (imgPathTempArray[position] != null && enablePicSelect) {
                DialogUtils.showCustomDialog(getParentFragmentManager(), "画像を削除しますか？", v1 -> {
                    // Clearing the Uri as well as the image makes setNextBtnEnable see the empty
                    // slot.
                    imgPathTempArray[position] = null;
                    getSelectedImageView(position).setImageDrawable(null);
                    setNextBtnEnable();
                }, null);
            }
            return true;
        };
    }

    /**
     * 画像の選択・撮影結果を受け取る
     */
    private final ActivityResultLauncher<Intent> mChooseImageResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                final int resultCode = result.getResultCode();
                final Intent data = result.getData();

                if (resultCode == AppCompatActivity.RESULT_OK) {
                    Uri uri = null;
                    // A document pick returns its Uri in data; a camera capture that used
                    // EXTRA_OUTPUT gives no data Uri here, so the code falls back to cameraUri.
                    if (data != null) {
                        // 写真を選択したとき
                        uri = data.getData();
                    }
                    if (uri == null) {
                        // 写真選ばなかったとき
                        uri = cameraUri;
                    }

                    if (uri != null) {
                        long picByteSize = CommonUtils.getFileSize(context, uri);
                        // An oversized image is rejected even if it came from documents, and the
                        // cameraUri entry inserted for this launch is deleted too.
                        if (picByteSize > LIMIT_BYTE) {
                            logDebug(String.valueOf(picByteSize));
                            showErrorDialog("容量が" + ITEM_IMAGE_MAX_SIZE_MB + "MBを超えています。\n画像をリサイズして送信してください。");
                            CommonUtils.deleteContentFile(context, cameraUri);
                            return;
                        }
                        // A size below 1 byte covers an empty or unreadable file.
                        if (picByteSize < 1) {
                            logDebug(String.valueOf(picByteSize));
                            showErrorDialog(getString(R.string.picture_chk_error));
                            CommonUtils.deleteContentFile(context, cameraUri);
                            return;
                        }

                        // 選択した画像を表示して保持する
                        DialogUtils.showProgressDialog(context);
                        Log.i(getClass().getSimpleName(), "Uri: " + uri);

                        getSelectedImageView(touchPos).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CommonUtils.showPicture(this, uri, getSelectedImageView(touchPos), false);

                        imgPathTempArray[touchPos] = uri;
                        setNextBtnEnable();
                    } else {
                        showErrorDialog(getString(R.string.picture_chk_error));
                    }
                }

                // 写真撮ってキャンセルとかしたとき0bytesファイルができるからそれを消す.
                if (cameraUri != null && CommonUtils.getFileSize(context, cameraUri) < 1) {
                    CommonUtils.deleteContentFile(context, cameraUri);
                }

                // プログレスバーを消す
                DialogUtils.hideProgressDialog();
            });

    /**
     * Any position other than 2, including 0, resolves to img1.
     */
    private ImageView getSelectedImageView(int position) {
        switch (position) {
            case 2:
                return img2;
            case 1:
            default:
                return img1;
        }
    }

    /**
     * Hides the progress dialog first, so an error during loading does not leave it over the OK
     * dialog.
     */
    private void showErrorDialog(String errorMessage) {
        runOnUiThread(() -> {
            DialogUtils.hideProgressDialog();
            DialogUtils.showCustomOKDialog(getParentFragmentManager(), errorMessage, null);
        });
    }

    /**
     * 次へボタンを有効化・無効化
     */
    private void setNextBtnEnable() {
        // Enabled when both images are set and a real type is chosen, or when only the front is
        // set and the type is MY_NUMBER_CARD (spinner position 5). E.g. passport (position 3) with
        // only slot 1 set gives false.
        boolean enable = ((imgPathTempArray[1] != null) && (imgPathTempArray[2] != null) && type.getSelectedItemPosition() != 0)
                || ((imgPathTempArray[1] != null) && type.getSelectedItemPosition() - 1 == Identifier.MY_NUMBER_CARD.getIdentifierNo());
        decisionBtn.setEnabled(enable);
    }

    private void sendIdentificationApi() {
        // プログレスバー ON
        DialogUtils.showProgressDialog(context);

        // 非同期処理を定義
        AsyncTaskProcess start = () -> {
            // api
            // iconId : 身分證明書id
            // img : 表面base64
            // img_back : 裏面base64
            int iconId = type.getSelectedItemPosition() - 1;
            // Spinner position minus one selects the server entry, and that entry's own id, not
            // the index, is what gets sent.
            String id = String.valueOf(identification_array.get(iconId).id);
            // Bitmap loading and base64 encoding run inside the background task rather than on the
            // click.
            String img = generateBase64Str(imgPathTempArray[1]);
            // For MY_NUMBER_CARD the back slot may be empty, so an empty string is sent in place
            // of a back image.
            String img_back = (iconId == Identifier.MY_NUMBER_CARD.getIdentifierNo()) ? "" : generateBase64Str(imgPathTempArray[2]);

            sendApi.profilesIdentification(new IdentificationSendBean(context, id, img, img_back), onIdentificationResult());
        };

        new BaseAsyncTask(context);
        BaseAsyncTask.execute(context, start);
    }

    private String generateBase64Str(Uri uri) {
        // Pipeline: decode the Uri to a bitmap, base64-encode it, then prefix the JPEG header.
        return CommonUtils.addJpegHeader(CommonUtils.bitmapToBase64Encode(CommonUtils.getPictureBitmapFile(context, uri)));
    }

    private OnResult onIdentificationResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                // プログレスバー OFF
                DialogUtils.hideProgressDialog();
                // The OK button of the success dialog runs the subclass transition.
                runOnUiThread(() -> {
                    // ダイアログ表示
                    DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "本人確認手続きを申請しました", "閉じる", v -> transitionProcess());
                });
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), obj);
            }
        };
    }

    /**
     * Called on every decision-button press, before submission.
     */
    protected abstract String nextBtnTrackingId();

    /**
     * Runs when the user closes the success dialog.
     */
    protected abstract void transitionProcess();

    /**
     * Each constant's number equals spinner position minus one and the index into the server list.
     */
    enum Identifier {
        DRIVER_LICENSE(0), HEALTH_INSURANCE(1), PASSPORT(2), RESIDENCE_CARD(3), MY_NUMBER_CARD(4);

        private final int identifierNo;

        Identifier(int identifierNo) {
            this.identifierNo = identifierNo;
        }

        public int getIdentifierNo() {
            return identifierNo;
        }
    }
}
