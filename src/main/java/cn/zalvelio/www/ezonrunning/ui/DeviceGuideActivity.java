/*
 * Shows a web page, given by URL, in an UnRefreshCtrlbarWebView under a title bar that has a close
 * text button. show puts the URL into the intent, and initView reads it back and loads it. The
 * pause, resume and finish hooks forward to the web view, and the view's action callbacks decide
 * whether the close text shows and when the activity ends.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;
import cn.zalvelio.www.http.basecoder.HttpValueKey;

import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class DeviceGuideActivity extends BaseActivity implements UnRefreshCtrlbarWebView.WebViewActionListener {
	private static final String KEY_URL = "KEY_URL";
	@Override
	protected int activityResId() {return R.layout.activity_device_guide;}
	@Override
	protected int topBarId() {return R.id.title_bar;}
	@Override
	protected void setupPage(Bundle extras) {
		super.setupPage(extras);
		getTitleTopBar().setTitle("装备手册");
		getTitleTopBar().getLeftSecondTextView().setText("关闭");
		getTitleTopBar().getLeftSecondTextView().setTextColor(getResources().getColorStateList(R.color.title_color_selector));
		getTitleTopBar().setOnSecondTextClickCallback(new TitleTopBar.OnSecondTextClickCallback() {
			@Override
			public void onClick() {
				finish();
			}
		});
		webview.setOnWebViewActionListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		webview.pauseWeb();
	}
	@Override
	protected void onResume() {
		super.onResume();
		webview.resumeWeb();
	}

	/**
	 * Base address for device brochure pages; callers append a device type id after dTypeId=.
	 */
	public static final String EQUIPMENT_LIST = HttpValueKey.URL + "/device/brochure?dTypeId="; // 装备手册
	@BindView(R.id.webview)
	UnRefreshCtrlbarWebView webview;

	@Override
	public void finish() {
		// The web view is released before super.finish, so the close text, exit and onLeftClick
		// all tear it down, since each of them ends in finish.
		webview.releaseWebView();
		super.finish();
	}

	@Override
	protected void initView(Bundle arg0) {
		webview.setOnWebViewActionListener(this);
		final String url = getIntent().getStringExtra(KEY_URL);
		webview.loadPageUrl(url);
		// The same captured url is requested once at once and again 300 ms later through
		// postRunnableDelayed.
		postRunnableDelayed(new Runnable() {
			@Override
			public void run() {
				webview.loadPageUrl(url);
			}
		}, 300);
	}

	public static void show(Context context,String url){
		Intent intent=new Intent(context,DeviceGuideActivity.class);
		intent.putExtra(KEY_URL,url);
		context.startActivity(intent);
	}

	@Override
	public void onReviceTitle(String title) {
	}

	@Override
	public void canShowClose(boolean canShowClose) {
		// GONE rather than INVISIBLE, so the hidden close text takes no room in the title bar.
		getTitleTopBar().getLeftSecondTextView().setVisibility(canShowClose ? View.VISIBLE : View.GONE);
	}

	@Override
	public void exit() {
		finish();
	}

	@Override
	public void onLeftClick() {
		exit();
	}
}
