/*
 * Binds the RecyclerView and FloatingActionButton of its layout to public fields, found once by
 * id. The FrameLayout root is kept privately, and its layout tag is cleared once mapping is done.
 * No variables or observable fields exist, so setVariable and onFieldChange return false and
 * executeBindings only resets the dirty flags. bind accepts only a root tagged
 * "layout/fragment_statement_0".
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torrilin.R;

public class FragmentStatementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The list takes slot 1 and the button slot 2; the root in slot 0 makes 3 entries for
        // mapBindings.
        sViewsWithIds.put(R.id.rvStatement, 1);
        sViewsWithIds.put(R.id.fabSort, 2);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.support.design.widget.FloatingActionButton fabSort;
    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.RecyclerView rvStatement;

    public FragmentStatementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The button is read from slot 2 and the list from slot 1, matching the puts in the static
        // block.
        this.fabSort = (android.support.design.widget.FloatingActionButton) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvStatement = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Marks bit 0 dirty under the lock, then schedules a rebind that resets it.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so the binding never marks itself dirty from a
        // field change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static FragmentStatementBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with any other tag, null included, makes this throw before a binding is built.
        if (!"layout/fragment_statement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStatementBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
