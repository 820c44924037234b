/*
 * Hosts the address form fragment in one container, opening it prefilled for editing or empty for
 * a new address. Launch extras are read in initVariable and initView binds the toolbar and
 * container. postInitView then inserts the fragment into that container, so it relies on both
 * having run first. onResume picks the toolbar title from the same edit flag, and the close icon
 * finishes the screen.
 */
package com.torrilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.BaseActivity;
import com.torrilin.fragment.Checkout.FragmentCreateAddress;
import com.torrilin.models.AddressRoot;

public class ActivityAddNewAddress extends BaseActivity implements View.OnClickListener {

    private TextView txt_toolbar_title;
    private ImageView imgMenuClose;
    private FrameLayout flRoot;
    /**
     * Stays false unless the launch extras carry an EditMode value; it decides both the fragment's
     * mode and the toolbar title.
     */
    private boolean isEditMode = false;
    private AddressRoot.Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnewaddress);
    }

    @Override
    public void initVariable() {
        try {
            if (getIntent().getExtras() != null) {
                // If EditMode is missing, unboxing it throws NullPointerException, which the catch
                // below absorbs before Address is read, so such a launch leaves isEditMode false
                // and address null.
                isEditMode = (Boolean) getIntent().getExtras().get("EditMode");
                address = (AddressRoot.Address) getIntent().getExtras().get("Address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        this.txt_toolbar_title = links(R.id.txt_toolbar_title);
        this.imgMenuClose = links(R.id.img_menu_close);
        this.flRoot = links(R.id.fl_root);
        this.imgMenuClose.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        FragmentCreateAddress fragmentCreateAddress = new FragmentCreateAddress();
        // Edit mode needs both the flag and a non-null address; without an address the form opens
        // in add mode.
        if (isEditMode && address != null) {
            fragmentCreateAddress.setAddress(address).setEditMode(true);
            getSupportFragmentManager().beginTransaction().replace(this.flRoot.getId(), fragmentCreateAddress).commit();
        } else {
            fragmentCreateAddress.setEditMode(false);
            getSupportFragmentManager().beginTransaction().replace(this.flRoot.getId(), fragmentCreateAddress).commit();
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEditMode) {
            this.txt_toolbar_title.setText(getString(R.string.lable_edit_address));
        } else {
            this.txt_toolbar_title.setText(getString(R.string.lable_add_new_address));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_close:
                finish();
                break;
            case R.id.btn_add_new_address:
                finish();
                break;
        }
    }
}
