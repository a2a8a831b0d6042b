/*
 * Style resource IDs: four literal numbers that stay fixed, and two copied from the generated
 * R.style class at initialization.
 */
package com.renlazo.hairstylephoto;

public abstract class StyleIds {
    public static int styleRes7F13011E = 2131951902;
    public static int styleRes7F13044A = 2131952714;
    public static int styleRes7F13044B = 2131952715;
    public static int styleRes7F13044C = 2131952716;
    public static int dialogAnimation = R.style.dialogAnimation;
    public static int styleB = R.style.styleB;
}
