/*
 * A dialog that creates a folder ("hanger") or edits one, lets the user pick its color, and posts
 * the change to a server. Callers set the context, the folder and the action before the view is
 * created, because onCreateView runs reset, which reads them to fill the title, button text, name
 * and color. The color picker stores a "#rrggbb" string in hex, which setColorMode paints on the
 * button and which is sent as folderColor. The send button validates the name and posts to the
 * create or edit endpoint. The STATUS and MESSAGE of the JSON reply decide the toast and the
 * result reported through HangerAddEditListener.
 */
package com.torrilin.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.DataFolder;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AddEditHangerDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "";
    public static final int ACTION_EDIT_HANGER = 0;
    public static final int ACTION_ADD_HANGER = 1;
    /**
     * Defaults to add. A value other than the two constants leaves the title unset, and on send it
     * takes the edit branch.
     */
    private int currentHangerAction = ACTION_ADD_HANGER;
    private DataFolder.Folder folder;
    private TextView txtTitle;
    private ImageView imgClose;
    private EditText edtFolderName;
    private Button btnColorpicker;
    /**
     * Null until a color is confirmed in the picker; setColorMode paints black while it is null.
     */
    String hex;
    private Button btnAddHanger;
    private View rootView;
    /**
     * Used for toasts and keyboard hiding, and set only through setContext.
     */
    private Context context;

    /**
     * Returns this so that setContext and setFolder can be chained.
     */
    public AddEditHangerDialogFragment setContext(Context context) {
        this.context = context;
        return this;
    }

    public AddEditHangerDialogFragment setFolder(DataFolder.Folder folder) {
        this.folder = folder;
        return this;
    }

    /**
     * Writes the same field as setCurrentHangerAction.
     */
    public void setActionAddHanger(int action) {
        this.currentHangerAction = action;
    }

    public void setHangerAddEditListener(HangerAddEditListener hangerAddEditListener) {
        this.hangerAddEditListener = hangerAddEditListener;
    }

    public interface HangerAddEditListener {
        void onResult(boolean isSuccess);
    }

    HangerAddEditListener hangerAddEditListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_add_edit_hanger_dialog, container, false);
        // Order matters: initView must find the views before loadData, because reset writes into
        // them.
        initVariable();
        initView();
        loadData();
        addAdapter();
        return rootView;
    }

    public int getCurrentHangerAction() {
        return currentHangerAction;
    }

    public void setCurrentHangerAction(int currentHangerAction) {
        this.currentHangerAction = currentHangerAction;
    }

    public void initVariable() {

    }

    public void initView() {
        txtTitle = (TextView) links(R.id.txt_Title);
        imgClose = (ImageView) links(R.id.img_close);
        edtFolderName = (EditText) links(R.id.edt_folder_name);
        btnColorpicker = (Button) links(R.id.btn_colorpicker);
        btnAddHanger = (Button) links(R.id.btn_add_hanger);

        Utility.setEditTextSelection(edtFolderName);

        btnColorpicker.setOnClickListener(this);
        btnAddHanger.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    /**
     * Looks ids up in rootView, so it only works after onCreateView has inflated it.
     */
    public View links(int resId) {
        return rootView.findViewById(resId);
    }

    public void addAdapter() {

    }

    public void loadData() {
        reset();
    }


    @Override
    public void onClick(View v) {
        // Matches by identity against the views found in initView.
        if (v == btnColorpicker) {
            onClickColorPicker();
        } else if (v == btnAddHanger) {
            onClickActionSend();
        } else if (v == imgClose) {
            dismiss();
        }
    }

    private void reset() {
        changeActionTitile();

        // In add mode the color comes from hex, which is null at first, so the button starts
        // black.
        if (currentHangerAction == ACTION_ADD_HANGER) {
            setColorMode();
        }

        if (currentHangerAction == ACTION_EDIT_HANGER) {
            // Editing without a folder shows a toast and leaves the name and color fields as
            // inflated.
            if (folder == null) {
                Utility.showToast(context, getString(R.string.edit_folder_name_not_found));
                return;
            }

            edtFolderName.setText(folder.getFolderName());
            try {
                // The stored folder color is a "#rrggbb" string; anything that doesn't parse falls
                // back to black.
                btnColorpicker.setBackgroundColor(Color.parseColor(folder.getFolderColor()));
            } catch (Exception e) {
                e.printStackTrace();
                btnColorpicker.setBackgroundColor(Color.BLACK);
            }
            edtFolderName.setText(folder.getFolderName());
        }
    }

    private void changeActionTitile() {
        if (currentHangerAction == ACTION_ADD_HANGER) {
            txtTitle.setText(getString(R.string.action_add_hanger));
            btnAddHanger.setText(getString(R.string.action_add_hanger));
        }

        if (currentHangerAction == ACTION_EDIT_HANGER) {
            txtTitle.setText(getString(R.string.action_edit_hanger));
            btnAddHanger.setText(getString(R.string.action_edit_hanger));
        }
    }

    private void onClickColorPicker() {
        // The picker always opens on black, whatever color is currently chosen.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), Color.BLACK,
                true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                // The alpha is set to 0xFF so that toHexString always gives eight hex digits;
                // substring(2) drops the alpha pair, so 0x05123371 becomes "#123371".
                hex = "#" +
                        Integer.toHexString(color | 0xFF000000).
                                substring(2);
                Log.v(TAG, "hex => " + hex);
                // Repaints the button with the newly chosen hex.
                setColorMode();
                Log.v("TAG", "color id => " + color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    private void setColorMode() {
        if (hex == null) {
            btnColorpicker.setBackgroundColor(Color.BLACK);
        } else {
            try {
                btnColorpicker.setBackgroundColor(Color.parseColor(hex));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                btnColorpicker.setBackgroundColor(Color.BLACK);
                Utility.showToast(context, "Some error is occured with color settings.");
            }

        }
    }

    private void onClickActionSend() {
        Utility.hideKeyboard(context, edtFolderName);
        // A name made only of whitespace counts as empty, because the length is taken after trim.
        // The text sent to the server is not trimmed.
        if (edtFolderName.getText().toString().trim().length() == 0) {
            edtFolderName.setError(getString(R.string.valid_folder_name));
            // Shows the error on the field and sends nothing.
            edtFolderName.setFocusable(true);
        } else {
            if (currentHangerAction == ACTION_ADD_HANGER) {
                addHangerToServer(edtFolderName.getText().toString(), hex);
            } else {
                // Edit uses the id of the folder given through setFolder.
                editHangerToServer(folder.getFolderId(), edtFolderName.getText().toString(), hex);
            }
        }
    }

    /**
     * @param folderName  Name for the folder
     * @param colorCode   Assign color to the folder(ex - "#123371")
     **/

    private void addHangerToServer(String folderName, String colorCode) {
        // When offline, nothing is sent and no message is shown.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("folderName", folderName);
            params.put("folderColor", colorCode);
            Log.v(TAG, "" + colorCode);
            // The listener runs after the request completes, possibly after the dialog has gone.
            // The parse method checks isAdded for that case.
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response folder_list ", response.toString());

                    try {
                        onParseHangerToServer(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://hanger.example/hanger/wsv2/hanger/create_folder");
        }
    }

    private void onParseHangerToServer(String response) throws JSONException {
        Utility.showLog(TAG, "onParseHangerToServer => ", response);
        // The reply may arrive after the dialog was closed, when it can no longer be dismissed.
        if (!isAdded()) return;
        JSONObject rootObject = new JSONObject(response);
        // A missing STATUS or MESSAGE key throws JSONException, which the listener catches and
        // logs, so onResult is never called. For example, {"STATUS":"SUCCESS","MESSAGE":"Created"}
        // dismisses the dialog, calls onResult(true) and toasts "Created".
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            dismiss();
            if (hangerAddEditListener != null) {
                hangerAddEditListener.onResult(true);
            }
        } else {
            if (hangerAddEditListener != null) {
                hangerAddEditListener.onResult(false);
            }
        }

        // The server MESSAGE is toasted on both success and failure, after any dismiss.
        Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
    }

    /**
     * @param folderId    Unique id for the folder
     * @param folderName  Name for the folder
     * @param folderColor Assign color to the folder(ex - "#123371")
     **/

    public void editHangerToServer(String folderId, String folderName, String folderColor) {
        // As with create, nothing is sent while offline.
        if (Utility.isOnline(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("folderId", folderId);
            params.put("folderName", folderName);
            params.put("folderColor", folderColor);
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response edit hanger ", response.toString());

                    try {
                        onParseEditFolder(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://hanger.example/hanger/wsv2/hanger/edit_folder");
        }
    }

    /**
     * Parse edit folder
     */
    private void onParseEditFolder(String response) throws JSONException {
        // Same guard as in onParseHangerToServer, because the reply can outlive the dialog.
        if (!isAdded()) return;
        JSONObject rootObject = new JSONObject(response);
        // Unlike create, success toasts before dismissing, and failure shows a fixed error string
        // instead of the server MESSAGE.
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
            dismiss();
            if (hangerAddEditListener != null) {
                hangerAddEditListener.onResult(true);
            }
        } else {
            Utility.showToast(getActivity(), getString(R.string.error_parse));
            if (hangerAddEditListener != null) {
                hangerAddEditListener.onResult(false);
            }
        }
    }
}
