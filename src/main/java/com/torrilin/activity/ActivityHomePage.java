/*
 * Hosts the main signed-in or guest screen. It owns a left navigation drawer, a toolbar with menu
 * and basket buttons, and a single container where fragments are swapped. The drawer's items are
 * built once, with one list for guests and another for signed-in users. onMenuItemClick maps a
 * tapped position onto a fragment change, an external launch or logout, so the list order and the
 * switch cases must stay in step. Fragments are reused by tag through the get…Fragment helpers, so
 * the tags passed to changeFragment must match the ones those helpers search for. Back presses,
 * the basket counter, Play Services registration and the server-side language and logout calls are
 * also handled here.
 */
package com.torrilin.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.torrilin.R;
import com.torrilin.adapter.AdapterMainMenu;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.OrderChat.FragmentOrderChatList;
import com.torrilin.fragment.FragmentFeedback;
import com.torrilin.fragment.FragmentHelp;
import com.torrilin.fragment.FragmentNotification;
import com.torrilin.fragment.FragmentShare;
import com.torrilin.fragment.home.FragmentAboutUs;
import com.torrilin.fragment.home.FragmentChangePassword;
import com.torrilin.fragment.home.FragmentHome;
import com.torrilin.fragment.home.FragmentUserProfile;
import com.torrilin.fragment.mywallet.MyWalletFragment;
import com.torrilin.fragment.order.FragmentOrderHistory;
import com.torrilin.fragment.order.FragmentTrackOrder;
import com.torrilin.gcm.RegistrationIntentService;
import com.torrilin.models.SideMenuItem;
import com.torrilin.service.AppSettingService;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the drawer, toolbar and fragment container; it also handles clicks on the
 * menu and basket views through onClick.
 */
