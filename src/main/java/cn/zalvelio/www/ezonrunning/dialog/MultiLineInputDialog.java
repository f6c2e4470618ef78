/*
 * Text prompt with a title, closed only through its cancel or OK button; on OK a non-empty entry
 * goes to the MultiLineInputListener.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class MultiLineInputDialog extends BaseDialog {
    private MultiLineInputListener listener;

    private TextView titleView;
    private EditText inputView;
    private String title;
    private String hint;
    private String text;

    public MultiLineInputDialog(Context context) {
        super(context);
        // The back key and outside touches do not close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_input_url, null);
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        inputView = contentView.findViewById(R.id.et_input);
        titleView.setText(title);
        // Hint and text go through their setters, so stored values are applied and the cursor
        // lands at the end.
        setHint(hint);
        setText(text);
        setClickListeners(contentView, R.id.tv_cancel, R.id.tv_ok);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses, then reports onCancel.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.tv_ok) {
            // The dialog is closed before the text is checked; an empty entry gets focus and the
            // listener is not called, so onInput never receives an empty string.
            dismiss();
            String str = inputView.getText().toString();
            if (TextUtils.isEmpty(str)) {
                inputView.requestFocus();
                return;
            }
            if (listener != null) {
                listener.onInput(str);
            }
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }

    /**
     * Stores the text for initView and, once the view exists, writes it at once.
     */
    public void setText(String text) {
        this.text = text;
        if (inputView != null) {
            inputView.setText(text);
            // Moves the cursor to the end of what the field now holds, which also covers
            // initView reaching this line when no text was set.
            inputView.setSelection(inputView.getText().length());
        }
    }

    public void setListener(MultiLineInputListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public interface MultiLineInputListener {
        void onInput(String content);
        void onCancel();
    }
}
