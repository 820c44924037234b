/*
 * Inflates the reorder layout in onCreate and has no logic beyond setting its content view.
 */
package com.torrilin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torrilin.R;

public class ActivityReorder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_reorder);

    }
}
