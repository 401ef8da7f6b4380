/*
 * Maps the help layout into three slots, keeps navbarLeft and rvHelp, and puts one click listener
 * on navbarLeft that calls openDrawer on the current HelpFragment. The invalidateAll call in the
 * constructor makes the first executeBindings attach that listener. Later setFragmentHelp calls
 * set only bit 0x1, which leaves the views alone because the listener reads mFragmentHelp when the
 * click arrives.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.generated.callback.OnClickListener;
import com.ixmetec.dvpn.ui.HelpFragment;

/**
 * Binds fragment_help views and sends one click source to mFragmentHelp: 1 navbarLeft.
 */
public class FragmentHelpBindingImpl extends FragmentHelpBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the tagged navbarLeft; slot 2 is looked up by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvHelp, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback9;

    public FragmentHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slot 1 is navbarLeft taken from its binding tag, and slot 2 is
        // rvHelp from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // navbarLeft was found by tag, so its tag is cleared like the root's.
        this.navbarLeft.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly 0x2, the full-rebind bit, replacing the all-ones starting value.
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
        // Id 5 stores the fragment; any other id returns false.
        boolean variableSet = true;
        // 5 is BR.fragmentHelp.
        if (5 == variableId) {
            setFragmentHelp((HelpFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentHelp(@Nullable HelpFragment FragmentHelp) {
        this.mFragmentHelp = FragmentHelp;
        synchronized(this) {
            // Bit 0x1 alone fails the 0x2 test in executeBindings, so no view is touched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set during the pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.navbarLeft.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // fragmentHelp
        HelpFragment fragmentHelp = mFragmentHelp;
        // fragmentHelp != null
        boolean fragmentHelpJavaLangObjectNull = false;



        // A null fragment means the click is dropped.
        fragmentHelpJavaLangObjectNull = (fragmentHelp) != (null);
        if (fragmentHelpJavaLangObjectNull) {
            fragmentHelp.openDrawer();
        }
    }
    // 0x1: fragmentHelp changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
