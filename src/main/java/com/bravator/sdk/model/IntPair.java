/*
 * Holds an optional width and height; the no-argument constructor leaves both null.
 */
package com.bravator.sdk.model;

public final class IntPair {
    private Integer width;

    private Integer height;

    /** 기본 생성자 */
    public IntPair() {}

    public IntPair(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }
}
