/*
 * Crop screen: it decodes an image file, halving the resolution when either side exceeds 2000
 * pixels, applies the file's recorded rotation, and shows the image in a PhotoView under a
 * SelectView frame of the requested size. Saving snapshots the PhotoView's drawing cache, cuts out
 * the frame's rectangle, scales it, stores it in CacheMap under "data" and finishes with
 * RESULT_OK. The back button or back key recycles the source bitmap and finishes without setting a
 * result. start passes the frame size and path as extras.
 */
package cn.zalvelio.www.ezonrunning.view.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.CacheMap;

import com.cyrorio.lib.base.utils.BitmapUtils;

public class PicClipActivity extends Activity implements View.OnClickListener {

	private PhotoView photoView;
	private SelectView selectView;

	private Bitmap sourceBitmap;
	private int clipHeight;
	private int clipWidth;
	private Bitmap croppedBitmap;

	/**
	 * 打开裁切界面，传入裁切框的宽 clipWidth 和高 clipHeight
	 * 
	 * @param act
	 * @param imgPath
	 */
	public static void start(Activity act, String imgPath, int clipWidth,
			int clipHeight, int requestCode) {
		// These extra keys must match the ones onCreate reads.
		Intent intent = new Intent(act, PicClipActivity.class);
		intent.putExtra("clipWidth", clipWidth);
		intent.putExtra("clipHeight", clipHeight);
		intent.putExtra("imgPath", imgPath);
		act.startActivityForResult(intent, requestCode);
	}

	private void recycleAndFinish() {
		if (sourceBitmap != null) {
			// The bitmap is cleared from the view before it is recycled, so the view never draws a
			// recycled bitmap.
			photoView.setImageResource(0);
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		finish();
	}

	private void saveClip() {
		// The crop uses the view's rendered pixels, including any pan and zoom, not sourceBitmap,
		// so the frame rectangle applies in view coordinates.
		photoView.buildDrawingCache();

		Bitmap bmp = photoView.getDrawingCache();
		if (null != bmp) {

			Rect bmpRect = selectView.getSelectViewRect(); // 获取截图框坐标

			if (croppedBitmap != null) {
				croppedBitmap.recycle();
				croppedBitmap = null;
			}
			try {
				// Left and top are clamped at 0, and the size is capped at the bitmap size.
				// createBitmap throws when the region passes an edge: with a 1080-wide cache, left
				// 600 and width 600, 1200 exceeds 1080, so the catch runs.
				croppedBitmap = Bitmap.createBitmap(bmp, Math.max(bmpRect.left, 0),
						Math.max(bmpRect.top, 0),
						Math.min(bmpRect.width(), bmp.getWidth()),
						Math.min(bmpRect.height(), bmp.getHeight()), null, true); // 从图中截取选框区域

			} catch (Exception e) {
				e.printStackTrace();
				// The fallback takes a centred square of side clipWidth, even for height; a
				// 1080x1920 cache with clipWidth 600 gives x 240, y 660 and a 600x600 region.
				croppedBitmap = Bitmap.createBitmap(
						bmp,
						Math.max((bmp.getWidth() - clipWidth) / 2, 0),
						Math.max((bmp.getHeight() - clipWidth) / 2, 0),
						Math.min(clipWidth, bmp.getWidth()),
						Math.min(clipWidth, bmp.getHeight()),
						null, true);
			}
		}
		photoView.destroyDrawingCache();
		// If the drawing cache was null, nothing is saved and the screen stays open.
		if (croppedBitmap == null) {
			return;
		}
		
		//压缩到固定区域
		Bitmap setBitmap = BitmapUtils.scaleBitmap(croppedBitmap, 640.0f / clipHeight);
		CacheMap.getInstance().putBitmap("data", setBitmap);
		setResult(RESULT_OK);
		photoView.setImageResource(0);
		// The crop is recycled once the scaled copy is stored; recycleAndFinish then recycles the
		// source.
		croppedBitmap.recycle();
		recycleAndFinish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			recycleAndFinish();
		} else if (v.getId() == R.id.btn_save) {
			saveClip();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras default to 0; SelectView.setSize ignores a height of 0, leaving its default
		// 480-pixel height.
		this.clipHeight = getIntent().getIntExtra("clipHeight", 0);
		this.clipWidth = getIntent().getIntExtra("clipWidth", 0);
		setContentView(R.layout.activity_cilp);
		String imgPath = getIntent().getStringExtra("imgPath");
		// 获取图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		if (opts.outWidth > 2000 || opts.outHeight > 2000) {
			// A sample size of 2 halves each side, so a 4000x3000 photo decodes to 2000x1500.
			opts.inSampleSize = 2;
			opts.inJustDecodeBounds = false;
			sourceBitmap = BitmapFactory.decodeFile(imgPath, opts);
		} else {
			sourceBitmap = BitmapFactory.decodeFile(imgPath);
		}
		// Rotation runs after decoding and replaces sourceBitmap with the rotated result.
		int degree = BitmapUtils.getPhotoDegree(imgPath);
		if (degree != 0) {// 旋转照片角度
			sourceBitmap = BitmapUtils.rotaingImageView(degree, sourceBitmap);
		}
		photoView = (PhotoView) findViewById(R.id.photoView);
		selectView = (SelectView) findViewById(R.id.selectView);

		// The frame is sized and placed from the extras before the image is shown beneath it.
		selectView.setSize(clipWidth, clipHeight);
		photoView.setImageBitmap(sourceBitmap);
		photoView.enable();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			recycleAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
