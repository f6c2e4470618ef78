/*
 * Shows one medal passed in the launching intent, with a chained entrance animation and a sharing
 * option for medals already earned. setupPage reads the medal and the achieved flag, and initView
 * reads both, so it must run after setupPage has stored them. When the window's enter transition
 * completes, a fall-in animation starts. It loads the icon, then fades in the text and, for earned
 * medals, flips the icon and starts an endless glow loop on the background image. For unearned
 * medals the share button and the glow loop are both suppressed.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.animation.FlipAnimation;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog;
import cn.zalvelio.www.ezonrunning.share.ShareManager;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.ResultCallback;

import com.zalvelio.protocbuf.entity.Medal;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.Nullable;

public class MedalActivity extends BaseActivity implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.iv_bg_medal)
    ImageView ivBgMedal;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.tv_medal_title)
    TextView tvMedalTitle;
    @BindView(R.id.tv_medal_time)
    TextView tvMedalTime;
    @BindView(R.id.parent_medal)
    LinearLayout parentMedal;
    @BindView(R.id.medal_parent)
    RelativeLayout medalParent;
    @BindView(R.id.ll_parent_bg)
    LinearLayout llParentBg;
    /**
     * Set from the intent extra in setupPage; every later method reads it without a null check.
     */
    private Medal.MedalInfo medalInfo;

    /**
     * Holds the most recently started glow fade, so onDestroy can cancel the running one.
     */
    private AlphaAnimation alphaAnimation;
    private Animation fallInAnimation;
    private Animation fallOutAnimation;
    /**
     * Built only after the icon's first layout, because it needs the icon's measured size.
     */
    private Animation rotateAnimation;

    /**
     * Replaced in setupPage by whether the medal's count is non-zero.
     */
    private boolean achieved = true;
    @Override
    protected int activityResId() {
        return R.layout.activity_medal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initAnimations();
        tvMedalTitle.setText("【" + medalInfo.getTitle() + "】");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.text_ymd_format));
        // The medal's last time is in seconds and is multiplied by 1000 to get milliseconds, which
        // DateFormat accepts as a Number; an unearned medal shows a fixed "not obtained" text
        // instead of a date.
        tvMedalTime.setText(achieved ? (simpleDateFormat.format(medalInfo.getLastTime() * 1000L) + getString(R.string.text_get)) : getString(R.string.text_get_not));
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        // The key must match the one written by start().
        medalInfo = (Medal.MedalInfo) getIntent().getSerializableExtra("ITEM_MEDAL");
        this.achieved = medalInfo.getNum() != 0;
        TitleTopBar titleTopBar = getTitleTopBar();
        titleTopBar.setLayoutRootBackgroundColor(Color.TRANSPARENT);
        setNotifyBarWhiteM();
        // The share icon is shown only for earned medals; onRightClick checks achieved again, so a
        // right click on an unearned medal does nothing.
        titleTopBar.setRightImage(achieved ? R.mipmap.ic_share_light : 0);
        titleTopBar.setOnTopBarClickCallback(this);
    }

    // Alternates the background glow between full opacity and a random dimmed alpha
    private class RandomAlphaListener extends SimpleAnimationListener {

        /**
         * Decides the next target in onAnimationEnd: false fades back up to 1.0, true picks a new
         * dim alpha. It flips on every step, so fades alternate between rising and falling.
         */
        private boolean expanding = false;
        private float alpha;

        private RandomAlphaListener(float startAlpha, float alpha) {
            this.alpha = alpha;
        }

        private RandomAlphaListener(float startAlpha, float alpha, boolean expanding) {
            this.alpha = alpha;
            this.expanding = expanding;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            float currAlpha = alpha;
            // Trace: startRandomFade goes 1.0→0.75 with expanding false, so this step goes
            // 0.75→1.0 and flips expanding to true. The next step goes 1.0 to a value in [0.3,
            // 0.6), such as 0.45, and then back to 1.0.
            float endAlpha = !expanding ? 1.f : (0.3f + (float) (Math.random() * 0.3f));
            startFade(currAlpha, endAlpha, new RandomAlphaListener(currAlpha, endAlpha, !expanding));
        }

    }

    /**
     * Returns at once for unearned medals, so the glow loop never starts or continues for them.
     * Each step lasts 2000 ms and replaces the stored alphaAnimation.
     */
    private void startFade(float startAlpha, float endAlpha, SimpleAnimationListener listener) {
        if (!achieved) {
            return;
        }
        alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(listener);
        ivBgMedal.startAnimation(alphaAnimation);
    }

    private void startRandomFade() {
        // The first dip lands in [0.5, 1.0), since Math.random is below 1.
        float endAlpha = 0.5f + (float) (Math.random() * 0.5f);
        startFade(1.f, endAlpha, new RandomAlphaListener(1, endAlpha));
    }

    private void initAnimations() {
        fallInAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_fall_in);
        fallOutAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_fall_out);
        fallInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // This one Animation object is started on both the card and the icon in
        // onEnterAnimationComplete, so its listener drives the whole reveal sequence.
        fallInAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A 500 ms fade-in shared by the text views and, for earned medals, the
                // background. When it ends, the text is made visible and the glow loop starts.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvMedalTitle.setVisibility(View.VISIBLE);
                        tvMedalTime.setVisibility(View.VISIBLE);
                        startRandomFade();
                    }

                });
                if (achieved) {
                    ivMedal.startAnimation(rotateAnimation);
                    ivBgMedal.startAnimation(alphaAnimation);
                }
                tvMedalTitle.startAnimation(alphaAnimation);
                tvMedalTime.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationStart(@Nullable Animation animation) {
                super.onAnimationStart(animation);
                // The icon is loaded and shown as the fall begins; an unearned medal is drawn at
                // half opacity.
                EzonHttpApi.loadMedalIcon(medalInfo.getBigPath(), ivMedal, R.mipmap.icon_medal_default_big, !achieved);
                ivMedal.setVisibility(View.VISIBLE);
                ivMedal.setAlpha(achieved ? 1.f : 0.5f);
            }
        });
        ivMedal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the flip is built only once, on the first layout
                // pass, when measured sizes are known.
                ivMedal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Flips from 0 to 360 using half the measured width and height, which is 100 and
                // 100 for a 200×200 icon.
                rotateAnimation = new FlipAnimation(0, 360, ivMedal.getMeasuredWidth() / 2, ivMedal.getMeasuredHeight() / 2);
                rotateAnimation.setDuration(1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The glow loop chains new fades from its end callbacks; cancelling the current fade here
        // stops the chain touching views after destroy.
        if (null != alphaAnimation) {
            alphaAnimation.cancel();
        }
    }

    private void showShareDialog(final long medalId) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String shareType) {
                // The loading indicator is hidden whatever the result code; only code 0 passes the
                // returned image, titles and URL to the share manager for the selected share type.
                showLoading();
                EzonHttpApi.shareMedalInfo(MedalActivity.this, medalId, new ResultCallback<Medal.MedalShareResponse>() {
                    @Override
                    public void onResult(int code, String message, Medal.MedalShareResponse response) {
                        hideLoading();
                        if (code == 0) {
                            ShareManager shareManager = ShareManager.getInstance();
                            shareManager.setCallbackType(1);
                            shareManager.share(shareType, response.getImgurl(), response.getMtitle(), response.getStitle(), response.getUrl());
                        }
                    }
                });
            }
        });
        shareDialog.show();
    }

    /**
     * Packs the medal as a Serializable extra under the key setupPage reads back.
     */
    public static void start(Context context, Medal.MedalInfo info) {
        Intent it = new Intent(context, MedalActivity.class);
        it.putExtra("ITEM_MEDAL", info);
        context.startActivity(it);
    }

    @Override
    public void onEnterAnimationComplete() {
        // Runs once the window's enter transition has finished, so the fall-in is not hidden
        // behind it.
        parentMedal.startAnimation(fallInAnimation);
        ivMedal.startAnimation(fallInAnimation);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the fall-out animation and uses no entering
        // animation.
        overridePendingTransition(0, R.anim.dialog_fall_out);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        if (achieved) {
            showShareDialog(medalInfo.getId());
        }
    }

}
