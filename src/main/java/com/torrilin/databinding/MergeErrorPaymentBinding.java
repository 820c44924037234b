/*
 * Binds the views of the merge_error_payment layout: a RelativeLayout root, a close image, a
 * message, a container, five title and value text pairs, a home button and a logo container. The
 * constructor maps 15 ids plus the root into a 16-slot array, casts each slot to its field and
 * marks a rebind. The inflate overloads either go through DataBindingUtil with a parent, or
 * inflate detached and pass through bind. bind checks the root tag before building an instance. No
 * variables or observables exist, so executeBindings only clears the dirty flag.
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
import com.torrilin.customviews.Texts.TextViewLatoRegularFont;

public class MergeErrorPaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 13 alternate between a title and its value. Even slots 4, 6, 8, 10 and 12 hold
     * the TextViewLatoRegularFont titles, and odd slots 5, 7, 9, 11 and 13 hold the plain TextView
     * values for date and time, ref, pay, merchant and trans ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_close_payment, 1);
        sViewsWithIds.put(R.id.txt_fail_message, 2);
        sViewsWithIds.put(R.id.lnrFailKnetProperties, 3);
        sViewsWithIds.put(R.id.txt_fl_title_date_time, 4);
        sViewsWithIds.put(R.id.txt_fl_date_time, 5);
        sViewsWithIds.put(R.id.txt_fl_title_ref_id, 6);
        sViewsWithIds.put(R.id.txt_fl_ref_id, 7);
        sViewsWithIds.put(R.id.txt_fl_title_pay_id, 8);
        sViewsWithIds.put(R.id.txt_fl_pay_id, 9);
        sViewsWithIds.put(R.id.txt_fl_title_merchant_id, 10);
        sViewsWithIds.put(R.id.txt_fl_merchant_id, 11);
        sViewsWithIds.put(R.id.txt_fl_title_trans_id, 12);
        sViewsWithIds.put(R.id.txt_fl_trans_id, 13);
        sViewsWithIds.put(R.id.btn_home, 14);
        sViewsWithIds.put(R.id.lnrLogo, 15);
    }
    /**
     * Set to every bit so that hasPendingBindings is true before the first invalidateAll narrows
     * it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final android.widget.Button btnHome;
    public final android.widget.ImageView imgClosePayment;
    public final android.widget.LinearLayout lnrFailKnetProperties;
    public final android.widget.LinearLayout lnrLogo;
    private final android.widget.RelativeLayout mboundView0;
    public final TextViewLatoRegularFont txtFailMessage;
    public final android.widget.TextView txtFlDateTime;
    public final android.widget.TextView txtFlMerchantId;
    public final android.widget.TextView txtFlPayId;
    public final android.widget.TextView txtFlRefId;
    public final TextViewLatoRegularFont txtFlTitleDateTime;
    public final TextViewLatoRegularFont txtFlTitleMerchantId;
    public final TextViewLatoRegularFont txtFlTitlePayId;
    public final TextViewLatoRegularFont txtFlTitleRefId;
    public final TextViewLatoRegularFont txtFlTitleTransId;
    public final android.widget.TextView txtFlTransId;

    public MergeErrorPaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 16 covers the root at slot 0 plus slots 1 to 15 from sViewsWithIds. Raising
        // the highest slot there requires raising this count too.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnHome = (android.widget.Button) bindings[14];
        this.imgClosePayment = (android.widget.ImageView) bindings[1];
        this.lnrFailKnetProperties = (android.widget.LinearLayout) bindings[3];
        this.lnrLogo = (android.widget.LinearLayout) bindings[15];
        // Slot 0 is the layout root, so its type must be RelativeLayout or this cast throws.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag after mapping means the root no longer passes the tag check in bind.
        this.mboundView0.setTag(null);
        // Slot 2 must be a TextViewLatoRegularFont in the layout. A plain TextView there would
        // fail this cast.
        this.txtFailMessage = (TextViewLatoRegularFont) bindings[2];
        this.txtFlDateTime = (android.widget.TextView) bindings[5];
        this.txtFlMerchantId = (android.widget.TextView) bindings[11];
        this.txtFlPayId = (android.widget.TextView) bindings[9];
        this.txtFlRefId = (android.widget.TextView) bindings[7];
        this.txtFlTitleDateTime = (TextViewLatoRegularFont) bindings[4];
        this.txtFlTitleMerchantId = (TextViewLatoRegularFont) bindings[10];
        this.txtFlTitlePayId = (TextViewLatoRegularFont) bindings[8];
        this.txtFlTitleRefId = (TextViewLatoRegularFont) bindings[6];
        this.txtFlTitleTransId = (TextViewLatoRegularFont) bindings[12];
        this.txtFlTransId = (android.widget.TextView) bindings[13];
        // Records this binding on the root view. invalidateAll then schedules the first, empty,
        // rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, so setting 0x1 covers every pending change.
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
        // No observable fields are registered, so nothing ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped to 0 inside the lock shared with invalidateAll. After this,
            // hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static MergeErrorPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MergeErrorPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MergeErrorPaymentBinding>inflate(inflater, R.layout.merge_error_payment, root, attachToRoot, bindingComponent);
    }
    public static MergeErrorPaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MergeErrorPaymentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A detached inflate with a null parent and no attachment, followed by bind, so the layout
        // tag is always checked.
        return bind(inflater.inflate(R.layout.merge_error_payment, null, false), bindingComponent);
    }
    public static MergeErrorPaymentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MergeErrorPaymentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view is the untouched root of merge_error_payment. A view from another
        // layout, or one already bound here, fails the check.
        if (!"layout/merge_error_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MergeErrorPaymentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
