/*
 * Starts the app settings service and applies the language before inflating the splash layout,
 * then routes the user on every resume. A logged-in user goes straight to the home page. Anyone
 * else sees a one-shot frame animation and, after the delay, goes to the landing screen. Login is
 * decided from the stored user's access token and user id. Pausing cancels the pending delay, and
 * the next resume schedules a fresh one.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.MyApplication;
import com.torrilin.service.AppSettingService;
import com.torrilin.utils.Utility;

public class ActivitySplash extends BaseActivity {

    /**
     * Delay in milliseconds before the runnable navigates, so 3900 is 3.9 seconds.
     */
    public static final int SPLASH_TIME = 3900;
    private AnimationDrawable frameAnimation;
    private ImageView imgSplash;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettingService.runService(this);
        checkLang();
        setContentView(R.layout.activity_splash);
        imgSplash = links(R.id.img_splash);
    }

    private void animateSplash() {
        imgSplash.setBackgroundResource(R.drawable.splash_frame_animation_list);
        frameAnimation = (AnimationDrawable) imgSplash.getBackground();
        frameAnimation.setOneShot(true);
        frameAnimation.start();
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {

    }

    private void move() {
        if (isLoggedIn()) {
            startActivity(new Intent(mActivity, ActivityHomePage.class));
            finish();
        } else {
            animateSplash();
            handler = new Handler();
            handler.postDelayed(runnable, SPLASH_TIME);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Login is checked again when the delay fires; both branches clear the guest-login
            // flag before navigating.
            if (isLoggedIn()) {
                MyApplication.getInstance().setGuestLogin(false);
                startActivity(new Intent(mActivity, ActivityHomePage.class));
            } else {
                MyApplication.getInstance().setGuestLogin(false);
                startActivity(new Intent(mActivity, ActivityLanding.class));
            }
            finish();
        }
    };

    /**
     * A null, blank or "-1" token means not logged in. Otherwise the user id must be non-null and
     * not "-1"; for example, token "abc" with user id "-1" gives false.
     */
    private boolean isLoggedIn() {
        boolean isLogedIn = false;

        String UserID = new AppPreference(ActivitySplash.this).getUser().getUserId();
        String accessToken = new AppPreference(ActivitySplash.this).getUser().getAccessToken();

        if (accessToken == null || accessToken.trim().length() == 0 || accessToken.equals("-1")) {
            isLogedIn = false;
        } else {
            Utility.showLog(getClass().getName(), "UserId ", UserID);
            if (UserID != null && !UserID.equals("-1"))
                isLogedIn = true;
            else isLogedIn = false;
        }
        return isLogedIn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        move();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback keeps the screen from navigating while paused; onResume posts it
        // again.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

}
