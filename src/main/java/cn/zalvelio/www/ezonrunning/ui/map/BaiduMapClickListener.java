/*
 * Opens FullMapActivity for one stored movement when the Baidu map is tapped. BaiduMapFragment
 * installs it once the track reports the map loaded and clickToFullMap is true.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.ui.FullMapActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class BaiduMapClickListener implements BaiduMap.OnMapClickListener {

    final BaiduMapFragment fragment;
    final SportMovementEntity entity;

    BaiduMapClickListener(BaiduMapFragment fragment, SportMovementEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onMapClick(LatLng lng) {
        FullMapActivity.show(fragment.getActivity(), entity);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }
}
