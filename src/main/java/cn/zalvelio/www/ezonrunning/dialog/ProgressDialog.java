/*
 * Shows an upgrade progress dialog with a title, message, detail text, numeric progress bar and a
 * completion button. Public setters store their value in a field and post a numbered message to a
 * Handler on the main looper, whose switch then writes that field into the matching view, so the
 * view work runs on the main thread whatever thread calls the setter. The dialog starts
 * non-cancellable and becomes cancellable only once the failure or completed state is shown.
 * initView reapplies the stored detail, message and progress for values set before the content
 * view existed.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.NumberProgressBar;

import com.cyrorio.lib.base.dialog.BaseDialog;

/**
 * 命令升级进度dialog
 *
 */
public class ProgressDialog extends BaseDialog {

    private TextView titleView;
    private TextView detailView;
    private TextView messageView;

    private Button completeButton;
    private View completeParent;
    private NumberProgressBar progressBar;

    private String messageText;
    private String detailText;
    private String titleText;


    private int progress;
    private Handler handler;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Codes: 1 failure with optional text in obj, 2 progress, 3 message, 4 completed, 5 title,
        // 6 detail. Views are null-checked because messages can arrive before initView has looked
        // them up.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Object obj = msg.obj;
                        // A missing obj becomes an empty string, which showFailure turns into the
                        // default failure text. For example postFailure() sends no obj, so title
                        // and detail both show R.string.upload_fail, while postFailure("timeout")
                        // shows "timeout" in both.
                        String message = "";
                        if (obj != null) {
                            message = obj.toString();
                        }
                        showFailure(message);
                        break;
                    case 2:
                        updateProgress();
                        break;
                    case 3:
                        showMessage();
                        break;
                    case 4:
                        showCompleted();
                        break;
                    case 5:
                        if (titleView != null) {
                            titleView.setText(titleText);
                        }
                        break;
                    case 6:
                        if (detailView != null) {
                            detailView.setText(detailText);
                            detailView.requestFocus();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 显示已完成状态
     */
    private void showCompleted() {
        // Acts only when progress is exactly 100, which markCompleted sets before posting; with
        // any other progress a code 4 message changes nothing.
        if (progress == 100) {
            if (titleView != null) {
                titleView.setText(cn.zalvelio.www.ezonrunning.common.R.string.upload_completed);
            }
            if (completeParent != null) {
                completeParent.setVisibility(View.VISIBLE);
            }
            if (detailView != null) {
                detailView.setVisibility(View.GONE);
            }
            if (detailView != null) {
                detailView.setText(cn.zalvelio.www.ezonrunning.common.R.string.tips_done_ota_tisp);
            }
            // Only the completed and failure states let the user cancel the dialog by back key or
            // outside touch.
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 刷新ProgressBar
     */
    private void updateProgress() {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    private void showMessage() {
        if (messageView != null) {
            // An empty message leaves the previous text shown.
            if (!TextUtils.isEmpty(messageText)) {
                messageView.setText(messageText);
            }
        }
    }

    private void showFailure(String message) {
        if (titleView != null) {
            if (TextUtils.isEmpty(message)) {
                titleView.setText(cn.zalvelio.www.ezonrunning.common.R.string.upload_fail);
            } else {
                titleView.setText(message);
            }
        }
        if (detailView != null) {
            if (TextUtils.isEmpty(message)) {
                detailView.setText(cn.zalvelio.www.ezonrunning.common.R.string.upload_fail);
            } else {
                detailView.setText(message);
            }
        }
        if (completeParent != null) {
            completeParent.setVisibility(View.VISIBLE);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void postFailure(String message) {
        handler.obtainMessage(1, message).sendToTarget();
    }

    public void postFailure() {
        handler.sendEmptyMessage(1);
    }

    /**
     * 设置详细信息内的文本
     */
    public void setDetailText(String message) {
        this.detailText = message;
        handler.sendEmptyMessage(6);
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // The value goes to the bar unchanged; initView fixes the bar's max at 100, so 50 shows
        // half.
        this.progress = progress;
        handler.sendEmptyMessage(2);
    }

    /**
     * 设置消息文本
     */
    public void setMessageText(String messageText) {
        this.messageText = messageText;
        handler.sendEmptyMessage(3);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        this.titleText = title;
        handler.sendEmptyMessage(5);
    }

    /**
     * 设置升级完成
     */
    public void markCompleted() {
        // Progress is forced to 100 before posting code 4, since showCompleted checks for exactly
        // that value.
        progress = 100;
        handler.sendEmptyMessage(4);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(cn.zalvelio.www.ezonrunning.common.R.layout.dialog_progress, null);
    }

    @Override
    protected void initView(View view) {
        progressBar = (NumberProgressBar) view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.progressBar);
        titleView = (TextView) view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_title);
        messageView = (TextView) view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_msg);
        detailView = (TextView) view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_detial);
        completeButton = (Button) view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.btn_complete);
        completeParent = view.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.parent_complete);
        setClickListeners(view,cn.zalvelio.www.ezonrunning.common.R.id.btn_complete);
        progressBar.setMax(100);
        // Detail, message and progress set before the views existed are reapplied here, because
        // the handler skipped them while the views were null.
        if (!TextUtils.isEmpty(detailText)) {
            detailView.setText(detailText);
        }
        showMessage();
        updateProgress();
    }

    @Override
    public void onClick(View view) {
        // Only the completion button dismisses; other clicks are ignored.
        if (view == completeButton) {
            dismiss();
        }
    }
}
