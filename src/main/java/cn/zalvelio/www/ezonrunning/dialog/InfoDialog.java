/*
 * Shows a profile form with gender, birthday, height and weight rows filled from the user cached
 * in UserCacheManager, and a submit button styled by whether all four values are set. Tapping a
 * row opens a picker screen through FragmentLoaderActivity.showForResult, each with its own
 * request code. The dialog does not read those results itself, so after the cache changes the
 * caller must call refreshUserInfo, which re-reads the cache, refills the rows and restyles the
 * button. Submit reaches the SubmitListener only when isInfoComplete holds; otherwise a tip toast
 * is shown.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class InfoDialog extends BaseDialog {

    private LineItemView genderItem;
    private LineItemView birthdayItem;
    private LineItemView heightItem;
    private LineItemView weightItem;
    private TextView submitButton;
    /**
     * Last birthday string passed to showBirthday, in the yyyyMMdd form it parses; starts empty.
     */
    private String birthday = "";
    /**
     * Snapshot taken from the cache by refreshUserInfo; null until then, or when no user is
     * cached.
     */
    private User.GetUserInfoResponse userInfo;
    private SubmitListener submitListener;

    public InfoDialog(Context context) {
        super(context);

        // The back key closes the dialog, but a touch outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * True only with a cached user whose birthday is non-empty and whose gender value, weight and
     * height are all non-zero; zero stands for a value not yet filled in.
     */
    private boolean isInfoComplete() {
        return userInfo != null &&
                !TextUtils.isEmpty(userInfo.getBirthday()) &&
                userInfo.getGenderValue() != 0 &&
                userInfo.getWeight() != 0 &&
                userInfo.getHeight() != 0;
    }

    /**
     * textColor is a colour resource ID, resolved here through the context's resources.
     */
    private void setRightText(LineItemView item, int textColor, String text) {
        item.setLineRightTextColor(context.getResources().getColor(textColor));
        item.setLineRightText(text);
    }

    /**
     * Stores the raw value, then shows it reformatted from yyyyMMdd to a pattern of yyyy followed
     * by the com_year_format resource. An empty value leaves the row's hint untouched, and an
     * unparsable one is logged and shown as given.
     */
    private void showBirthday(String birthday, LineItemView birthdayView) {
        this.birthday = birthday;
        if (!TextUtils.isEmpty(birthday)) {
            SimpleDateFormat inputFormat = DateUtils.getFormater("yyyyMMdd");
            SimpleDateFormat outputFormat = DateUtils.getFormater("yyyy" + getString(R.string.com_year_format));
            String birthdayText = this.birthday;
            try {
                birthdayText = outputFormat.format(inputFormat.parse(this.birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            setRightText(birthdayView, R.color.title_color, birthdayText);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_info, null);
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        genderItem = contentView.findViewById(R.id.lineview_sex);
        birthdayItem = contentView.findViewById(R.id.lineview_birthday);
        heightItem = contentView.findViewById(R.id.lineview_height);
        weightItem = contentView.findViewById(R.id.lineview_weight);
        submitButton = contentView.findViewById(R.id.btn_submit);

        setClickListeners(contentView,
                R.id.lineview_sex,
                R.id.lineview_birthday,
                R.id.lineview_height,
                R.id.lineview_weight,
                R.id.btn_submit,
                R.id.iv_cancel);

        // Each row shows the text_input hint until refreshUserInfo writes a value over it.
        genderItem.setLingRightHint(getString(R.string.text_input));
        birthdayItem.setLingRightHint(getString(R.string.text_input));
        heightItem.setLingRightHint(getString(R.string.text_input));
        weightItem.setLingRightHint(getString(R.string.text_input));

        // Fills the rows as soon as the views exist.
        refreshUserInfo();
    }

    /**
     * Packs the arguments under the keys the FRAGMENT_INPUT screen is opened with; -1 for min or
     * max leaves that bound out of the bundle. The cast requires the dialog to have been built
     * with an Activity context, and reqCode tags the result.
     */
    private void showInputPage(String title,
                               String fillText,
                               String inputType,
                               String fillHint,
                               String unit,
                               int min,
                               int max,
                               int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("inputType", inputType);
        bundle.putString("fillHint", fillHint);
        bundle.putString("unit", unit);
        bundle.putString("fillText", fillText);
        if (min != -1) {
            bundle.putInt("min", min);
        }
        if (max != -1) {
            bundle.putInt("max", max);
        }
        FragmentLoaderActivity.showForResult((Activity) context, "FRAGMENT_INPUT", bundle, reqCode);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.lineview_height:
                // A height of 0 means unset, so the field starts empty rather than showing 0,
                // while 175 would prefill as 175. Entries are bounded to 22..220 cm.
                int mHeight = UserCacheManager.getInstance().getUserInfo().getHeight();
                showInputPage(getString(R.string.com_pick_height),
                        mHeight != 0 ? mHeight + "" : "",
                        "number",
                        getString(R.string.com_pick_height_tips),
                        "cm",
                        22,
                        220,
                        1001);
                break;
            case R.id.lineview_weight:
                // Weight is a float, so a stored 62.5 prefills as 62.5 and the input type allows
                // decimals; 0 prefills nothing. Bounds are 10..150 kg.
                float mWeight = UserCacheManager.getInstance().getUserInfo().getWeight();
                showInputPage(getString(R.string.com_pick_weight),
                        mWeight != 0 ? mWeight + "" : "",
                        "numberFloat",
                        getString(R.string.com_pick_weight_tips),
                        "kg",
                        10,
                        150,
                        1002);
                break;

            case R.id.lineview_sex:
                // The gender picker takes no arguments, so no bundle is passed.
                FragmentLoaderActivity.showForResult((Activity) context,
                        "FRAGMENT_USER_GENDER",
                        1003);
                break;
            case R.id.lineview_birthday:
                // Passes the cached birthday so the date picker opens on it.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.com_pick_birthday));
                bundle.putString("date", UserCacheManager.getInstance().getUserInfo().getBirthday());
                FragmentLoaderActivity.showForResult((Activity) context,
                        "FRAGMENT_DATE_PICKER",
                        bundle,
                        1004);
                break;
            case R.id.btn_submit:
                // The check uses the userInfo snapshot from the last refreshUserInfo, not the
                // cache, so values picked since then count only after a refresh.
                if (isInfoComplete()) {
                    if (this.submitListener != null) {
                        this.submitListener.onSubmit();
                    }
                } else {
                    ToastUtils.show(R.string.com_pick_tips);
                }
                break;
            case R.id.iv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }


    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    public void updateSubmitButton() {
        // Both calls recompute isInfoComplete: complete gives the green drawable with white text,
        // and incomplete gives a title_color background with the theme's gray text colour.
        submitButton.setBackgroundResource(isInfoComplete() ? R.drawable.bg_btn_submit_green_click
                : R.color.title_color);
        submitButton.setTextColor(getContext().getResources().getColor(isInfoComplete() ?
                R.color.white : ResourceUtil.getColorResIdFromAttr(context, R.attr.ezon_text_gray)));
    }

    public void refreshUserInfo() {
        userInfo = UserCacheManager.getInstance().getUserInfo();
        // With no cached user the rows keep their hints and the submit button keeps its layout
        // style, but userInfo becomes null, so isInfoComplete reports the form as incomplete.
        if (userInfo == null)
            return;
        int height = userInfo.getHeight();
        float weight = userInfo.getWeight();
        String birthday = userInfo.getBirthday();

        // Each value is written only when non-zero, so unset fields keep their hint; weight is
        // formatted by NumberUtils.formatKeepOneNumber before the kg unit is added.
        if (height != 0) {
            setRightText(heightItem, R.color.title_color, String.format(Locale.US, "%d cm", height));
        }
        if (weight != 0) {
            setRightText(weightItem, R.color.title_color, NumberUtils.formatKeepOneNumber(weight) + " kg");
        }
        showBirthday(birthday, birthdayItem);
        // Gender 1 shows male and 2 shows female; any other value leaves the hint.
        int genderValue = userInfo.getGenderValue();
        if (genderValue == 1) {
            setRightText(genderItem, R.color.title_color, getString(R.string.com_male));
        } else if (genderValue == 2) {
            setRightText(genderItem, R.color.title_color, getString(R.string.com_female));
        }
        // Restyles submit after the rows so it matches the new snapshot.
        updateSubmitButton();
    }

    public interface SubmitListener {
        void onSubmit();
    }
}
