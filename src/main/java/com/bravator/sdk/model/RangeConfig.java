/*
 * Names a range with a label and boxed minimum and maximum bounds.
 */
package com.bravator.sdk.model;

public final class RangeConfig {
    private String label;

    private Integer minValue;

    private Integer maxValue;

    public final String getLabel() { return this.label; }

    /**
     * Each setter stores its bound as given without comparing it to the other bound.
     */
    public final void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }
    public final void setLabel(String label) {
        this.label = label;
    }
    public final Integer getMaxValue() { return this.maxValue; }

    public final void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }
}
