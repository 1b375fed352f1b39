package com.belviza.war_free;

import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

/** This class begins the animation of the swapping of two views. This class is responsible
 * for swapping two image views with some animation.*/
public final class DisplayNextView implements Animation.AnimationListener {
	
	/**
	 * Holds everything SwapViews needs so it can be passed on unchanged when the first half of the
	 * flip ends.
	 */
	private boolean mCurrentView;
	ImageView image1, image2;
	ImageView[] images;
	ImageButton user;
	float x, height, width;
	boolean war;
	int sw, swi, dk;
	
    /**
     * Parameters are in the same order as SwapViews' constructor. deck is stored as dk.
     */
    public DisplayNextView(boolean currentView, int swi, ImageView image1, ImageView image2, ImageView[] images, ImageButton user,float change_x, boolean war, int sw, int deck, float h, float w) {
        mCurrentView = currentView;
        this.image1 = image1;
        this.image2 = image2;
        this.images = images;
        this.user = user;
        this.x = change_x;
        this.war = war;
        this.sw = sw;
        this.swi = swi;
        this.dk = deck;
        this.height = h;
        this.width = w;
    }

	/** Swaps the image in the specified Image Views. When the animation ends, 
	 * a SwapViews runnable is posted to image1.
	 * @see SwapViews
	 * @see ImageView
	 */
    public void onAnimationEnd(Animation animation) {
        // Posting defers the swap until after this callback returns, and it runs on image1's UI
        // thread.
        image1.post(new SwapViews(mCurrentView, swi, image1, image2, images, user, x, war, sw, dk, height, width));
    }

    public void onAnimationRepeat(Animation animation) {
    	//Do nothing on animation repeat
    }

    public void onAnimationStart(Animation animation) {
    	//do nothing on animation start
    }

}
