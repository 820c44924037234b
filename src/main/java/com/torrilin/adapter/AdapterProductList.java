/*
 * Shows a list of products as rows with a thumbnail and a name, built on BaseRecyclerView and its
 * BaseViewHolder. onCreateViewHolder inflates each row. onBindViewHolder fills in the name, starts
 * a Picasso load for the thumbnail and hides the row's spinner when that load ends, whether it
 * worked or not. A tap on the thumbnail reports the row position through the mItemListener field
 * inherited from the base class, so a screen must set that listener before taps do anything.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.DataProduct;
import com.torrilin.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterProductList extends BaseRecyclerView {
    Context context;
    View itemLayoutView;
    /**
     * Caches the row's child views, looked up once by id when the row is inflated, so binding does
     * not search the view tree again for each row.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView txtTitleFulllist;
        public ImageView imgIconFulllist;
        public LinearLayout lnrFullListBody;
        public ProgressBar pbWait;
        public ImageView imgRemove;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtTitleFulllist = (TextView) itemLayoutView.findViewById(R.id.txt_title_fulllist);
            imgIconFulllist = (ImageView) itemLayoutView.findViewById(R.id.img_icon_fulllist);
            lnrFullListBody = (LinearLayout) itemLayoutView.findViewById(R.id.ly_full_list_body);
            pbWait = (ProgressBar) itemLayoutView.findViewById(R.id.pbWait);
            imgRemove = (ImageView) itemLayoutView.findViewById(R.id.img_remove);
        }

    }

    /**
     * Held by reference from the constructor. The position given to onBindViewHolder indexes this
     * list directly, and getItemCount reports its size.
     */
    private ArrayList<DataProduct.ProductDetail> productList;
    boolean isFavFolder = false;
    public AdapterProductList(Context context, ArrayList<DataProduct.ProductDetail> productList, boolean isFavFolder) {
        this.context = context;
        this.productList = productList;
        this.isFavFolder = isFavFolder;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row layout's own root layout_ attributes are not
        // resolved against the RecyclerView. The view is also stored in itemLayoutView, which
        // therefore holds only the most recently inflated row.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_full_list_single_item, null);
        BaseViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The remove icon is hidden on every bind. INVISIBLE, not GONE, keeps its space, so the
        // title does not shift between rows.
        viewHolder.imgRemove.setVisibility(View.INVISIBLE);
        viewHolder.txtTitleFulllist.setText(productList.get(position).getProductName());
        // The spinner is shown again on each bind because holders are recycled. A reused row whose
        // earlier load had finished would otherwise keep its spinner hidden while the new image
        // loads.
        viewHolder.pbWait.setVisibility(View.VISIBLE);
        // Picasso loads the thumbnail URL into the icon. Both callbacks hide the spinner, so a
        // failed load does not leave it spinning.
        Picasso.with(context).load(productList.get(position).getProductThumbImage())
                .into(viewHolder.imgIconFulllist, new Callback() {

                    @Override
                    public void onSuccess() {
                        viewHolder.pbWait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        viewHolder.pbWait.setVisibility(View.GONE);
                    }
                });

        viewHolder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A new listener is set on every bind and captures that bind's position, so a recycled
        // holder reports the row it now shows. The tap is dropped when no item listener has been
        // set.
        viewHolder.imgIconFulllist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemListener != null){
                    mItemListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * Returns at once when Utility reports no connection. Otherwise it sends a POST with an empty
     * parameter map through NetworkManager and only logs the response text.
     */
    public void removeProductFromFolder(){

        if (!Utility.isOnline(context))
            return;
        String url = null;
        Map<String, String> params = new HashMap<>();

        Log.v("", "url =>" + url);
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(context,new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response)
            {
                Utility.showLog("","Response folder_list ",response.toString());

            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        },params,Request.Method.POST,url);
    }
        /**
         * One row per product, with no header or footer rows.
         */
        @Override
        public int getItemCount() {
            return productList.size();
        }


}
