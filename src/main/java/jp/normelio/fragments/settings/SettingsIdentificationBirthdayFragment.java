/*
 * Collects a birth date for the identity procedure through year, month and day spinners or a
 * calendar dialog, then saves it and opens the address step. init binds the views and listeners
 * and starts an age-check request. onResult builds the spinner lists from the year the server
 * returns and preselects the date passed in the "birthday" argument. The next button runs
 * birthdayChkProcess, which checks the date against the current time and calls
 * sendBirthdayEditApi. On success, that method adds the date to the shared bundle and starts the
 * address fragment.
 */
package jp.normelio.fragments.settings;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.asynctask.BaseAsyncTask;
import jp.normelio.common.bean.receive.auths.BirthdayChkReceiveBean;
import jp.normelio.common.bean.send.profiles.BirthEditSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.CalendarDialogFragment;
import jp.normelio.listener.OnResult;

public class SettingsIdentificationBirthdayFragment extends BaseFragment {

    /**
     * Arguments from the earlier step, such as the names put in by the personal-data screen;
     * reused and forwarded to the address step with "birthday" added.
     */
    private Bundle bundle;
    private Calendar calendar;
    private ArrayAdapter<Object> yearAdapter;
    private ArrayAdapter<Object> monthAdapter;
    private ArrayAdapter<Object> dayAdapter;
    /**
     * Filled from the age-check response, so it stays 0 until onSuccess runs; it is the last year
     * in the list and is also handed to the calendar dialog.
     */
    int maxYear;
    /**
     * Used as a span rather than a year: the list runs from maxYear - 100 to maxYear, so a server
     * year of 2005 gives 101 entries, 1905 to 2005.
     */
    final int minYear = 100;
    private String birthday;
    private Button birthdaySendBtn;
    /**
     * Date built from the selected spinner texts; sent to the server and stored under "birthday"
     * for the next step.
     */
    private String inputBirthday;
    private ImageButton calendarButton;
    private Spinner yearSpinner, monthSpinner, daySpinner;
    private BirthdayChkReceiveBean birthdayChkReceiveBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_birthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This screen needs the earlier step's bundle, so with no arguments it closes itself
        // instead of initialising.
        if (getArguments() != null) {
            bundle = getArguments();

            init();

        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_reidentification_birthday_setting");
        getActionBarView().setVisibility(View.VISIBLE);
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認手続き");

        // init also runs here, so every activation rebinds the listeners and sends the age-check
        // request again.
        init();

    }

    // region private fun

