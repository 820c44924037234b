/*
 * Keeps direct references to the root and three text views of the row_wallet_statement_item
 * layout, found once when the binding is built, so a statement row can show amount, message and
 * date without repeated lookups. Building the binding maps the tree, stores the views, marks all
 * flags dirty and requests a rebind. invalidateAll, hasPendingBindings and executeBindings all
 * guard mDirtyFlags with the binding's own lock. No variables exist, so setVariable returns false
 * for every id and field changes never trigger a rebind.
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torrilin.R;

public class RowWalletStatementItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot order is amount 1, message 2, date 3; the fields are read from these same slots in
        // the constructor.
        sViewsWithIds.put(R.id.tvAmount, 1);
        sViewsWithIds.put(R.id.tvMessage, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
    }
    /**
     * All bits set at start, so hasPendingBindings reports true until executeBindings first runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvAmount;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvMessage;

    public RowWalletStatementItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 plus the three text views from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapping; a later bind on this view then fails the tag check.
        this.mboundView0.setTag(null);
        this.tvAmount = (android.widget.TextView) bindings[1];
        // tvDate reads slot 3 and tvMessage slot 2, following sViewsWithIds rather than the order
        // the fields are declared.
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvMessage = (android.widget.TextView) bindings[2];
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
        // Returns true from any invalidateAll until the next executeBindings has zeroed the flags.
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
    public static RowWalletStatementItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not inflated from this layout, or already bound, fails here with its actual tag
        // in the message.
        if (!"layout/row_wallet_statement_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowWalletStatementItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
