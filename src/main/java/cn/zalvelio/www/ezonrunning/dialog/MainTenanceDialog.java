/*
 * Dialog that shows a maintenance message and closes itself when its close icon is tapped. The
 * text is only copied into the view inside initView. A setContent call made after initView has run
 * stores the string but does not change what is shown.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.dialog.BaseDialog;

public class MainTenanceDialog extends BaseDialog {

    private ImageView ivClose;
    private TextView tvContent;
    private String content;

    public MainTenanceDialog(Context context) {
        super(context);
    }
    @Override
    protected View createContentView(LayoutInflater iniflater) {
        // No parent is passed, so the inflater does not apply the root's XML layout params.
        return iniflater.inflate(R.layout.dialog_maintenance,null);
    }

    @Override
    protected void initView(View rootView) {
        ivClose = rootView.findViewById(R.id.iv_maintenance_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvContent = rootView.findViewById(R.id.tv_maintenance_content);
        // Null or empty content keeps whatever text the layout itself defines.
        if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
    }

    public void setContent(String content){
        this.content = content;
    }
}
