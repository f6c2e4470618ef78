/*
 * Lookup table from Movement.SportLoadChange ordinals to case numbers 1 to 5, for switching on the
 * load change.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget;

import com.zalvelio.protocbuf.entity.Movement;

public final class SportLoadChangeSwitchMap {
    /**
     * Sized by the enum's constant count. Any constant not set below reads as 0.
     */
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange = new int[Movement.SportLoadChange.values().length];

    static {
        $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange[Movement.SportLoadChange.lesser.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange[Movement.SportLoadChange.Fitness.ordinal()] = 2;
        $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange[Movement.SportLoadChange.Larger.ordinal()] = 3;
        $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange[Movement.SportLoadChange.UpOrDownIsZero.ordinal()] = 4;
        $SwitchMap$com$ezon$protocbuf$entity$Movement$SportLoadChange[Movement.SportLoadChange.UpEqualDown.ordinal()] = 5;
    }
}
