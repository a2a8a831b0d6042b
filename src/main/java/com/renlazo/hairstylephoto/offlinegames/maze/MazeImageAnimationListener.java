/*
 * Chains the game-over star reveal. When the star animation it listens to ends, it shows and
 * animates the next star and passes the chain to a MazeImageEndListener, which may show the last
 * star. It holds the activity for the waypoint count, plus both remaining star views and their
 * animations.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class MazeImageAnimationListener implements Animation.AnimationListener {

    final MazePlayActivity activity;
    final ImageView firstImage;
    final Animation firstAnimation;
    final ImageView secondImage;
    final Animation secondAnimation;

    MazeImageAnimationListener(MazePlayActivity activity, ImageView firstImage, Animation firstAnimation, ImageView secondImage, Animation secondAnimation) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.firstAnimation = firstAnimation;
        this.secondImage = secondImage;
        this.secondAnimation = secondAnimation;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {

        // Stars earned are three minus the waypoints left. With one left, 3 - 1 = 2 and this star
        // appears; with two left it stays hidden.
        if ((3 - activity.gameModel.getWaypoints().size()) >= 2) {
            firstImage.setVisibility(View.VISIBLE);
            firstImage.startAnimation(firstAnimation);
            firstAnimation.setAnimationListener(new MazeImageEndListener(MazeImageAnimationListener.this));

        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
