/*
 * Shows one product's detail screen, where the user picks a material and a service from two
 * animated dropdown lists, sets a quantity on a seek bar, and then either adds the product or goes
 * straight to checkout. prepareBasicDetail copies the lists and the price matrix out of the
 * ProductDetail given to setProductDetail, and onResume builds the two dropdown adapters from
 * them. The chosen ids are matched against the price matrix to build a BasketProduct, whose price
 * is the sum of its service prices times the quantity. The seek bar maximum comes from an
 * application-wide cache, a stored preference or an app-settings request. The favourite icon
 * changes on tap and is then set again from the server reply.
 */
package com.torrilin.fragment.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityDetailsDialogue;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.DataProduct;
import com.torrilin.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProductDetailsDropdown extends BaseFragment implements View.OnClickListener {
    /**
     * Upper bound for the quantity seek bar. It stays 0 until bindData, getMaxQuantity or
     * onParseAppSetting fills it from the MyApplication cache, AppPreference or the app-settings
     * reply.
     */
    int allowedMaxQuantity;
    private TextView txtMaterial, txtService, txtQuantity, txtMaxQuantity, txtAddTo;
    private LinearLayout lnrList, lnrServices, lnrMaterial, lnr_root, llServices, lnrFavMyhanger, lnrAddHanger, lnrBootom, lnrQuantity;
    private ListView rcvMaterial, rcvService;
    private SeekBar sbarQuantity;
    private ProgressBar pbWait;
    private FrameLayout frmProduct;
    private TextView txtTitleProductName, txtTitleQuantity;
    private ImageView imgProductImage, imgBack, imgFavourite;
    private DataProduct.ProductDetail productDetail;
    private String mProductName;
    private String mProductImageUrl;
    private TextView txtAdd;
    private BasketSingleton.BasketProduct basketProduct;
    /**
     * The name and id lists run in parallel: the item-click handlers use one position to index
     * both, so entry i of mMaterialNames must describe entry i of mMaterialIds (and likewise for
     * services).
     */
    List<String> mMaterialNames;
    List<String> mServiceNames;
    List<String> mMaterialIds;
    List<String> mServiceIds;
    /**
     * Every combination of material and service that has a price; calculatePrice searches it by
     * the parsed string ids.
     */
    List<DataProduct.PriceMatrix> mPriceMatrices;
    /**
     * Rebuilt on each add by prepareSelection, so it holds zero or one entry.
     */
    private List<DataProduct.PriceMatrix> mSelectedPriceMatrics;
    /**
     * Starts at 1 to match the seek bar's enforced minimum; convertToBasketProduct and
     * getProductPrice both read it.
     */
    int mSelectedQuantity = 1;
    /**
     * A value of 0 means nothing chosen. onAddProduct relies on this and falls back to the first
     * id in the list.
     */
    private int mSelectedMaterialId;
    private int mSelctedServiceId;
    ScrollView scroll_upper;
    public static final String TAG = "FragmentProductDetailsDropdown";

    public FragmentProductDetailsDropdown() {
        setContentView(R.layout.fragment_product_detail_dropdown, true);
    }


    /**
     * Must be called before the fragment is shown, because initVariable, postInitView and bindData
     * read productDetail with no null check.
     */
    public void setProductDetail(DataProduct.ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag sends the user back to the home fragment instead of showing this screen
        // again, and clearing it lets the next resume behave normally.
        if (ActivityHomePage.IS_REDIRECTED) {
            FragmentHome homeFragment =  ((ActivityHomePage) getActivity()).getHomeFragment();
            ((ActivityHomePage) getActivity()).changeFragment(homeFragment, false, "FragmentHome");

            ActivityHomePage.IS_REDIRECTED=false;

        } else {
            // The adapters are rebuilt on every resume and read the lists that prepareBasicDetail
            // filled in initVariable.
            setMaterialAdapter();
            setServiceAdapter();
            if (getActivity() instanceof ActivityHomePage){
                ((ActivityHomePage)getActivity()).rltoolbarType1.setVisibility(View.VISIBLE);
                ((ActivityHomePage)getActivity()).rltoolbarType2.setVisibility(View.INVISIBLE);

            }
        }
    }

    @Override
    public void initVariable() {
        prepareBasicDetail();
    }

    @Override
    public void initView() {
        scroll_upper = links(R.id.scroll_upper);
        txtMaterial = links(R.id.txt_material);
        txtService = links(R.id.txt_service);
        rcvMaterial = links(R.id.rcv_material);
        rcvService = links(R.id.rcv_services);
        lnrMaterial = links(R.id.lnr_matrial_list);
        lnrServices = links(R.id.lnr_service_list);
        lnr_root = links(R.id.lnr_root);
        lnrFavMyhanger = links(R.id.lnr_fav_myhanger);
        txtAdd = links(R.id.txt_price_btn);
        lnrAddHanger = links(R.id.lnr_add_hanger);

        imgBack = links(R.id.img_back);
        txtTitleProductName = links(R.id.txt_title_product_name);
        frmProduct = links(R.id.frm_product);
        imgFavourite = links(R.id.img_favourite);
        pbWait = links(R.id.pbWait);
        imgProductImage = links(R.id.img_product_image);

        lnrQuantity = links(R.id.lnr_quantity);
        txtTitleQuantity = links(R.id.txt_title_quantity);
        txtQuantity = links(R.id.txt_quantity);
        sbarQuantity = links(R.id.sbar_quantity);
        txtMaxQuantity = links(R.id.txt_max_quantity);
        llServices = links(R.id.ll_services);
        lnrList = links(R.id.lnr_list);
        lnrBootom = links(R.id.lnr_bootom);
        txtAddTo = links(R.id.txt_add_to);

        txtAdd.setOnClickListener(this);
        lnrFavMyhanger.setOnClickListener(this);
        imgFavourite.setOnClickListener(this);
        txtAddTo.setOnClickListener(this);
        txtMaterial.setOnClickListener(this);
        txtService.setOnClickListener(this);
        // Any touch on the upper scroll area collapses an open dropdown. Because the listener
        // returns true, the touch is consumed and is not passed on to the scroll view's own
        // handling.
        scroll_upper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setServiceInvisible();
                return true;
            }
        });
    }

    @Override
    public void postInitView() {

        setFavrite();

        // INVISIBLE keeps the space of both lists reserved in the layout; a close animation later
        // sets GONE so that the space collapses.
        lnrMaterial.setVisibility(View.INVISIBLE);
        lnrServices.setVisibility(View.INVISIBLE);
        // The dropdown labels are set before bindData, and the label of each dropdown is replaced
        // once the user picks an item from it.
        checkGhetra();
        bindData();
        sbarQuantity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setServiceInvisible();
                // Progress 0 is pushed back to 1, so the smallest quantity that can be recorded is
                // 1. For example, dragging to 0 shows "1" and keeps mSelectedQuantity at 1. Every
                // change, including this programmatic one, also collapses the dropdowns.
                if (progress == 0) {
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

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each clicked view matches at most one branch. The heart icon and the favourite row both
        // toggle the favourite state.
        if (v == txtAdd) {
            onAddProduct();
        }

        if (v == imgFavourite) {
            onFavourite();
        }

        if (v == lnrFavMyhanger) {
            onFavourite();
        }
  
        if (v == txtAddTo) {
            onQuickBuy();
        }

        if (v == txtMaterial) {
            openMaterialDropDown();
        }

        if (v == txtService) {
            openServiceDropDown();
        }

    }

    private void onQuickBuy() {

        onProccedToCheckout();
    }
    /**
     * Utility.addProductsToBasket runs before ActivityCheckoutNew starts, so checkout opens with
     * that basket update already done.
     */
    private void onProccedToCheckout() {
        Utility.addProductsToBasket();
        Intent intent = new Intent(getActivity(), ActivityCheckoutNew.class);
        startActivity(intent);
    }
    private void checkGhetra() {
        // The product named "Ghetra" (matched without regard to case) reuses the two dropdowns as
        // starch and style pickers. onAddProduct checks the same name to relax the service
        // requirement.
        if (productDetail.getProductName().equalsIgnoreCase("Ghetra")) {
            txtMaterial.setText(getString(R.string.select_starch));
            txtService.setText(getString(R.string.select_style));
        } else {
            txtMaterial.setText(getString(R.string.select_material));
            txtService.setText(getString(R.string.select_service));
        }
    }

    private void bindData() {
        txtTitleProductName.setText(productDetail.getProductName());
        // A cached value of 0 is treated as not yet loaded, which sends the lookup on to
        // getMaxQuantity. Any other value is used directly.
        if (MyApplication.getInstance().getMaxQuantity() == 0) {
            getMaxQuantity();
        } else {
            allowedMaxQuantity = MyApplication.getInstance().getMaxQuantity();
            updateSeekbarMaxSize();
        }

        // The spinner stays up until Picasso reports either success or an error, and both
        // callbacks hide it.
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

    /**
     * Toggles the material list, first hiding the service list so that only one list is open. The
     * service list is hidden at once, with no animation.
     */
    private void openMaterialDropDown() {
        if (lnrServices.getVisibility() == View.VISIBLE) {
            lnrServices.setVisibility(View.INVISIBLE);
        }
        // With no materials, a toast is shown and the list stays hidden instead of opening empty.
        if(mMaterialNames==null || mMaterialNames.size()==0){
            showToast(context.getString(R.string.empty_material));
            lnrMaterial.setVisibility(View.INVISIBLE);
            return;
        }

        if (lnrMaterial.getVisibility() != View.VISIBLE) {
            // Scales the height from 0 to 1 around the default top-left pivot, so the list unfolds
            // downward from its top edge.
            ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            lnrMaterial.startAnimation(anim);
            lnrMaterial.setVisibility(View.VISIBLE);

        } else {
            // Closing shrinks the height from 1 to 0. The view is set INVISIBLE at once and GONE
            // only when the animation ends, so the layout closes up after the list has visibly
            // shrunk.
            ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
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
     * Mirror of openMaterialDropDown for the service list: it hides the material list, shows a
     * toast when the list is empty, and otherwise toggles the service list with the same
     * animations.
     */
    private void openServiceDropDown() {
        if (lnrMaterial.getVisibility() == View.VISIBLE) {
            lnrMaterial.setVisibility(View.INVISIBLE);
        }
        if(mServiceNames==null || mServiceNames.size()==0){
            showToast(context.getString(R.string.empty_service));
            lnrServices.setVisibility(View.INVISIBLE);
            return;
        }
        if (lnrServices.getVisibility() != View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            lnrServices.startAnimation(anim);
            lnrServices.setVisibility(View.VISIBLE);

        } else {
            ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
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

    private void setMaterialAdapter() {
        // Backed directly by mMaterialNames, so a null or empty list gives an adapter with no
        // rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_text_city, mMaterialNames);
        rcvMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is open when an item is tapped, so this call collapses it. The tapped
                // position then selects the matching id: position 2 takes mMaterialIds.get(2) and
                // shows mMaterialNames.get(2) as the label.
                openMaterialDropDown();
                // Ids are stored as strings, and a non-numeric id makes Integer.parseInt throw
                // NumberFormatException.
                mSelectedMaterialId = Integer.parseInt(mMaterialIds.get(position));
                txtMaterial.setText(mMaterialNames.get(position));
            }
        });
        rcvMaterial.setAdapter(dataAdapter);
    }

    private void setServiceAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_text_city, mServiceNames);
        rcvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the material picker: the tap collapses the list, then the id at
                // the same position becomes the selected service.
                openServiceDropDown();
                mSelctedServiceId = Integer.parseInt(mServiceIds.get(position));
                txtService.setText(mServiceNames.get(position));
            }
        });
        rcvService.setAdapter(dataAdapter);
    }

    private void updateCurrentQuantity(int qty) {
        // Keeps the displayed number and mSelectedQuantity in step. The field is what the basket
        // price is multiplied by.
        txtQuantity.setText("" + qty);
        mSelectedQuantity = qty;
    }

    private void updateSeekbarMaxSize() {
        // Seek bar progress runs from 0 to this maximum. The listener in postInitView lifts 0 to
        // 1, so the usable range is 1 to allowedMaxQuantity.
        sbarQuantity.setMax(allowedMaxQuantity);
        txtMaxQuantity.setText("" + allowedMaxQuantity);
    }

    // Collapses whichever dropdown list is currently open
    private void setServiceInvisible() {
        // The null checks let this run from onBackPressed or a touch before initView has bound the
        // list views.
        if (lnrMaterial != null) {
            if (lnrMaterial.getVisibility() == View.VISIBLE) {
                // Uses the same collapse animation as the dropdown toggles. A list that is not
                // currently VISIBLE is left as it is.
                ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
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

        if (lnrServices != null) {
            if (lnrServices.getVisibility() == View.VISIBLE) {
                ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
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
    }

    /**
     * Validates and fills in defaults, then builds the basket item and opens the detail dialogue.
     * The three final calls depend on their order: prepareSelection needs the ids,
     * convertToBasketProduct reads mSelectedPriceMatrics, and moveToServiceDisplayScreen sends
     * basketProduct.
     */
    private void onAddProduct() {
        setServiceInvisible();
        // Except for "Ghetra", a service must be chosen, otherwise the method shows a toast and
        // stops. For "Ghetra" the first service id is used when the list is non-empty. If that
        // list is empty the id stays 0 and the flow continues.
        if (mSelctedServiceId == 0) {
            if (!productDetail.getProductName().equalsIgnoreCase("Ghetra")) {
                showToast(getString(R.string.error_validation_select_service));
                return;
            } else {
                if (mSelctedServiceId == 0) {
                    if (mServiceIds != null && mServiceIds.size() > 0) {
                        int serviceId = Integer.parseInt(mServiceIds.get(0));
                        mSelctedServiceId = serviceId;

                    }
                }
            }
        }

        // prepareBasicDetail has already preset the first material. This fallback changes nothing
        // when the list is null or empty, and the material id then stays 0.
        if(mSelectedMaterialId==0) {
            if (mMaterialIds != null && mMaterialIds.size() > 0) {
                int materialId = Integer.parseInt(mMaterialIds.get(0));
                mSelectedMaterialId = materialId;

            }
        }
        prepareSelection();
        convertToBasketProduct();
        moveToServiceDisplayScreen();
    }

    private void moveToServiceDisplayScreen() {
        Intent intent = new Intent(context, ActivityDetailsDialogue.class);
        // The whole basket product travels as an intent extra under the key "product" for
        // ActivityDetailsDialogue to read.
        intent.putExtra("product", basketProduct);
        startActivity(intent);
    }

    private void prepareSelection() {
        mSelectedPriceMatrics = new ArrayList<>();
        // When the pair has no priced entry, for example material 3 with service 7 missing from
        // the matrix, the list stays empty. The basket product then has no services and a price of
        // 0.0.
        DataProduct.PriceMatrix priceMatrix = calculatePrice(mSelectedMaterialId, mSelctedServiceId);
        if (priceMatrix != null) {
            mSelectedPriceMatrics.add(priceMatrix);
        }
    }

    /**
     * Copies the list references out of productDetail and presets the material choice to the first
     * id. This runs from initVariable, before onResume builds the adapters.
     */
    private void prepareBasicDetail() {
        mProductName = productDetail.getProductName();
        mProductImageUrl = productDetail.getProductImage();
        mMaterialNames = productDetail.getMaterialNames();
        mServiceNames = productDetail.getServiceNames();
        mServiceIds = productDetail.getServiceIds();
        mMaterialIds = productDetail.getMaterialIds();
        mPriceMatrices = productDetail.getPriceMatrix();
        if (mMaterialIds != null && mMaterialIds.size() > 0) {
            mSelectedMaterialId = Integer.parseInt(mMaterialIds.get(0));
        }
    }

    /**
     * A linear scan that parses each entry's string ids and returns the first exact match. For
     * example, material 3 and service 7 return the first entry whose ids are "3" and "7". If no
     * entry matches it returns null.
     */
    private DataProduct.PriceMatrix calculatePrice(int materialId, int serviceId) {
        DataProduct.PriceMatrix lPriceMatrix = null;
        for (int i = 0; i < mPriceMatrices.size(); i++) {
            DataProduct.PriceMatrix priceMatrix = mPriceMatrices.get(i);
            int matId = Integer.parseInt(priceMatrix.getMaterialId());
            int serId = Integer.parseInt(priceMatrix.getServiceId());
            if (matId == materialId && serId == serviceId) {
                lPriceMatrix = priceMatrix;
                break;
            }
        }
        return lPriceMatrix;
    }

    @Override
    public boolean onBackPressed() {
        // Open dropdowns are collapsed before the base class handles the back press.
        setServiceInvisible();
        return super.onBackPressed();
    }

    /**
     * Each selected matrix entry becomes one BasketServices row. The material id and name come
     * from the entry itself, so they stay unset when mSelectedPriceMatrics is empty.
     */
    private void convertToBasketProduct() {
        basketProduct = new BasketSingleton.BasketProduct();
        basketProduct.setProductName(productDetail.getProductName());
        basketProduct.setProductThumbImage(productDetail.getProductThumbImage());
        basketProduct.setQuantity(String.valueOf(mSelectedQuantity));
        basketProduct.setProductId(productDetail.getProductId());
        ArrayList<BasketSingleton.BasketServices> basketServices = new ArrayList<>();
        for (int i = 0; i < mSelectedPriceMatrics.size(); i++) {
            BasketSingleton.BasketServices basketService = new BasketSingleton.BasketServices();
            basketService.setServiceId(mSelectedPriceMatrics.get(i).getServiceId());
            basketService.setServiceName(mSelectedPriceMatrics.get(i).getServiceName());
            basketService.setServicePrice(mSelectedPriceMatrics.get(i).getProductPrice());
            basketProduct.setMaterialId(mSelectedPriceMatrics.get(i).getMaterialId());
            basketProduct.setMaterialName(mSelectedPriceMatrics.get(i).getMaterialName());
            basketServices.add(basketService);
        }
        // The price is stored as a string of the double total, such as "37.5".
        basketProduct.setProductPrice(String.valueOf(getProductPrice(basketServices)));
        basketProduct.setBasketServices(basketServices);
    }

    private double getProductPrice(ArrayList<BasketSingleton.BasketServices> basketServices) {
        double totalServicePrice = 0.0;
        for (int i = 0; i < basketServices.size(); i++) {
            // Each service price is a string parsed with Double.parseDouble. A value that is not
            // numeric throws NumberFormatException.
            double servicePrice = Double.parseDouble(basketServices.get(i).getServicePrice());
            totalServicePrice = totalServicePrice + servicePrice;
        }
        // Sums the service prices and then multiplies by the quantity. For example, one service
        // priced "12.5" at quantity 3 gives 37.5, and an empty list gives 0.0.
        return totalServicePrice * mSelectedQuantity;
    }

    //Max Quantity Get
    private void getMaxQuantity() {
        // A stored value of -1 means no max quantity has been saved, and only then is the
        // app-settings request sent.
        AppPreference appPreference = new AppPreference(getActivity());
        int maxQuantity = appPreference.getMaxQuantity();
        if (maxQuantity != -1) {
            allowedMaxQuantity = maxQuantity;
            updateSeekbarMaxSize();
        } else {
            // The request carries an empty parameter map. A parse failure is printed and leaves
            // allowedMaxQuantity unchanged. A network error is ignored, so the seek bar keeps its
            // layout maximum.
            HashMap<String, String> params = new HashMap<>();
            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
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
            }, params, Request.Method.POST, "https://shop.example/app/wsv2/order/app_settings", true);
        }

    }

    /**
     * The reply is applied only when STATUS is exactly "SUCCESS". The minimum order amount goes to
     * both AppPreference and MyApplication. The max quantity is cached only in MyApplication,
     * which lets bindData skip this request while that cached value is non-zero.
     */
    private void onParseAppSetting(String response) throws Exception {
        JSONObject rootObject = new JSONObject(response);
        String status = rootObject.getString("STATUS");
        if (status.equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");
            Double minimumOrderAmount = Double.parseDouble(dataObject.getString("minimumOrderAmount"));
            // Both numbers arrive as strings, and a malformed one throws, which the caller's catch
            // absorbs.
            allowedMaxQuantity = Integer.parseInt(dataObject.getString("allowedMaxQuantity"));
            saveMinOrderToPref(minimumOrderAmount);
            MyApplication.getInstance().setminimumOrderAmount(minimumOrderAmount);
            MyApplication.getInstance().setMaxQuantity(allowedMaxQuantity);
            MyApplication.getInstance().setNote(dataObject.getString("productPlaceHolder"));
            updateSeekbarMaxSize();
        }
    }

    private void saveMinOrderToPref(double amount) {
        AppPreference appPreference = new AppPreference(context);
        appPreference.setMinimOrder("" + amount);
    }

    /**
     * Only the exact string "No" shows the outline icon. A null detail, a null flag or any other
     * value shows the active icon.
     */
    private void setFavrite() {
        if (productDetail != null) {
            if (productDetail.getIsFavouriteProduct() != null) {
                if (productDetail.getIsFavouriteProduct().equals("No")) {
                    imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                } else {
                    imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
                }
            } else {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
            }

        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        }
    }

    /**
     * The icon changes before the server answers. The value "No" triggers an add request, and any
     * other state, including a null flag, triggers a remove request. The reply handlers then set
     * the final icon.
     */
    private void onFavourite() {
        if (productDetail != null) {
            if (productDetail.getIsFavouriteProduct() != null) {
                if (productDetail.getIsFavouriteProduct().equals("No")) {
                    addProductToFavourite(productDetail.getProductId());
                    imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
                } else {
                    imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                    removeProductFromFavourite(productDetail.getProductId());
                }
            } else {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                removeProductFromFavourite(productDetail.getProductId());
            }
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
            removeProductFromFavourite(productDetail.getProductId());
        }


    }

    private void addProductToFavourite(String productId) {
        // Nothing is sent while offline, and the icon keeps whatever onFavourite has already set.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", productId);
            Utility.showLog(TAG, "productId", productId);

            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response folder_list ", response.toString());
                    try {
                        onParseProductToFavourite(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A network error leaves the icon as onFavourite set it and productDetail
                // unchanged.
                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://shop.example/app/wsv2/product/add_to_favourite");


        }
    }

    private void onParseProductToFavourite(String response) throws JSONException {
        // The reply may arrive after the user has left the screen, when there is no icon to set.
        if (!isAdded()) return;
        // On success the flag becomes "Yes", so the next tap sends a remove request. On any other
        // status the icon goes back to the outline. The server's MESSAGE is shown as a toast in
        // both cases.
        JSONObject rootObject = new JSONObject(response);
        String status = rootObject.getString("STATUS");
        if (status.equals("SUCCESS")) {
            productDetail.setIsFavouriteProduct("Yes");
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
        }

        Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
    }

    private void removeProductFromFavourite(String productId) {
        // Same online check as addProductToFavourite: nothing is sent while offline.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", productId);

            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response folder_list ", response.toString());
                    try {
                        onParseRemoveProductFromFavourite(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://shop.example/app/wsv2/product/remove_from_favourite");


        }
    }

    private void onParseRemoveProductFromFavourite(String response) throws JSONException {
        if (!isAdded()) return;
        // On success the flag is recorded as "No", so the next tap adds the product again. On
        // failure the active icon is restored. The MESSAGE toast appears either way.
        JSONObject rootObject = new JSONObject(response);
        String status = rootObject.getString("STATUS");
        if (status.equals("SUCCESS")) {
            productDetail.setIsFavouriteProduct("No");
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        }
        Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
    }

}
