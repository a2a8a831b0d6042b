/*
 * Holds public static int values: ten raw-resource ids and four R.id ids copied from the generated
 * R class, plus eleven single-letter fields set to fixed numbers in a static block.
 */
package com.renlazo.hairstylephoto;

public abstract class ResourceIdsTertiary {
  /**
   * These read 0 until the static block assigns them, but class initialization finishes before
   * outside code can read them.
   */
  public static int a;
  public static int b;
  public static int c;
  public static int d;
  public static int e;
  public static int f;
  public static int g;
  public static int h;
  public static int i;
  public static int j;
  public static int k;
  /**
   * Not final, so any code may overwrite these copies while R keeps its own values.
   */
  public static int backgroundMusic = R.raw.background_music;
  public static int soundEffect1 = R.raw.sound_effect1;
  public static int soundEffect2 = R.raw.sound_effect2;
  public static int soundEffect3 = R.raw.sound_effect3;
  public static int soundEffect4 = R.raw.sound_effect4;
  public static int soundEffect5 = R.raw.sound_effect5;
  public static int soundEffect6 = R.raw.sound_effect6;
  public static int soundEffect7 = R.raw.sound_effect7;
  public static int soundEffect8 = R.raw.sound_effect8;
  public static int soundEffect9 = R.raw.sound_effect9;


  static {
    a = 2131820544;
    b = 2131820547;
    c = 2131820549;
    d = 2131820550;
    e = 2131820551;
    f = 2131820552;
    g = 2131820553;
    h = 2131820554;
    i = 2131820555;
    j = 2131820556;
    k = 2131820557;
  }
  /**
   * Class initialization runs these after the static block because it follows source order, though
   * none of them depend on it.
   */
  public static int sokoban_level_title = R.id.sokoban_level_title;
  public static int sokoban_level_list = R.id.sokoban_level_list;
  public static int sokoban_level_content = R.id.sokoban_level_content;
  public static int action_settings = R.id.action_settings;
}
