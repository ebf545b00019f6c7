/*
 * Opens a platform date picker on a date taken from the arguments and limits its range either by
 * whole years or by day offsets from today. The caller supplies the date-set listener through
 * setOnDateSetListener before showing, and the picker hands picked dates straight to it.
 */
package jp.normelio.fragments.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDialogFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        // Arguments are read without a null check, so the dialog needs an arguments Bundle;
        // missing keys fall back to the defaults given on these lines.
        long selectTime = args.getLong("SELECT_TIME");
        int maxYear = args.getInt("MAX_YEAR", 0);
        int minYear = args.getInt("MIN_YEAR", 0);
        int maxDay = args.getInt("MAX_DAY", 0);
        int minDay = args.getInt("MIN_DAY", -1);


        Calendar cal = Calendar.getInstance();
        // 0 means the picker opens on today. Otherwise it opens on the selected date.
        if (selectTime != 0) {
            //選択日時をセット
            cal.setTimeInMillis(selectTime);
        }

        int year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, which is what DatePickerDialog expects.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // セットされた OnDateSetListener を使う
        DatePickerDialog picker = new DatePickerDialog(getContext(),
                onDateSetListener,
                year, month, day);

        //年指定があれば年で、なければ日数で選択範囲を設定する
        if (maxYear != 0 && minYear != 0) {
            try {
                // The range runs from January 1 of the year maxYear minus minYear up to December
                // 31 of maxYear. A parse failure is only logged and leaves the range unset.
                picker.getDatePicker().setMaxDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(String.valueOf(maxYear) + "-12-31").getTime());
                picker.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(String.valueOf((maxYear - minYear)) + "-" + "01" + "-01").getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (maxDay != 0 && minDay != -1) {
            //カレンダ取得
            Calendar maxCal = Calendar.getInstance(Locale.getDefault());
            // Offsets count from now; for example, maxDay 30 with minDay 0 allows today through 30
            // days ahead. A negative minDay reaches into the past, while maxDay 0 disables this
            // branch.
            maxCal.add(Calendar.DATE, maxDay);

            //カレンダ取得
            Calendar minCal = Calendar.getInstance(Locale.getDefault());
            minCal.add(Calendar.DATE, minDay);

            picker.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
            picker.getDatePicker().setMinDate(minCal.getTimeInMillis());
        }


        return picker;
    }

    //dateの更新時のリスナーセット
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }
}
