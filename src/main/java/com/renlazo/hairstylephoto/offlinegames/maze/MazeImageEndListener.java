/*
 * Ends the star chain. When the second star's animation finishes, it shows and animates the third
 * star, reaching the views and the activity through the listener that created it.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import android.view.View;
import android.view.animation.Animation;

class MazeImageEndListener implements Animation.AnimationListener {

    final MazeImageAnimationListener outer;

    MazeImageEndListener(MazeImageAnimationListener mazeImageAnimationListener) {
        outer = mazeImageAnimationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {

        // Three stars means the waypoint list is empty: 3 - 0 = 3.
        if ((3 - outer.activity.gameModel.getWaypoints().size()) == 3) {
            outer.secondImage.setVisibility(View.VISIBLE);
            outer.secondImage.startAnimation(outer.secondAnimation);
        }

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
