package com.renlazo.hairstylephoto;

/**
 * Table of 71 public static int fields (a to z, A to Z, a0 to s0), named in the same order as in
 * ResourceIdsPrimary. Its values run from 2131492893 to 2131493061. All lie above the highest
 * value in ResourceIdsPrimary (2131297411), so the two tables share no value.
 */
public abstract class ResourceIdsSecondary {
  /**
   * Not final, so these are not compile-time constants: no inlining, no use as case labels, and
   * any code can reassign them.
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
  public static int l;
  public static int m;
  public static int n;
  public static int o;
  public static int p;
  public static int q;
  public static int r;
  public static int s;
  public static int t;
  public static int u;
  public static int v;
  public static int w;
  public static int x;
  public static int y;
  public static int z;
  public static int A;
  public static int B;
  public static int C;
  public static int D;
  public static int E;
  public static int F;
  public static int G;
  public static int H;
  public static int I;
  public static int J;
  public static int K;
  public static int L;
  public static int M;
  public static int N;
  public static int O;
  public static int P;
  public static int Q;
  public static int R;
  public static int S;
  public static int T;
  public static int U;
  public static int V;
  public static int W;
  public static int X;
  public static int Y;
  public static int Z;
  public static int a0;
  public static int b0;
  public static int c0;
  public static int d0;
  public static int e0;
  public static int f0;
  public static int g0;
  public static int h0;
  public static int i0;
  public static int j0;
  public static int k0;
  public static int l0;
  public static int m0;
  public static int n0;
  public static int o0;
  public static int p0;
  public static int q0;
  public static int r0;
  public static int s0;


  static {
    // Values rise strictly in assignment order with gaps, for example z = 2131492928 to A =
    // 2131492946, a step of 18.
    a = 2131492893;
    b = 2131492895;
    c = 2131492896;
    d = 2131492897;
    e = 2131492898;
    f = 2131492899;
    g = 2131492900;
    h = 2131492902;
    i = 2131492904;
    j = 2131492905;
    k = 2131492906;
    l = 2131492907;
    m = 2131492908;
    n = 2131492910;
    o = 2131492913;
    p = 2131492914;
    q = 2131492915;
    r = 2131492916;
    s = 2131492919;
    t = 2131492921;
    u = 2131492922;
    v = 2131492923;
    w = 2131492924;
    x = 2131492926;
    y = 2131492927;
    z = 2131492928;
    A = 2131492946;
    B = 2131492947;
    C = 2131492948;
    D = 2131492949;
    E = 2131492952;
    F = 2131492953;
    G = 2131492954;
    H = 2131492956;
    I = 2131492957;
    J = 2131492958;
    K = 2131492959;
    L = 2131492979;
    M = 2131492980;
    N = 2131492981;
    O = 2131492982;
    P = 2131492983;
    Q = 2131493016;
    R = 2131493017;
    S = 2131493018;
    T = 2131493020;
    U = 2131493027;
    V = 2131493028;
    W = 2131493029;
    X = 2131493030;
    Y = 2131493031;
    Z = 2131493032;
    a0 = 2131493033;
    b0 = 2131493034;
    c0 = 2131493035;
    d0 = 2131493036;
    e0 = 2131493037;
    f0 = 2131493040;
    g0 = 2131493044;
    h0 = 2131493045;
    i0 = 2131493046;
    j0 = 2131493049;
    k0 = 2131493050;
    l0 = 2131493052;
    m0 = 2131493053;
    n0 = 2131493054;
    o0 = 2131493055;
    p0 = 2131493056;
    q0 = 2131493058;
    r0 = 2131493059;
    s0 = 2131493061;
  }
  public static int settingsDialog = com.renlazo.hairstylephoto.R.layout.settings_dialog;
  public static int settingsDialogInGame = com.renlazo.hairstylephoto.R.layout.settings_dialog_in_game;
  public static int diceGridDialog = com.renlazo.hairstylephoto.R.layout.dice_grid_dialog;
  public static int diceItem = com.renlazo.hairstylephoto.R.layout.dice_item;
  public static int diceUnlockDialog = com.renlazo.hairstylephoto.R.layout.dice_unlock_dialog;
  public static int act_player_type_activity = com.renlazo.hairstylephoto.R.layout.act_player_type_activity;
  public static int activityLudoPlay = com.renlazo.hairstylephoto.R.layout.activity_ludo_play;
  public static int activitySlVsComp = com.renlazo.hairstylephoto.R.layout.activity_sl_vs_comp;
  public static int dialogExit = com.renlazo.hairstylephoto.R.layout.game_exit_dialog;
  public static int dialogHelp = com.renlazo.hairstylephoto.R.layout.dialog_help;
  public static int dialogWinner = com.renlazo.hairstylephoto.R.layout.dialog_winner;
  public static int dialog_reward = com.renlazo.hairstylephoto.R.layout.dialog_reward;
  public static int exitDialogLayout = com.renlazo.hairstylephoto.R.layout.exit_dialog_layout;
  public static int gameLayout = com.renlazo.hairstylephoto.R.layout.game_layout;
  public static int popup_bot_help = com.renlazo.hairstylephoto.R.layout.popup_bot_help;
  public static int rewardDialog = com.renlazo.hairstylephoto.R.layout.reward_dialog;
  public static int winnersDialogLayout = com.renlazo.hairstylephoto.R.layout.winners_dialog_layout;
  public static int activityBrainTestPlay = com.renlazo.hairstylephoto.R.layout.activity_brain_test_play;
  public static int dialogInfo = com.renlazo.hairstylephoto.R.layout.dialog_info;
  public static int activityCircleRunPlayScreen = com.renlazo.hairstylephoto.R.layout.activity_circle_run_play_screen;
  public static int gameOverDialog = com.renlazo.hairstylephoto.R.layout.game_over_dialog;
  public static int helpDialog = com.renlazo.hairstylephoto.R.layout.circle_help_dialog;
  public static int pauseDialog = com.renlazo.hairstylephoto.R.layout.pause_dialog;
  public static int activityFinalImagePreview = com.renlazo.hairstylephoto.R.layout.activity_final_image_preview;
  public static int colorPickerDialog = com.renlazo.hairstylephoto.R.layout.color_picker_dialog;
  public static int gradientDialog = com.renlazo.hairstylephoto.R.layout.gradient_dialog;
  public static int activityMyCollectionNew = com.renlazo.hairstylephoto.R.layout.activity_my_collection_new;
}
