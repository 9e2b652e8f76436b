/*
 * Shows bottom picker dialogs from the pickerview library, either a date wheel or a one-column
 * list, and hands the chosen value back through PickViewListener. A caller chains setFlag, setList
 * and setPickViewTimeListener, then calls one init method, which builds its picker on first use
 * and only shows it on later calls. initPickViewTime and initPickViewDate both keep their picker
 * in mPickViewTime, so whichever runs first on an instance fixes the columns, range and output
 * format for every later call of either. Flag, list and listener are read when a choice is made,
 * not when the picker is built.
 */
package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.selreza.www.baoxuexiapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickViewUtils
{
    private final static String TAG = "PickViewUtils";

    /**
     * Caller-chosen number passed back unchanged with each result, so one listener can tell which
     * request a value answers; a later setFlag changes what an already built picker reports.
     */
    private int mFlag;
    /**
     * Shared by both date methods and built at most once per instance.
     */
    private TimePickerView mPickViewTime;
    private OptionsPickerView mPickView;
    private PickViewListener mPickViewListener;
    /**
     * Used to build the pickers and to read their colours from resources.
     */
    private Context mContext;

    public PickViewUtils(Context mContext)
    {
        super();
        this.mContext = mContext;
    }
    /**
     * Starts empty; initPickViewCoustom hands it to the wheel, and the selection callback indexes
     * into it.
     */
    private List<String> mList = new ArrayList<>();

    public PickViewUtils setFlag(int flag)
    {
        this.mFlag = flag;
        return this;
    }

    public PickViewUtils setList(List<String> list)
    {
        // This empties the list object given in the previous call before the new one is adopted,
        // unless the same list is given again. Callers must not expect an earlier list to keep its
        // items.
        if (mList != list) mList.clear();
        // The caller's own list object is kept, not a copy, so changes the caller makes to it
        // later are seen by the wheel and by the selection lookup.
        mList = list;
        return this;
    }

    /**
     * A null listener is allowed: every selection callback checks for it and then simply drops the
     * result.
     */
    public PickViewUtils setPickViewTimeListener(PickViewUtils.PickViewListener pickViewTimeListener)
    {
        this.mPickViewListener = pickViewTimeListener;
        return this;
    }

    /**
     * Day-level picker: the first call builds it with year, month and day wheels from a fixed
     * start day up to the current day, starting on today; later calls only show it again, so the
     * end of the range stays at the day of the first build.
     */
    public void initPickViewTime()
    {
        if (mPickViewTime == null)
        {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from zero, so 0 here is the first month; hour and minute keep
            // their current values.
            startDate.set(2013, 0, 23);
            // The range ends today (the current date).
            Calendar endDate = Calendar.getInstance();

            // The setType flags below switch the six wheels year, month, day, hour, minute and
            // second in that order; here only the first three are on.
            mPickViewTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date, View v)
                {
                    // Year, month, day, hour and minute joined by hyphens; hh is the 12-hour
                    // clock, so a time of 14:05 ends in -02-05.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm");
                    if (mPickViewListener != null)
                    {
                        mPickViewListener.pickViewListener(mFlag, sdf.format(date));
                    }
                }
            })
                    .setLayoutRes(R.layout.view_pickerview_custom_time, new CustomListener()
                    {
                        @Override
                        public void customLayout(View v)
                        {
                            // The custom layout supplies its own buttons: the confirm button calls
                            // returnData, which passes the current wheel date to the
                            // OnTimeSelectListener above, then closes the dialog.
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_time_finish);
                            TextView ivCancel = (TextView) v.findViewById(R.id.tv_time_cancle);

                            tvSubmit.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mPickViewTime.returnData();
                                    mPickViewTime.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Cancel only closes the dialog, so no result reaches the
                                    // listener.
                                    mPickViewTime.dismiss();
                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                    .setTextColorOut(mContext.getResources().getColor(R.color.color_cccccc))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.color_666666))
                    .setDividerColor(mContext.getResources().getColor(R.color.color_line))
                    .setLineSpacingMultiplier(1.9f)
                    .setContentSize(17)
                    .setDate(selectedDate)
                    .isCenterLabel(false)   //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setRangDate(startDate, endDate)
                    .build();
        }
        mPickViewTime.show();
    }
    /**
     * Minute-level picker whose start and end are both fixed here, unlike initPickViewTime. If
     * initPickViewTime already built mPickViewTime on this instance, this call skips the build and
     * shows that day-only picker, which reports in its own format.
     */
    public void initPickViewDate()
    {
        if (mPickViewTime == null)
        {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            startDate.set(2018, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2118, 0, 31);

            // setType below turns on year through minute, leaving only seconds off.
            mPickViewTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date, View v)
                {
                    // HH is the 24-hour clock, so 14:05 is reported as 14:05 after the date and a
                    // space.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    if (mPickViewListener != null)
                    {
                        mPickViewListener.pickViewListener(mFlag, sdf.format(date));
                    }
                }
            })
                    .setLayoutRes(R.layout.view_pickerview_custom_time, new CustomListener()
                    {
                        @Override
                        public void customLayout(View v)
                        {
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_time_finish);
                            TextView ivCancel = (TextView) v.findViewById(R.id.tv_time_cancle);

                            tvSubmit.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mPickViewTime.returnData();
                                    mPickViewTime.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mPickViewTime.dismiss();
                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                    .setTextColorOut(mContext.getResources().getColor(R.color.color_cccccc))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.color_666666))
                    .setDividerColor(mContext.getResources().getColor(R.color.color_line))
                    .setLineSpacingMultiplier(1.9f)
                    .setContentSize(17)
                    .setDate(selectedDate)
                    .isCenterLabel(false)   //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setRangDate(startDate, endDate)
                    .build();
        }
        mPickViewTime.show();
    }


    /**
     * List picker: the wheel is built once, then refilled from mList on every call, so a list set
     * after the first build still appears.
     */
    public void initPickViewCoustom()
    {
        if (mPickView == null)
        {
            // setSelectOptions(0) below puts the first item in the centre when the picker is
            // built.
            mPickView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener()
            {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v)
                {
                    //返回的分别是三个级别的选中位置
                    String info = mList.get(options1);
                    // The index options1 was resolved against mList when the choice was made;
                    // options2 and options3 are ignored because only one wheel level is set.
                    if (mPickViewListener != null)
                    {
                        mPickViewListener.pickViewListener(mFlag, info);
                    }
                }
            })
                    .setLayoutRes(R.layout.view_pickerview_custom_custom, new CustomListener()
                    {
                        @Override
                        public void customLayout(View v)
                        {
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancle);

                            tvSubmit.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mPickView.returnData();
                                    mPickView.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mPickView.dismiss();
                                }
                            });

                        }
                    })
                    .setSelectOptions(0)
                    .setContentTextSize(17)
                    .setTextColorOut(mContext.getResources().getColor(R.color.color_cccccc))
                    .setLineSpacingMultiplier(1.9f)
                    .setTextColorCenter(mContext.getResources().getColor(R.color.color_666666))
                    .setDividerColor(mContext.getResources().getColor(R.color.color_line))
                    .build();
        }
        mPickView.setPicker(mList);
        mPickView.show();
    }

    /**
     * Receives the flag from setFlag and the result: a formatted date from either date picker or
     * the chosen item text from the list picker.
     */
    public interface PickViewListener
    {
        void pickViewListener(int flag, String result);
    }

}
