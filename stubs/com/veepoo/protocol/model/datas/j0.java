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
