/*
 * Runs a bank account registration form in which the bank and branch fields autocomplete from
 * search APIs, and a decision button sends the chosen codes, account type, number and katakana
 * account holder names to the server. onViewCreated reads the arguments, lets the subclass inspect
 * them, wires the views in init, and, for an already registered account, loads the saved details
 * into the form. The search callbacks fill the shared name-to-code maps, and decideProcess later
 * looks up its codes in those same maps. Subclasses supply the argument check and the screen
 * transition that follows a successful save.
 */
package jp.normelio.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.BankDetailReceiveBean;
import jp.normelio.common.bean.receive.profiles.BankSearchReceiveBean;
import jp.normelio.common.bean.receive.profiles.Bank_info;
import jp.normelio.common.bean.receive.profiles.BranchSearchReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.profiles.BankInfoSendBean;
import jp.normelio.common.bean.send.profiles.BankSearchSendBean;
import jp.normelio.common.bean.send.profiles.BranchSearchSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

/**
 * 口座登録画面
 */
public abstract class BaseBankAccountFragment extends BaseFragment {

    /**
     * Scrolled by adjustScrollPosition so the field being searched moves into view, and handed to
     * the name field touch listeners.
     */
    private ScrollView scrollView;

    private AutoCompleteTextView bankNameACTV;
    private AutoCompleteTextView branchNameACTV;
    private Spinner accountTypeSpinner;
    protected TextInputEditText accountNumberET;
    protected TextInputEditText lastNameET;
    protected TextInputEditText firstNameET;

    /**
     * Trimmed snapshots of the inputs, overwritten by both setDecisionBtnEnable and decideProcess;
     * isChangedCheck reads them, so they must be refreshed before it is called.
     */
    private String bankNameStr;
    private String branchNameStr;
    private String lastNameStr;
    private String firstNameStr;
    private String accountNumberStr;

    /**
     * Overwritten by whichever search, bank or branch, answered last.
     */
    private List<Bank_info> bankInfoList;
    /**
     * Bank name to bank code, rebuilt on each bank search response or seeded from the registered
     * details; branchSearchApi and decideProcess look codes up by the text shown in the bank
     * field.
     */
    private HashMap<String, String> bankNameMap;
    /**
     * Branch name to sort-code id, kept alongside branchNameMap; a branch name must be a key in
     * both maps before decideProcess will send anything.
     */
    private HashMap<String, String> sortCodeMap;
    private HashMap<String, String> branchNameMap;

    /**
     * One-shot guard for the bank text watcher: when false, the next text change does not search,
     * and the watcher sets it back to true. reflectRegisteredBankInfo clears it before filling the
     * bank field so that loading saved data does not start a search.
     */
    private boolean bankNameListVisible = true;
    /**
     * Starts false, so the first change to the branch field never triggers a search; after that
     * the watcher keeps it true.
     */
    private boolean branchNameListVisible = false;

    /**
     * Only set when the registered details load; isChangedCheck compares the current inputs
     * against it.
     */
    private BankDetailReceiveBean bankDetailReceiveBean;

    private SwitchableTextButton decisionBtn;

    /**
     * Drop-down height in pixels, used for both autocomplete lists.
     */
    private final  int DROP_DOWN_HEIGHT         = 800;
    /**
     * Applied as a length filter on the account number, so with the minimum below a number must
     * have 2 to 7 characters.
     */
    private final  int MAX_ACCOUNT_NUMBER_LENGTH = 7;
    private final  int MIN_ACCOUNT_NUMBER_LENGTH = 2;
    private final  int NAME_LENGTH  = 256;

    private final String BANK       = "bank";
    private final String BRANCH     = "branch";

