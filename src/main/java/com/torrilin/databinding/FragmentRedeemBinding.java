/*
 * Holds the EditText and TextView of its layout as public fields, looked up once by id when
 * constructed. The layout has no variables, so setVariable always returns false and
 * executeBindings just clears the dirty flags under the lock. bind throws unless the root carries
 * the tag "layout/fragment_redeem_0".
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torrilin.R;

public class FragmentRedeemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The EditText takes slot 1 and the TextView slot 2; slot 0 is the root, so the bindings
        // array has 3 entries.
        sViewsWithIds.put(R.id.etEnterInviteCode, 1);
        sViewsWithIds.put(R.id.tvRedeem, 2);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.EditText etEnterInviteCode;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvRedeem;

    public FragmentRedeemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Fields may be assigned in any order because each one reads its own fixed slot of the
        // array.
        this.etEnterInviteCode = (android.widget.EditText) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRedeem = (android.widget.TextView) bindings[2];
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
        // The layout declares no variables, so every id is refused and the caller is told with
        // false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared in one locked step so that an invalidation arriving at
            // the same moment is not lost.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static FragmentRedeemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if (!"layout/fragment_redeem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRedeemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
