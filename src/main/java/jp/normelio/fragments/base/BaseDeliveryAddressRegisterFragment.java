/*
 * Drives a shared address-entry form: subclasses answer the abstract hooks that show or hide parts
 * of the layout and label the decide button, and implement apiProcess to send the result.
 * onViewCreated reads the argument Bundle and calls init, which binds the views, attaches text
 * watchers and the prefecture listener, then fills the form from a passed Delivery_array or from
 * the profile API. Each watcher recomputes one of four completion flags from trimmed field text
 * and then calls activateNextBtn, so the decide button is enabled only while all four hold.
 * Pressing it runs validationChk, which checks lengths and prohibited characters before
 * apiProcess, whose helpers build request beans from the strings cached by those checks.
 */
package jp.normelio.fragments.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.Address_info;
import jp.normelio.common.bean.receive.profiles.Delivery_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.profiles.ZipSearchReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryEditSendBean;
import jp.normelio.common.bean.send.profiles.DeliveryAddressEditSendBean;
import jp.normelio.common.bean.send.profiles.DeliveryAddressRegistSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.bean.send.profiles.ShipfromAddressRegistSendBean;
import jp.normelio.common.bean.send.profiles.ZipSearchSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.listener.OnResult;

/**
 * 配送先・出荷元登録の親fragment
 */
public abstract class BaseDeliveryAddressRegisterFragment extends BaseFragment {

    protected AuthSendBean authSendBean;
    protected SendApi sendApi;
    /**
     * Address to prefill the form with: taken from the "deliveryData" argument, or built from the
     * profile response. While null, deliveryProfilesApiProcess registers a new address instead of
     * editing one.
     */
    protected Delivery_array deliveryArray;
    protected Bundle bundle;
    private FrameLayout deliveryStatusIndicator;
    protected LinearLayout titelText;
    protected TextInputEditText lastName;
    protected TextInputEditText firstName;

    protected TextInputEditText addrCityTxt;
    protected TextInputEditText addrStreetTxt;
    protected TextInputEditText addrBuildingTxt;

    protected EditText zipTxt1;
    protected EditText zipTxt2;

    private Button searchAddrFromPostalCodeBtn;

    protected Spinner addrPrefSpinner;
    protected String selectPref;

    protected EditText prefixPhoneNumber;
    protected EditText firstHalfPhoneNumber;
    protected EditText latterHalfPhoneNumber;

    protected CheckBox deliveryInfoRegistCheckbox;

    private SwitchableTextButton decideBtn;
    private TextView deliveryCaution;

    public ScrollView scrollView;

    private ZipSearchReceiveBean zipSearchReceiveBean;
    /**
     * Candidates from the last postal-code search. addressAutoInputProcess indexes into this list,
     * so it must stay set until the picker dialog is answered.
     */
    private List<Address_info> address_info;

    /**
     * Sent with the delivery register, edit and generateDeliveryData calls. It comes from the
     * "deliveryId" argument, falls back to "1", and restoreDeliveryData overwrites it with a
     * non-empty delivery_id from deliveryArray.
     */
    private String deliveryId;

    /**
     * Trimmed field values cached by the check methods and by validationChk. The API helpers and
     * generateDeliveryData read these cached strings, not the views, so they reflect the state at
     * the last check.
     */
    private String lastNameStr,
            firstNameStr,
            zipStr,
            addrCityStr,
            addrStreetStr,
            addrBuildingStr,
            telNumber;

    //入力状態のフラグ。すべてオンで決定ボタンが活性化する
    private Boolean isFilledName = false,
            isPrefectureSelected = false,
            isFilledZipAndAddress = false,
            isFilledPhoneNumber = false;

    /**
     * Prefecture names without the placeholder. Spinner position p maps to prefArray[p - 1]
     * because position 0 holds PREFECTURE_EMPTY_TEXT.
     */
    private String[] prefArray;

    //文字数制限
    private final int NAME_MAX_LENGTH = 15;
    private final int PREFECTURE_MAX_LENGTH = 4;
    private final int CITY_MAX_LENGTH = 70;
    private final int STREET_MAX_LENGTH = 15;
    private final int BUILDING_MAX_LENGTH = 30;
    /**
     * Placeholder added as spinner item 0. Selecting it counts as no prefecture and shows a length
     * of 0 in the prefecture counter.
     */
    private final String PREFECTURE_EMPTY_TEXT = "選択してください。";

