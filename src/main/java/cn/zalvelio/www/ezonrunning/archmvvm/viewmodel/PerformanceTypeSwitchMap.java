/*
 * Lookup table from each UserPerformanceType constant's ordinal to a small case number, 1 to 6,
 * for switching on the type.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel;

import com.zalvelio.protocbuf.entity.User;

public final class PerformanceTypeSwitchMap {
    /**
     * Sized by values().length, so any constant's ordinal is a valid index. Constants not set in
     * the static block read as 0.
     */
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType = new int[User.UserPerformanceType.values().length];

    static {
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_42KM.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_21KM.ordinal()] = 2;
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_10KM.ordinal()] = 3;
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_5KM.ordinal()] = 4;
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_Long_Time.ordinal()] = 5;
        $SwitchMap$com$ezon$protocbuf$entity$User$UserPerformanceType[User.UserPerformanceType.Best_Long_Metres.ordinal()] = 6;
    }
}
