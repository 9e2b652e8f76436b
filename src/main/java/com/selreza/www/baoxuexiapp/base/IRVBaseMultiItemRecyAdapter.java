/*
 * RecyclerView adapter whose rows can use different layouts. The type-support object maps each
 * position and its item to a view type, then maps that view type to the layout used to build the
 * holder.
 */
package com.selreza.www.baoxuexiapp.base;

import android.content.Context;
import android.view.ViewGroup;

import com.selreza.www.baoxuexiapp.inter.IRVMultiItemTypeSupport;

import java.util.List;

public abstract class IRVBaseMultiItemRecyAdapter<T> extends IRVBaseRecyAdapter<T> {
  protected IRVMultiItemTypeSupport<T> mTIRVMultiItemTypeSupport;

  public IRVBaseMultiItemRecyAdapter(Context context, List<T> datas, IRVMultiItemTypeSupport<T> multiItemTypeSupport) {
    // -1 because each row's layout comes from its view type, not from one fixed id.
    super(context, -1);
    mTIRVMultiItemTypeSupport = multiItemTypeSupport;
    setData(datas);
  }

  @Override
  public int getItemViewType(int position) {
    return mTIRVMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
  }

  @Override
  public IRVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layoutId = mTIRVMultiItemTypeSupport.getLayoutId(viewType);
    IRVBaseViewHolder holder = IRVBaseViewHolder.get(mContext, parent, layoutId);
    // Marked as a row, as the base adapter marks its holders, so a wrapping
    // IRVHeaderAndFooterAdapter binds it through convert.
    holder.setLayoutType(1);
    return holder;
  }
}
