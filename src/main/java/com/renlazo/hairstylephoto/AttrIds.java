/*
 * Static resource ID tables for color and shape attributes, plus two loose integer fields.
 */
package com.renlazo.hairstylephoto;

public abstract class AttrIds {
    public static int shapeAttrSecondIndex = 1;
    public static int[] colorAttrs = { 2130969666 };
    public static int[] shapeAttrs = { 2130968713, 2130968829 };
    public static int unsetValue;
}
