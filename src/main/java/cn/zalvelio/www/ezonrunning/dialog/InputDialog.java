/*
 * Single-line text prompt that the user can leave only through its cancel or OK button, since back
 * and outside touches are disabled; either button closes the dialog and then reports to the
 * InputListener, OK with the field's current text.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

/**
 * title, hint and text are set through their setters and applied to the views in initView.
 */
public class InputDialog extends BaseDialog {
    private InputListener listener;

    private TextView titleView;
    private EditText inputView;
    private String title;
    private String hint;
    private String text;

    public InputDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (inputView != null) {
            inputView.setText(text);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_input, null);
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        titleView = contentView.findViewById(cn.zalvelio.www.http.R.id.tv_title);
        inputView = contentView.findViewById(R.id.et_input);
        // Applies values that the setters stored before the views existed.
        titleView.setText(title);
        inputView.setHint(hint);
        inputView.setText(text);
        setClickListeners(contentView, R.id.tv_cancel, R.id.tv_ok);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying the listener, for either button.
        dismiss();
        if (v.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                // Any text, empty included, is passed on unchanged.
                listener.onInput(inputView.getText().toString());
            }
        }
    }

    public interface InputListener {
        void onInput(String content);
        void onCancel();
    }
}
