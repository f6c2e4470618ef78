/*
 * Hosts an in-app web page. The static launchers pack the URL, an optional title and description,
 * an H5-support flag and an optional new-task flag into an Intent. initView reads them back,
 * appends language, theme and app query parameters to the URL, shows the register bar when asked
 * and loads the page. The web view then calls back into this activity to set the title, report
 * share data, pick images and offer URLs for interception. A URL that starts with the stored
 * redirect URI ends the activity with its code query parameter as the result, and finish releases
 * the web view first.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;
import cn.zalvelio.www.http.basecoder.ApiUrls;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.io.File;

import org.json.JSONObject;

public class WebActivity extends BaseActivity implements
        UnRefreshCtrlbarWebView.WebViewActionListener,
        UnRefreshCtrlbarWebView.ShareDataListener,
        UnRefreshCtrlbarWebView.FilePickListener,
        UnRefreshCtrlbarWebView.UrlHandleListener{
        /**
         * Each page URL is built once, when the class is initialised, from the host ApiUrls
         * returns at that moment; later host changes do not reach these constants.
         */
        public static final String FAQ_URL = "https://" + ApiUrls.getDomainHost() + ":8443/views/faq";//faq的h5页面URL
        public static final String EQUIPMENT_LIST_URL = "http://" + ApiUrls.getDomainHost() + ":8440/ezon_run/equipment_list.html";//设备列表的h5页面URL
        public static final String WECHAT_STEP_URL = "https://" + ApiUrls.getDomainHost() + ":8443/views/wechat_step.html";//微信步数H5页面URL
        public static final String TOOL_BOX_URL = "http://" + ApiUrls.getDomainHost() + ":8440/views/toolBox.html";//工具箱H5页面URL
        public static final String MIANZE_URL = "http://" + ApiUrls.getDomainHost() + ":8440/views/mianze.html";//免责声明H5页面URL
        public static void startWebPage(Context context, String url, String string, String desc) {
            openWebPage(context, url, true, string, desc, false);
        }

        /**
         * Passes an empty title and description, which openWebPage then leaves out of the Intent.
         */
        public static void startWebPageWithH5(Context context, String url, boolean supportH5) {
            openWebPage(context, url, supportH5,"", "", false);
        }

        /**
         * Shared launcher for the other start methods. newTask adds FLAG_ACTIVITY_NEW_TASK, which
         * Android requires when ctx is not an Activity, such as an application context.
         */
        public static void openWebPage(final Context ctx, String url, boolean supportH5, String str, String desc, boolean newTask) {
            Intent intent = new Intent(ctx, WebActivity.class);
            intent.putExtra("KEY_URL", url);
            // A null or empty title or description is left out of the Intent rather than stored as
            // an empty string.
            if (!TextUtils.isEmpty(str)) {
                intent.putExtra("KEY_TITLE_NAME", str);
            }
            if (!TextUtils.isEmpty(desc)) {
                intent.putExtra("KEY_DESCRIPTION", desc);
            }
            intent.putExtra("KEY_SUPPORT_H5", supportH5);
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
        /**
         * Launches with H5 support and KEY_IS_FROM_REGISTER set, which makes initView show the
         * register bar; no title or description is passed.
         */
        public static void startRegisterPage(Context ctx, String url) {
            Intent intent = new Intent(ctx, WebActivity.class);
            intent.putExtra("KEY_URL", url);
            intent.putExtra("KEY_SUPPORT_H5", true);
            intent.putExtra("KEY_IS_FROM_REGISTER", true);
            ctx.startActivity(intent);
        }
        /**
         * Same as startWebPage but in a new task, so it also works from a non-Activity context.
         */
        public static void startWebPageNewTask(Context context, String url, String string, String desc) {
            openWebPage(context, url, true, string, desc, true);
        }

        /**
         * Receives the activity, the URL to share and the two share texts when the share button is
         * pressed.
         */
        public interface ShareCallback {
            void onShare(Context ctx, String url, String title, String subTitle);
        }
    @BindView(3622)
    LinearLayout llRegister;
    @BindView(4533)
    TextView tvRegOk;

    @BindView(4532)
    TextView tvRegCancel;
    /**
     * Static and process-wide; while it is null the share button does nothing.
     */
    public static ShareCallback shareCallback;
    @BindView(4728)
    UnRefreshCtrlbarWebView webview;
    /**
     * The loaded URL with the appended query parameters; it is the share fallback when shareUrl is
     * empty.
     */
    private String pageUrl;
    private String shareTitle = "";
    private String shareSubtitle = "";
    private String shareUrl;
    /**
     * Stays empty unless the Intent carries KEY_REDIRECT_URI, which none of the launchers here
     * set; while empty, shouldHandleUrl intercepts nothing.
     */
    private String redirectUri = "";

    @Override
    protected int activityResId() {
        return R.layout.activity_web;
    }

    /**
     * Ties the base class's page-start hook to whether the privacy statement has already been
     * shown.
     */
    @Override
    protected boolean addPageStart() {
        return SPUtils.hasPrivacyStatementShown();
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageUrl = getIntent().getStringExtra("KEY_URL")
                + (getIntent().getStringExtra("KEY_URL").contains("?") ? "&" : "?")
                + "lang="
                + MetaDataUtils.getLanguageTag()
                + (ThemeManager.getInstance().getDayTheme() ? "&themeType=white": "&themeType=black")
         +(LibApplication.isReleaseEnv()?"&app=runnerKit":"&app=ezon");
        // Defaults to true when the extra is absent.
        boolean supportH5 = getIntent().getBooleanExtra("KEY_SUPPORT_H5", true);
        boolean isFromRegister = getIntent().getBooleanExtra("KEY_IS_FROM_REGISTER", false);
        // Register mode: confirm opens the mobile-number input fragment with a phone-existence
        // check, and cancel just closes this page.
        if (isFromRegister) {
            llRegister.setVisibility(View.VISIBLE);
            tvRegOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putString("title", "新用户注册");
                    extras.putString("input", "");
                    extras.putBoolean("checkPhoneExist",true);
                    FragmentLoaderActivity.show(WebActivity.this, "FRAGMENT_BIND_INPUT_MOBILE",extras);

                }
            });
            tvRegCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            llRegister.setVisibility(View.GONE);
        }
        webview.setIsSupportH5(supportH5);
        if(getIntent().hasExtra("KEY_REDIRECT_URI")){
            redirectUri = getIntent().getStringExtra("KEY_REDIRECT_URI");
        }
        webview.setOnWebViewActionListener(this);
        // Checked on the final URL, so the flag may come from the caller's URL; only then is
        // long-click save enabled.
        if (pageUrl.contains("supLongClick=1")) {
            webview.enableLongClickSave();
        }
        webview.loadPageUrl(pageUrl);
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        // Zoom and the file-pick, share and URL listeners are attached here; the action listener
        // was already attached in initView.
        super.setupPage(savedInstanceState);
        webview.setZoomPage(true);
        webview.setOnFilePickListener(this);
        webview.setOnShareDataListener(this);
        webview.setOnHandUrlListener(this);
    }

    /**
     * Stores the title, subtitle and url from the page's JSON and shows the share icon. In the
     * release environment the data is ignored and no icon is set here. Malformed JSON throws in
     * the constructor, is caught and printed, and leaves every share field unchanged.
     */
    @Override
    public void onShareData(String data) {
        if (LibApplication.isReleaseEnv()) {
            return;
        }
        //接收分享信息
        try {
            JSONObject jsonObject = new JSONObject(data);
            shareTitle = jsonObject.optString("title", "");
            shareSubtitle = jsonObject.optString("subtitle", "");
            String type = jsonObject.optString("type", "");
            shareUrl = jsonObject.optString("url", "");
            getTitleTopBar().setRightImage(getColorResIdFromAttr(R.attr.ic_share_night));
            // Starts the page counter as soon as a matching title arrives, because onResume may
            // already have run while the title was still empty.
            if(!TextUtils.isEmpty(shareTitle) && shareTitle.contains(LibApplication.getString(R.string.com_gen_text428))){
                EventTracker.resumePageCounter(this, getClass().getSimpleName());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new page load drops the previous shareUrl, so sharing falls back to pageUrl until the new
     * page sends share data.
     */
    @Override
    public void onPageStarted2(String url) {
        shareUrl = "";
    }

    @Override
    public void canShowClose(boolean show) {
        getTitleTopBar().getLeftSecondTextView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRightClick() {
        EventTracker.trackActivitiesWebShare();
        // 分享
        shareCurrentPage();
    }

    /**
     * The top bar's back button navigates back through the web view rather than closing the
     * activity directly.
     */
    @Override
    public void onLeftClick() {
        webview.goBackInPage();
    }

    @Override
    public void finish() {
        // Releases the web view before the activity finishes; exit() and finishWithResult both
        // reach this path.
        webview.releaseWebView();
        super.finish();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onReviceTitle(String title) {
        getTitleTopBar().setTitle(title);
        getTitleTopBar().getTitleTextView().requestFocus();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the counter only for the same titles that resume it, keeping pause and resume
        // calls paired.
        if(!TextUtils.isEmpty(shareTitle) && shareTitle.contains(LibApplication.getString(R.string.com_gen_text428))){
            EventTracker.pausePageCounter(this, WebActivity.class.getSimpleName());
        }
        // The web view is paused with the activity and resumed in onResume.
        webview.pauseWeb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(shareTitle) && shareTitle.contains(LibApplication.getString(R.string.com_gen_text428))){
            EventTracker.resumePageCounter(this, WebActivity.class.getSimpleName());
        }
        webview.resumeWeb();
    }


    /**
     * Shares shareUrl when the page supplied one, otherwise pageUrl with its added parameters.
     */
    private void shareCurrentPage() {
        if (shareCallback != null) {
            shareCallback.onShare(this, TextUtils.isEmpty(shareUrl) ? pageUrl: shareUrl, shareTitle, shareSubtitle);
        }

    }
    /**
     * Same as startWebPage with no title or description.
     */
    public static void show(Context ctx,String url) {
        openWebPage(ctx,url,true,"","",false);
    }

    /**
     * Pending web-view callback; it is answered once and then cleared, so no result reaches it
     * twice.
     */
    private ValueCallback<Uri[]> filePickCallback;
    @Override
    public void onPick(ValueCallback<Uri[]> callback) {
        filePickCallback = callback;
        // Each picked path becomes a file Uri in the same order; an empty pick delivers null
        // instead of an empty array.
        ImagePickProxy.getInstance().
                pickWithOptions(this,
                        (paths, isSplit) -> {
                            Uri[] photos = null;
                            Uri photo;
                            if (paths.size() > 0) {
                                photos = new Uri[paths.size()];
                                for (int i = 0; i < paths.size(); i++) {
                                    photo = Uri.fromFile(new File(paths.get(i)));
                                    photos[i] = photo;
                                }
                            }
                            if (filePickCallback != null) {
                                filePickCallback.onReceiveValue(photos);
                                filePickCallback = null;
                            }
                        }, 1, false, "image");
    }


    /**
     * A null or empty code leaves the activity open with no result set.
     */
    private void finishWithResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("WebActivity.RESULT_CODE", result);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public boolean shouldHandleUrl(Uri uri) {
        EZLog.d("onHandUrl .... uri :"+uri+", uri.toString()  : "+uri.toString());
        String uriStr = uri.toString();
        if (!TextUtils.isEmpty(uriStr) && !TextUtils.isEmpty(redirectUri) && uriStr.startsWith(redirectUri)) {
            finishWithResult(uri.getQueryParameter("code"));
            return true;
        }
        return false;
    }

}
