/*
 * Connects ShareDialog's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and casts it into the matching field. For
 * clickable views it also installs a debouncing listener that forwards to onViewClicked, and keeps
 * its own reference to the view. unbind reverses this once: it nulls the dialog's fields and
 * detaches every listener.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private ShareDialog target;
    /**
     * Private copies of each clickable view, kept so unbind can remove the listeners after the
     * dialog's own fields have been nulled.
     */
    private View postView;
    private View shareView;
    private View wechatView;
    private View friendView;
    private View weiboView;
    private View qqView;
    private View clipboardView;
    private View dialogParentView;

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description text when the id is absent from source, so
        // a layout missing any of these views fails at bind time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        // castView checks that the view is a TextView; a layout using another widget type here
        // fails with the field name in the message.
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        shareView = view;
        // ButterKnife's debouncing listener suppresses a rapid repeat click, so a double tap does
        // not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
        target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
        postView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'onViewClicked'");
        target.tvWechat = Utils.castView(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_friend, "field 'tvFriend' and method 'onViewClicked'");
        target.tvFriend = Utils.castView(view, R.id.tv_friend, "field 'tvFriend'", TextView.class);
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tvWeibo' and method 'onViewClicked'");
        target.tvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onViewClicked'");
        target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clipboard, "field 'tv_clipboard' and method 'onViewClicked'");
        // tv_clipboard is bound as a LinearLayout, not a TextView, matching the field's declared
        // type in the dialog.
        target.tv_clipboard = Utils.castView(view, R.id.tv_clipboard, "field 'tv_clipboard'", LinearLayout.class);
        clipboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutBottom gets no click listener and no stored copy, since it is used only as the
        // animation target.
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dialog_parent, "field 'dialogParent' and method 'onViewClicked'");
        target.dialogParent = Utils.castView(view, R.id.dialog_parent, "field 'dialogParent'", LinearLayout.class);
        dialogParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes ShareDialog's null checks skip view updates, and skip the
        // slide-in in show, after unbinding.
        target.tvShare = null;
        target.tvPost = null;
        target.tvWechat = null;
        target.tvFriend = null;
        target.tvWeibo = null;
        target.tvQq = null;
        target.tv_clipboard = null;
        target.layoutBottom = null;
        target.dialogParent = null;

        // Listeners are removed through the stored copies because the target fields were just
        // cleared. This drops the anonymous listeners' hold on the dialog.
        shareView.setOnClickListener(null);
        shareView = null;
        postView.setOnClickListener(null);
        postView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        friendView.setOnClickListener(null);
        friendView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        clipboardView.setOnClickListener(null);
        clipboardView = null;
        dialogParentView.setOnClickListener(null);
        dialogParentView = null;
    }
}
