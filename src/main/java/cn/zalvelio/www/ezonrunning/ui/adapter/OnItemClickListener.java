/*
 * Callback receiving the position of a clicked list item.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
