/*
 * Locates the account screen's views and attaches two click listeners that forward to the
 * AccountFragment in mFragmentAccount. The constructor calls invalidateAll, so the first scheduled
 * executeBindings attaches the listeners. Setting the fragment later only marks bit 0x1. The
 * listeners read mFragmentAccount when a click arrives, so swapping or clearing the fragment needs
 * no re-wiring. Every read or write of mDirtyFlags outside its initializer happens under the
 * object's lock.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.generated.callback.OnClickListener;
import com.ixmetec.dvpn.ui.AccountFragment;

/**
 * Binds fragment_account views and sends two click sources to mFragmentAccount: 1 the back arrow
 * and 2 the copy link.
 */
public class FragmentAccountBindingImpl extends FragmentAccountBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 and 2 are the tagged views; slots 3 to 9 are looked up by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ap_tv_username, 3);
        sViewsWithIds.put(R.id.ap_tv_create_date, 4);
        sViewsWithIds.put(R.id.ap_tv_first_date, 5);
        sViewsWithIds.put(R.id.ap_tv_exp_date, 6);
        sViewsWithIds.put(R.id.ap_tv_remain_days_status, 7);
        sViewsWithIds.put(R.id.ap_tv_remain_device, 8);
        sViewsWithIds.put(R.id.ap_tv_remain_traffic, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public FragmentAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 10-element array with the root at index 0; the private constructor
        // then hands each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass constructor's parameter order, not slot order: slot 4
        // (ap_tv_create_date) goes first and slot 3 (ap_tv_username) goes last. A localFieldCount
        // of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding marker that mapBindings read, so the view's tag is free again.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // The second argument is the sourceId that _internalCallbackOnClick switches on: 2 for the
        // copy link, 1 for the back arrow. Both listeners are built once and reused by every
        // rebind.
        mCallback1 = new OnClickListener(this, 1);
        // Runs after both listeners exist, so the rebind it schedules has non-null listeners to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags instead of ORing into them. Example: the field starts as
                // all ones, and this sets it to exactly 0x2, the full-rebind bit.
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 4 returns false. For id 4, an object that is not an AccountFragment
        // fails the cast with ClassCastException.
        boolean variableSet = true;
        // 4 is BR.fragmentAccount.
        if (4 == variableId) {
            setFragmentAccount((AccountFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentAccount(@Nullable AccountFragment FragmentAccount) {
        this.mFragmentAccount = FragmentAccount;
        synchronized(this) {
            // Sets only bit 0x1, and executeBindings acts on 0x2 alone. Example: 0x1 & 0x2 = 0, so
            // the rebind leaves the listeners as they were.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so bits set while the views update
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Attaches the listeners only on a full rebind, since they do not depend on the fragment
        // value.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The fragment is read at click time, and a click is ignored while it is null.
        switch(sourceId) {
            case 2: {
                // fragmentAccount
                AccountFragment fragmentAccount = mFragmentAccount;
                // fragmentAccount != null
                boolean fragmentAccountJavaLangObjectNull = false;



                fragmentAccountJavaLangObjectNull = (fragmentAccount) != (null);
                if (fragmentAccountJavaLangObjectNull) {
                    fragmentAccount.copyUsernameToClipboard();
                }
                break;
            }
            case 1: {
                // fragmentAccount
                AccountFragment fragmentAccount = mFragmentAccount;
                // fragmentAccount != null
                boolean fragmentAccountJavaLangObjectNull = false;



                fragmentAccountJavaLangObjectNull = (fragmentAccount) != (null);
                if (fragmentAccountJavaLangObjectNull) {
                    fragmentAccount.backFragment();
                }
                break;
            }
        }
    }
    // 0x1: fragmentAccount changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
