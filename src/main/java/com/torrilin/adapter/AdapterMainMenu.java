/*
 * Feeds a navigation drawer list with a user header row, section titles and icon items from a
 * SideMenuItem list, and ends it with an English/Arabic switcher row. getItemViewType maps each
 * position to one of four row kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row and passes every row tap to the hosting ActivityHomePage. A tap
 * on the switcher flips its on/off images at once. Guests then switch locale locally, while
 * signed-in users go through LanguageChanger, which posts the choice to the server and then either
 * restarts the activity in the new locale or flips the images back. Changing the locale needs the
 * context to be an Activity.
 */
package com.torrilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.AppPreference;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.SideMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AdapterMainMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<SideMenuItem> sideMenuItems;
    Context context;
    /**
     * Holds only the row view inflated most recently; each onCreateViewHolder call overwrites it
     * before wrapping it in a holder.
     */
    View itemLayoutView;

    /**
     * View type codes that getItemViewType produces and that both onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    private final int HEADER_VIEW = 0, TITLE_VIEW = 1, ITEM_VIEW = 2, ITEM_SWITCHER = 3;

    public AdapterMainMenu(Context context, ArrayList<SideMenuItem> sideMenuItems) {
        this.context = context;
        this.sideMenuItems = sideMenuItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Header, title and item rows share the ViewHolder class but use different layouts; only
        // the switcher has its own holder class. A type outside these four returns null.
        switch (viewType) {
            case HEADER_VIEW:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_menu_header, parent, false);
                viewHolder = new ViewHolder(itemLayoutView);
                break;
            case TITLE_VIEW:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_menu_title, parent, false);
                viewHolder = new ViewHolder(itemLayoutView);
                break;
            case ITEM_VIEW:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_menu_item, parent, false);
                viewHolder = new ViewHolder(itemLayoutView);
                break;
            case ITEM_SWITCHER:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_language_switcher, parent, false);
                viewHolder = new SwitcherViewHolder(itemLayoutView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case HEADER_VIEW:
                ViewHolder holder = (ViewHolder) viewHolder;
                // Signed-in users see the first and last name stored in AppPreference; a guest
                // sees the literal name Guest and an empty surname.
                if (!MyApplication.getInstance().getGuestLogin()) {
                    AppPreference appPreference = new AppPreference(context);
                    holder.txtName.setText(appPreference.getFirstName());
                    holder.txtSurname.setText(appPreference.getLastName());
                } else {
                    holder.txtName.setText("Guest");
                    holder.txtSurname.setText("");
                }
                break;
            case TITLE_VIEW:
                ViewHolder myViewHolder = (ViewHolder) viewHolder;
                // Title and item rows read the list at the same index as the adapter position.
                // Position 0 is always the header, so the list entry at index 0 is never
                // displayed.
                myViewHolder.txtSideMenuTitleHedaer.setText(sideMenuItems.get(position).getName());
                break;
            case ITEM_VIEW:
                ViewHolder itemHolder = (ViewHolder) viewHolder;
                itemHolder.txtSideMenuTitle.setText(sideMenuItems.get(position).getName());
                itemHolder.imgSideMenuIcon.setImageResource(sideMenuItems.get(position).getIcon());
                break;
            case ITEM_SWITCHER:
                SwitcherViewHolder switcherHolder = (SwitcherViewHolder) viewHolder;
                // The listener is attached again on every bind and replaces whatever a previous
                // position set. It returns true, so every touch on the frame is consumed, and the
                // toggle acts only on ACTION_UP.
                switcherHolder.frmSwitcher.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Both branches first flip which of imgOn and imgOff is visible and
                            // then read the new state, where a visible imgOn means Arabic. Guests
                            // apply the change at once: they store 2 for Arabic or 1 for English
                            // and restart the activity.
                            if (MyApplication.getInstance().getGuestLogin()) {
                                if (switcherHolder.imgOff.getVisibility() == View.VISIBLE) {
                                    switcherHolder.imgOff.setVisibility(View.GONE);
                                    switcherHolder.imgOn.setVisibility(View.VISIBLE);
                                } else {
                                    switcherHolder.imgOff.setVisibility(View.VISIBLE);
                                    switcherHolder.imgOn.setVisibility(View.GONE);
                                }
                                if (switcherHolder.imgOn.getVisibility() == View.VISIBLE) {
                                    MyApplication.getInstance().getAppPreference().setLang(2);
                                    changeLanguage("ar");
                                } else {
                                    MyApplication.getInstance().getAppPreference().setLang(1);
                                    changeLanguage("en");
                                }
                            } else {
                                // Signed-in users get the same immediate flip, but the locale
                                // changes only after the server accepts it. On any failure,
                                // LanguageChanger flips the images back.
                                if (switcherHolder.imgOff.getVisibility() == View.VISIBLE) {
                                    switcherHolder.imgOff.setVisibility(View.GONE);
                                    switcherHolder.imgOn.setVisibility(View.VISIBLE);
                                } else {
                                    switcherHolder.imgOff.setVisibility(View.VISIBLE);
                                    switcherHolder.imgOn.setVisibility(View.GONE);
                                }
                                if (switcherHolder.imgOn.getVisibility() == View.VISIBLE) {
                                    new LanguageChanger(context, LanguageChanger.LANG_ARABIC, switcherHolder.imgOn, switcherHolder.imgOff).changeLanguageToServer();
                                } else {
                                    new LanguageChanger(context, LanguageChanger.LANG_ENGLISH, switcherHolder.imgOn, switcherHolder.imgOff).changeLanguageToServer();
                                }
                            }
                        }
                        return true;
                    }
                });
                // Sets the switcher's starting state from the current locale, so after a restart
                // the images match the language in use. Any language other than ar shows the off
                // image.
                if (getCurrentLang().equalsIgnoreCase(LanguageChanger.LANG_ARABIC)) {
                    switcherHolder.imgOff.setVisibility(View.GONE);
                    switcherHolder.imgOn.setVisibility(View.VISIBLE);
                } else {
                    switcherHolder.imgOff.setVisibility(View.VISIBLE);
                    switcherHolder.imgOn.setVisibility(View.GONE);
                }
                break;
        }
        // Every row kind, including the header and the switcher, sends its adapter position to the
        // host activity. With any other kind of context, the tap does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ActivityHomePage) {
                    ((ActivityHomePage) context).onMenuItemClick(position);
                }
            }
        });
    }

    /**
     * Returns the language code of the current resources locale, for example ar after
     * changeLanguage("ar").
     */
    private String getCurrentLang() {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * Applies a configuration that carries only the new locale, then restarts the current activity
     * by finishing it and starting its own intent again. The context must be an Activity,
     * otherwise the casts throw ClassCastException.
     */
    private void changeLanguage(String lan_code) {
        Configuration configuration = new Configuration();
        Locale locale = new Locale(lan_code);
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, null);
        Intent i = ((Activity) context).getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).finish();
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the switcher row at the end. An empty list still yields
        // 1, which is the switcher alone.
        return sideMenuItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The switcher test comes first, so the last position is always the switcher, even for an
        // empty list where 0 == size. Example with 4 items: the count is 5, position 0 is the
        // header, positions 1–3 are title or item rows depending on isTitleHeader, and position 4
        // is the switcher.
        return position == sideMenuItems.size() ? ITEM_SWITCHER : (position == 0 ? HEADER_VIEW : (sideMenuItems.get(position).isTitleHeader() ? TITLE_VIEW : ITEM_VIEW));
    }

    /**
     * Inner (non-static) so that publish can call the outer changeLanguage. One instance is
     * created per signed-in tap; it carries the requested language and the two images to flip back
     * on failure.
     */
    private class LanguageChanger {
        public static final String LANG_ENGLISH = "en";
        public static final String LANG_ARABIC = "ar";
        private Context context;
        private String langType;
        private ImageView imgOn, imgOff;

        public LanguageChanger(Context context, String langType, ImageView imgOn, ImageView imgOff) {
            this.langType = langType;
            this.context = context;
            this.imgOff = imgOff;
            this.imgOn = imgOn;
        }

        /**
         * Posts the language in the userLanguage field. A network error, a null response or a
         * parse exception all end in publish(false); a parsed response goes to
         * onParseChangeLanguage.
         */
        private void changeLanguageToServer() {
            final HashMap<String, String> map = new HashMap<>();
            map.put("userLanguage", langType);
            NetworkResponseListener listener = new NetworkResponseListener() {

                @Override
                public void onNetworkError(String url, String error) {
                    publish(false);
                }

                @Override
                public void NetworkResponse(String requested, Object response) {
                    if (response == null) {
                        publish(false);
                        return;
                    }
                    try {
                        // A parsing failure reverts the switcher state
                        onParseChangeLanguage(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        publish(false);
                    }
                }
            };

            new NetworkManager().JsonRequest(context, listener, map, Request.Method.POST, "https://shop.example/app/wsv2/user/change_user_language", true);
        }

        /**
         * A missing STATUS makes getString throw, and the listener's catch turns that into
         * publish(false). Any STATUS other than SUCCESS also reverts the switcher.
         */
        private void onParseChangeLanguage(String response) throws Exception {
            JSONObject rootObject = new JSONObject(response);
            // publish runs before MESSAGE is read. On success the activity is already restarting
            // when the toast is shown; a missing MESSAGE key shows an empty toast.
            if (rootObject.getString("STATUS").equals("SUCCESS")) {
                publish(true);
            } else {
                publish(false);
            }
            String message = rootObject.optString("MESSAGE");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * On success, stores the preference code (2 for ar, 1 otherwise) and applies the locale
         * with an activity restart. On failure, flips whichever image is visible, which undoes the
         * flip made when the switcher was tapped.
         */
        private void publish(boolean status) {
            if (status) {
                if (langType.equals(LANG_ARABIC)){
                    MyApplication.getInstance().getAppPreference().setLang(2);
                }else {
                    MyApplication.getInstance().getAppPreference().setLang(1);
                }
                changeLanguage(langType);
            } else {
                if (imgOff.getVisibility() == View.VISIBLE) {
                    imgOff.setVisibility(View.GONE);
                    imgOn.setVisibility(View.VISIBLE);
                } else {
                    imgOff.setVisibility(View.VISIBLE);
                    imgOn.setVisibility(View.GONE);
                }
            }
        }
    }

    private class SwitcherViewHolder extends RecyclerView.ViewHolder {
        View view;
        FrameLayout frmSwitcher;
        ImageView imgOff, imgOn;

        public SwitcherViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            findViews();
        }

        /**
         * Looks up, from the switcher layout, the frame that receives touches and the two state
         * images.
         */
        private void findViews() {
            frmSwitcher = (FrameLayout) view.findViewById(R.id.frmSwitcher);
            imgOff = (ImageView) view.findViewById(R.id.imgOff);
            imgOn = (ImageView) view.findViewById(R.id.imgOn);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSideMenuTitle, txtSideMenuTitleHedaer, txtName, txtSurname;
        public ImageView imgSideMenuIcon;

        /**
         * Looks up every field in whichever layout was inflated. findViewById returns null for ids
         * the layout lacks, so each bind branch touches only the fields its own row kind sets.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtSideMenuTitle = (TextView) itemLayoutView.findViewById(R.id.txt_side_menu_title);
            imgSideMenuIcon = (ImageView) itemLayoutView.findViewById(R.id.img_side_menu_icon);
            txtSideMenuTitleHedaer = (TextView) itemLayoutView.findViewById(R.id.txt_side_menu_title_hedaer);
            txtName = (TextView) itemLayoutView.findViewById(R.id.txt_user_name);
            txtSurname = (TextView) itemLayoutView.findViewById(R.id.txt_user_sub_name);
        }
    }
}
