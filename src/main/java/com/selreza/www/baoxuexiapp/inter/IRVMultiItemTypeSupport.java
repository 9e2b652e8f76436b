/*
 * Maps item and position to a view type, then view type to layout id.
 */
package com.selreza.www.baoxuexiapp.inter;

public interface IRVMultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
