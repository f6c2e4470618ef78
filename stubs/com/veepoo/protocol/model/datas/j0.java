// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class j0 {
    protected int weight;
    protected ESex sex;
    protected int age;
    protected int targetStep;
    protected int stepSize;
    protected int height;

    public j0() {
    }

    public j0(ESex sex, int height, int weight, int age, int targetStep) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.targetStep = targetStep;
    }

    public int a() {
        return weight;
    }

    public ESex b() {
        return sex;
    }

    public int c() {
        return age;
    }

    public int d() {
        return targetStep;
    }

    public int e() {
        return stepSize;
    }

    public int f() {
        return height;
    }
}
