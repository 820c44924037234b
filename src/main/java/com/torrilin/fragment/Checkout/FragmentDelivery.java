/*
 * Runs the pickup and drop-off step of checkout. The user picks a pickup date, then a pickup slot
 * from a list fetched from the server, then a drop-off date no earlier than the end of that slot
 * plus a gap in hours, then a drop-off slot. The user also picks an address from a list loaded
 * from the server and can toggle a hanger box. TimeSlotHandler holds the chosen dates, slots, slot
 * lists and gap, while fragment fields hold the display strings and picker positions. Pickup
 * choices must come first, and changing them clears the drop-off choices. Proceeding validates
 * everything, writes it into PaymentOrderSingleton and opens the confirmation screen.
 */
package com.torrilin.fragment.Checkout;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityAddNewAddress;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityConfirmation;
import com.torrilin.adapter.AdapterAddressList;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.customviews.Dialogs.DialogAddressList;
import com.torrilin.customviews.Texts.TextViewLatoMediumFont;
import com.torrilin.models.AddressRoot;
import com.torrilin.models.RootTimeSlot;
import com.torrilin.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Checkout fragment driven by BaseFragment hooks. initView binds the static views and inflateView
 * builds the two date/time rows. Clicks funnel into onClick, which dispatches to the picker,
 * address and payment handlers. Network results come back through NetworkResponseListener
 * callbacks and update the fields and TimeSlotHandler shared by all of them.
 */
public class FragmentDelivery extends BaseFragment implements View.OnClickListener {

    private EditText edt_extra_note;
    private TextView txtPickDate, txtPickTime, txtTitleDelivery;
    private TextView txtAddressTitle, txtForward, txtRetry;
    private ProgressBar pbWaitAddress;
    private RecyclerView rcvAddress;

    private RelativeLayout lnrViewAddress;
    private int gapList;
    private ImageView img_drop_down;
    private LinearLayout llPickup, llDropOff,frm_hanger_box;
    private LinearLayout llAddress;
    private TextView txtDropDate, txtDropTime;
    private Button btnAddNewAddress;
    /**
     * Address that moveToPayment stores in the order. It is set by tapping a complete or
     * non-default entry in the list, or by setDefaultAddress after a delete. isValid rejects
     * payment while it is null.
     */
    private AddressRoot.Address selectedAddress;
    private ArrayList<AddressRoot.Address> addresses;
    private AdapterAddressList adapterAddressList;
    /**
     * Index into addresses. setDefaultAddress re-reads the selection from this index, and it is
     * reset to 0 after a delete.
     */
    private int selectedPosition;
    /**
     * Slot text currently chosen on the pickup wheel. Null means nothing is chosen yet, so the
     * dialog starts at index 0 and preloads the first slot.
     */
    String selectedPickupSlot = null;
    /**
     * Wheel index of selectedPickupSlot, so that reopening the dialog lands on the same row.
     */
    int selectedPickupSlotNumber = 0;

    /**
     * Drop-off equivalents of the two pickup fields above. They are cleared whenever the pickup
     * slot changes or a new drop-off slot list arrives.
     */
    String selectedDropoffSlot = null;
    int selectedDropOffSlotNumber = 0;
    /**
     * Shared holder for pickup and drop-off state. It is created in initVariable, filled by the
     * date pickers, the slot dialogs and onParse, and read by isValid and moveToPayment.
     */
    private TimeSlotHandler timeSlotHandler;
    private int pickupTimeGap, timeSlotGap;
    DialogAddressList dialogAddressList;
    private Spinner spinner;
    NetworkManager networkManager;
    ImageView img_radio;

    /**
     * Display dates in the "MMMM dd / yyyy" form produced by getFormatingDate. A null or blank
     * value means the date is not chosen, which is what isValid tests.
     */
    String dateDropOff, datePickup;
    /**
     * Selects the pickup or drop-off branch in inflateView, openDatePicker, getTimeSlotFromServer
     * and onParse.
     */
    private static final int TYPE_PICK = 0;
    private static final int TYPE_DROP = 1;
    /**
     * Seeded with the current time in initVariable. moveToPayment replaces both with the start
     * hour of the chosen slot before storing them in the order.
     */
    String timeDropOff, timePickup;
    /**
     * Kept as a field so that onPause can dismiss a picker that is still showing.
     */
    DatePickerDialog datePickerDialog;

    private TextView txt_note;

    String[] slots;

    int hourNew, minuteNew;
    int newHour, newMinute;
    /**
     * Pickup date as year, 0-based month and day, stored by setMinDate. setMinDropOffDate then
     * pushes it forward by the whole days of the drop-off gap, and the drop-off picker opens at
     * that date. All three stay 0 until a pickup date is picked.
     */
    int minyear = 0, minmonth = 0, minday = 0;
    /**
     * Earliest drop-off date in "d/M/yyyy" form, set by setMinDropOffDate once pickup slots load.
     * While it is null, the drop-off picker refuses to open.
     */
    String minDropOffDate;
    /**
     * Toggled by the hanger box row. moveToPayment sends it to the order as "y" or "n".
     */
    boolean isHangerBoxAdded = false;

    public FragmentDelivery() {
        setContentView(R.layout.fragment_delivery);
    }


    /**
     * Records the resource language in appLanguage, which setPreviosLanguage restores after each
     * date picker. When that language is English, it also reapplies an English configuration and
     * default Locale. It then creates the TimeSlotHandler and seeds both time strings with the
     * current time.
     */
    @Override
    public void initVariable() {
        // appLanguage must be set here, before any picker opens, because changeLanguage and
        // setPreviosLanguage both read it.
        appLanguage = checkCurrentLang();
        if (appLanguage.equals("en")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);
            Locale locale1 = getResources().getConfiguration().locale;
            Locale.setDefault(locale1);
        }


