/*
 * Shows one product's details: its image, name, services, materials, a quantity seek bar and a
 * favourite toggle, plus a second panel for adding the product to a folder. Most view hooks read
 * productDetail and skip their work when it is null, so setProductDetail should be called before
 * they run. onPrice turns the selected services and material into price rows and a BasketProduct,
 * then hands them to ActivityDetailsDialogue. Favourite and folder actions post to server
 * endpoints through NetworkManager and update the icon or panel from the response's STATUS. The
 * allowed maximum quantity is cached in MyApplication and fetched from the server only while that
 * cache is zero.
 */
package com.torrilin.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityBasketNew;
import com.torrilin.activity.ActivityDetailsDialogue;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.AdapterFoldersForProduct;
import com.torrilin.adapter.AdapterProductMaterial;
import com.torrilin.adapter.AdapterProductService;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.fragment.home.FragmentHome;
import com.torrilin.models.DataFolder;
import com.torrilin.models.DataProduct;
import com.torrilin.models.SelectedService;
import com.torrilin.utils.RecyclerItemClickListener;
import com.torrilin.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProductDetails extends BaseFragment implements View.OnClickListener {

    public static final int GRID_SIZE = 1;
    private GridLayoutManager gridLayoutManager;

    /**
     * The product being shown. onPrice writes the chosen material id, total cost and price rows
     * back into it, and the favourite parsers update its favourite flag.
     */
    DataProduct.ProductDetail productDetail;
    private AdapterProductService adapterProductService;
    private AdapterProductMaterial adapterProductMaterial;
    private RecyclerView rcvFolders;
    private RecyclerView rcvServices;
    /**
     * Replaced by each folder_list response; folder row clicks index into it by adapter position.
     */
    List<DataFolder.Folder> folderList;
    private ImageView imgMenuClose;
    private ImageView imgFavourite;
    private ImageView imgBack;
    private RelativeLayout rlCustomCommonToolbar;
    private TextView txtHeaderText;
    private LinearLayout lnrFavMyhanger;
    RecyclerView rcv_matirials;
    LinearLayout lnrAddHanger;
    RelativeLayout rlvProductDetail;
    private TextView txtAddTo;
    private TextView txtPriceBtn;
    private ImageView imgProductImage;
    ProgressBar pbWait;
    private SeekBar sbarQuantity;
    private TextView txtQuantity;
    /**
     * Starts at 1 and follows the seek bar; onPrice copies it into the basket product's quantity
     * string.
     */
    private int currentQuantity = 1;
    private TextView txtTitleProductName;
    private TextView txtMaxQuantity;
    /**
     * Upper bound for the seek bar, taken from the MyApplication cache or from the app_settings
     * response.
     */
    int allowedMaxQuantity;
    /**
     * Rebuilt on every onPrice call; getSelectedServiceMatrix appends to it, so it must exist
     * before that method runs.
     */
    ArrayList<BasketSingleton.BasketServices> basketServices;

    public FragmentProductDetails() {
        setContentView(R.layout.fragment_product_details_new, true);
    }

    /**
     * Stores the given object itself, not a copy, so the edits onPrice makes are visible to
     * whoever passed it in.
     */
    public void setProductDetail(DataProduct.ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an ActivityHomePage host is touched: toolbar type 1 is shown and type 2 is hidden,
        // with INVISIBLE keeping its space in the layout.
        if (getActivity() instanceof ActivityHomePage) {
            ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.VISIBLE);
            ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initVariable() {
    }

    private void updateSeekbarMaxSize() {

        // With a maximum of 10 the bar spans 0..10, but the listener lifts 0 to 1, so the usable
        // range is 1..10; the label shows the maximum.
        sbarQuantity.setMax(allowedMaxQuantity - 0);
        txtMaxQuantity.setText("" + allowedMaxQuantity);
    }

    /**
     * Updates the label and the field together so the quantity sent to the basket always matches
     * what the user sees.
     */
    private void updateCurrentQuantity(int progress) {
        txtQuantity.setText("" + (progress));
        currentQuantity = progress;
    }

    @Override
    public void initView() {
        rcvServices = links(R.id.rcv_services);
        txtPriceBtn = links(R.id.txt_price_btn);
        imgBack = links(R.id.img_back);
        imgProductImage = links(R.id.img_product_image);
        lnrAddHanger = links(R.id.lnr_add_hanger);
        rlvProductDetail = links(R.id.rlv_product_detail);
        txtAddTo = links(R.id.txt_add_to);
        imgFavourite = links(R.id.img_favourite);
        pbWait = links(R.id.pbWait);
        sbarQuantity = links(R.id.sbar_quantity);
        lnrFavMyhanger = links(R.id.lnr_fav_myhanger);
        rlCustomCommonToolbar = links(R.id.rl_custom_common_toolbar);
        txtHeaderText = links(R.id.txt_header_titlebar);
        imgMenuClose = links(R.id.img_menu_close);
        rcvFolders = links(R.id.rcv_folders);
        rcv_matirials = links(R.id.rcv_matirials);
        txtQuantity = links(R.id.txt_quantity);
        txtMaxQuantity = links(R.id.txt_max_quantity);
        txtTitleProductName = links(R.id.txt_title_product_name);

        // Consume touches so they don't reach views underneath
        rlvProductDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return true;
            }
        });

        sbarQuantity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Quantity may not go below one
                if (progress == 0) {
                    // Moving the thumb off zero also changes the progress again; the explicit
                    // update keeps the label and field at 1 either way.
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

        rcvFolders.addOnItemTouchListener(new RecyclerItemClickListener(mActivity) {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes folderList, the same list handed to the adapter in
                // setFolderAdapeter, so rows and list entries line up.
                addProductToFolder(productDetail.getProductId(), folderList.get(position).getFolderId());
            }
        });

        // The add-to text is routed to onQuickBuy, which opens the basket; onAddTo, which opens
        // the folder panel, is not reached from onClick.
        txtAddTo.setOnClickListener(this);
        txtPriceBtn.setOnClickListener(this);
        imgMenuClose.setOnClickListener(this);
        lnrFavMyhanger.setOnClickListener(this);
        imgFavourite.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // Sets the icon from the server flag as soon as views are bound, so it is correct before
        // any tap.
        setFavouriteMode();
    }

    @Override
    public void postInitView() {
        super.postInitView();
        if (productDetail != null) {
            // Only a non-blank name replaces the title text already set in the layout.
            if (productDetail.getProductName() != null && productDetail.getProductName().trim().length() > 0) {
                txtTitleProductName.setText(productDetail.getProductName());
            }
        }
    }

    private void setFavouriteMode() {

        // Show favourite icon based on server response
        if (productDetail != null) {
            // A null flag or exactly "No" shows the plain icon, and any other value such as "Yes"
            // shows the active one. The comparison is case-sensitive, so "no" counts as favourite.
            if (productDetail.getIsFavouriteProduct() == null || productDetail.getIsFavouriteProduct().equals("No")) {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
            } else {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the folder panel is open, back returns to the product panel and returns false;
        // otherwise BaseFragment decides.
        if (lnrAddHanger.getVisibility() == View.VISIBLE) {
            setLayout(true);
            return false;
        } else {

            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_close:
                setLayout(true);
                break;
            case R.id.img_back:
                ((ActivityHomePage) getActivity()).changeFragment(new FragmentHome(), true, FragmentHome.class.getName());
                break;
            case R.id.txt_price_btn:
                onPrice();
                break;
            // Both the favourite row and the icon itself toggle the favourite state.
            case R.id.lnr_fav_myhanger:
                onFavourite();
                break;
            case R.id.img_favourite:
                onFavourite();
                break;
            case R.id.txt_add_to:
                onQuickBuy();
                break;
        }
    }

    private void onQuickBuy() {
        // Opens the basket screen without adding this product to it.
        onProccedToCheckout();
    }

    private void onProccedToCheckout() {
        startActivity(new Intent(getActivity(), ActivityBasketNew.class));
    }

    /**
     * Returns sub-total
     *
     * @return
     */
    private double getSubTotal() {
        // Sums quantity times price over every basket product, both parsed from strings; quantity
        // "2" and price "3.50" add 7.0. An empty basket gives 0, and a non-numeric string throws
        // NumberFormatException.
        double price = 0;
        for (int i = 0; i < BasketSingleton.getBasketSingleton().getBasketProducts().size(); i++) {
            int quantity = Integer.parseInt(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getQuantity());

            price += (quantity * Double.parseDouble(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getProductPrice()));
        }
        return price;
    }

    private void onPrice() {

        // With no material chosen, material "1" is stored on the product, so
        // getSelectedServiceMatrix then matches only price rows whose material id is "1".
        if (productDetail.getSelectedMaterialId() == null || productDetail.getSelectedMaterialId().trim().length() == 0) {
            productDetail.setSelectedMaterialId("1");
        }

        ArrayList<DataProduct.PriceMatrix> priceMatrices = new ArrayList<>();
        String serviceNames = "";
        // Reset before the loop so each press collects only the current selection.
        basketServices = new ArrayList<>();

        // Only selected services add price rows, but every service name is appended to
        // serviceNames, with no separator.
        for (int i = 0; i < productDetail.getSelectedServices().size(); i++) {

            if (productDetail.getSelectedServices().get(i).isServiceSelected()) {
                getSelectedServiceMatrix(priceMatrices, productDetail.getSelectedServices().get(i));
            }

            serviceNames += productDetail.getSelectedServices().get(i).getServiceName();
        }

        // Validations
        if (priceMatrices.size() == 0) {

            // Show toast.
            Utility.showToast(getContext(), getString(R.string.error_validation_select_material));
        } else {

            // Sums the matching row prices without applying quantity; rows "4.00" and "2.50" give
            // 6.5, which is stored as "6.5".
            double totalPrice = 0;
            for (int i = 0; i < priceMatrices.size(); i++) {
                totalPrice += Double.parseDouble(priceMatrices.get(i).getProductPrice());
            }
            productDetail.setTotalSelectedCost("" + totalPrice);
            productDetail.setSelectedPriceMatrix(priceMatrices);

            // The new basket product holds only id and name; the remaining fields are filled in
            // below.
            BasketSingleton.BasketProduct basketProduct = getBasketProduct();

            // The material adapter exists only when the product does not have exactly one
            // material; otherwise the first material entry is used.
            if (adapterProductMaterial != null) {
                basketProduct.setMaterialId(adapterProductMaterial.getSelectedMaterialId());
                basketProduct.setMaterialName(adapterProductMaterial.getSelectedMaterialName());
            } else {
                basketProduct.setMaterialId(productDetail.getMaterialIds().get(0));
                basketProduct.setMaterialName(productDetail.getMaterialNames().get(0));
            }

            // Fall back to the first material when none is selected in the adapter
            if (adapterProductMaterial != null && productDetail != null && (adapterProductMaterial.getSelectedMaterialId() == null || adapterProductMaterial.getSelectedMaterialId().length() == 0)) {

                // If the first material id or name is null, the method returns without opening the
                // dialogue and without any message.
                if (productDetail.getMaterialIds().get(0) != null && productDetail.getMaterialNames().get(0) != null) {

                    basketProduct.setMaterialId(productDetail.getMaterialIds().get(0));
                    basketProduct.setMaterialName(productDetail.getMaterialNames().get(0));

                } else {
                    return;
                }

            }

            if (basketServices != null) {
                basketProduct.setBasketServices(basketServices);
            }
            basketProduct.setProductThumbImage(productDetail.getProductThumbImage());
            // The price is the per-unit service total and the quantity travels separately, for
            // example "6.5" and "3".
            basketProduct.setProductPrice("" + totalPrice);
            basketProduct.setQuantity("" + (currentQuantity));

            // putExtra needs the price rows and the BasketProduct to be Serializable or Parcelable
            // for them to travel in the Intent.
            Intent intent = new Intent(mActivity, ActivityDetailsDialogue.class);
            intent.putExtra("services", priceMatrices);
            intent.putExtra("productid", productDetail.getProductId());
            intent.putExtra("product", basketProduct);
            startActivity(intent);
        }
    }

    private BasketSingleton.BasketProduct getBasketProduct() {
        // Builds a fresh object on each call, so earlier basket products are never changed here.
        BasketSingleton.BasketProduct basketProduct = new BasketSingleton.BasketProduct();

        basketProduct.setProductId(productDetail.getProductId());
        basketProduct.setProductName(productDetail.getProductName());

        return basketProduct;
    }

    /**
     * Scans every price row and keeps those whose material id equals the chosen material and whose
     * service id equals this service's. For each match it adds the row to priceMatrices and a
     * BasketServices entry with the row's price to basketServices. With material "1" and service
     * "5", rows (1,5,"4.00") and (2,5,"5.00") keep only the first.
     */
    private void getSelectedServiceMatrix(ArrayList<DataProduct.PriceMatrix> priceMatrices, SelectedService service) {

        for (int i = 0; i < productDetail.getPriceMatrix().size(); i++) {

            DataProduct.PriceMatrix priceMatrix = productDetail.getPriceMatrix().get(i);

            Log.v("", productDetail.selectedMaterialId + "::Matr id::" + priceMatrix.getMaterialId());
            Log.v("", service.getServiceId() + "::service id::" + priceMatrix.getServiceId());
            Log.v("", "---------------");
            if (priceMatrix.getMaterialId().equals(productDetail.selectedMaterialId) &&
                    priceMatrix.getServiceId().equals(service.getServiceId())) {
                priceMatrices.add(priceMatrix);
                BasketSingleton.BasketServices basketService = new BasketSingleton.BasketServices();
                basketService.setServiceName(service.getServiceName());
                basketService.setServiceId(service.getServiceId());
                basketService.setServicePrice(priceMatrix.getProductPrice());
                basketServices.add(basketService);
            }
        }
    }

    /**
     * The icon is switched at once, before the server replies; the parse handlers later set it
     * again from the response status.
     */
    private void onFavourite() {

        // A null flag adds, like "No", since setFavouriteMode shows a null flag as not favourite.
        if (productDetail != null && (productDetail.getIsFavouriteProduct() == null || productDetail.getIsFavouriteProduct().equals("No"))) {
            addProductToFavourite(productDetail.getProductId());
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
            removeProductFromFavourite(productDetail.getProductId());
        }
    }

    private void onAddTo() {
        // Opens the folder panel first, so the fetched list appears in view once the response is
        // parsed.
        Log.v("", "onAddTo");
        setLayout(false);
        getFoldersFromServer();
    }

    /**
     * Nothing is sent while offline, and network errors do nothing, so the icon stays as
     * onFavourite set it.
     */
    private void addProductToFavourite(String productId) {

        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", productId);
            Utility.showLog("BaseFragment", "productId", productId);
            // A reply that fails to parse is only printed to the log, leaving the icon as
            // onFavourite set it.
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String reqType, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    try {
                        onParseProductToFavourite(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onNetworkError(String reqType, String error) {

                }
            }, params, Request.Method.POST, "https://shop-api.example/hanger/wsv2/product/add_to_favourite");
        }
    }

    private void onParseProductToFavourite(String s) throws JSONException {
        JSONObject reslutObject = new JSONObject(s);

        // Only "SUCCESS" sets the flag to "Yes", so the next tap removes the favourite; any other
        // status puts the plain icon back and leaves the flag alone. A missing STATUS or MESSAGE
        // key throws JSONException, which the caller logs.
        if (reslutObject.getString("STATUS").equals("SUCCESS")) {
            productDetail.setIsFavouriteProduct("Yes");
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
        }

        // The server's MESSAGE is shown whatever the status.
        Utility.showToast(getActivity(), reslutObject.getString("MESSAGE"));
    }

    /**
     * Mirrors addProductToFavourite with the remove endpoint; offline or on a network error
     * nothing is sent or changed.
     */
    private void removeProductFromFavourite(String productId) {

        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", productId);

            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String reqType, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    try {
                        onParseRemoveProductFromFavourite(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onNetworkError(String reqType, String error) {

                }
            }, params, Request.Method.POST, "https://shop-api.example/hanger/wsv2/product/remove_from_favourite");
        }
    }

    private void onParseRemoveProductFromFavourite(String s) throws JSONException {
        JSONObject reslutObject = new JSONObject(s);

        // Only "SUCCESS" sets the flag to "No"; any other status restores the active icon, because
        // the removal did not happen.
        if (reslutObject.getString("STATUS").equals("SUCCESS")) {
            productDetail.setIsFavouriteProduct("No");
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
        } else {
            imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_act));
        }

        Utility.showToast(getActivity(), reslutObject.getString("MESSAGE"));
    }

    private void addProductToFolder(String productId, String folderId) {

        // Sends both ids; unlike the favourite calls, a reply that fails to parse shows the
        // error_parse toast.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", productId);
            params.put("folderId", folderId);

            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String reqType, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    try {
                        onParseAddTo(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(getActivity(), getString(R.string.error_parse));
                    }
                }


                @Override
                public void onNetworkError(String reqType, String error) {

                }
            }, params, Request.Method.POST, "https://shop-api.example/hanger/wsv2/product/add_product_to_folder");
        }
    }

    private void onParseAddTo(String s) throws JSONException {

        JSONObject resultObject = new JSONObject(s);
        String status = resultObject.getString("STATUS");

        // The message is shown before the status check. On success the product panel returns;
        // otherwise the folder panel stays open for another pick.
        Utility.showToast(getActivity(), resultObject.getString("MESSAGE"));
        if (status.equals("SUCCESS")) {
            setLayout(true);
        }

    }

    private void getFoldersFromServer() {

        // The folder list request carries no parameters.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();

            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String reqType, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    onParseFolders(response.toString());
                }


                @Override
                public void onNetworkError(String reqType, String error) {

                }
            }, params, Request.Method.POST, "https://shop-api.example/hanger/wsv2/hanger/folder_list");
        }
    }

    private void onParseFolders(String response) {

        Gson gson = new Gson();
        // Gson maps the reply onto DataFolder, and its DATA.LIST replaces folderList, which the
        // folder click handler indexes.
        DataFolder dataFolder = gson.fromJson(response, DataFolder.class);
        folderList = dataFolder.getDATA().getLIST();
        Utility.showLog("BaseFragment", "folderList size", "" + folderList.size());
        setFolderAdapeter();
    }

    private void setFolderAdapeter() {

        // An empty list shows a toast and binds no new adapter; a non-empty one gets a fresh
        // layout manager and adapter on each fetch.
        if (folderList.size() == 0) {
            Utility.showToast(getActivity(), "Folders not found.");
        } else {
            rcvFolders.setLayoutManager(new AppLinearLayoutManager(getActivity()));
            AdapterFoldersForProduct adapter_folders = new AdapterFoldersForProduct(getActivity(), folderList);
            rcvFolders.setAdapter(adapter_folders);
        }
    }

    @Override
    public void addAdapter() {

        // BaseFragment hook that binds the service and material lists for the current product.
        setServiceAdapter();
        setMaterialAdapter();
    }

    @Override
    public void loadData() {
        // Zero means no maximum is cached yet, so it is requested; the response handler fills the
        // cache and the seek bar. Until then the seek bar keeps the maximum from its layout.
        if (MyApplication.getInstance().getMaxQuantity() == 0) {
            getMaxQuantity();
        } else {
            allowedMaxQuantity = MyApplication.getInstance().getMaxQuantity();
            updateSeekbarMaxSize();
        }

        if (productDetail != null) {
            // The spinner is shown until Picasso reports success or error, and is hidden in both
            // cases.
            pbWait.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(productDetail.getProductImage()).into(imgProductImage, new Callback() {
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
    }

    /**
     * Switches between the product detail layout and the add-to-hanger layout
     *
     * @param mProductLayoutVisible
     */
    public void setLayout(boolean mProductLayoutVisible) {
        // The two panels are exclusive: one is VISIBLE and the other GONE, which onBackPressed
        // relies on to detect the folder panel.
        if (mProductLayoutVisible) {
            rlvProductDetail.setVisibility(View.VISIBLE);
            lnrAddHanger.setVisibility(View.GONE);
        } else {
            lnrAddHanger.setVisibility(View.VISIBLE);
            rlvProductDetail.setVisibility(View.GONE);
        }
    }

    public void setMaterialAdapter() {
        // The material list is shown whenever the count is not exactly one, including zero. With
        // one material it stays INVISIBLE and the adapter is not created here, so onPrice falls
        // back to the first entry.
        if (productDetail != null && productDetail.getMaterialNames().size() != 1) {
            rcv_matirials.setVisibility(View.VISIBLE);
            AppLinearLayoutManager ly_matrl_manager = new AppLinearLayoutManager(getActivity());
            rcv_matirials.setLayoutManager(ly_matrl_manager);
            adapterProductMaterial = new AdapterProductMaterial(getActivity(), productDetail);
            rcv_matirials.setAdapter(adapterProductMaterial);
        } else {
            // Hide Layout
            rcv_matirials.setVisibility(View.INVISIBLE);
        }
    }

    public void setServiceAdapter() {
        // Without a product the service list is left unbound and adapterProductService stays
        // unset.
        if (productDetail != null) {
            AppLinearLayoutManager ly_service_manager2 = new AppLinearLayoutManager(getActivity());
            rcvServices.setLayoutManager(ly_service_manager2);
            adapterProductService = new AdapterProductService(getActivity(), productDetail);
            rcvServices.setAdapter(adapterProductService);
        }
    }

    ArrayList<DataProduct.PriceMatrix> getSelectedServices() {
        // Depends on setServiceAdapter having created the adapter; before that the field is null.
        ArrayList<DataProduct.PriceMatrix> selectedPriceMatrices = adapterProductService.getSelectedPriceMatrices();
        return selectedPriceMatrices;
    }


    public void addToHanger() {
        String productId = productDetail.getProductId();
    }

    private void getMaxQuantity() {

        HashMap<String, String> params = new HashMap<>();

        // Unlike the other requests there is no online check here; any failure while parsing is
        // caught and logged.
        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String reqType, Object responsedata) {

                try {
                    onParseAppSetting(responsedata.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String reqType, String error) {

            }
        }, params, Request.Method.POST, "https://shop-api.example/hanger/wsv2/order/app_settings", true);


    }

    /**
     * Parse app's Max quantity
     *
     * @param responsedata
     */
    private void onParseAppSetting(String responsedata) throws Exception {

        // On "SUCCESS" reads DATA.allowedMaxQuantity as a string and parses it, so "10" gives a
        // maximum of 10. The value is cached in MyApplication so later instances skip the request,
        // and the seek bar is updated. Any other status changes nothing, and a non-numeric value
        // throws NumberFormatException, which the caller catches.
        JSONObject resultObject = new JSONObject(responsedata);

        String status = resultObject.getString("STATUS");

        if (status.equals("SUCCESS")) {

            JSONObject data = resultObject.getJSONObject("DATA");

            allowedMaxQuantity = Integer.parseInt(data.getString("allowedMaxQuantity"));

            MyApplication.getInstance().setMaxQuantity(allowedMaxQuantity);

            updateSeekbarMaxSize();
        }

    }
}
