/*
 * Wraps a TimePickerDialog whose initial time comes from the "hour" and "minute" arguments and
 * whose result goes to the listener set beforehand.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class TimeDialogFragment extends DialogFragment {

    private int hour = 0;
    private int minute = 0;
    private TimePickerDialog.OnTimeSetListener onTimeSetListener;

    //時刻設定時のリスナーを設定
    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener timeSetListener) {
        this.onTimeSetListener = timeSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //引数から初期表示の時刻を受け取る
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");
        }
        // Absent arguments leave 0:00, and false selects the 12-hour picker; the listener is read
        // here, so it must be set before the dialog is created.
        return new TimePickerDialog(getContext(), onTimeSetListener, hour, minute, false);
    }
}
