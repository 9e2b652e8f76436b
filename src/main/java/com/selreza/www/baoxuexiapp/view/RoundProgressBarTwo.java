/*
 * Draws a circular progress ring on a TextView: an optional filled centre disc, a full background
 * ring, an arc whose sweep is day out of month of a full turn, and two centred text lines.
 * Colours, stroke width, start angle and text display come from XML attributes read once in the
 * constructor, and one shared Paint is reconfigured by each drawing step in onDraw. Callers chain
 * setMonth, setDayContent and setYearMonthContent and then setDay, the only setter that requests a
 * redraw. Measurement ignores the text and gives either the exact parent size or a fixed 100
 * pixels.
 */
package com.selreza.www.baoxuexiapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

/**
 * Description:自定义圆形进度条view
 */
@SuppressLint("AppCompatCustomView")
public class RoundProgressBarTwo extends TextView {
    /**
     * Reused by every draw step, so each step sets the colour, style and stroke width it needs
     * instead of relying on what the previous step left behind.
     */
    private Paint mPaint;
    // 圆心的颜色
    private int centerColor;
    // 圆环的颜色
    private int ringColor = Color.parseColor(RING_COLOR);
    // 圆环进度的颜色
    private int progressColor = Color.parseColor(PROGRESS_COLOR);
    // 起始角度
    private int startAngle = START_ANGLE;
    // 圆环的宽度
    private int ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RING_WIDTH,
            getResources().getDisplayMetrics());
    // 半径
    private int radius;
    // 显示的年月内容
    private String yearMonthContent;
    // 天数的大小
    private int daySize = 60;
    // 月份的大小
    private int yearMonthSize = 60;
    // 天数的颜色
    private int dayColor = Color.parseColor("#57DE9D");
    // 月份的颜色
    private int yearMonthColor = Color.parseColor("#ed2235");
    /**
     * Drawn below the centre; unless both this and yearMonthContent are non-empty, onDraw stops
     * after the arcs.
     */
    private String dayContent;

    /**
     * day and month form the fraction day / month of a full turn drawn by drawProgress; neither is
     * range-checked here.
     */
    private int day;
    private int month;

    // 圆环的宽度
    private static final int RING_WIDTH = 5;
    // 起始角度
    private static final int START_ANGLE = -90;
    // 是否显示文字
    private boolean isTextDisplay = true;

    // 进度的颜色
    private static final String PROGRESS_COLOR = "#FFDA0F0F";
    // 圆环的颜色
    private static final String RING_COLOR = "#FF7281E1";
    // 圆心的颜色
    private static final String CENTER_COLOR = "#eeff06";

    private static final String TAG = "RoundProgressBarTwo";
    // 圆圈半径
    private static final int CIRCLE_RADIUS = 20;
    // 文字大小
    private static final  int TEXT_SIZE = 30;
    // 文字的颜色
    private static final String TEXT_COLOR = "#FF000000";

    // 构造函数
    public RoundProgressBarTwo(Context context) {
        this(context, null);
    }

    public RoundProgressBarTwo(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundProgressBarTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only this view's own attribute set is read, with no default style attribute, so theme
        // defaults do not feed these values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarTwo);

        // 获取自定义属性值
        int N = a.length();

        // Only attributes actually set in XML are visited. An attribute left out keeps the field's
        // default: the ring, progress, width, start angle (-90) and text fallbacks above, and a
        // centre colour of 0, which means no centre disc.
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr){
                case R.styleable.RoundProgressBarTwo_centerColor:
                    centerColor = a.getColor(attr, Color.parseColor(CENTER_COLOR));
                    break;
                case R.styleable.RoundProgressBarTwo_isTextDisplay:
                    isTextDisplay = a.getBoolean(attr, true);
                    break;
                case R.styleable.RoundProgressBarTwo_progressColor:
                    progressColor = a.getColor(attr, Color.parseColor(PROGRESS_COLOR));
                    break;
                case R.styleable.RoundProgressBarTwo_ringColor:
                    ringColor = a.getColor(attr, Color.parseColor(RING_COLOR));
                    break;
                case R.styleable.RoundProgressBarTwo_ringWidth:
                    // getDimension converts any XML unit to pixels as a float, and the cast drops
                    // the fraction, so 2.5px becomes 2.
                    ringWidth = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            RING_WIDTH, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.RoundProgressBarTwo_start_angle:
                    startAngle = a.getInteger(attr, START_ANGLE);
                    break;
            }
        }
        // 回收资源
        a.recycle();
        // The paint must exist before the first onDraw, which reuses it for every step.
        setPaint();
    }

    // 设置画笔
    private void setPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // TextView's own measurement runs first; its result is only logged and is then replaced by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width1 = getMeasuredWidth();
        int height1 = getMeasuredHeight();
        Log.e(TAG, "width1=" + width1);
        Log.e(TAG, "height1=" + height1);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = getMyWidth(modeWidth, widthMeasureSpec);
        int height = getMyHeight(modeHeight, heightMeasureSpec);
        Log.e(TAG, "width=" + width);
        Log.e(TAG, "height=" + height);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST (wrap_content) and UNSPECIFIED give a fixed 100 raw pixels (20 * 5), whatever the
     * parent allows.
     */
    private int getMyWidth(int modeWidth, int widthMeasureSpec) {
        int width = 0;
        switch (modeWidth){
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                width = CIRCLE_RADIUS * 5;
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        return width;
    }

    /**
     * Same rule as getMyWidth, applied to the vertical spec.
     */
    private int getMyHeight(int modeHeight, int heightMeasureSpec) {
        int height = 0;
        switch (modeHeight){
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = CIRCLE_RADIUS * 5;
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView draws its own content first and the ring is painted over it. Both centre
        // coordinates are half the width, and the radius is pulled in by half the stroke so the
        // stroke stays inside the view: width 200 and ringWidth 10 give centre 100 and radius 95,
        // so the stroke covers 90 to 100 from the centre.
        super.onDraw(canvas);

        // 获取圆心
        int centre = getWidth() / 2;
        // 半径
        radius = centre - ringWidth / 2;
        // 设置了中心颜色时才画中心圆
        if (centerColor != 0){
            // Drawn first with FILL, so the ring and arc strokes drawn next cover its edge.
            drawCenterCircle(canvas, centre, centre);
        }
        // 画外环
        drawOuterCircle(canvas, centre, centre);
        // 画进度圆环
        drawProgress(canvas, centre, centre);
        // isTextDisplay is checked separately inside each text method, after this emptiness check.
        if (TextUtils.isEmpty(dayContent) || TextUtils.isEmpty(yearMonthContent)){
            return;
        }
        // 天
        drawProgressDay(canvas, centre, centre);
        // 画年份
        drawProgressYear(canvas, centre, centre);
    }

    // 画天数
    private void drawProgressDay(Canvas canvas, int x, int y) {
        if(isTextDisplay){
            mPaint.setColor(dayColor);
            mPaint.setTextSize(daySize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setStrokeWidth(0);
            // 文字宽度
            float textWidth = mPaint.measureText(dayContent);
            // The left edge is the centre minus half the measured width, which centres the string;
            // the baseline sits daySize / 2 + 30 below the centre, so centre 100 and size 60 put
            // it at 160.
            canvas.drawText(dayContent, x - textWidth / 2, daySize / 2 + y + 30, mPaint);
        }
    }

    // 画年月份
    private void drawProgressYear(Canvas canvas, int x, int y) {
        if(isTextDisplay){
            mPaint.setColor(yearMonthColor);
            mPaint.setTextSize(yearMonthSize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setStrokeWidth(0);
            // 文字宽度
            float textWidth = mPaint.measureText(yearMonthContent);
            // The baseline is daySize / 2 - 30 below the centre, 60 pixels above the day line;
            // with centre 100 and daySize 60 it falls at 100.
            canvas.drawText(yearMonthContent, x - textWidth / 2, daySize / 2 + y - 30, mPaint);
        }
    }

    // 画圆形进度条
    private void drawProgress(Canvas canvas, int x, int y) {
        mPaint.setColor(progressColor);
        mPaint.setStrokeWidth(ringWidth);
        // The bounding box is the ring's own circle, so the arc lies over the background ring. The
        // sweep is day * 360 / month in floating point: day 10 of a 30-day month gives 120
        // degrees, drawn clockwise from startAngle, which at -90 is the top; useCenter false draws
        // only the arc, not a pie slice.
        mPaint.setStyle(Paint.Style.STROKE);
        // 矩形
        RectF mRectF = new RectF(x - radius, y - radius, x + radius, y + radius);
        // 扫过的角度
        float currentAngle = (float) (day * 360.0 / month);
        // 画进度圆弧
        canvas.drawArc(mRectF, startAngle, currentAngle,false, mPaint);
    }

    // 画外环
    private void drawOuterCircle(Canvas canvas, int x, int y) {
        // Style must be set back to STROKE here because drawCenterCircle leaves the paint in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ringColor);
        // 注意这里要设置宽度
        mPaint.setStrokeWidth(ringWidth);

        // 画一个圆
        canvas.drawCircle(x, y, radius, mPaint);
    }

    // 画中心圆
    private void drawCenterCircle(Canvas canvas, int x, int y) {
        // Uses the ring's radius, so the disc reaches the middle of the ring stroke.
        mPaint.setColor(centerColor);
        mPaint.setStyle(Paint.Style.FILL);
        // 画一个圆
        canvas.drawCircle(x, y, radius, mPaint);
    }

    public synchronized void setProgress(int progress) {

    }

    // 设置月份天数
    public RoundProgressBarTwo setMonth(int month) {
        // Does not redraw; call it before setDay so the new month is used in the sweep.
        this.month = month;
        return this;
    }

    // 设置天数
    public RoundProgressBarTwo setDay(int day) {
        // postInvalidate schedules onDraw from any thread, so this call also brings earlier
        // setMonth and content changes onto the screen.
        this.day = day;
        postInvalidate();
        return this;
    }

    // 设置天数的内容
    public RoundProgressBarTwo setDayContent(String singleContent) {
        // Like the other content setters, it waits for a later redraw such as the one setDay
        // posts.
        dayContent = singleContent;
        return this;
    }

    // 设置年月份内容
    public RoundProgressBarTwo setYearMonthContent(String yearMonthContent) {
        this.yearMonthContent = yearMonthContent;
        return this;
    }
}
