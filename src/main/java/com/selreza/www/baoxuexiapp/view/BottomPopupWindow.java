/*
 * Shows a full-width list of string choices at the bottom of the screen in a PopupWindow, with a
 * title and a cancel row. It is set up through chained calls: build, then setItems, which attaches
 * the adapter and both click handlers, then optional title calls, then show. Picking an item
 * reports its text and index to the PopupCallBack and closes the popup, while cancel only closes
 * it. While the popup is open, the host Activity window is dimmed to half alpha. onDismiss
 * restores the alpha and clears the shown flag, so show can run again.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

/**
 * 底部弹出选择框
 */
public class BottomPopupWindow implements PopupWindow.OnDismissListener {

    private Context context;

    private PopupWindow popupWindow;
    private String[] items;

    private TextView textViewCancel;
    private ListView listView;

    private boolean isShow;
    private PopupCallBack listener;

    private TextView tv_title;
    /**
     * Inflates the sheet layout and sets up the popup for this instance. It is focusable and
     * accepts outside touches with a background drawable set, so a tap outside closes it. Every
     * close, however caused, reaches onDismiss through the listener registered here.
     */
    private BottomPopupWindow(Context context) {
        if (popupWindow == null) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
            listView = (ListView) view.findViewById(R.id.listView);
            textViewCancel = (TextView) view.findViewById(R.id.textViewCancel);
            tv_title = (TextView) view.findViewById(R.id.tv_title);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        }
    }

    /**
     * Each call makes a new, separate popup; nothing is shared between instances.
     */
    public static synchronized BottomPopupWindow build(Context context) {
        return new BottomPopupWindow(context);
    }

    public BottomPopupWindow setOnItemClickListener(PopupCallBack listener){
        this.listener = listener;
        return this;
    }


    /**
     * Call this before show, because it is the only place the adapter and the cancel handler are
     * attached. The varargs array is kept by reference and read by both the adapter and the item
     * click handler.
     */
    public BottomPopupWindow setItems(final String... items) {
        this.items = items;
        ListAdapter adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback is optional; without one a tap only closes the popup.
                if (listener != null){
                    listener.onCommonPopItemClick(items[position],position);
                }
                dismiss();
            }
        });
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public BottomPopupWindow hideTitle(){
        tv_title.setVisibility(View.GONE);
        return this;
    }

    public BottomPopupWindow setTitleName(int titId){
        tv_title.setText(context.getResources().getString(titId));
        return this;
    }
    public void show(View v) {
        // Prevents a second showing, and a second dimming, while one is already open. The flag is
        // reset only in onDismiss.
        if (!isShow){
            isShow = true;
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    @Override
    public void onDismiss() {
        isShow = false;
        setWindowAlpha(1.0f);
    }

    /**
     * Row count comes from items.length; getView reuses convertView and only replaces its text, so
     * each row shows items[position].
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context,R.layout.list_item_popup_window, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(items[position]);
            return convertView;
        }
    }


    public interface PopupCallBack{
        void onCommonPopItemClick(String text, int position);
    }

    /**
     * Dims or restores the whole host window by writing alpha into its attributes. The context
     * passed to build must be an Activity, or this cast throws ClassCastException.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
