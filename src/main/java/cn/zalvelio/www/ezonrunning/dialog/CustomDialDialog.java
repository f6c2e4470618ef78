/*
 * The constructor sets the default button texts. initView binds the preview and the two buttons,
 * applies the stored texts and posts the first drawing of the preview. Setters called before
 * initView only store their values, which initView then picks up, and after it they update the
 * views at once. A click on either button runs the matching callback and always closes the dialog.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.BitmapUtils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.FileColorValue;
import cn.zalvelio.www.ezonrunning.dialog.config.CustomDialData;
import cn.zalvelio.www.ezonrunning.view.CustomDialView;

/**
 * Previews a custom watch face (background, time image, widget slots) with a set button and a
 * sync button, in their own words unless a caller sets others; a button whose text is set empty
 * is hidden. Sync first saves the preview to the preview image path, when one is given, and
 * passes that path on.
 */
public class CustomDialDialog extends BaseDialog {

    public interface CustomDialCallback {
        void onSet();

        void onSync(String preImgPath);
    }

    private CustomDialData customDialData;
    private String setButtonText;
    private String syncButtonText;
    /**
     * Starts empty, so unless setPreImgPath is called nothing is saved on sync and onSync receives
     * the empty path.
     */
    private String preImgPath = "";
    private CustomDialCallback customDialCallback;

    private CustomDialView dialView;
    private TextView setButton;
    private TextView syncButton;

    public CustomDialDialog(Context context) {
        super(context);
        // The defaults are read here because initView runs later. A setter called before the view
        // exists replaces them, and initView then shows the replacement.
        setButtonText = context.getString(R.string.set);
        syncButtonText = context.getString(R.string.sync);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_custom_dial, null);
    }

    @Override
    protected void initView(View contentView) {
        dialView = contentView.findViewById(R.id.custom_dial_preview);
        setButton = contentView.findViewById(R.id.tv_dial_set);
        syncButton = contentView.findViewById(R.id.tv_dial_sync);
        setClickListeners(contentView, R.id.tv_dial_set, R.id.tv_dial_sync);
        showButtonText(setButton, setButtonText);
        showButtonText(syncButton, syncButtonText);
        // The images are loaded at the preview's laid-out size.
        dialView.post(this::showDialData);
    }

    /**
     * The null check covers setter calls made before initView, when the stored field alone carries
     * the text. Null or empty text sets GONE, so the hidden button also gives up its space.
     */
    private void showButtonText(TextView button, String text) {
        if (button == null) {
            return;
        }
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns without drawing while the views are unbuilt or no data has been set.
     * setCustomDialData posts this again later. Each part is applied only when present, so a
     * missing path or widget leaves that part of the preview as it was.
     */
    private void showDialData() {
        if (dialView == null || customDialData == null) {
            return;
        }
        dialView.setLayoutMode(customDialData.getWidgetShowType());
        dialView.setDialType(3);
        if (!TextUtils.isEmpty(customDialData.getBgFilePath())) {
            dialView.setDialBackground(customDialData.getBgFilePath());
        }
        if (!TextUtils.isEmpty(customDialData.getTimeFilePath())) {
            dialView.setTimePreview(customDialData.getTimeFilePath());
        }
        FileColorValue left = customDialData.getWidgetLeftFilePath();
        if (left != null) {
            dialView.setLeftWidget(left.getFilePath(), left.getColor());
        }
        FileColorValue top = customDialData.getWidgetTopFilePath();
        if (top != null) {
            dialView.setTopWidget(top.getFilePath(), top.getColor());
        }
        FileColorValue right = customDialData.getWidgetRightFilePath();
        if (right != null) {
            dialView.setRightWidget(right.getFilePath(), right.getColor());
        }
        FileColorValue bottom = customDialData.getWidgetBottomFilePath();
        if (bottom != null) {
            dialView.setBottomWidget(bottom.getFilePath(), bottom.getColor());
        }
    }

    public void setCustomDialData(CustomDialData customDialData) {
        this.customDialData = customDialData;
        // Before initView the data is only stored, and the post made in initView draws it. Posting
        // instead of calling directly keeps the drawing behind the preview's layout.
        if (dialView != null) {
            dialView.post(this::showDialData);
        }
    }

    public void setSetButtonText(String text) {
        setButtonText = text;
        showButtonText(setButton, text);
    }

    public void setSyncButtonText(String text) {
        syncButtonText = text;
        showButtonText(syncButton, text);
    }

    public void setPreImgPath(String preImgPath) {
        this.preImgPath = preImgPath;
    }

    public String getPreImgPath() {
        return preImgPath;
    }

    public void setCustomDialCallback(CustomDialCallback customDialCallback) {
        this.customDialCallback = customDialCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dial_set) {
            if (customDialCallback != null) {
                customDialCallback.onSet();
            }
        } else if (v.getId() == R.id.tv_dial_sync) {
            // The preview is captured and written before onSync is called, and only when a path
            // was given.
            if (!TextUtils.isEmpty(preImgPath)) {
                BitmapUtils.saveImage(BitmapUtils.cacheViewBitmap(dialView), preImgPath);
            }
            if (customDialCallback != null) {
                customDialCallback.onSync(preImgPath);
            }
        }
        // Clicks are registered only for the two buttons, so every click reaches this line and
        // closes the dialog, even when no callback is set.
        dismiss();
    }
}
