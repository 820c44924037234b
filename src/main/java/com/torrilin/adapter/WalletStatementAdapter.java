/*
 * Lists wallet statement entries in data-bound rows. Each row shows the amount with two decimals,
 * the entry's display text and a date formatted by Utility. Entries flagged as "Use" get a leading
 * minus sign. The amount's text size then shrinks as the resulting string gets longer.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torrilin.R;
import com.torrilin.databinding.RowWalletStatementItemBinding;
import com.torrilin.models.walletstatement.Statement;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class WalletStatementAdapter extends RecyclerView.Adapter<WalletStatementAdapter.StatementViewHolder> {

    LayoutInflater inflater;
    Context context;
    ArrayList<Statement> statements;

    public WalletStatementAdapter(Context context, ArrayList<Statement> statements) {
        this.context = context;
        this.statements = statements;
        // Built once from the constructor's context and reused when creating bindings.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent without attaching. The binding's root becomes the
        // holder's itemView.
        RowWalletStatementItemBinding inflate = DataBindingUtil.inflate(inflater, R.layout.row_wallet_statement_item, parent, false);
        StatementViewHolder statementViewHolder = new StatementViewHolder(inflate);
        return statementViewHolder;
    }

    @Override
    public void onBindViewHolder(StatementViewHolder holder, int position) {

        // Locale.US keeps a dot as the separator, so "12.5" becomes "12.50".
        String amount = String.format(Locale.US, "%.2f", Double.parseDouble(statements.get(position).dAmount));

        // The flag is compared case-insensitively, so "use" and "USE" both add the minus sign.
        if (statements.get(position).eFlag.equalsIgnoreCase("Use")) {
            amount = "-" + amount;
        }

        holder.inflate.tvAmount.setText(amount);
        holder.inflate.tvMessage.setText(statements.get(position).tDisplayText);
        holder.inflate.tvDate.setText(Utility.getStatementDate(statements.get(position).dCreatedAt));

        // The minus sign counts toward the length. "5.00" (4) gets 22sp, while "-5.00" (5) gets
        // 18sp. Lengths 6 and 7 get 16sp and 14sp, and every other length gets 12sp. The dimension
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
        return statements == null ? 0 : statements.size();
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach its views directly.
     */
    public class StatementViewHolder extends RecyclerView.ViewHolder {

        RowWalletStatementItemBinding inflate;

        public StatementViewHolder(RowWalletStatementItemBinding itemView) {
            super(itemView.getRoot());
            inflate = itemView;
        }
    }
}
