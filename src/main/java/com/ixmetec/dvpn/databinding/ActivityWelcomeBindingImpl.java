/*
 * Binds the welcome layout's root and its one tagged button, and forwards that button's clicks to
 * the current WelcomeActivity. Construction maps two slots, creates the listener for source 1, and
 * calls invalidateAll, so the first executeBindings attaches it. Later activity changes set only
 * the 0x1 flag, so no view is touched again, and the listener reads mActivityWelcome when the
 * click happens.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.generated.callback.OnClickListener;
import com.ixmetec.dvpn.ui.WelcomeActivity;

/**
 * Binds activity_welcome and sends one click source to mActivityWelcome: 1 the tagged button.
 */
public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null, because both views are found through their binding tags and no id lookup is
        // needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    // listeners
    private final View.OnClickListener mCallback14;

    public ActivityWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the LinearLayout root and 1 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        // Clears the tags used for lookup once the views are held.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit, which is the one executeBindings checks.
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
        boolean variableSet = true;
        // 3 is BR.activityWelcome.
        if (3 == variableId) {
            setActivityWelcome((WelcomeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityWelcome(@Nullable WelcomeActivity ActivityWelcome) {
        this.mActivityWelcome = ActivityWelcome;
        synchronized(this) {
            // 0x1 triggers no view update; it only makes hasPendingBindings report true until the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset together under the lock, so a flag raised mid-pass waits for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // activityWelcome
        WelcomeActivity activityWelcome = mActivityWelcome;
        // activityWelcome != null
        boolean activityWelcomeJavaLangObjectNull = false;



        // sourceId is not read, since 1 is the only source. A click before an activity is set, or
        // after null is set, is ignored.
        activityWelcomeJavaLangObjectNull = (activityWelcome) != (null);
        if (activityWelcomeJavaLangObjectNull) {
            activityWelcome.inOnClick();
        }
    }
    // 0x1: activityWelcome changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
