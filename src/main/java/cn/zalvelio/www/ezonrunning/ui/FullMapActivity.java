/*
 * Shows one recorded sport session's route full screen on an AMap map, together with its distance
 * and location. show passes the session entity as a Parcelable extra, and initView reads it back,
 * sets up the map and distance, and asks DataSyncAndLoaderManager for the movement data by server
 * id. When that load succeeds, showData fills in the location and hands the map, data and entity
 * to MapLoaderUtils. The destroyed flag keeps a late result from touching a closed screen.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.utils.MapLoaderUtils;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.amap.api.maps.MapView;
import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleToast;

public class FullMapActivity extends BaseActivity {
	@BindView(R.id.mapview)
	MapView mapview;
	@BindView(R.id.tv_location)
	TextView tvLocation;
	@BindView(R.id.tv_map_distance)
	TextView tvMapDistance;

	@Override
	protected int activityResId() {
		return R.layout.activity_map;
	}

	@Override
	protected int topBarId() {
		return R.id.title_bar;
	}

	@Override
	protected boolean isTranslucentStatus(){
		return true;
	}
	private static final String KEY_ENTITY = "KEY_ENTITY";
	private SportMovementEntity entity;
	private MapLoaderUtils mapLoaderUtils;
	private Movement.MovementData data;
	private boolean destroyed;
	@Override
	protected void initView(Bundle bundle) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setNotifyBarWhiteM();
		entity = getIntent().getParcelableExtra(KEY_ENTITY);

		// MapView needs onCreate before its map is used; onResume, onPause and onDestroy below
		// forward the rest of its lifecycle.
		mapview.onCreate(bundle);
		mapview.getMap().getUiSettings().setZoomControlsEnabled(false);
		// Metres are cut to a whole number and then scaled to kilometres, so 5234.7 m becomes
		// 5.234 before formatting.
		tvMapDistance.setText(NumberUtils.formatKeepTwoNumber(entity.getTotalMetres().intValue() / 1000.0F));
		DataSyncAndLoaderManager.getInstance().loadMovementData(entity.getServerIdd(), new DataSyncAndLoaderManager.OnDataLoadListener() {
			@Override
			public void onResult(int code, String message, Movement.MovementData data) {
				if (destroyed) {
					return;
				}
				if(code==0){
					FullMapActivity.this.data=data;
					showData();
				}
				else{
					TitleToast.makeText(FullMapActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void showData(){
		String city=data.getAddr().getCity();
		String province=data.getAddr().getProvince();
		// When city and province are equal only one of them is shown; otherwise the province comes
		// first, so province A with city B reads A·B.
		tvLocation.setText(city.equals(province)?city:province+"·"+city);
		mapLoaderUtils=new MapLoaderUtils(this, mapview.getMap(), data, entity);
		mapLoaderUtils.loadLocation(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// only created once the movement data has loaded
		if (mapLoaderUtils != null) {
			// The loader holds the map taken from mapview, so it is torn down before the map view
			// itself.
			mapLoaderUtils.destory();
		}
		mapview.onDestroy();
		super.onDestroy();
	}

	public static void show(Activity activity,SportMovementEntity entity) {
		Intent intent = new Intent(activity, FullMapActivity.class);
		intent.putExtra(KEY_ENTITY, entity);
		activity.startActivity(intent);
	}
}
