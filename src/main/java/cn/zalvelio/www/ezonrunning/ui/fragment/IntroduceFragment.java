/*
 * Shows a titled explanation dialog selected by the "content" argument. onCreateView appends
 * "_explain" to that argument and uses the resulting key twice. getTitleText maps the key to a
 * fixed title, and getResId finds an R.string field of exactly that name through reflection and
 * loads its text. Tapping either the close icon or the text itself dismisses the dialog.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;

import java.lang.reflect.Field;

public class IntroduceFragment extends DialogFragment {
    private String strParamet = "";
    private String title = "";
    private String content = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setStyle has to run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.fragment_overlay);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires a "content" string in the arguments; for example "power" becomes
        // "power_explain". A missing key gives "null_explain", which matches no title and no
        // resource.
        strParamet = getArguments().getString("content") + "_explain";
        View v = inflater.inflate(R.layout.fragment_introduce, container);
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        title = getTitleText(strParamet);
        ((TextView) v.findViewById(R.id.tv_title)).setText(title);
        int resId = getResId(strParamet);
        // When getResId returned -1, getString throws NotFoundException, which is caught here and
        // leaves tv_content with whatever text the layout gives it.
        try {
            content = getResources().getString(resId);
            ((TextView) v.findViewById(R.id.tv_content)).setText(content);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 通过字符串变量获取资源(R.string)id
     */
    public int getResId(String variableName) {
        Class<R.string> c = R.string.class;
        try {
            Field idField = c.getDeclaredField(variableName);
            // R.string fields are static, so the argument passed to getInt is ignored; any lookup
            // or access failure falls through to -1.
            return idField.getInt(variableName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * An unknown key gives an empty title, while the content lookup in onCreateView still runs on
     * its own.
     */
    private String getTitleText(String str) {
        String content;
        switch (str) {
            case "will_explain":
                content = "毅力值";
                break;
            case "power_explain":
                content = "跑力值";
                break;
            case "rader_explain":
                content = "五维雷达图";
                break;
            case "hr_explain":
                content = "心率";
                break;
            case "pace_explain":
                content = "配速";
                break;
            case "step_explain":
                content = "步频";
                break;
            default:
                content = "";
                break;
        }
        return content;
    }
}
