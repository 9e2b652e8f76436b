/*
 * Lays out home-page images three to a row. Row p shows items 3p, 3p+1 and 3p+2, and hides the
 * second and third image views when the list runs out. Images load through FrecoFactory when the
 * URL is non-empty. When click or long-click listeners are set, each image view stores its flat
 * item index under tag_first, so one shared listener can map a tapped view back to its item.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.IRVBaseRecyAdapter;
import com.selreza.www.baoxuexiapp.base.IRVBaseViewHolder;
import com.selreza.www.baoxuexiapp.model.homepage.HomePageData;
import com.selreza.www.baoxuexiapp.util.FrecoFactory;

/**
 * 主页图片适配器
 *
 */
public class HomePageAdapter extends IRVBaseRecyAdapter<HomePageData> {

    public HomePageAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
    private View.OnLongClickListener mOnLongClickListener;

    public HomePageAdapter setOnLongClickListener(View.OnLongClickListener longClickListener) {
        mOnLongClickListener = longClickListener;
        return this;
    }
    private View.OnClickListener mOnClickListener;
    public HomePageAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    @Override
    public int getItemCount() {

        // The row count is the item count divided by three, rounded up. For example, 7 items give
        // 7/3 = 2 plus 1 for the remainder, so 3 rows, and the last row holds only item 6. A null
        // list gives 0 rows.
        return mDatas == null ? 0 : mDatas.size() % 3 == 0 ? mDatas.size() / 3 : mDatas.size() / 3 + 1;
    }

    @Override
    public void convert(IRVBaseViewHolder holder, int position) {

        // The first slot always has an item, because any row index below getItemCount satisfies 3p
        // < size. For example, with 7 items, row 2 starts at item 6.
        HomePageData homePageDataOne = getItem(position * 3);

        SimpleDraweeView picOne = ((SimpleDraweeView) holder.getView(R.id.iv_item_home_page_pic_one));
        if(!TextUtils.isEmpty(homePageDataOne.getUrl())){
            FrecoFactory.getInstance(mContext).disPlay(picOne, homePageDataOne.getUrl());
        }else{
            // An empty URL clears the picture, so a recycled row keeps none from its last item.
            picOne.setImageURI((String) null);
        }
        // Both listeners write the same value under tag_first. That value is the flat item index
        // 3p, not the row position, so the listener must read it from the view.
        if (mOnClickListener != null) {
            picOne.setTag(R.id.tag_first, position * 3);
            picOne.setOnClickListener(mOnClickListener);
        }
        if (mOnLongClickListener != null) {
            picOne.setTag(R.id.tag_first, position * 3);
            picOne.setOnLongClickListener(mOnLongClickListener);
        }

        SimpleDraweeView picTwo = ((SimpleDraweeView) holder.getView(R.id.iv_item_home_page_pic_two));
        // For example, with 7 items, row 2 checks 7 < 7, which is false, so this slot is set to
        // GONE.
        if (position * 3 + 1 < mDatas.size()) {
            HomePageData homePageDataTwo = getItem(position * 3 + 1);
            // Visibility is set back to VISIBLE because a recycled row may have hidden this slot
            // when it last showed a short final row.
            picTwo.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(homePageDataTwo.getUrl())){
                FrecoFactory.getInstance(mContext).disPlay(picTwo, homePageDataTwo.getUrl());
            }else{
                picTwo.setImageURI((String) null);
            }
            if (mOnClickListener != null) {
                picTwo.setTag(R.id.tag_first, position * 3 + 1);
                picTwo.setOnClickListener(mOnClickListener);
            }
            if (mOnLongClickListener != null) {
                picTwo.setTag(R.id.tag_first, position * 3 + 1);
                picTwo.setOnLongClickListener(mOnLongClickListener);
            }
        } else {
            picTwo.setVisibility(View.GONE);
        }

        SimpleDraweeView picThree = ((SimpleDraweeView) holder.getView(R.id.iv_item_home_page_pic_three));
        // Same bounds check for the third slot. With 8 items, row 2 checks 8 < 8, which is false,
        // so only two images show in that row.
        if (position * 3 + 2 < mDatas.size()) {
            HomePageData homePageDataThree = getItem(position * 3 + 2);
            picThree.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(homePageDataThree.getUrl())){
                FrecoFactory.getInstance(mContext).disPlay(picThree, homePageDataThree.getUrl());
            }else{
                picThree.setImageURI((String) null);
            }
            if (mOnClickListener != null) {
                picThree.setTag(R.id.tag_first, position * 3 + 2);
                picThree.setOnClickListener(mOnClickListener);
            }
            if (mOnLongClickListener != null) {
                picThree.setTag(R.id.tag_first, position * 3 + 2);
                picThree.setOnLongClickListener(mOnLongClickListener);
            }
        } else {
            picThree.setVisibility(View.GONE);
        }
    }
}
