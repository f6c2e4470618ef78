/*
 * Wraps a bridge-enabled nested web view in a linear layout, together with a progress bar and a
 * loading/retry view, and passes page events to optional listeners the host sets. initView
 * inflates the layout and configures the web settings. It then installs a chrome client for
 * progress, titles and file choosing, a ControlWebViewClient for page start, finish, errors and
 * routing URLs to external apps, and a set of named JavaScript bridge handlers. The page's title
 * and its reported "level" are combined in titleMap to choose the title shown and whether a close
 * control is offered. goBackInPage uses the same level to choose between a page-side back, native
 * history back and exit. releaseWebView destroys the web view once and clears every listener;
 * after that, hasBackHistory answers false.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager;
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils;
import cn.zalvelio.www.ezonrunning.utils.PhoneUtils;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.BitmapUtils;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UnRefreshCtrlbarWebView extends LinearLayout {

    /**
     * The inner web view, which is also the bridge that every named handler below is registered
     * on.
     */
    private NestedWebView webView;

    private LoadingView loadingView;

    private ProgressBar progressBar;

    private InterceptListener interceptListener;

    private WebViewActionListener actionListener;

    private FilePickListener filePickListener;
    private CanBackListener canBackListener;

    private ShareDataListener shareDataListener;

    private LoadProgressListener loadProgressListener;

    private UrlHandleListener urlHandleListener;

    /**
     * Set by showLoadFailed and cleared by showLoading at each page start, so onPageFinished does
     * not hide the error view of a failed load.
     */
    private boolean loadFailed = false;

    /**
     * Holds the application context set in initView. Because of that, openExternalApp must add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
     * context.
     */
    private Context context;

    /**
     * When false, showLoading leaves the progress bar hidden; the load listener is still notified.
     */
    private boolean progressEnabled = true;

    /**
     * Page depth reported through the "level" bridge handler, -1 until reported. Values above 1
     * offer the close control and make goBackInPage call the page's own "back" handler.
     */
    private int titleLevel = -1;

    // 是否兼容H5
    private boolean supportH5 = false;

    /**
     * Latest page title, recorded only while supportH5 is true; it is stored in titleMap when a
     * deeper level is reported.
     */
    private String curTitle = "";

    /**
     * Level seen the last time the "level" handler changed titleMap; comparing the new level
     * against it decides whether to push or pop an entry.
     */
    private int lastLevel = -1;

    /**
     * Title for each level the page has pushed. Stepping back to a lower level removes the entry
     * of the level that was left. goBackInPage treats a non-empty map at level 1 or below as a
     * reason to exit instead of using native history.
     */
    private Map<Integer, String> titleMap = new HashMap<Integer, String>();

    /**
     * Marks the load as failed, shows the loading view in its failed state with a retry that
     * reloads the current page, hides the progress bar and notifies the load listener.
     */
    private void showLoadFailed() {
        loadFailed = true;
        loadingView.notifyLoadFinished(false);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnRetryClickListener(view -> webView.reload());
        if (loadProgressListener != null)
            loadProgressListener.onLoadFailed();
    }

    /**
     * Called from onPageFinished only when no error was recorded for the current load.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loadProgressListener != null)
            loadProgressListener.onLoadEnded();
    }

    /**
     * Runs at each page start and resets loadFailed, so a later successful load is not treated as
     * failed.
     */
    private void showLoading() {
        if (progressEnabled)
            progressBar.setVisibility(View.VISIBLE);
        loadFailed = false;
        if (loadProgressListener != null)
            loadProgressListener.onLoadStarted();
    }

    public UnRefreshCtrlbarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UnRefreshCtrlbarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UnRefreshCtrlbarWebView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Hands the URI to whatever app the system resolves for ACTION_VIEW. Returns false when
     * starting the activity throws, for example when no app handles the scheme, so callers can
     * fall back to loading the URL in the web view.
     */
    private boolean openExternalApp(Uri uri) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Empty or null titles are dropped, so a page without a title does not blank the title the
     * host shows.
     */
    private void notifyTitle(String title) {
        if (actionListener != null) {
            if (!TextUtils.isEmpty(title)) {
                actionListener.onReviceTitle(title);
            }
        }
    }


    /**
     * http(s) sources are downloaded asynchronously and return true at once, with the result shown
     * by a toast later. Any other source is treated as a data URI, decoded, written to a
     * timestamped PNG in the camera folder and media-scanned so galleries list it. A null source
     * or one without a comma throws in decodeBase64Image; the exception is caught and the failure
     * toast is shown. The return value decides whether the long click is consumed.
     */
    private boolean saveImageSource(String path) {
        if (!TextUtils.isEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"))) {
            downloadImage(path);
            return true;
        } else {
            Bitmap bitmap = null;
            try {
                bitmap = decodeBase64Image(path);
                EZLog.d("addLongClickSave bitmap  :" + bitmap);
                if (bitmap != null) {
                    String oriPath = ConstantValue.DIR_DCIM_CAMERA + File.separator + System.currentTimeMillis() + ".png";
                    BitmapUtils.saveImage(bitmap, oriPath);
                    MediaScanUtils.Companion.scanFile(getContext(), oriPath);
                    ToastUtils.show(LibApplication.formatString(R.string.pic_have_save_path, oriPath));
                    return true;
                }
            } catch (Exception e) {
                ToastUtils.show(R.string.pic_have_fail);
                e.printStackTrace();
            }


            return false;
        }
    }

    /**
     * Keeps only the text between the first and second comma. For example,
     * "data:image/png;base64,XXXX" gives "XXXX", which is then Base64-decoded. BitmapFactory
     * returns null for bytes it cannot decode.
     */
    private Bitmap decodeBase64Image(String src) {
        String base64 = src.split(",")[1];
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }


    /**
     * The close control is offered only when the page reports a level above 1; the initial -1 and
     * level 1 both hide it.
     */
    private void updateCloseState() {
        boolean needShow = false;
        needShow = titleLevel > 1;
        if (actionListener != null) {
            actionListener.canShowClose(needShow);
        }
    }


    /**
     * Reports whether native history allows going back; called after each finished page.
     */
    private void notifyCanBack() {
        if (canBackListener != null) {
            canBackListener.onCanBack(webView.canGoBack());
        }
    }


    /**
     * Saves to a timestamped PNG in the camera folder. Callback status 0 means success and
     * triggers a media scan; any other status shows the failure toast.
     */
    private void downloadImage(String url) {
        String path = ConstantValue.DIR_DCIM_CAMERA + File.separator + System.currentTimeMillis() + ".png";
        EzonHttpApi.downloadAndSaveFile(getContext(), url, path, ((status, message, file) -> {
            if (status == 0) {
                MediaScanUtils.Companion.scanFile(getContext(), path);
                ToastUtils.show(LibApplication.formatString(R.string.pic_have_save_path, path));
            } else {
                ToastUtils.show(R.string.pic_have_fail);
            }
        }));

    }

    /**
     * Whether the page shown is one of the app's own server (the host of its API address, its domain
     * host, its IP host or its report pages' host): only such pages get the user's id and token
     * through the bridge.
     */
    private boolean isOwnServerPage() {
        // String.valueOf turns a null URL into "null", which parses with no host, so the check is
        // false before any page has loaded.
        String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(ApiUrls.urlPrefix).getHost())
                || host.equalsIgnoreCase(ApiUrls.getDomainHost()) || host.equalsIgnoreCase(ApiUrls.getIpHost())
                || host.equalsIgnoreCase(Uri.parse(ApiUrls.monthReportUrl("", "")).getHost()));
    }

    /**
     * On API 24 and later, the host listener decides first; without a listener the request goes on
     * to the bridge client.
     */
    private boolean handleUrlByListener(Uri uri) {
        if (urlHandleListener != null)
            return urlHandleListener.shouldHandleUrl(uri);
        return false;
    }

    private void initView(Context context) {

        // Only the application context is kept in the field; the inflater below still uses the
        // passed context, so the layout is inflated with that context's theme.
        this.context = context.getApplicationContext();
        // 将布局文件中的控件添加进来
        View view = LayoutInflater.from(context).inflate(R.layout.layout_unrefresh_ctrlbar_webview, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, lp);

        webView = view.findViewById(R.id.webview);
        FileUtil.clearWebCache(webView);
        loadingView = view.findViewById(R.id.loadingView);
        progressBar = view.findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        updateCloseState();

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 Google");


        if (zoomPage) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setTextZoom(100);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Database storage and app-cache storage share one folder under the app directory.
        String cacheDir = ConstantValue.DIR + "/webcache";
        webView.getSettings().setDatabasePath(cacheDir);
        webView.getSettings().setAppCachePath(cacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Reaching 100 hides the bar and re-evaluates the close state, because the page
                // may have reported a new level while it loaded.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                    updateCloseState();
                }
                if (loadProgressListener != null)
                    loadProgressListener.onProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                EZLog.d("onReceivedTitle:" + title);
                // 如果兼容H5
                if (supportH5) {
                    // The title is kept for titleMap only in H5 mode, but it is forwarded to the
                    // listener either way.
                    curTitle = title;
                }
                notifyTitle(title);
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                EZLog.d("onShowFileChooser>>>>>>>>>>>>>>>>>>");
                if (filePickListener != null) {
                    filePickListener.onPick(filePathCallback);
                }
                // Returns true even without a listener, in which case filePathCallback is never
                // answered.
                return true;
            }

        });

        webView.setWebViewClient(new ControlWebViewClient(webView));
        // h5交互
        webView.registerHandler("level", (o, wvJBResponseCallback) -> {
            // Accepts an Integer, or any value whose text parses as an int. A non-numeric value
            // throws and is caught before titleLevel changes, leaving all state as it was.
            EZLog.d("WVJBHandler level  >>>>>" + o);
            try {
                if (o instanceof Integer) {
                    titleLevel = (int) o;
                } else {
                    titleLevel = Integer.parseInt(o.toString());
                }
                updateCloseState();
                // Any level of 1 or more switches H5 mode on, which starts title tracking and
                // page-driven back handling.
                supportH5 = titleLevel >= 1;
                EZLog.d("titlemap >>>lastLevel:" + lastLevel + ",level:" + titleLevel + ",curTitle:" + curTitle);
                // Nothing changes when no title is known yet or the level repeats. Otherwise, with
                // lastLevel -1 and curTitle "A", level 1 stores {1:"A"} and shows "A". Title "B"
                // at level 2 then gives {1:"A", 2:"B"} and shows "B". Going back to level 1
                // removes entry 2 and shows "A" again.
                if (TextUtils.isEmpty(curTitle) || lastLevel == titleLevel) {

                } else {
                    if (lastLevel < titleLevel) {
                        titleMap.put(titleLevel, curTitle);
                    } else if (lastLevel > titleLevel) {
                        titleMap.remove(lastLevel);
                    }
                    if (titleMap.size() != 0 && !TextUtils.isEmpty(titleMap.get(titleLevel))) {
                        notifyTitle(titleMap.get(titleLevel));
                    }
                    // lastLevel advances only in this branch, so a level reported before any title
                    // is compared against the old value the next time.
                    lastLevel = titleLevel;
                }
                EZLog.d("titlemap:" + titleMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        webView.registerHandler("phoneNumber", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler phoneNumber  >>>>>" + o);
            PhoneUtils.call(this.context, o.toString());
        });

        webView.registerHandler("OpenSettingsInAPP", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler jumpPermissionSetting  >>>>>" + o);
            FragmentLoaderActivity.show(getContext(), "FRAGMENT_PERMISSION_SET");
        });

        webView.registerHandler("goto_wechat", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler goto_wechat  >>>>>" + o);
            // Opens a fixed external app scheme; if no app handles it, the handler does nothing
            // more.
            openExternalApp(Uri.parse("weixin://"));
        });

        webView.registerHandler("getUserId", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler getUserId  >>>>>" + o);
            // User id and token values are returned only to pages that pass isOwnServerPage; for
            // any other page the handler returns without calling the callback.
            if (!isOwnServerPage()) return;
            wvJBResponseCallback.callback(UserCacheManager.getInstance().getUserId());
        });


        webView.registerHandler("EZON_UserId", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler EZON_UserId  >>>>>" + o);
            if (!isOwnServerPage()) return;

            wvJBResponseCallback.callback(UserCacheManager.getInstance().getUserId());
        });

        webView.registerHandler("EZON_Token", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler EZON_Token  >>>>>" + o);
            if (!isOwnServerPage()) return;
            // Returns the cached refresh token; EZON_ReloadToken is the handler that fetches a
            // fresh one.
            wvJBResponseCallback.callback(UserCacheManager.getInstance().getRefreshToken());
        });

        webView.registerHandler("ShareData", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler ShareData  >>>>>" + o);
            if (shareDataListener != null) {
                // Null share data is ignored, and so is any data when no listener is set.
                if (o != null)
                    shareDataListener.onShareData(o.toString());
            }
        });

        webView.registerHandler("Transition", (o, wvJBResponseCallback) -> {
            // The string from the page is passed to RouteManager as the URL to open, using the
            // view's own context.
            EZLog.d("WVJBHandler Transition  >>>>>" + o.toString());
            // 切换页面
            RouteManager.getInstance().startUrl(getContext(), o.toString());
        });

        webView.registerHandler("EZON_ReloadToken", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler EZON_ReloadToken  >>>>>" + o);
            if (!isOwnServerPage()) return;

            // Fetches a token asynchronously. The page receives the token when status is 0 and the
            // string "1" on any other status, so page code must read "1" as failure.
            EzonHttpApi.getToken(AbsRunningApplication.getInstance(), (status2, message2, token2) -> {
                EZLog.d("WVJBHandler EZON_ReloadToken  >>>>> status :" + status2 + " , token" + token2);
                if (status2 == 0) {
                    wvJBResponseCallback.callback(token2);
                } else {
                    wvJBResponseCallback.callback("1");
                }
            });

        });

        webView.registerHandler("webView_close", (o, wvJBResponseCallback) -> {
            EZLog.d("WVJBHandler webView_close  >>>>>" + o);
            // Lets the page close the host through the same exit callback goBackInPage uses at the
            // top of its history.
            if (actionListener != null)
                actionListener.exit();
        });

        // Each download the page starts is handed to an external app through ACTION_VIEW; nothing
        // is saved by this view.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype,
                                     contentLength) -> openExternalApp(Uri.parse(url)));
    }

    public void loadPageUrl(String url) {
        EZLog.d("load url :" + url);
        webView.loadUrl(url);
    }

    public void pauseWeb() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWeb() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public String getCurrUrl() {
        return webView.getUrl();
    }

    public void enableLongClickSave() {
        // Long-press saving is opt-in. Only image hits are handled, and for those the save result
        // decides whether the long press is consumed.
        webView.setOnLongClickListener(view -> {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            EZLog.d("addLongClickSave hitTestResult.getType()  :" + hitTestResult.getType());
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return saveImageSource(hitTestResult.getExtra());
            }
            return false;
        });
    }

    public boolean hasBackHistory() {
        // After releaseWebView the destroyed web view is not queried.
        if (destroyed) return false;
        return webView.canGoBack();
    }

    public static interface CanBackListener {
        public void onCanBack(boolean canBack);
    }

    public static interface UrlHandleListener {
        public boolean shouldHandleUrl(Uri uri);
    }

    public static interface InterceptListener {
        public boolean onIntercept(String url);
    }

    /**
     * Host callbacks: the title to show, whether a close control fits the page depth (level above
     * 1), and exit requests from goBackInPage or the page's "webView_close".
     */
    public static interface WebViewActionListener {
        public void onReviceTitle(String title);

        public void canShowClose(boolean show);

        public void exit();
    }

    /**
     * onLoadStarted fires at each page start, onProgress reports 0–100 from the chrome client,
     * onLoadEnded fires when a page finishes without error, and onLoadFailed fires on a received
     * error.
     */
    public static interface LoadProgressListener {
        public void onLoadStarted();

        public void onLoadFailed();

        public void onLoadEnded();

        public void onProgress(int progress);
    }

    public static interface FilePickListener {
        public void onPick(ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * onShareData receives the text of the "ShareData" bridge value; onPageStarted2 receives each
     * page-start URL before the loading state is shown.
     */
    public static interface ShareDataListener {
        public void onShareData(String url);

        public void onPageStarted2(String url);
    }

    public void setIsSupportH5(boolean isH5) {
        // The host may set this before loading; the "level" handler overwrites it once the page
        // reports a level.
        this.supportH5 = isH5;
    }

    public void setOnCanBackListener(CanBackListener listener) {
        this.canBackListener = listener;
    }

    public void setOnFilePickListener(FilePickListener listener) {
        this.filePickListener = listener;
    }

    public void setOnHandUrlListener(UrlHandleListener listener) {
        this.urlHandleListener = listener;
    }

    public void setOnInterceptListener(InterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnLoadProgressListener(LoadProgressListener listener) {
        this.loadProgressListener = listener;
    }

    public void setOnShareDataListener(ShareDataListener listener) {
        this.shareDataListener = listener;
    }

    public void setOnWebScrollListener(NestedWebView.OnWebScrollListener listener) {
        webView.setOnWebViewScrollListener(listener);
    }

    public void setOnWebViewActionListener(WebViewActionListener listener) {
        this.actionListener = listener;
    }

    private boolean zoomPage = false;

    /**
     * Turning zoom on applies a wide viewport, single-column layout, overview mode and 100% text
     * zoom. Passing false leaves any settings already applied unchanged.
     */
    public void setZoomPage(boolean zoom) {
        this.zoomPage = zoom;
        if (zoomPage) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setTextZoom(100);
        }
    }

    /**
     * Keeps the web view from being destroyed twice and from being queried after destruction.
     */
    private boolean destroyed = false;

    /**
     * Listeners are cleared on every call. The web view is hidden, has its children removed and is
     * destroyed only on the first call.
     */
    public void releaseWebView() {
        loadProgressListener = null;
        actionListener = null;
        if (webView != null && !destroyed) {
            destroyed = true;

            webView.setVisibility(GONE);
            webView.removeAllViews();
            webView.destroy();
        }

        interceptListener = null;
        filePickListener = null;
        canBackListener = null;
        shareDataListener = null;
        urlHandleListener = null;

    }

    public void goBackInPage() {
        // In H5 mode, a depth above 1 goes to the page's "back" handler. At depth 1 or below,
        // native history is used only when titleMap is empty; otherwise the host is asked to exit.
        // Outside H5 mode, native history is used when available, and exit otherwise.
        // prepareNavigation is called on the nested web view before each native back.
        if (supportH5) {
            if (titleLevel > 1) {
                webView.callHandler("back");
            } else {
                if (titleMap.size() == 0 && webView.canGoBack()) {
                    webView.prepareNavigation();
                    webView.goBack();
                    updateCloseState();
                } else {
                    if (actionListener != null)
                        actionListener.exit();
                }
            }
        } else {
            if (webView.canGoBack()) {
                webView.prepareNavigation();
                webView.goBack();
                updateCloseState();
            } else {
                if (actionListener != null)
                    actionListener.exit();
            }
        }
    }


    /**
     * Extends the bridge client and calls super in each override so bridge messages keep flowing,
     * then updates loading state and listeners.
     */
    private class ControlWebViewClient extends WVJBWebViewClient {

        public ControlWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            // Resource URLs on one image host are rewritten from http to https before being passed
            // to super.
            if (url.contains("mmbiz.qpic.cn") && url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A load that already failed keeps its error view; the close state and back state are
            // refreshed either way.
            if (!loadFailed)
                hideLoading();
            updateCloseState();
            notifyCanBack();

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (shareDataListener != null) {
                shareDataListener.onPageStarted2(url);
            }
            showLoading();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.d("CtrlbarWebView", "onReceivedError");
            showLoadFailed();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrlByListener(uri) || super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs with the bridge scheme go straight to super, so bridge messages are never
            // routed to external apps.
            if (!url.startsWith("wvjbscheme")) {
                EZLog.d("UnRefreshCtrlbarWebView", "shouldOverrideUrlLoading url:" + url);
                if (interceptListener != null && interceptListener.onIntercept(url)) {
                    return true;
                }

                String currentUrl = UnRefreshCtrlbarWebView.this.webView.getUrl();
                // The intercept listener is checked first. Next, http(s) targets load in place, as
                // does any target while the current page is on either of the two shop hosts
                // checked. One app-link scheme is rewritten to another before being opened
                // externally, and any other scheme goes to an external app. When the external open
                // fails, the URL falls through to super like a normal navigation.
                if (currentUrl.startsWith("https://shop.example/") || UnRefreshCtrlbarWebView.this.webView.getUrl().startsWith("https://m.shop.example/") || url.startsWith("http")) {
                    //如果是天猫链接，或者重定向后的链接是http(s)协议则直接加载
                } else if (url.startsWith("tmall://page.tm/appLink")) {
                    url = url.replace("tmall://page.tm/appLink", "tbopen://m.taobao.com/tbopen/index.html");
                    if (openExternalApp(Uri.parse(url))) {
                        return true;
                    }
                } else {
                    //其它则使系统判断打开第三方应用
                    if (openExternalApp(Uri.parse(url))) {
                        return true;
                    }
                }
                // Runs for each non-bridge URL that was not handled externally, before super makes
                // the final decision.
                UnRefreshCtrlbarWebView.this.webView.prepareNavigation();
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
