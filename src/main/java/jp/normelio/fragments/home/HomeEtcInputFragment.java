/*
 * Payment-deadline and passphrase input step. init fills five spinners for year, month, day, hour
 * and minute. They start at the bean's pay_limit if it parses, otherwise at the current time. The
 * calendar and clock buttons open dialogs whose results move the spinners. The next button runs
 * decideProcess, which checks the date, the deadline range and the passphrase, then opens
 * HomeEditFragment with the bean and screenshots. onInActive writes the entered values back into
 * the bean when the screen goes inactive.
 */
package jp.normelio.fragments.home;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.CalendarDialogFragment;
import jp.normelio.fragments.dialog.TimeDialogFragment;

public class HomeEtcInputFragment extends BaseFragment {

	private Spinner yearSpinner,monthSpinner,daySpinner,hourSpinner,minuteSpinner;
	private ImageButton calendarButton,clockButton;
	private EditText inputPass;
	private Button nextBtn;
	private ScrollView scrollView;

	/**
	 * Both limits are read when the fragment object is constructed, so StaticObject's validation
	 * array must already be loaded then.
	 */
	private int TRADE_PASS_LENGTH = StaticObject.getValidation_array().trade_pass_length;
	private int PAY_LIMIT_DATE = StaticObject.getValidation_array().pay_limit_max_date;

	private Calendar calendar;
	private int maxYear;
	private ArrayAdapter<Object> yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;

	private RegistSendBean registSendBean;
	private Uri[] imgPathArray;

	/*
	 *  ===========================================
	 *   Override Method
	 *  ===========================================
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_etc_input,container , false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Two argument forms are accepted. In the first, the arguments' serializable is the bean
		// itself and imgPathArray stays null. In the second, a Bundle carries "regist" and
		// "screenshots", the same keys decideProcess sends.
		if (getArgumentsSerializable() != null) {
			registSendBean = (RegistSendBean) getArgumentsSerializable();
		} else if (getArguments() != null) {
			Bundle args = getArguments();
			imgPathArray = (Uri[]) args.getParcelableArray("screenshots");
			registSendBean = (RegistSendBean) args.getSerializable("regist");
		} else {
			stopThisFragment();
			return;
		}

		init();
	}

	@Override
	public void onActive() {
		super.onActive();

		ReproUtils.track("screen_normelio_etc_edit");
		ReproUtils.track("screen_normelio_etc_edit_duedate");
		FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_normelio_etc_edit");
		setTitle("お支払期限");

		setActionBarGuideButton();
		setActionBarBackButton();
	}

	@Override
	public void onInActive() {
		super.onInActive();
		// The passphrase is stored here without the prohibited-character and length checks that
		// decideProcess applies.
		registSendBean.pass = inputPass.getText().toString();

		String year = yearSpinner.getSelectedItem().toString();
		String month = monthSpinner.getSelectedItem().toString();
		String day = daySpinner.getSelectedItem().toString();
		// When isRightTime rejects the date, pay_limit keeps its previous value, though pass was
		// already written above.
		if (!CommonUtils.isRightTime(year, month, day)) {
			return;
		}

		String hour = hourSpinner.getSelectedItem().toString();
		String min = minuteSpinner.getSelectedItem().toString();
		// Built as yyyy/MM/dd HH:mm, the pattern init parses back, so the value restores the
		// spinners next time. Example: "2025/03/07 09:05".
		registSendBean.pay_limit = year + "/" + month + "/" + day + " " + hour + ":" + min;
	}


	/*
	 *  ===========================================
	 *   Inner Method
	 *  ===========================================
	 */

	private void init() {
		yearSpinner = findViewById(R.id.year);
		monthSpinner = findViewById(R.id.month);
		daySpinner = findViewById(R.id.day);
		calendarButton = findViewById(R.id.calender_button);

		hourSpinner = findViewById(R.id.hour);
		minuteSpinner = findViewById(R.id.minute);
		clockButton = findViewById(R.id.clock_button);

		calendar = Calendar.getInstance(Locale.getDefault());

		List<String> yearList = new ArrayList<>();
		// Only the current year and the next one are offered; in 2025 the list is "2025" and
		// "2026".
		maxYear = calendar.get(Calendar.YEAR) + 1;
		for (int year = calendar.get(Calendar.YEAR); year <= maxYear; year++) yearList.add(String.valueOf(year));
		yearAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, yearList.toArray());

