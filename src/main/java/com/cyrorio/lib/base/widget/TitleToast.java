/*
 * Shows a toast pinned near the top of the screen, built from the view_top_toast layout stretched
 * to the screen width. The public calls setText, show() and show(View) only queue Handler messages
 * with codes 2, 3 and 0. A Handler on the main looper applies those messages, so the calls can
 * come from any thread and take effect in the order sent. makeText keeps one shared static
 * instance and updates its text and duration on each call. hide and hideForce cancel the Toast
 * directly, without going through the Handler.
 */
package com.cyrorio.lib.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorio.lib.base.R;

public class TitleToast {
    private Context context;
    private Handler mHandler;

    private LinearLayout parent, toast_parent;
    private TextView textView;

    private Animation showAnimation, hideAnimation;
    /**
     * Shared instance used by makeText and hideForce. It is created on the first makeText call and
     * then reused, so the context passed to later makeText calls is ignored.
     */
    private static TitleToast toast;
    private Toast mToast;

    private int duration = Toast.LENGTH_SHORT;

    public TitleToast(Context context) {
        this.context = context;
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.toast_pull_down);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.toast_push_up);

        parent = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_top_toast, null);

        // The width is the screen width in pixels so the bar spans the whole display; the height
        // follows the text.
        parent.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = (TextView) parent.findViewById(R.id.toast_view);

        toast_parent = (LinearLayout) parent.findViewById(R.id.toast_parent);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // All view work is posted to the main thread
        mHandler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Message codes: 0 shows the toast below the view in obj, 1 runs the hide
                // animation on the text, 2 sets the text from obj, and 3 shows the toast at its
                // current offset.
                if (msg.what == 0) {
                    handShow((View) msg.obj);
                } else if (msg.what == 1) {
                    handHide();
                } else if (msg.what == 2) {
                    textView.setText(msg.obj.toString());
                } else if (msg.what == 3) {
                    handShow();
                }
            }
        };

        mToast = new Toast(context);
        mToast.setView(parent);
        // Default position is the top of the screen, pushed down by the titlebar_height dimension.
        mToast.setGravity(Gravity.TOP, 0, context.getResources().getDimensionPixelSize(R.dimen.titlebar_height));
        mToast.setDuration(duration);
    }

    public void setText(String word) {
        // The text is only queued here. A show() sent afterwards is handled later by the same
        // Handler, so the new text is already set when the toast appears.
        Message message = mHandler.obtainMessage(2, word);
        message.sendToTarget();
    }

    public void show(View author) {
        Message message = mHandler.obtainMessage(0, author);
        message.sendToTarget();
    }

    public void show() {
        mHandler.sendEmptyMessage(3);
    }

    private void handShow(View author) {
        // Offsets the toast by the view's measured height. A view not yet measured gives 0, which
        // puts the toast at the very top. The new offset also stays in effect for later show()
        // calls.
        mToast.setGravity(Gravity.TOP, 0, author.getMeasuredHeight());
        mToast.show();
    }

    private void handShow() {
        mToast.show();
    }

    private void handHide() {
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(hideAnimation);
    }

    public void hide() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Applied at once on the calling thread, unlike the text, which goes through the Handler.
     */
    private void setDuration(int duration) {
        this.duration = duration;
        mToast.setDuration(duration);
    }

    /**
     * 只能显示一个Context
     */
    public static TitleToast makeText(Context context, String text, int duration) {
        if (toast == null) {
            // Uses the application context so the shared instance does not hold on to an Activity.
            toast = new TitleToast(context.getApplicationContext());
        }
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static void hideForce() {
        if (toast != null)
            toast.hide();
    }
}
