/*
 * Persists sport and user parameters as files named by a caller-supplied prefix plus a fixed
 * suffix, reading and writing them through FileUtil. When no stored object is found,
 * loadSportParams returns defaults with SPORT_INDEX_03 and an all-zero training mode. In the same
 * case, loadUserParams builds UserParams from the cached user info and falls back to fixed values
 * field by field. saveParams writes both objects under the same prefix, so later loads with that
 * prefix find them.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.message;

import android.content.Context;
import android.text.TextUtils;

import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams;
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams;
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.sync.AbsBleSyncer;
import com.cyrorio.lib.base.utils.FileUtil;

public class SportParamsStore {

    public static SportParams loadSportParams(Context context, String filePrefix) {
        // A null read, for example when the file is missing, falls through to the defaults below.
        SportParams sportParams = (SportParams) FileUtil.readFile(context, filePrefix + "_sportParams");
        if (null == sportParams) {
            SportTrainningModeParams trainningParams = new SportTrainningModeParams(0, 0, 0, 0, "");
            sportParams = new SportParams(SportConstants.SPORT_INDEX_03, trainningParams);
        }
        return sportParams;
    }

    public static UserParams loadUserParams(Context context, String filePrefix) {
        UserParams userParams = (UserParams) FileUtil.readFile(context, filePrefix + "_userParams");
        if (null == userParams) {
            User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
            // Fixed heart-rate zone bounds, whether or not user info exists.
            int[] zones = {128, 140, 153, 165, 178, 190};
            // without user info the step length is calculated for a male user
            boolean isMale = true;
            if (null != userInfo) {
                // Only gender value 2 counts as not male; every other value, including 0, keeps
                // the male default.
                isMale = userInfo.getGenderValue() != 2;
            }
            int[] stepLengthDefault = {420, 376, 346, 309};
            // Picks from the defaults table: index 1 gives the step length 376, index 3 the
            // minimum 309 and index 0 the maximum 420.
            int stepLength = stepLengthDefault[1];
            int minStepLevel = stepLengthDefault[3];
            int maxStepLevel = stepLengthDefault[0];
            // Fallback birthday used when the cache has none or holds an empty one.
            String birthday = "19890101";
            if (null != userInfo && !TextUtils.isEmpty(userInfo.getBirthday())) {
                birthday = userInfo.getBirthday();
            }
            int age = HeartRateZones.calcAgeFromBirthday(birthday);
            float weight = 65;
            // Zero weight or height is treated as missing and keeps the default.
            if (null != userInfo && userInfo.getWeight() != 0) {
                weight = userInfo.getWeight();
            }
            int height = 170;
            if (null != userInfo && userInfo.getHeight() != 0) {
                height = userInfo.getHeight();
            }
            int maxHr = 193;
            if (null != userInfo) {
                // Unlike weight and height, the heart-rate values are taken as cached even when
                // zero.
                maxHr = userInfo.getHr().getMaxHr();
            }
            int restHr = 66;
            if (null != userInfo) {
                restHr = userInfo.getHr().getRestHr();
            }
            // With no user info, the step base is computed for a male of height 170; otherwise the
            // cached step value is used.
            int stepBase = (null == userInfo) ? AbsBleSyncer.calcStepSize(isMale ? 1 : 2, height) : userInfo.getStep();
            userParams = new UserParams(age, weight, height, restHr, maxHr, SportFormat.getTargetHeartRate(), minStepLevel, maxStepLevel, stepLength, zones, stepLengthDefault, UserCacheManager.getInstance().hasUserInfo(), stepBase);
        }
        return userParams;
    }

    public static void saveParams(Context context, String filePrefix, SportParams sportParams, UserParams userParams) {
        FileUtil.saveFile(context, filePrefix + "_sportParams", sportParams);
        FileUtil.saveFile(context, filePrefix + "_userParams", userParams);
    }
}