public class ActivityHomePage extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ActivityHomePage.class.getName();

    public static boolean IS_REDIRECTED = false;

    /**
     * Toolbar parts are public, so fragments can show, hide or relabel them through this activity.
     */
    public RelativeLayout rltoolbarType2, rltoolbarType1;
    public TextView tvMenu;
    public TextView tvTitle;
    public TextView tvEdit;
    /**
     * Refers to the activity itself, so the casts to Activity elsewhere in this class always
     * succeed.
     */
    private Context context = this;

    /**
     * Passed as the request code to the Play Services error dialog, so a result from that dialog
     * can be told apart in onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private DrawerLayout mDrawerLayout;
    private ImageView imgMenu;
    private RecyclerView mDrawerList;
    /**
     * Backing list for adapterMainMenu; its index order is the Position that onMenuItemClick
     * switches on.
     */
    private ArrayList<SideMenuItem> sideMenuItemArrayList;
    /**
     * Scratch reference reused while the drawer list is filled; it only points at the item most
     * recently added.
     */
    private SideMenuItem sideMenuItem;
    public AdapterMainMenu adapterMainMenu;
    private ImageView imgHeaderIcon, imgBasket;
    private ImageView imgCounterWrapper;


    /**
     * The badge container and its text; manageBasketCounter hides the container when the basket
     * total is zero and fills the text otherwise.
     */
    private FrameLayout frmBasketCounter;
    private TextView txtBasketCounter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the views that initView looks up by id must exist in
        // activity_home.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

    }

    @Override
    public void initVariable() {

        // Play Services must be available before the push-registration service is started;
        // otherwise an error dialog or a log line is produced instead.
        gcm();


        // The guest flag picks which drawer list and adapter get built, and onMenuItemClick reads
        // the same flag, so both stay consistent for the whole session.
        if (MyApplication.getInstance().getGuestLogin()) {
            addItemsForGuestNav();
        } else {
            addItemsForNav();
        }

        // Started on every initVariable call, independent of guest or signed-in mode.
        AppSettingService.runService(context);

    }


    /**
     * Builds the 16 drawer entries for a signed-in user. Position 0 is the name header and
     * position 1 is the settings header; positions 2 to 15 match the switch cases in
     * onMenuItemClick. For example, index 9 is My Wallet and index 15 is Logout.
     */
    private void addItemsForNav() {
        sideMenuItemArrayList = new ArrayList<>();

        // Item 0
        sideMenuItem = new SideMenuItem(MyApplication.getInstance().getAppPreference().getFirstName(), 0, true);
        // The header item carries the first name as its title and the last name in a separate
        // field.
        sideMenuItem.setSuName(MyApplication.getInstance().getAppPreference().getLastName());
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_SETTINGS), 0, true);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_Home), R.drawable.menu_icon_hanger, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_PROFILE), R.drawable.menu_icon_profile, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_ORDERS), R.drawable.menu_icon_order, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_TRACKING), R.drawable.menu_icon_tracking, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_NOTIFICATIONS), R.drawable.menu_icon_noti, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_SHARE), R.drawable.menu_icon_share, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_RATE), R.drawable.menu_rating, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_MY_WALLET), R.drawable.group_white, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_HELP), R.drawable.menu_icon_info, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_FEEDBACK), R.drawable.menu_icon_feedback, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_ABOUT), R.drawable.menu_icon_profile, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_Message), R.drawable.menu_icon_feedback, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_Change_Password), R.drawable.menu_icon_password, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_Logout), R.drawable.icon_logout, false);
        sideMenuItemArrayList.add(sideMenuItem);

        // The adapter is created here, but it is attached to mDrawerList only in postInitView.
        adapterMainMenu = new AdapterMainMenu(mActivity, sideMenuItemArrayList);
    }

    /**
     * Builds the 9 guest drawer entries. Positions 2 to 8 match the guest switch in
     * onMenuItemClick, for example 4 is Rate and 8 is Login. Inserting or reordering an item
     * shifts every later case.
     */
    private void addItemsForGuestNav() {
        sideMenuItemArrayList = new ArrayList<>();

        // Item 0
        sideMenuItem = new SideMenuItem(getString(R.string.Guest_User), 0, true);
        // The guest header has no surname, so an empty string is stored.
        sideMenuItem.setSuName("");
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_SETTINGS), 0, true);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_Home), R.drawable.menu_icon_hanger, false);
        sideMenuItemArrayList.add(sideMenuItem);


        sideMenuItem = new SideMenuItem(getString(R.string.Nav_SHARE), R.drawable.menu_icon_share, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_RATE), R.drawable.menu_rating, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_HELP), R.drawable.menu_icon_info, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_FEEDBACK), R.drawable.menu_icon_feedback, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_ABOUT), R.drawable.menu_icon_profile, false);
        sideMenuItemArrayList.add(sideMenuItem);

        sideMenuItem = new SideMenuItem(getString(R.string.Nav_login), R.drawable.menu_icon_about, false);
        sideMenuItemArrayList.add(sideMenuItem);

        adapterMainMenu = new AdapterMainMenu(mActivity, sideMenuItemArrayList);
    }

    @Override
    public void initView() {

        // The toolbar views are found through links, and the drawer views through findViewById.
        imgMenu = links(R.id.img_menu);
        imgHeaderIcon = links(R.id.img_header_icon);
        imgBasket = links(R.id.img_basket);

        rltoolbarType2 = links(R.id.rltoolbarType2);
        rltoolbarType1 = links(R.id.rltoolbarType1);
        tvEdit = links(R.id.tvEdit);
        tvTitle = links(R.id.tvOrderTitle);
        tvMenu = links(R.id.tvMenu);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // imgBasket is assigned a second time, to the same view id as above.
        imgBasket = (ImageView) findViewById(R.id.img_basket);

        frmBasketCounter = (FrameLayout) findViewById(R.id.frm_basket_counter);
        imgCounterWrapper = (ImageView) findViewById(R.id.img_counter_wrapper);
        txtBasketCounter = (TextView) findViewById(R.id.txt_basket_counter);


        // Only the state change is used: when the user starts dragging the drawer, the soft
        // keyboard is hidden so it does not cover the menu.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        mDrawerList = (RecyclerView) findViewById(R.id.rcv_main_menu);

        // imgHeaderIcon is registered with this activity here, but onClick has no case for it;
        // postInitView sets its own listener, and that one replaces this one.
        tvMenu.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgHeaderIcon.setOnClickListener(this);
        imgBasket.setOnClickListener(this);
    }

    /**
     * Assumes the fragment currently in the container is a MyWalletFragment. If another fragment
     * is shown, the cast throws ClassCastException, and if none is shown, the call fails on null.
     */
    public void setWalletFragment(int pos) {
        MyWalletFragment myWalletFragment = (MyWalletFragment) getSupportFragmentManager().findFragmentById(R.id.frm_container_body);
        myWalletFragment.setFragment(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK is forwarded. The instanceof check drops the result
        // when the wallet screen is no longer the fragment in the container.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frm_container_body);
            if (fragment instanceof MyWalletFragment)
                ((MyWalletFragment) fragment).setFragmentData(data);
        }
    }

    @Override
    public void postInitView() {
        // Relies on adapterMainMenu from initVariable and on mDrawerList from initView, so both
        // must have run before this method.
        mDrawerList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDrawerList.setAdapter(adapterMainMenu);
        imgHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header icon reuses the tagged home fragment if one exists and does
                // not push a back-stack entry.
                changeFragment(getHomeFragment(), false, "FragmentHome");
            }
        });
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        // The first home fragment is added to the back stack. The language update is wrapped in a
        // try block, so a failure there cannot stop the screen from loading.
        changeFragment(getHomeFragment(), true, "FragmentHome");
        try {
            setUserLangOnServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the home fragment already registered under the tag "FragmentHome", or a new
     * unattached one. A new one reports isVisible() as false, which onBackPressed relies on.
     */
    public FragmentHome getHomeFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentHome");
        if (f != null && f instanceof FragmentHome) {
            return (FragmentHome) f;
        } else {
            return new FragmentHome();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the menu icon and the menu text open the left drawer; the keyboard is hidden
            // first so it does not stay over the drawer.
            case R.id.img_menu:
            case R.id.tvMenu:
                hideKeyboard();
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.img_basket:
                hideKeyboard();
                moveToBasket();
                break;

            default:
                break;
        }
    }


    /**
     * Method to verify google play services on the device
     */
    private void gcm() {
        // Registration is attempted only when checkPlayServices returns true.
        if (checkPlayServices((Activity) context)) {
            Log.i(TAG, "onCreate: Inside CheckPlayService");
            // Start IntentService to register this application with GCM.
            PreferenceManager.getDefaultSharedPreferences(this);
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Method to check the device is
     * supported
     */
    private boolean checkPlayServices(Activity mContext) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(mContext, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }


    /**
     * Opens the basket as a separate activity. The badge is recalculated in onResume when this
     * screen comes back.
     */
    private void moveToBasket() {
        Intent intent = new Intent(context, ActivityBasketNew.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order. An open drawer is closed first. If home is visible, the task is
        // sent to the background and the activity finishes. If the tracking screen is visible, it
        // decides first whether to go to order history. Any other screen goes to home.
        if (this.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (getHomeFragment().isVisible()) {
            this.moveTaskToBack(true);
            this.finish();
        } else {
            if (getTrackingFragment().isVisible()) {
                // The tracking fragment's own onBackPressed returning true means it is done; only
                // then is order history shown, without a back-stack entry.
                if (getTrackingFragment().onBackPressed()) {
                    changeFragment(getOrdersFragment(), false, "FragmentOrderHistory");
                }
            } else {
                // Returning to home from any other screen pushes a back-stack entry, as loadData
                // does.
                changeFragment(getHomeFragment(), true, "FragmentHome");
            }
        }
    }

    /**
     * Same lookup pattern as getHomeFragment, keyed by the tag "FragmentOrderHistory".
     */
    private FragmentOrderHistory getOrdersFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentOrderHistory");
        if (f != null && f instanceof FragmentOrderHistory) {
            return (FragmentOrderHistory) f;
        } else {
            return new FragmentOrderHistory();
        }
    }

    /**
     * Looks up by the tag "FragmentTrackOrder", which is the tag used when the tracking screen is
     * opened from the drawer. A new instance is not attached, so isVisible() on it is false.
     */
    public FragmentTrackOrder getTrackingFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentTrackOrder");
        if (f != null && f instanceof FragmentTrackOrder) {
            return (FragmentTrackOrder) f;
        } else {
            return new FragmentTrackOrder();
        }
    }

    /**
     * Looks up the tag "FragmentChat" and falls back to a new chat-list fragment.
     */
    public FragmentOrderChatList getChatFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentChat");
        if (f != null && f instanceof FragmentOrderChatList) {
            return (FragmentOrderChatList) f;
        } else {
            return new FragmentOrderChatList();
        }
    }

    /**
     * Reusing an existing profile fragment by tag keeps its state when it is opened again from the
     * drawer.
     */
    public FragmentUserProfile getProfileFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("FragmentUserProfile");
        if (f != null && f instanceof FragmentUserProfile) {
            return (FragmentUserProfile) f;
        } else {
            return new FragmentUserProfile();
        }
    }

    /**
     * Position is the index in sideMenuItemArrayList. Positions 0 and 1 are header rows and have
     * no case, so tapping them does nothing here. Each branch must follow the matching addItems…
     * method; for example, a signed-in position 13 opens the chat order list activity.
     */
    public void onMenuItemClick(int Position) {

        if (MyApplication.getInstance().getGuestLogin()) {
            switch (Position) {
                case 2:
                    // The guest branch always creates a new home fragment instead of reusing the
                    // tagged one.
                    changeFragment(new FragmentHome(), true, "FragmentHome");
                    break;
                case 3:
                    changeFragment(new FragmentShare(), false, FragmentShare.class.getName());
                    break;
                case 4:
                    launchMarket();
                    break;
                case 5:
                    changeFragment(new FragmentHelp(), false, "FragmentHelp");
                    break;
                case 6:
                    changeFragment(new FragmentFeedback(), false, "FragmentFeedback");
                    break;
                case 7:
                    changeFragment(new FragmentAboutUs(), false, "FragmentAboutUs");
                    break;
                case 8:
                    onLogin();
                    break;
            }
        } else {
            switch (Position) {
                case 2:
                    changeFragment(getHomeFragment(), true, "FragmentHome");
                    break;
                case 3:
                    changeFragment(getProfileFragment(), false, "FragmentUserProfile");
                    break;
                case 4:
                    changeFragment(new FragmentOrderHistory(), false, "FragmentOrderHistory");
                    break;
                case 5:
                    changeFragment(new FragmentTrackOrder(), false, "FragmentTrackOrder");
                    break;
                case 6:
                    changeFragment(new FragmentNotification(), false, "FragmentNotification");
                    break;
                case 7:
                    changeFragment(new FragmentShare(), false, FragmentShare.class.getName());
                    break;
                case 8:
                    launchMarket();
                    break;
                case 9:
                    new MyWalletFragment();
                    // The wallet fragment is built through its factory, which is given this
                    // activity.
                    changeFragment(MyWalletFragment.newInstance(this), false, "MyWalletFragment");
                    break;

                case 10:
                    changeFragment(new FragmentHelp(), false, "FragmentHelp");
                    break;
                case 11:
                    changeFragment(new FragmentFeedback(), false, "FragmentFeedback");
                    break;
                case 12:
                    changeFragment(new FragmentAboutUs(), false, "FragmentAboutUs");
                    break;
                case 13:
                    onMessageOrders();
                    break;
                case 14:
                    changeFragment(new FragmentChangePassword(), false, "FragmentChangePassword");
                    break;
                case 15:
                    alertLogout();
                    break;
            }
        }
    }

    private void onMessageOrders() {
        // The drawer is closed 100 ms later on this thread's looper, while the chat activity
        // starts at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }, 100);

        Intent intent = new Intent(this, ActivityChatOrderList.class);
        startActivity(intent);
    }

    /**
     * Sends a guest to the landing activity; FLAG_ACTIVITY_CLEAR_TOP removes activities above an
     * existing instance of it.
     */
    private void onLogin() {
        Intent intent = new Intent(context, ActivityLanding.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * Shows a logout confirmation with a custom layout that the user cannot cancel by tapping
     * outside. Yes calls onLogout, No only dismisses, and the close icon dismisses it as well.
     */
    private void alertLogout() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AlertPickerDialogTheme);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        builder.setCancelable(false);
        View view = inflater.inflate(R.layout.alert_custom_dia, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);

        tvTitle.setText(getString(R.string.Logout));
        tvMessage.setText(getString(R.string.logout_msg_confirm));


        builder.setView(view)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onLogout();
                    }
                });

        // builder.show() returns the dialog it created; the reference is kept final so the close
        // icon's listener can dismiss it.
        final android.support.v7.app.AlertDialog show = builder.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }


    /**
     * Sends an empty POST to the logout endpoint only when the device is online. The response
     * string goes to onParseLogout, and a JSONException from parsing is caught and logged.
     */
    private void onLogout() {
        if (Utility.isOnline(context)) {
            Map<String, String> params = new HashMap<>();
            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(context, new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response Logout ", response.toString());
                    try {
                        onParseLogout(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showLog(TAG, "Logout Parse", e.getMessage());
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://backend.example/api/wsv2/user/logout");
        }
    }

    /**
     * A null response shows a parse-error toast. Otherwise "STATUS" must be present, or getString
     * throws. Only "SUCCESS" triggers local cleanup; any other value leaves the user signed in
     * with no message.
     */
    private void onParseLogout(String response) throws JSONException {
        if (response == null) {
            Utility.showToast(context, getResources().getString(R.string.error_parse));
        } else {
            JSONObject jsonObject = new JSONObject(response);
            String STATUS = jsonObject.getString("STATUS");
            if (STATUS.equals("SUCCESS")) {

                // A Facebook session is ended only when the stored login type matches the Facebook
                // code. The SDK is initialised first so that LoginManager can be used.
                if (MyApplication.getInstance().getAppPreference().getLoggedInType() == AppPreference.LoggedInType.FACEBOOK.getCode()) {
                    try {
                        FacebookSdk.sdkInitialize(getApplicationContext());
                        LoginManager.getInstance().logOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();

                // Preferences and the basket are cleared before the splash screen starts, so the
                // next launch sees no stored user or basket items.
                MyApplication.getInstance().getAppPreference().clearAllPrefrence();
                BasketSingleton.clearBasket();

                Intent intent = new Intent(this, ActivitySplash.class);
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * Like changeFragment, but it adds the fragment on top without removing the current one, so
     * both stay in the container. The drawer closes after a 100 ms delay.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String fname) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }, 100);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frm_container_body, fragment, fname);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Replaces whatever is in the container and registers the new fragment under fname, which the
     * get…Fragment lookups use. A back-stack entry, without a name, is pushed only when
     * addToBackStack is true.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, String fname) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closing is delayed by 100 ms through a Handler on the calling thread's looper,
                // so the transaction is committed before the drawer starts to close.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }, 100);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frm_container_body, fragment, fname);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The badge is refreshed each time the activity resumes, for example after the basket
            // activity returns. An unparsable quantity is caught here and printed.
            manageBasketCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's store listing; if no installed app can handle the market URI,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=com.torrilin");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds up the quantity strings of all basket products. For example, quantities "2" and "3"
     * give 5, which is shown in the badge. A total of 0 hides the badge. A non-numeric quantity
     * throws NumberFormatException out of this method.
     */
    private void manageBasketCounter() {
        int size = 0;
        for (int i = 0; i < BasketSingleton.getBasketSingleton().getBasketProducts().size(); i++) {
            int quantity = Integer.parseInt(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getQuantity());
            size += quantity;
        }
        if (size == 0) {
            frmBasketCounter.setVisibility(View.GONE);
            imgBasket.setImageDrawable(getResources().getDrawable(R.drawable.icon_basket));
        } else {
            imgBasket.setImageDrawable(getResources().getDrawable(R.drawable.icon_basket));
            frmBasketCounter.setVisibility(View.VISIBLE);
            txtBasketCounter.setText(String.valueOf(size));
        }
    }


    /**
     * Reads the language code of the configuration's current locale, for example "ar" or "en".
     */
    private String getCurrentLang() {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * Runs only for signed-in users. Any language other than Arabic is reported as "en"; for
     * example, a French locale sends "en". The request is a POST whose response goes to
     * onParseSetLang.
     */
    private void setUserLangOnServer() {
        if (!MyApplication.getInstance().getGuestLogin()) {
            NetworkManager networkManager = new NetworkManager();

            HashMap<String, String> params = new HashMap<>();
            String userLang = "en";
            // The comparison ignores case, so "AR" is also sent as "ar".
            if (getCurrentLang().equalsIgnoreCase("ar")) {
                userLang = "ar";
            }
            params.put("userLanguage", userLang);
            networkManager.JsonRequest(context, new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    try {
                        onParseSetLang(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://backend.example/api/wsv2/user/change_user_language", false);
        }
    }

    /**
     * Receives the raw language-update response. Any exception thrown here is caught and printed
     * by the listener in setUserLangOnServer.
     */
    private void onParseSetLang(Object response) throws Exception {

    }


}
