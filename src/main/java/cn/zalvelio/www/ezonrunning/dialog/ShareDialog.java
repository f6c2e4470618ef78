/*
 * Shows a bottom sheet of share targets and reports the one the user taps. Builder-style setters
 * record each target's visibility in a boolean field and change the bound view only when that view
 * is non-null. initView replays all stored flags, so settings made before the views exist are not
 * lost. A click hands a platform name or a fixed string to the OnShareListener, clears the
 * listener and dismisses. Dismissal is animated: dismiss routes through dismissWithAnimation,
 * which plays a pull-down on layoutBottom and only then calls the real Dialog dismiss, with the
 * dismissing flag marking that window.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class ShareDialog extends BaseDialog {

    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_clipboard)
    LinearLayout tv_clipboard;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.dialog_parent)
    LinearLayout dialogParent;


    /**
     * When false, neither show nor playShowAnimation starts the slide-in; nothing in this class
     * changes it, so it stays true.
     */
    private boolean animateOnShow = true;

    /**
     * Stored visibility for each target. Clipboard, post and share start hidden, and the four
     * platforms start shown. Each flag is written by its setter or hide method and read back by
     * initView.
     */
    private boolean clipboardVisible = false;
    private boolean postVisible = false;
    private boolean shareVisible = false;
    private boolean wechatVisible = true;
    private boolean friendVisible = true;
    private boolean qqVisible = true;
    private boolean weiboVisible = true;


    private OnShareListener shareListener;
    /**
     * True from the start of the pull-down animation until the real dismiss runs, so that a
     * repeated dismiss can skip the animation.
     */
    private boolean dismissing = false;

    private Animation bottomInAnimation;
    private Animation pullDownAnimation;

    public ShareDialog(Context context) {
        // Picks the day or night push-up style from BaseDialog's current mode, fixed for this
        // dialog's lifetime.
        super(context, BaseDialog.isDayMode() ?
                R.style.day_pushup_dialog_style :
                R.style.night_pushup_dialog_style);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Both animations are loaded once per dialog and reused on every show and dismiss.
        bottomInAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        pullDownAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_pull_down);
        // When the pull-down finishes, the dialog is actually removed through the superclass
        // dismiss. This bypasses this class's override so the animation is not restarted, and the
        // flag is then reset for the next show.
        pullDownAnimation.setAnimationListener(new SimpleAnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ShareDialog.super.dismiss();
                dismissing = false;
            }
        });
    }

    // A second dismiss while the pull-down animation runs closes the dialog immediately
    private void dismissWithAnimation() {
        if (dismissing) {
            pullDownAnimation.cancel();
            super.dismiss();
            dismissing = false;
            return;
        }

        // First call: mark the dismissal as in progress and animate; the dialog stays on screen
        // until the listener set in the constructor fires.
        dismissing = true;
        layoutBottom.startAnimation(pullDownAnimation);
    }

    public ShareDialog setShareVisible(boolean shareVisible) {
        this.shareVisible = shareVisible;
        if (tvShare != null) {
            tvShare.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    /**
     * Every dismiss, including the one from onViewClicked, goes through the animated path.
     */
    @Override
    public void dismiss() {
        dismissWithAnimation();
    }

    @Override
    protected void playShowAnimation() {
        if (animateOnShow) {
            layoutBottom.startAnimation(bottomInAnimation);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_share, null);
    }

    @Override
    protected void initView(View rootView) {

        // Replays flags recorded before binding. The platform entries are only ever hidden here,
        // never re-shown, because no method sets their flags back to true.
        setClipboardVisible(clipboardVisible);
        setPostVisible(postVisible);
        setShareVisible(shareVisible);

        if (!wechatVisible)
            hideWechat();
        if (!friendVisible)
            hideFriend();
        if (!qqVisible)
            hideQq();
        if (!weiboVisible)
            hideWeibo();
    }


    /**
     * A tap on dialog_parent matches no case in the switch, so it only dismisses, without a
     * callback.
     */
    @OnClick({R.id.tv_clipboard, R.id.tv_post, R.id.tv_wechat, R.id.tv_share, R.id.tv_friend, R.id.tv_weibo, R.id.tv_qq, R.id.dialog_parent})
    public void onViewClicked(View view) {

        // Example: tapping tv_wechat passes Wechat.NAME, while clipboard, post and system share
        // pass the fixed strings ClipBoard, SharePost and ShareSystem.
        switch (view.getId()) {

            case R.id.tv_qq:
                if (shareListener != null)
                    shareListener.onShare(QQ.NAME);
                break;
            case R.id.tv_wechat:
                if (shareListener != null)
                    shareListener.onShare(Wechat.NAME);
                break;
            case R.id.tv_friend:
                if (shareListener != null)
                    shareListener.onShare(WechatMoments.NAME);
                break;
            case R.id.tv_weibo:
                if (shareListener != null)
                    shareListener.onShare(SinaWeibo.NAME);
                break;
            case R.id.tv_clipboard:
                if (shareListener != null)
                    shareListener.onShare("ClipBoard");
                break;
            case R.id.tv_post:
                if (shareListener != null)
                    shareListener.onShare("SharePost");
                break;
            case R.id.tv_share:
                if (shareListener != null)
                    shareListener.onShare("ShareSystem");
                break;
            default:
        }

        // The listener is dropped after any click, so a second tap during the pull-down cannot
        // fire another share. Callers must set it again before reusing the dialog.
        shareListener = null;
        dismiss();
    }

    /**
     * Starts the slide-in here as well, guarded on layoutBottom because that field is null before
     * binding and again after unbind.
     */
    public void show() {
        super.show();
        afterShow();
        if (layoutBottom != null && animateOnShow) {
            layoutBottom.startAnimation(bottomInAnimation);
        }
    }

    public interface OnShareListener {
        void onShare(String name);
    }

    /**
     * Hide methods are one-way; the flag keeps the entry hidden when initView runs later.
     */
    public ShareDialog hideFriend() {
        friendVisible = false;
        if (tvFriend != null)
            tvFriend.setVisibility(View.GONE);
        return this;
    }

    public ShareDialog hideQq() {
        qqVisible = false;
        if (tvQq != null)
            tvQq.setVisibility(View.GONE);
        return this;
    }

    public ShareDialog hideWechat() {
        wechatVisible = false;
        if (tvWechat != null)
            tvWechat.setVisibility(View.GONE);
        return this;
    }

    public ShareDialog hideWeibo() {
        weiboVisible = false;
        if (tvWeibo != null)
            tvWeibo.setVisibility(View.GONE);
        return this;
    }

    public void setShareListener(OnShareListener listener) {
        shareListener = listener;
    }


    public ShareDialog setClipboardVisible(boolean visible) {
        clipboardVisible = visible;
        if (tv_clipboard != null) {
            tv_clipboard.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ShareDialog setPostVisible(boolean visible) {
        postVisible = visible;
        if (tvPost != null) {
            tvPost.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