    private TextView lastNameWordCounter;
    private TextView firstNameWordCounter;
    private TextView prefectureWordCounter;
    private TextView cityWordCounter;
    private TextView streetWordCounter;
    private TextView buildingWordCounter;

    /* ******************************************************************************************* */
    // Util

    // 配送先・出荷元への登録共通処理
    protected abstract void apiProcess();

    //「配送先に送付」ボタンの下に表記される警告を表示するかしないか
    protected abstract boolean showDeliveryCaution();

    //配送先の登録状況インジケーターを表示するかしないか
    protected abstract boolean showDeliveryStatusIndicator();

    //「商品詳細ページ」に書いてあるようなトップ文言を表示するかしないか
    protected abstract boolean showDeliveryTopCaution();

    //「出荷先住所を登録する」「配送先住所を登録する」チェックボックスを表示するかしないか
    protected abstract boolean showDeliveryInfoRegistCheckbox();

    //遷移ボタンを遷移先ごとに変える為のボタンテキスト
    protected abstract String decideButtonText();

    //初期値をprofileAPIから設定するかどうか
    protected boolean isAutoSetFromProfileData() {
        // When true and no deliveryData argument was passed, init fetches the user's profile to
        // prefill the form, and deliveryProfilesApiProcess always registers rather than edits.
        return false;
    }

