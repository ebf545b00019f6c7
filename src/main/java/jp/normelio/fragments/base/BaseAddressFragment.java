/*
 * Runs an address entry form: a zip code split over two fields, a prefecture spinner, and city,
 * street and building text fields. Text watchers and the spinner listener keep the cached *Str
 * fields and two flags current, and those flags decide whether the decision button is enabled. The
 * search button sends the zip code to a lookup API and fills the prefecture and city from the
 * reply, with a picker dialog when several addresses match. On decision the cached strings are
 * checked, the edit API is called only if a value differs from the fragment arguments, and then
 * the subclass's transitionProcess runs.
 */
package jp.normelio.fragments.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.Address_info;
import jp.normelio.common.bean.receive.profiles.ZipSearchReceiveBean;
import jp.normelio.common.bean.send.profiles.AddressEditSendBean;
import jp.normelio.common.bean.send.profiles.ZipSearchSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnResult;

/**
 * Subclasses supply the screen-specific steps through transitionProcess and nextBtnTrackingId;
 * everything else about the form lives here.
 */
public abstract class BaseAddressFragment extends BaseFragment {

    protected SwitchableTextButton decisionBtn;
    private ScrollView scrollView;
    private TextInputEditText addrCityTxt;
    private TextInputEditText addrStreetTxt;
    private TextInputEditText addrBuildingTxt;
    private EditText zipTxt1;
    private EditText zipTxt2;
    private Button searchAddrFromPostalCodeBtn;
    private Spinner addrPrefSpinner;
    private TextView prefectureWordCounter;
    private TextView cityWordCounter;
    private TextView streetWordCounter;
    private TextView buildingWordCounter;
    private ZipSearchReceiveBean zipSearchReceiveBean;
    private List<Address_info> address_info;
    private String[] prefArray;
    private String selectPref;
    /**
     * Both flags must be true for activateNextBtn to enable the decision button; this one is
     * recomputed by checkIfAddressIsInputted.
     */
    private Boolean isFilledZipAndAddress = false;
    /**
     * Set only by the spinner listener, from whether the selected position is past the placeholder
     * at index 0.
     */
    private Boolean isPrefectureSelected = false;
    protected String zipStr;
    protected String addrPrefStr;
    protected String addrCityStr;
    protected String addrStreetStr;
    protected String addrBuildingStr;
    protected Bundle bundle;
    /**
     * The four per-field limits are used here only to build the counter text; the hard limit
     * checked on submit is ADDRES_LENGTH.
     */
    private final int PREFECTURE_MAX_LENGTH = 4;
    private final int CITY_MAX_LENGTH = 70;
    private final int STREET_MAX_LENGTH = 15;
    private final int BUILDING_MAX_LENGTH = 30;
    private final int ADDRES_LENGTH = 256;
    /**
     * Always the first adapter entry, so spinner position 0 means no prefecture and every real
     * prefecture sits one position after its index in prefArray.
     */
    private final String PREFECTURE_EMPTY_TEXT = "選択してください";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.settings_address, viewGroup, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        init();
    }

    private void init() {
        // Listeners are attached before the arguments are applied, so the setText and setSelection
        // calls further down reach the same watchers a user edit would.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        zipTxt1 = (EditText) findViewById(R.id.zip_txt1);
        zipTxt2 = (EditText) findViewById(R.id.zip_txt2);
        decisionBtn = (SwitchableTextButton) findViewById(R.id.decisionBtn);
        searchAddrFromPostalCodeBtn = (Button) findViewById(R.id.search_address_from_postal_code_button);
        addrPrefSpinner = (Spinner) findViewById(R.id.addr1_spinner);
        prefArray = context.getResources().getStringArray(R.array.prefecture_spinner_item);

        // The placeholder is added before the resource array, giving spinner position i the name
        // prefArray[i - 1].
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_text);
        adapter.add(PREFECTURE_EMPTY_TEXT);
        adapter.addAll(prefArray);
        addrPrefSpinner.setAdapter(adapter);

        addrCityTxt = (TextInputEditText) findViewById(R.id.addr2_txt);
        addrStreetTxt = (TextInputEditText) findViewById(R.id.addr3_txt);
        addrBuildingTxt = (TextInputEditText) findViewById(R.id.addr4_txt);
        prefectureWordCounter = (TextView) findViewById(R.id.prefecture_word_counter);
        cityWordCounter = (TextView) findViewById(R.id.city_word_counter);
        streetWordCounter = (TextView) findViewById(R.id.street_word_counter);
        buildingWordCounter = (TextView) findViewById(R.id.building_word_counter);

        // The zip fields get a second watcher further down for the search button and focus; this
        // one keeps the form flags and the address field state in step.
        zipTxt1.addTextChangedListener(afterZipNumberInputTextWatcher());
        zipTxt2.addTextChangedListener(afterZipNumberInputTextWatcher());
        addrPrefSpinner.setOnItemSelectedListener(afterSelectPrefectureListener());
        addrCityTxt.addTextChangedListener(afterAddressInputTextWatcher());
        addrStreetTxt.addTextChangedListener(afterAddressInputTextWatcher());
        addrBuildingTxt.addTextChangedListener(afterAddressInputTextWatcher());
        // Each address field carries two watchers: one for the form flags and one for its own
        // character counter.
        addrCityTxt.addTextChangedListener(wordCounterInputTextWatcher(cityWordCounter, CITY_MAX_LENGTH));
        addrStreetTxt.addTextChangedListener(wordCounterInputTextWatcher(streetWordCounter, STREET_MAX_LENGTH));
        addrBuildingTxt.addTextChangedListener(wordCounterInputTextWatcher(buildingWordCounter, BUILDING_MAX_LENGTH));

        bundle = getArguments();
        if (bundle != null) {
            zipStr = bundle.getString("addr_zip_txt");
            if (!TextUtils.isEmpty(zipStr)){
                // A null split result leaves both zip fields empty rather than failing.
                String splitWord[] = CommonUtils.split2Words(zipStr, 3);
                if (splitWord != null) {
                    zipTxt1.setText(splitWord[0]);
                    zipTxt2.setText(splitWord[1]);
                }
            }
            addrPrefStr = bundle.getString("addr_prefectures_txt");
            // An absent or unknown prefecture falls back to the placeholder at index 0.
            addrPrefSpinner.setSelection(getSpinnerIndex(addrPrefSpinner, addrPrefStr));
            addrCityStr = bundle.getString("addr_city_txt");
            if (!TextUtils.isEmpty(addrCityStr)){
                addrCityTxt.setText(addrCityStr);
            }
            addrStreetStr = bundle.getString("addr_street_txt");
            if (!TextUtils.isEmpty(addrStreetStr)){
                addrStreetTxt.setText(addrStreetStr);
            }
            addrBuildingStr = bundle.getString("addr_building_txt");
            if (!TextUtils.isEmpty(addrBuildingStr)){
                addrBuildingTxt.setText(addrBuildingStr);
            }
        }

        EditText[] arr = new EditText[]{zipTxt1, zipTxt2};
        for (final EditText zipNum : arr) {
            zipNum.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
                @Override
                public void afterInput(CharSequence s) {
                    // The search button tracks isNotEmptyNum, so it is enabled only while the
                    // fields hold exactly 3 and 4 characters.
                    searchAddrFromPostalCodeBtn.setEnabled(isNotEmptyNum());
                    // Move focus to the second zip field once the first part is complete
                    if (!TextUtils.isEmpty(s)) {
                        // Focus advances only from the first field, and only once it holds at
                        // least three characters.
                        if (zipNum.getId() == R.id.zip_txt1) {
                            if (s.length() >= 3) {
                                zipTxt2.requestFocus();
                            }
                        }
                    }
                }
            }));
        }

        searchAddrFromPostalCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent("tap_adress_setting_search_button");
                sendZipNumber();
            }
        });

        decisionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Its String result is discarded; the call is made for its side effect before the
                // keyboard is hidden and the decision runs.
                nextBtnTrackingId();
                hideSoftInputMethod();
                decideProcess();
            }
        });

        // Runs once after the arguments are applied: with no zip, the city, street and building
        // fields start disabled and empty.
        setInputFormEnable();
        // Sets the initial search button state, because the watcher above only runs when the text
        // changes.
        searchAddrFromPostalCodeBtn.setEnabled(isNotEmptyNum());
        addrStreetTxt.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 200));
    }

    private AfterInputTextWatcher afterZipNumberInputTextWatcher () {
        return new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                // The flags are recomputed before checkIfZipCodeIsInputted, which may clear the
                // address fields when the zip becomes empty. Those clears fire the address
                // watchers, which recompute the flags again before the button is updated.
                checkIfAddressIsInputted();
                checkIfZipCodeIsInputted();
                activateNextBtn();
            }
        });
    }

    private AdapterView.OnItemSelectedListener afterSelectPrefectureListener () {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String prefectureStr = (String) addrPrefSpinner.getSelectedItem();
                // The placeholder counts as zero characters, so no selection shows 0/4文字 and a
                // three-character prefecture name shows 3/4文字.
                if (prefectureStr.equals(PREFECTURE_EMPTY_TEXT)) prefectureStr = "";
                int currentWordSize = prefectureStr.length();
                String wordCounterText = String.valueOf(currentWordSize) + "/" + PREFECTURE_MAX_LENGTH + "文字";
                prefectureWordCounter.setText(wordCounterText);

                int selectPosition = addrPrefSpinner.getSelectedItemPosition();
                isPrefectureSelected = selectPosition != 0;
                if (isPrefectureSelected) {
                    // The placeholder offset is removed here: position 1 selects prefArray[0].
                    selectPref = prefArray[selectPosition - 1];
                }
                checkIfAddressIsInputted();
                activateNextBtn();
            }
            @Override
            public void onNothingSelected(AdapterView parent) {
                // With nothing selected, isPrefectureSelected keeps its last value and only the
                // counter is blanked.
                prefectureWordCounter.setText("");
            }
        };
    }

    private AfterInputTextWatcher afterAddressInputTextWatcher () {
        return new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                checkIfAddressIsInputted();
                activateNextBtn();
            }
        });
    }

    protected AfterInputTextWatcher wordCounterInputTextWatcher (TextView counterText, int maxWordSize) {
        // The counter starts at zero as soon as the watcher is built, e.g. 0/70文字 for the city
        // field.
        String wordCounterText = "0/" + maxWordSize + "文字";
        counterText.setText(wordCounterText);
        return new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                // Counts the raw text, spaces included, and does not cap at the maximum: 75
                // characters in the city field shows 75/70文字.
                int currentWordSize = s.length();
                String wordCounterText = String.valueOf(currentWordSize) + "/" + maxWordSize + "文字";
                counterText.setText(wordCounterText);
            }
        });
    }

    private void checkIfZipCodeIsInputted() {
        // The fields are enabled first and then locked again only when both zip parts trim to
        // empty. In that case the address text is also cleared, which triggers the address
        // watchers.
        zipStr = CommonUtils.superTrim(zipTxt1.getText().toString()) + CommonUtils.superTrim(zipTxt2.getText().toString());
        addrCityTxt.setEnabled(true);
        addrStreetTxt.setEnabled(true);
        addrBuildingTxt.setEnabled(true);
        if (TextUtils.isEmpty(zipStr)) {
            addrCityTxt.setEnabled(false);
            addrStreetTxt.setEnabled(false);
            addrBuildingTxt.setEnabled(false);
            addrCityTxt.getEditableText().clear();
            addrStreetTxt.getEditableText().clear();
            addrBuildingTxt.getEditableText().clear();
        }
    }

    private void checkIfAddressIsInputted() {
        zipStr = CommonUtils.superTrim(zipTxt1.getText().toString()) + CommonUtils.superTrim(zipTxt2.getText().toString());
        addrCityStr = CommonUtils.superTrim(addrCityTxt.getText().toString());
        addrStreetStr = CommonUtils.superTrim(addrStreetTxt.getText().toString());
        addrBuildingStr = CommonUtils.superTrim(addrBuildingTxt.getText().toString());

        // Building is optional. The zip must total seven characters after trimming, e.g. 123 and
        // 4567, and city and street must be non-empty.
        isFilledZipAndAddress =  zipStr.length() == 7
                && (addrPrefSpinner.getSelectedItemPosition() != 0)
                && !TextUtils.isEmpty(addrCityStr)
                && !TextUtils.isEmpty(addrStreetStr);
    }

    private void decideProcess () {
        // Works on the cached strings from the last watcher run rather than reading the views
        // again.
        if(CommonUtils.isMatchProhibitedCharacters(zipStr)
                || CommonUtils.isMatchProhibitedCharacters(addrCityStr)
                || CommonUtils.isMatchProhibitedCharacters(addrStreetStr)
                || CommonUtils.isMatchProhibitedCharacters(addrBuildingStr)
        ) {
            showToast(getString(R.string.prohibited_char_error));
            return;
        }
        // Each field may hold at most ADDRES_LENGTH characters; longer text stops the submit with
        // a toast.
        if (addrCityStr.length() > ADDRES_LENGTH || addrStreetStr.length() > ADDRES_LENGTH || addrBuildingTxt.length() > ADDRES_LENGTH) {
            showToast("市区町村・番地・建物名・部屋番号はそれぞれ256文字以内で入力してください");
            return;
        }

        // The decision button can only be enabled with a real prefecture selected, so this is a
        // prefecture name and not the placeholder.
        addrPrefStr = addrPrefSpinner.getSelectedItem().toString();
        // If nothing differs from the arguments, no API call is made and the screen moves on
        // directly.
        if (isChangedCheck()) {
            sendAddressEditApi();
            return;
        }
        transitionProcess();
    }

    @Override
    public boolean onBackPressed() {
        // Stops this fragment and returns false, so the back press itself is reported as not
        // handled.
        stopThisFragment();
        return false;
    }

    private OnResult onZipSearchResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object value) {
                // A success value of any other type is routed to onFailed, which shows it in an
                // error dialog.
                if (value instanceof ZipSearchReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    zipSearchReceiveBean = (ZipSearchReceiveBean) value;
                    address_info = zipSearchReceiveBean.address_info;

                    // Builds one dialog label per candidate by joining its prefecture, city and
                    // town text.
                    final String[] pref = new String[address_info.size()];
                    for (int i = 0; i < address_info.size(); i++) {
                        pref[i] = address_info.get(i).pref_txt + address_info.get(i).city_txt + address_info.get(i).town_txt;
                    }

                    // The dialog and the field updates run through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Several matches open a picker, one match is applied directly, and an
                            // empty list changes nothing; the progress dialog has already been
                            // hidden in every case.
                            if (address_info.size() > 1) {
                                AlertDialog.Builder d = new AlertDialog.Builder(context);
                                d.setTitle("住所を選択してください");
                                d.setItems(pref, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        addressAutoInputProcess(which);
                                    }
                                });
                                AlertDialog ad = d.create();
                                ad.show();
                            } else if (!address_info.isEmpty()) {
                                addressAutoInputProcess(0);
                            }
                        }
                    });
                } else {
                    onFailed(value);
                }
            }

            @Override
            public void onFailed(Object value) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), value);
            }
        };
    }

    private void addressAutoInputProcess (int index) {
        // Setting the spinner fires the prefecture listener, which refreshes the flags. City and
        // town are joined into the city field, and street and building are left as they are.
        addrPrefSpinner.setSelection(getSpinnerIndex(addrPrefSpinner, address_info.get(index).pref_txt));
        final String city = address_info.get(index).city_txt + address_info.get(index).town_txt;
        addrCityTxt.setText(city);
    }

    // Falls back to the placeholder entry at index 0 when no item matches
    private int getSpinnerIndex (Spinner spinner, String strMatch) {
        // Compares each adapter item to strMatch with equals, so a null strMatch never matches.
        // The first match wins.
        int arrIndex = 0;
        for (int i = 0; i < spinner.getCount(); i++){
            if (spinner.getItemAtPosition(i).equals(strMatch)) {
                arrIndex = i;
                break;
            }
        }
        return arrIndex;
    }

    private void sendAddressEditApi() {
        DialogUtils.showProgressDialog(context);
        // Re-reads the prefecture from the spinner; the other values come from the cached fields.
        addrPrefStr = addrPrefSpinner.getSelectedItem().toString();
        AddressEditSendBean addressEditSendBean = new AddressEditSendBean(context, zipStr, addrPrefStr, addrCityStr, addrStreetStr, addrBuildingStr);
        new SendApi(context).profilesAddressEdit(addressEditSendBean, new OnResult() {
            @Override
            public void onSuccess(Object value) {
                DialogUtils.hideProgressDialog();
                // After the server accepts the edit, the local profile-edit to-do is marked done
                // before moving on.
                new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        transitionProcess();
                    }
                });
            }

            @Override
            public void onFailed(Object value) {
                // On failure the form stays as entered, so the user can submit again.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), value);
            }
        });
    }

    private boolean isNotEmptyNum() {
        // Checks the raw field lengths without trimming, whereas sendZipNumber trims before
        // testing for seven characters.
        return (zipTxt1.length() == 3 && zipTxt2.length() == 4);
    }

    private void sendZipNumber() {
        // The two parts are joined and then trimmed, so only a seven-character result is sent;
        // anything else shows a toast and makes no request.
        String zipNumber = zipTxt1.getText().toString() + zipTxt2.getText().toString();
        zipNumber = CommonUtils.superTrim(zipNumber);

        if (zipNumber.length() == 7) {
            ZipSearchSendBean zipSearchSendBean = new ZipSearchSendBean(zipNumber);
            DialogUtils.showProgressDialog(context);
            new SendApi(getContext()).profilesZipSearch(zipSearchSendBean, onZipSearchResult());
        } else {
            showToast("郵便番号を正しく入力してください。");
        }
    }

    /**
     * Used once from init; it applies the same enable-and-clear rule as checkIfZipCodeIsInputted
     * to the initial field contents.
     */
    private void setInputFormEnable() {
        zipStr = CommonUtils.superTrim(zipTxt1.getText().toString()) + CommonUtils.superTrim(zipTxt2.getText().toString());
        addrCityTxt.setEnabled(true);
        addrStreetTxt.setEnabled(true);
        addrBuildingTxt.setEnabled(true);
        if (TextUtils.isEmpty(zipStr)) {
            addrCityTxt.setEnabled(false);
            addrStreetTxt.setEnabled(false);
            addrBuildingTxt.setEnabled(false);
            addrCityTxt.getEditableText().clear();
            addrStreetTxt.getEditableText().clear();
            addrBuildingTxt.getEditableText().clear();
        }
    }

    private void activateNextBtn() {
        // Re-evaluated after every watcher or spinner event, so the button is switched both on and
        // off, never just latched on.
        if (isPrefectureSelected && isFilledZipAndAddress) {
            decisionBtn.setEnabled(true);
        } else {
            decisionBtn.setEnabled(false);
        }
    }

    /**
     * Called after a successful edit API call, or directly when nothing changed; it decides where
     * the screen goes next.
     */
    protected abstract void transitionProcess();
    protected abstract String nextBtnTrackingId();

    /**
     * Each local flag is true when the current value equals the value passed in the arguments,
     * so the method returns true as soon as any one field differs. It reads
     * bundle directly and relies on the cached *Str fields refreshed by the input watchers.
     */
    protected Boolean isChangedCheck () {
        // TextUtils.equals treats two nulls as equal, but an empty string against a missing
        // argument counts as a change.
        Boolean isZipUnchanged = TextUtils.equals(zipStr, bundle.getString("addr_zip_txt"));
        Boolean isPrefectureUnchanged = TextUtils.equals(addrPrefStr, bundle.getString("addr_prefectures_txt"));
        Boolean isCityUnchanged = TextUtils.equals(addrCityStr, bundle.getString("addr_city_txt"));
        Boolean isStreetUnchanged = TextUtils.equals(addrStreetStr, bundle.getString("addr_street_txt"));
        Boolean isBuildingUnchanged = TextUtils.equals(addrBuildingStr, bundle.getString("addr_building_txt"));
        return !isZipUnchanged || !isPrefectureUnchanged || !isCityUnchanged || !isStreetUnchanged || !isBuildingUnchanged;
    }
}
