/*
 * Wraps an IRVBaseRecyAdapter so that one RecyclerView shows the registered header views, then the
 * wrapped adapter's items, then the registered footer views, all in a single position space.
 * Headers and footers get view types counting up from 100000 and 200000, and onCreateViewHolder
 * uses those types to find their View. Any other type is created by the wrapped adapter. Binding
 * depends on the holder's layout type: items go to the wrapped convert with the header count
 * subtracted, and footers show the state passed to setLoadState. The list mutators edit the
 * wrapped adapter's mDatas directly and refresh this adapter.
 */
package com.selreza.www.baoxuexiapp.base;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.util.List;

public class IRVHeaderAndFooterAdapter<T> extends RecyclerView.Adapter<IRVBaseViewHolder> {
    private static final String TAG = "IRVHeaderAndFooterAdapter";
    //正在加载中
    public static final int LOADING_ING = 1;
    //加载完成
    public static final int LOADING_COMPLETE = 2;
    //加载到底
    public static final int LOADING_END = 3;


    //typeIem默认从1开始，因此Header和Footer取两个不可能达到的类型值
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    /**
     * Keys run 100000, 100001, and so on for headers, and 200000 upward for footers. If the
     * wrapped adapter ever returned one of these as an item type, onCreateViewHolder would build a
     * header or footer instead.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    // layout types set on the view holders
    private final int TYPE_ITEM = 1;
    /**
     * These are holder layout types, separate from view types. The value 1 must match what
     * IRVBaseRecyAdapter sets on the holders it creates.
     */
    private final int TYPE_FOOTER = 2;
    private final int TYPE_HEADER = 3;


