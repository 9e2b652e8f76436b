/*
 * Sizes a picture's layout params from its pixel size so it fits within two-thirds of the screen
 * width and one-third of the screen height with its proportions kept; unusually long results are
 * replaced by set sizes from ScreenUtils.dip2px.
 */
package com.selreza.www.baoxuexiapp.util;

import android.widget.RelativeLayout;

import com.selreza.www.baoxuexiapp.application.MyApplication;

public class ImageUtil
{

    /**
     * Both limits are computed once, when the class is first used, from the application context.
     * Example: a 1080 by 1920 screen gives 720 and 640.
     */
    private static int mWidth = ScreenUtils.getScreenWidth(MyApplication.getMyApplicationcontext()) * 2 / 3;
    private static int mHeight = ScreenUtils.getScreenHeight(MyApplication.getMyApplicationcontext()) * 1 / 3;

    public static RelativeLayout.LayoutParams getWidthAndHeight(RelativeLayout.LayoutParams params, int curWidth, int curHeight)
    {
        if (curWidth >= mWidth)
        {
            params.width = mWidth;
            // Example with the limits 720 and 640: a 1440 by 960 picture becomes 720 by 480, and
            // 480 is under 640, so it is kept.
            params.height = mWidth * curHeight / curWidth;
            if (params.height > mHeight)
            {
                params.width = mHeight * params.width / params.height;
                params.height = mHeight;
            }

            // Integer division, so the test holds only when the height is at least four times the
            // width.
            if (params.height / params.width > 3)
            {
                params.height = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 240);
                params.width = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 80);
            }
            if (params.height != 0 && params.width / params.height > 3)
            {
                params.height = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 80);
                params.width = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 240);
            }
        }
        else
        {
            // A picture with no height keeps its width (nothing is divided by zero).
            params.height = Math.min(curHeight, mHeight);
            params.width = curHeight == 0 ? curWidth : params.height * curWidth / curHeight;
            if (params.width != 0 && params.height / params.width > 3)
            {
                params.height = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 240);
                params.width = ScreenUtils.dip2px(MyApplication.getMyApplicationcontext(), 80);
            }
        }

        return params;
    }
}
