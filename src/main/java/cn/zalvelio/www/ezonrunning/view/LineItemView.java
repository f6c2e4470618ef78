/*
 * A settings-style row: it inflates layout_line_item into itself, binds the child views with
 * ButterKnife, then applies the LineItemView XML attributes through its own public setters.
 * setShowType picks which right-hand widget is visible: the switch, the tips, the arrow, the right
 * text, or the text plus the arrow. The other setters change the text, icons and colors of the
 * bound views. Switch clicks reach callers through an adapter listener built by
 * setOnSwitchCheckedChangeListener, and getLineRightText reads the right text back, treating the
 * stored hint as empty.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.EZLog;

public class LineItemView extends FrameLayout implements Cloneable {
    @BindView(R.id.tv_line_title)
    TextView tvLineTitle;
    @BindView(R.id.et_line_title)
    EditText etLineTitle;
    @BindView(R.id.line_text)
    TextView lineText;
    @BindView(R.id.tv_line_detail)
    TextView tvLineDetail;
    @BindView(R.id.switch_toggle)
    SwitchView switchToggle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.view_new)
    View viewNew;
    @BindView(R.id.parent_tips)
    LinearLayout parentTips;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.iv_right_icon)
    ImageView ivRightIcon;
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    /**
     * The caller's listener; switchClickListener is the SwitchView-side adapter that forwards to
     * it. Both stay null until a listener is set.
     */
    private OnSwitchCheckedChangeListener checkedChangeListener;
    private SwitchView.OnSwitchClickListener switchClickListener;
    /**
     * Kept so getLineRightText can tell the hint apart from a real value.
     */
    private String lineRightHint;

    public LineItemView(Context context) {
        super(context);
        init(context, null);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_line_item, this, false);
        this.addView(view);
        // Binding has to come before the attribute block, since every setter below uses the bound
        // views.
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineItemView);
            String line_text = typedArray.getString(R.styleable.LineItemView_line_text);
            setLineTitle(line_text);
            // The default of 0 makes setLineTitleColor keep the layout's own color.
            setLineTitleColor(typedArray.getColor(R.styleable.LineItemView_line_text_color, 0));
            String right_text = typedArray.getString(R.styleable.LineItemView_line_right_text);
            setLineRightText(right_text);
            String right_text_hint = typedArray.getString(R.styleable.LineItemView_line_right_text_hint);
            setLingRightHint(right_text_hint);
            String detail = typedArray.getString(R.styleable.LineItemView_line_detail);
            setLineDetail(detail);
            int rightIcon = typedArray.getResourceId(R.styleable.LineItemView_line_right_icon, 0);
            // Applied only for a non-zero id; with none, the icon keeps the visibility set in the
            // layout.
            if (rightIcon != 0) {
                setRightIcon(rightIcon);
            }
            int leftIcon = typedArray.getResourceId(R.styleable.LineItemView_line_left_icon, 0);
            if (leftIcon != 0) {
                setLeftIcon(leftIcon);
            }
            ColorStateList tinColor = typedArray.getColorStateList(R.styleable.LineItemView_line_left_tint);
            if (tinColor != null) {
                // Image tint needs API 21, so on older devices the tint attribute is ignored.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ivLeft.setImageTintList(tinColor);
                }
            }

            // true gives a 32dp left icon with an 11dp end margin, and false gives a 24dp icon
            // with an 18dp margin; the params are set even when no left icon was given.
            boolean attributes = typedArray.getBoolean(R.styleable.LineItemView_line_left_icon_attributes, false);
            LinearLayout.LayoutParams params;
            if (attributes) {
                params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp32), context.getResources().getDimensionPixelSize(R.dimen.dp32));
                params.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.dp11));
            } else {
                params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp24), context.getResources().getDimensionPixelSize(R.dimen.dp24));
                params.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.dp18));
            }
            ivLeft.setLayoutParams(params);

            // The hint color defaults to #333333 when the attribute is absent, and the right text
            // color is applied only if one is given.
            setLineRightHintColor(typedArray.getColor(R.styleable.LineItemView_line_right_text_hint_color, Color.parseColor("#333333")));
            setLineRightTextColor(typedArray.getColorStateList(R.styleable.LineItemView_line_right_text_color));
            // Type 0, the default, hides every right-hand widget.
            setShowType(typedArray.getInt(R.styleable.LineItemView_type, 0));
            typedArray.recycle();
        }
    }

    /**
     * The lambda reads checkedChangeListener at click time, not when it is built, and reports this
     * row rather than the switch as the source.
     */
    private void initSwitchListener() {
        this.switchClickListener = (view, isOpen) -> {
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(LineItemView.this, isOpen);
            }
        };
    }

    public void setLeftImage(Drawable drawable) {
        ivLeft.setImageDrawable(drawable);
        ivLeft.setVisibility(VISIBLE);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isSwitchOn() {
        return switchToggle.isChecked();
    }

    /**
     * Without animation, the click listener is detached around setChecked and put back afterwards,
     * so a programmatic change is not passed on as a click; with animation it stays attached. If
     * no listener was ever set, switchClickListener is null and null is put back.
     */
    public void setSwitchChecked(boolean isChecked, boolean animation) {
        if (!animation) {
            switchToggle.setOnSwitchClickListener(null);
        }
        switchToggle.setChecked(isChecked, animation);
        if (!animation) {
            switchToggle.setOnSwitchClickListener(switchClickListener);
        }
    }

    public EditText getEtLineTitle() {
        return etLineTitle;
    }

    public ImageView getIvRightArrow() {
        return ivRightArrow;
    }

    /**
     * A right text equal to the hint counts as empty: with hint "None" and text "None", this
     * returns "". A null hint never matches.
     */
    public String getLineRightText() {
        String content = tv_right_text.getText().toString();
        if (content.equals(lineRightHint)) {
            content = "";
        }
        return content;
    }

    public TextView getLineText() {
        return lineText;
    }

    public String getLineTitle() {
        return tvLineTitle.getText().toString();
    }

    /**
     * Passes the state to the title, detail, tips, switch, right text and left icon; the edit
     * field, lineText, arrow and right icon keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvLineTitle.setEnabled(enabled);
        tvLineDetail.setEnabled(enabled);
        tvTips.setEnabled(enabled);
        switchToggle.setEnabled(enabled);
        tv_right_text.setEnabled(enabled);
        ivLeft.setEnabled(enabled);
    }

    public void setHaveRedPoint(boolean haveRedPoint) {
        // INVISIBLE rather than GONE, so the dot's space stays reserved and the row does not
        // shift.
        viewNew.setVisibility(haveRedPoint ? VISIBLE : INVISIBLE);
    }

    public void setLeftIcon(int resId) {
        // A 0 id hides the icon instead of clearing its image.
        if (resId != 0) {
            ivLeft.setImageResource(resId);
            ivLeft.setVisibility(VISIBLE);
        } else {
            ivLeft.setVisibility(GONE);
        }
    }

    public void setLineDetail(String charSequence) {
        tvLineDetail.setText(charSequence);
        // An empty or null detail hides the line, so it takes no space.
        tvLineDetail.setVisibility(TextUtils.isEmpty(charSequence) ? GONE : VISIBLE);
    }

    public void setLineRightHintColor(int color) {
        tv_right_text.setHintTextColor(color);
    }

    public void setLineRightText(CharSequence charSequence) {
        tv_right_text.setText(charSequence);
        this.requestLayout();
    }

    public void setLineRightTextColor(int color) {
        tv_right_text.setTextColor(color);
    }

    public void setLineRightTextColor(ColorStateList colors) {
        if (colors != null) {
            tv_right_text.setTextColor(colors);
        }
    }

    public void setLineTitle(String value) {
        EZLog.d("xyz setLineTitle：" + value);
        tvLineTitle.setText(value);
    }

    public void setLineTitleColor(int color) {
        // 0 is skipped, so fully transparent black cannot be set through this method.
        if (color != 0) {
            tvLineTitle.setTextColor(color);
        }
    }

    public void setLingRightHint(String charSequence) {
        // Stores the hint as well as showing it, because getLineRightText compares against this
        // copy.
        this.lineRightHint = charSequence;
        tv_right_text.setHint(charSequence);
    }

    public void setOnSwitchCheckedChangeListener(OnSwitchCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        // null clears both listeners and detaches the switch; otherwise a fresh adapter is built
        // and attached.
        if (checkedChangeListener == null) {
            this.switchClickListener = null;
            switchToggle.setOnSwitchClickListener(null);
        } else {
            initSwitchListener();
            switchToggle.setOnSwitchClickListener(this.switchClickListener);
        }

    }

    public void setRightIcon(int resId) {
        if (resId != 0) {
            ivRightIcon.setImageResource(resId);
            ivRightIcon.setVisibility(VISIBLE);
        } else {
            ivRightIcon.setVisibility(GONE);
        }
    }

    /**
     * Every right-hand widget is hidden first so only the chosen one shows: 1 is the switch, 2 the
     * tips container, 3 the arrow, 4 the right text plus the arrow, and 5 the right text alone.
     * Any other value leaves all of them hidden, and ivRightIcon is never touched here.
     */
    public void setShowType(int type) {
        switchToggle.setVisibility(View.GONE);
        parentTips.setVisibility(View.GONE);
        ivRightArrow.setVisibility(View.GONE);
        tv_right_text.setVisibility(View.GONE);
        switch (type) {
            case 1:
                switchToggle.setVisibility(View.VISIBLE);
                break;
            case 2:
                parentTips.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivRightArrow.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_right_text.setVisibility(View.VISIBLE);
                ivRightArrow.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_right_text.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setSwitch(boolean checked) {
        // Animated, so the click listener stays attached during the change.
        setSwitchChecked(checked, true);
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(LineItemView view, boolean isChecked);
    }

    public void setTips(String rightText) {
        tvTips.setText(rightText);
    }

    public void setTitleTextSize(float textSize) {
        // Size in sp, so it scales with the user's font setting.
        tvLineTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
