/*
 * Holds a text field and a button wired up by ButterKnife; each button click reads the field's
 * text and returns early when it is empty, and initView sets nothing up.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.ui.base.BaseFragment;

public class TestFragment extends BaseFragment {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn)
    Button btn;
    Unbinder unbinder;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * TextUtils.isEmpty returns true for both null and zero-length text, so either ends the
     * handler immediately.
     */
    @OnClick(R.id.btn)
    public void onViewClicked() {
        String content = etInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }
}
