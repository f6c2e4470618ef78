/*
 * A permission list item that inflates its own layout into this FrameLayout, binds the child views
 * through ButterKnife and fills title and description from XML attributes. It shows either a set
 * button or a switch (setIsToggle); switch changes reach the caller through an internal SwitchView
 * listener that forwards to a PermissionCheckListener, and setSwitchState can change the switch
 * without that callback. setViewEntity optionally fills a view pager with image pages built from
 * an AxisLabels entity and fades it in after its first layout.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.chart.AxisLabels;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * 权限列表item
 **/
public class PermissionItemView extends FrameLayout {

    @BindView(R.id.tv_permission_title)
    TextView tvPermissionTitle;

    @BindView(R.id.switch_toggle)
    SwitchView switchToggle;

    @BindView(R.id.btn_set)
    TextView btnSet;

    @BindView(R.id.tv_permission_desc)
    JustifyTextView tvPermissionDesc;

    @BindView(R.id.vp_parent)
    CustomViewPager vpParent;
    /**
     * Built anew by each setViewEntity call and read in that call's layout callback for the
     * pager's layout params.
     */
    private ImagePageAdapter pageAdapter = null;

    public PermissionItemView(Context context) {
        super(context);
        initView(null);
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        // The layout is inflated without attaching and then added as the single child; binding
        // must come after this because it looks up the ids inside this view.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.item_permission, this, false));
        ButterKnife.bind(this);
        // The code-only constructor passes null attrs, so title and description stay unset there;
        // the TypedArray is recycled after reading.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PermissionItemView);
            setTitle(a.getString(R.styleable.PermissionItemView_permission_title));
            setDesc(a.getString(R.styleable.PermissionItemView_permission_desc));
            a.recycle();
        }
        // Initial page gap; setViewEntity replaces it with dp40 when pages are shown.
        vpParent.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp50));
    }


    //***************************************权限监听************************************************

    public interface PermissionCheckListener {
        /**
         * 权限开关监听
         *
         * @param switchView 控件
         * @param isChecked  权限是否开启
         */
        void onCheckedChanged(PermissionItemView switchView, boolean isChecked);
    }

    /**
     * item开关权限
     **/
    private SwitchView.OnSwitchClickListener switchListener;

    /**
     * 外部对开关的权限监听
     **/
    private PermissionCheckListener checkListener;

    private void createSwitchListener() {
        // checkListener is read when the switch fires, not when this wrapper is built, so a later
        // assignment is still seen.
        switchListener = new SwitchView.OnSwitchClickListener() {
            @Override
            public void onSwitchChanged(SwitchView switchView, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onCheckedChanged(PermissionItemView.this, isChecked);
                }
            }
        };
    }
    //***************************************开关设置************************************************

    /**
     * 设置开关状态
     *
     * @param isOpen              是否打开
     * @param isNeedCallBackCheck 是否需要回调监听
     */
    public void setSwitchState(boolean isOpen, boolean isNeedCallBackCheck) {
        // Without callback the listener is detached around setChecked so the change is not
        // reported, then switchListener is reattached, which is null if no checked-change listener
        // was registered; with callback the attached listener stays in place.
        if (!isNeedCallBackCheck) {
            switchToggle.setOnSwitchClickListener(null);
        }
        switchToggle.setChecked(isOpen, isNeedCallBackCheck);
        if (!isNeedCallBackCheck) {
            switchToggle.setOnSwitchClickListener(switchListener);
        }
    }

    /**
     * 更新对应按钮
     *
     * @param isOpenPermission 是否已经打开权限
     */
    public void updateButtonState(boolean isOpenPermission) {
        // Granted: the button shows com_gen_text461 in the title colour on the neutral background
        // and stops taking clicks; otherwise it shows the set text in white on green and becomes
        // clickable.
        if (isOpenPermission) {
            btnSet.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color));
            btnSet.setText(LibApplication.getString(R.string.com_gen_text461));
            // Context.getDrawable exists from API 21 on; earlier versions go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnSet.setBackground(getContext().getDrawable(R.drawable.bg_ezon_bg_color_click));
            } else {
                btnSet.setBackground(getResources().getDrawable(R.drawable.bg_ezon_bg_color_click));
            }
            btnSet.setClickable(false);
        } else {
            btnSet.setTextColor(ResourceUtil.getColor(getContext(), R.color.white));
            btnSet.setText(LibApplication.getString(R.string.set));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnSet.setBackground(getContext().getDrawable(R.drawable.bg_btn_login_green_click));
            } else {
                btnSet.setBackground(getResources().getDrawable(R.drawable.bg_btn_login_green_click));
            }
            btnSet.setClickable(true);
        }
    }

    /**
     * 设置权限说明
     *
     * @param desc 描述
     */
    public void setDesc(String desc) {
        tvPermissionDesc.setText(desc);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // btnSet is not touched here; its clickability is set by updateButtonState and the
        // click-listener setters.
        super.setEnabled(enabled);
        tvPermissionTitle.setEnabled(enabled);
        tvPermissionDesc.setEnabled(enabled);
        switchToggle.setEnabled(enabled);
    }

    public void setIsToggle(Boolean isToggle) {
        // Exactly one of button and switch is visible; a null isToggle throws when unboxed.
        btnSet.setVisibility(isToggle ? GONE : VISIBLE);
        switchToggle.setVisibility(isToggle ? VISIBLE : GONE);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks go to the button rather than the whole item, and clicking is turned back on even
        // after updateButtonState(true) turned it off.
        btnSet.setOnClickListener(l);
        btnSet.setClickable(true);
    }

    public void setOnItemClickListener(OnClickListener l) {
        // Attaches only in button mode, so setIsToggle must run first; in toggle mode the call
        // does nothing.
        if (btnSet.getVisibility() == VISIBLE) {//当前是点击选项
            btnSet.setOnClickListener(l);
        }
    }

    public void setOnSwitchCheckedChangeListener(PermissionCheckListener listener) {
        checkListener = listener;
        // Null clears both the wrapper and the switch's listener; otherwise a fresh wrapper
        // replaces any earlier one.
        if (listener == null) {
            switchListener = null;
            switchToggle.setOnSwitchClickListener(null);
        } else {
            createSwitchListener();
            switchToggle.setOnSwitchClickListener(switchListener);
        }
    }

    /**
     * Same as setSwitchState with callback enabled, so the switch listener stays attached during
     * the change.
     */
    public void setSwitch(boolean isOpen) {
        setSwitchState(isOpen, true);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        tvPermissionTitle.setText(title);
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色
     */
    public void setTitleColor(int color) {
        // 0 is ignored, so fully transparent black cannot be set this way.
        if (color != 0) {
            tvPermissionTitle.setTextColor(color);
        }
    }

    public void setViewEntity(AxisLabels entity) {
        // Empty values or labels leave the pager as it is; the entity and both arrays must be
        // non-null.
        if (entity.getValues().length <= 0 || entity.getLabels().length <= 0) {
            return;
        }
        vpParent.setVisibility(VISIBLE);
        // 预加载页数设为全部页数
        vpParent.setOffscreenPageLimit(entity.getLabels().length);
        pageAdapter = new ImagePageAdapter(getContext(), entity);
        vpParent.setAdapter(pageAdapter);
        // pageMargin 是两个中间的距离
        vpParent.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp40));
        vpParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Adapter效果 fadeIn
                vpParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener has already removed itself, so this runs once after the pager is
                // laid out, applying the adapter's item layout params and fading alpha to 1 over
                // one second.
                vpParent.setLayoutParams(pageAdapter.getItemLayoutParams());
                vpParent.animate()
                        .alpha(1f)
                        .setDuration(1000).start();
            }
        });
    }

}
