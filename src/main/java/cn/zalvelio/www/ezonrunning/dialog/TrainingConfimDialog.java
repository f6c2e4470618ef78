/*
 * Shows a confirmation dialog with three radio choices and reports the chosen index. Text setters
 * store their values, and initView reapplies title and button labels once the views exist, so they
 * may be called before or after inflation. Checking a radio updates selectedIndex. A tap on either
 * button dismisses the dialog and then calls the listener's onEnter with that index, or its
 * onCancel.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

/**
 * 训练确认对话框
 */
public class TrainingConfimDialog extends BaseDialog {

    private CharSequence message;
    private String okText;
    private String cancelText;
    private String title;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private View dividerView;
    private View horizontalDividerView;
    private TrainingConfirmListener listener;
    private RadioGroup radioGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    /**
     * Stays -1 until a radio is checked; initView checks the first one, so after setup it lies in
     * 0..2.
     */
    private int selectedIndex = -1;

    public TrainingConfimDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_training_confirm, null);
    }

    @Override
    protected void initView(View contentView) {
        titleView = contentView.findViewById(cn.zalvelio.www.http.R.id.tv_title);
        okView = contentView.findViewById(R.id.tv_ok);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        dividerView = contentView.findViewById(R.id.divider_view);
        horizontalDividerView = contentView.findViewById(R.id.divider_view_hor);
        radioGroup = contentView.findViewById(R.id.rg);
        firstRadio = contentView.findViewById(R.id.rb_first);
        secondRadio = contentView.findViewById(R.id.rb_second);
        thirdRadio = contentView.findViewById(R.id.rb_third);
        setTitle(title);
        setMessage(message);
        setOkText(okText);
        setCancelText(cancelText);
        setClickListeners(contentView, R.id.tv_cancel, R.id.tv_ok);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the three radios leave the index unchanged.
                switch (checkedId){
                    case R.id.rb_first:
                        selectedIndex = 0;
                        break;
                    case R.id.rb_second:
                        selectedIndex = 1;
                        break;
                    case R.id.rb_third:
                        selectedIndex =2;
                        break;
                }
            }
        });
        // The listener is attached before this runs, so checking the first radio fires it and
        // selectedIndex starts at 0.
        firstRadio.setChecked(true);
    }

    @Override
    protected void setHorizontalMargin(int width) {
        super.setHorizontalMargin(R.dimen.dp48);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying; ids other than ok and cancel only dismiss.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onEnter(selectedIndex);
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }


    public void setCancelText(String text) {
        // Null or empty text is ignored, keeping the earlier or layout text.
        if (TextUtils.isEmpty(text)) return;
        cancelText = text;
        if (cancelView != null) cancelView.setText(cancelText);
    }

    public void setMessage(CharSequence string) {
        message = string;
    }

    public void setOkText(String text) {
        if (TextUtils.isEmpty(text)) return;
        okText = text;
        if (okView != null) okView.setText(text);
    }


    public void setListener(TrainingConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String value) {
        // Unlike the button setters, this applies null or empty titles too.
        title = value;
        if (titleView != null) titleView.setText(value);
    }

    public interface TrainingConfirmListener {
        void onEnter(int index);

        void onCancel();
    }


}
