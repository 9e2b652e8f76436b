/*
 * A TextView that, after each layout pass, counts its laid-out lines and collapses long text to
 * two lines ending in "..." and a colored label. onLayout caches the Layout and calls myLayout,
 * which either leaves short text alone or sets a two-line limit and replaces the text with a
 * cut-down HTML version. mIsLoad keeps the short-text branch from setting the same text again on
 * every pass.
 */
package com.selreza.www.baoxuexiapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class CustomFictionMoreOrMinTextview extends TextView {


    private static final String TAG = "CustomFictionMoreOrMinT";
    /**
     * Layout captured in the last onLayout; it stays null until the first layout, and until then
     * myLayout does nothing.
     */
    private Layout mLayout;
    /**
     * Set by either branch of myLayout; once true, the short-text branch no longer calls setText.
     */
    private boolean mIsLoad = false;
    public CustomFictionMoreOrMinTextview(Context context) {
        super(context);
    }

    public CustomFictionMoreOrMinTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFictionMoreOrMinTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only logs; measuring is left entirely to TextView.
        LogUtil.e(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.e(TAG,"onLayout");
        super.onLayout(changed, left, top, right, bottom);
        //在这里就可以获取行数和每行的文字信息了
        mLayout = getLayout();
        //为textview设置内容
        myLayout();
    }

    public void myLayout(){
        if (mLayout!=null) {
            //在这里就可以获取行数和每行的文字信息了
            int lines = mLayout.getLineCount();
            LogUtil.e(TAG,"lines="+lines);
            String showText = getText().toString();
            if (lines<=2) {
                LogUtil.e(TAG,"mIsLoad="+mIsLoad);
                if (!mIsLoad) {
                    // Once only: setting the text again on every layout pass would keep asking
                    // for another layout.
                    mIsLoad = true;
                    //为textview设置内容
                    setText(showText);
                }

            } else if (lines>2){
                mIsLoad = true;
                //设置最大行数，即收缩时候的行数
                setMaxLines(2);
                // getLineEnd(1) is the end offset of the second line; seven characters are dropped
                // to make room for the suffix, and Math.max keeps the cut at zero or above.
                // Example: if the second line ends at 40, characters 0 to 32 are kept, followed by
                // the ellipsis and the label; if it ends at 5, no text is kept.
                LogUtil.e("wdy", "layout.getLineEnd(1):" + mLayout.getLineEnd(1));
                //为textview设置内容
                setText(Html.fromHtml(showText.substring(0, Math.max(0, mLayout.getLineEnd(1) - 7)).concat("...<font color=\"#0095FF\">查看全文</font>")));
            }
        }
    }
}
