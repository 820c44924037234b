/*
 * Plays a short item-added confirmation and then closes itself. onCreate sets
 * ActivityHomePage.IS_REDIRECTED, starts a one-shot frame animation on the image and posts a
 * delayed runnable. When the runnable fires, prepareAnimation slides the hidden title into view,
 * and the end listener backs out and finishes. The same runnable field is posted, removed in
 * onStop and posted again in onRestart, and removeCallbacks can cancel it only because it is that
 * same instance.
 */
package com.torrilin.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;

public class ActivityBasketAnimation extends AppCompatActivity {

    TextView title_item_added;
    Animation animSlideDown;
    private ImageView imgAnim;
    private AnimationDrawable frameAnimation;
    private Handler handler;
    /**
     * Delay in milliseconds between starting the frame animation and sliding in the title; 1500
     * means the title appears one and a half seconds after the screen opens.
     */
    public static final int DURATION = 1500;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            prepareAnimation();
        }
    };

    public void prepareAnimation() {
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slid_down);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                title_item_added.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slide's end closes the screen, so the screen lasts about DURATION plus the
                // length of the slid_down animation.
                onBackPressed();
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        title_item_added.setVisibility(View.VISIBLE);
        title_item_added.startAnimation(animSlideDown);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHomePage.IS_REDIRECTED = true;
        setContentView(R.layout.activity_basket_animation);

        title_item_added = (TextView) findViewById(R.id.title_item_added);
        // Hidden until prepareAnimation runs, so the title never shows before the delayed slide
        // starts.
        title_item_added.setVisibility(View.GONE);

        imgAnim = (ImageView) findViewById(R.id.imgAnim);
        imgAnim.setBackgroundResource(R.drawable.loader_basket_frame_animation);
        frameAnimation = (AnimationDrawable) imgAnim.getBackground();
        // One-shot makes the frames play once and stop on the last one instead of looping.
        frameAnimation.setOneShot(true);
        frameAnimation.start();
        handler = new Handler();
        handler.postDelayed(runnable, DURATION);

    }


    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /**
     * Removing the pending runnable stops the title animation and the self-finish from running
     * after the screen is no longer visible; onRestart posts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(runnable, DURATION);
    }
}
