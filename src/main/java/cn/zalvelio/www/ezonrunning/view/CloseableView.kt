/*
 * A LinearLayout that collapses and expands its own height over 400 ms, fading its alpha during
 * the upper half of the progress. open() and close() work out the full height once from the
 * children, measured with the specs recorded in onMeasure. They then either run an ObjectAnimator
 * that drives setObjectAnimatorHeightProgresss or just change visibility. Closing ends in GONE;
 * opening shows the view as the animation starts and calls onExpanded when it ends.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout

open class CloseableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Non-null only while an animation runs; both animate methods return early while it is set, so
     * a second open or close during an animation is dropped.
     */
    private var heightAnimator: ObjectAnimator? = null
    /**
     * Full expanded height in pixels, computed on the first open or close and kept afterwards;
     * zero means not yet computed.
     */
    protected var startHeight: Int = 0
    /**
     * Measure specs from onMeasure, reused to measure the children when startHeight is computed.
     */
    private var widthSpec: Int = 0
    private var heightSpec: Int = 0

    private fun animateClose(removeFromParent: Boolean) {
        if (heightAnimator != null) {
            return
        }
        // Animates the "ObjectAnimatorHeightProgresss" property, i.e. setObjectAnimatorHeightProgresss()
        heightAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorHeightProgresss", 1f, 0f)
        heightAnimator!!.duration = 400
        heightAnimator!!.interpolator = AccelerateInterpolator()
        heightAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Clearing the field here is what lets the next open or close start a new
                // animation.
                heightAnimator?.removeAllListeners()
                heightAnimator = null
                if (removeFromParent) {
                    // Skipped when the view is already detached.
                    if (parent != null) {
                        (parent as ViewGroup).removeView(this@CloseableView)
                    }
                } else {
                    // Hidden rather than removed, so open() can expand it again.
                    visibility = View.GONE
                }
            }
        })
        heightAnimator!!.start()
    }

    private fun animateOpen() {
        if (heightAnimator != null) {
            return
        }
        heightAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorHeightProgresss", 0f, 1f)
        heightAnimator!!.duration = 400
        heightAnimator!!.interpolator = AccelerateInterpolator()
        heightAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                heightAnimator?.removeAllListeners()
                heightAnimator = null
                // Sets progress 1 once more so the height ends at exactly startHeight.
                setObjectAnimatorHeightProgresss(1f)
                onExpanded()
            }

            override fun onAnimationStart(animation: Animator?) {
                // Made visible at the start, since a view left GONE by close would stay hidden
                // while its height grows.
                visibility = View.VISIBLE
            }
        })
        heightAnimator!!.start()
    }

    fun close(animate: Boolean) {
        // A view that is already hidden is left unchanged.
        if (visibility != View.VISIBLE) {
            return
        }
        if (startHeight == 0) {
            // With no children there is nothing to size from, so the call does nothing and
            // startHeight stays zero.
            if (childCount <= 0) {
                return
            } else {
                // Full height is the tallest child plus vertical padding
                startHeight = (0 until childCount).map { measureChild(getChildAt(it), widthSpec, heightSpec); getChildAt(it).measuredHeight }.max()!! + paddingTop + paddingBottom
            }
        }
        if (animate) {
            animateClose(false)
        } else {
            visibility = View.GONE
        }
    }

    fun isOpen(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Specs are stored only while either saved value is still zero, so later passes at
        // animated heights do not replace them.
        if (widthSpec == 0 || heightSpec == 0) {
            widthSpec = widthMeasureSpec
            heightSpec = heightMeasureSpec
        }
    }

    /**
     * Hook for subclasses, called after an open animation completes.
     */
    protected open fun onExpanded() {

    }

    fun open() {
        if (startHeight == 0) {
            if (childCount <= 0) {
                return
            } else {
                startHeight = (0 until childCount).map { measureChild(getChildAt(it), widthSpec, heightSpec); getChildAt(it).measuredHeight }.max()!! + paddingTop + paddingBottom
            }
        }
        // Skips the animation only when the view is visible and at full height; a visible view of
        // any other height is animated from zero.
        if (visibility == View.VISIBLE && measuredHeight == startHeight) {
            return
        } else {
            animateOpen()
        }
    }

    fun setObjectAnimatorHeightProgresss(progresss: Float) {
        // Maps progress 0.5..1 to alpha 0..1, for example 0.75 gives 0.5; anything below 0.5 is
        // clamped to fully transparent.
        val alpha = 2 * (progresss - 0.5f)
        setAlpha(if (alpha > 0) alpha else 0f)
        val param = layoutParams
        // For example, startHeight 300 at progress 0.5 gives 150 px; assigning layoutParams again
        // requests a new layout.
        param.height = (startHeight * progresss).toInt()
        layoutParams = param
    }
}
