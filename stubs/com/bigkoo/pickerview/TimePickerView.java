/*
 * Stand-in for the Android-PickerView library (not served by any registry here): a date/time
 * picker in a dialog under the caller's layout (see PickerDialog), one NumberPicker per part asked
 * by setType (year, month, day, hour, minute, second), kept within setRangDate and starting at
 * setDate. returnData() hands the chosen Date to the listener. Written from the app's calls in
 * util.PickViewUtils.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int contentSize;
        private int textColorCenter;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * Which of year, month, day, hour, minute, second get a column.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Texts shown after the values of year, month, day, hour, minute, second.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        // The outer text colour, divider, line spacing and centre label have no NumberPicker setting.
        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setContentSize(int sizeSp) {
            this.contentSize = sizeSp;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /** Calendar fields of the six parts, in setType order. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerDialog mDialog;
    private final OnTimeSelectListener mListener;
    private final String[] mLabels;
    private final NumberPicker[] mPickers = new NumberPicker[6];
    private final Calendar mStart;
    private final Calendar mEnd;
    /** The chosen moment; parts without a column keep their value from setDate. */
    private final Calendar mCurrent = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        mListener = builder.listener;
        mLabels = builder.labels;
        mStart = builder.startDate;
        mEnd = builder.endDate;
        if (builder.date != null) {
            mCurrent.setTimeInMillis(builder.date.getTimeInMillis());
        }
        mCurrent.set(Calendar.MILLISECOND, 0);
        mDialog = new PickerDialog(builder.context, builder.layoutRes, builder.customListener,
                builder.textColorCenter, builder.contentSize);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                showCurrent();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (i < builder.type.length && builder.type[i]) {
                mPickers[i] = mDialog.addColumn();
                mPickers[i].setOnValueChangedListener(onChange);
            }
        }
        showCurrent();
    }

    /** Takes the shown values into mCurrent; the day is cut to the length of the month. */
    private void readPickers() {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            if (mPickers[i] == null) {
                values[i] = mCurrent.get(FIELDS[i]);
            } else {
                values[i] = FIELDS[i] == Calendar.MONTH ? mPickers[i].getValue() - 1 : mPickers[i].getValue();
            }
        }
        mCurrent.set(values[0], values[1], 1, values[3], values[4], values[5]);
        mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(values[2], mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps mCurrent within the range and shows it. */
    private void showCurrent() {
        if (mStart != null && mCurrent.before(mStart)) {
            mCurrent.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mEnd != null && mCurrent.after(mEnd)) {
            mCurrent.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int yearNow = mCurrent.get(Calendar.YEAR);
        int[][] ranges = {
                {mStart != null ? mStart.get(Calendar.YEAR) : yearNow - 100, mEnd != null ? mEnd.get(Calendar.YEAR) : yearNow + 100},
                {1, 12},
                {1, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (mPickers[i] == null) {
                continue;
            }
            int min = ranges[i][0];
            int max = ranges[i][1];
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                texts[v - min] = (i > 0 && v < 10 ? "0" + v : String.valueOf(v)) + mLabels[i];
            }
            PickerDialog.setValues(mPickers[i], min, max, texts);
            int value = mCurrent.get(FIELDS[i]);
            mPickers[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
        }
    }

    /**
     * Hands the chosen moment to the listener.
     */
    public void returnData() {
        if (mListener != null) {
            mListener.onTimeSelect(mCurrent.getTime(), mDialog.customView);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