		List<String> monthList = new ArrayList<>();
		// Items and lookup keys both go through add0Str with width 2. getPosition matches by
		// equals, so a differently formatted key would not be found.
		for (int month = 1; month <= 12; month++) monthList.add(CommonUtils.add0Str(String.valueOf(month), 2));
		monthAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, monthList.toArray());

		List<String> dayList = new ArrayList<>();
		for (int day = 1; day <= 31; day++) dayList.add(CommonUtils.add0Str(String.valueOf(day), 2));
		dayAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, dayList.toArray());

		List<String> hourList = new ArrayList<>();
		for (int hour = 0; hour <= 23; hour++) hourList.add(CommonUtils.add0Str(String.valueOf(hour), 2));
		hourAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, hourList.toArray());

		List<String> minuteList = new ArrayList<>();
		for (int minute = 0; minute <= 59; minute++) minuteList.add(CommonUtils.add0Str(String.valueOf(minute), 2));
		minuteAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, minuteList.toArray());

		yearSpinner.setAdapter(yearAdapter);
		monthSpinner.setAdapter(monthAdapter);
		daySpinner.setAdapter(dayAdapter);
		hourSpinner.setAdapter(hourAdapter);
		minuteSpinner.setAdapter(minuteAdapter);

		if (!TextUtils.isEmpty(registSendBean.pay_limit)) {
			try {
				// On a parse failure the trace is printed and calendar stays at the current time.
				Date fromDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).parse(registSendBean.pay_limit);
				calendar.setTime(fromDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		String cYear = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so March (2) becomes 3 before formatting.
		String cMonth = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2);
		String cDay = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.DATE)), 2);
		String cHour = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2);
		String cMin = CommonUtils.add0Str(String.valueOf(calendar.get(Calendar.MINUTE)), 2);

		// 選択を年月日にする
		yearSpinner.setSelection(yearAdapter.getPosition(cYear));
		monthSpinner.setSelection(monthAdapter.getPosition(cMonth));
		daySpinner.setSelection(dayAdapter.getPosition(cDay));
		hourSpinner.setSelection(hourAdapter.getPosition(cHour));
		minuteSpinner.setSelection(minuteAdapter.getPosition(cMin));

		// カレンダー押下で年月日を変える
		calendarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				// The dialog gets the current spinner date in milliseconds, plus PAY_LIMIT_DATE
				// and 0 under MAX_DAY and MIN_DAY. PAY_LIMIT_DATE is the same day limit
				// decideProcess enforces.
				args.putLong("SELECT_TIME", ViewUtils.spinnerBirthToMilliSec(yearSpinner, monthSpinner, daySpinner));
				args.putInt("MAX_DAY", PAY_LIMIT_DATE);
				args.putInt("MIN_DAY", 0);

				CalendarDialogFragment calendarDialog = new CalendarDialogFragment();
				calendarDialog.setArguments(args);
				calendarDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						yearSpinner.setSelection(yearAdapter.getPosition(String.valueOf(year)));
						// DatePicker months are zero-based, hence the +1 before the spinner
						// lookup.
						monthSpinner.setSelection(monthAdapter.getPosition(CommonUtils.add0Str(String.valueOf(month+1), 2)));
						daySpinner.setSelection(dayAdapter.getPosition(CommonUtils.add0Str(String.valueOf(dayOfMonth), 2)));
					}
				});
				calendarDialog.show(getSysFragmentManager(), "limit_date");
			}
		});

		// 時計押下で時分を変える
		clockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner strings parse as plain integers; "09" gives 9.
				int clockHour = Integer.valueOf(hourSpinner.getSelectedItem().toString());
				int clockMinute = Integer.valueOf(minuteSpinner.getSelectedItem().toString());

				Bundle args = new Bundle();
				args.putInt("hour", clockHour);
				args.putInt("minute", clockMinute);

				TimeDialogFragment timeDialog = new TimeDialogFragment();
				timeDialog.setArguments(args);
				timeDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The time dialog moves only the hour and minute spinners; the date
						// spinners are untouched.
						hourSpinner.setSelection(hourAdapter.getPosition(CommonUtils.add0Str(String.valueOf(hourOfDay),2)));
						minuteSpinner.setSelection(minuteAdapter.getPosition(CommonUtils.add0Str(String.valueOf(minute),2)));
					}
				});
				timeDialog.show(getSysFragmentManager(), "limit_time");
			}
		});

		inputPass = findViewById(R.id.input_pass);
		inputPass.setText(registSendBean.pass);

		nextBtn = findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FirebaseAnalyticsUtils.sendEvent("tap_normelio_etc_edit_next");

				decideProcess();
			}
		});

		scrollView = findViewById(R.id.scrollView);
		inputPass.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 200));
	}

	private void decideProcess() {
		String year = yearSpinner.getSelectedItem().toString();
		String month = monthSpinner.getSelectedItem().toString();
		String day = daySpinner.getSelectedItem().toString();
		// Same date check as onInActive, but here a toast is shown and navigation stops.
		if (!CommonUtils.isRightTime(year, month, day)) {
			showToast("日付が正しくありません");
			return;
		}
		String hour = hourSpinner.getSelectedItem().toString();
		String min = minuteSpinner.getSelectedItem().toString();

		long thisTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
		Calendar select = Calendar.getInstance(Locale.getDefault());
		// set() leaves seconds and milliseconds from the current time. The choice must be later
		// than now; equal times are rejected.
		select.set(Integer.valueOf(year), Integer.valueOf(month) -1, Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(min));
		if (thisTime >= select.getTimeInMillis()) {
			showToast("今より過去の日付が選択されています");
			return;
		} else {
			// pay_limit is written before the upper-limit check, so a rejection there leaves this
			// value in the bean.
			registSendBean.pay_limit = year+"/"+month+"/"+day+" "+hour+":"+min;

			// 最大日付を超えていないかチェック
			Date fromDate = null;
			try {
				fromDate = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).parse(registSendBean.pay_limit);
				long selectTime = fromDate.getTime();

				Calendar calendarMaxDate = Calendar.getInstance();
				// The upper limit is PAY_LIMIT_DATE days from now, moved to 23:59 of that day.
				// Example: at 10:15 the hour gains 13 and the minute 44, giving 23:59.
				calendarMaxDate.add(Calendar.DATE, PAY_LIMIT_DATE);
				calendarMaxDate.add(Calendar.HOUR_OF_DAY, 23 - calendarMaxDate.get(Calendar.HOUR_OF_DAY));
				calendarMaxDate.add(Calendar.MINUTE, 59 - calendarMaxDate.get(Calendar.MINUTE));

				if (selectTime > calendarMaxDate.getTimeInMillis()) {
					showToast("日付は" + PAY_LIMIT_DATE + "日以内で入力してください");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		String pass = inputPass.getText().toString();
		// The prohibited-character check runs even on an empty passphrase.
		if (CommonUtils.isMatchProhibitedCharacters(pass)) {
			showToast(getString(R.string.prohibited_char_error));
			return;
		}
		// An empty field leaves registSendBean.pass as it was. Length equal to TRADE_PASS_LENGTH
		// passes; one more character is rejected.
		if (!TextUtils.isEmpty(pass)) {
			if (pass.length() > TRADE_PASS_LENGTH) {
				showToast("あいことばは" + TRADE_PASS_LENGTH + "文字以内で入力してください");
				return;
			} else {
				registSendBean.pass = pass;
			}
		}

		Bundle args = new Bundle();
		// These keys are the ones the Bundle branch of onViewCreated reads.
		args.putSerializable("regist", registSendBean);
		args.putParcelableArray("screenshots", imgPathArray);

		startFragment(HomeEtcInputFragment.this, new HomeEditFragment(), args);
	}
}
