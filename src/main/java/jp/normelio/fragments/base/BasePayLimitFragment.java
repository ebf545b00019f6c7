/*
 * Lets a screen pick a payment deadline, either as an exact date and time on five spinners or as a
 * period of 1 to 7 days on a sixth. onViewCreated runs the subclass's initView, wires the decision
 * button to decideProcess and then caches payLimitDate() in PAY_LIMIT_DATE. Subclasses call
 * initPayDateLimit or initPeriodSpinerView to fill the spinners, and decideDateProcess or
 * decidePeriodProcess to check them. A valid choice is written to payLimit as "yyyy/MM/dd HH:mm"
 * or to payLimitWithin as a count of minutes, and decideBackProcess then hands control back to the
 * subclass.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.dialog.CalendarDialogFragment;
import jp.normelio.fragments.dialog.TimeDialogFragment;

public abstract class BasePayLimitFragment extends BaseFragment {

    //*********************************************
    // 変数
    //*********************************************

    //-----------------------
    // UIパーツ
    //-----------------------
    protected Spinner yearSpinner, monthSpinner, daySpinner, hourSpinner, minuteSpinner, periodSpinner;
    protected ImageButton calendarButton, clockButton;
    /**
     * Each adapter holds plain strings, so a selection is always found with getPosition on a
     * string built the same way, with two-digit zero padding for every field except the year.
     */
    private ArrayAdapter<Object> yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter, periodAdapter;
    protected Button decisionBtn;

    //-----------------------
    // 値
    //-----------------------
    private int maxYear;
    /**
     * Read from the shared validation values once, when the fragment instance is built; it sets
     * how many days ahead the default deadline lies.
     */
    private final int PAY_LIMIT_DEFAULT_DATE =
            StaticObject.getValidation_array().pay_limit_default_date;
    /**
     * Stays 0 until onViewCreated has finished, so only code that runs later, such as the button
     * lambdas, sees the real maximum.
     */
    protected int PAY_LIMIT_DATE;
    private Calendar calendar;
    protected String payLimit, payLimitWithin;

    //*********************************************
    // ライフサイクル
    //*********************************************

    //-----------------------
    // 画面生成後
    //-----------------------
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before PAY_LIMIT_DATE is cached, which is harmless for initPayDateLimit because its
        // listeners read the field only when tapped.
        initView();

        // 決定ボタンタップ
        decisionBtn = (Button) findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(v -> {
            decideProcess();
        });

        PAY_LIMIT_DATE = payLimitDate();
    }

    //*********************************************
    // カレンダー
    //*********************************************

    protected void initPayDateLimit() {

        //今年から1年後までの年を選択肢にする
        calendar = Calendar.getInstance(Locale.getDefault());
        List<String> list = new ArrayList<>();
        int minYear = calendar.get(Calendar.YEAR);
        // Only the current year and the next one are offered, so the list always has two entries.
        maxYear = minYear + 1;
        for (int i = minYear; i <= maxYear; i++) {
            list.add(String.valueOf(i));
        }

        yearAdapter =
                new ArrayAdapter<>(context, R.layout.spinner_text, list.toArray());
        list = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            list.add(CommonUtils.add0Str(String.valueOf(i), 2));
        }
        monthAdapter = new ArrayAdapter<>(context, R.layout.spinner_text,
                list.toArray());
        list = new ArrayList<>();
        // The day list is always 01 to 31 whatever the month; impossible dates are rejected later
        // in decideDateProcess.
        for (int i = 1; i <= 31; i++) {
            list.add(CommonUtils.add0Str(String.valueOf(i), 2));
        }
        dayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text,
                list.toArray());
        list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            list.add(CommonUtils.add0Str(String.valueOf(i), 2));
        }
        hourAdapter = new ArrayAdapter<>(context, R.layout.spinner_text,
                list.toArray());
        list = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            list.add(CommonUtils.add0Str(String.valueOf(i), 2));
        }
        minuteAdapter = new ArrayAdapter<>(context, R.layout.spinner_text
                , list.toArray());

        // ArrayAdapterを登録
        yearSpinner.setAdapter(yearAdapter);
        monthSpinner.setAdapter(monthAdapter);
        daySpinner.setAdapter(dayAdapter);
        hourSpinner.setAdapter(hourAdapter);
        minuteSpinner.setAdapter(minuteAdapter);

        // A payLimit that fails to parse only logs the error, leaving calendar at the current
        // time.
        if (!TextUtils.isEmpty(payLimit)) {

            try {
                SimpleDateFormat sdf =
                        new SimpleDateFormat(
                                "yyyy/MM/dd HH:mm"
                                , Locale.getDefault());// フォーマットを設定
                Date date = sdf.parse(payLimit);            // 時間を変換
                if (null != date) {
                    calendar.setTime(date);
                }
            } catch (Exception e) {
                // エラー
                e.printStackTrace();
            }
        }

        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2);
        String day = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.DATE)), 2);
        String hour = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2);
        String minute = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.MINUTE)), 2);

        // 初期値セット
        //期限日が未設定 または 過去日が設定されていた場合
        if (TextUtils.isEmpty(payLimit) || isPastPaylimit(year, month, day, hour, minute)) {
            // An empty or already-passed deadline is replaced by today plus PAY_LIMIT_DEFAULT_DATE
            // days at 23:59; with a default of 3 days, that is three days ahead at 23:59.
            Calendar zero = Calendar.getInstance(Locale.getDefault());
            //現在日時＋規定日数の日付に設定
            zero.add(Calendar.DATE, PAY_LIMIT_DEFAULT_DATE);

            //設定した期限日を取得する
            year = String.valueOf(zero.get(Calendar.YEAR));
            month = CommonUtils.add0Str(String.valueOf(zero.get(Calendar.MONTH) + 1), 2);
            day = CommonUtils.add0Str(String.valueOf(zero.get(Calendar.DATE)), 2);

            //当日の23時59分に設定
            hour = CommonUtils.add0Str(String.valueOf(23), 2);
            minute = CommonUtils.add0Str(String.valueOf(59), 2);
        }
        yearSpinner.setSelection(yearAdapter.getPosition(year));
        monthSpinner.setSelection(monthAdapter.getPosition(month));
        daySpinner.setSelection(dayAdapter.getPosition(day));
        hourSpinner.setSelection(hourAdapter.getPosition(hour));
        minuteSpinner.setSelection(minuteAdapter.getPosition(minute));

        //カレンダーをタップ
        calendarButton.setOnClickListener(v -> {

            Bundle args = new Bundle();
            // The dialog opens on the date currently shown in the spinners, and it may offer from
            // today up to PAY_LIMIT_DATE days ahead.
            args.putLong("SELECT_TIME", ViewUtils.spinnerBirthToMilliSec
                    (yearSpinner, monthSpinner, daySpinner));    // 選択中の時間
            args.putInt("MAX_DAY", PAY_LIMIT_DATE);             // 選択可能な最大日数
            args.putInt("MIN_DAY", 0);  // 選択可能な最小日数

            CalendarDialogFragment dialogFragment = new CalendarDialogFragment();
            dialogFragment.setArguments(args);

            dialogFragment.setOnDateSetListener((view, views, monthNumber, day1) -> {

                // The month the dialog passes back is zero-based, so monthNumber 0 becomes "01".
                yearSpinner.setSelection(yearAdapter.getPosition(String.valueOf(views)));
                monthSpinner.setSelection(
                        monthAdapter.getPosition(CommonUtils.add0Str(String.valueOf(monthNumber + 1), 2)));
                daySpinner.setSelection(
                        dayAdapter.getPosition(CommonUtils.add0Str(String.valueOf(day1), 2)));

            });

            dialogFragment.show(getSysFragmentManager(), "limit_date");
        });

        //時計をタップ
        clockButton.setOnClickListener(v -> {
            // Spinner items are padded strings, so "07" parses to 7 before it is handed to the
            // time dialog.
            int hourTime = Integer.parseInt(hourSpinner.getSelectedItem().toString());
            int minuteTime = Integer.parseInt(minuteSpinner.getSelectedItem().toString());

            Bundle args = new Bundle();
            args.putInt("hour", hourTime);
            args.putInt("minute", minuteTime);

            TimeDialogFragment timeDialogFragment = new TimeDialogFragment();
            timeDialogFragment.setArguments(args);

            timeDialogFragment.setOnTimeSetListener((view, hour1, minute1) -> {

                hourSpinner.setSelection(hourAdapter.getPosition(CommonUtils.add0Str(String.valueOf(hour1), 2)));
                minuteSpinner.setSelection(
                        minuteAdapter.getPosition(CommonUtils.add0Str(String.valueOf(minute1), 2)));

            });
            timeDialogFragment.show(getSysFragmentManager(), "limit_time");
        });

    }

    /**
     * 日付のスピナーの決定処理
     */
    protected void decideDateProcess() {
        /* 年月日の決定されている情報を取得 */
        String year = yearSpinner.getSelectedItem().toString();    //得られる型はObjectなので文字列に変換する
        String month = monthSpinner.getSelectedItem().toString();
        String day = daySpinner.getSelectedItem().toString();

        //2月30日が設定されると当月の正しい日付に補正される対策
        if (!CommonUtils.isRightTime(year, month, day)) {
            // When isRightTime rejects the date, the method stops here without touching payLimit
            // or calling decideBackProcess.
            showToast("\u65e5\u4ed8\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093");
            return;
        }

        /* 時分*/
        String hour = hourSpinner.getSelectedItem().toString();    //得られる型はObjectなので文字列に変換する
        String minute = minuteSpinner.getSelectedItem().toString();

        // The past check runs on the raw spinner strings before anything is stored, so a rejected
        // choice leaves payLimit as it was.
        if (isPastPaylimit(year, month, day, hour, minute)) {
            showToast("\u4eca\u3088\u308a\u904e\u53bb\u306e\u65e5\u4ed8\u304c\u9078\u629e\u3055\u308c\u3066\u3044\u307e\u3059");
            return;
        }

        // For example, 2-digit fields "03", "15", "09" and "30" with a year give "yyyy/03/15
        // 09:30", the same pattern initPayDateLimit parses.
        payLimit = year + "/" + month + "/" + day + " " + hour + ":" + minute;

        try {

            // If parsing throws, the upper-bound check is skipped and the method still reaches
            // decideBackProcess.
            long payLimitTime = (new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())).parse(payLimit).getTime();

            Calendar calendar = Calendar.getInstance();
            // The upper bound is today plus PAY_LIMIT_DATE days, moved to 23:59 of that day by
            // adding the hour and minute differences; at 10:15 with 7 days it becomes seven days
            // ahead at 23:59, with the current seconds kept.
            calendar.add(Calendar.DATE, PAY_LIMIT_DATE);
            calendar.add(Calendar.HOUR_OF_DAY, 23 - calendar.get(Calendar.HOUR_OF_DAY));
            calendar.add(Calendar.MINUTE, 59 - calendar.get(Calendar.MINUTE));

            // Only a deadline strictly later than that bound is refused, and payLimit is then
            // cleared to null rather than restored.
            if (payLimitTime > calendar.getTimeInMillis()) {
                showToast("\u65e5\u4ed8\u306f" + PAY_LIMIT_DATE
                        + "\u65e5\u4ee5\u5185\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
                payLimit = null;
                return;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only after the past check and, when parsing succeeds, the upper-bound check both
        // pass.
        decideBackProcess();
    }

    /**
     * 選択された支払期限が過去日ではないかチェック
     */
    private Boolean isPastPaylimit(String year,
                                   String month,
                                   String day,
                                   String hour,
                                   String minute) {

        // The limit comes from a fresh Calendar with only year to minute set, so it keeps the
        // current seconds and milliseconds, and a lenient Calendar rolls an out-of-range day
        // forward into the next month.
        long now = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();    // 現在時間

        //支払期限の設定
        Calendar limit = Calendar.getInstance(Locale.getDefault());
        limit.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute));

        // A limit equal to the current instant counts as past.
        return now >= limit.getTimeInMillis();
    }

    //*********************************************
    // 期間選択
    //*********************************************

    /**
     * スピナーにセット
     */
    protected void initPeriodSpinerView() {

        List<String> list = new ArrayList<>();

        // Items are day counts from 1 to 7, so spinner position p always means p + 1 days.
        for (int i = 1; i <= 7; i++) {
            list.add(i + "\u65e5");
        }
        periodAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_20sp,
                list.toArray());
        periodSpinner.setAdapter(periodAdapter);

        if (!TextUtils.isEmpty(payLimitWithin) && TextUtils.isDigitsOnly(payLimitWithin)) {
            // payLimitWithin holds minutes, so "4320" divides to 3 days and selects position 2;
            // input that is empty or not all digits leaves the default selection.
            int time = Integer.parseInt(payLimitWithin) / 1440;
            periodSpinner.setSelection(time -1);
        }
    }

    /**
     * 支払い期限内の決定を押した時の処理
     */
    protected void decidePeriodProcess() {

        /* 日数を分に換算してstringに*/
        payLimitWithin = String.valueOf((periodSpinner.getSelectedItemPosition() + 1) * 1440);    //1日 = 1440分
        // payLimitWithin now holds the chosen days in minutes, e.g. position 2 gives 3 × 1440 =
        // "4320", the same form initPeriodSpinerView reads back.
        decideBackProcess();
    }

    //*********************************************
    // 抽象メソッド
    //*********************************************

    protected abstract int payLimitDate();
    /**
     * initView must bind the spinners and the two image buttons before initPayDateLimit or
     * initPeriodSpinerView is called, since those methods use them directly.
     */
    protected abstract void initView();
    protected abstract void decideProcess();
    protected abstract void decideBackProcess();
}
