/*
 * Shows products in a three-column grid, either for one of four category tabs or for a single
 * folder, and fetches them from the server on demand. initView binds the views, postInitView picks
 * the header (tabs or folder name) and creates the CatagoryHandler, and loadData shows the list
 * already held or requests one. The CatagoryHandler holds the selected category id and a cached
 * list per category; changing the id restyles the tabs through setActive, and onClick then asks
 * getProductsFromServer for that id. Replies are parsed in onParseProductList, cached and handed
 * to setAdapter, while failures show a retryable message in lnr_error.
 */
package com.torrilin.fragment.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.AdapterProductList;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.DataProduct;
import com.torrilin.models.DataProduct.ProductDetail;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FragmentFullList extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentFullList.class.getSimpleName();
    ArrayList<ProductDetail> productList;
    AdapterProductList adapterProductList;
    private RecyclerView rcvFullList;
    private GridLayoutManager gridLayoutManager;
    LinearLayout lnrFolder;
    LinearLayout lnrCatatgory;
    TextView txtFolderName;
    /**
     * When true, initCatagoryHandler hides the tabs and shows the folder header, and
     * getProductsFromServer requests the folder or favourites list instead of a category list,
     * provided folderId is non-empty.
     */
    boolean isFolderAvailabe = false;
    private String folderName, folderId;
    private CatagoryHandler catagoryHandler;
    private TextView txtWomen, txtMen, txtHomeware, txtKids;
    LinearLayout lnr_error;
    /**
     * Chooses the favourites endpoint over the folder endpoint in folder mode, and is passed to
     * every AdapterProductList this fragment builds.
     */
    boolean isFavFolder = false;

    public FragmentFullList() {
        setContentView(R.layout.fragment_full_list, true);

    }

    public void setIsFavFolder(boolean isFavFolder) {
        this.isFavFolder = isFavFolder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * These setters only store values; isFolderAvailabe and folderName reach the screen when
     * initCatagoryHandler runs, while folderId and isFavFolder are read again on each request.
     */
    public void setFolderAvailabe(boolean folderAvailabe) {
        isFolderAvailabe = folderAvailabe;
    }

    @Override
    public void initVariable() {
    }

    /**
     * Relies on initView having bound lnrCatatgory, lnrFolder and txtFolderName; a null folderName
     * leaves the folder label's layout text in place.
     */
    private void initCatagoryHandler() {
        if (isFolderAvailabe) {
            lnrCatatgory.setVisibility(View.GONE);
            lnrFolder.setVisibility(View.VISIBLE);
            if (folderName != null) {
                txtFolderName.setText(folderName);
            }
        } else {
            lnrCatatgory.setVisibility(View.VISIBLE);
            lnrFolder.setVisibility(View.GONE);
        }
        // Constructing the handler calls setActive, so the Women tab is highlighted at once; this
        // replaces any handler getCatagoryHandler made earlier, dropping its cached lists and
        // selection.
        catagoryHandler = new CatagoryHandler(CatagoryHandler.Catagory_Women);
    }

    @Override
    public void initView() {
        lnr_error = links(R.id.lnr_error);
        rcvFullList = links(R.id.rcv_full_list);
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rcvFullList.setLayoutManager(gridLayoutManager);
        txtWomen = getView().findViewById(R.id.txt_women);
        txtMen = getView().findViewById(R.id.txt_men);
        txtHomeware = getView().findViewById(R.id.txt_homeware);
        txtKids = links(R.id.txt_kids);
        lnrFolder = links(R.id.lnr_folder);
        txtFolderName = links(R.id.txt_folder_name);
        lnrCatatgory = links(R.id.lnr_catatgory);
        // Tabs start visible and the error area hidden; initCatagoryHandler may then swap the tabs
        // for the folder header.
        lnrCatatgory.setVisibility(View.VISIBLE);
        lnr_error.setVisibility(View.GONE);
        txtWomen.setOnClickListener(this);
        txtMen.setOnClickListener(this);
        txtHomeware.setOnClickListener(this);
        txtKids.setOnClickListener(this);

    }


    @Override
    public void postInitView() {
        initCatagoryHandler();
    }

    /**
     * Page number sent with each request; no code in this class changes it from 1, so with perPage
     * at 500 only the first 500 products are asked for.
     */
    private int currentPage = 1;

    @Override
    public void addAdapter() {

    }


    @Override
    public void loadData() {
        // A non-empty list still held in productList is shown again without a request; a null or
        // empty list falls through to a fetch for the selected category.
        if (productList != null && productList.size() != 0) {
            setAdapter();
        } else {
            /*Now check if folder is found or not in folder if yes then use folder product list else product list code*/
            getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
        }
    }

    /**
     * With display true, builds the error view in lnr_error with msg and a retry that requests the
     * category selected at the moment of the retry, not necessarily the one that failed; with
     * display false, clears and hides it. Does nothing when the fragment is not added to an
     * activity.
     */
    public void setAlterView(String msg, boolean display) {
        if (!isAdded()) return;
        if (display) {
            new ErrorHandler(getActivity(), lnr_error, msg).setAppErrorListener(new ErrorHandler.AppErrorListener() {
                @Override
                public void Retry() {
                    getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
                }
            }).setView();
        } else {
            lnr_error.removeAllViews();
            lnr_error.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        Utility.showLog("", "size ", productList.size() + "");
        // An empty list shows a toast plus the parse-error view and leaves the grid's existing
        // adapter untouched.
        if (productList.size() == 0) {
            Utility.showToast(getActivity(), "No Products found.");
            setAlterView(getString(R.string.error_parse), true);
        } else {
            // A new adapter is built on each call over the list object productList points to, so
            // click positions index into that same list.
            adapterProductList = new AdapterProductList(getActivity(), productList, isFavFolder);
            adapterProductList.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(final int position) {
                    moveOnProductDetail(position);
                }
            });

            rcvFullList.setAdapter(adapterProductList);
        }
    }

    /**
     * The host activity must be an ActivityHomePage; the detail fragment receives the clicked
     * ProductDetail and is passed to changeFragment with the tag FragmentProductDetailsDropdown.
     */
    private void moveOnProductDetail(int position) {
        FragmentProductDetailsDropdown fragment_productDetails = new FragmentProductDetailsDropdown();
        fragment_productDetails.setProductDetail(productList.get(position));
        Log.v("", "ProductList Details => " + productList.get(position));
        ((ActivityHomePage) getActivity()).changeFragment(fragment_productDetails, true, "FragmentProductDetailsDropdown");
    }

    /**
     * Maps a category id to its cached list; returns null for an id outside the four constants,
     * for a category not fetched yet, or when no handler exists.
     */
    private ArrayList<ProductDetail> getAppropriateCatagoryList(int catagoryId) {
        ArrayList<ProductDetail> list = null;
        if (catagoryHandler != null) {
            if (catagoryId == CatagoryHandler.Catagory_Women) {
                list = catagoryHandler.getWomenProductList();
            } else if (catagoryId == CatagoryHandler.Catagory_Men) {
                list = catagoryHandler.getMenProductList();
            } else if (catagoryId == CatagoryHandler.Catagory_Kids) {
                list = catagoryHandler.getKidsProductList();
            } else if (catagoryId == CatagoryHandler.Catagory_Homeware) {
                list = catagoryHandler.getHomeWaroductList();
            }
        }
        return list;
    }

    /**
     * Language code of the configuration's locale, used only to choose the userLanguage parameter.
     */
    private String getCurrentLang() {
        Locale current = getResources().getConfiguration().locale;
        return current.getLanguage();

    }

    /**
     * The catagoryId argument is captured by the callbacks so the reply can be checked against the
     * tab selected when it arrives.
     */
    private void getProductsFromServer(final int catagoryId, int currentPage) {
        // When offline the call returns with no message, no progress view and no change to the
        // list.
        if (!Utility.isOnline(getActivity())) return;
        // A cached non-empty list is shown at once with no request; an empty cached list counts as
        // missing, so that category is fetched again.
        if (getAppropriateCatagoryList(catagoryId) != null && getAppropriateCatagoryList(catagoryId).size() != 0) {
            productList = getAppropriateCatagoryList(catagoryId);
            setAdapter();
        } else {
            Map<String, String> params = new HashMap<>();
            // Paging values are sent as strings; with currentPage 1 the pair reads perPage "500",
            // currentPage "1".
            params.put("perPage", "500");
            params.put("currentPage", Integer.toString(currentPage));

            String url;
            // Folder mode needs both the flag and a non-empty folderId; otherwise the category
            // endpoint is used even when isFolderAvailabe is true, sending the selected tab's id.
            if (isFolderAvailabe && (folderId != null && folderId.length() > 0)) {
                // The favourites request carries no folderId, only paging and language.
                if (isFavFolder) {
                    url = "https://api.shop.example/app/wsv2/app/favourite_product_list";
                } else {
                    params.put("folderId", folderId);
                    url = "https://api.shop.example/app/wsv2/app/folder_product_list";
                }
            } else {
                // The id constant is sent as text, so selecting Kids sends categoryId "5".
                params.put("categoryId", Integer.toString(catagoryId));
                url = "https://api.shop.example/app/wsv2/category/product_list";
            }
            // The comparison ignores case, and any language other than Arabic is sent as "en".
            if (getCurrentLang().equalsIgnoreCase("ar")) {
                params.put("userLanguage", "ar");
            } else {
                params.put("userLanguage", "en");
            }

            // The progress indicator is drawn in lnr_error, the same container the error view
            // uses.
            setProgressView(true, lnr_error);
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response folder_list ", response.toString());
                    setProgressView(false, lnr_error);
                    // Any exception from parsing or from onParseProductList ends in the
                    // parse-error view, shown only while an activity is attached; a failure while
                    // showing it is only printed.
                    try {
                        onParseProductList(response.toString(), catagoryId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            try {
                                setAlterView(getString(R.string.error_parse), true);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }

                // A network failure shows the products-not-available message with its retry,
                // provided the fragment still has an activity.
                @Override
                public void onNetworkError(String requested, String msg) {
                    if (getActivity() != null) {
                        setAlterView(getString(R.string.products_not_available), true);
                    }
                }
            }, params, Request.Method.POST, url, false);
        }

    }

    /**
     * The stale-reply check runs after parsing but before caching, so a reply for a deselected tab
     * is neither cached nor shown.
     */
    private void onParseProductList(String response, int catagoryId) {
        if (response == null) {
            setAlterView(getString(R.string.products_not_available), true);
        } else {
            Gson gson = new Gson();
            DataProduct dataProduct = gson.fromJson(response, DataProduct.class);
            if (dataProduct == null) {
                setAlterView(getString(R.string.products_not_available), true);
            } else {
                // A reply for a tab that is no longer selected is dropped; that tab asks again
                // when it is chosen.
                if (catagoryId != getCatagoryHandler().getCatagotyId()) return;
                String status = dataProduct.getSTATUS();
                // The list is read even when STATUS is not SUCCESS; a reply without a product
                // object throws here and reaches the caller's catch, which shows the parse error.
                productList = (ArrayList<DataProduct.ProductDetail>) dataProduct.getProduct().getProductList();
                // The list is cached under the requested id before the status check, so an
                // unsuccessful but non-empty reply is reused on later tab visits, while a null or
                // empty one is fetched again; in folder mode the reply is stored under the
                // selected tab's id too.
                if (catagoryId == CatagoryHandler.Catagory_Women) {
                    catagoryHandler.setWomenProductList(productList);
                } else if (catagoryId == CatagoryHandler.Catagory_Men) {
                    catagoryHandler.setMenProductList(productList);
                } else if (catagoryId == CatagoryHandler.Catagory_Homeware) {
                    catagoryHandler.setHomeWaroductList(productList);
                } else if (catagoryId == CatagoryHandler.Catagory_Kids) {
                    catagoryHandler.setKidsProductList(productList);
                }

                // Only a SUCCESS status with at least one product hides the error view and fills
                // the grid; anything else shows products-not-available and keeps the previous
                // adapter.
                if (status != null && status.equals("SUCCESS") && productList != null && productList.size() > 0) {
                    setAlterView("", false);
                    setAdapter();
                } else {
                    setAlterView(getString(R.string.products_not_available), true);
                }
            }
        }

    }

    /**
     * Gives the tab for catagotyId its active icon and the primary color and resets the other
     * three; an id matching no constant changes nothing. Needs the four tab views bound by
     * initView.
     */
    public void setActive(int catagotyId) {
        if (catagotyId == CatagoryHandler.Catagory_Men) {
            txtMen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_man_act, 0, 0);
            txtMen.setTextColor(getResources().getColor(R.color.colorPrimary));
            deActiveIcon(txtWomen, R.drawable.tab_woman);
            deActiveIcon(txtHomeware, R.drawable.tab_home);
            deActiveIcon(txtKids, R.drawable.tab_kids);
        }
        if (catagotyId == CatagoryHandler.Catagory_Women) {
            txtWomen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_woman_act, 0, 0);
            txtWomen.setTextColor(getResources().getColor(R.color.colorPrimary));
            deActiveIcon(txtMen, R.drawable.tab_man);
            deActiveIcon(txtHomeware, R.drawable.tab_home);
            deActiveIcon(txtKids, R.drawable.tab_kids);
        }
        if (catagotyId == CatagoryHandler.Catagory_Homeware) {
            txtHomeware.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_act, 0, 0);
            txtHomeware.setTextColor(getResources().getColor(R.color.colorPrimary));
            deActiveIcon(txtMen, R.drawable.tab_man);
            deActiveIcon(txtWomen, R.drawable.tab_woman);
            deActiveIcon(txtKids, R.drawable.tab_kids);
        }
        if (catagotyId == CatagoryHandler.Catagory_Kids) {
            txtKids.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_kids_act, 0, 0);
            txtKids.setTextColor(getResources().getColor(R.color.colorPrimary));
            deActiveIcon(txtMen, R.drawable.tab_man);
            deActiveIcon(txtWomen, R.drawable.tab_woman);
            deActiveIcon(txtHomeware, R.drawable.tab_home);
        }
    }

    /**
     * Creates a Women-selected handler on first use if initCatagoryHandler has not run; its
     * constructor restyles the tabs, so the tab views must already be bound.
     */
    public CatagoryHandler getCatagoryHandler() {
        if (catagoryHandler == null) {
            catagoryHandler = new CatagoryHandler(CatagoryHandler.Catagory_Women);
        }
        return catagoryHandler;
    }

    /**
     * Sets res as the top drawable and applies the inactive text color.
     */
    void deActiveIcon(TextView tvName, int res) {
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        tvName.setTextColor(getResources().getColor(R.color.rating_radio_button_selector));
    }

    /**
     * Each tab click first selects the category, which restyles the tabs, then fetches or reuses
     * that category's list; clicking the tab already selected runs the same path again.
     */
    @Override
    public void onClick(View v) {
        if (v == txtMen) {
            getCatagoryHandler().setCatagotyId(CatagoryHandler.Catagory_Men);
            getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
        }
        if (v == txtWomen) {
            getCatagoryHandler().setCatagotyId(CatagoryHandler.Catagory_Women);
            getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
        }
        if (v == txtHomeware) {
            getCatagoryHandler().setCatagotyId(CatagoryHandler.Catagory_Homeware);
            getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
        }
        if (v == txtKids) {
            getCatagoryHandler().setCatagotyId(CatagoryHandler.Catagory_Kids);
            getProductsFromServer(getCatagoryHandler().getCatagotyId(), currentPage);
        }
    }

    // Caches the product list of each category and keeps the selected tab highlighted.
    public class CatagoryHandler {
        /**
         * Selected category, read by each fetch and by the stale-reply check in
         * onParseProductList.
         */
        private int catagotyId;

        /**
         * These ids are sent to the server as categoryId and also pick which of the four cached
         * lists is read or written.
         */
        public static final int Catagory_Men = 2;
        public static final int Catagory_Women = 3;
        public static final int Catagory_Homeware = 4;
        public static final int Catagory_Kids = 5;

        /**
         * Each stays null until a reply for its category is parsed; the list on screen is the same
         * object as productList.
         */
        private ArrayList<ProductDetail> menProductList, womenProductList, homeWaroductList, kidsProductList;

        /**
         * Highlights the initial category as soon as the handler is built.
         */
        public CatagoryHandler(int catagotyId) {
            this.catagotyId = catagotyId;
            setCatagory();
        }

        public ArrayList<ProductDetail> getMenProductList() {
            return menProductList;
        }

        public CatagoryHandler setMenProductList(ArrayList<ProductDetail> menProductList) {
            this.menProductList = menProductList;
            return this;
        }

        public ArrayList<ProductDetail> getWomenProductList() {
            return womenProductList;
        }

        public CatagoryHandler setWomenProductList(ArrayList<ProductDetail> womenProductList) {
            this.womenProductList = womenProductList;
            return this;
        }

        public ArrayList<ProductDetail> getHomeWaroductList() {
            return homeWaroductList;
        }

        public CatagoryHandler setHomeWaroductList(ArrayList<ProductDetail> homeWaroductList) {
            this.homeWaroductList = homeWaroductList;
            return this;
        }

        public ArrayList<ProductDetail> getKidsProductList() {
            return kidsProductList;
        }

        public CatagoryHandler setKidsProductList(ArrayList<ProductDetail> kidsProductList) {
            this.kidsProductList = kidsProductList;
            return this;
        }

        public void setCatagory() {
            setActive(getCatagotyId());
        }

        public int getCatagotyId() {
            return catagotyId;
        }

        /**
         * Each change of selection restyles the tabs at once, before any data for that category
         * arrives.
         */
        public void setCatagotyId(int catagotyId) {
            this.catagotyId = catagotyId;
            setCatagory();
        }


    }
}
