// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class p {
    protected int v13;
    protected int v15;
    protected int combined;
    protected int v14;
    protected int[] aiResults;
    protected int avgBpm;
    protected int duration;
    protected int bpm;
    protected int heartRate;
    protected int[] samples;
    protected int v19;
    protected int[] aiTags;
    protected boolean complete;
    protected x0 startTime;
    protected EECGResultType resultType;

    public p() {
    }

    public void a(int v13) {
        this.v13 = v13;
    }

    public void b(int v15) {
        this.v15 = v15;
    }

    public void c(int combined) {
        this.combined = combined;
    }

    public void d(int v14) {
        this.v14 = v14;
    }

    public void e(int[] aiResults) {
        this.aiResults = aiResults;
    }

    public void f(int avgBpm) {
        this.avgBpm = avgBpm;
    }

    public void g(int duration) {
        this.duration = duration;
    }

    public void h(int bpm) {
        this.bpm = bpm;
    }

    public void i(int heartRate) {
        this.heartRate = heartRate;
    }

    public void j(int[] samples) {
        this.samples = samples;
    }

    public void k(int v19) {
        this.v19 = v19;
    }

    public void l(int[] aiTags) {
        this.aiTags = aiTags;
    }

    public void m(boolean complete) {
        this.complete = complete;
    }

    public void n(x0 startTime) {
        this.startTime = startTime;
    }

    public void o(EECGResultType resultType) {
        this.resultType = resultType;
    }

    public void c(Integer combined) { this.combined = combined; }

    public void g(byte duration) { this.duration = duration; }
}
