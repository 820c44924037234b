package com.torrilin.customviews;

import android.view.View;
import android.widget.RadioButton;

/**
 * Makes radio buttons that are not in one RadioGroup exclusive: clicking one unchecks the others.
 * It uses click listeners, so the buttons keep their own OnCheckedChangeListeners.
 */
public class MyRadioGroup {

    private RadioButton[] buttons;

    /**
     * With no buttons passed in, nothing is wired.
     */
    public MyRadioGroup(RadioButton... buttons) {
        this.buttons = buttons;
        for (RadioButton button : buttons) {
            // This replaces any click listener the button already had.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check((RadioButton) v);
                }
            });
        }
    }

    private void check(RadioButton checked) {
        for (RadioButton button : buttons) {
            // Exactly the clicked button ends checked. Unchecking the others still fires their
            // OnCheckedChangeListeners.
            button.setChecked(button == checked);
        }
    }
}