        timeSlotHandler = new TimeSlotHandler();
        timeDropOff = getCurrentHHMMSS();
        timePickup = getCurrentHHMMSS();

    }



    /**
     * Binds the views from the fragment layout and routes their clicks to onClick. The pickup and
     * drop-off date/time text views are not in this layout: inflateView creates them later in
     * postInitView.
     */
    @Override
    public void initView() {
        txt_note = links(R.id.txt_note);
        img_radio = links(R.id.img_radio);
        frm_hanger_box = links(R.id.frm_hanger_box);
        txtAddressTitle = links(R.id.txt_address_title);
        rcvAddress = links(R.id.rcv_address);
        lnrViewAddress = links(R.id.lnr_view_address);
        img_drop_down = links(R.id.img_drop_down);
        llPickup = links(R.id.ll_pickup);
        llDropOff = links(R.id.ll_drop_off);
        btnAddNewAddress = links(R.id.btn_add_new_address);
        llAddress = links(R.id.ll_address);
        pbWaitAddress = links(R.id.pb_wait_address);
        txtForward = links(R.id.img_forward);
        edt_extra_note = links(R.id.edt_extra_note);
        txtRetry = links(R.id.txt_retry);
        spinner = links(R.id.spinner);
        img_drop_down.setOnClickListener(this);
        lnrViewAddress.setOnClickListener(this);
        llPickup.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);
        txtForward.setOnClickListener(this);
        txtRetry.setOnClickListener(this);
        frm_hanger_box.setOnClickListener(this);

        Utility.setCustomHint(txt_note, edt_extra_note);
    }

    @Override
    public void addAdapter() {

    }

    /**
     * Starts with the address spinner hidden and the address panel collapsed, then builds the
     * pickup and drop-off rows. initTimeTitles must come after both inflateView calls, because it
     * writes into the text views those calls assign.
     */
    @Override
    public void postInitView() {
        pbWaitAddress.setVisibility(View.INVISIBLE);
        llAddress.setVisibility(View.GONE);
        inflateView(TYPE_PICK);
        inflateView(TYPE_DROP);
        initTimeTitles();
    }

    @Override
    public void loadData() {

    }


    /**
     * Compares the clicked view by identity against each known view. The checks are independent
     * ifs, and each view matches at most one of them.
     */
    @Override
    public void onClick(View v) {

        if (v == frm_hanger_box) {
            onClickHangerBox();
        }

        if (v == txtForward) {
            moveToPayment();
        }

        if (v == img_drop_down) {
            showAddressButton();
        }

        if (v == txtRetry) {
            getAddressListFromServer();
        }

        if (v == txtPickDate) {
            openDatePicker(TYPE_PICK);
        }

        if (v == txtPickTime) {
            openPickupTimeslotDialog();
        }

        if (v == txtDropDate) {
            openDatePicker(TYPE_DROP);

        }

        if (v == txtDropTime) {
            openDropOffTimeslotDialog();

        }

        if (v == btnAddNewAddress) {
            createNewAddress();
        }

        if (v == lnrViewAddress) {
            onViewAddress();
        }
    }

    /**
     * Flips the hanger box flag and swaps the radio icon: radio_act while added, radio_on
     * otherwise.
     */
    private void onClickHangerBox() {
        isHangerBoxAdded = !isHangerBoxAdded;

        if (isHangerBoxAdded)
            img_radio.setImageResource(R.drawable.radio_act);
        else
            img_radio.setImageResource(R.drawable.radio_on);
    }

    /**
     * Puts the placeholder texts back on both rows. It runs at startup, through resetAllTime on a
     * new pickup date, on a failed pickup slot fetch, and when the drop-off picker is opened with
     * no minimum date yet.
     */
    private void initTimeTitles() {
        txtPickDate.setText("MM / DD / YYYY");
        txtDropDate.setText("MM /DD / YYYY");
        txtPickTime.setText("Select Time-Slot");
        txtDropTime.setText("Select Time-Slot");
    }

    /**
     * Resets only the drop-off row. It is used when the pickup slot changes or the drop-off slot
     * fetch fails.
     */
    private void initDropTimeTitles() {
        txtDropDate.setText("MM /DD / YYYY");
        txtDropTime.setText("Select Time-Slot");
    }

    /**
     * Clears only the drop-off slot text, so a freshly fetched drop-off list starts with no slot
     * shown.
     */
    private void initDropTimeSlotTitles() {
        txtDropTime.setText("Select Time-Slot");
    }

    /**
     * Shows the pickup slots as a NumberPicker wheel in a dialog with a custom orange title.
     * onParse opens it as soon as a pickup slot list arrives, and the pickup time row opens it on
     * tap. With no list, or an empty one, it only shows a toast asking for a pickup date.
     */
    private void openPickupTimeslotDialog() {

        if (timeSlotHandler == null || timeSlotHandler.getPickupTimeSlots() == null || timeSlotHandler.getPickupTimeSlots().size() == 0) {
            showToast("Pickup TimeSlots are not available. Please select pickupdate.");
            return;
        }

        RelativeLayout pickerLayout = new RelativeLayout(context);
        final NumberPicker aNumberPicker = new NumberPicker(context);
        // NumberPicker shows String[] labels over the index range setMinValue..setMaxValue. Three
        // slots therefore give indices 0 to 2, and setMaxValue(strings.length - 1) is 2.
        final String[] strings = new String[timeSlotHandler.getPickupTimeSlots().size()];
        for (int i = 0; i < timeSlotHandler.getPickupTimeSlots().size(); i++) {
            strings[i] = timeSlotHandler.getPickupTimeSlots().get(i).toString();
        }
        Log.v("", "" + strings.length);
        aNumberPicker.setDisplayedValues(strings);
        aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        aNumberPicker.setMinValue(0);
        aNumberPicker.setMaxValue(strings.length - 1);

        // A previous choice reopens the wheel at its saved index. Otherwise the wheel starts at 0
        // and the first slot is preloaded, so pressing Ok without turning the wheel still selects
        // that slot.
        if (selectedPickupSlot != null)
            aNumberPicker.setValue(selectedPickupSlotNumber);
        else {
            aNumberPicker.setValue(0);
            selectedPickupSlot = timeSlotHandler.getPickupTimeSlots().get(0);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
        pickerLayout.setLayoutParams(params);
        pickerLayout.addView(aNumberPicker, numPicerParams);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertPickerDialogTheme);
        TextView textView = new TextViewLatoMediumFont(context);

        textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70));
        textView.setBackgroundColor(getResources().getColor(R.color.toolbar_orange));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);

        textView.setGravity(Gravity.CENTER);
        textView.setPadding(16, 25, 16, 25);
        textView.setText("Select Pickup Timeslot");

        // Turning the wheel only updates the pending selection fields. The handler and the visible
        // text change only when Ok is pressed.
        aNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedPickupSlot = strings[newVal];
                selectedPickupSlotNumber = newVal;
            }
        });
        alertDialogBuilder.setCustomTitle(textView);
        alertDialogBuilder.setView(pickerLayout);
        // The dialog cannot be dismissed by tapping outside it, only through its buttons. Ok
        // commits the pickup slot and clears every drop-off value: date, slot, time and slot list.
        // The drop-off date then has to be picked again, which refetches drop-off slots for the
        // new pickup end hour.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("", "New Quantity Value : " + id);
                        txtPickTime.setText(selectedPickupSlot);

                        if (timeSlotHandler != null) {
                            dateDropOff = "";
                            selectedDropoffSlot = null;
                            timeSlotHandler.setPickupTime(selectedPickupSlot);
                            timeSlotHandler.setDropOffDate("");
                            timeSlotHandler.setDropOffTime("");
                            timeSlotHandler.setDropOffTimeSlots(new ArrayList<String>());
                        }
                        initDropTimeTitles();
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }



    /**
     * Drop-off counterpart of openPickupTimeslotDialog. It uses the list loaded by the drop-off
     * fetch, and its Ok sets only the drop-off time, leaving all pickup state untouched.
     */
    private void openDropOffTimeslotDialog() {

        if (timeSlotHandler == null || timeSlotHandler.getDropOffTimeSlots() == null || timeSlotHandler.getDropOffTimeSlots().size() == 0)
            showToast("Drop Off TimeSlots are not available. Please Select Different DropOff Date.");
        else {
            RelativeLayout pickerLayout = new RelativeLayout(context);
            final NumberPicker aNumberPicker = new NumberPicker(context);
            final String[] strings = new String[timeSlotHandler.getDropOffTimeSlots().size()];
            for (int i = 0; i < timeSlotHandler.getDropOffTimeSlots().size(); i++) {
                strings[i] = timeSlotHandler.getDropOffTimeSlots().get(i).toString();
            }


            Log.v("", "" + strings.length);
            aNumberPicker.setWrapSelectorWheel(true);
            aNumberPicker.setDisplayedValues(strings);
            aNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            aNumberPicker.setMinValue(0);
            aNumberPicker.setMaxValue(strings.length - 1);
            if (selectedDropoffSlot != null)
                aNumberPicker.setValue(selectedDropOffSlotNumber);
            else {
                aNumberPicker.setValue(0);
                selectedDropoffSlot = timeSlotHandler.getDropOffTimeSlots().get(0);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
            pickerLayout.setLayoutParams(params);
            pickerLayout.addView(aNumberPicker, numPicerParams);

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertPickerDialogTheme);

            TextView textView = new TextViewLatoMediumFont(context);

            textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70));
            textView.setBackgroundColor(getResources().getColor(R.color.toolbar_orange));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);

            textView.setGravity(Gravity.CENTER);
            textView.setPadding(16, 25, 16, 25);
            textView.setText("Select Dropoff Timeslot");

            aNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectedDropoffSlot = strings[newVal];
                    selectedDropOffSlotNumber = newVal;
                }
            });
            alertDialogBuilder.setCustomTitle(textView);
            alertDialogBuilder.setView(pickerLayout);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.e("", "New Quantity Value : " + id);
                            txtDropTime.setText(selectedDropoffSlot);
                            if (timeSlotHandler != null) {
                                timeSlotHandler.setDropOffTime(selectedDropoffSlot);

                            }
                        }
                    })

                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Tapping the address row toggles the address panel, exactly as the drop-down arrow does.
     */
    private void onViewAddress() {
        showAddressButton();
    }

    /**
     * Stops at isValid, which toasts the first missing item. Otherwise each slot string is split
     * at its first "-" to get start hours, so "09:00-11:00" gives "09:00". Those hours, the note,
     * address, a fixed cash-on-delivery mode, the raw slot strings and the hanger flag go into the
     * order singleton. The two order dates were already stored by the date picker callbacks.
     */
    private void moveToPayment() {
        if (!isValid())
            return;
        timePickup = getFirstHourFromSlot(timeSlotHandler.getPickupTime());
        timeDropOff = getFirstHourFromSlot(timeSlotHandler.getDropOffTime());

        Log.v("", "" + datePickup);
        Log.v("", "" + dateDropOff);

        PaymentOrderSingleton orderSingleton = PaymentOrderSingleton.getOrderSingleton();
        orderSingleton.setTimePickup(timePickup);
        orderSingleton.setTimeDropoff(timeDropOff);
        orderSingleton.setAdditionalNote(edt_extra_note.getText().toString());
        orderSingleton.setAddress(selectedAddress);
        orderSingleton.setPaymentMode("Cash on Delivery");
        orderSingleton.setvPickupTimeSlot(timeSlotHandler.getPickupTime());

        orderSingleton.setvDropTimeSlot(timeSlotHandler.getDropOffTime());
        if(isHangerBoxAdded)
            orderSingleton.setIsHangerbox("y");
        else orderSingleton.setIsHangerbox("n");

        startActivity(new Intent(getActivity(), ActivityConfirmation.class));


    }

    /**
     * Builds an unpadded "d/M/yyyy" string, adding 1 because picker and Calendar months are
     * 0-based. Day 5, month index 0 and year Y give "5/1/Y".
     */
    private String getBaseFormatingDate(int day, int month, int year) {
        return day + "/" + (month + 1) + "/" + year;
    }

    /**
     * Reads a "d/M/yyyy" string with the "dd/MM/yyyy" pattern through Utility's parse and format
     * helpers, and returns it in the "MMMM dd / yyyy" display form held by datePickup and
     * dateDropOff.
     */
    public String getFormatingDate(String dateString) {
        return Utility.formating(Utility.parsing(dateString, "dd/MM/yyyy"), "MMMM dd / yyyy");
    }

    public String getFormatingTime(String timeString, boolean isSpecific) {
        SimpleDateFormat currentFormat = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = null;
        try {
            date = currentFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        SimpleDateFormat newFormat;

        if (isSpecific)
            newFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        else
            newFormat = new SimpleDateFormat("hh:mm", Locale.US);
        String formatingDate = newFormat.format(date);
        return formatingDate;
    }


    private boolean compareDates() {
        Date tempDatePickup = null, tempDateDropoff = null;
        SimpleDateFormat newFormat = new SimpleDateFormat("MMMM dd / yyyy", Locale.US);
        try {
            tempDatePickup = newFormat.parse(datePickup);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            tempDateDropoff = newFormat.parse(dateDropOff);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tempDateDropoff.compareTo(tempDatePickup) >= 0;
    }

    /**
     * A date picker may have switched the resources to English, so pausing restores the app
     * language. It also dismisses any picker still on screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        setPreviosLanguage();
        if (datePickerDialog != null && datePickerDialog.isShowing())
            datePickerDialog.dismiss();
    }

    /**
     * Opens a date picker for pickup or drop-off. It forces English for Arabic users, hides the
     * keyboard, and defaults to today. A drop-off picker needs a pickup date and slot first, and
     * then opens at the stored minimum date. The picked date updates the display, the handler and
     * the order singleton, and triggers a slot fetch for that date.
     */
    private void openDatePicker(final int type) {

        changeLanguage();
        clearNoteViewFocus();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        int month = calendar.get(Calendar.MONTH);

        int day = calendar.get(Calendar.DATE);

        // resetAllTime clears the pickup slot whenever a new pickup date is picked. Drop-off
        // therefore stays blocked until a slot for that new date is confirmed with Ok.
        if (type == TYPE_DROP) {
            if (datePickup == null || datePickup.trim().length() == 0) {
                showToast("Please select pickup date first");
                return;
            } else if (timeSlotHandler.getPickupTime() == null) {
                showToast(getString(R.string.valid_pick_time));
                return;
            } else {

                // Starts the drop-off picker at minyear/minmonth/minday: the pickup date advanced
                // by the whole days of the gap.
                calendar.set(minyear, minmonth, minday);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);
            }
        }

        datePickerDialog = new DatePickerDialog(getActivity(), R.style.PickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Log.v("", "" + year + monthOfYear + dayOfMonth);

                // The picked date is kept in two forms: "d/M/yyyy" for parsing, and the display
                // form for the text views and the date fields.
                String date = getBaseFormatingDate(dayOfMonth, monthOfYear, year);
                String formatingDate = getFormatingDate(date);
                if (type == TYPE_PICK) {

                    // A second guard next to the picker minimum: a pickup date earlier than
                    // Utility.getCurrentDate() is refused with a toast, and no state changes.
                    Date parsing = Utility.parsing(date, "dd/MM/yyyy");
                    if (parsing.getTime() < Utility.getCurrentDate().getTime()) {
                        showToast("Please select future date.");
                        return;
                    }


                    // The handler keeps dates as unpadded "d-M-yyyy". The same string is sent to
                    // the server and later parsed with "dd-MM-yyyy".
                    newDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    // resetAllTime sets datePickup to null, so it must run before datePickup gets
                    // the new value. In the reverse order, the new date would be wiped.
                    resetAllTime();
                    datePickup = formatingDate;

                    timeSlotHandler.setPickupDate(newDate);
                    // Records the raw pickup date. setMinDropOffDate advances it once the pickup
                    // slot response delivers the gap.
                    setMinDate(year, monthOfYear, dayOfMonth);
                    txtPickDate.setText(String.format(Locale.ENGLISH, formatingDate));
                    // The order singleton stores dates as "yyyy-MM-dd".
                    PaymentOrderSingleton.getOrderSingleton().setDatePickup(Utility.formating(Utility.parsing(date, "dd/MM/yyyy"), "yyyy-MM-dd"));
                    // On success, onParse opens the pickup slot dialog for this date by itself.
                    getTimeSlotFromServer(TYPE_PICK, newDate);
                }
                if (type == TYPE_DROP) {
                    Date minDate = Utility.parsing(minDropOffDate, "dd/MM/yyyy");
                    Date selectedDate = Utility.parsing(date, "dd/MM/yyyy");

                    Log.v("", "selectedDate.getTime() " + date + "::" + selectedDate.getTime());
                    Log.v("", "getMinDate " + getMinDate());
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // A drop-off date earlier than the current date is refused, and no drop-off
                    // state changes.
                    if (selectedDate.getTime() < Utility.getCurrentDate().getTime()) {
                        showToast("Please select valid date.");
                        return;
                    }
                    try {
                        Date pd = sdf.parse(timeSlotHandler.getPickupDate());

                        if (selectedDate.getTime() < pd.getTime()) {
                            showToast("Please select valid date.");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Records the drop-off date in all three places (display, handler and order
                    // singleton), then fetches drop-off slots. The slot dialog opens when they
                    // arrive.
                    newDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    dateDropOff = formatingDate;
                    txtDropDate.setText(formatingDate);
                    timeSlotHandler.setDropOffDate(newDate);
                    txtDropDate.setText(String.format(Locale.ENGLISH, dateDropOff));
                    PaymentOrderSingleton.getOrderSingleton().setDateDropoff(Utility.formating(Utility.parsing(date, "dd/MM/yyyy"), "yyyy-MM-dd"));
                    getTimeSlotFromServer(TYPE_DROP, newDate);

                }

                // Restores the app language once the date has been handled.
                setPreviosLanguage();

            }
        }, year, month, day);
        // Cancelling also restores the language. Otherwise an Arabic user would be left with
        // English resources.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setPreviosLanguage();
            }
        });

        // The pickup picker cannot go before today at midnight: getCurrentDDMMYYYY parsed as
        // "dd/MM/yyyy".
        if (type == TYPE_PICK) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date d = null;
            try {
                d = sdf.parse(getCurrentDDMMYYYY());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePickerDialog.getDatePicker().setMinDate(d.getTime());
            datePickerDialog.show();
        }
        // Without a minimum drop-off date, it resets all titles and asks for a pickup date.
        // Otherwise the lower bound is the pickup date at the end hour of its slot plus the gap.
        // With a slot "16:00-18:00" and a gap of 24, 24 × 3600000 = 86400000 ms is added to 18:00,
        // so the following day is the first selectable one. The product is computed in int before
        // widening, which keeps it exact for gaps up to 596 hours.
        if (type == TYPE_DROP) {

            if (minDropOffDate == null) {
                initTimeTitles();
                showToast("Please Select Pickup Date");
            } else {
                Log.v("", "GAPPP" + timeSlotHandler.getPickupDate() + " " + getLastHourFromSlot(timeSlotHandler.getPickupTime()));
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Date d = null;
                try {
                    d = sdf.parse(timeSlotHandler.getPickupDate() + " " + getLastHourFromSlot(timeSlotHandler.getPickupTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // drop-off gap is given in hours after the end of the pickup slot
                datePickerDialog.getDatePicker().setMinDate(d.getTime() + 3600000 * timeSlotHandler.getDropOffGap());

                datePickerDialog.show();
            }
        }
    }


    /**
     * Formats a millisecond instant with the given pattern in the default time zone.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified
        // format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    String newDate;
    String minDate;

    private long getMinDate() {
        if (timeSlotHandler == null)
            return 0;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date d = null;
        try {
            d = sdf.parse(timeSlotHandler.getPickupDate() + " " + getLastHourFromSlot(timeSlotHandler.getPickupTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        minDate = getDate(d.getTime() + 3600000 * timeSlotHandler.getDropOffGap(), "dd/MM/yyyy");
        Log.v("", "minDate===>>" + minDate);

        long minTIme = 0;
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        try {
            minTIme = sdf1.parse(minDate).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v("", "minTIme = " + minDate + "::" + minTIme);
        return minTIme;
    }

    /**
     * Returns the language code of the current resource configuration, such as "en" or "ar".
     */
    private String checkCurrentLang() {
        Locale displayLanguage = getResources().getConfiguration().locale;
        Log.v("", "displayLanguage=> " + displayLanguage.getLanguage());
        return displayLanguage.getLanguage();

    }

    /**
     * Reapplies appLanguage to the resources and the JVM default Locale, undoing changeLanguage.
     */
    private void setPreviosLanguage() {
        Configuration config = new Configuration();
        Locale locale = new Locale(appLanguage);
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);
        Locale locale1 = getResources().getConfiguration().locale;
        Locale.setDefault(locale1);
    }

    // Date pickers are shown in English while the app runs in Arabic
    private void changeLanguage() {
        // Only Arabic is switched. Any other language keeps its own locale in the pickers.
        if (appLanguage.equals("ar")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);
            Locale locale1 = getResources().getConfiguration().locale;
            Locale.setDefault(locale1);
        }
    }

    /**
     * Clears both display dates, both pending slots with their wheel indices, and both chosen slot
     * times in the handler. The handler's dates, slot lists and gap are left as they were. Callers
     * assign the new pickup date afterwards.
     */
    private void resetAllTime() {
        initTimeTitles();
        datePickup = null;
        dateDropOff = null;
        selectedPickupSlot = null;
        selectedDropoffSlot = null;
        selectedDropOffSlotNumber = 0;
        selectedPickupSlotNumber = 0;
        // The handler setters return the handler, which allows the chained call.
        timeSlotHandler.setPickupTime(null).setDropOffTime(null);

    }

    /**
     * Current local time as unpadded "H:m:s", so 9:05:03 becomes "9:5:3". It is appended to the
     * date as the vCurrentTime request value.
     */
    private String getCurrentHHMMSS() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);
        return hour + ":" + minute + ":" + seconds;
    }

    /**
     * Today as unpadded "d/M/yyyy". It is the lower bound of the pickup picker.
     */
    private String getCurrentDDMMYYYY() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return day + "/" + (month + 1) + "/" + year;
    }

    private void setMinDate(int year, int month, int day) {
        minyear = year;
        minmonth = month;
        minday = day;
    }

    /**
     * Moves the stored pickup date forward by the gap in whole days (integer division, so 30 hours
     * → 1 day, 20 → 0) and saves the result as minDropOffDate. Calendar.set rolls overflowing days
     * into the next month, so day 31 + 1 lands on the 1st. setMinDate runs before every pickup
     * fetch, so the advance always starts from the picked date.
     */
    private void setMinDropOffDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(minyear, minmonth, minday + (timeSlotHandler.getDropOffGap() / 24));
        minyear = calendar.get(Calendar.YEAR);
        minmonth = calendar.get(Calendar.MONTH);
        minday = calendar.get(Calendar.DATE);
        String date = getBaseFormatingDate(minday, minmonth, minyear);
        minDropOffDate = date;
    }


    private boolean compareDates(String date1, String date2) {
        Date tempDatePickup = null, tempDateDropoff = null;
        SimpleDateFormat newFormat = new SimpleDateFormat("MMMM dd / yyyy");
        try {
            tempDatePickup = newFormat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            tempDateDropoff = newFormat.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tempDateDropoff.compareTo(tempDatePickup) >= 0;
    }

    private String addDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (timeSlotHandler == null)
            return null;
        else {
            int additionalDate = timeSlotHandler.getDropOffGap();
            calendar.set(year, month, day + additionalDate);
            int lYear = calendar.get(Calendar.YEAR);
            int lmonth = calendar.get(Calendar.MONTH);
            int lday = calendar.get(Calendar.DATE);
            String date = getBaseFormatingDate(lday, lmonth, lYear);
            return getFormatingDate(date);
        }
    }


    /**
     * Collapses the address panel and opens the new-address screen. The list is refetched in
     * onResume when the user returns.
     */
    private void createNewAddress() {
        llAddress.setVisibility(View.INVISIBLE);
        startActivity(new Intent(getActivity(), ActivityAddNewAddress.class));
    }

    private String appLanguage;

    /**
     * Both rows inflate the same layout and differ by their container, their title string and the
     * fields they assign. txtTitleDelivery is overwritten by the drop-off call, so it ends up
     * holding the drop-off title.
     */
    private void inflateView(int type) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (type == TYPE_PICK) {
            View view = inflater.inflate(R.layout.layout_delivery_date, null);
            txtTitleDelivery = (TextView) view.findViewById(R.id.txt_title_delivery);
            txtPickDate = (TextView) view.findViewById(R.id.txt_date);
            txtPickTime = (TextView) view.findViewById(R.id.txt_time);
            txtTitleDelivery.setText(getString(R.string.title_pickup));
            txtPickDate.setOnClickListener(this);
            txtPickTime.setOnClickListener(this);
            llPickup.addView(view);
        }
        if (type == TYPE_DROP) {
            View view = inflater.inflate(R.layout.layout_delivery_date, null);
            txtTitleDelivery = (TextView) view.findViewById(R.id.txt_title_delivery);
            txtDropDate = (TextView) view.findViewById(R.id.txt_date);
            txtDropTime = (TextView) view.findViewById(R.id.txt_time);
            txtTitleDelivery.setText(getString(R.string.title_drop_off));
            txtDropDate.setOnClickListener(this);
            txtDropTime.setOnClickListener(this);
            llDropOff.addView(view);
        }
    }

    public void showTimePicker() {

        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            }
        }, hour, minute, false);
        timePickerDialog.show();

    }

    /**
     * Drops focus from the note field and hides the keyboard, so it doesn't cover a picker or the
     * address panel.
     */
    private void clearNoteViewFocus() {
        if (edt_extra_note != null) {
            edt_extra_note.clearFocus();
            hideKeyboard(edt_extra_note);
        }
    }

    private void setSppinerAddress() {

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < addresses.size(); i++) {
            list.add(addresses.get(i).getAddressLine1());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Cancels the pending address-list request on the manager created most recently, identified by
     * the same endpoint that getAddressListFromServer posts to.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (networkManager != null)
            networkManager.cancelVolleyRequest("https://service.example/app/wsv2/user/list_address");
    }

    /**
     * Toggles the address panel with a vertical scale from its top edge. Opening makes it visible
     * and grows it from 0 to 1. Closing shrinks it from 1 to 0: the panel turns INVISIBLE at once,
     * so it keeps its space during the animation, and becomes GONE when the animation ends.
     */
    private void showAddressButton() {

        clearNoteViewFocus();

        if (llAddress.getVisibility() != View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            llAddress.startAnimation(anim);
            llAddress.setVisibility(View.VISIBLE);
        } else {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llAddress.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llAddress.startAnimation(anim);
            llAddress.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Offline, it only shows a toast. Otherwise it shows the spinner, hides retry and posts for
     * the address list. A parse failure or network error shows retry again. It runs on every
     * onResume and on a retry tap. Each call replaces networkManager, so onStop cancels the latest
     * request.
     */
    private void getAddressListFromServer() {
        if (!Utility.isOnline(getActivity())) {
            showToast(getString(R.string.error_internet));
            return;
        } else {
            HashMap<String, String> params = new HashMap<>();
            pbWaitAddress.setVisibility(View.VISIBLE);
            txtRetry.setVisibility(View.GONE);
            networkManager = new NetworkManager();
            networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    pbWaitAddress.setVisibility(View.INVISIBLE);
                    txtRetry.setVisibility(View.GONE);
                    Log.v("", "response address_list" + response.toString());

                    try {
                        onParseAddressList(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        pbWaitAddress.setVisibility(View.INVISIBLE);
                        txtRetry.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {
                    pbWaitAddress.setVisibility(View.INVISIBLE);
                    txtRetry.setVisibility(View.VISIBLE);
                }
            }, params, Request.Method.POST, "https://service.example/app/wsv2/user/list_address", false);
        }
    }

    /**
     * Gson builds List fields as ArrayList by default, which the cast depends on. A missing root
     * or address data throws, and the caller's catch then shows retry.
     */
    private void onParseAddressList(String response) {
        Gson gson = new Gson();
        AddressRoot rootAddress = gson.fromJson(response, AddressRoot.class);
        addresses = (ArrayList<AddressRoot.Address>) rootAddress.getAddressData().getAddresses();
        Utility.showLog("BaseFragment", "addresses size => ", "" + addresses.size());
        setAddressAdapeter();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.hideKeyboard(getActivity());
        getAddressListFromServer();
        ((ActivityCheckoutNew) getActivity()).updateProgress(0);
    }

    /**
     * An empty or missing list is handled like a failure, with retry shown. Otherwise each load
     * builds a new adapter. Tapping a row validates it through checkEmptyAddress, editing
     * remembers the row, and deleting drops the selection and falls back to the first address.
     */
    private void setAddressAdapeter() {
        if (addresses == null || addresses.size() == 0) {
            pbWaitAddress.setVisibility(View.INVISIBLE);
            txtRetry.setVisibility(View.VISIBLE);
        } else {
            adapterAddressList = new AdapterAddressList(getActivity(), addresses);
            adapterAddressList.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    checkEmptyAddress(position);
                }
            });

            adapterAddressList.setEditDeleteListener(new AdapterAddressList.EditDeleteListener() {
                @Override
                public void onEdit(int position) {
                    selectedPosition = position;
                }

                @Override
                public void onDelete() {
                    selectedPosition = 0;
                    selectedAddress = null;
                    setDefaultAddress();
                }
            });
            rcvAddress.setLayoutManager(new AppLinearLayoutManager(getActivity()));
            rcvAddress.setAdapter(adapterAddressList);
        }
    }

    private void checkEmptyAddress(int position) {
        String block, street, avenue, house;
        block = addresses.get(position).getAddressLine1();
        street = addresses.get(position).getAddressLine2();
        avenue = addresses.get(position).getAddressLine3();
        house = addresses.get(position).getAddressLine4();
        boolean isValid = true;
        if (block == null || block.trim().length() == 0)
            isValid = false;

        if (street == null || street.trim().length() == 0)
            isValid = false;

        if (house == null || house.trim().length() == 0)
            isValid = false;

        // A default address lacking block, street or house opens the editor instead of being
        // selected. A non-default incomplete address is selected as it is. Avenue (line 3) is not
        // required.
        if (addresses.get(position).getIsDefault().equalsIgnoreCase("yes") && !isValid) {
            Intent intent = new Intent(context, ActivityAddNewAddress.class);
            intent.putExtra("Address", addresses.get(position));
            intent.putExtra("EditMode", true);
            context.startActivity(intent);
        } else {
            // The tap came from the open panel, so displayCurrentAddress toggles it closed and
            // shows the chosen title.
            selectedPosition = position;
            selectedAddress = addresses.get(position);
            displayCurrentAddress(position);
        }
    }


    /**
     * With nothing selected, it picks the first address. Otherwise it re-reads the address at
     * selectedPosition from the current list. After a delete the selection is null, so it becomes
     * entry 0. The list must be non-empty for either get to succeed. A blank or missing title is
     * shown as "Home".
     */
    private void setDefaultAddress() {
        if (selectedAddress == null) {
            selectedPosition = 0;
            selectedAddress = addresses.get(selectedPosition);
        } else {
            selectedAddress = addresses.get(selectedPosition);
        }
        String vTitle = selectedAddress.getVTitle();

        if (txtAddressTitle != null && vTitle != null && vTitle.trim().length() > 0)
            txtAddressTitle.setText(vTitle);
        else {
            txtAddressTitle.setText("Home");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append(selectedAddress.getAddressLine1());
        builder.append(", ");


        builder.append(selectedAddress.getAddressLine2());
        builder.append(", ");

        if (selectedAddress.getAddressLine3() != null && selectedAddress.getAddressLine3().trim().length() > 0) {
            builder.append(selectedAddress.getAddressLine3());
            builder.append(", ");
        }

        if (selectedAddress.getAddressLine4() != null && selectedAddress.getAddressLine4().trim().length() > 0) {
            builder.append(selectedAddress.getAddressLine4());
            builder.append(" ");
        }
    }

    /**
     * Closes the address panel through showAddressButton and shows the selected address title, or
     * "Home" when the title is blank.
     */
    private void displayCurrentAddress(int position) {
        showAddressButton();
        String vTitle = selectedAddress.getVTitle();

        if (txtAddressTitle != null && vTitle != null && vTitle.trim().length() > 0)
            txtAddressTitle.setText(vTitle);
        else {
            txtAddressTitle.setText("Home");
        }


        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append(selectedAddress.getAddressLine1());
        builder.append(", ");

        builder.append(selectedAddress.getAddressLine2());
        builder.append(", ");

        if (selectedAddress.getAddressLine3() != null && selectedAddress.getAddressLine3().trim().length() > 0) {
            builder.append(selectedAddress.getAddressLine3());
            builder.append(", ");
        }

        if (selectedAddress.getAddressLine4() != null && selectedAddress.getAddressLine4().trim().length() > 0) {
            builder.append(selectedAddress.getAddressLine4());
            builder.append(" ");
        }
    }

    /**
     * Checks, in this order, pickup date, drop-off date, pickup slot, drop-off slot and address,
     * and toasts only the first one missing. It returns true only when all five are present. A
     * missing handler fails silently.
     */
    private boolean isValid() {
        if (timeSlotHandler == null)
            return false;
        if (datePickup == null || datePickup.trim().length() == 0) {
            Utility.showToast(getActivity(), getString(R.string.valid_pick_date));
        } else if (dateDropOff == null || dateDropOff.trim().length() == 0) {
            Utility.showToast(getActivity(), getString(R.string.valid_drop_date));
        }
        else if (timeSlotHandler.getPickupTime() == null || timeSlotHandler.getPickupTime().trim().length() == 0)
            Utility.showToast(getActivity(), getString(R.string.valid_pick_time));
        else if (timeSlotHandler.getDropOffTime() == null || timeSlotHandler.getDropOffTime().trim().length() == 0)
            Utility.showToast(getActivity(), getString(R.string.valid_drop_time));
        else if (selectedAddress == null || selectedAddress.getAddressId().length() == 0)
            Utility.showToast(getActivity(), getString(R.string.valid_select_address));
        else
            return true;
        return false;
    }

    private String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        Log.v("", "currentDateandTime => " + currentDateandTime);
        return currentDateandTime;
    }

    private String getUTCTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtTime = sdf.format(new Date());
        Log.v("", gmtTime);
        return gmtTime;
    }

    /**
     * Text after the first "-": "16:00-18:00" gives "18:00". A slot without "-" is returned whole,
     * because indexOf gives -1 and the substring starts at 0.
     */
    private String getLastHourFromSlot(String slot) {
        return slot.substring(slot.indexOf("-") + 1, slot.length());
    }

    /**
     * Text before the first "-": "16:00-18:00" gives "16:00". A slot without "-" makes
     * substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private String getFirstHourFromSlot(String slot) {
        return slot.substring(0, slot.indexOf("-"));
    }

    /**
     * Posts to the pickup or drop-off slot endpoint, depending on type. vCurrentTime is the picked
     * "d-M-yyyy" date followed by the current "H:m:s". Responses go to onParse. A parse exception
     * or a network error shows the parse-error toast, and a null response is ignored.
     */
    private void getTimeSlotFromServer(final int type, String date) {
        String url = null;
        if (type == TYPE_PICK) {
            url = "https://service.example/app/wsv2/order/time_slot_pickup";
        }
        if (type == TYPE_DROP) {
            url = "https://service.example/app/wsv2/Timeslot/drop_off";
        }

        String currentHHMMSS = getCurrentHHMMSS();
        String pickedDate = date + " " + currentHHMMSS;
        HashMap<String, String> params = new HashMap<>();
        params.put("vCurrentTime", pickedDate);
        Log.v("", "pickedDate => " + pickedDate);
        // The drop-off request also carries the pickup date and the end hour of the chosen pickup
        // slot, so the server can offer only slots after it.
        if (type == TYPE_DROP) {
            if (timeSlotHandler != null && timeSlotHandler.getPickupTimeSlots() != null) {
                if (timeSlotHandler.getPickupTimeSlots().size() > 0) {

                    int i = timeSlotHandler.getPickupTimeSlots().size() - 1;
                    String lastSot = timeSlotHandler.getPickupDate() + " " + getLastHourFromSlot(timeSlotHandler.getPickupTime());
                    Log.v("", "lastSot" + lastSot);
                    params.put("vPickupTIme", lastSot);
                }
            }
        }

        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                if (response != null) {
                    Log.v("", "TIME SLOT => " + response);
                    String slot = response.toString();
                    try {
                        onParse(response.toString(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.error_parse));
                    }
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                showToast(getString(R.string.error_parse));
            }
        }, params, Request.Method.POST, url, true);
    }

    /**
     * Handles a time-slot response for one type. A FAIL status clears the state for that type and
     * shows the server message. Otherwise the slot list is stored, together with the gap for
     * pickup, and the matching slot dialog opens.
     */
    private void onParse(String response, int type) throws Exception {
        Log.v("", "" + response);
        Gson gson = new Gson();
        RootTimeSlot rootTimeSlot = gson.fromJson(response, RootTimeSlot.class);

        if (rootTimeSlot == null) {
            showToast(getString(R.string.error_parse));
        } else {
            // If reading the status throws (for example, with no STATUS in the response), the
            // error is logged and parsing goes on to the slot lists.
            try {
                if (rootTimeSlot.getSTATUS().equalsIgnoreCase("FAIL")) {
                    // A failed drop-off fetch clears only the drop-off date and slot list. A
                    // failed pickup fetch also clears the pickup date, the gap and both lists,
                    // which blocks drop-off until a new pickup date succeeds.
                    if (type == TYPE_DROP) {
                        initDropTimeTitles();
                        timeSlotHandler.setDropOffDate("");
                        dateDropOff = "";
                        timeSlotHandler.setDropOffDate("");
                        timeSlotHandler.setDropOffTimeSlots(new ArrayList<String>());
                    }
                    if (type == TYPE_PICK) {
                        initTimeTitles();
                        datePickup = "";
                        dateDropOff = "";
                        timeSlotHandler.setPickupDate("");
                        timeSlotHandler.setDropOffDate("");
                        timeSlotHandler.setDropOffGap(0);
                        timeSlotHandler.setPickupTimeSlots(new ArrayList<String>());
                        timeSlotHandler.setDropOffTimeSlots(new ArrayList<String>());
                    }
                    showToast(rootTimeSlot.getMESSAGE());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (rootTimeSlot.getTimeSlots() == null) {
                showToast(getString(R.string.error_parse));
            } else {

                // The response carries both list kinds plus the gap, but only the ones matching
                // the request type are stored.
                List<String> dropOfSlot = rootTimeSlot.getTimeSlots().getDropOfSlot();
                List<String> pickupSlot = rootTimeSlot.getTimeSlots().getTimeSlot();
                int dropOffGap = rootTimeSlot.getTimeSlots().getDropTimeGap();

                if (timeSlotHandler != null) {
                    if (type == TYPE_PICK) {
                        timeSlotHandler.setPickupTimeSlots((ArrayList<String>) pickupSlot);
                        timeSlotHandler.setDropOffGap(dropOffGap);
                    } else if (type == TYPE_DROP) {
                        timeSlotHandler.setDropOffTimeSlots((ArrayList<String>) dropOfSlot);
                    }
                }

                // For pickup, the gap has just been stored, so the minimum drop-off date can be
                // computed before the pickup dialog opens. For drop-off, the previous choice is
                // cleared, so the new wheel starts at the first slot.
                if (type == TYPE_PICK) {
                    setMinDropOffDate();
                    openPickupTimeslotDialog();
                } else if (type == TYPE_DROP) {
                    selectedDropoffSlot = null;
                    timeSlotHandler.setDropOffTime("");
                    initDropTimeSlotTitles();
                    openDropOffTimeslotDialog();
                }
            }
        }
    }

    /**
     * Mutable holder for the schedule, owned by the fragment. Dates are unpadded "d-M-yyyy", times
     * are raw "start-end" slot strings, and the gap is in hours. Each setter returns the holder so
     * that calls can be chained.
     */
    private class TimeSlotHandler {
        private String pickupDate;
        private String dropOffDate;
        private String pickupTime;
        private String dropOffTime;
        /**
         * Hours between the end of the pickup slot and the earliest drop-off. It comes from the
         * pickup slot response and is reset to 0 when that fetch fails.
         */
        private int dropOffGap;
        /**
         * Slot lists last loaded from the server. They are null before the first load and emptied
         * by resets, and the slot dialogs refuse to open while they are null or empty.
         */
        private ArrayList<String> pickupTimeSlots;
        private ArrayList<String> dropOffTimeSlots;

        public String getPickupDate() {
            return pickupDate;
        }

        public TimeSlotHandler setPickupDate(String pickupDate) {
            this.pickupDate = pickupDate;
            return this;
        }

        public String getDropOffDate() {
            return dropOffDate;
        }

        public TimeSlotHandler setDropOffDate(String dropOffDate) {
            this.dropOffDate = dropOffDate;
            return this;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public TimeSlotHandler setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
            return this;
        }

        public String getDropOffTime() {
            return dropOffTime;
        }

        public TimeSlotHandler setDropOffTime(String dropOffTime) {
            this.dropOffTime = dropOffTime;
            return this;
        }

        public int getDropOffGap() {
            return dropOffGap;
        }

        public TimeSlotHandler setDropOffGap(int dropOffGap) {
            this.dropOffGap = dropOffGap;
            return this;
        }

        public ArrayList<String> getPickupTimeSlots() {
            return pickupTimeSlots;
        }

        public TimeSlotHandler setPickupTimeSlots(ArrayList<String> pickupTimeSlots) {
            this.pickupTimeSlots = pickupTimeSlots;
            return this;
        }

        public ArrayList<String> getDropOffTimeSlots() {
            return dropOffTimeSlots;
        }

        public TimeSlotHandler setDropOffTimeSlots(ArrayList<String> dropOffTimeSlots) {
            this.dropOffTimeSlots = dropOffTimeSlots;
            return this;
        }
    }

}
