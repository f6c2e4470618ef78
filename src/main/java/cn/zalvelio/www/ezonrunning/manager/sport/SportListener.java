/*
 * Lets a sport handler read the current kcal total and store a new one.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

/**
 * What a sport handler (control.SportController) reads from and writes back to the running sport:
 * the kcal total.
 */
public interface SportListener {

    float getKcal();

    void setKcal(float kcal);
}
