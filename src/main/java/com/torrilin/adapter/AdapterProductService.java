/*
 * Shows a product's services as a checkbox list in which any number can be ticked. The ticks live
 * on the ProductDetail, not in the adapter. The constructor appends one unticked SelectedService
 * per service to productDetail.selectedServices. Binding and clicks then index that list by row
 * position. Because the state sits on the product, it lasts beyond this adapter and is there for
 * whatever reads the product next.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torrilin.R;
import com.torrilin.models.DataProduct;
import com.torrilin.models.SelectedService;

import java.util.ArrayList;
import java.util.List;

public class AdapterProductService extends RecyclerView.Adapter<AdapterProductService.ViewHolder> {
    Context context;
    View itemLayoutView;
    DataProduct.ProductDetail productDetail;
    List<String> serviceNames;
    List<String> materialNames;
    List<String> materialIds;
    List<String> serviceIds;
    ArrayList<DataProduct.PriceMatrix> selectedPriceMatrices;

    public AdapterProductService(Context context, DataProduct.ProductDetail productDetail) {
        this.context = context;
        this.productDetail = productDetail;
        serviceNames = productDetail.getServiceNames();
        materialNames = productDetail.getMaterialNames();
        materialIds = productDetail.getMaterialIds();
        serviceIds = productDetail.getServiceIds();
        selectedPriceMatrices = new ArrayList<>();
        setSelectedService();
    }

    /**
     * Entries are appended in service order, so index i of selectedServices lines up with index i
     * of the service names. The loop runs over serviceIds but reads names at the same index, so
     * the name and id lists must be the same length.
     */
    void setSelectedService(){
        for (int i =0;i<serviceIds.size();i++){
            SelectedService selectedService = new SelectedService();
            selectedService.setServiceName(productDetail.getServiceNames().get(i));
            selectedService.setServiceId(productDetail.getServiceIds().get(i));
            selectedService.setServiceSelected(false);
            productDetail.selectedServices.add(selectedService);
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

    private void showDialogue(final int position){

        final String[] actions = new String[materialNames.size()];
        for (int i=0;i<materialNames.size();i++){
            actions[i]=materialNames.get(i).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Make your selection");
        // The dialog passes the index of the tapped item in actions. That is the same index in
        // materialNames, and it is reused to pick the matching id from materialIds, so those two
        // lists must line up.
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                findPriceMatrics(serviceIds.get(position),materialIds.get(item));
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public ArrayList<DataProduct.PriceMatrix> getSelectedPriceMatrices() {
        return selectedPriceMatrices;
    }

    void findPriceMatrics(String serviceId, String matririalId) {

        for (int i=0;i<productDetail.getPriceMatrix().size();i++){
            DataProduct.PriceMatrix priceMatrix = productDetail.getPriceMatrix().get(i);
                selectedPriceMatrices.add(priceMatrix);
        }
    }

    @Override
    public AdapterProductService.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_service, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.cbService.setText(productDetail.getServiceNames().get(position));
        // The checked state comes from the stored flag on every bind. This clears state left over
        // in recycled holders and restores ticks when rows scroll back into view.
        viewHolder.cbService.setChecked(productDetail.getSelectedServices().get(position).isServiceSelected());

        // A new listener per bind ties the checkbox to the position of the row it now shows, not
        // the row it showed before it was recycled.
        AdapterProductService.CheckedListener checkedListener = new AdapterProductService.CheckedListener(position,viewHolder.cbService);
        checkedListener.setListener();

    }

    @Override
    public int getItemCount() {
        // Rows follow the service names. The constructor makes selectedServices at least this long
        // when names and ids match in length, so the get(position) calls in binding stay in range.
        return serviceNames.size();
    }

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
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // value. It is copied straight into the flag, and no refresh is needed because
                    // only this row changes.
                    if (checkBox.isChecked()) {

                        productDetail.getSelectedServices().get(position).setServiceSelected(true);

                    } else {
                        productDetail.getSelectedServices().get(position).setServiceSelected(false);

                    }

                }
            });
        }
    }

}
