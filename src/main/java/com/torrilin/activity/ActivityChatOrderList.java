/*
 * Shows the order messages list by placing FragmentOrdersMessage in the root frame once the views
 * are bound. A text back button follows the same path as the system back key.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BaseActivity;
import com.torrilin.fragment.order.FragmentOrdersMessage;

public class ActivityChatOrderList extends BaseActivity implements View.OnClickListener {

    FrameLayout frmRoot;
    private TextView txtBack;
    private TextView txtOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_order_list);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        txtOrder = (TextView) findViewById(R.id.txtOrder);
        frmRoot = (FrameLayout) findViewById(R.id.frmRoot);

    }

    @Override
    public void postInitView() {
        txtOrder.setText(getString(R.string.Message));
        txtBack.setOnClickListener(this);

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        FragmentOrdersMessage fragmentOrdersMessage = new FragmentOrdersMessage();
        getSupportFragmentManager().beginTransaction().replace(frmRoot.getId(), fragmentOrdersMessage).commit();

    }

    @Override
    public void onClick(View v) {
        // Compares the view instance itself rather than its id.
        if (v == txtBack) {
            onBackPressed();
        }
    }

    /**
     * Only an isNotification extra equal to 1 opens ActivityHomePage and closes this screen; a
     * missing extra or any other number, such as 0, falls through to the default back behaviour.
     * The cast expects the extra, when present, to be an Integer.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() != null && getIntent().getExtras().get("isNotification") != null && ((Integer) getIntent().getExtras().get("isNotification")) == 1) {
            Intent intent = new Intent(this, ActivityHomePage.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
