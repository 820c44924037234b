/*
 * Inflates the rating layout in onCreate and adds no other behavior to the screen.
 */
package com.torrilin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.torrilin.R;

public class ActivityRating extends AppCompatActivity {
    LinearLayout llRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity__rating);
    }


}
