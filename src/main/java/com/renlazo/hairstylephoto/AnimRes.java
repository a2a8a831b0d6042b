/*
 * Holds animation resource ids as public, non-final static ints, copied from the generated R class
 * when the class loads.
 */
package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class AnimRes {
    public static int titlebar_anim = R.anim.titlebar_anim;
    public static int grid_anim = R.anim.grid_anim;
    public static int levelAppear = R.anim.level_appear;
    public static int levelClick = R.anim.level_click;
    public static int popup_anim = R.anim.popup_anim;
    public static int arrowAnim = R.anim.arrow_anim;
    public static int arrowAnimReversed = R.anim.arrow_anim_reversed;
    /**
     * Same resource as arrowAnim, and arrowReverse is the same as arrowAnimReversed; reassigning
     * one field leaves its twin unchanged.
     */
    public static int arrowForward = R.anim.arrow_anim;
    public static int arrowReverse = R.anim.arrow_anim_reversed;
    public static int animPulseIn = R.anim.anim_pulse_in;
    public static int animPulseOut = R.anim.anim_pulse_out;
    public static int showPanel = R.anim.show_panel;
    public static int hidePanel = R.anim.hide_panel;
    public static int newHighScore = R.anim.new_high_score;
}
