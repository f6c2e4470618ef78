/*
 * Shows one wheel of the given strings, coloured with the theme's title text colour attribute, and
 * reports only the selected index. No scroll listener is attached, so the choice reaches the
 * listener only when onConfirm runs.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.ArrayWheelAdapter;

import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * 一个滚轮view的弹出dialog
 */
public class TextWheelDialog extends BaseWheelDialog {

    private LinearLayout contentView9;
    private WheelView wheelView;
    private ArrayWheelAdapter<String> adapter;

    public TextWheelDialog(Context context, String[] itemStrings) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView9 = (LinearLayout) layoutInflater.inflate(R.layout.layout_wheel_text, null);
        wheelView = contentView9.findViewById(R.id.wheelView);
        adapter = new ArrayWheelAdapter<String>(context, itemStrings);
        adapter.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color));
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);

        setPickerView(contentView9);
    }

    public interface OnTextSelectedListener {
        void OnSelected(int index);
        void OnCancel();
    }
    private OnTextSelectedListener listener;

    @Override
    protected void onCancel() {
        if(listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if(listener != null) {
            int index = wheelView.getCurrentItem();
            // Callers map the index back to their own itemStrings array.
            listener.OnSelected(index);
        }
    }

    public TextWheelDialog setOnTextSelectedListener(OnTextSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes an index into the itemStrings array given to the constructor.
     */
    public TextWheelDialog setCurrentItem(int index) {
        wheelView.setCurrentItem(index);
        return this;
    }

}
