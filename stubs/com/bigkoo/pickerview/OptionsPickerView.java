/*
 * Stand-in for the Android-PickerView library (not served by any registry here): a one-column
 * option picker in a dialog under the caller's layout (see PickerDialog). returnData() hands the
 * chosen index to the listener. Written from the app's calls in util.PickViewUtils.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int selectOption;
        private int contentTextSize;
        private int textColorCenter;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            this.contentTextSize = sizeSp;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        // The outer text colour, divider, line spacing and centre label have no NumberPicker setting.
        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final PickerDialog mDialog;
    private final NumberPicker mPicker;
    private final OnOptionsSelectListener mListener;
    private int mSelectOption;
    private List<T> mItems;

    private OptionsPickerView(Builder builder) {
        mListener = builder.listener;
        mSelectOption = builder.selectOption;
        mDialog = new PickerDialog(builder.context, builder.layoutRes, builder.customListener,
                builder.textColorCenter, builder.contentTextSize);
        mPicker = mDialog.addColumn();
        mPicker.setWrapSelectorWheel(false);
    }

    /**
     * The options, shown by their toString(). The selection starts at setSelectOptions and is
     * kept across later calls, within the new list.
     */
    public void setPicker(List<T> items) {
        if (mItems != null) {
            mSelectOption = mPicker.getValue();
        }
        mItems = items;
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        PickerDialog.setValues(mPicker, 0, texts.length - 1, texts);
        mPicker.setValue(Math.max(0, Math.min(mSelectOption, texts.length - 1)));
    }

    /**
     * Hands the chosen index to the listener (the 2nd and 3rd levels are always 0). Nothing is
     * handed on while the list is empty.
     */
    public void returnData() {
        if (mListener != null && mItems != null && !mItems.isEmpty()) {
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0, mDialog.customView);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
