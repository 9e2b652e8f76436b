/*
 * A grade picker dialog with six radio buttons for grades 7 to 12, spread over two RadioGroups.
 * build inflates the layout and lets ButterKnife bind the views and wire onClick and viewOnCheck.
 * A button click checks that button, reports its grade string to the OnSureClickListener set by
 * setClick and dismisses the dialog; viewOnCheck clears the other group so only one grade shows as
 * selected. The close icon dismisses, or calls ControllerUtils.finishAll when setExit(true) was
 * given; setCurGrade preselects a grade.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;

/**
 * 描述：年级选择dialog
 */

public class GradeChoiceDialog extends Dialog {


    private static final String TAG = "GradeChoiceDialog";

    @BindView(R.id.radioBtn_seven)
   RadioButton radioBtn_seven;
    @BindView(R.id.radioBtn_eight)
    RadioButton radioBtn_eight;
    @BindView(R.id.radioBtn_nine)
   RadioButton radioBtn_nine;
    @BindView(R.id.radioBtn_high_one)
    RadioButton radioBtn_high_one;
    @BindView(R.id.radioBtn_high_two)
   RadioButton radioBtn_high_two;
    @BindView(R.id.radioBtn_high_three)
    RadioButton radioBtn_high_three;
    /**
     * Two RadioGroups do not exclude each other; viewOnCheck clears group2 when grades 7 to 9 are
     * checked and group1 when 10 to 12 are.
     */
    @BindView(R.id.report_radioGroup1)
    RadioGroup report_radioGroup1;
    @BindView(R.id.report_radioGroup2)
    RadioGroup report_radioGroup2;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    /**
     * Must be set through setClick before a grade is clicked, because onClick calls it directly.
     */
    private OnSureClickListener listener;
    private Activity context;
    //是否点击关闭按钮退出应用
    private boolean mIsExit=false;

    /**
     * Leaves the bound fields empty; build is the path that inflates the layout and binds the
     * views.
     */
    public GradeChoiceDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialog);
        this.context=context;
    }

    //设置是否点击关闭按钮退出应用
    public GradeChoiceDialog setExit(boolean isExit){
        this.mIsExit=isExit;
        return this;
    }
    public static GradeChoiceDialog build(Activity context) {

        GradeChoiceDialog dialog = new GradeChoiceDialog(context);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_question_grade_choice, null);
        dialog.setContentView(contentView);
        // Also connects the @OnClick and @OnCheckedChanged methods to the buttons.
        ButterKnife.bind(dialog, contentView);

        return dialog;
    }

    @OnClick({R.id.radioBtn_seven,R.id.radioBtn_eight,R.id.radioBtn_nine,R.id.radioBtn_high_one,
            R.id.radioBtn_high_two,R.id.radioBtn_high_three,R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.radioBtn_seven:
                // Checking first fires viewOnCheck, which clears the other group before the
                // listener runs; the second argument is always true.
                radioBtn_seven.setChecked(true);
                // Example: tapping the grade 7 button sends "7"; the other five buttons send "8"
                // to "12" in the same way.
                listener.onSureClick("7",true);
                dismiss();
                break;
            case R.id.radioBtn_eight:
                radioBtn_eight.setChecked(true);
                listener.onSureClick("8",true);
                dismiss();
                break;
            case R.id.radioBtn_nine:
                radioBtn_nine.setChecked(true);
                listener.onSureClick("9",true);
                dismiss();
                break;
            case R.id.radioBtn_high_one:
                radioBtn_high_one.setChecked(true);
                listener.onSureClick("10",true);
                dismiss();
                break;
            case R.id.radioBtn_high_two:
                radioBtn_high_two.setChecked(true);
                listener.onSureClick("11",true);
                dismiss();
                break;
            case R.id.radioBtn_high_three:
                radioBtn_high_three.setChecked(true);
                listener.onSureClick("12",true);
                dismiss();
                break;
            case R.id.iv_close:
                // With setExit(true), the close icon calls ControllerUtils.finishAll and does not
                // dismiss here.
                if (mIsExit){
                    ControllerUtils.finishAll();
                }else {
                    dismiss();
                }
                break;

        }
    }
    /**
     * 设置当前选择年级
     * @param curGrade
     * @return
     */
    public GradeChoiceDialog setCurGrade(String curGrade) {
        // Null or empty leaves every button as it is; the views must already be bound, so call
        // this on a dialog from build.
        if (!TextUtils.isEmpty(curGrade)) {
            // Only "7" to "12" select a button; any other string changes nothing.
            switch (curGrade) {
                case "7"://初一
                    // setChecked fires viewOnCheck too, so preselecting a grade also clears the
                    // other group.
                    radioBtn_seven.setChecked(true);
                    break;
                case "8"://初二
                    radioBtn_eight.setChecked(true);
                    break;
                case "9"://初三
                    radioBtn_nine.setChecked(true);
                    break;
                case "10"://高一
                    radioBtn_high_one.setChecked(true);
                    break;
                case "11"://高二
                    radioBtn_high_two.setChecked(true);
                    break;
                case "12"://高三
                    radioBtn_high_three.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    /**
     * Runs for both checks and unchecks; only a check acts.
     */
    @OnCheckedChanged({R.id.radioBtn_seven,R.id.radioBtn_eight,R.id.radioBtn_nine,R.id.radioBtn_high_one,
            R.id.radioBtn_high_two,R.id.radioBtn_high_three})
    public void viewOnCheck(CompoundButton buttonView, boolean isChecked){
        LogUtil.e(TAG,"viewOnCheck");
        switch (buttonView.getId()){
            //初中
            case R.id.radioBtn_seven:
                if (isChecked){
                    // check(-1) clears the group's selection; the uncheck this causes in the other
                    // group comes back here with isChecked false and does nothing.
                    report_radioGroup2.check(-1);
                }
                break;
            case R.id.radioBtn_eight:
                if (isChecked){
                    report_radioGroup2.check(-1);
                }
                break;
            case R.id.radioBtn_nine:
                if (isChecked){
                    report_radioGroup2.check(-1);
                }
                break;
            //高中
            case R.id.radioBtn_high_one:
                if (isChecked){
                    report_radioGroup1.check(-1);
                }
                break;
            case R.id.radioBtn_high_two:
                if (isChecked){
                    report_radioGroup1.check(-1);
                }
                break;
            case R.id.radioBtn_high_three:
                if (isChecked){
                    report_radioGroup1.check(-1);
                }
                break;

        }
    }

    /**
     * Returns this, so it chains with build, setCurGrade and setExit.
     */
    public GradeChoiceDialog setClick(OnSureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSureClickListener {
        /**
         * grade is "7" to "12"; iscancel is always true when called from onClick.
         */
        void onSureClick(String grade,boolean iscancel);
    }
}
