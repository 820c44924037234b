/*
 * Shows which of four stages an order is in by swapping one circle image whenever a stage radio
 * button changes state. init looks up the circle, the status text and the four radio buttons, and
 * hands the buttons to a MyRadioGroup. It then attaches one listener per button that sets that
 * stage's drawable. The constructor only sets the layout, and the BaseFragment hooks have empty
 * bodies.
 */
package com.torrilin.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BaseFragment;
import com.torrilin.customviews.MyRadioGroup;

public class orderStatus extends BaseFragment implements View.OnClickListener {

    private TextView textWashing;
    private RadioButton rbComing, rbGoing, rbWash, rbHome;
    private ImageView circle;

    public orderStatus() {
        setContentView(R.layout.fragment_track_order);
    }


    private void init(View v) {

        circle = links(R.id.circle);

        textWashing = links(R.id.txt_status_type);

        rbWash = links(R.id.rbWash);
        rbGoing = links(R.id.rbGoing);
        rbComing = links(R.id.rbComing);
        rbHome = links(R.id.rbHome);

        // The group is built from the four buttons but kept only in this local; the listeners
        // below are set on each button directly.
        MyRadioGroup mRadioGroup = new MyRadioGroup(rbComing, rbGoing, rbHome, rbWash);


        // Every listener ignores isChecked, so its image is applied when the button is unchecked
        // as well as when it is checked. If one change checks a button and unchecks another,
        // whichever listener runs last decides the circle shown.
        rbComing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                circle.setImageResource(R.drawable.circle_coming_home);
            }
        });

        rbGoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                circle.setImageResource(R.drawable.circle_going_wash);
            }
        });

        rbHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                circle.setImageResource(R.drawable.circle_home);
            }
        });

        rbWash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                circle.setImageResource(R.drawable.circle_wash);
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


        }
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
}
