/*
 * Shows one order's chat thread, lets the user send messages and marks the thread read on the
 * server. loadData builds the adapter, posts the order id to fetch the message list and posts a
 * mark-as-read call; the fetched list replaces the adapter's list but keeps any messages still
 * marked status 1, which are the ones created locally by getNewMessage. A sent message starts at
 * status 1 and is set to 0 once its send call answers or fails. Between onResume and onStop the
 * fragment and its order id are registered on the MyApplication singleton, and notiftAdapter lets
 * outside code push incoming messages into the open list.
 */
package com.torrilin.OrderChat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.AdapterOrderChatList;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.RootMessageOrder;
import com.torrilin.models.RootOrderChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderChatList extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FragmentOrderChatList";
    private RecyclerView rcvBase, rcvAllChat;
    private RootOrderChat orderChat;
    List<RootOrderChat.OrderChat> messages;
    private AdapterOrderChatList adapterChat;
    LinearLayoutManager mLayoutManager;
    private Context context;
    private RootMessageOrder.Order order;
    private LinearLayout lnrRoot;
    private RelativeLayout lnrSendBox;
    private EditText edtMsg;
    private Button btnSend;

    public FragmentOrderChatList() {
        // The layout id goes to BaseFragment here, before any view exists; initView later looks up
        // views inside it.
        setContentView(R.layout.fragment_order_chat_list);
    }


    /**
     * Appends a message pushed from outside the fragment. It returns early until setDataAdapter
     * and initView have run, so a message arriving before the list exists is dropped rather than
     * throwing.
     */
    public void notiftAdapter(RootOrderChat.OrderChat message) {
        if (adapterChat == null || rcvAllChat == null) return;
        adapterChat.getMessages().add(message);
        adapterChat.notifyAdapter();
        // The immediate scroll moves the list at once; the posted smooth scroll runs after the new
        // row has been laid out.
        rcvAllChat.scrollToPosition(adapterChat.getMessages().size());
        rcvAllChat.post(new Runnable() {
            @Override
            public void run() {
                rcvAllChat.smoothScrollToPosition(adapterChat.getItemCount());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setFragmentOrderChatList(this);
        // setOrder must have been called before the fragment resumes, since order is dereferenced
        // here and in every network call.
        MyApplication.getInstance().setOrderId(order.getOrderId());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing both on stop ends the window in which outside code can reach this fragment and
        // its order id through MyApplication.
        MyApplication.getInstance().setFragmentOrderChatList(null);
        MyApplication.getInstance().setOrderId(null);
    }

    public void setOrder(RootMessageOrder.Order order) {
        this.order = order;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        // rcvBase and rcvAllChat are both looked up with R.id.rcv_all_chat, so the view that gets
        // the adapter is the one that is scrolled.
        rcvBase = links(R.id.rcv_all_chat);
        lnrRoot = links(R.id.lnr_root);
        rcvAllChat = links(R.id.rcv_all_chat);
        lnrSendBox = links(R.id.lnr_send_box);
        edtMsg = links(R.id.edt_msg);
        btnSend = links(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {

        // The adapter must exist before getData, because onParseData iterates adapterChat's
        // messages when the response comes back.
        setDataAdapter();

        getData();

        msgMarkingToServer();
    }

    @Override
    public void postInitView() {
        super.postInitView();
        // Whichever of this and loadData calls setDataAdapter second takes its update branch,
        // since the first call creates adapterChat.
        setDataAdapter();
    }

    @Override
    public void onClick(View view) {
        if (view == btnSend) {
            // addNewMessage must run before the field is cleared: getNewMessage reads edtMsg
            // itself, untrimmed, not the trimmed argument.
            addNewMessage(edtMsg.getText().toString().trim());
            edtMsg.setText("");
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    private void addNewMessage(String msg) {
        // A blank or whitespace-only entry sends nothing and adds no row.
        if (msg.trim().length() == 0) return;
        if (adapterChat == null) setDataAdapter();
        RootOrderChat.OrderChat newMessage = getNewMessage();
        adapterChat.getMessages().add(newMessage);
        adapterChat.notifyAdapter();
        rcvAllChat.scrollToPosition(adapterChat.getMessages().size());

        rcvAllChat.post(new Runnable() {
            @Override
            public void run() {
                rcvAllChat.smoothScrollToPosition(adapterChat.getItemCount());
            }
        });

        // The row is shown before the request is made; the send callbacks then move this same
        // object from status 1 to 0 and refresh the list.
        sendNewMessageToServer(newMessage);


    }


    private void setAlterView() {
        // getString needs the fragment attached, so a response arriving after detach shows no
        // error view.
        if (!isAdded()) return;
        try {
            ErrorHandler errorHandler = new ErrorHandler(context, lnrRoot, getString(R.string.error_parse)).setAppErrorListener(new ErrorHandler.AppErrorListener() {

                @Override
                public void Retry() {
                }
            });
            errorHandler.setView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAlterProgressView() {
        // ErrorHandler draws the loading view inside lnrRoot; hideAlterView clears it when any
        // response arrives.
        ErrorHandler errorHandler = new ErrorHandler(context, lnrRoot, getString(R.string.Loading_Message));
        errorHandler.setLoadingView();
    }

    private void hideAlterView() {
        if (lnrRoot != null) {
            // Removing the children drops whatever loading or error view ErrorHandler placed in
            // lnrRoot; GONE then hides the container.
            lnrRoot.removeAllViews();
            lnrRoot.setVisibility(View.GONE);
        }
    }


    private RootOrderChat.OrderChat getNewMessage() {

        RootOrderChat.OrderChat orderChat = new RootOrderChat.OrderChat();
        orderChat.setMessage(edtMsg.getText().toString());
        orderChat.setMessageFrom("User");
        // Status 1 marks a message created locally whose send has not yet answered; onParseData
        // keeps such messages when the server list arrives.
        orderChat.setMessageStaus(1);

        return orderChat;
    }


    /**
     * task start
     * ---------------------------------------------------------------------------------------------------------------------------------------------------------------
     */


    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", order.getOrderId());

        setAlterProgressView();
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object data) {
                // A null response and a parse failure both end in the same error view as a network
                // failure.
                if (data == null) {
                    publish(false, context.getString(R.string.error_parse));
                    return;
                }
                try {
                    onParseData(data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    publish(false, context.getString(R.string.error_parse));
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                publish(false, msg);
            }
        }, params, Request.Method.POST, "https://shop.example/app/wsv2/order/messages", false);

    }

    private void onParseData(String response) throws Exception {
        Gson gson = new Gson();
        // Gson fills the List field with an ArrayList, which is what lets setDataAdapter cast
        // messages to ArrayList.
        orderChat = gson.fromJson(response, RootOrderChat.class);
        messages = orderChat.getOrderChat();
        // A message sent while the list was loading is not in the server copy yet, so it stays at
        // the end.
        for (RootOrderChat.OrderChat message : adapterChat.getMessages()) {
            // Example: the server returns 3 messages and the adapter holds 1 at status 1 and 2 at
            // status 0; messages ends with 4 entries, the status-1 one last.
            if (message.getMessageStaus() == 1) messages.add(message);
        }
        publish(true, context.getString(R.string.status_success));
    }


    /**
     * msg is not shown; every outcome first clears the loading view, then either rebinds the list
     * or draws the error view.
     */
    private void publish(boolean isSuccess, String msg) {
        hideAlterView();
        if (isSuccess) {
            setDataAdapter();
        } else {
            setAlterView();
        }
    }


    /**
     * task end
     * ---------------------------------------------------------------------------------------------------------------------------------------------------------------
     * adapter start
     * --------------------------------------------------------------------------------------------------------------------------------------------------------------
     */
    private void setDataAdapter() {

        if (adapterChat != null) {
            // An existing adapter is given the new list and refreshed, so the RecyclerView and its
            // layout manager are set up only once.
            adapterChat.setMessages((ArrayList<RootOrderChat.OrderChat>) messages);
            adapterChat.notifyAdapter();
        } else {
            hideAlterView();
            // On the first call from loadData, messages may still be null, because getData has not
            // answered yet.
            adapterChat = new AdapterOrderChatList(context, messages);
            adapterChat.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
            mLayoutManager = new LinearLayoutManager(context);
            rcvBase.setLayoutManager(mLayoutManager);
            rcvBase.setAdapter(adapterChat);

        }

    }


    /**
     * adapter end
     * --------------------------------------------------------------------------------------------------------------------------------------------------------------
     */

    private void sendNewMessageToServer(final RootOrderChat.OrderChat orderChat){

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", order.getOrderId());
        params.put("message", orderChat.getMessage());

        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object data) {
                if (data == null) {
                    // Status 0 also means a later getData will not re-append this message from the
                    // adapter.
                    orderChat.setMessageStaus(0);
                    adapterChat.notifyAdapter();
                }else {

                    try {
                        onParseSendData(data.toString(), orderChat);
                    } catch (Exception e) {
                        e.printStackTrace();
                        orderChat.setMessageStaus(0);
                        adapterChat.notifyAdapter();
                    }
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                // A network failure ends the message's status too, and shows the error view in
                // lnrRoot.
                orderChat.setMessageStaus(0);
                adapterChat.notifyAdapter();
                publish(false, msg);
            }
        }, params, Request.Method.POST, "https://shop.example/app/wsv2/order/new_message", false);

    }


    private void onParseSendData(String response, RootOrderChat.OrderChat sent) throws JSONException {

        // getString throws JSONException when STATUS or MESSAGE is missing; the caller catches it
        // and sets status 0 itself.
        JSONObject rootObject = new JSONObject(response);
        String status = rootObject.getString("STATUS");
        String message = rootObject.getString("MESSAGE");
        if (status.equals("SUCCESS")) {

        }

        // Both branches reach this point, so any parsed response ends the message's status-1
        // state.
        sent.setMessageStaus(0);
        adapterChat.notifyAdapter();

    }


    private void msgMarkingToServer(){

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", order.getOrderId());

        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object data) {
                // A null response or a parse failure is only logged here; the chat list and its
                // loading state are left unchanged.
                if (data != null) {
                    try {
                        onParseMsgMarking(data.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                // A network failure on the mark-as-read call still replaces lnrRoot's content with
                // the error view through publish.
                publish(false, msg);
            }
        }, params, Request.Method.POST, "https://shop.example/app/wsv2/order/mark_as_read", false);

    }

    private void onParseMsgMarking(String response){

    }

}
