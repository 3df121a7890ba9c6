/*
 * Generic membership test for object arrays.
 */
package com.u8.sdk.utils;

public class Arrays {

    /**
     * True when the array holds a value equal to the given one.
     */
    public static <T> boolean contain(T[] array, T value) {
        // Uses equals; a null array throws NullPointerException.
        return java.util.Arrays.asList(array).contains(value);
    }
}
