/*
 * Settings record holding a status, a cycle length and interval, and a last date that the
 * constructor checks once. No method in this class sets babySex, babyBirthday or confinementDay,
 * so new instances return null for them.
 */
package app.bean.param;

import app.health.DateUtil;
import com.veepoo.protocol.model.datas.DateTime;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.enums.EWomenStatus;

public class WomenSetting
{
    private EWomenStatus womenStatus;
    private int menseLength;//经期长度
    private int menesInterval;//经期间隔
    private DateTime menesLasterday;
    private ESex babySex;//宝宝性别
    private DateTime babyBirthday;//宝宝的生日
    private DateTime confinementDay;//坐月子预产期

    /**
     * DateUtil.isValidStartTime runs before any field is assigned, so a rejected date throws
     * IllegalArgumentException and no instance is created. The two int values are stored
     * unchecked, so a zero or negative length passes.
     */
    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval, DateTime menesLasterday)
    {
        //参数合法性判断
        if (!DateUtil.isValidStartTime(menesLasterday))
        {
            throw new IllegalArgumentException("日期不合法");
        }
        this.womenStatus = womenStatus;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    public DateTime getBabyBirthday()
    {
        return babyBirthday;
    }

    public ESex getBabySex()
    {
        return babySex;
    }

    public DateTime getConfinementDay()
    {
        return confinementDay;
    }

    public int getMenesInterval()
    {
        return menesInterval;
    }

    public DateTime getMenesLasterday()
    {
        return menesLasterday;
    }

    public int getMenseLength()
    {
        return menseLength;
    }

    public EWomenStatus getWomenStatus()
    {
        return womenStatus;
    }

    @Override
    public String toString()
    {
        // Prints the three fields that are never assigned as null.
        return "WomenSetting{" +
                "womenStatus=" + womenStatus +
                ", menseLength=" + menseLength +
                ", menesInterval=" + menesInterval +
                ", menesLasterday=" + menesLasterday +
                ", babySex=" + babySex +
                ", babyBirthday=" + babyBirthday +
                ", confinementDay=" + confinementDay +
                '}';
    }
}
