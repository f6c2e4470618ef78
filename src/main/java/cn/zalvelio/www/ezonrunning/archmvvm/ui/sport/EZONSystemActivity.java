/*
 * Shows a screen whose background image depends on whether the app language is Chinese, with
 * tappable regions that open detail pages. onClick maps five regions to positions in clickIds and
 * hands them to clickItem. clickItem opens EzonSystemAxisActivity when user info is cached,
 * otherwise the VIP page if any binding exists, and otherwise the login page. Two other regions
 * open the training page directly. Screenshot listening runs from onStart to onStop, while the
 * screenshot callback is set in onResume and cleared in onPause, so screenshots are counted only
 * while the page is in front.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.MetaDataUtils;

public class EZONSystemActivity extends BaseActivity {

    /**
     * Order matters because onClick passes positions 0 to 4; for example, tapping tvv3 sends 2 and
     * opens ID_ITEM_TE, so reordering entries changes which item each region opens.
     */
    private int[] clickIds = new int[]{EzonSystemAxisActivity.ID_ITEM_VO2MAX,EzonSystemAxisActivity.ID_ITEM_RUSUAN,EzonSystemAxisActivity.ID_ITEM_TE,EzonSystemAxisActivity.ID_ITEM_RUN_START,EzonSystemAxisActivity.ID_ITEM_SPORT_LOAD};
    @Override
    protected int activityResId() {
        return R.layout.activity_sport_system;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // getColorResIdFromAttr resolves the image from a theme attribute, so the Chinese or
        // English artwork follows the current theme.
        findViewById(R.id.bg_view).setBackgroundResource(
            getColorResIdFromAttr(MetaDataUtils.isZhLanguage() ? R.attr.img_ezon_system_zh : R.attr.img_ezon_system_en));
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @OnClick({R.id.tvv1, R.id.tvv12, R.id.tvv2, R.id.tvv22, R.id.tvv3, R.id.tvv4, R.id.tvv42})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvv1:
                clickItem(0);
                break;
            case R.id.tvv12:
                clickItem(1);
                break;
            case R.id.tvv2:
            // Both tvv2 and tvv22 open the training page without the user-info check that
            // clickItem applies.
            case R.id.tvv22:
                TrainingDirectActivity.show(this);
                break;
            case R.id.tvv3:
                clickItem(2);
                break;
            case R.id.tvv4:
                clickItem(3);
                break;
            case R.id.tvv42:
                clickItem(4);
                break;
            default:
                break;
        }
    }

    private void clickItem(int pos) {
        // Without cached user info, a user with some binding is sent to the VIP page rather than
        // to login.
        if (UserCacheManager.getInstance().hasUserInfo()) {
            EzonSystemAxisActivity.show(this, clickIds[pos], true);
        } else {
            if (UserCacheManager.getInstance().hasAnyBinding()) {
                UserVipActivity.show(this);
            } else {
                show(LoginActivity.class);
            }
        }
    }

    @Override
    public void onLeftClick() {
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume because onPause clears it; the lambda ignores its argument and
        // only increments the screenshot count.
        ScreenShotManager.getInstance().setScreenShotListener(v -> {
            EventTracker.trackScreenshotCount();
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
            // Adds a second right-side icon whose tap opens FragmentLoaderActivity with the
            // FRAGMENT_ASK_QRCODE key.
            getTitleTopBar().setRightSecondImage(getColorResIdFromAttr(R.attr.icon_ask_selector));
            getTitleTopBar().getRightSecondImageView().setOnClickListener(view -> FragmentLoaderActivity.show(EZONSystemActivity.this, "FRAGMENT_ASK_QRCODE"));
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }
}
