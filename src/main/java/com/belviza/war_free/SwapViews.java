/*
 * Runs on image1's thread after DisplayNextView posts it when a first animation ends, hiding one
 * of two image views, showing the other and animating it with a flip plus an optional sideways
 * slide. When image1 is the view shown, it also picks one of three slides from sw and dk, reorders
 * the card views' stacking, and clears both backgrounds once the slide has had time to finish.
 * Pixel distances are divided by the parent width or height, because each TranslateAnimation uses
 * RELATIVE_TO_PARENT fractions.
 */
package com.belviza.war_free;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * This class is called by DisplayNextView. It displays animations while swapping the
 * two card images.
 * 
 * @see DisplayNextView
 */
public final class SwapViews implements Runnable {
	/**
	 * Target edge in pixels; recomputed on every run.
	 */
	float x1;
	ImageView image1, image2, user1, user2, comp, comp1, comp2;
	ImageButton user;
	float x, change;
	private float height, width;
	boolean war;
	/**
	 * Fractions of height (uwin, cwin) and width (uwin_x, cwin_x), set only in the branch that
	 * shows image1.
	 */
	private float uwin, cwin, uwin_x, cwin_x;
	int sw, swi, dk;
	
    /**
     * images needs at least five entries, read as comp, comp1, comp2, user1, user2; a zero h or w
     * makes the float fractions infinite or NaN instead of throwing.
     */
    public SwapViews(boolean isFirstView, int swi, ImageView image1, ImageView image2, ImageView[] images, ImageButton user, float change_x, boolean war, int sw, int deck, float h, float w) {
        mIsFirstView = isFirstView;
        this.image1 = image1;
        this.image2 = image2;
        comp = images[0];
        comp1 = images[1];
        comp2 = images[2];
        user1 = images[3];
        user2 = images[4];
        this.user = user;
        this.x = change_x;
        this.war = war;
        this.sw = sw;
        this.dk = deck;
        this.height = h;
        this.width = w;
        this.swi = swi;
    }

	/** Displays the images of the cards with a 3d animation */
    public void run() {
        // Outside war the flip pivots on image1's right edge for swi 0, otherwise its left edge;
        // in war it pivots on the centre.
        float centerX;
        if (!war){
        	if (swi == 0) {
        		centerX = image1.getWidth();
        	} else {
        		centerX = 0;
        	}
        } else centerX = image1.getWidth() / 2.0f;
        float centerY = image1.getHeight() / 2.0f;
        Flip3dAnimation rotation;
        TranslateAnimation move;
        AnimationSet anim1 = new AnimationSet(true);
        AnimationSet anim2 = new AnimationSet(true);

        if (mIsFirstView) {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image2.requestFocus();
            image2.bringToFront();

            float side;
            // The swi sign makes the card turn in from opposite sides, ending flat at 0 degrees.
            if (swi == 0) {
            	side = 90.0f;
            } else {
            	side = -90.0f;
            }
            rotation = new Flip3dAnimation(side, 0, centerX, centerY);
        } else {
            image2.setVisibility(View.GONE);
            image1.setVisibility(View.VISIBLE);
            image1.requestFocus();
            image1.bringToFront();
            rotation = new Flip3dAnimation(90, 0, centerX, centerY);
        }
        
        // comp2's right edge is used when its width differs from user's and is positive, otherwise
        // user's right edge.
        if (comp2.getWidth() != user.getWidth()) {
        	if (comp2.getWidth() <= 0) x1 = user.getRight();	
        	else x1 = comp2.getRight();
        } else {
        	if (swi == 0) {
        		x1 = user.getLeft();
        	} else {
        		x1 = comp.getRight();
        	}
        }
        
        // With x1 = 100, image1 right = 300 and width = 1000: (100 - 300) / 2 / 1000 = -0.1, so
        // the card starts a tenth of the parent to the left and slides back to 0.
        if (swi == 0) {
        	change = ((x1 - image1.getRight())/2)/width;
        } else {
        	change = ((x1 - image1.getLeft())/2)/width;
        }
        move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, change,
        		Animation.RELATIVE_TO_PARENT, 0,
        		Animation.RELATIVE_TO_PARENT, 0,
        		Animation.RELATIVE_TO_PARENT, 0);
        
        move.setDuration(200);
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        DecelerateInterpolator decel = new DecelerateInterpolator();
        rotation.setInterpolator(decel);
        
        anim1.addAnimation(rotation);
        if (!war) anim1.addAnimation(move);
        
        if (mIsFirstView) {
        	image2.startAnimation(anim1);
        	image2.bringToFront();
        } else {
        	// With user top 800, image2 top 400 and height 1000, cwin = 0.4, a vertical slide of
        	// 40 percent of the parent.
        	if (sw == 1 && dk == 2) {
        		cwin = (user.getTop() - image2.getTop())/height;
        		cwin_x = (user.getRight() - image2.getRight())/width;
        		uwin = 0;
        		move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
	        			Animation.RELATIVE_TO_PARENT, cwin_x,
	        			Animation.RELATIVE_TO_PARENT, 0, 
	        			Animation.RELATIVE_TO_PARENT, cwin);
        		move.setDuration(400);
        	
        	} else if (sw == -1 && dk == 1) {
        		uwin = (comp.getTop() - image2.getTop())/height;
        		uwin_x = (comp.getRight() - image2.getRight())/width;
        		cwin = 0;
        		move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
        				Animation.RELATIVE_TO_PARENT, uwin_x,
        				Animation.RELATIVE_TO_PARENT, 0,
        				Animation.RELATIVE_TO_PARENT, uwin);
        		move.setDuration(400);
        	} else {
        		move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
        				Animation.RELATIVE_TO_PARENT, -x,
        				Animation.RELATIVE_TO_PARENT, 0,
        				Animation.RELATIVE_TO_PARENT, 0);
        		move.setDuration(400);
        	}
        	// The slide begins 150 ms in, overlapping the last 50 ms of the 200 ms flip, and ends
        	// at 550 ms.
        	move.setStartOffset(150);
            anim2.addAnimation(rotation);
            anim2.addAnimation(move);
            image1.startAnimation(anim2);
            // Each bringToFront call stacks that view above the previous ones, so comp ends
            // topmost.
            user.bringToFront();
            user1.bringToFront();
            user2.bringToFront();
            comp2.bringToFront();
            comp1.bringToFront();
            comp.bringToFront();
            Handler handler = new Handler();		
        	// wait until animations are done then update the state
    		handler.postDelayed(new Runnable() {
    			public void run() {
					image1.setBackgroundResource(0);		// Remove background image
					image2.setBackgroundResource(0);		// Remove background image
					image1.bringToFront();
    			}
    		}, 550);
        }
    }

    private boolean mIsFirstView;

}
