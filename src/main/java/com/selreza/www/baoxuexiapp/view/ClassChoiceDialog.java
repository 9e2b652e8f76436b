/*
 * A dialog that shows a grid of ClassChoice items, lets the user select one, and passes the chosen
 * name to OnSureClick on confirm. The adapter calls onClickEdit with the tapped position, which
 * marks only that item as selected, remembers its name and refreshes the grid. All views and
 * listeners are created in onCreate, so they exist only once the dialog is shown. A title field
 * shows how many characters remain under a limit of two.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.ClassChoiceAdapter;
import com.selreza.www.baoxuexiapp.model.homepage.ClassChoice;

import java.util.List;

/**
 * description: 学习选择班级
 */

public class ClassChoiceDialog extends Dialog implements ClassChoiceAdapter.OnClickEdit {

    private Context mContext;
    private GridView gv_form;
private ImageView iv_close,iv_confirm;
    private List<ClassChoice> mClassChoices;
    private ClassChoiceAdapter mAdapter;
    private OnSureClick mClick;
private EditText et_title;
    private View parentView;
    private TextView tv_content_length;
/**
 * Name of the last picked class. It stays null until an item is tapped, and confirm passes on
 * whatever it holds.
 */
private String selectClass;
    /**
     * The list reference is kept as is, so the selection flags set in onClickEdit change the
     * caller's ClassChoice objects.
     */
    public  ClassChoiceDialog(Context context, List<ClassChoice> mData, OnSureClick mclick) {
        super(context,R.style.dialog_no_title);
        mClassChoices=mData;
        mContext=context;
        mClick=mclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //去掉Dialog默认背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        parentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_class_choice, null);
        window.setContentView(parentView);
        et_title=(EditText)findViewById(R.id.et_title);
        iv_close=(ImageView)findViewById(R.id.iv_close);
        iv_confirm=(ImageView)findViewById(R.id.iv_confirm);
        tv_content_length=(TextView)findViewById(R.id.tv_content_length);
        gv_form=(GridView)findViewById(R.id.gv_form);
        // A transparent selector removes the grid's default pressed and selected highlight.
        gv_form.setSelector(new ColorDrawable(Color.TRANSPARENT));
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports and closes even when nothing has been selected.
                mClick.clickSure(selectClass);
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count = 2 minus the current length; with one character typed, the
                // label shows 1.
                final int maxCount = 2;
                int length = maxCount-s.length();
                tv_content_length.setText("还可以输入" + length + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getData();

    }

    private void getData(){
        mAdapter = new ClassChoiceAdapter(mContext,mClassChoices,this);
        gv_form.setAdapter(mAdapter);
    }


    @Override
    public void onClickEdit(int position) {
        // Single choice: one pass sets the tapped index to true and every other index to false,
        // which clears any earlier pick. A position outside the list clears every flag and leaves
        // selectClass unchanged.
        for (int i=0;i<mClassChoices.size();i++){
            if (i == position){
                mClassChoices.get(i).setSelect(true);
                selectClass=mClassChoices.get(i).getName();
            }else{
                mClassChoices.get(i).setSelect(false);
            }
        }

        // Redraws the grid so the new selection flags take effect.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnSureClick{
        void clickSure(String sure);
    }
}
