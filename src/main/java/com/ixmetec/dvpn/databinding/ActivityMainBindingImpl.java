/*
 * Maps the main layout into three slots and keeps the drawer binding as a child whose state is
 * folded into this one. invalidateAll, hasPendingBindings and executeBindings each forward to
 * incDrawer, so invalidating or binding the main screen also refreshes the drawer.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.ui.MainActivity;

/**
 * Binds activity_main. The drawer_layuot include (slot 1, a direct child of the root) is bound by
 * mapBindings through its root tag and kept as incDrawer; the MainActivity variable is stored only.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 3 is the slot count passed to mapBindings, and index 0 in setIncludes names the slot
        // of the include's parent view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"drawer_layuot"},
            new int[] {1},
            new int[] {R.layout.drawer_layuot});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_app_bar_navigation, 2);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the DrawerLayout root, slot 1 the drawer binding, and slot 2 the bottom
        // navigation found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BottomNavigationView) bindings[2]
            , (DrawerLayout) bindings[0]
            , (DrawerLayuotBinding) bindings[1]
            );
        this.drawerLayout.setTag(null);
        // Marks incDrawer as contained by this binding before the first invalidateAll reaches it.
        setContainedBinding(this.incDrawer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit exists here. There are no view expressions, so the
                // value just marks work as pending.
                mDirtyFlags = 1;
        }
        incDrawer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending drawer work counts as pending here, so a caller waiting on this binding also
        // waits on the drawer.
        if (incDrawer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is BR.MainActivity.
        if (1 == variableId) {
            setMainActivity((MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainActivity(@Nullable MainActivity MainActivity) {
        // No expression reads the variable, so no rebind is scheduled.
        this.mMainActivity = MainActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the drawer's pending bindings after clearing this binding's flag; this layout
        // itself binds nothing.
        executeBindingsOn(incDrawer);
    }
    // 0x1: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
