/*
 * Binds the popup_window_sort layout to a class that holds typed references to its root
 * LinearLayout and six text views, and has no data variables or binding expressions. The static
 * inflate overloads either go through DataBindingUtil with the layout id, or inflate the layout
 * directly and hand the view to bind, which checks the root's tag before building the binding. The
 * constructor maps the views by id into a seven-slot array, stores them in the public fields and
 * marks the binding dirty. executeBindings only clears the dirty flags, because there is nothing
 * to bind.
 */
package com.torrilin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrilin.R;
import com.torrilin.customviews.Texts.TextViewLatoRegularFont;

public class PopupWindowSortBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llPopupContainer;
    @NonNull
    public final TextViewLatoRegularFont tvBuyCredit;
    @NonNull
    public final TextViewLatoRegularFont tvClear;
    @NonNull
    public final TextViewLatoRegularFont tvGiftCard;
    @NonNull
    public final TextViewLatoRegularFont tvRedeem;
    @NonNull
    public final TextViewLatoRegularFont tvRewards;
    @NonNull
    public final TextViewLatoRegularFont tvWallet;
    private long mDirtyFlags;

    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so the ids start at 1, and the indexes read in the constructor must match these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvWallet, 1);
        sViewsWithIds.put(R.id.tvRewards, 2);
        sViewsWithIds.put(R.id.tvBuyCredit, 3);
        sViewsWithIds.put(R.id.tvGiftCard, 4);
        sViewsWithIds.put(R.id.tvRedeem, 5);
        sViewsWithIds.put(R.id.tvClear, 6);
    }

    @NonNull
    public static PopupWindowSortBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PopupWindowSortBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding from the layout id. The two-argument overload
        // instead inflates first and then calls bind.
        return DataBindingUtil.<PopupWindowSortBinding>inflate(inflater, R.layout.popup_window_sort, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PopupWindowSortBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PopupWindowSortBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params apply. The
        // result then has to pass the tag check in bind.
        return bind(inflater.inflate(R.layout.popup_window_sort, null, false), bindingComponent);
    }

    @NonNull
    public static PopupWindowSortBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PopupWindowSortBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The layout root carries the tag "layout/popup_window_sort_0". A view with any other tag,
        // or with no tag, fails here with a RuntimeException.
        if (!"layout/popup_window_sort_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopupWindowSortBinding(bindingComponent, view);
    }

    public PopupWindowSortBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 is the number of observed fields this binding tracks, which fits onFieldChange
        // always returning false.
        super(bindingComponent, root, 0);
        // Starts with every bit set, so the binding counts as pending until invalidateAll resets
        // it to 1 at the end of the constructor.
        this.mDirtyFlags = -1L;
        // Seven slots: the root plus the six ids registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, PopupWindowSortBinding.sIncludes, PopupWindowSortBinding.sViewsWithIds);
        this.llPopupContainer = (LinearLayout)bindings[0];
        // Clearing the root tag after mapping removes the layout marker that bind checks.
        // setRootTag then associates this binding with the root.
        this.llPopupContainer.setTag(null);
        this.tvBuyCredit = (TextViewLatoRegularFont)bindings[3];
        this.tvClear = (TextViewLatoRegularFont)bindings[6];
        this.tvGiftCard = (TextViewLatoRegularFont)bindings[4];
        this.tvRedeem = (TextViewLatoRegularFont)bindings[5];
        this.tvRewards = (TextViewLatoRegularFont)bindings[2];
        this.tvWallet = (TextViewLatoRegularFont)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, since the layout has no variables.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout declares no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @NonNull final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock, so a concurrent invalidateAll either
        // lands before the read or sets the flag again for the next pass. No views are updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
