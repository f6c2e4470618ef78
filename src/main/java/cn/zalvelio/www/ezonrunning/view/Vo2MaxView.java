/*
 * Shows a value with a seven-step rank scale, where the segments up to the current rank are filled
 * and the matching label is shown. The constructors inflate view_vo2max into this layout, collect
 * the segment views line1 to line7, and only then bind tvValue and tvText through ButterKnife.
 * setValueAndRank stores the text and rank, then goes through refresh and restartAnimation to
 * refreshRank, which repaints the segments and picks the label. Rank is stored 1-based and shifted
 * to a zero-based index for both the label list and the segment array.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;

import java.util.ArrayList;
import java.util.List;

public class Vo2MaxView extends ConstraintLayout {

    private ValueAnimator animator;
    /**
     * Segments in scale order; index i is filled when i is at most the zero-based rank.
     */
    View[] rankViews = new View[7];
    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.tvText)
    TextView tvText;
    /**
     * One label per rank, indexed the same way as rankViews.
     */
    private List<String> rankTexts = new ArrayList<>();
    /**
     * 等级
     */
    private int rank = 0;

    public Vo2MaxView(Context context) {
        this(context, null);
    }

    public Vo2MaxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Vo2MaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Turns the 1-based rank into a zero-based index. The initial rank of 0 gives -1, which
     * refreshRank raises to 0.
     */
    private int getRankValue() {
        return rank - 1;
    }

    private void initViews() {
        initRankTexts();
        ConstraintLayout.LayoutParams params = new LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Inflated with attachToRoot false so it can be added with the parent-constrained params
        // built above.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_vo2max, this, false);
        this.addView(inflate, params);

        rankViews[0] = findViewById(R.id.line1);
        rankViews[1] = findViewById(R.id.line2);
        rankViews[2] = findViewById(R.id.line3);
        rankViews[3] = findViewById(R.id.line4);
        rankViews[4] = findViewById(R.id.line5);
        rankViews[5] = findViewById(R.id.line6);
        rankViews[6] = findViewById(R.id.line7);
        // Binding must come after the inflate, because tvValue and tvText live in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    private void refreshRank() {
        if (rankTexts.size() == 0) initRankTexts();
        int value = getRankValue();
        // For example, rank 3 gives index 2, so the third label is shown and segments 0 to 2 are
        // filled while 3 to 6 stay gray.
        value = Math.max(0, value);
        tvText.setText(rankTexts.get(value));
        for (int i = 0; i < rankViews.length; i++) {
            boolean fill = i <= value;
            rankViews[i].setBackgroundResource(fill ? R.drawable.bg_vo2max_fill : R.drawable.bg_vo2max_gray);
        }
    }

    private void initRankTexts() {
        rankTexts.add(LibApplication.getString(R.string.com_gen_text342));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text343));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text344));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text345));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text346));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text347));
        rankTexts.add(LibApplication.getString(R.string.com_gen_text348));
    }

    /**
     * Cancels any running animator before repainting the rank, then starts it again so it runs
     * against the new state.
     */
    private void restartAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        refreshRank();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        // Stops and drops the animator when a child is detached, so it no longer runs against this
        // view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void refresh() {
        restartAnimation();
    }

    public void setValueAndRank(String value, int rank) {
        this.tvValue.setText(value);
        // Ranks below 1 become 1, so the first segment is filled and the first label is shown even
        // for zero or negative input.
        this.rank = Math.max(rank, 1);
        refresh();
    }
}
