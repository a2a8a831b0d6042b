package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class AnimRes {
    public static int animPulseIn = R.anim.anim_pulse_in;
    public static int animPulseOut = R.anim.anim_pulse_out;
}
