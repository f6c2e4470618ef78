/*
 * Full-screen modal dialog shown while a sport session is paused, with a stop button and a resume
 * button. A tap on either one first dismisses the dialog and then passes the choice to the
 * OnPauseActionListener, if one was set through setOnPauseActionListener. With no listener, a tap
 * only closes the dialog.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

/**
 * 暂停对话框
 */
public class PauseDialog extends BaseDialog{
    public interface OnPauseActionListener{
        /**
         * 点击了结束运动
         */
        void onStopSport();

        /**
         * 点击了继续运动
         */
        void onResumeSport();
    }

    private OnPauseActionListener mOnPauseActionListener;

    public PauseDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes it, so the user must choose stop or
        // resume.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_pause,null);
    }

    @Override
    protected void initView(View rootView) {
        setClickListeners(rootView, R.id.btn_stop_parent,R.id.btn_resume_parent);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener that opens another
        // screen does so after this dialog has gone. A click from any other view id only closes
        // the dialog.
        dismiss();
        switch (v.getId()){
            case R.id.btn_stop_parent://点击了结束运动
                if (mOnPauseActionListener != null){
                    mOnPauseActionListener.onStopSport();
                }
                break;
            case R.id.btn_resume_parent://点击了继续运动
                if (mOnPauseActionListener != null){
                    mOnPauseActionListener.onResumeSport();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), so the full-screen size is applied to the window that is now
        // showing.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Null is accepted; after that, button taps only dismiss the dialog.
     */
    public void setOnPauseActionListener(OnPauseActionListener onPauseActionListener) {
        mOnPauseActionListener = onPauseActionListener;
    }

}
