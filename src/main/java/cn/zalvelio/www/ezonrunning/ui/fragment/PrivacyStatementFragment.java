/*
 * Abstract dialog base that declares the privacy statement's views for ButterKnife binding and
 * routes clicks on the OK and cancel texts to onClick, which each subclass implements. The web
 * view action callbacks are likewise left to subclasses. The web view id comes from the common
 * module's R, the rest from the app's R.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;

public abstract class PrivacyStatementFragment extends DialogFragment implements UnRefreshCtrlbarWebView.WebViewActionListener {

    @BindView(cn.zalvelio.www.ezonrunning.common.R.id.webView)
    UnRefreshCtrlbarWebView webView;
    @BindView(R.id.tv_ok)
    TextView okTv;
    @BindView(R.id.tv_cancel)
    TextView cancelTv;
    @BindView(R.id.divider_view_hor)
    View divider_view_hor;
    @BindView(R.id.divider_view)
    View divider_view;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public abstract void onClick(View view);

}
