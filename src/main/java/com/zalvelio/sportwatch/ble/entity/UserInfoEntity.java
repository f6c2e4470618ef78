/*
 * Holds a person's profile as seven ints and two booleans, set and read through matching getters
 * and setters with no checks and no derived values. It is Serializable, so the whole profile is
 * stored or passed as one unit, and every field goes into that form.
 */
package com.zalvelio.sportwatch.ble.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    private int age;
    private int weight;
    private int height;
    private boolean is_male;
    private int step_size;
    /**
     * max_hr, min_hr and rest_hr are independent values; nothing here keeps them in any order
     * relative to each other.
     */
    private int max_hr;
    private int min_hr;
    private int rest_hr;
    private boolean isMetric;

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getMax_hr() {
        return max_hr;
    }

    public int getMin_hr() {
        return min_hr;
    }

    public int getRest_hr() {
        return rest_hr;
    }

    public int getStep_size() {
        return step_size;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The getter for is_male keeps the field's own name rather than an isXxx form, so callers read
     * it as is_male().
     */
    public boolean is_male() {
        return is_male;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_male(boolean is_male) {
        this.is_male = is_male;
    }

    public void setMax_hr(int max_hr) {
        this.max_hr = max_hr;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    public void setMin_hr(int min_hr) {
        this.min_hr = min_hr;
    }

    public void setRest_hr(int rest_hr) {
        this.rest_hr = rest_hr;
    }

    public void setStep_size(int step_size) {
        this.step_size = step_size;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration, starting with weight
        // rather than age.
        return "UserInfoEntity{" +
                "weight=" + weight +
                ", height=" + height +
                ", age=" + age +
                ", step_size=" + step_size +
                ", max_hr=" + max_hr +
                ", min_hr=" + min_hr +
                ", rest_hr=" + rest_hr +
                ", is_male=" + is_male +
                ", isMetric=" + isMetric +
                '}';
    }
}
