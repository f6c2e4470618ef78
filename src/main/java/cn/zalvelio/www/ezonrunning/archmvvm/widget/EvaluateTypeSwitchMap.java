/*
 * Holds three ordinal-to-case lookup tables for switching on Trainingplan enums. Two tables cover
 * EzonEvaluateType with the same contents: Evaluate_Excellent is 1 and Evaluate_Fine is 2. The
 * third covers PreTPStatus: unchallenged is 1, challenging is 2, challenged_success is 3. Every
 * other constant reads as 0.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget;

import com.zalvelio.protocbuf.entity.Trainingplan;

public final class EvaluateTypeSwitchMap {
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType = new int[Trainingplan.EzonEvaluateType.values().length];
    /**
     * These finals are declared without a value, so the static block must assign each exactly
     * once.
     */
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType$;
    public static final int[] $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$PreTPStatus;

    static {
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType[Trainingplan.EzonEvaluateType.Evaluate_Excellent.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType[Trainingplan.EzonEvaluateType.Evaluate_Fine.ordinal()] = 2;
        // Filled with exactly the same mapping as the first table.
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType$ = new int[Trainingplan.EzonEvaluateType.values().length];
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType$[Trainingplan.EzonEvaluateType.Evaluate_Excellent.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$EzonEvaluateType$[Trainingplan.EzonEvaluateType.Evaluate_Fine.ordinal()] = 2;
        // Sized by PreTPStatus's own constant count, so every ordinal of that enum is in range.
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$PreTPStatus = new int[Trainingplan.PreTPStatus.values().length];
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$PreTPStatus[Trainingplan.PreTPStatus.unchallenged.ordinal()] = 1;
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$PreTPStatus[Trainingplan.PreTPStatus.challenging.ordinal()] = 2;
        $SwitchMap$com$ezon$protocbuf$entity$Trainingplan$PreTPStatus[Trainingplan.PreTPStatus.challenged_success.ordinal()] = 3;
    }
}
