/*
 * Lets the user pick at most one material for a product from a checkbox list, leaving out the
 * first entry of the product's material lists. Each bind reads the material name and id lists at
 * position plus one, and checks the box whose id equals selectedMaterialId. The click handler from
 * CheckedListener writes the choice into this adapter and into the ProductDetail, then redraws
 * every row so that a box ticked earlier is cleared. Callers read the result through
 * getSelectedMaterialName and getSelectedMaterialId.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torrilin.R;
import com.torrilin.models.DataProduct;

import java.util.ArrayList;
import java.util.List;

public class AdapterProductMaterial extends RecyclerView.Adapter<AdapterProductMaterial.ViewHolder> {
    Context context;
    View itemLayoutView;
    DataProduct.ProductDetail productDetail;
    List<String> serviceNames;
    List<String> materialNames;
    List<String> materialIds;
    List<String> serviceIds;
    ArrayList<DataProduct.PriceMatrix> selectedPriceMatrices;
    /**
     * Both start empty and go back to empty when the ticked box is unticked, so together they
     * describe a single choice at a time.
     */
    private String selectedMaterialName = "";
    private String selectedMaterialId = "";

    public ArrayList<DataProduct.PriceMatrix> getSelectedPriceMatrices() {
        return selectedPriceMatrices;
    }

    public String getSelectedMaterialName() {
        return selectedMaterialName;
    }

    public String getSelectedMaterialId() {
        return selectedMaterialId;
    }

    /**
     * getItemCount relies on the materialNames captured here. Binding reads the name and id lists
     * index by index, so they must be the same length and in the same order.
     */
    public AdapterProductMaterial(Context context, DataProduct.ProductDetail productDetail) {
        this.context = context;
        this.productDetail = productDetail;
        serviceNames = productDetail.getServiceNames();
        materialNames = productDetail.getMaterialNames();
        materialIds = productDetail.getMaterialIds();
        serviceIds = productDetail.getServiceIds();
        selectedPriceMatrices = new ArrayList<>();
    }

    void findPriceMatrics(String serviceId, String matririalId) {

        for (int i=0;i<productDetail.getPriceMatrix().size();i++){
            DataProduct.PriceMatrix priceMatrix = productDetail.getPriceMatrix().get(i);
                selectedPriceMatrices.add(priceMatrix);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbService;
        public LinearLayout lnrService;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cbService = (CheckBox) itemLayoutView.findViewById(R.id.cb_service);
            lnrService = (LinearLayout) itemLayoutView.findViewById(R.id.ll_service);
        }
    }
    @Override
    public AdapterProductMaterial.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_service, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // the first material entry is skipped
        viewHolder.cbService.setText(productDetail.getMaterialNames().get(position+1));
        // Worked example: with materials [A, B, C], row 0 shows B and compares id index 1. The box
        // is set both ways because a recycled holder keeps its previous checked state.
        if (productDetail.getMaterialIds().get(position+1).equals(selectedMaterialId)) {
            viewHolder.cbService.setChecked(true);
        }else
            viewHolder.cbService.setChecked(false);

        // A fresh listener replaces the old one on each bind, tying the checkbox to the offset
        // index of the row it now shows.
        AdapterProductMaterial.CheckedListener checkedListener = new AdapterProductMaterial.CheckedListener(position+1,viewHolder.cbService);
        checkedListener.setListener();

    }

    @Override
    public int getItemCount() {
        // One row fewer than there are materials, to match the plus-one offset in binding. For
        // example, three materials give two rows. The list needs at least one entry.
        return materialNames.size()-1;
    }

    /**
     * Carries the offset list index and the checkbox into the click handler, so the click reads
     * the right material after the holder is recycled.
     */
    public class CheckedListener {
        int position;
        CheckBox checkBox;

        public CheckedListener(int position,CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }
        void setListener() {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CheckBox toggles itself before onClick runs, so isChecked here is the state
                    // the user just chose.
                    if (checkBox.isChecked()) {

                        selectedMaterialName = productDetail.getMaterialNames().get(position);
                        selectedMaterialId = productDetail.getMaterialIds().get(position);
                        // Also written back to the ProductDetail, so code that holds the product,
                        // not this adapter, sees the chosen material.
                        productDetail.setSelectedMaterialId(selectedMaterialId);
                    } else {
                        selectedMaterialName = "";
                        selectedMaterialId = "";
                        productDetail.setSelectedMaterialId(selectedMaterialId);
                    }
                    // A full refresh rebinds every row, so only the row that matches the new id
                    // stays checked. Unticking clears them all.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
