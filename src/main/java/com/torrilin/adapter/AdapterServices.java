/*
 * Shows one basket product's services as rows of name and price, followed by a single footer with
 * the quantity, total price, a note field and an add-to-basket button. getItemCount adds one row
 * for the footer. getItemViewType, onCreateViewHolder and onBindViewHolder all split on the
 * services list size, so the last position gets the footer layout. Prices are parsed from strings
 * and shown with two decimals and a KWD suffix. The button hands the typed note to the
 * BasketListener the caller sets, and the note hint follows the app language.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BasketSingleton;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterServices extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_FOOTER = 1;
    Context context;
    View itemLayoutView;
    private ArrayList<BasketSingleton.BasketServices> basketServices;
    private BasketListener basketListener;
    private String productid;
    /**
     * The footer reads quantity and total price from this product on each bind. The rows read only
     * its services list.
     */
    BasketSingleton.BasketProduct basketProduct;

    public AdapterServices(Context context, BasketSingleton.BasketProduct basketProduct){
        this.context = context;
        // Service rows come from the list object the product returns here. getItemCount and the
        // row/footer split both use its size.
        this.basketServices = basketProduct.getBasketServices();
        this.basketProduct = basketProduct;

    }

    /**
     * Optional. While it is unset, the footer button does nothing when clicked.
     */
    public void setBasketListener(BasketListener basketListener) {
        this.basketListener = basketListener;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_FOOTER) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_price, null);
            viewHolder = new ViewHolderFooter(itemLayoutView);
        }
        else  {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_services, null);
            viewHolder = new ViewHolder(itemLayoutView);

        }
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position<basketServices.size()) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.txt_service_name.setText(basketServices.get(position).getServiceName());
            // This text is replaced straight away by the formatted text below, so only the
            // two-decimal version is shown.
            holder.txt_service_price.setText(basketServices.get(position).getServicePrice()+" KWD");
            double amonut = Double.parseDouble(basketServices.get(position).getServicePrice());
            // Example: "3.5" parses to 3.5 and shows as "3.50 KWD". Locale.US forces a dot as the
            // decimal separator on any device locale. A non-numeric price throws
            // NumberFormatException.
            holder.txt_service_price.setText(String.format(Locale.US, "%.2f", amonut)+" KWD");

        }
        else{
            final ViewHolderFooter holder = (ViewHolderFooter) viewHolder;
            holder.txtTotalQty.setText(context.getResources().getString(R.string.quantity)+": "+basketProduct.getQuantity());
            // The total shown is the product's own price, not a sum of the service rows.
            double amonut = Double.parseDouble(basketProduct.getProductPrice());
            holder.txtTotalPrice.setText(String.format(Locale.US, "%.2f", amonut)+" KWD");
            // A new PriceListener per bind captures this holder's note field, so a click reads
            // whatever text is in the field at that moment.
            holder.btnAddBasket.setOnClickListener(new PriceListener(position,holder.edtNote));
            // An app language of "ar" (any case) picks the Arabic placeholder from AppPreference.
            // Every other language gets the default placeholder.
            if (Utility.getCurrentLang(context).equalsIgnoreCase("ar"))
                holder.edtNote.setHint(new AppPreference(context).getProductPlaceHolderAr());
            else
                holder.edtNote.setHint(new AppPreference(context).getProductPlaceHolder());
        }
    }

    /**
     * On click, sends the note's current text, which may be empty, to basketListener when one is
     * set.
     */
    public class PriceListener implements View.OnClickListener {
        EditText note;
            int position;
        public PriceListener(int position,EditText note) {
            this.note = note;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (basketListener != null) {
                basketListener.onBasket(note.getText().toString());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two services, getItemCount gives 3. Positions 0 and 1 are service rows and
        // position 2 is the footer.
        return (position >= basketServices.size()) ? TYPE_FOOTER : TYPE_OTHER;
    }

    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        private TextView txtTotalPrice;
        private EditText edtNote;
        private TextView txtTotalQty;
        private Button btnAddBasket;

        public ViewHolderFooter(View itemLayoutView) {
            super(itemLayoutView);
            edtNote = (EditText) itemLayoutView.findViewById(R.id.edt_note);
            txtTotalPrice = (TextView) itemLayoutView.findViewById(R.id.txt_total_price);
            btnAddBasket = (Button) itemLayoutView.findViewById(R.id.btn_add_basket);
            txtTotalQty = (TextView) itemLayoutView.findViewById(R.id.txt_total_qty);
        }
}

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_service_name,txt_service_price;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_service_name = (TextView) itemLayoutView.findViewById(R.id.txt_service_name);
            txt_service_price = (TextView) itemLayoutView.findViewById(R.id.txt_service_price);
        }


    }

    @Override
    public int getItemCount() {
        // one extra row for the footer
        return basketServices.size() + 1;
    }

    /**
     * Callback the screen sets through setBasketListener. It receives the footer note when the
     * basket button is pressed.
     */
    public interface BasketListener {
        void onBasket(String note);
    }
}
