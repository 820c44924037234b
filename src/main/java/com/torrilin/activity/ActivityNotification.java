/*
 * Shows the notifications list under a "Notification" header, in the chat-list frame.
 */
package com.torrilin.activity;

import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.fragment.FragmentNotification;

/**
 * Hosts FragmentNotification for the notifications that a push opens.
 */
public class ActivityNotification extends ActivityChatOrderList {

    @Override
    public void postInitView() {
        super.postInitView();
        ((TextView) links(R.id.txtOrder)).setText(getString(R.string.NOTIFICATION));
    }

    @Override
    public void loadData() {
        // Each call adds a new fragment and replaces whatever the frame held.
        getSupportFragmentManager().beginTransaction().replace(frmRoot.getId(), new FragmentNotification()).commit();
    }
}
