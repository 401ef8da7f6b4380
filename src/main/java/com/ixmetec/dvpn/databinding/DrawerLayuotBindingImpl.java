/*
 * Locates the drawer root and its ten id'd text views in one mapBindings pass and hands them to
 * the superclass. It binds nothing afterwards: invalidateAll raises a single pending flag and
 * executeBindings just clears it. ActivityMainBindingImpl reaches these methods through incDrawer
 * when the main binding is invalidated, checked or executed.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;

/**
 * A binding with no variables or listeners; it only locates the drawer's views.
 */
public class DrawerLayuotBindingImpl extends DrawerLayuotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order, 1 to 10, and slot 0 is left for the root.
        sViewsWithIds.put(R.id.drawer_username, 1);
        sViewsWithIds.put(R.id.drawer_expire_date, 2);
        sViewsWithIds.put(R.id.ll_split, 3);
        sViewsWithIds.put(R.id.ll_extension, 4);
        sViewsWithIds.put(R.id.contact_us, 5);
        sViewsWithIds.put(R.id.ll_about_me, 6);
        sViewsWithIds.put(R.id.ll_instagram, 7);
        sViewsWithIds.put(R.id.ll_telegram, 8);
        sViewsWithIds.put(R.id.ll_speed_test, 9);
        sViewsWithIds.put(R.id.ll_log_out, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public DrawerLayuotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers the root plus the ten id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DrawerLayuotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical order, so slots are picked out of order:
        // contactUs takes slot 5 from contact_us, drawerExpireDate slot 2, and drawerUsername slot
        // 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root is found by tag; the rest come from ids, so no other tag is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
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
        boolean variableSet = true;
            // Accepts and ignores any id, returning true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views depend on data, so clearing the flag completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
        private long mDirtyFlags = 0xffffffffffffffffL;
}
