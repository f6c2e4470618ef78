/*
 * The dialog holds the chosen date text in a field that the caller fills with setDateTimeText,
 * either before the view exists or after. Pressing OK checks that a date is set and that the
 * parsed distance is positive. Only then is onInput called and the dialog closed. Otherwise a
 * toast is shown and the dialog stays open.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import cn.zalvelio.www.ezonrunning.R;

/**
 * Builds a run invitation: the time row asks the listener to pick a date and hour (the caller
 * writes the pick back with setDateTimeText), and sending hands the target distance in metres to the
 * listener.
 */
public class InvitationRunDialog extends BaseDialog {

    private InputListener inputListener;
    private TextView dateTimeView;
    private EditText distanceView;
    /**
     * Stays empty until the caller writes a pick back, and OK refuses to send while it is empty.
     */
    private String dateTimeText = "";

    public InvitationRunDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_invitation_run, null);
    }

    @Override
    protected void initView(View contentView) {
        dateTimeView = contentView.findViewById(R.id.tv_invitation_time);
        distanceView = contentView.findViewById(R.id.et_invitation_distance);
        // Shows text that was set before the view was built.
        dateTimeView.setText(dateTimeText);
        setClickListeners(contentView, R.id.tv_invitation_time, R.id.tv_cancel, R.id.tv_ok);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setDateTimeText(String dateTimeText) {
        this.dateTimeText = dateTimeText;
        if (dateTimeView != null) {
            dateTimeView.setText(dateTimeText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_invitation_time) {
            if (inputListener != null) {
                inputListener.onPickDateTime();
            }
        } else if (id == R.id.tv_ok) {
            // The typed text is turned into an int, and only values above zero pass the check:
            // "5000" is sent as 5000, while "0" or "-3" shows the empty-input toast.
            int distance = NumberUtils.getInt(distanceView.getText().toString());
            if (TextUtils.isEmpty(dateTimeText) || distance <= 0) {
                ToastUtils.show(getString(R.string.text_input_empty));
                // Returning here skips dismiss, so the user can correct the input without
                // reopening the dialog.
                return;
            }
            if (inputListener != null) {
                inputListener.onInput(distance);
            }
            dismiss();
        } else {
            // Only tv_cancel remains among the registered views, so cancelling closes the dialog
            // without telling the listener.
            dismiss();
        }
    }
}
