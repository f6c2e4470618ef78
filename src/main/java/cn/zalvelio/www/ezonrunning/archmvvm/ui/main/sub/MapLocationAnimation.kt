/*
 * Waits one second, then animates the fragment's map camera to the given point at zoom 18 over 800
 * ms.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.delay

internal suspend fun RunSportItemFragment.animateMapToLatLng(latLng: LatLng, bearing: Float) {
    delay(1000)
    // Does nothing when aMap is null.
    aMap?.animateCamera(
        CameraUpdateFactory.newLatLngZoom(latLng, 18f),
        800L,
        null
    )
}
