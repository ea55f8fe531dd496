/*
 * Date-picker dialog whose starting date is kept in the fragment arguments, so a fragment rebuilt
 * by the system opens at the same date. newInstance stores the year, the 0-based month and the
 * day. onCreateDialog reads them back into a DatePickerDialog and forwards a picked date to the
 * registered listener with one added to the month.
 */
package cn.obraro.mobile.sswt.mall.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker dialog. It opens at the given date, or at today when none is given, and reports the
 * picked date with a 1-based month.
 */
public class DatePickerFragment extends DialogFragment {

    private OnDateSetListener onDateSetListener;

    public DatePickerFragment() {
    }

    public static DatePickerFragment newInstance(GregorianCalendar initial) {
        // A null initial date falls back to the current date. Calendar.MONTH is 0-based, as
        // DatePickerDialog expects, so it is stored unchanged.
        Calendar c = initial != null ? initial : Calendar.getInstance();
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", c.get(Calendar.YEAR));
        args.putInt("month", c.get(Calendar.MONTH));
        args.putInt("day", c.get(Calendar.DAY_OF_MONTH));
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onDateSetListener != null) {
                    // Converts the dialog's 0-based month to 1-based: March arrives as 2 and is
                    // reported as 3. With no listener set, the pick is dropped.
                    onDateSetListener.onDateSet(year, month + 1, dayOfMonth);
                }
            }
        }, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }

    /**
     * 回调，month 从 1 开始
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }
}