    /**
     * The fragment arguments; the isBankInfoRegistered flag read from it chooses between the edit
     * and new-registration behaviour.
     */
    protected Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_bank_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments the screen cannot work out which mode it is in, so it closes itself at
        // once.
        if (getArguments() != null) {
            bundle =  getArguments();
            // Subclass hook that runs before any view is wired.
            checkNameAndAddress(bundle);
            init();

            if (bundle.getBoolean( "isBankInfoRegistered")) {
                reflectRegisteredBankInfo();
            }
        } else {
            stopThisFragment();
        }
    }

    private void init() {

        scrollView = (ScrollView) findViewById(R.id.bank_scroll_layout);

        bankNameACTV        = (AutoCompleteTextView) findViewById(R.id.bank_name);
        branchNameACTV      = (AutoCompleteTextView) findViewById(R.id.branch_name);
        accountTypeSpinner  = (Spinner)              findViewById(R.id.account_type);
        accountNumberET     = (TextInputEditText)       findViewById(R.id.account_number);
        lastNameET          = (TextInputEditText)       findViewById(R.id.sei);
        firstNameET         = (TextInputEditText)       findViewById(R.id.mei);

        bankNameACTV.setDropDownHeight(DROP_DOWN_HEIGHT);
        // The bank watcher starts searches as the user types; see showPredictionImmediately for
        // when it skips.
        bankNameACTV.addTextChangedListener(showPredictionImmediately(BANK));
        // Picking a bank from the list is what unlocks the other fields for a new registration.
        // Typing a bank name without choosing it leaves them disabled, unless it exactly matches
        // the only search result.
        bankNameACTV.setOnItemClickListener((parent, view, position, id) -> {
            setInputFormEnable(true);
            bankNameListVisible = true;
            closeKeyboard();
        });

        branchNameACTV.setDropDownHeight(DROP_DOWN_HEIGHT);
        // The branch watcher searches only once a bank name is present, since the branch search is
        // scoped by that bank's code.
        branchNameACTV.addTextChangedListener(showPredictionImmediately(BRANCH));
        // Choosing a branch sets the flag to true, so the next edit of the field searches again.
        branchNameACTV.setOnItemClickListener((parent, view, position, id) -> {
            branchNameListVisible = true;
            closeKeyboard();
        });

        // The spinner position is itself the account type value: 0 is the placeholder, 1 普通 and 2
        // 当座. It is sent as a string and compared with the stored type_id.
        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_text);
        accountTypeAdapter.add("選択してください");
        accountTypeAdapter.add("普通");
        accountTypeAdapter.add("当座");

        accountTypeSpinner.setAdapter(accountTypeAdapter);
        accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setDecisionBtnEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        decisionBtn = (SwitchableTextButton) findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(view -> {
            FirebaseAnalyticsUtils.sendEvent("tap_bank_info_setting_decision");
            decideProcess();
        });
        accountNumberET.addTextChangedListener(afterInputTextWatcher());
        setAccountNumberMaxDigit();
        lastNameET.addTextChangedListener(afterInputTextWatcher());
        firstNameET.addTextChangedListener(afterInputTextWatcher());

        // A new registration starts with everything except the bank name disabled, until a bank is
        // picked or matched.
        if (!bundle.getBoolean("isBankInfoRegistered")) {
            setInputFormEnable(false);
        }

        // The scroll offsets passed here are handled inside CommonUtils.
        lastNameET.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView,400));
        firstNameET.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView,620));
    }

    /**
     * Fetches the saved account and fills the form with it. If the fetch fails, or the response
     * has the wrong type, an error dialog is shown and its button closes the screen.
     */
    private void reflectRegisteredBankInfo() {

        DialogUtils.showProgressDialog(context);
        new SendApi(context).profilesBankDetail(new SendBean(context), new OnResult() {
            @Override
            public void onSuccess(Object data) {
                DialogUtils.hideProgressDialog();

                if (data instanceof BankDetailReceiveBean) {
                    bankDetailReceiveBean = (BankDetailReceiveBean) data;

                    // The maps are seeded only when both names are present, so the saved branch
                    // can pass decideProcess's branch check without a new search.
                    if (!TextUtils.isEmpty(bankDetailReceiveBean.bank_name) && !TextUtils.isEmpty(bankDetailReceiveBean.shiten_name)) {
                        bankNameMap = new HashMap<>();
                        bankNameMap.put(bankDetailReceiveBean.bank_name, bankDetailReceiveBean.bank_code);
                        branchNameMap = new HashMap<>();
                        branchNameMap.put(bankDetailReceiveBean.shiten_name, bankDetailReceiveBean.shiten_code);
                        sortCodeMap = new HashMap<>();
                        sortCodeMap.put(bankDetailReceiveBean.shiten_name, bankDetailReceiveBean.sortcode_id);
                    }

                    runOnUiThread(() -> {
                        // Suppresses the search that setting the bank text would otherwise start;
                        // such a search would also clear the branch field through clearBranch.
                        bankNameListVisible = false;
                        bankNameACTV.setText(bankDetailReceiveBean.bank_name);
                        bankNameACTV.dismissDropDown();
                        branchNameACTV.setText(bankDetailReceiveBean.shiten_name);
                        // type_id must be a numeric string in the spinner's range, for example "1"
                        // selects 普通.
                        accountTypeSpinner.setSelection(Integer.parseInt(bankDetailReceiveBean.type_id));
                        accountNumberET.setText(bankDetailReceiveBean.kouza_no);
                        lastNameET.setText(bankDetailReceiveBean.last_txt);
                        firstNameET.setText(bankDetailReceiveBean.first_txt);
                        setDecisionBtnEnable();
                    });
                } else {
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(Object data) {

                DialogUtils.hideProgressDialog();

                DialogUtils.showErrorDialog(getActivity(), data, view -> stopThisFragment());
            }
        });

    }

    /**
     * Searches banks by the trimmed keyword, either showing the result names as suggestions or,
     * for an exact single match, unlocking the form. A failed search is ignored and the old
     * suggestions stay.
     */
    private void bankSearchApi(String keyword) {

        // Any new bank search discards the current branch text and branch maps, so a branch that
        // belongs to a previously chosen bank cannot be submitted.
        clearBranch();

        new SendApi(context).profilesBankSearch(new BankSearchSendBean(CommonUtils.superTrim(keyword)), new OnResult() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof BankSearchReceiveBean) {
                    BankSearchReceiveBean bankSearchReceiveBean = (BankSearchReceiveBean) data;
                    bankInfoList = bankSearchReceiveBean.bank_info;
                    boolean exactWordMatch = false;
                    bankNameMap = new HashMap<>();
                    ArrayList<String> bankNameList = new ArrayList<>();
                    for (Bank_info bankInfo : bankInfoList) {
                        // Keyed by name, so if two results share a name the later code wins.
                        bankNameMap.put(bankInfo.bank_name, bankInfo.bank_code);
                        bankNameList.add(bankInfo.bank_name);
                        // Reassigned on every pass, so after the loop it only reflects the last
                        // result; that is enough because it is used only when there is exactly one
                        // result.
                        exactWordMatch = bankInfo.bank_name.equals(bankNameACTV.getText().toString());
                    }
                    // For example, typing the full name of a bank that comes back as the only hit
                    // enables the form with no drop-down; two hits, or one hit whose name differs
                    // from the text, shows the list instead.
                    if (bankInfoList.size() != 1 || !exactWordMatch) {
                        runOnUiThread(() -> {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, bankNameList);
                            bankNameACTV.setAdapter(adapter);
                            bankNameACTV.showDropDown();
                        });
                    } else {
                        runOnUiThread(() -> setInputFormEnable(true));
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
            }
        });
    }

    /**
     * Searches branches of the bank named in the bank field, rebuilding the branch and sort-code
     * maps from the results. The bank code comes from bankNameMap, so the bank text must be one of
     * the names from the last bank search or from the registered details.
     */
    private void branchSearchApi(String keyword) {

        new SendApi(context).profilesBranchSearch(new BranchSearchSendBean(CommonUtils.superTrim(keyword),
                bankNameMap.get(bankNameACTV.getText().toString())), new OnResult() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof BranchSearchReceiveBean) {
                    BranchSearchReceiveBean branchSearchReceiveBean = (BranchSearchReceiveBean) data;
                    bankInfoList = branchSearchReceiveBean.bank_info;
                    boolean exactWordMatch = false;
                    branchNameMap = new HashMap<>();
                    sortCodeMap = new HashMap<>();
                    ArrayList<String> branchNameList = new ArrayList<>();
                    for (Bank_info branchInfo : bankInfoList) {
                        branchNameMap.put(branchInfo.shiten_name, branchInfo.shiten_code);
                        sortCodeMap.put(branchInfo.shiten_name, branchInfo.sortcode_id);
                        branchNameList.add(branchInfo.shiten_name);
                        exactWordMatch = branchInfo.shiten_name.equals(branchNameACTV.getText().toString());
                    }
                    // A single exact match leaves the drop-down closed; unlike the bank search,
                    // nothing is enabled here because the form is already open.
                    if (branchNameList.size() != 1 || !exactWordMatch)
                    {
                        runOnUiThread(() -> {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, branchNameList);
                            branchNameACTV.setAdapter(adapter);
                            branchNameACTV.showDropDown();
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
            }
        });
    }

    /**
     * Runs when the decision button is tapped. If nothing differs from the starting state, the
     * screen simply closes without calling the API.
     */
    private void decideProcess() {

        bankNameStr         = CommonUtils.superTrim(bankNameACTV.getText().toString());
        branchNameStr       = CommonUtils.superTrim(branchNameACTV.getText().toString());
        lastNameStr         = CommonUtils.superTrim(lastNameET.getText().toString());
        firstNameStr        = CommonUtils.superTrim(firstNameET.getText().toString());
        accountNumberStr    = CommonUtils.superTrim(accountNumberET.getText().toString());

        if (isChangedCheck()) {

            // The checks run in order and stop at the first failure, each showing its own message.
            if (CommonUtils.isMatchProhibitedCharacters(bankNameStr) || CommonUtils.isMatchProhibitedCharacters(branchNameStr)
                || CommonUtils.isMatchProhibitedCharacters(lastNameStr) || CommonUtils.isMatchProhibitedCharacters(firstNameStr)
                || CommonUtils.isMatchProhibitedCharacters(accountNumberStr)  ) {

                showToast(getString(R.string.prohibited_char_error));
                return ;
            }

            // Passes only when the branch text is a key in the maps filled by a branch search or
            // by the registered details, which in practice means it was chosen from results.
            if (branchNameMap == null || sortCodeMap == null
                    || !branchNameMap.containsKey(branchNameStr) || !sortCodeMap.containsKey(branchNameStr)) {
                DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION,
                        "支店名を選択してください", null);
                return;
            }

            if (lastNameStr.length() > NAME_LENGTH || firstNameStr.length() > NAME_LENGTH) {
                showToast("口座名義（セイ）・口座名義（メイ）は256文字以内で入力してください");
                return ;
            }

            // Each name must be one or more characters from U+30A0 to U+30FF, the full-width
            // katakana block, which also covers the middle dot and the long vowel mark; half-width
            // katakana or an empty string fails.
            if (!lastNameStr.matches("^[\\u30A0-\\u30FF]+$") || !firstNameStr.matches("^[\\u30A0-\\u30FF]+$")) {
                showToast("お名前の読みは全角カタカナを入力してください");
                return ;
            }

            String bankNameCode = bankNameMap.get(bankNameStr);
            String branchNameCode = branchNameMap.get(branchNameStr);
            String sortCode = sortCodeMap.get(branchNameStr);
            // The spinner position is sent as the account type, for example "2" for 当座.
            String accountType = String.valueOf(accountTypeSpinner.getSelectedItemPosition());

            DialogUtils.showProgressDialog(context);
            new SendApi(context).profilesBankInfo(new BankInfoSendBean(context, bankNameCode ,branchNameCode ,accountType,lastNameStr ,
                    firstNameStr,sortCode,accountNumberStr), onBankInfoResult());
        } else {
            stopThisFragment();
        }
    }

    /**
     * On success, marks the profile edit to-do as done and runs the subclass transition on the UI
     * thread. On failure, shows the error and keeps the form open so the user can retry.
     */
    private OnResult onBankInfoResult() {

        return new OnResult() {
            @Override
            public void onSuccess(Object data) {

                DialogUtils.hideProgressDialog();

                LocalToDoRead localToDo = new LocalToDoRead();
                localToDo.setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);

                runOnUiThread(BaseBankAccountFragment.this::transitionProcess);
            }

            @Override
            public void onFailed(Object data) {

                DialogUtils.hideProgressDialog();

                DialogUtils.showErrorDialog(getActivity(), data);
            }
        };
    }

    /**
     * Builds the watcher for the bank or branch autocomplete, chosen by viewKind. It skips the
     * search when the text is empty, when the one-shot flag is false, or when the text change came
     * from picking a drop-down item, since isPerformingCompletion is true then; otherwise it
     * scrolls the field into view and searches. In every case it re-arms the flag and re-evaluates
     * the decision button.
     */
    private AfterInputTextWatcher showPredictionImmediately(String viewKind) {

        return new AfterInputTextWatcher(sequence -> {

            switch (viewKind) {
                case BANK:
                    if (sequence.toString().length() != 0 && bankNameListVisible && !bankNameACTV.isPerformingCompletion()) {
                        adjustScrollPosition(bankNameACTV);
                        bankSearchApi(sequence.toString());
                    }
                    bankNameListVisible = true;
                    setDecisionBtnEnable();
                    break;
                case BRANCH:
                    if (sequence.toString().length() != 0 && bankNameACTV.getText().length() !=0 && branchNameListVisible
                            && !branchNameACTV.isPerformingCompletion()) {
                        adjustScrollPosition(branchNameACTV);
                        branchSearchApi(sequence.toString());
                    }
                    branchNameListVisible = true;
                    setDecisionBtnEnable();
                    break;
                default:
                    break;
            }
        });
    }

    private AfterInputTextWatcher afterInputTextWatcher() {

        return new AfterInputTextWatcher(s -> setDecisionBtnEnable());
    }

    /**
     * Called before every bank search.
     */
    private void clearBranch() {

        branchNameACTV.setText("");
        if (bankNameMap != null && sortCodeMap != null) {
            branchNameMap.clear();
            sortCodeMap.clear();
        }
    }

    /**
     * Enables the decision button only when the bank, branch and both names are non-empty after
     * trimming, the account number has at least 2 characters and a real account type is chosen.
     * For example "1" keeps the button disabled, while "12" with the other fields filled enables
     * it.
     */
    private void setDecisionBtnEnable() {

        bankNameStr         = CommonUtils.superTrim(bankNameACTV.getText().toString());
        branchNameStr       = CommonUtils.superTrim(branchNameACTV.getText().toString());
        lastNameStr         = CommonUtils.superTrim(lastNameET.getText().toString());
        firstNameStr        = CommonUtils.superTrim(firstNameET.getText().toString());
        accountNumberStr    = CommonUtils.superTrim(accountNumberET.getText().toString());

        boolean isClickable = !TextUtils.isEmpty(bankNameStr) && !TextUtils.isEmpty(branchNameStr) &&
                !TextUtils.isEmpty(lastNameStr) && !TextUtils.isEmpty(firstNameStr) &&
                accountNumberStr.length() >= MIN_ACCOUNT_NUMBER_LENGTH && accountTypeSpinner.getSelectedItemPosition() != 0;

        decisionBtn.setEnabled(isClickable);
    }

    /**
     * For a registered account, true if any trimmed input or the spinner position differs from the
     * loaded details, which requires reflectRegisteredBankInfo to have succeeded first. For a new
     * registration, true as soon as any field has content or a type is chosen.
     */
    private Boolean isChangedCheck() {

        return bundle.getBoolean("isBankInfoRegistered") ? !TextUtils.equals(bankNameStr,bankDetailReceiveBean.bank_name)
                || !TextUtils.equals(branchNameStr, bankDetailReceiveBean.shiten_name) || !TextUtils.equals(lastNameStr, bankDetailReceiveBean.last_txt)
                || !TextUtils.equals(firstNameStr, bankDetailReceiveBean.first_txt) || !TextUtils.equals(accountNumberStr, bankDetailReceiveBean.kouza_no)
                || !TextUtils.equals(String.valueOf(accountTypeSpinner.getSelectedItemPosition()), bankDetailReceiveBean.type_id)
                : !TextUtils.isEmpty(bankNameStr) || !TextUtils.isEmpty(branchNameStr) || !TextUtils.isEmpty(lastNameStr)
                || !TextUtils.isEmpty(firstNameStr) || !TextUtils.isEmpty(accountNumberStr) || accountTypeSpinner.getSelectedItemPosition() != 0;
    }

    /**
     * setFilters replaces the field's whole filter array, so this single length filter is the only
     * filter left on the account number.
     */
    private void setAccountNumberMaxDigit() {

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(MAX_ACCOUNT_NUMBER_LENGTH);
        accountNumberET.setFilters(FilterArray);
    }

    /**
     * The bank name field is left out on purpose, because it has to stay editable so a bank can be
     * chosen.
     */
    private void setInputFormEnable(boolean isEnable) {

        branchNameACTV.setEnabled(isEnable);
        accountNumberET.setEnabled(isEnable);
        lastNameET.setEnabled(isEnable);
        firstNameET.setEnabled(isEnable);
        accountTypeSpinner.setEnabled(isEnable);
    }

    /**
     * Scrolls to the view's top plus 600 pixels, with the fraction dropped; a view at y = 150.7
     * scrolls to 750.
     */
    private void adjustScrollPosition(View v) {

        scrollView.scrollTo(0, Float.valueOf(v.getY()).intValue()+600);
    }

    /**
     * Hides the soft keyboard through the focused view's window token, and does nothing if there
     * is no activity, focused view or input manager.
     */
    private void closeKeyboard() {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity() != null && getActivity().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called on the UI thread after the account has been saved.
     */
    protected abstract void transitionProcess();
    /**
     * Receives the fragment arguments before init, and is only called when arguments exist.
     */
    protected abstract void checkNameAndAddress(Bundle b);
}
