/*
 * Exposes four TextViews of its layout as public fields, resolved once by id in the constructor.
 * The layout has no variables or observable fields, so setVariable and onFieldChange always return
 * false and a rebind only clears the dirty flags. The constructor clears the root's layout tag,
 * stores the binding on the root and calls invalidateAll, which schedules that one empty rebind.
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torrilin.R;

public class FragmentRewardsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots follow the order of these puts: balance 1, convert 2, money 3, add-to-wallet 4,
        // with the root in slot 0, so the array holds 5.
        sViewsWithIds.put(R.id.tvRewardBalance, 1);
        sViewsWithIds.put(R.id.tvConvertRewards, 2);
        sViewsWithIds.put(R.id.tvRewardMoney, 3);
        sViewsWithIds.put(R.id.tvAddToWallet, 4);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvAddToWallet;
    public final android.widget.TextView tvConvertRewards;
    public final android.widget.TextView tvRewardBalance;
    public final android.widget.TextView tvRewardMoney;

    public FragmentRewardsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Fields are assigned out of slot order, which is harmless because each one reads the slot
        // fixed for its id above.
        this.tvAddToWallet = (android.widget.TextView) bindings[4];
        this.tvConvertRewards = (android.widget.TextView) bindings[2];
        this.tvRewardBalance = (android.widget.TextView) bindings[1];
        this.tvRewardMoney = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, since the flag mapping below defines no other flag.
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
        // No variables exist in this layout, so the call always returns false.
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
            // Clears the flags under the lock; nothing is bound afterward because no view takes a
            // bound value.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static FragmentRewardsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_rewards_0"; any other view throws.
        if (!"layout/fragment_rewards_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRewardsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