    /* ******************************************************************************************* */
    // LifeCycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are bound later in init, after the arguments have been
        // read.
        return inflater.inflate(R.layout.delivery_addr_new_register, container, false);
    }

    /**
     * Requires arguments: with no Bundle at all the fragment stops itself and init never runs, so
     * callers must pass a Bundle even when it has no keys.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
            if (bundle.containsKey("deliveryId")) {
                deliveryId = bundle.getString("deliveryId");
            } else {
                deliveryId = "1";
            }

            if (bundle.containsKey("deliveryData"))
                deliveryArray = (Delivery_array) bundle.getSerializable("deliveryData");
            init();
        } else {
            stopThisFragment();
        }
    }

    /**
     * Binding, listener wiring and the initial fill happen in this order because the watchers must
     * already be attached when restoreDeliveryData sets text. Otherwise the completion flags would
     * stay false for prefilled fields.
     */
    protected void init() {
        sendApi = new SendApi(context);

        deliveryStatusIndicator = findViewById(R.id.delivery_status_indicator);
        deliveryStatusIndicator.setVisibility(showDeliveryStatusIndicator() ? View.VISIBLE : View.GONE);
        titelText = findViewById(R.id.head_text);
        titelText.setVisibility(showDeliveryTopCaution() ? View.VISIBLE : View.GONE);
        lastName = findViewById(R.id.last_name);
        firstName = findViewById(R.id.first_name);

        //ワードカウンター
        lastNameWordCounter = findViewById(R.id.lastname_word_counter);
        firstNameWordCounter = findViewById(R.id.firstname_word_counter);
        lastName.addTextChangedListener(wordCounterInputTextWatcher(lastNameWordCounter, NAME_MAX_LENGTH));
        firstName.addTextChangedListener(wordCounterInputTextWatcher(firstNameWordCounter, NAME_MAX_LENGTH));
        // The filters are set after the word-counter watchers and before any text is restored, so
        // restored names also pass through the digit filter.
        setNoNumberValidate();//数字を入力させないフィルター
        isFilledName = false;
        // Resets and then recomputes the name flag from whatever the fields hold now. Fields that
        // start empty leave it false.
        checkIfNameIsInputted();

        zipTxt1 = findViewById(R.id.zip_txt1);
        zipTxt2 = findViewById(R.id.zip_txt2);

        searchAddrFromPostalCodeBtn = findViewById(R.id.search_address_from_postal_code_button);

        //都道府県
        addrPrefSpinner = findViewById(R.id.addr1_spinner);
        prefArray = context.getResources().getStringArray(R.array.prefecture_spinner_item);
        ArrayAdapter<String> prefAdapter = new ArrayAdapter<>(context, R.layout.spinner_text);

        //都道府県の先頭に「選択してください。」を挿入
        prefAdapter.add(PREFECTURE_EMPTY_TEXT);
        // Placeholder first, then every prefecture, so adapter positions are shifted by one
        // against prefArray.
        prefAdapter.addAll(prefArray);
        addrPrefSpinner.setAdapter(prefAdapter);

        addrCityTxt = findViewById(R.id.addr2_txt);
        addrStreetTxt = findViewById(R.id.addr3_txt);
        addrBuildingTxt = findViewById(R.id.addr4_txt);
        //ワードカウンター
        prefectureWordCounter = findViewById(R.id.prefecture_word_counter);
        cityWordCounter = findViewById(R.id.city_word_counter);
        streetWordCounter = findViewById(R.id.street_word_counter);
        buildingWordCounter = findViewById(R.id.building_word_counter);

        //郵便番号を入力後のテキストウォッチャー
        zipTxt1.addTextChangedListener(afterZipNumberInputTextWatcher());
        // Each zip field gets its own watcher instance from a factory, and both watchers recompute
        // the same shared flags.
        zipTxt2.addTextChangedListener(afterZipNumberInputTextWatcher());

        //都道府県選択イベント時のリスナー
        addrPrefSpinner.setOnItemSelectedListener(afterSelectPrefectureListener());

        //市区町村・番地・建物・部屋番号の文字入力時のテキストウォッチャー
        addrCityTxt.addTextChangedListener(afterAddressInputTextWatcher());
        addrStreetTxt.addTextChangedListener(afterAddressInputTextWatcher());
        addrBuildingTxt.addTextChangedListener(afterAddressInputTextWatcher());
        addrCityTxt.addTextChangedListener(wordCounterInputTextWatcher(cityWordCounter, CITY_MAX_LENGTH));
        addrStreetTxt.addTextChangedListener(wordCounterInputTextWatcher(streetWordCounter, STREET_MAX_LENGTH));
        // Address fields carry two watchers each: one updates the completion flag and the button,
        // the other only updates that field's counter.
        addrBuildingTxt.addTextChangedListener(wordCounterInputTextWatcher(buildingWordCounter, BUILDING_MAX_LENGTH));

        prefixPhoneNumber = findViewById(R.id.prefix_phone_number);
        firstHalfPhoneNumber = findViewById(R.id.first_half_phone_number);
        latterHalfPhoneNumber = findViewById(R.id.latter_half_phone_number);
        deliveryInfoRegistCheckbox = findViewById(R.id.delivery_info_register_check);

        //チェックボックスの表示非表示。チェックを入れるか入れないかの初期設定。
        boolean isShowRegCheckbox = showDeliveryInfoRegistCheckbox();
        // One hook drives both the initial checked state and the visibility, so a hidden checkbox
        // is always unchecked.
        deliveryInfoRegistCheckbox.setChecked(isShowRegCheckbox);
        deliveryInfoRegistCheckbox.setVisibility(isShowRegCheckbox ? View.VISIBLE : View.GONE);

        decideBtn = findViewById(R.id.decide_btn);
        decideBtn.setText(decideButtonText());

        scrollView = findViewById(R.id.scrollView);

        // スクロール時にFocus外す処理
        zipTxt1.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 300));
        zipTxt2.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 300));

        // Keeps the search button usable only for a complete 3+4 digit postal code, and moves
        // focus to the second field once the first holds 3 characters. For example, typing the
        // third digit into zip_txt1 jumps to zip_txt2.
        for (EditText editText : Arrays.asList(zipTxt1, zipTxt2)) {
            editText.addTextChangedListener(new AfterInputTextWatcher(s -> {
                searchAddrFromPostalCodeBtn.setEnabled(isNotEmptyNum());
                if (TextUtils.isEmpty(s)) return;

                switch (editText.getId()) {
                    case R.id.zip_txt1:
                        if (s.length() < 3) return;
                        zipTxt2.requestFocus();
                        break;
                }
            }));
        }

        //名前を入力後のテキストウォッチャー
        lastName.addTextChangedListener(afterNameInputTextWatcher());
        firstName.addTextChangedListener(afterNameInputTextWatcher());

        //「住所自動入力ボタン」を押した時のリスナー
        searchAddrFromPostalCodeBtn.setOnClickListener((View v) -> sendZipNumber());

        // Phone watchers refresh the phone flag and the button on every change, then move focus
        // forward when a part is full: the prefix after 3 characters and the middle part after 4.
        // The last part has no case, so focus stays there.
        for (EditText editText : Arrays.asList(prefixPhoneNumber, firstHalfPhoneNumber, latterHalfPhoneNumber)) {
            editText.addTextChangedListener(new AfterInputTextWatcher(s -> {
                checkIfPhoneNumberInputted();
                activateNextBtn();
                if (TextUtils.isEmpty(s)) return;

                switch (editText.getId()) {
                    case R.id.prefix_phone_number:
                        if (s.length() < 3) return;
                        firstHalfPhoneNumber.requestFocus();
                        break;
                    case R.id.first_half_phone_number:
                        if (s.length() < 4) return;
                        latterHalfPhoneNumber.requestFocus();
                        break;
                }
            }));
        }

        // The keyboard is hidden before validation, so a validation toast is not covered by the
        // input method.
        decideBtn.setOnClickListener((View v) -> {
            hideSoftInputMethod();
            validationChk();
        });

        deliveryCaution = findViewById(R.id.delivery_caution);

        //小文字HTMLから文字装飾とアイコンを追加する
        String cautionHtml = "&nbsp;&nbsp;" + getString(R.string.about_editing_delivery_destination_caution_custom);
        // The two leading non-breaking spaces give the icon a character to cover. The ImageSpan
        // over index 0 to 1 replaces the first space with the 40x40 exclamation drawable. The
        // underline covers rendered characters 65 to 79, so the resource text must render to at
        // least 79 characters or setSpan throws.
        SpannableString cautionSpan = new SpannableString(HtmlCompat.fromHtml(cautionHtml, 0));
        cautionSpan.setSpan(new UnderlineSpan(), 65, 79, 0);
        //ここに画像をつける

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.exclamation_mark);
        drawable.setBounds(  0, 0, 40 , 40 ); // 位置とサイズを定義。
        cautionSpan.setSpan( new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE  ) ;

        deliveryCaution.setText(cautionSpan);
        // INVISIBLE, not GONE, so the caution keeps its space in the layout even when hidden.
        deliveryCaution.setVisibility(showDeliveryCaution() ? View.VISIBLE : View.INVISIBLE);

        // The profile fetch is asynchronous and runs its own restore and button update when it
        // returns. The other branch restores synchronously and recomputes the button immediately.
        if (isAutoSetFromProfileData() && deliveryArray == null) {
            restoreDeliveryDataFromProfileApi();
        } else {
            restoreDeliveryData();
            activateNextBtn();
        }

    }

    /**
     * ProfileのAPIから取得したユーザーの登録情報を入力欄の初期値にセットします
     */
    protected void restoreDeliveryDataFromProfileApi() {
        // The progress dialog is hidden on both paths: inside the UI-thread block on success, and
        // in onFailed otherwise.
        DialogUtils.showProgressDialog(context);
        sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)),
                new OnResult() {
                    @Override
                    public void onSuccess(Object object) {
                        // Any non-null result of another type, and a null result, go to onFailed.
                        if (object != null && object instanceof ProfileListReceiveBean) {
                            ProfileListReceiveBean bean = (ProfileListReceiveBean) object;
                            String phone=bean.tel_txt,
                                    phone1=null,
                                    phone2=null,
                                    phone3=null;
                            // The profile stores the phone as one string, split into 3, 4 and the
                            // remaining characters. For example "0312345678" becomes "031",
                            // "2345", "678". An empty phone leaves all three parts null.
                            if(!TextUtils.isEmpty(phone)) {
                                phone1 = TextUtils.substring(phone, 0, 3);
                                phone2 = TextUtils.substring(phone, 3, 7);
                                phone3 = TextUtils.substring(phone, 7, phone.length());
                            }
                            deliveryArray = new Delivery_array(null, null,
                                    null, null, phone1, phone2, phone3,
                                    bean.first_txt, bean.last_txt, bean.zip_txt, bean.addr_prefectures_txt,
                                    bean.addr_city_txt, bean.addr_street_txt, bean.addr_building_txt);

                            // View updates are posted to the UI thread, since this callback is not
                            // assumed to run there.
                            runOnUiThread(() -> {
                                DialogUtils.hideProgressDialog();
                                restoreDeliveryData();
                                activateNextBtn();
                                // ページの上部表示からスタートする為少し遅延させる
                                mHandler.postDelayed(() -> scrollView.scrollTo(0, 0), 100);
                            });
                        } else {
                            onFailed(object);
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
     * 保存されている住所情報(配送先・出荷元)を入力欄の初期値にセットします
     */
    protected void restoreDeliveryData() {
        // Setting each field fires its watchers, which refresh the counters and completion flags.
        // The prefecture flag follows from the spinner's selection callback, not from this method.
        if (deliveryArray != null) {
            if (!TextUtils.isEmpty(deliveryArray.delivery_id)) {
                deliveryId = deliveryArray.delivery_id;
            }
            lastName.setText(deliveryArray.last_txt);
            firstName.setText(deliveryArray.first_txt);
            if (!TextUtils.isEmpty(deliveryArray.addr_zip_txt)) {
                // The stored postal code must be at least 7 characters: characters 0 to 2 go to
                // the first field and 3 to 6 to the second. For example "1000001" gives "100" and
                // "0001".
                zipTxt1.setText(deliveryArray.addr_zip_txt.substring(0, 3));
                zipTxt2.setText(deliveryArray.addr_zip_txt.substring(3, 7));
            }
            // An unknown or null prefecture maps to index 0, which leaves the placeholder
            // selected.
            addrPrefSpinner.setSelection(getSpinnerIndex(addrPrefSpinner, deliveryArray.addr_prefectures_txt));
            addrCityTxt.setText(deliveryArray.addr_city_txt);
            addrStreetTxt.setText(deliveryArray.addr_street_txt);
            addrBuildingTxt.setText(deliveryArray.addr_building_txt);
            prefixPhoneNumber.setText(deliveryArray.tel1_txt);
            firstHalfPhoneNumber.setText(deliveryArray.tel2_txt);
            latterHalfPhoneNumber.setText(deliveryArray.tel3_txt);
        }
    }


    @Override
    public void onActive() {
        // The delayed scroll lets the layout and any restored text settle first, so the form is
        // shown from its top each time the fragment becomes active.
        super.onActive();
        // ページの上部表示からスタートする為少し遅延させる
        mHandler.postDelayed(() -> scrollView.scrollTo(0, 0), 100);
    }

    // ************************************************************************************
    // Methods

    /**
     * 選択された住所のspinnerのIndex値を返す
     */
    private int getSpinnerIndex(Spinner spinner, String myString) {

        // Linear scan comparing each adapter item with equals. myString is the argument of equals,
        // so a null target simply never matches.
        for (int i = 0, j = spinner.getCount(); i < j; i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                return i;
            }
        }

        // No match falls back to the placeholder position, so the prefecture counts as unselected.
        return 0;
    }

    /**
     * 名前の入力欄で数字だけの入力を弾き返すフィルター
     */
    private void setNoNumberValidate() {
        // filter receives only the inserted chunk (source). Returning "" drops the whole chunk
        // when it is made only of ASCII or full-width digits, and returning source keeps it.
        // Typing digits one by one drops each of them, while pasting "A1" is kept because the
        // chunk is not all digits.
        InputFilter noAlphanumericFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!source.toString().matches("^[\\d０-９]+$")) {
                    return source;
                } else {
                    return "";
                }
            }
        };
        // Both name fields share one filter instance, which is possible because it keeps no state.
        lastName.setFilters(new InputFilter[]{noAlphanumericFilter});
        firstName.setFilters(new InputFilter[]{noAlphanumericFilter});

    }

    /**
     * 名前を入力するごとに実行される
     */
    private AfterInputTextWatcher afterNameInputTextWatcher() {
        // Both name fields use this watcher, and each run re-reads both fields, so editing either
        // one refreshes the combined flag.
        return new AfterInputTextWatcher(s -> {
            checkIfNameIsInputted();

            activateNextBtn();
        });
    }

    /**
     * zip入力後のイベントリスナ―
     */
    private AfterInputTextWatcher afterZipNumberInputTextWatcher() {
        // The address check runs before the zip check. When the zip becomes empty, the zip check
        // clears the address fields, and their own watchers then recompute the address flag again.
        return new AfterInputTextWatcher(s -> {
            checkIfAddressIsInputted();
            checkIfZipCodeIsInputted();

            activateNextBtn();
        });
    }

    /**
     * 都道府県選択イベントのリスナー
     */
    private AdapterView.OnItemSelectedListener afterSelectPrefectureListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                // The counter shows the length of the selected name. The placeholder counts as 0,
                // so it reads "0/4文字".
                String selectedPref = (String) addrPrefSpinner.getSelectedItem();
                selectedPref = selectedPref.equals(PREFECTURE_EMPTY_TEXT) ? "" : selectedPref;
                String counterText = selectedPref.length() + "/" + PREFECTURE_MAX_LENGTH + "文字";
                prefectureWordCounter.setText(counterText);

                int selectedPos = addrPrefSpinner.getSelectedItemPosition();
                // Position 0 is the placeholder. For any other position p, selectPref becomes
                // prefArray[p - 1], so position 1 yields prefArray[0].
                isPrefectureSelected = selectedPos != 0;
                if (isPrefectureSelected) {
                    selectPref = prefArray[selectedPos - 1];
                }
                // The address flag also depends on the spinner position, so it is recomputed here
                // as well as in the text watchers.
                checkIfAddressIsInputted();

                activateNextBtn();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
                // onNothingSelected clears the counter text instead of showing 0.
                prefectureWordCounter.setText("");
            }

        };
    }

    /**
     * 市区町村・番地・建物・部屋番号のテキストウォッチャー
     */
    private AfterInputTextWatcher afterAddressInputTextWatcher() {
        // City, street and building all share this watcher shape. Only city and street affect the
        // flag, but the building text is still re-read into its cached string.
        return new AfterInputTextWatcher(s -> {
            checkIfAddressIsInputted();

            activateNextBtn();
        });
    }

    /**
     * 姓名が入力されているかチェック
     */
    private void checkIfNameIsInputted() {
        // The flag is based on superTrim results, so a name made only of characters that superTrim
        // strips counts as empty.
        lastNameStr = CommonUtils.superTrim(lastName.getText().toString());
        firstNameStr = CommonUtils.superTrim(firstName.getText().toString());
        isFilledName = !TextUtils.isEmpty(lastNameStr) && !TextUtils.isEmpty(firstNameStr);
    }

    /**
     * 郵便番号が空の場合は住所の入力欄を無効化してクリアする
     */
    private void checkIfZipCodeIsInputted() {
        // The address fields are enabled first and then disabled again only when both zip parts
        // are empty. A partly typed zip therefore keeps them editable.
        zipStr = CommonUtils.superTrim(zipTxt1.getText().toString()) + CommonUtils.superTrim(zipTxt2.getText().toString());
        addrCityTxt.setEnabled(true);
        addrStreetTxt.setEnabled(true);
        addrBuildingTxt.setEnabled(true);
        if (TextUtils.isEmpty(zipStr)) {
            addrCityTxt.setEnabled(false);
            addrStreetTxt.setEnabled(false);
            addrBuildingTxt.setEnabled(false);
            // Clearing fires the address watchers, which reset the address flag and the counters.
            addrCityTxt.getEditableText().clear();
            addrStreetTxt.getEditableText().clear();
            addrBuildingTxt.getEditableText().clear();
        }

    }

    /**
     * 郵便番号と住所が入力されているかチェック
     */
    private void checkIfAddressIsInputted() {
        zipStr = CommonUtils.superTrim(zipTxt1.getText().toString()) + CommonUtils.superTrim(zipTxt2.getText().toString());
        addrCityStr = CommonUtils.superTrim(addrCityTxt.getText().toString());
        addrStreetStr = CommonUtils.superTrim(addrStreetTxt.getText().toString());
        addrBuildingStr = CommonUtils.superTrim(addrBuildingTxt.getText().toString());

        // Requires exactly 7 zip characters, a non-placeholder prefecture, and non-empty city and
        // street. The building is optional. For example, a 3+3 zip of length 6 keeps the flag
        // false.
        isFilledZipAndAddress = zipStr.length() == 7 &&
                addrPrefSpinner.getSelectedItemPosition() != 0 &&
                !TextUtils.isEmpty(addrCityStr) &&
                !TextUtils.isEmpty(addrStreetStr);
    }

    /**
     * 電話番号が入力されているかチェック
     */
    private void checkIfPhoneNumberInputted() {
        // Checks only that each part is non-empty. The total length of 10 to 11 digits is enforced
        // later, in validationChk.
        isFilledPhoneNumber = prefixPhoneNumber.length() != 0 && firstHalfPhoneNumber.length() != 0 && latterHalfPhoneNumber.length() != 0;
    }

    /**
     * 郵便番号を送信して住所を自動入力する
     */
    private void sendZipNumber() {
        // 文字列の前後に空白が入っていた場合は剥がす
        String zipNumber = CommonUtils.superTrim(zipTxt1.getText().toString() + zipTxt2.getText().toString());

        // The search runs only for exactly 7 characters after trimming. Anything else just shows a
        // toast and no request is sent.
        if (zipNumber.length() == 7) {
            ZipSearchSendBean zipSearchSendBean = new ZipSearchSendBean(zipNumber);
            DialogUtils.showProgressDialog(context);
            sendApi.profilesZipSearch(zipSearchSendBean, onZipSearchResult());
        } else {
            showToast("郵便番号を正しく入力してください。");
        }
    }

    /**
     * One shared handler for the zip search request. Each success replaces address_info and builds
     * one label per candidate from prefecture, city and town.
     */
    private OnResult onZipSearchResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                // The progress dialog is hidden here or in onFailed. An empty result list hides it
                // and changes nothing in the form.
                if (object instanceof ZipSearchReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    zipSearchReceiveBean = (ZipSearchReceiveBean) object;
                    address_info = zipSearchReceiveBean.address_info;
                    String[] items = new String[address_info.size()];
                    for (int j = 0; j < address_info.size(); j++) {
                        items[j] = address_info.get(j).pref_txt + address_info.get(j).city_txt + address_info.get(j).town_txt;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When there is more than one result the user picks one. Otherwise the
                            // first entry, if any, is applied directly.
                            if (address_info.size() > 1) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                builder.setTitle("住所を選択してください");
                                // The tapped index i is the same index into address_info, because
                                // items was built in list order.
                                builder.setItems(items, (dialogInterface, i) -> {
                                    addressAutoInputProcess(i);
                                });
                                builder.create().show();
                            } else if (!address_info.isEmpty()) {
                                addressAutoInputProcess(0);
                            }
                        }
                    });
                } else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    private void addressAutoInputProcess(int i) {
        // Selects the matching prefecture, or the placeholder when the name is not found, and
        // writes city plus town into the city field. Street and building are left as they were.
        addrPrefSpinner.setSelection(getSpinnerIndex(addrPrefSpinner, address_info.get(i).pref_txt));
        String townWord = address_info.get(i).city_txt + address_info.get(i).town_txt;
        addrCityTxt.setText(townWord);
    }

    private boolean isNotEmptyNum() {
        // Exact lengths 3 and 4 are required, not just non-empty fields, so "12" + "3456" keeps
        // the search button disabled.
        return 3 == zipTxt1.length() && 4 == zipTxt2.length();
    }

    /**
     * 名前・都道府県・郵便番号と住所・電話番号がすべて入力されている場合だけボタンが活性化する。
     */
    protected void activateNextBtn() {
        // Each flag is updated by its own watcher or listener, so this only combines them. It must
        // run after those checks, or it reads stale flags.
        if (isFilledName && isPrefectureSelected && isFilledZipAndAddress && isFilledPhoneNumber) {
            decideBtn.setEnabled(true);
        } else {
            decideBtn.setEnabled(false);
        }
    }

    // validation
    private void validationChk() {
        // The names are re-read here, but the zip and address strings come from the last
        // checkIfAddressIsInputted run.
        lastNameStr = CommonUtils.superTrim(lastName.getText().toString());
        firstNameStr = CommonUtils.superTrim(firstName.getText().toString());

        // 禁止文字のチェック
        if (CommonUtils.isMatchProhibitedCharacters(lastNameStr) || CommonUtils.isMatchProhibitedCharacters(firstNameStr)) {
            showToast(getString(R.string.prohibited_char_error));
            return;
        }
        // The length limit is applied to trimmed text, while the live counter shows untrimmed
        // length. Surrounding spaces can therefore push the counter past 15 without failing here.
        if (lastNameStr.length() > NAME_MAX_LENGTH || firstNameStr.length() > NAME_MAX_LENGTH) {
            showToast("姓名は、" + NAME_MAX_LENGTH + "文字以内で入力してください");
            return;
        }
        if (CommonUtils.isMatchProhibitedCharacters(zipStr)
                || CommonUtils.isMatchProhibitedCharacters(addrCityStr)
                || CommonUtils.isMatchProhibitedCharacters(addrStreetStr)
                || CommonUtils.isMatchProhibitedCharacters(addrBuildingStr)) {
            showToast(getString(R.string.prohibited_char_error));
            return;
        }
        if (addrCityStr.length() > CITY_MAX_LENGTH) {
            showToast("市区町村は" + CITY_MAX_LENGTH + "文字以内で入力してください");
            return;
        }
        if (addrStreetStr.length() > STREET_MAX_LENGTH) {
            showToast("番地は" + STREET_MAX_LENGTH + "文字以内で入力してください");
            return;
        }
        if (addrBuildingStr.length() > BUILDING_MAX_LENGTH) {
            showToast("建物名・部屋番号は" + BUILDING_MAX_LENGTH + "文字以内で入力してください");
            return;
        }

        // The three parts are joined untrimmed, and the total must be 10 or 11 characters. For
        // example 3+4+4 = 11 passes, and 3+4+2 = 9 shows the error toast.
        telNumber = prefixPhoneNumber.getText().toString() + firstHalfPhoneNumber.getText().toString() + latterHalfPhoneNumber.getText().toString();
        if (10 > telNumber.length() || telNumber.length() > 11) {
            showToast("電話番号を正しく入力してください。");
            return;
        }

        debugLog();
        // Only reached when every check passes. The subclass decides which of the helpers below to
        // call.
        apiProcess();
    }

    protected void shipfromProfilesApiProcess(OnResult callback) {
        // Sends the cached strings and selectPref, so it must follow a successful validationChk.
        ShipfromAddressRegistSendBean sendBean = new ShipfromAddressRegistSendBean(context, telNumber, zipStr, selectPref, addrCityStr, addrStreetStr, addrBuildingStr, lastNameStr, firstNameStr);
        sendApi.profilesShipfromAddressRegist(sendBean, callback);
    }

    protected void deliveryProfilesApiProcess(OnResult callback) {
        // Registers a new delivery address when nothing was passed in, or when the form was
        // prefilled from the profile. Otherwise it edits the passed-in address under deliveryId.
        if (deliveryArray == null || isAutoSetFromProfileData()) {
            DeliveryAddressRegistSendBean sendBean = new DeliveryAddressRegistSendBean(context, deliveryId, lastNameStr, firstNameStr, zipStr, selectPref, addrCityStr, addrStreetStr, addrBuildingStr, telNumber);
            sendApi.profilesDeliveryAddressRegist(sendBean, callback);
        } else {
            DeliveryAddressEditSendBean sendBean = new DeliveryAddressEditSendBean(context, deliveryId, lastNameStr, firstNameStr, zipStr, selectPref, addrCityStr, addrStreetStr, addrBuildingStr, telNumber);
            sendApi.profilesDeliveryAddressEdit(sendBean, callback);
        }
    }

    protected void tradeApiProcess(String tradeId, OnResult callback) {
        // Updates the delivery details of the given trade from the same cached strings, with a
        // literal "1" in the second slot.
        DeliveryEditSendBean deliveryEditSendBean = new DeliveryEditSendBean(context, tradeId, "1", lastNameStr, firstNameStr, zipStr, selectPref, addrCityStr, addrStreetStr, addrBuildingStr, telNumber);
        sendApi.mytradesDeliveryEdit(deliveryEditSendBean, callback);
    }

    protected Delivery_array generateDeliveryData() {
        // Builds a Delivery_array from the cached strings plus the phone parts read directly from
        // the views. It is meant to be called after validationChk has refreshed the cache.
        return new Delivery_array(null,
                null,
                deliveryId,
                "1",
                prefixPhoneNumber.getText().toString(), firstHalfPhoneNumber.getText().toString(), latterHalfPhoneNumber.getText().toString(),
                firstNameStr, lastNameStr,
                zipStr,
                selectPref,
                addrCityStr, addrStreetStr, addrBuildingStr);

    }

    /**
     * 文字が入力される度に文字数をカウントする
     *
     * @param textView  ワードカウンターのテキストビュー
     * @param maxLength 入力できるカウンター数の最大値
     */
    protected AfterInputTextWatcher wordCounterInputTextWatcher(TextView textView, final int maxLength) {
        // The counter shows "0/max文字" as soon as the watcher is created, before any text changes.
        // After that it shows the raw length of the field, for example "2/15文字" for a
        // two-character name.
        textView.setText("0/" + maxLength + "文字");
        return new AfterInputTextWatcher(s -> {
            String counterText = s.length() + "/" + maxLength + "文字";
            textView.setText(counterText);
        });
    }

    private void debugLog() {}


}
