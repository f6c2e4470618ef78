/*
 * A NeumorphCardView that switches to the PRESSED shape when a touch stays still: a move at least
 * 100 ms after the down, within 5px on both axes. Up or cancel returns the shape to FLAT. Every
 * event is still passed on to the normal dispatch. The pressed and hasState fields are only
 * recorded by setPressedState on attach and detach, and do not affect the shape.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs
import soup.neumorphism.NeumorphCardView
import soup.neumorphism.ShapeType

class NeumorphCardViewCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : NeumorphCardView(context, attrs, defStyleAttr, defStyleRes) {

    private var pressed = false
    private var hasState = false
    private var downTime = 0L
    private var downEvent: MotionEvent? = null

    /**
     * Only records the flag; it does not change shapeType.
     */
    fun setPressedState(isPressed: Boolean) {
        if (pressed == isPressed && hasState) return
        hasState = true
        pressed = isPressed
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = it.eventTime
                    downEvent = MotionEvent.obtain(it)
                }
                MotionEvent.ACTION_MOVE -> {
                    downEvent?.let {touch->
                        if ((it.eventTime - downTime)>=100 && abs(touch.x-it.x)<5 && abs(touch.y-it.y)<5) {
                            shapeType = ShapeType.PRESSED
                            // Once pressed, stops the parent from stealing the gesture as a
                            // scroll.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    shapeType = ShapeType.FLAT
                }
                else -> {

                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        setPressedState(false)
        super.onDetachedFromWindow()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplies the stored flag; after a detach this is false, because onDetachedFromWindow
        // stored it.
        setPressedState(pressed)
    }

}
