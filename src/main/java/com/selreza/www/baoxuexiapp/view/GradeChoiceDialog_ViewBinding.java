/*
 * Binds the grade dialog's six radio buttons, two radio groups and close image to the dialog's
 * fields. It sends every radio button's clicks to onClick and its check changes to viewOnCheck,
 * and sends the close image's clicks to onClick. The views that get listeners are also kept in
 * this object's own fields, because unbind nulls the dialog's fields first and then still needs
 * those views to remove the listeners. All clicks pass through ButterKnife's
 * DebouncingOnClickListener, whose block is shared by every view, so a second tap that comes
 * before the main thread runs the queued re-enable is dropped, even on a different button.
 */
package com.selreza.www.baoxuexiapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class GradeChoiceDialog_ViewBinding implements Unbinder {
    private GradeChoiceDialog target;

    /**
     * These fields are this binding's own references to the listened views, separate from the
     * dialog's fields, so that unbind can reach the views after the dialog's fields are null.
     */
    private View viewRadioBtnSeven;

    private View viewRadioBtnEight;

    private View viewRadioBtnNine;

    private View viewRadioBtnHighOne;

    private View viewRadioBtnHighTwo;

    private View viewRadioBtnHighThree;

    private View viewIvClose;

    @UiThread
    public GradeChoiceDialog_ViewBinding(GradeChoiceDialog target) {
        // Searches the dialog window's decor view, so binding must happen after the dialog's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GradeChoiceDialog_ViewBinding(final GradeChoiceDialog target, View source) {
        this.target = target;

        View view;
        // The description text is only used in the exception that findRequiredView throws when
        // this id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.radioBtn_seven, "field 'radioBtn_seven', method 'onClick', and method 'viewOnCheck'");
        // castView throws if the view with this id is not a RadioButton, so a layout change to
        // another widget fails here at bind time.
        target.radioBtn_seven = Utils.castView(view, R.id.radioBtn_seven, "field 'radioBtn_seven'", RadioButton.class);
        viewRadioBtnSeven = view;
        // A tap on an unchecked button runs both listeners: the check change first, then this
        // click. Checking a button from code fires viewOnCheck only, so logic placed in onClick is
        // skipped then.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // In a RadioGroup, checking one button unchecks the old one, so viewOnCheck can
                // also come with false for the button that lost its check.
                target.viewOnCheck(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioBtn_eight, "field 'radioBtn_eight', method 'onClick', and method 'viewOnCheck'");
        target.radioBtn_eight = Utils.castView(view, R.id.radioBtn_eight, "field 'radioBtn_eight'", RadioButton.class);
        viewRadioBtnEight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.viewOnCheck(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioBtn_nine, "field 'radioBtn_nine', method 'onClick', and method 'viewOnCheck'");
        target.radioBtn_nine = Utils.castView(view, R.id.radioBtn_nine, "field 'radioBtn_nine'", RadioButton.class);
        viewRadioBtnNine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.viewOnCheck(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioBtn_high_one, "field 'radioBtn_high_one', method 'onClick', and method 'viewOnCheck'");
        target.radioBtn_high_one = Utils.castView(view, R.id.radioBtn_high_one, "field 'radioBtn_high_one'", RadioButton.class);
        viewRadioBtnHighOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.viewOnCheck(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioBtn_high_two, "field 'radioBtn_high_two', method 'onClick', and method 'viewOnCheck'");
        target.radioBtn_high_two = Utils.castView(view, R.id.radioBtn_high_two, "field 'radioBtn_high_two'", RadioButton.class);
        viewRadioBtnHighTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.viewOnCheck(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioBtn_high_three, "field 'radioBtn_high_three', method 'onClick', and method 'viewOnCheck'");
        target.radioBtn_high_three = Utils.castView(view, R.id.radioBtn_high_three, "field 'radioBtn_high_three'", RadioButton.class);
        viewRadioBtnHighThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.viewOnCheck(p0, p1);
            }
        });
        // The two radio groups get no listeners. They are only stored, so any choice logic must
        // come through the buttons' callbacks.
        target.report_radioGroup1 = Utils.findRequiredViewAsType(source, R.id.report_radioGroup1, "field 'report_radioGroup1'", RadioGroup.class);
        target.report_radioGroup2 = Utils.findRequiredViewAsType(source, R.id.report_radioGroup2, "field 'report_radioGroup2'", RadioGroup.class);
        // The close image gets only a click listener, so it has no check listener to remove in
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeChoiceDialog target = this.target;
        // Binding can be undone only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's fields are cleared first; the listeners are then removed through this
        // binding's own view references.
        target.radioBtn_seven = null;
        target.radioBtn_eight = null;
        target.radioBtn_nine = null;
        target.radioBtn_high_one = null;
        target.radioBtn_high_two = null;
        target.radioBtn_high_three = null;
        target.report_radioGroup1 = null;
        target.report_radioGroup2 = null;
        target.iv_close = null;

        // Removing both listeners stops a late tap or check change from calling into a dialog
        // whose fields are already null.
        viewRadioBtnSeven.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnSeven).setOnCheckedChangeListener(null);
        viewRadioBtnSeven = null;
        viewRadioBtnEight.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnEight).setOnCheckedChangeListener(null);
        viewRadioBtnEight = null;
        viewRadioBtnNine.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnNine).setOnCheckedChangeListener(null);
        viewRadioBtnNine = null;
        viewRadioBtnHighOne.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnHighOne).setOnCheckedChangeListener(null);
        viewRadioBtnHighOne = null;
        viewRadioBtnHighTwo.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnHighTwo).setOnCheckedChangeListener(null);
        viewRadioBtnHighTwo = null;
        viewRadioBtnHighThree.setOnClickListener(null);
        ((CompoundButton) viewRadioBtnHighThree).setOnCheckedChangeListener(null);
        viewRadioBtnHighThree = null;
        // Only a click listener is removed here because the close image is not a CompoundButton.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
