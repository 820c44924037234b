/*
 * Builds a chat list on BaseRecyclerView: creating a holder inflates the row_chat layout through
 * the context's inflater service and wraps it in a ChatViewHolder, whose view lookup step is
 * empty. The adapter reports zero items, so no row is ever bound and the list stays empty.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrilin.R;

public class AdapterChat extends BaseRecyclerView {

    Context context;

    public AdapterChat(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_chat, null);

        ChatViewHolder holder = new ChatViewHolder(view);
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    private class ChatViewHolder extends BaseViewHolder {

        public ChatViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {

        }
    }
}
