// Stand-in for the body-composition algorithm (com.app.sicbiaalg), which no registry serves. Only
// BMI and BMR follow from weight, height, age and sex; the rest needs the vendor's impedance model,
// which is not available, so the result is flagged as an error (biaErrFlag 1) and carries no
// composition values.
package com.app.sicbiaalg;

public class BiaAlgJCLinker {

    public static BiaAlgOutInfJClass BiaAlgJCLink(BiaAlgInInfJClass in) {
        BiaAlgOutInfJClass out = new BiaAlgOutInfJClass();
        double kg = in.getWeight() / 10.0;
        double m = in.getHeight() / 100.0;
        double age = in.getAge() / 10.0;
        if (m > 0) {
            out.BMI = (int) Math.round(kg / (m * m) * 10);
        }
        // Mifflin-St Jeor
        out.BMR = (int) Math.round(10 * kg + 6.25 * in.getHeight() - 5 * age + (in.getSex() == 0 ? 5 : -161));
        out.BiaErrFlag = 1;
        out.BceErrFlag = 0;
        return out;
    }
}
