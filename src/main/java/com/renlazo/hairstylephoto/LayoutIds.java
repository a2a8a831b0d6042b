package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class LayoutIds {
    public static int dialogOverlay = R.layout.dialog_overlay;
}
