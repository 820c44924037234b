/*
 * Shows the signed-in user's folders ("hangers") in a list fetched by a POST request. A locally
 * built Favourite entry is put at position 0 before the adapter is built. Tapping a row opens that
 * folder's product list while the action bar is shown. Edit and Delete switch the adapter into a
 * selection mode and swap the action bar for a done bar, and cAction records which confirm path
 * the done button runs. Editing goes through AddEditHangerDialogFragment, deleting posts the
 * folder id, and both reload the whole list through loadData. Guests see a sign-up/login panel,
 * and no folder request is made for them.
 */
package com.torrilin.fragment.home;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.adapter.AdapterFolders;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.fragment.AddEditHangerDialogFragment;
import com.torrilin.models.DataFolder;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyHanger extends BaseFragment implements View.OnClickListener {
    private ImageView imgAdd, imgClose;
    private TextView txtEdit, txtDelete, txt_Title;
    private EditText edtFolderName;
    private RelativeLayout rlvFolders, rlAction, rlDone;
    private Button btnColorpicker, btnAddHanger, doneDelete, doneEdit, btn_login_signup;
    RecyclerView rcv_folders;
    /**
     * cAction holds the current mode: 0 for default, 1 for edit, 2 for delete. onFolderEdit and
     * onFolderDelete set it, and onDone reads it and then resets it to 0.
     */
    private int actionEdit = 1, actionDelete = 2, actionDefault = 0, cAction;
    private TextView txtCancel;
    AdapterFolders adapterFolders;
    /**
     * Replaced with the parsed server list on each successful fetch, and then given the Favourite
     * entry at index 0. onProductList indexes it with the adapter's row position, so both must
     * keep the same order.
     */
    List<DataFolder.Folder> folderList;
    LinearLayout lnr_signup_login, lnr_error;

    public FragmentMyHanger() {
        super.setContentView(R.layout.fragment_myhanger_new, true);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        lnr_signup_login = links(R.id.lnr_signup_login);
        btn_login_signup = links(R.id.btn_login_signup);
        lnr_error = links(R.id.lnr_error);
        rcv_folders = links(R.id.rcv_folders);
        txtEdit = links(R.id.txt_edit);
        imgAdd = links(R.id.img_add);
        txtDelete = links(R.id.txt_delete);
        rlvFolders = links(R.id.rlv_folders);
        txt_Title = links(R.id.txt_Title);
        imgClose = links(R.id.img_close);
        edtFolderName = links(R.id.edt_folder_name);
        btnColorpicker = links(R.id.btn_colorpicker);
        btnAddHanger = links(R.id.btn_add_hanger);
        rlAction = links(R.id.rl_action);
        rlDone = links(R.id.rl_done);
        txtCancel = links(R.id.txt_cancel);
        txtCancel.setOnClickListener(this);
        // Starts in the normal state, with the action bar (edit, delete, add) shown and the done
        // bar hidden; setFolderActionVisibility always flips these two as a pair.
        rlAction.setVisibility(View.VISIBLE);
        rlDone.setVisibility(View.GONE);
        doneDelete = links(R.id.doneDelete);
        doneEdit = links(R.id.doneEdit);
        doneEdit.setOnClickListener(this);
        doneDelete.setOnClickListener(this);
        txtEdit.setVisibility(View.VISIBLE);
        txtDelete.setVisibility(View.VISIBLE);

        imgClose.setOnClickListener(this);
        btnColorpicker.setOnClickListener(this);
        btnAddHanger.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
        btn_login_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_login_signup:
                onLogin();
                break;
            case R.id.txt_edit:
                onFolderEdit();
                break;

            case R.id.img_add:
                onFolderAdd();
                break;

            case R.id.txt_delete:
                onFolderDelete();
                break;

            // doneEdit goes through onDone, which picks a path from cAction, while doneDelete
            // below calls onDoneDelete directly whatever cAction holds.
            case R.id.doneEdit:
                onDone();
                break;

            case R.id.doneDelete:
                onDoneDelete();
                break;

            case R.id.txt_cancel:
                onCancel();
                break;


        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing landing activity forward and closes the
     * activities above it, rather than stacking a second copy.
     */
    private void onLogin() {
        Intent intent = new Intent(context, ActivityLanding.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void postInitView() {
        // The guest flag is read once here after the views are bound; getFoldersFromServer checks
        // the same flag and skips the request for guests.
        if (MyApplication.getInstance().getGuestLogin()) {
            lnr_signup_login.setVisibility(View.VISIBLE);
        } else {
            lnr_signup_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        getFoldersFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns to the normal state: it clears cAction, puts the adapter back in normal mode and
     * shows the action bar again.
     */
    private void onCancel() {
        cAction = actionDefault;
        if (adapterFolders != null)
            adapterFolders.setModeCurrrent(AdapterFolders.Mode_NORMAL);
        setFolderActionVisibility(true);
    }

    /**
     * DEFAULT_CURRENT_POSITION means no row is selected, so only a toast is shown and delete mode
     * stays on for the user to pick a row. With a folder found, the action bar comes back at once,
     * and the list refreshes only when the removal request answers.
     */
    void onDoneDelete() {
        if (adapterFolders != null) {
            int cPosition = adapterFolders.getCurrentSelectedItem();
            if (cPosition == AdapterFolders.DEFAULT_CURRENT_POSITION) {
                Toast.makeText(getActivity(), "Please Select Folder", Toast.LENGTH_SHORT).show();
            } else {
                DataFolder.Folder folder = adapterFolders.getFolders().get(cPosition);
                if (folder == null) {
                    adapterFolders.setModeCurrrent(AdapterFolders.Mode_NORMAL);
                } else {
                    setFolderActionVisibility(true);
                    removeHangerToServer(folder.getFolderId());
                }
            }
        }
    }

    /**
     * true shows the action bar and hides the done bar, false does the reverse, so exactly one of
     * the two is visible after each call.
     */
    void setFolderActionVisibility(boolean isActionVisible) {
        if (isActionVisible) {
            rlDone.setVisibility(View.GONE);
            rlAction.setVisibility(View.VISIBLE);
        } else {
            rlDone.setVisibility(View.VISIBLE);
            rlAction.setVisibility(View.GONE);
        }
    }

    /**
     * cAction is reset even when the chosen path only showed the "Please Select Folder" toast. A
     * second done tap in that state matches neither branch and does nothing.
     */
    void onDone() {
        if (cAction == actionEdit) {
            onDoneEdit();
        }
        if (cAction == actionDelete) {
            onDoneDelete();
        }
        cAction = actionDefault;
    }

    /**
     * With a folder selected, opens the edit dialog preloaded with it. The adapter goes back to
     * normal mode and the action bar is restored straight away, without waiting for the dialog.
     * The dialog's callback restores the bar again and reloads the list only when the edit
     * succeeded.
     */
    void onDoneEdit() {
        if (adapterFolders != null) {
            int cPosition = adapterFolders.getCurrentSelectedItem();
            if (cPosition == AdapterFolders.DEFAULT_CURRENT_POSITION) {
                Toast.makeText(getActivity(), "Please Select Folder", Toast.LENGTH_SHORT).show();
            } else {
                DataFolder.Folder folder = adapterFolders.getFolders().get(cPosition);
                // A null entry drops the adapter back to normal mode but keeps the done bar
                // visible.
                if (folder == null) {
                    adapterFolders.setModeCurrrent(AdapterFolders.Mode_NORMAL);
                    setFolderActionVisibility(false);
                } else {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    AddEditHangerDialogFragment dialogFragment = new AddEditHangerDialogFragment();
                    dialogFragment.setContext(getActivity());
                    dialogFragment.setFolder(folder);
                    dialogFragment.setActionAddHanger(AddEditHangerDialogFragment.ACTION_EDIT_HANGER);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
                    dialogFragment.setHangerAddEditListener(new AddEditHangerDialogFragment.HangerAddEditListener() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            setFolderActionVisibility(true);
                            if (isSuccess)
                                loadData();
                        }
                    });
                    dialogFragment.show(fm, "Edit Hanger");
                    adapterFolders.setModeCurrrent(AdapterFolders.Mode_NORMAL);
                    setFolderActionVisibility(true);
                }
            }
        }
    }


    /* =============================== Server Call =================================*/

    /// Get Folder from Server
    public void getFoldersFromServer() {
        // When offline, the internet error with a Retry is shown at once. When online as a guest,
        // nothing happens and the view is left as it is.
        if (Utility.isOnline(getActivity())) {
            if (!MyApplication.getInstance().getGuestLogin()) {
                {
                    Map<String, String> params = new HashMap<>();
                    // The progress view stays over lnr_error until a response or an error arrives;
                    // publishFolderList hides it again.
                    setProgressView(true, lnr_error);
                    new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                        @Override
                        public void NetworkResponse(String Requesting, Object response) {
                            // The reply can arrive after the fragment is detached. getString and
                            // the view updates need an attached fragment, so such replies are
                            // dropped.
                            if (isAdded()) {
                                Utility.showLog("BaseFragment", "Response folder_list ", String.valueOf(response));
                                setProgressView(false, lnr_error);
                                if (response == null) {
                                    publishFolderList(false, getString(R.string.folder_not_available));
                                } else {
                                    // Any exception thrown while parsing is shown as "folder not
                                    // available", together with the Retry action.
                                    try {
                                        onParseFolders(response.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        publishFolderList(false, context.getResources().getString(R.string.folder_not_available));
                                    }
                                }
                            }
                        }


                        @Override
                        public void onNetworkError(String requesting, String msg) {
                            // Like a response, an error after the fragment is detached is dropped.
                            if (isAdded()) {
                                publishFolderList(false, getString(R.string.folder_not_available));
                            }
                        }
                    }, params, Request.Method.POST, "https://api.example/hanger/wsv2/hanger/folder_list", false);
                }
            }
        } else {
            publishFolderList(false, getString(R.string.error_internet));
        }
    }

    /**
     * Gson maps the JSON onto DataFolder. The inner LIST is used only when STATUS equals
     * "SUCCESS"; any other status shows the not-available message.
     */
    private void onParseFolders(String response) throws Exception {
        Gson gson = new Gson();

        DataFolder dataFolder = gson.fromJson(response, DataFolder.class);

        if (dataFolder != null && dataFolder.getSTATUS().equals("SUCCESS")) {
            folderList = dataFolder.getDATA().getLIST();

            if (folderList == null && folderList.size() <= 0)
                publishFolderList(false, getString(R.string.folder_not_available));
            else
                publishFolderList(true, "");
        } else {
            publishFolderList(false, getString(R.string.folder_not_available));
        }
    }

    /**
     * On success it builds a new adapter. Otherwise an ErrorHandler shows msg inside lnr_error,
     * and its Retry runs the whole fetch again, including the online and guest checks.
     */
    private void publishFolderList(boolean isSuccess, String msg) {
        setProgressView(false, lnr_error);
        if (isSuccess) {
            setAdapeter();
        } else {
            ErrorHandler errorHandler = new ErrorHandler(getActivity(), lnr_error, msg);
            errorHandler.setAppErrorListener(new ErrorHandler.AppErrorListener() {
                @Override
                public void Retry() {
                    getFoldersFromServer();
                }
            });
            errorHandler.setView();

        }
    }

    /// REMOVE FOLDER FROM SERVER
    public void deleteHangerToServer(final String folderId) {
        // Posts the folderId. A "SUCCESS" reply shows the server's MESSAGE as a toast, and the
        // folder list is not reloaded. When offline, nothing is sent and no message is shown.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("folderId", folderId);
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String Requesting, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    try {
                        onParseRemoveFolder(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requesting, String msg) {

                }
            }, params, Request.Method.POST, "https://api.example/hanger/wsv2/hanger/remove_folder");
        }
    }

    /// remove folder response
    private void onParseRemoveFolder(String s) throws JSONException {
        // A reply without STATUS or MESSAGE makes getString throw JSONException; the caller only
        // prints it, so no toast appears.
        JSONObject rootObject = new JSONObject(s);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
        } else {
            Utility.showToast(getActivity(), getString(R.string.error_parse));
        }
    }


    /* =============================== Server Call ENDS =================================*/
    private void setAdapeter() {
        // Favourite is inserted before the adapter is created, so adapter positions and folderList
        // indexes both count it as row 0. Because folderList is replaced on each fetch, it is
        // inserted once per load.
        addFavouriteHangerAsDefault();
        rcv_folders.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterFolders = new AdapterFolders(getActivity(), folderList);
        adapterFolders.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                onProductList(position);
            }
        });
        rcv_folders.setAdapter(adapterFolders);
    }

    private void onProductList(int position) {
        // A tap means "open" only in the normal state, when the action bar is visible. In edit or
        // delete mode, the same tap marks the row as the adapter's selected item instead.
        if (rlAction != null && rlAction.getVisibility() == View.VISIBLE) {
            FragmentFullList fragment_fullList = new FragmentFullList();
            fragment_fullList.setFolderName(folderList.get(position).getFolderName());

            //Favourite folder name and id is not availabe, so we set this hardcode
            if (position == 0) {
                fragment_fullList.setIsFavFolder(true);
            } else {
                fragment_fullList.setIsFavFolder(false);
            }

            fragment_fullList.setFolderId(folderList.get(position).getFolderId());
            fragment_fullList.setFolderAvailabe(true);
            ((ActivityHomePage) getActivity()).changeFragment(fragment_fullList, true, FragmentFullList.class.getName());
        } else {
            if (adapterFolders != null) {
                adapterFolders.setSelectorForCheckItem(position);
            }
        }
    }


    /**
     * add favourite hanger at zero position of folderlist.
     */
    private void addFavouriteHangerAsDefault() {
        // The Favourite entry has id "1" and an empty colour, and this id is what onProductList
        // passes on for row 0.
        DataFolder.Folder folder = new DataFolder.Folder();
        folder.setFolderId("1");
        folder.setFolderName(getString(R.string.Favourite));
        folder.setFolderColor("");
        folderList.add(0, folder);
    }

    private void onFolderEdit() {
        // No list (a guest, or the load failed) or a size of 1, only the Favourite entry, means
        // there is no server folder to edit or delete.
        if (folderList == null || folderList.size() <= 1) {
            showToast(getString(R.string.no_folder));
        } else {
            // Recording edit mode makes a doneEdit tap go to onDoneEdit; the adapter switches to
            // its edit selection mode and the done bar replaces the action bar.
            cAction = actionEdit;
            if (adapterFolders != null)
                adapterFolders.setModeCurrrent(AdapterFolders.Mode_EDIT);
            setFolderActionVisibility(false);
        }
    }

    private void onFolderDelete() {
        // Same size rule as editing: a list holding only the Favourite entry gives a toast instead
        // of entering delete mode.
        if (folderList == null || folderList.size() <= 1) {
            showToast(getString(R.string.no_folder));
        } else {
            cAction = actionDelete;
            if (adapterFolders != null)
                adapterFolders.setModeCurrrent(AdapterFolders.Mode_Delete);
            setFolderActionVisibility(false);
        }
    }

    /**
     * Opens the same dialog in add mode with no folder set. It is reachable in any mode and
     * reloads the list only when the dialog reports success.
     */
    private void onFolderAdd() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddEditHangerDialogFragment dialogFragment = new AddEditHangerDialogFragment();
        dialogFragment.setContext(getActivity());
        dialogFragment.setActionAddHanger(AddEditHangerDialogFragment.ACTION_ADD_HANGER);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        dialogFragment.setHangerAddEditListener(new AddEditHangerDialogFragment.HangerAddEditListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess)
                    loadData();
            }
        });
        dialogFragment.show(fm, "Add Hanger");
    }

    /**
     * Posts the folderId to remove. Any response reloads the list without checking its status, and
     * network errors are ignored, so the list then stays as it was. When offline, nothing is sent.
     */
    private void removeHangerToServer(final String folderId) {
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("folderId", folderId);
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String Requesting, Object response) {
                    Utility.showLog("BaseFragment", "Response folder_list ", response.toString());
                    onParseRemoveFolders(response.toString());
                }

                @Override
                public void onNetworkError(String requesting, String msg) {

                }
            }, params, Request.Method.POST, "https://api.example/hanger/wsv2/hanger/remove_folder");
        }
    }

    /**
     * The response body is not read; the reload re-fetches the list from the server, so whatever
     * the server now holds is shown.
     */
    private void onParseRemoveFolders(String response) {
        loadData();
    }

}
