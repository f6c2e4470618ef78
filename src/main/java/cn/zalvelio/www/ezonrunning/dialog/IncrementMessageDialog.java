/*
 * Dialog showing two labelled rows, each with a value and an increment, plus an OK view that
 * closes it. Data may be set before or after the views are bound. setData always stores both
 * items, and initView applies them once the text views exist.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.config.IncrementDialogData;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class IncrementMessageDialog extends BaseDialog {

    private TextView label1, value1, increment1, label2, value2, increment2;
    private IncrementDialogData data1, data2;

    public IncrementMessageDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_increment_message, null);
    }

    @Override
    protected void initView(View view) {
        label1 = view.findViewById(R.id.tv_text1);
        value1 = view.findViewById(R.id.tv_value1);
        increment1 = view.findViewById(R.id.tv_increment_value1);
        label2 = view.findViewById(R.id.tv_text2);
        value2 = view.findViewById(R.id.tv_value2);
        increment2 = view.findViewById(R.id.tv_increment_value2);
        setClickListeners(view, R.id.tv_ok);

        // Skipped when both are null, leaving the layout's own text.
        if (data1 != null || data2 != null) {
            setData(data1, data2);
        }

    }

    /**
     * One switch controls both back-press and outside-touch dismissal.
     */
    public void setDismissible(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setData(IncrementDialogData data1, IncrementDialogData data2) {
        this.data1 = data1;
        this.data2 = data2;
        // increment2 is the last view bound in initView, so null here means the views are not
        // ready yet and the stored data is applied later.
        if (increment2 == null) {
            return;
        }
        // A null item leaves that row's existing text unchanged.
        if (data1 != null) {
            label1.setText(data1.getText());
            value1.setText(data1.getValue());
            increment1.setText(data1.getIncrementValue());
        }
        if (data2 != null) {
            label2.setText(data2.getText());
            value2.setText(data2.getValue());
            increment2.setText(data2.getIncrementValue());
        }
    }
}
