/*
 * Drives the jump-rope panel. The constructor finds the views, shows the left panel for kcal and
 * the right panel, hides the center field and sets placeholders. bindSportData then fills the main
 * text, the side texts and four jump texts from each AppSportDataInfo snapshot. When the value in
 * continueJumpText rises, or the value in maxContinueJumpText passes its earlier peak, a short
 * property animation enlarges that text and then eases it back to its base size. setCount and
 * reset switch the value field between a number and its placeholder.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;

public class RopeSportDataViewer extends BaseSportDataViewer {

    private TextView leftText;
    private TextView leftUnitText;
    private TextView leftSubText;
    private TextView rightText;
    private TextView rightSubText;
    private TextView mainText;
    private TextView mainSubText;
    private TextView centerText;
    private TextView centerUnitText;
    private TextView centerSubText;
    private TextView valueText;
    private TextView valueUnitText;
    private View leftParent;
    private View rightParent;
    private ImageView heartImage;
    /**
     * Value of getAvgStep from the previous bindSportData call; it is compared to the new value to
     * decide whether to animate continueJumpText.
     */
    private int lastAvgStep;
    /**
     * Highest getStamina value seen so far. It only moves up, so the max-jump animation runs only
     * on a new peak.
     */
    private int lastStamina;

    private TextView continueJumpText;
    private TextView maxContinueJumpText;
    private TextView freqJumpText;
    private TextView breakJumpText;

    /**
     * Extra growth factor for continueJumpText at progress 1. startJumpAnimation picks a new
     * random value in [0, 0.5) for each run, so the pulse size varies.
     */
    private float jumpScale = 0.5f;
    private float maxJumpScale = 0.6f;

    private ObjectAnimator jumpAnimator;
    private ObjectAnimator maxJumpAnimator;
    private int targetStep = 0;
    /**
     * Text size of continueJumpText in pixels, read at construction; both animated texts grow from
     * and return to this size.
     */
    private float baseTextSize;

    public RopeSportDataViewer(ViewGroup viewContainer, HeartRateZones heartRateZone, int lightRed, int customColorDefault) {
        continueJumpText = viewContainer.findViewById(R.id.tvContineJump);
        maxContinueJumpText = viewContainer.findViewById(R.id.tvMaxContineJump);
        freqJumpText = viewContainer.findViewById(R.id.tvFreqJump);
        breakJumpText = viewContainer.findViewById(R.id.tvBreakJump);
        leftText = viewContainer.findViewById(R.id.tv_left);
        leftUnitText = viewContainer.findViewById(R.id.tv_left_unit);
        leftSubText = viewContainer.findViewById(R.id.tv_left_sub);
        leftParent = viewContainer.findViewById(R.id.parentLeft);
        rightParent = viewContainer.findViewById(R.id.parentRight);
        rightText = viewContainer.findViewById(R.id.tv_right);
        rightSubText = viewContainer.findViewById(R.id.tv_right_sub);
        mainText = viewContainer.findViewById(R.id.tv_main);
        mainSubText = viewContainer.findViewById(R.id.tv_main_sub);
        centerText = viewContainer.findViewById(R.id.tv_center);
        centerUnitText = viewContainer.findViewById(R.id.tv_centerUnit);
        centerSubText = viewContainer.findViewById(R.id.tv_center_sub);
        valueText = viewContainer.findViewById(R.id.tv_value);
        valueUnitText = viewContainer.findViewById(R.id.tv_valueUnit);
        heartImage = viewContainer.findViewById(R.id.iv_yi_hr);

        valueText.setText(LibApplication.getString(R.string.com_gen_text372));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        mainText.setText("0");
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewContainer.getContext().getResources().getDimensionPixelSize(R.dimen.dp64));

        leftParent.setVisibility(View.VISIBLE);
        rightParent.setVisibility(View.VISIBLE);

        leftText.setVisibility(View.VISIBLE);
        leftText.setText("0");
        rightText.setText("00:00");
        leftUnitText.setText("kcal");
        rightText.setVisibility(View.VISIBLE);
        centerText.setVisibility(View.GONE);
        // Set once here; setCount uses it as the top of the ten-wide range that shows the heart
        // icon.
        this.targetStep = SportFormat.getTargetHeartRate();
        leftSubText.setText(LibApplication.getString(R.string.com_gen_text182));

        // Read once, before any animation changes the text size, so it holds the layout size;
        // getTextSize returns pixels, which is why the setters apply sizes in PX.
        baseTextSize = continueJumpText.getTextSize();
    }

    private void startJumpAnimation() {
        // A rise that arrives while a pulse is still playing is ignored rather than restarting it,
        // which avoids a size jump partway through.
        if (jumpAnimator != null && jumpAnimator.isRunning()) {
            return;
        }
        jumpScale = (float) (Math.random() * 0.5f);
        // ObjectAnimator finds setJumpTextValue by reflection from this property name. It animates
        // progress from 1 down to 0, so the text starts enlarged and faded and settles at its base
        // size.
        jumpAnimator = ObjectAnimator.ofFloat(this, "JumpTextValue", 1, 0);
        jumpAnimator.setDuration(600);
        jumpAnimator.setStartDelay((long) (Math.random() * 100));
        // This interpolator pulls progress briefly above 1 at the start and below 0 at the end, so
        // the text swells a little past its peak and shrinks a little under its base before
        // settling.
        jumpAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        jumpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also calls onAnimationEnd, so both a finished run and a call to clear
                // leave the text at base size and full alpha.
                setJumpTextValue(0);
            }
        });
        jumpAnimator.start();
    }

    private void startMaxJumpAnimation() {
        if (maxJumpAnimator != null && maxJumpAnimator.isRunning()) {
            return;
        }
        // Works like startJumpAnimation but on maxContinueJumpText, with a random scale in [0,
        // 0.6), 700 ms and up to 150 ms of delay.
        maxJumpScale = (float) (Math.random() * 0.6f);
        maxJumpAnimator = ObjectAnimator.ofFloat(this, "MaxJumpTextValue", 1, 0);
        maxJumpAnimator.setDuration(700);
        maxJumpAnimator.setStartDelay((long) (Math.random() * 150));
        maxJumpAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        maxJumpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMaxJumpTextValue(0);
            }
        });
        maxJumpAnimator.start();
    }

    @Override
    public void reset() {
        // Restores the placeholder state set by the constructor: 12sp text, with no heart icon and
        // no unit.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        valueText.setText(LibApplication.getString(R.string.com_gen_text372));
        heartImage.setVisibility(View.GONE);
        valueUnitText.setVisibility(View.GONE);
    }

    @Override
    public void clear() {
        // Cancelling triggers the listener, which resets continueJumpText to its base size.
        if (jumpAnimator != null) {
            jumpAnimator.cancel();
        }
    }

    @Override
    public void setCount(int count) {
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        // The icon shows only for counts from targetStep - 10 up to targetStep inclusive. For
        // example, with a target of 150, counts 140 to 150 show it and 151 hides it.
        boolean isShow = count <= this.targetStep && count >= (this.targetStep - 10);
        heartImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        valueText.setText(String.valueOf(count));
        valueUnitText.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindSportData(AppSportDataInfo appSportDataInfo) {
        EZLog.d("viewAppSportDataInfo ............. sportDataInfo :" + appSportDataInfo);
        // Modes 0 and 2 show the jump count as the main value, other modes show the duration
        if (appSportDataInfo.getAnaerobicStaminaSurplus() != 0 && appSportDataInfo.getAnaerobicStaminaSurplus() != 2) {
            mainText.setText(DateUtils.convertTime(appSportDataInfo.getTime()));
            rightText.setText(String.valueOf((int) appSportDataInfo.getDistance()));
            mainSubText.setText(LibApplication.getString(R.string.text_duration));
            rightSubText.setText(LibApplication.getString(R.string.text_total_rope));
        } else {
            // In these modes the int-cast getDistance value is the main value, and mode 2 labels
            // it as the remaining count instead of the total.
            mainText.setText(String.valueOf((int) appSportDataInfo.getDistance()));
            rightText.setText(DateUtils.convertTime(appSportDataInfo.getTime()));
            if (appSportDataInfo.getAnaerobicStaminaSurplus() == 2) {
                mainSubText.setText(LibApplication.getString(R.string.text_rope_surplus_num));
            } else {
                mainSubText.setText(LibApplication.getString(R.string.text_total_rope));
            }
            rightSubText.setText(LibApplication.getString(R.string.text_duration));
        }
        // The int cast drops the fraction of the kcal value instead of rounding it.
        leftText.setText(String.valueOf((int) appSportDataInfo.getKcal()));
        freqJumpText.setText(String.valueOf(appSportDataInfo.getAerobicStaminaSurplus()));
        maxContinueJumpText.setText(String.valueOf(appSportDataInfo.getStamina()));
        continueJumpText.setText(String.valueOf(appSportDataInfo.getAvgStep()));
        breakJumpText.setText(String.valueOf(appSportDataInfo.getSportStep()));

        // lastAvgStep is updated on every call, so any rise animates, whether or not it follows a
        // drop. For example, 5 then 7 animates, 7 then 7 does not, and 7, 4, 6 animates on 6.
        if (appSportDataInfo.getAvgStep() > lastAvgStep) {
            startJumpAnimation();
        }
        lastAvgStep = appSportDataInfo.getAvgStep();

        // lastStamina changes only on a rise, so it tracks the peak. For example, the sequence 8,
        // 6, 7 animates only on 8, and nothing runs again until a value above 8 arrives.
        if (appSportDataInfo.getStamina() > lastStamina) {
            startMaxJumpAnimation();
            lastStamina = appSportDataInfo.getStamina();
        }
    }

    @Keep
    public void setJumpTextValue(float progress) {
        float mProgress = progress;
        // The size is base × (1 + progress × jumpScale) and the alpha is 0.5 + (1 − progress) ×
        // 0.5. For example, with a base of 30px and a scale of 0.4, progress 1 gives 42px at alpha
        // 0.5, and progress 0 gives 30px at alpha 1.
        float textSize = mProgress * baseTextSize * jumpScale + baseTextSize;
        continueJumpText.setAlpha(0.5f + (1 - mProgress) * 0.5f);
        continueJumpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Keep
    public void setMaxJumpTextValue(float progress) {
        float mProgress = progress;
        // Same formula as setJumpTextValue but with maxJumpScale. It still uses the
        // continueJumpText base size, so both texts share one resting size.
        float textSize = mProgress * baseTextSize * maxJumpScale + baseTextSize;
        maxContinueJumpText.setAlpha(0.5f + (1 - mProgress) * 0.5f);
        maxContinueJumpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
