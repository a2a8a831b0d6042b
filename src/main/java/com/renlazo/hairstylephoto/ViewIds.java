package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class ViewIds {
    public static int closeButton = R.id.closeButton;
}
