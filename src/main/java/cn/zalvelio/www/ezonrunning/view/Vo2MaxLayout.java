/*
 * Shows a value text and a rank label above a bar split into seven equal slots, placing the value
 * block over the slot of the rank. setValueStatic marks the value as shown, so the first layout
 * puts the block straight at its slot. setValueAnimated leaves it unshown, so the first layout
 * puts the block at slot one. playWhenLaidOut then slides the block at a constant rate over one
 * second from slot one to the rank's slot, once the bar has a width. The first-slot offset
 * centerXBase is shared by the layout listener, getTargetCenterX and the animator.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;

import java.util.ArrayList;
import java.util.List;

public class Vo2MaxLayout extends ConstraintLayout {

    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.progressBarView)
    View progressBarView;


    @BindView(R.id.llValue)
    View llValue;

    private float centerXBase;
    private ValueAnimator animator;

    private int getRankValue() {
        // Converts the 1-based rank to a 0-based slot index; rank 0, meaning nothing set yet,
        // gives -1, which callers clamp for the label lookup.
        return rank - 1;
    }

    private float getTargetCenterX() {
        // Each slot is a seventh of the bar width, and the block is centred in its slot and
        // shifted by dp15. For example, with a 700px bar, a 60px block and dp15 of 45px: tab is
        // 100, the base is (100-60)/2+45 = 65, and rank 3 gives 100*2+65 = 265. This also
        // refreshes centerXBase, which setupAnimator uses as its start value.
        float tab = progressBarView.getMeasuredWidth() / 7f;
        centerXBase = tab - llValue.getMeasuredWidth();
        centerXBase = centerXBase / 2;
        centerXBase = centerXBase + getResources().getDimensionPixelSize(R.dimen.dp15);
        return tab * getRankValue() + centerXBase;
    }


    /**
     * Seven labels, one for each slot, loaded in order from rank 1 to rank 7.
     */
    private List<String> rankTexts = new ArrayList<>();

    private int rank = 0;

    /**
     * Read by the first-layout listener to decide between placing the block at the rank's slot and
     * placing it at slot one.
     */
    private boolean hasValue = false;

    public Vo2MaxLayout(@NonNull Context context) {
        this(context, null);
    }

    public Vo2MaxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Vo2MaxLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();


    }

    private void initLayout() {
        loadRankTexts();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.bottomToBottom = LayoutParams.PARENT_ID;
        lp.topToTop = LayoutParams.PARENT_ID;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_vo2max, this, false);

        addView(view, lp);
        ButterKnife.bind(this);


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero size means the view is not laid out yet, so the listener stays registered
                // until a real size arrives and then removes itself.
                if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                    return;
                }

                getViewTreeObserver().removeOnGlobalLayoutListener(this);


                float tab = progressBarView.getMeasuredWidth() / 7f;
                centerXBase = tab - llValue.getMeasuredWidth();
                centerXBase = centerXBase / 2;
                centerXBase = centerXBase + getResources().getDimensionPixelSize(R.dimen.dp15);

                if (hasValue && rank != 0) {
                    tvValue.setVisibility(VISIBLE);
                    tvDes.setVisibility(VISIBLE);

                    llValue.setX(getTargetCenterX());
                } else {
                    llValue.setX(centerXBase);
                }

            }
        });
    }


    /**
     * Cancels any running animation and builds a new one, so repeated calls restart from slot one.
     */
    private void startAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        setupAnimator();
        animator.start();
    }

    private void setupAnimator() {
        // loadRankTexts appends, so it is called again only when the list is empty, to avoid
        // duplicate labels.
        if (rankTexts.size() == 0) {
            loadRankTexts();
        }

        tvDes.setText(rankTexts.get(Math.max(0, getRankValue())));

        float targetCenterX = getTargetCenterX();

        // Runs from slot one to the rank's slot, for example from 65 to 265 in the example above.
        animator = ValueAnimator.ofFloat(centerXBase, targetCenterX);
        animator.setDuration(1000);

        animator.setInterpolator(new LinearInterpolator());// 线性显示
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                llValue.setX(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                tvValue.setVisibility(VISIBLE);
                tvDes.setVisibility(VISIBLE);
                hasValue = true;
            }
        });

        // Set before the animation starts; onAnimationEnd sets it again when it reveals the texts.
        hasValue = true;
    }

    private void loadRankTexts() {
        rankTexts.add(LibApplication.getString(R.string.com_gen_text342));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text343));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text344));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text345));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text346));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text347));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text348));
    }

    public void setValueStatic(String value, int rank) {
        tvValue.setText(value);
        // Ranks below 1, including 0 and negatives, are raised to 1, which selects the first label
        // and slot.
        rank = Math.max(rank, 1);
        this.rank = rank;

        tvDes.setText(rankTexts.get(Math.max(0, getRankValue())));

        hasValue = true;
    }

    public void setValueAnimated(String value, int rank) {
        tvValue.setText(value);
        rank = Math.max(rank, 1);
        this.rank = rank;

        tvDes.setText(rankTexts.get(Math.max(0, getRankValue())));

        // Leaves hasValue false so the first layout places the block at slot one, ready for
        // playWhenLaidOut to slide it.
        hasValue = false;
    }


    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }


    public void playWhenLaidOut() {

        // A zero bar width would make every slot position wrong, so the start waits for the next
        // global layout, and that listener removes itself on its first call.
        if (progressBarView.getMeasuredWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startAnimator();
                }
            });
        } else {
            startAnimator();
        }
    }


}
