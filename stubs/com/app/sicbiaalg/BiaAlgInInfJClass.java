// Stand-in for the body-composition algorithm (com.app.sicbiaalg), which no registry serves. Only
// BMI and BMR follow from weight, height, age and sex; the rest needs the vendor's impedance model,
// which is not available, so the result is flagged as an error (biaErrFlag 1) and carries no
// composition values.
package com.app.sicbiaalg;

/** Input: age x10, height in cm, weight x10 kg, sex 0 male 1 female, the scale's impedance. */
public class BiaAlgInInfJClass {
    private short age;
    private short height;
    private short weight;
    private byte sex;
    private int impedance;

    public short getAge() {
        return age;
    }

    public void setAge(short age) {
        this.age = age;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public short getWeight() {
        return weight;
    }

    public void setWeight(short weight) {
        this.weight = weight;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public int getImpedance() {
        return impedance;
    }

    public void setImpedance(int impedance) {
        this.impedance = impedance;
    }
}
