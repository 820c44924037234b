/*
 * The entry screen for a user who is not signed in. Its three buttons lead to login, sign-up or
 * guest browsing, and onClick picks the route by which button was pressed. The guest route sets a
 * flag on the application object and then replaces this screen with the home page.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrilin.R;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.MyApplication;

/**
 * Where a user who is not signed in lands: log in, sign up, or continue as a guest.
 */
public class ActivityLanding extends BaseActivity implements View.OnClickListener {

    private Button btnLogin, btnSignup, btnGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        // initView is called from BaseActivity.setContentView after the layout is inflated, so
        // these views exist by now.
        btnLogin = links(R.id.btn_login);
        btnSignup = links(R.id.btn_signup);
        btnGuest = links(R.id.btn_guest);
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        btnGuest.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so each branch matches only the button bound to that field.
        if (v == btnLogin) {
            startActivity(new Intent(mActivity, ActivityLogin.class));
        } else if (v == btnSignup) {
            startActivity(new Intent(mActivity, ActivitySignup.class));
        } else if (v == btnGuest) {
            // The guest flag is set before the home page starts, so that screen can already read
            // it.
            MyApplication.getInstance().setGuestLogin(true);
            Intent intent = new Intent(mActivity, ActivityHomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing the landing screen keeps Back on the home page from returning here.
            finish();
        }
    }
}
