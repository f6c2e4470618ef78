/*
 * Holds lookup tables that turn Race enum constants into small case numbers. Each array is sized
 * to its enum's value count, is indexed by ordinal() and is filled once in the static initializer.
 * Constants not listed keep the array default of 0. Code that switches on a Race.RegLable or
 * Race.EzonRaceKind value can index a table with ordinal() and switch on the int it gets back.
 */
package cn.zalvelio.www.ezonrunning.view;

import com.zalvelio.protocbuf.entity.Race;

/**
 * Ordinal lookup tables for switches over the Race enums.
 */
public final class RaceSwitchMap {
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable = new int[Race.RegLable.values().length];
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind;
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind$;

    static {
        // will_reg to reg_ended map to 1 through 4 and race_success maps to 5, so each listed
        // RegLable gets its own nonzero case.
        $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable[Race.RegLable.will_reg.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable[Race.RegLable.can_reg.ordinal()] = 2;
        $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable[Race.RegLable.reged.ordinal()] = 3;
        $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable[Race.RegLable.reg_ended.ordinal()] = 4;
        $SwitchMap$com$ezon$protocbuf$entity$Race$RegLable[Race.RegLable.race_success.ordinal()] = 5;
        // Ezon_Group_Race maps to 1 and Person_Race to 2.
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind = new int[Race.EzonRaceKind.values().length];
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind[Race.EzonRaceKind.Ezon_Group_Race.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind[Race.EzonRaceKind.Person_Race.ordinal()] = 2;
        // A second EzonRaceKind table with the same mapping as the one above.
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind$ = new int[Race.EzonRaceKind.values().length];
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind$[Race.EzonRaceKind.Ezon_Group_Race.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Race$EzonRaceKind$[Race.EzonRaceKind.Person_Race.ordinal()] = 2;
    }
}
