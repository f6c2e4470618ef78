/*
 * Shows one speak item's web page in an in-app web view, titled from the model passed to show, and
 * lets the page ask the user for an image. A file request from the page arrives at onPick, which
 * stores the page's callback and opens the picker dialog; the picker helper then reports a cropped
 * bitmap to onFinished, which saves it as a PNG and returns its file URI, or onCancel returns null
 * instead. The stored callback is the only state these steps share, and it is cleared after either
 * reply. Lifecycle and permission events are forwarded to the web view and the picker helper, and
 * finish releases the web view.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;

import com.zalvelio.protocbuf.entity.EzonSpeak;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.io.File;
import java.io.FileOutputStream;

public class EZONSpeakWebActivity extends BaseActivity implements UnRefreshCtrlbarWebView.WebViewActionListener, UnRefreshCtrlbarWebView.FilePickListener, ImagePickerHelper.CropCallback {

    /**
     * Extra key under which show stores the serialized model and initView reads it back.
     */
    private static final String KEY_MODEL = "KEY_MODEL";
    /**
     * Callback of the pending page file request; it is non-null only between onPick and the answer
     * from onFinished or onCancel.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ImagePickerHelper avatarEditProxy;

    @BindView(cn.zalvelio.www.gpslib.R.id.webview)
    UnRefreshCtrlbarWebView webview;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);

        getTitleTopBar().getLeftSecondTextView().setText(getString(R.string.close));
        getTitleTopBar().getLeftSecondTextView().setTextColor(getResources().getColorStateList(getColorResIdFromAttr(R.attr.title_color_selector)));
        getTitleTopBar().setOnSecondTextClickCallback(new TitleTopBar.OnSecondTextClickCallback() {
            @Override
            public void onClick() {
                finish();
            }
        });
        webview.setOnFilePickListener(this);
    }

    @Override
    public void onReviceTitle(String title) {
        getTitleTopBar().setTitle(title);
        getTitleTopBar().getTitleTextView().requestFocus();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * The top bar's left button steps back in the page history; leaving the activity is done by
     * the separate close text set up in setupPage.
     */
    @Override
    public void onLeftClick() {
        webview.goBackInPage();
    }

    /**
     * Sizes the crop to the full screen width and to the screen height minus a 30dp dimension,
     * then opens the picker dialog with the flag passed through.
     */
    private void performShowPickDialog(boolean bIsHorPic) {
        {
            avatarEditProxy.setPicSize(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenHeigth(this) - getResources().getDimensionPixelOffset(R.dimen.dp30));
            avatarEditProxy.showDialog(bIsHorPic);
        }
    }

    @Override
    public void onFinished(Bitmap bitmap) {
        try {
            // The millisecond timestamp in the name gives each save its own file in the bitmap
            // cache directory.
            File picFile = new File(ConstantValue.DIR_BITMAP_CACHES, System.currentTimeMillis() + "_web" + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // When no request is pending the image is still written, but no page is given its URI.
            if (filePathCallback != null) {
                Uri[] uris = new Uri[1];
                uris[0] = Uri.fromFile(picFile);
                filePathCallback.onReceiveValue(uris);
                // Cleared so one request is answered at most once.
                filePathCallback = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPick(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        performShowPickDialog(true);
    }

    @Override
    public void onCancel() {
        if (filePathCallback != null) {
            // A null value reports to the waiting page that nothing was picked.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void canShowClose(boolean bCanShow) {
        getTitleTopBar().getLeftSecondTextView().setVisibility(bCanShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void finish() {
        webview.releaseWebView();
        super.finish();
    }

    /**
     * The model travels as a Serializable extra, because initView reads it back with
     * getSerializableExtra.
     */
    public static void show(Context ctx, EzonSpeak.EzonSpeakModel model) {
        Intent intent = new Intent(ctx, EZONSpeakWebActivity.class);
        intent.putExtra(KEY_MODEL, model);
        ctx.startActivity(intent);
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_ezon_speak_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        avatarEditProxy = new ImagePickerHelper(this);
        avatarEditProxy.setCropCallback(this);

        webview.setIsSupportH5(false);
        // Without the extra no page loads, no title is set and the all link gets no click
        // listener.
        if (getIntent().hasExtra(KEY_MODEL)) {
            EzonSpeak.EzonSpeakModel model = (EzonSpeak.EzonSpeakModel) getIntent().getSerializableExtra(KEY_MODEL);
            onReviceTitle(model.getTitle());
            webview.setOnWebViewActionListener(this);
            webview.loadPageUrl(model.getUrl());

            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full list through the generic fragment loader, using its string
                    // key.
                    FragmentLoaderActivity.show(EZONSpeakWebActivity.this, "FRAGMENT_EZON_SPEAK");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the web view paused and resumed in step with the activity.
        webview.resumeWeb();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.pauseWeb();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the helper can go on with the pick or crop it started and later report
        // through the crop callback.
        avatarEditProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown that happens before initView has created the helper.
        if (avatarEditProxy != null) avatarEditProxy.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        avatarEditProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
