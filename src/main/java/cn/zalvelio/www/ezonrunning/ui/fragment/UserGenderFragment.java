/*
 * Lets the user pick a gender from two radio buttons and hands the pick back to the host activity
 * as a result. initView checks the button that matches the cached user's gender before it attaches
 * the change listener, so restoring the stored value does not trigger a result. After that, any
 * change puts the pick into an Intent and closes the activity at once.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class UserGenderFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.radio_group_gender)
    RadioGroup radioGroupGender;


    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setTitle(getString(R.string.text_gender));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_user_gender_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Gender codes: 1 checks male, 2 checks female, and 0 clears both. Any other value leaves
        // the buttons as the layout set them.
        switch (UserCacheManager.getInstance().getUserInfo().getGenderValue()){
            case 1:
                rbFemale.setChecked(false);
                rbMale.setChecked(true);
                break;
            case 2:
                rbMale.setChecked(false);
                rbFemale.setChecked(true);
                break;
            case 0:
                rbMale.setChecked(false);
                rbFemale.setChecked(false);
                break;
        }

        // The listener is attached only after the initial checks, so showing the stored gender
        // does not send a result and finish.
        radioGroupGender.setOnCheckedChangeListener(this);


    }


    @Override
    public void onLeftClick() {
        // This is also the exit path after a selection, so both the back button and a pick close
        // the host activity.
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The "gender" extra carries 1 for male or 2 for female, the same codes that initView
        // reads.
        Intent i = new Intent();
        if (R.id.rb_male == checkedId){
            i.putExtra("gender", 1);
        } else if(R.id.rb_female == checkedId){
            i.putExtra("gender", 2);
        }
        // The result is set first, before onLeftClick finishes the activity.
        setResult(Activity.RESULT_OK, i);
        onLeftClick();
    }
}
