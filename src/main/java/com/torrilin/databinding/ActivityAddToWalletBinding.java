/*
 * Gives typed access to the views of the activity_add_to_wallet layout. The constructor finds the
 * root and five id-bearing views and keeps them in fields, and the static inflate and bind
 * overloads are the ways to get an instance. No variable or observable is bound, so the
 * invalidateAll, requestRebind and executeBindings cycle only sets and clears a flag and changes
 * no view.
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrilin.R;

public class ActivityAddToWalletBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root, so
     * the ids start at 1, and the constructor's casts must use these same slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.ivCloseKnet, 2);
        sViewsWithIds.put(R.id.lnr_loader, 3);
        sViewsWithIds.put(R.id.iv_load, 4);
        sViewsWithIds.put(R.id.webview, 5);
    }
    /**
     * Starts with all bits set so that the binding counts as pending even before the constructor's
     * invalidateAll narrows it to the single flag 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivCloseKnet;
    public final android.widget.ImageView ivLoad;
    public final android.widget.LinearLayout lnrLoader;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvTitle;
    public final android.webkit.WebView webview;

    public ActivityAddToWalletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is the root slot plus the five ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivCloseKnet = (android.widget.ImageView) bindings[2];
        this.ivLoad = (android.widget.ImageView) bindings[4];
        this.lnrLoader = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once the mapping is done. setRootTag below then records
        // this binding on the root view.
        this.mboundView0.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.webview = (android.webkit.WebView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // No variable id is accepted, so every call returns false and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll and hasPendingBindings
        // use, so hasPendingBindings returns false after this runs. No view is touched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ActivityAddToWalletBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddToWalletBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAddToWalletBinding>inflate(inflater, R.layout.activity_add_to_wallet, root, attachToRoot, bindingComponent);
    }
    public static ActivityAddToWalletBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddToWalletBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so that the layout tag
        // is checked.
        return bind(inflater.inflate(R.layout.activity_add_to_wallet, null, false), bindingComponent);
    }
    public static ActivityAddToWalletBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddToWalletBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must still carry this layout's tag. A view from another layout throws here, and
        // so does a view already bound, because the constructor cleared its tag.
        if (!"layout/activity_add_to_wallet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddToWalletBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
