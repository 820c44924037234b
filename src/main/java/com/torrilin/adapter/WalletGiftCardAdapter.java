/*
 * Shows gift cards in data-bound rows. Each row displays the amount with two decimals and a
 * validity date formatted by Utility. The amount's text size shrinks as its formatted string gets
 * longer, so large values stay within the row.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torrilin.R;
import com.torrilin.databinding.RowWalletGiftCardItemBinding;
import com.torrilin.models.walletgiftcard.GiftCard;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class WalletGiftCardAdapter extends RecyclerView.Adapter<WalletGiftCardAdapter.GiftCardViewHolder> {

    LayoutInflater inflater;
    Context context;
    ArrayList<GiftCard> giftCards;

    public WalletGiftCardAdapter(Context context, ArrayList<GiftCard> giftCards) {
        this.context = context;
        this.giftCards = giftCards;
        // Built once from the constructor's context and reused when creating bindings.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public GiftCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent without attaching. The binding's root becomes the
        // holder's itemView.
        RowWalletGiftCardItemBinding inflate = DataBindingUtil.inflate(inflater, R.layout.row_wallet_gift_card_item, parent, false);
        GiftCardViewHolder giftCardViewHolder = new GiftCardViewHolder(inflate);
        return giftCardViewHolder;
    }

    @Override
    public void onBindViewHolder(GiftCardViewHolder holder, int position) {

        // dAmount is a string that is parsed and reformatted. Locale.US keeps a dot as the
        // separator, so for example "5" becomes "5.00".
        String amount = String.format(Locale.US, "%.2f", Double.parseDouble(giftCards.get(position).dAmount));
        holder.inflate.tvAmount.setText(amount);
        holder.inflate.tvDate.setText(Utility.getGiftCardDate(giftCards.get(position).dValidThrough));

        // Size is chosen by character count: "5.00" (4) gets 22sp, "25.00" (5) gets 18sp, "125.00"
        // (6) gets 16sp, "1250.00" (7) gets 14sp, and every other length gets 12sp. The dimension
        // is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        int length = amount.length();
        if (length == 4) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_22sp));
        } else if (length == 5) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_18sp));
        } else if (length == 6) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_16sp));
        } else if (length == 7) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14sp));
        } else if (length == 8) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_12sp));
        } else if (length == 9) {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_12sp));
        } else {
            holder.inflate.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_12sp));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return giftCards == null ? 0 : giftCards.size();
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach its views directly.
     */
    public class GiftCardViewHolder extends RecyclerView.ViewHolder {

        RowWalletGiftCardItemBinding inflate;

        public GiftCardViewHolder(RowWalletGiftCardItemBinding itemView) {
            super(itemView.getRoot());
            inflate = itemView;
        }
    }
}
