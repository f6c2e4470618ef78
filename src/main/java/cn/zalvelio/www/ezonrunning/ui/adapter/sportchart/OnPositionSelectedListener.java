/*
 * Callback that receives one selected position as an int.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
