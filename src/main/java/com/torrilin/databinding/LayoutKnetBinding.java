/*
 * Holds direct references to the views of the layout_knet layout. It maps the same five ids to the
 * same slots, with the same view types, as ActivityAddToWalletBinding. An instance is made through
 * inflate or bind, and the constructor finds the views, stores them and marks a rebind. The
 * binding carries no variables or expressions, so a rebind only clears the dirty flag.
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

public class LayoutKnetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each value is the index in the mapBindings result where the view with that id is placed.
     * Index 0 is always the root.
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
     * All ones means "pending" until invalidateAll sets the value to 0x1, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.ImageView ivCloseKnet;
    public final android.widget.ImageView ivLoad;
    public final android.widget.LinearLayout lnrLoader;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvTitle;
    public final android.webkit.WebView webview;

    public LayoutKnetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the root's hierarchy once and returns 6 slots, the root plus the five mapped ids.
        // An id missing from the layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout at that id. For example, if slot 2 were
        // not an ImageView this line would throw ClassCastException.
        this.ivCloseKnet = (android.widget.ImageView) bindings[2];
        this.ivLoad = (android.widget.ImageView) bindings[4];
        this.lnrLoader = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is removed after mapping so that the view no longer looks unbound, and
        // setRootTag then attaches this binding to it.
        this.mboundView0.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.webview = (android.webkit.WebView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists in this binding, so 0x1 marks everything as dirty.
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
            // No variables exist here, so any id is refused with false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside the lock keeps a concurrent invalidateAll from being
        // lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static LayoutKnetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutKnetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutKnetBinding>inflate(inflater, R.layout.layout_knet, root, attachToRoot, bindingComponent);
    }
    public static LayoutKnetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutKnetBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent given, the layout is inflated detached and passed to bind, which verifies
        // the tag.
        return bind(inflater.inflate(R.layout.layout_knet, null, false), bindingComponent);
    }
    public static LayoutKnetBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutKnetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from layout_knet and not yet bound has the expected tag. Any other
        // view makes this throw a RuntimeException that names the tag it found.
        if (!"layout/layout_knet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutKnetBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
