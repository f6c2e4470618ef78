/*
 * Confirmation dialog that holds one item of any type and hands it back to a listener when the
 * delete view is clicked. The cancel view only closes it, and back presses and outside touches
 * also dismiss it.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class DeleteDialog<T> extends BaseDialog {

    private T item;
    private OnDeleteListener<T> listener;

    public DeleteDialog(Context context, T item) {
        super(context);
        this.item = item;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_delete, null);
    }

    @Override
    protected void initView(View view) {
        setClickListeners(view, R.id.tv_cancel, R.id.tv_delete);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for either view, so the dialog is already closing when the
        // listener runs; without a listener, delete just closes it.
        dismiss();
        if (v.getId() == R.id.tv_delete) {
            if (listener != null) {
                listener.onDelete(item);
            }
        }
    }

    public interface OnDeleteListener<T>{
        void onDelete(T item);
    }

    public void setListener(OnDeleteListener<T> listener) {
        this.listener = listener;
    }
}
