// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class y0 {
    protected int temperature;
    protected boolean today;
    protected EWeatherOprateStatus status;
    protected EWeatherType weather;

    public y0() {
    }

    public void a(int temperature) {
        this.temperature = temperature;
    }

    public void b(boolean today) {
        this.today = today;
    }

    public void c(EWeatherOprateStatus status) {
        this.status = status;
    }

    public void d(EWeatherType weather) {
        this.weather = weather;
    }
}
