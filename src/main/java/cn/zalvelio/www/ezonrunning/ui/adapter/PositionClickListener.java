/*
 * Click listener tied at construction to a fixed position. Each click reports that position to an
 * ItemClickListener, and a null listener makes clicks do nothing.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.view.View;

/**
 * 用于判断当前点击了那一项
 */
public class PositionClickListener implements View.OnClickListener {
    private int position;
    private ItemClickListener listener;
    public PositionClickListener(int position, ItemClickListener listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            listener.onItemClick(position);
        }
    }
}
