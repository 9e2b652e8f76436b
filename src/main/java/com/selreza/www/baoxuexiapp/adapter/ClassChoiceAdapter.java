/*
 * Shows each ClassChoice as a cell labelled with its name. The cell is filled with the theme color
 * and white text when isSelect() is true, and light gray with dark text otherwise. Clicks on the
 * label are passed by position to the OnClickEdit given to the constructor. The adapter never
 * changes selection itself, so the caller must update the items and refresh.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.IBaseAdapter;
import com.selreza.www.baoxuexiapp.model.homepage.ClassChoice;

import java.util.List;

/**
 * 选择班级的网格适配器，选中的班级用主题色显示，点击交给OnClickEdit
 */
public class ClassChoiceAdapter extends IBaseAdapter<ClassChoice> {
    /**
     * Fixed ARGB colors with full alpha; only the selected background comes from the theme, read
     * at bind time.
     */
    private static final int COLOR_UNSELECT_BG = 0xfff2f2f2;
    private static final int COLOR_SELECT_TEXT = 0xffffffff;
    private static final int COLOR_UNSELECT_TEXT = 0xff333333;

    private Context mContext;
    private OnClickEdit mClick;

    public ClassChoiceAdapter(Context context, List<ClassChoice> datas, OnClickEdit click) {
        mContext = context;
        mClick = click;
        setData(datas);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        TextView tvName;
        // A recycled cell is reused as is; every attribute is set again below, so a reused cell
        // never keeps the previous item's colors.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_class_choice, parent, false);
        }
        tvName = (TextView) convertView.findViewById(R.id.tv_item_class_choice_name);
        ClassChoice classChoice = getItem(position);
        tvName.setText(classChoice.getName());
        boolean select = classChoice.isSelect();
        // The theme color string is parsed on every bind, so it must be in a form Color.parseColor
        // accepts.
        tvName.setBackgroundColor(select ? Color.parseColor(MyApplication.getThemeColor()) : COLOR_UNSELECT_BG);
        tvName.setTextColor(select ? COLOR_SELECT_TEXT : COLOR_UNSELECT_TEXT);
        // A new listener is attached on each bind so the captured position matches the item now
        // shown in this cell.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onClickEdit(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the position of the tapped cell; it must be non-null by the time any cell is
     * clicked.
     */
    public interface OnClickEdit {
        void onClickEdit(int position);
    }
}
