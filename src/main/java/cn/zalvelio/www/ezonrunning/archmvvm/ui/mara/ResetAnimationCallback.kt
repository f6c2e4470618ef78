/*
 * Map camera callback that takes no action when the animation finishes or is cancelled.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import com.amap.api.maps.AMap

class ResetAnimationCallback : AMap.CancelableCallback{

        override fun onFinish() {
        }

        override fun onCancel() {

        }

}
