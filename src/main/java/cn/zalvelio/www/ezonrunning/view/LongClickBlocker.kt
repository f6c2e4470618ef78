/*
 * Long-click listener that returns true, consuming each long press so no default handling follows.
 */
package cn.zalvelio.www.ezonrunning.view

import android.view.View

internal object LongClickBlocker : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
