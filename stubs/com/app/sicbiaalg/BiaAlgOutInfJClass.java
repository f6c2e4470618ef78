// Stand-in for the body-composition algorithm (com.app.sicbiaalg), which no registry serves. Only
// BMI and BMR follow from weight, height, age and sex; the rest needs the vendor's impedance model,
// which is not available, so the result is flagged as an error (biaErrFlag 1) and carries no
// composition values.
package com.app.sicbiaalg;

/** Output; values scaled as the program reads them (x10 where it divides by 10). */
public class BiaAlgOutInfJClass {
    int BFC;
    int BFR;
    int BIA_ALG_VERSION_ID;
    int BMC;
    int BMI;
    int BMR;
    int BPC;
    int BPR;
    int BWC;
    int BWR;
    int BceErrFlag;
    int Bf_l;
    int Bfr_l;
    int BiaErrFlag;
    int Bmc_l;
    int Bmi_l;
    int Bmr_l;
    int BodyType;
    int Bpr_l;
    int Bwr_l;
    int PhyAge;
    int SBW;
    int SCORE;
    int SLM;
    int SMC;
    int Slm_l;
    int Smc_l;
    int VFR;
    int Vfr_l;

    public int getBFC() {
        return BFC;
    }

    public int getBFR() {
        return BFR;
    }

    public int getBIA_ALG_VERSION_ID() {
        return BIA_ALG_VERSION_ID;
    }

    public int getBMC() {
        return BMC;
    }

    public int getBMI() {
        return BMI;
    }

    public int getBMR() {
        return BMR;
    }

    public int getBPC() {
        return BPC;
    }

    public int getBPR() {
        return BPR;
    }

    public int getBWC() {
        return BWC;
    }

    public int getBWR() {
        return BWR;
    }

    public int getBceErrFlag() {
        return BceErrFlag;
    }

    public int getBf_l() {
        return Bf_l;
    }

    public int getBfr_l() {
        return Bfr_l;
    }

    public int getBiaErrFlag() {
        return BiaErrFlag;
    }

    public int getBmc_l() {
        return Bmc_l;
    }

    public int getBmi_l() {
        return Bmi_l;
    }

    public int getBmr_l() {
        return Bmr_l;
    }

    public int getBodyType() {
        return BodyType;
    }

    public int getBpr_l() {
        return Bpr_l;
    }

    public int getBwr_l() {
        return Bwr_l;
    }

    public int getPhyAge() {
        return PhyAge;
    }

    public int getSBW() {
        return SBW;
    }

    public int getSCORE() {
        return SCORE;
    }

    public int getSLM() {
        return SLM;
    }

    public int getSMC() {
        return SMC;
    }

    public int getSlm_l() {
        return Slm_l;
    }

    public int getSmc_l() {
        return Smc_l;
    }

    public int getVFR() {
        return VFR;
    }

    public int getVfr_l() {
        return Vfr_l;
    }
}
