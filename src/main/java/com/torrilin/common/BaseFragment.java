/*
 * An abstract fragment base. A subclass names its layout with setContentView, and onCreateView
 * inflates that layout, or reuses the last view when keepView is set. onViewCreated then runs the
 * hooks on each creation of the view, reused or not. The class also provides view lookup scoped to
 * the root view, a Back hook, keyboard hiding, non-empty field checks and a loading view.
 */
package com.torrilin.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Base of the app's fragments. The constructor names the layout; once its view exists the hooks
 * initVariable, initView, postInitView, addAdapter and loadData run, in that order. A fragment
 * that keeps its view inflates it once and reuses it, and then sees isAlreadyLoaded.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected Activity mActivity;
    protected boolean isAlreadyLoaded;

    /**
     * These two are read in onCreateView, so setContentView must be called before the view is
     * created.
     */
    private int layoutId;
    private boolean keepView;
    /**
     * Kept across view creations so that keepView can hand back the same view tree.
     */
    private View rootView;

    public abstract void initVariable();

    public abstract void initView();

    public abstract void addAdapter();

    public abstract void loadData();

    public void postInitView() {
    }

    public void setContentView(@LayoutRes int layoutId) {
        setContentView(layoutId, false);
    }

    public void setContentView(@LayoutRes int layoutId, boolean keepView) {
        this.layoutId = layoutId;
        this.keepView = keepView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its old container. A view can have only one
        // parent, so it is detached before it is returned.
        if (keepView && rootView != null) {
            isAlreadyLoaded = true;
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            isAlreadyLoaded = false;
            // Without keepView, every creation inflates a new tree and the old views are dropped.
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The hooks also run on a reused view, so loadData can check isAlreadyLoaded to skip a
        // reload.
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView();
        postInitView();
        addAdapter();
        loadData();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T links(@IdRes int id) {
        // Searches only this fragment's root view, so ids in other fragments are never matched.
        return (T) rootView.findViewById(id);
    }

    /**
     * Returns false when the fragment has handled Back itself.
     */
    public boolean onBackPressed() {
        // The default true means the fragment did not handle Back.
        return true;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            hideKeyboard(getActivity().getCurrentFocus());
        }
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True when the field holds text; otherwise it shows an error naming the field.
     */
    public boolean isValid(EditText view, String name) {
        // Whitespace counts as empty. For example, "  " with name "Email" sets the error "Please
        // enter Email" and returns false.
        if (view.getText().toString().trim().length() == 0) {
            view.setError("Please enter " + name);
            return false;
        }
        return true;
    }

    public void resetText(EditText editText) {
        editText.setText("");
        editText.setError(null);
    }

    public void setProgressView(boolean show, LinearLayout container) {
        if (show) {
            // The loading view has an empty message and no Retry button.
            new ErrorHandler(context, container, "").setLoadingView();
        } else {
            // Clearing the container also removes any error or loading view that was shown
            // earlier.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
