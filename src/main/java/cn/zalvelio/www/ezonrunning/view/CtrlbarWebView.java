/*
 * Wraps a JavaScript-bridge WebView in a swipe-to-refresh layout with a top progress bar and a
 * LoadingView that also serves as an error and retry screen. WebView callbacks toggle these views.
 * A page start or any progress below 100 shows the bar and clears hasError, a load error sets it
 * and shows the retry view, and a finished page hides the loading views unless hasError is set.
 * Pages send a "level" value over the bridge, and the TitleListener is told whether a close
 * control may show (level above 1), along with each non-empty page title.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PhoneUtils;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.cyrorio.lib.base.utils.EZLog;

public class CtrlbarWebView extends LinearLayout{
	private WVJBWebView webView;
	private ProgressBar progressBar;
	
	private boolean showClose;
	private Context context;
	private TitleListener titleListener;
	private SwipeRefreshLayout swipeLayout;
	private LoadingView loadingView;
	private boolean builtInZoomEnabled = false;
	/**
	 * Set only by showError and cleared by showLoading; onPageFinished leaves the error view up
	 * while it is true.
	 */
	private boolean hasError = false;
	/**
	 * Depth reported by the page; it stays -1 until the first "level" message, so canShowClose
	 * starts out false.
	 */
	private int level = -1;
	public CtrlbarWebView(Context context) {
		super(context);
		init(context);
	}

	public CtrlbarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CtrlbarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public String getCurrUrl(){
		return webView.getUrl();
	}

	/**
	 * Stores the choice and applies it now if the WebView exists; init applies the stored value,
	 * which is false by default.
	 */
	public void setBuiltInZoomControls(boolean toEnable){
		this.builtInZoomEnabled = toEnable;
		if(webView != null)
			webView.getSettings().setBuiltInZoomControls(builtInZoomEnabled);
	}

	private void init(Context context){
		this.context = context;
		// Inflated without a parent, then added with match-parent params so it fills this layout.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_ctrlbar_webview, null);
		addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView = (WVJBWebView) rootView.findViewById(R.id.webview);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// No listener can be set while the constructor runs, so this call has no effect here.
		updateCloseState();
		webView.getSettings().setBuiltInZoomControls(builtInZoomEnabled);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onConsoleMessage(String message,
					int lineNumber, String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			};
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar hides and the close state is sent again; any lower value shows
				// the bar and resets hasError.
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
					updateCloseState();
				}else{
					showLoading();
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				if(titleListener != null && !TextUtils.isEmpty(title))
					titleListener.onReviceTitle(title);
			}
		});

		webView.setWebViewClient(new JsWebViewClient(webView));
		webView.registerHandler("level", new WVJBWebView.WVJBHandler() {

			@Override
			public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
				EZLog.d("WVJBHandler level  >>>>>"+data);
				// Accepts an Integer or any value whose text parses as an int; a null or
				// unparsable value is caught and leaves level unchanged.
				try {
					if(data instanceof Integer)
						level = (int) data;
					else
						level = Integer.parseInt(data.toString());

					// The listener is told level > 1, while showClose stores level >= 1.
					updateCloseState();

					showClose = level >= 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webView.registerHandler("phoneNumber", new WVJBWebView.WVJBHandler() {

			@Override
			public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
				EZLog.d("WVJBHandler phoneNumber  >>>>>"+data);
				PhoneUtils.call(CtrlbarWebView.this.context, data.toString());
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads leave the WebView: the URL goes to whatever app handles ACTION_VIEW,
				// and NEW_TASK allows starting it from a non-Activity context.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CtrlbarWebView.this.context.startActivity(intent);
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner is cleared after a fixed 2000 ms, however long the reload takes.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				}, 2000);
				webView.reload();
			}
		});
	}

	private void updateCloseState() {
		if (titleListener != null) {
			titleListener.canShowClose(level > 1);
		}
	}

	private class JsWebViewClient extends WVJBWebViewClient {

		public JsWebViewClient(WVJBWebView webView) {
			super(webView);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// An error earlier in this load keeps the retry view on screen.
			if (!hasError) {
				hideLoading();
			}
			updateCloseState();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d("CtrlbarWebView", "onReceivedError");
			showError();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs with this scheme prefix are opened by an external app instead of loading here.
			if(url.startsWith("weixin")){
				Intent intent = new  Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				getContext().startActivity(intent);
				return true;
			}else
				return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the request instead of proceeding.
			handler.cancel();
		}
	}

	private void showError() {
		hasError = true;
		// Marks the load as failed before showing the view; each call installs a new retry
		// listener that reloads the page.
		loadingView.notifyLoadFinished(false);
		progressBar.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setOnRetryClickListener(new LoadingView.RetryListener() {
			
			@Override
			public void onRetryClick(LoadingView view) {
				webView.reload();
			}
		});
	}

	private void hideLoading() {
		progressBar.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		// Clearing the flag lets a later onPageFinished hide a previous error view.
		hasError = false;
	}

	public interface TitleListener{
		void onReviceTitle(String title);

		void canShowClose(boolean isCanShow);
	}

	public void setOnTitleReviceListener(TitleListener listener){
		titleListener = listener;
	}
	
}
