/*
 * Shows a web page in an overlay dialog and keeps one shared dialog for showUrl through a static
 * field. The first showUrl call creates and adds the fragment, and later calls only load the new
 * URL into it. loadUrl either loads straight into the live web view or stores the URL in the
 * arguments for onCreateView to pick up. The web view is paused and resumed with the fragment,
 * released when its view is destroyed, and its exit callback closes the dialog.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;

public class WebFragment extends DialogFragment implements UnRefreshCtrlbarWebView.WebViewActionListener {

    @BindView(R.id.webView)
    UnRefreshCtrlbarWebView webView;
    Unbinder unbinder;
    // Single shared dialog; cleared again when its view is destroyed
    private static WebFragment instance;

    public static void showUrl(FragmentActivity activity, String url) {
        if(instance == null) {
            instance = new WebFragment();
            instance.loadUrl(url);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Added with the URL as its tag and committed allowing state loss, so the call still
            // goes through after the activity has saved its state, though the add may then be lost
            // on restore.
            fragmentTransaction.add(instance, url);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            instance.loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Before the view exists the URL is kept in the arguments for onCreateView; once the web
        // view is bound the page loads directly and the bundle goes unused.
        if(webView != null) {
            webView.loadPageUrl(url);
        } else {
            setArguments(bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, before the dialog is created, so the no-title overlay style applies to
        // it.
        setStyle(DialogFragment.STYLE_NO_TITLE, cn.zalvelio.www.ezonrunning.R.style.fragment_overlay);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to an empty URL when none was stored.
        String url = getArguments().getString("url", "");
        View view = inflater.inflate(cn.zalvelio.www.ezonrunning.R.layout.dialog_web, container);
        unbinder = ButterKnife.bind(this, view);
        webView.setIsSupportH5(true);
        webView.loadPageUrl(url);
        webView.setOnWebViewActionListener(this);
        return view;
    }

    @Override
    public void onReviceTitle(String title) {

    }

    @Override
    public void canShowClose(boolean isCan) {

    }

    @Override
    public void exit() {
        // Called through the web view's action listener; state loss is allowed so the dialog can
        // still close after the activity saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null) {
            webView.pauseWeb();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null) {
            webView.resumeWeb();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView != null) {
            webView.releaseWebView();
        }
        if(unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the shared reference makes the next showUrl create a fresh dialog instead of
        // loading into a released web view.
        instance = null;
    }
}