    protected Context mContext;
    /**
     * Keyed by view type. SparseArrayCompat keeps keys sorted, and keys grow with each add, so
     * keyAt(i) is the i-th header added.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    private IRVBaseRecyAdapter<T> mBaseRecyAdapter;

    public IRVHeaderAndFooterAdapter(IRVBaseRecyAdapter<T> baseRecyAdapter, Context context) {
        mBaseRecyAdapter = baseRecyAdapter;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 items and 1 footer: positions 0 and 1 give 100000 and 100001,
        // positions 2 to 6 ask the wrapped adapter about indexes 0 to 4, and position 7 gives
        // footer index 7-2-5=0, which is key 200000.
        return isHeaderViewPos(position) ? mHeaderViews.keyAt(position) :
                (isFooterViewPos(position) ? mFootViews.keyAt(position - getHeadersCount() - getRealItemCount()) : mBaseRecyAdapter.getItemViewType(position - getHeadersCount()));
    }//getItemViewType获取的是默认（index=0）开始得结果集：item 0 1 2 3...,index从headerViewCount 到  headerViewCount+realItemCount之前是RealItem布局类型
    //index从headerViewCount + realItemCount到headerViewCount + realItemCount + footViewCount"是footViewCount+realItemCount开始往后的结果集，在此将其变为footViewCount的结果集：item 0 1 2 3..
    @Override
    public IRVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.e(TAG,"viewType="+viewType);
        IRVBaseViewHolder viewHolder;
        // A registered header or footer key gets a holder around that existing View. Any other
        // type is built by the wrapped adapter, which tags the holder as an item.
        if (mHeaderViews.get(viewType) != null) {//判断创建的ViewHolder的类型
            viewHolder = IRVBaseViewHolder.get(mContext, parent, mHeaderViews.get(viewType));
            viewHolder.setLayoutType(TYPE_HEADER);
        } else if (mFootViews.get(viewType) != null) {
            viewHolder = IRVBaseViewHolder.get(mContext, parent, mFootViews.get(viewType));
            viewHolder.setLayoutType(TYPE_FOOTER);
        } else {
            viewHolder = mBaseRecyAdapter.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IRVBaseViewHolder holder, int position) {
        LogUtil.e(TAG,"position="+position);
        // Dispatch uses the layout type stored on the holder when it was created, not the
        // position. A holder with any other layout type is left unbound.
        int layoutType=holder.getLayoutType();
        switch (layoutType){
            case TYPE_HEADER:
                setHeaderState(holder);
                break;
            case TYPE_ITEM:
                // Subtracting the header count turns the adapter position into a data index:
                // position 3 with 2 headers binds item 1.
                mBaseRecyAdapter.convert(holder, position - getHeadersCount());
                break;
            case TYPE_FOOTER:
                setFooterState(holder);
                break;
            default:
                break;
        }
    }

    public void addHeaderView(View view) {
        // The key is the base plus the current count. No notify call is made here, so the
        // RecyclerView only picks up a header added after display on a later refresh.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // Any position at or past headers plus items counts as a footer, so callers must stay
        // below getItemCount.
        return position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + getHeadersCount() + getFootersCount();
    }

    private int getRealItemCount() {
        return mBaseRecyAdapter.getItemCount();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mBaseRecyAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (mFootViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(IRVBaseViewHolder holder) {
        mBaseRecyAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // A staggered grid has no span lookup, so header and footer holders are marked full span
        // as they attach.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    private void setHeaderState(IRVBaseViewHolder holder) {

    }

    private void setFooterState(IRVBaseViewHolder holder) {
        // The footer layout is expected to contain these three ids.
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_footer_container);
        TextView textView = (TextView) holder.getView(R.id.tv_footer_info);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_footer_progress);

        // Every footer shows the one shared loadState. After setLoadState(LOADING_END) with no end
        // text set, the footer hides the spinner and shows the default finished message. Any other
        // value leaves the views unchanged.
        switch (loadState) {
            case LOADING_ING:
                // Starting a load clears any custom end text, so setEndText must be called again
                // before the next LOADING_END if the default should not be shown.
                mEndText = "";
                linearLayout.setVisibility(View.VISIBLE);
                // The same footer may have shown the end state: bring back its spinner and text.
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
                break;
            case LOADING_COMPLETE:
                // Completing a load also clears the end text and hides the whole footer container.
                mEndText = "";
                linearLayout.setVisibility(View.GONE);
                break;
            case LOADING_END:
                linearLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mEndText)) {
                    textView.setText(mEndText);
                } else {
                    textView.setText("加载完全部数据");
                }
                break;
        }
    }

    /**
     * Starts as complete, so the footer starts hidden.
     */
    private int loadState = IRVHeaderAndFooterAdapter.LOADING_COMPLETE;
    private String mEndText;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full refresh rebinds the footer, which is the only place loadState is read.
        notifyDataSetChanged();
    }

    /**
     * Returns this so calls can be chained. No refresh is made, so the text is shown on the next
     * footer bind while loadState is LOADING_END.
     */
    public IRVHeaderAndFooterAdapter setEndText(String endText) {
        mEndText = endText;
        return this;
    }

    public List<T> getList() {
        // This is the same list the wrapped adapter shows. Edits made through it appear only after
        // a notify on this wrapper.
        return mBaseRecyAdapter.mDatas;
    }

    public T getItem(int position) {
        // position is a data index, not an adapter position. When headers exist, subtract
        // getHeadersCount first.
        return mBaseRecyAdapter.mDatas.get(position);
    }

    public void removeItem(int position) {
        mBaseRecyAdapter.mDatas.remove(position);
        // Refreshes this wrapper so positions are recomputed around the headers and footers. The
        // wrapped adapter itself gets no notify call.
        notifyDataSetChanged();
    }

    //向List集合的尾部插入数据，一般用来加载更多数据
    public void appendData(List<T> list) {
        if (list != null) {
            mBaseRecyAdapter.mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    //替换集合中的数据，一般适用于第一次加载数据
    public void setData(List<T> list) {
        if (list != null) {
            mBaseRecyAdapter.mDatas.clear();
            mBaseRecyAdapter.mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeList(List<T> list) {
        if (list != null) {
            mBaseRecyAdapter.mDatas.removeAll(list);
            notifyDataSetChanged();
        }
    }

    public void replaceElement(int position, T t) {
        // Positions at or past the item count are ignored, the same as in the wrapped adapter's
        // version.
        boolean invalid = (mBaseRecyAdapter.mDatas == null) | (position >= mBaseRecyAdapter.mDatas.size());
        if (!invalid) {
            mBaseRecyAdapter.mDatas.set(position, t);
            notifyDataSetChanged();
        }
    }

    public void appendToTop(List<T> list) {
        if (list != null) {
            mBaseRecyAdapter.mDatas.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void appendToTop(T t) {
        if (t != null) {
            mBaseRecyAdapter.mDatas.add(0, t);
            notifyDataSetChanged();
        }
    }

    public void append(T t) {
        if (t != null) {
            mBaseRecyAdapter.mDatas.add(t);
            notifyDataSetChanged();
        }
    }

    public void removeToList(int positon) {
        // position is a data index. Only indexes below the item count are removed.
        if (mBaseRecyAdapter.mDatas.size() > positon) {
            mBaseRecyAdapter.mDatas.remove(positon);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties only the items. Headers and footers remain, so getItemCount falls to the number
        // of headers plus footers.
        mBaseRecyAdapter.mDatas.clear();
        notifyDataSetChanged();
    }
}
