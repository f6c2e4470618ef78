/*
 * Shows a bottom picker whose album, camera and default rows report a numeric choice to a
 * PickListener; any registered view, once clicked, closes the dialog.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class PushupPickDialog extends BaseDialog {
	
	private View contentView,clickedView;
	private PickListener pickListener;
	
	public PushupPickDialog(Context context) {
		super(context, isDayMode()?R.style.day_pushup_dialog_style:R.style.night_pushup_dialog_style);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_act_bg_camera_pick, null);
	}

	@Override
	protected void initView(View view) {
		contentView=view.findViewById(R.id.parent_content);
		// The background dialog_parent is registered only so that a tap on it dismisses.
		setClickListeners(view, R.id.parent_album,R.id.parent_camera,R.id.tv_default,R.id.dialog_parent);
	}

	@Override
	public void onClick(View view) {
		clickedView = view;
		dispatchPick();
		dismiss();
	}

	private void dispatchPick()
	{
		if (clickedView == null) {
			return;
		}
		// Codes passed to onPickClick: album 1, camera 2, default 0; a background tap or a missing
		// listener reports nothing.
		if (clickedView.getId() == R.id.parent_album) {
			if(pickListener==null)
			{
				return;
			}
			pickListener.onPickClick(1);
		} else if (clickedView.getId() == R.id.parent_camera) {
			if(pickListener==null)
			{
				return;
			}
			pickListener.onPickClick(2);
		} else if (clickedView.getId() == R.id.tv_default) {
			if(pickListener==null)
			{
				return;
			}
			pickListener.onPickClick(0);
		}
	}

	public interface PickListener
	{
		void onPickClick(int type);
	}

	public void setPickListener(PickListener pickListener) {
		this.pickListener = pickListener;
	}


	@Override
	public void show() {
		super.show();
		setupWindow();
	}
}
