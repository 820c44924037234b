/*
 * Shows one product's ordering screen: its name and image, a quantity seek bar, and tap-to-toggle
 * drop-down lists of materials and services. The product detail must be handed in through
 * setProductDetail before initVariable runs, because prepareBasicDetail, getGhetraDetail and
 * bindData all read it. postInitView hides both drop-downs, binds the name and image, and sizes
 * the seek bar either from a maximum cached in MyApplication or by fetching app settings, whose
 * parser stores that maximum back into MyApplication. Opening one drop-down hides the other, and
 * moving the seek bar hides both.
 */
package com.torrilin.fragment.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.DataProduct;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentGhetra extends BaseFragment implements View.OnClickListener {

    private ListView rcvStyle;
    private ListView rcvMaterial;
    private ListView rcvService;
    private LinearLayout lnrMaterial;
    private LinearLayout lnrServices;
    private LinearLayout lnrStyleList;
    private TextView txtStyle, txtMaterial, txtService, txtTitleProductName;
    /**
     * Source of all product data; it is null until setProductDetail is called, and the reads in
     * this class assume it is set.
     */
    private DataProduct.ProductDetail productDetail;
    private String mProductName, mProductImageUrl;
    /**
     * Parallel lists: the name at index i is shown to the user, and the id at the same index is
     * parsed to an int when that row is picked.
     */
    List<String> mMaterialNames, mMaterialIds, mStyleNames, mStyleIds, mServiceNames, mServiceIds;
    private ProgressBar pbWait;
    private ImageView imgProductImage;
    private TextView txtQuantity, txtMaxQuantity;
    private SeekBar sbarQuantity;
    /**
     * Quantity chosen on the seek bar, starting at one; allowedMaxQuantity stays zero until it is
     * taken from the cache or the settings response.
     */
    int mSelectedQuantity = 1, allowedMaxQuantity;
    /**
     * Ids of the current picks, parsed from the string id lists; the material id defaults to the
     * first entry in prepareBasicDetail.
     */
    private int mSelectedMaterialId, mSelctedServiceId, mSelectedStyleId;

    public FragmentGhetra() {
        setContentView(R.layout.fragment_ghetra);
    }

    @Override
    public void initVariable() {
        prepareBasicDetail();
    }

    /**
     * Must be called before initVariable, which reads productDetail straight away.
     */
    public void setProductDetail(DataProduct.ProductDetail productDetail) {
        this.productDetail = productDetail;
    }


    @Override
    public void initView() {

        rcvStyle = links(R.id.rcv_style);
        rcvMaterial = links(R.id.rcv_material);
        rcvService = links(R.id.rcv_services);
        lnrMaterial = links(R.id.lnr_matrial_list);
        lnrServices = links(R.id.lnr_service_list);
        lnrStyleList = links(R.id.lnr_style_list);
        txtStyle = links(R.id.txt_style);
        txtMaterial = links(R.id.txt_material);
        txtService = links(R.id.txt_service);
        txtTitleProductName = links(R.id.txt_title_product_name);
        txtTitleProductName = links(R.id.txt_title_product_name);
        pbWait = links(R.id.pbWait);
        imgProductImage = links(R.id.img_product_image);

        txtQuantity = links(R.id.txt_quantity);
        sbarQuantity = links(R.id.sbar_quantity);
        txtMaxQuantity = links(R.id.txt_max_quantity);

        txtMaterial.setOnClickListener(this);
        txtService.setOnClickListener(this);
        txtStyle.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        getGhetraDetail();
    }


    @Override
    public void postInitView() {
        super.postInitView();
        // Both lists start hidden but keep their layout space because INVISIBLE is used rather
        // than GONE; the toggles compare against VISIBLE, so either hidden state counts as closed.
        lnrMaterial.setVisibility(View.INVISIBLE);
        lnrServices.setVisibility(View.INVISIBLE);
        bindData();

        sbarQuantity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Any quantity change collapses whichever drop-down is open.
                setServiceInvisible();
                // Quantity never goes below one
                if (progress == 0) {
                    // setProgress(1) fires onProgressChanged again with 1, which takes the else
                    // branch; the direct update here keeps the label right in the meantime.
                    sbarQuantity.setProgress(1);
                    updateCurrentQuantity(1);
                } else {
                    updateCurrentQuantity(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Keeps the label and the stored quantity in step; for example, progress 4 shows "4" and sets
     * mSelectedQuantity to 4.
     */
    private void updateCurrentQuantity(int qty) {
        txtQuantity.setText("" + qty);
        mSelectedQuantity = qty;
    }

    /**
     * Only lists that are VISIBLE are hidden; lists that are already INVISIBLE or GONE keep their
     * state.
     */
    private void setServiceInvisible() {
        if (lnrMaterial != null)
            if (lnrMaterial.getVisibility() == View.VISIBLE) {
                lnrMaterial.setVisibility(View.INVISIBLE);
            }
        if (lnrServices != null)
            if (lnrServices.getVisibility() == View.VISIBLE) {
                lnrServices.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Posts the product id and a fixed English language code; a non-null response is passed as a
     * string to onParseGhetraDetail, and network errors are ignored.
     */
    private void getGhetraDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId ", productDetail.getProductId());
        params.put("userLanguage", "en");
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                if (response != null) {
                    onParseGhetraDetail(response.toString());
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://backend.example/app/wsv2/ws/category/gproduct_list", true);

    }

    private void onParseGhetraDetail(String s) {

    }

    /**
     * Copies the name, image URL and material and service lists out of productDetail. The first
     * material id becomes the default pick, so the material id list must be non-empty and start
     * with a numeric string, or this throws.
     */
    private void prepareBasicDetail() {
        mProductName = productDetail.getProductName();
        mProductImageUrl = productDetail.getProductImage();
        mMaterialNames = productDetail.getMaterialNames();
        mServiceNames = productDetail.getServiceNames();
        mServiceIds = productDetail.getServiceIds();
        mMaterialIds = productDetail.getMaterialIds();
        mSelectedMaterialId = Integer.parseInt(mMaterialIds.get(0));

    }

    /**
     * Requests app settings with no parameters; any exception during parsing, including a null
     * response, is caught and printed, and the seek bar keeps its current range.
     */
    private void getMaxQuantity() {
        HashMap<String, String> params = new HashMap<>();
        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                try {
                    onParseAppSetting(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://backend.example/app/wsv2/order/app_settings", true);

    }

    /**
     * The seek bar runs from 0 to allowedMaxQuantity, and the change listener lifts 0 to 1, so a
     * maximum of 10 allows quantities 1 to 10.
     */
    private void updateSeekbarMaxSize() {
        sbarQuantity.setMax(allowedMaxQuantity);
        txtMaxQuantity.setText("" + allowedMaxQuantity);
    }

    /**
     * Only a STATUS of SUCCESS is used. DATA.allowedMaxQuantity arrives as a string and is parsed
     * to an int, then cached in MyApplication with the placeholder note so later bindData calls
     * skip this request; a missing key or a non-numeric value throws to the caller's catch.
     */
    private void onParseAppSetting(String jsonString) throws Exception {
        JSONObject rootObject = new JSONObject(jsonString);
        String status = rootObject.getString("STATUS");
        if (status.equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");
            allowedMaxQuantity = Integer.parseInt(dataObject.getString("allowedMaxQuantity"));
            MyApplication.getInstance().setMaxQuantity(allowedMaxQuantity);
            MyApplication.getInstance().setNote(dataObject.getString("productPlaceHolder"));
            updateSeekbarMaxSize();
        }
    }

    private void bindData() {
        txtTitleProductName.setText(productDetail.getProductName());

        // Zero means nothing is cached yet, so the settings are fetched and the seek bar is sized
        // when they arrive; a cached value sizes it at once. A parsed maximum of 0 would leave the
        // cache at zero, so the settings would be fetched again next time.
        if (MyApplication.getInstance().getMaxQuantity() == 0)
            getMaxQuantity();
        else {
            allowedMaxQuantity = MyApplication.getInstance().getMaxQuantity();
            updateSeekbarMaxSize();
        }

        // The spinner stays shown until Picasso reports success or failure, and it is hidden in
        // both cases.
        pbWait.setVisibility(View.VISIBLE);

        Picasso.with(getActivity())
                .load(productDetail.getProductImage())
                .into(imgProductImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbWait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pbWait.setVisibility(View.GONE);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check avoids the cast under any other host; on the home page, the first
        // toolbar is shown and the second is hidden.
        if (getActivity() instanceof ActivityHomePage) {
            ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.VISIBLE);
            ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == txtMaterial) {
            openMaterialDropDown();
        }
        if (v == txtService) {
            openServiceDropDown();
        }
        if (v == txtStyle) {
            openServiceDropDown();
        }
    }


    /**
     * Works as a toggle: it closes the service list first, shows a toast when there are no
     * materials, and otherwise opens the list with a grow-down scale or closes it with a shrink-up
     * scale.
     */
    private void openMaterialDropDown() {
        if (lnrServices.getVisibility() == View.VISIBLE) {
            lnrServices.setVisibility(View.INVISIBLE);
        }
        if (mMaterialNames == null || mMaterialNames.size() == 0) {
            showToast(context.getString(R.string.empty_material));
            lnrMaterial.setVisibility(View.INVISIBLE);
            return;
        }

        if (lnrMaterial.getVisibility() != View.VISIBLE) {
            // ScaleAnimation takes fromX, toX, fromY and toY, so only Y scales, from 0 to full
            // height; with the default top-left pivot, the list unrolls downward.
            final ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            lnrMaterial.startAnimation(anim);
            lnrMaterial.setVisibility(View.VISIBLE);
        } else {
            // Reverse scale from 1 to 0 in Y. Visibility becomes INVISIBLE at once so a second tap
            // reads the list as closed, and it becomes GONE when the animation ends, which
            // releases its layout space.
            final ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnrMaterial.setVisibility(View.GONE);
                }
            });
            lnrMaterial.startAnimation(anim);
            lnrMaterial.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The same toggle as openMaterialDropDown, mirrored for the service list.
     */
    private void openServiceDropDown() {

        if (lnrMaterial.getVisibility() == View.VISIBLE) {
            lnrMaterial.setVisibility(View.INVISIBLE);
        }
        if (mServiceNames == null || mServiceNames.size() == 0) {
            showToast(context.getString(R.string.empty_service));
            lnrServices.setVisibility(View.INVISIBLE);
            return;
        }
        if (lnrServices.getVisibility() != View.VISIBLE) {
            final ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            lnrServices.startAnimation(anim);
            lnrServices.setVisibility(View.VISIBLE);
        } else {
            final ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnrServices.setVisibility(View.GONE);
                }
            });
            lnrServices.startAnimation(anim);
            lnrServices.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Fills the material list. On a pick, it closes the open drop-down through the toggle, then
     * stores the parsed id and shows the chosen name on the label.
     */
    private void setMaterialAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.layout_text_city, mMaterialNames);

        rcvMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMaterialDropDown();
                mSelectedMaterialId = Integer.parseInt(mMaterialIds.get(position));
                txtMaterial.setText(mMaterialNames.get(position));
            }
        });
        rcvMaterial.setAdapter(dataAdapter);
    }

    /**
     * Service counterpart; position indexes both mServiceIds and mServiceNames, so the two lists
     * must share their order and length.
     */
    private void setServiceAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.layout_text_city, mServiceNames);

        rcvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                openServiceDropDown();
                mSelctedServiceId = Integer.parseInt(mServiceIds.get(position));
                txtService.setText(mServiceNames.get(position));
            }
        });
        rcvService.setAdapter(dataAdapter);
    }

    private void setStyleAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.layout_text_city, mStyleNames);

        rcvStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openServiceDropDown();
                mSelectedStyleId = Integer.parseInt(mStyleIds.get(position));
                txtStyle.setText(mStyleNames.get(position));
            }
        });
        rcvStyle.setAdapter(dataAdapter);
    }

}