    private void init() {

        // private値に割り当て
        yearSpinner = findViewById(R.id.year);
        monthSpinner = findViewById(R.id.month);
        daySpinner = findViewById(R.id.day);
        calendarButton = findViewById(R.id.calender_button);
        birthdaySendBtn = findViewById(R.id.birth_send_btn);

        // セットアップ
        birthdaySendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent("tap_reidentification_birthday_setting_next");
                birthdayChkProcess();
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The dialog opens on the date currently in the spinners and is limited by the
                // same year bounds as the year list.
                args.putLong("SELECT_TIME", ViewUtils.spinnerBirthToMilliSec(yearSpinner, monthSpinner, daySpinner));
                args.putInt("MAX_YEAR", maxYear);
                args.putInt("MIN_YEAR", minYear);
                CalendarDialogFragment newFragment = new CalendarDialogFragment();
                newFragment.setArguments(args);
                newFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The dialog gives a zero-based month, so 1 is added; month and day are
                        // zero-padded to two digits to match list entries such as "04".
                        yearSpinner.setSelection(yearAdapter.getPosition(String.valueOf(year)));
                        monthSpinner.setSelection(monthAdapter.getPosition(CommonUtils.add0Str(String.valueOf(month+1),2)));
                        daySpinner.setSelection(dayAdapter.getPosition(CommonUtils.add0Str(String.valueOf(dayOfMonth),2)));
                    }
                });
                newFragment.show(getSysFragmentManager(), "first_birth");
            }
        });

        // api
        new BaseAsyncTask(getContext());
        // The response arrives in onResult, which fills the spinners and hides the progress dialog
        // shown next.
        BaseAsyncTask.execute(context, () -> new SendApi(getContext()).authsAgeCheck(onResult()));
        DialogUtils.showProgressDialog(getContext());
    }


    //日付の入力チェックを行い問題がなければAPIを叩く
    private void birthdayChkProcess() {

        long spinnerBirthMilliSec;
        long nowMilliSec;

        try {
            // A result of 0 is treated below as an unreadable date.
            spinnerBirthMilliSec = ViewUtils.spinnerBirthToMilliSec(yearSpinner, monthSpinner, daySpinner);
            Date now = new Date();
            nowMilliSec = now.getTime();

            // Rejects an unreadable date and any date at or after the present moment, and shows a
            // prompt to check the input.
            if (spinnerBirthMilliSec == 0 || nowMilliSec == 0 || spinnerBirthMilliSec >= nowMilliSec) {
                showToast("日付が正しく入力されているかご確認ください。");
                return;
            }
            if (spinnerBirthMilliSec < nowMilliSec) {
                // For example, selections 1990, 04 and 07 give "1990-04-07", because the lists
                // hold four-digit years and zero-padded months and days.
                inputBirthday = yearSpinner.getSelectedItem().toString() + "-" +
                        monthSpinner.getSelectedItem().toString() + "-" +
                        daySpinner.getSelectedItem().toString();
                sendBirthdayEditApi();
            }

        } catch (Exception e) {
            // Any exception here only ends up in the log: the user gets no message and no request
            // is sent.
            e.printStackTrace();
        }
    }

    // endregion

    // region リスナー関係

    /**
     * サーバーアクセス終了後の処理
     */
    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object responseBean) {
                // A success callback with any other response type is handled as a failure.
                if (responseBean instanceof BirthdayChkReceiveBean) {

                    birthdayChkReceiveBean = (BirthdayChkReceiveBean) responseBean;

                    // The server year must be numeric; it decides which years the list offers.
                    maxYear = Integer.valueOf(birthdayChkReceiveBean.year);


                    List<String> yearList = new ArrayList<>();
                    for (int i = maxYear - minYear; i <= maxYear; i++) {
                        yearList.add(String.valueOf(i));
                    }
                    yearAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, yearList.toArray());

                    List<String> monthList = new ArrayList<>();
                    for (int i = 1; i <= 12; i++) {
                        monthList.add(CommonUtils.add0Str(String.valueOf(i), 2));
                    }
                    monthAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, monthList.toArray());

                    List<String> dayList = new ArrayList<>();
                    // Every month gets days 1 to 31, so a pairing such as 02 and 31 is left for
                    // spinnerBirthToMilliSec to judge.
                    for (int i = 1; i <= 31; i++) {
                        dayList.add(CommonUtils.add0Str(String.valueOf(i), 2));
                    }
                    dayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, dayList.toArray());

                    // The lists are built in the callback, but the spinners are changed only
                    // inside this runnable on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // スピナーの初期値の設定
                            calendar = Calendar.getInstance(Locale.getDefault());
                            Date date;
                            try {
                                SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                // On a ParseException the calendar keeps the current date, so the
                                // spinners then start at today.
                                date = birthdayFormat.parse(bundle.getString("birthday"));
                                birthday = birthdayFormat.format(date);
                                calendar.setTime(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // 登録された生年月日のものが選択されるように校正

                            final String year = String.valueOf(calendar.get(Calendar.YEAR));
                            final String month = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.MONTH) + 1),2);
                            final String day = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),2);

                            // Adapters are attached before selecting, because each selection is a
                            // position looked up in the adapter for that same spinner.
                            yearSpinner.setAdapter(yearAdapter);
                            monthSpinner.setAdapter(monthAdapter);
                            daySpinner.setAdapter(dayAdapter);

                            yearSpinner.setSelection(yearAdapter.getPosition(year));
                            monthSpinner.setSelection(monthAdapter.getPosition(month));
                            daySpinner.setSelection(dayAdapter.getPosition(day));
                        }
                    });

                } else {
                    onFailed(responseBean);
                }
                // Hides the progress dialog after the UI update is posted; the failure branch also
                // hides it inside onFailed.
                DialogUtils.hideProgressDialog();
            }

            @Override
            public void onFailed(Object responseBean) {
                // A failed age check shows a network error and closes the screen, because the
                // spinners cannot be filled without the server year.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                                   DialogUtils.hideProgressDialog();
                        showToast(getString(R.string.network_error_msg));
                        stopThisFragment();
                    }
                });
            }
        };
    }

    /**
     * 生年月日Api
     */
    private void sendBirthdayEditApi() {
        DialogUtils.showProgressDialog(context);
        new SendApi(context).profilesBirthEdit(
                new BirthEditSendBean(context, inputBirthday),
                new OnResult() {
                    @Override
                    public void onSuccess(Object responseBean) {
                        DialogUtils.hideProgressDialog();
                        // Writes into the same bundle the screen received, so the address step
                        // gets the earlier values plus the new date.
                        bundle.putString("birthday", inputBirthday);
                        startFragment(SettingsIdentificationBirthdayFragment.this, new SettingsIdentificationAddressFragment(), bundle);
                    }

                    @Override
                    public void onFailed(Object responseBean) {
                        DialogUtils.hideProgressDialog();
                        // On failure the user stays on this screen and sees an error built from
                        // the response.
                        DialogUtils.showErrorDialog(getActivity(), responseBean);
                    }
                }
        );
    }

    //endregion
}
