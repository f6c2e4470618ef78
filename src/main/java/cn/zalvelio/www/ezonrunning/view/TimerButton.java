/*
 * A button for requesting a verification code that shows sending, countdown and re-request states.
 * Public methods post numbered messages to a handler on the constructing thread's looper, and the
 * handler sets the text and enabled state. startCountdown also starts a Timer that ticks once per
 * second off that thread and posts the elapsed count until 60 ticks. Detaching removes queued
 * messages.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import cn.zalvelio.www.ezonrunning.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends AppCompatButton {

    private Timer timer;
    private int secondsElapsed = 0;
    private Context context;

    public TimerButton(Context context) {
        super(context);
        initView(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setText(R.string.get_validcode);
        setEnabled(true);
    }

    private void startTimer(){
        secondsElapsed = 0;
        // Cancelling first means a second call restarts the count instead of running two timers; a
        // cancelled Timer cannot be rescheduled, so a new one is made.
        cancelTimer();
        if(timer == null){
            timer = new Timer();
        }
        // The first tick fires with no delay, so the button shows 59 at once and the 60th tick,
        // about 59 seconds later, shows 0.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                secondsElapsed ++;
                // The count is clamped at 60 and the timer is cancelled from its own thread, so
                // the last message carries 60 and triggers the reset state.
                if(secondsElapsed >= 60)
                {
                    secondsElapsed = 60;
                    cancelTimer();
                }
                Message msg = new Message();
                msg.what = 3;
                msg.obj = secondsElapsed;
                uiHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void showSending() {
        uiHandler.sendEmptyMessage(1);
    }

    public void showRegetButton() {
        // Stops any running countdown; code 5 then code 2 run in that order on the handler.
        enableButton();
        uiHandler.sendEmptyMessage(2);
    }

    public void startCountdown() {
        startTimer();
        // Keeps the button disabled until the countdown reaches 0 or enableButton is called.
        uiHandler.sendEmptyMessage(4);
    }

    public void enableButton() {
        cancelTimer();
        uiHandler.sendEmptyMessage(5);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears codes 0 through 6, which covers every code the handler acts on.
        for (int i = 0; i < 7; i++) {
            uiHandler.removeMessages(i);
        }
        super.onDetachedFromWindow();
    }

    private Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //显示发送中
                    setText(R.string.sending);
                    setEnabled(false);
                    break;
                case 2:
                    //重新获取按钮
                    setText(R.string.reget_validcode);
                    break;
                case 3:
                    //倒计时
                    int sec = 60 - (int) msg.obj;
                    setText(String.format(context.getResources().getString(R.string.reget_validcode_time),sec+""));
                    if (sec == 0) {
                        //倒计时完毕更改UI
                        setText(R.string.reget_validcode);
                        setEnabled(true);
                    }
                    break;
                case 4:
                    setEnabled(false);
                    break;
                case 5:
                    setEnabled(true);
                    break;
                case 6:
                    // Code 6 shows the success text and locks the button.
                    setText(R.string.valid_success);
                    setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The background follows the enabled state, while the text stays white either way.
        this.setBackgroundResource(enabled ? R.drawable.validcode_btn_bg : R.drawable.validcode_btn_bg_disable);
        this.setTextColor(Color.WHITE);
    }
}
