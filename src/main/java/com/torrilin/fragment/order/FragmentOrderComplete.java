/*
 * Shows the final tracking screen for a delivered order: the order id, pickup, drop-off and
 * delivery times, and a yes/no prompt to rate the service. The order must be passed in through
 * setOrderedTracking before postInitView runs, because updateTrackingUI reads it with no null
 * check. The YES choice hands the same order on to a rating fragment. The NO choice restarts the
 * home activity.
 */
package com.torrilin.fragment.order;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.fragment.FragmentRating;
import com.torrilin.ordermodel.OrderHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentOrderComplete extends BaseFragment implements View.OnClickListener{

    private Spinner spinnerItem;
    private FrameLayout fmSpinner;
    private TextView tvSpinner, tvSpinner1;
    private ImageView ivHome;
    private TextView textYourLaundryHasBennDeleivered, tvDelievredDateTime;
    private View line2;
    private TextView textWouldYouRate, tvYES, tvNO;
    private TextView tvPickUpDate, tvDeliveryDate;
    private View line1;

    /**
     * Order whose details fill the screen; it is also forwarded to FragmentRating when the user
     * agrees to rate.
     */
    OrderHistory.Order orderedTracking;

    public void setOrderedTracking(OrderHistory.Order orderedTracking){
        this.orderedTracking = orderedTracking;
    }

    public FragmentOrderComplete(){
        setContentView(R.layout.fragment_order_complete, true);
    }

    @Override
    public void onResume() {
        // The casts assume the fragment is hosted by ActivityHomePage; any other host throws
        // ClassCastException. It switches to the second toolbar style, titles it TRACKING and
        // hides the edit action.
        super.onResume();

        ((ActivityHomePage)getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage)getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage)getActivity()).tvTitle.setText(getString(R.string.TRACKING));
        ((ActivityHomePage)getActivity()).tvEdit.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        fmSpinner = links(R.id.rlv_select_order);
        spinnerItem = links(R.id.spinnerItem);
        tvSpinner = links(R.id.tvSpinner);
        tvSpinner1 = links(R.id.tvSpinner1);
        ivHome = links(R.id.ivHome);
        textYourLaundryHasBennDeleivered = links(R.id.textYourLaundryHasBennDeleivered);
        tvDelievredDateTime = links(R.id.tvDelievredDateTime);
        line2 = links(R.id.line2);
        textWouldYouRate = links(R.id.textWouldYouRate);
        tvYES = links(R.id.tvYES);
        tvNO = links(R.id.tvNO);
        tvPickUpDate = links(R.id.tvPickUpDateComplete);
        line1 = links(R.id.line1);
        tvDeliveryDate = links(R.id.tvDeliveryDateComplete);

        tvYES.setOnClickListener(this);
        tvNO.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        updateTrackingUI();
    }

    private void updateTrackingUI(){
        // Only the delivery time is null-checked. Drop-off and pickup times go straight to
        // getFormatingDate, so they are expected to be present.
        tvSpinner1.setText(orderedTracking.getOrderId());

        if(orderedTracking.getOrderDeliveredAt() != null){
            tvDelievredDateTime.setText(getFormatingDate(orderedTracking.getOrderDeliveredAt()));
        }

        tvDeliveryDate.setText(getFormatingDate(orderedTracking.getDropoffTime()));
        tvPickUpDate.setText(getFormatingDate(orderedTracking.getPickupTime()));


    }

    /**
     * Reparses a timestamp in "yyyy-MM-dd HH:mm:ss" form and renders it as full weekday, full
     * month name, two-digit day and four-digit year. Both formatters use the device's default
     * locale, so day and month names follow the phone's language.
     */
    private String getFormatingDate(String dateString) {
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = null;
        try {
            myDate = formate.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newformat = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
        String formatindate = newformat.format(myDate);
        return formatindate;
    }


    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Two independent checks rather than else-if; a click can only match one of the views, so
        // at most one action runs.
        if(v == tvYES){
            onRating();
        }

        if(v == tvNO){
            moveToHome();
        }

    }


    private void onRating(){
        FragmentRating fragment_rating = new FragmentRating();
        // The rating screen gets the same order instance, not a reloaded copy.
        fragment_rating.setOrderTracking(orderedTracking);
        ((ActivityHomePage)getActivity()).changeFragment(fragment_rating,true,"FragmentRating");
    }

    private void moveToHome(){
        Intent intent = new Intent(getActivity(), ActivityHomePage.class);
        // CLEAR_TOP removes any activities above an existing ActivityHomePage in the task, and
        // finish() closes the current one, so the user lands on a fresh home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

}
