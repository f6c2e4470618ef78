package cn.zalvelio.www.ezonrunning.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的适配器，实现getItemsCount/getItem/getEmptyItem/registerDataSetObserver/unregisterDataSetObserver
 * 所有的方法
 *
 * 1.int getItemsCount()
 *  获取item的个数
 *
 * 2.View getItem(int index, View convertView, ViewGroup parent)
 *  根据item的index和view 渲染view
 * 3.View getEmptyItem(View convertView, ViewGroup parent)
 * 根据contentView 和view渲染 view
 * 4. void registerDataSetObserver(DataSetObserver observer)
 *  添加 DataSetObserver 后期可以更新和订阅数据
 * 5.void unregisterDataSetObserver(DataSetObserver observer)
 * 去除 DataSetObserver
 */
public interface WheelViewAdapter {
    /**  返回item的个数
     * 滚轮item的个数
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set
     * 得到数据在index位置上的view
     * @param index the item index
     * item的索引
     * @param convertView the old view to reuse if possible
     *  可重用的视图对象
     * @param parent      the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets the view that shows "no items" value
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter
     *
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * registerDataSetObserver
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
