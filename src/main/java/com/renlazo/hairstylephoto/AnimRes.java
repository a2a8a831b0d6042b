package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class AnimRes {
    public static int titlebar_anim = R.anim.titlebar_anim;
    public static int grid_anim = R.anim.grid_anim;
    public static int levelAppear = R.anim.level_appear;
    public static int levelClick = R.anim.level_click;
}
