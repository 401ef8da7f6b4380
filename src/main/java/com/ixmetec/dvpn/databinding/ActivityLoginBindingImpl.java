/*
 * Maps the login layout's views into slots, wires four click listeners once, and routes each click
 * to the current LoginActivity. The constructor calls mapBindings to fill a seven-slot array,
 * keeps the views, creates one OnClickListener per source id, and calls invalidateAll. That sets
 * the full-rebind flag, so the next executeBindings attaches the listeners. Setting the activity
 * only marks a flag. The listeners read mActivityLogin at click time, so a later or replaced
 * activity is picked up without rebinding.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.generated.callback.OnClickListener;
import com.ixmetec.dvpn.ui.LoginActivity;

/**
 * Binds activity_login views and sends four click sources to mActivityLogin. The source ids are 1
 * passwordVisibilityImageView, 2 the login button, 3 the free-test link and 4 the buy link.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    /**
     * Null, because the layout includes no other binding layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 are the tagged views; slots 5 and 6 are looked up by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.la_et_username, 5);
        sViewsWithIds.put(R.id.la_et_password, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    // listeners
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback11;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the array that the private constructor
        // unpacks. Its size 7 must cover the highest slot, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable objects are watched, which is why
        // onFieldChange returns false. Slot 6 is the password field and slot 5 the username,
        // matching sViewsWithIds.
        super(bindingComponent, root, 0
            , (EditText) bindings[6]
            , (EditText) bindings[5]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, leaving them free for other
        // use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.passwordVisibilityImageView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 1);
        mCallback13 = new OnClickListener(this, 4);
        mCallback11 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending 0x1, since the full rebind covers
                // it.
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
        // 2 is BR.activityLogin.
        if (2 == variableId) {
            setActivityLogin((LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityLogin(@Nullable LoginActivity ActivityLogin) {
        this.mActivityLogin = ActivityLogin;
        synchronized(this) {
            // Only 0x1 is set, and executeBindings acts on 0x2 alone, so this rebind changes no
            // view. Clicks still reach the new activity because the callbacks read the field when
            // they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a flag set during binding survives for the
        // next pass instead of being lost. Example: after construction the flags are 2, so the
        // first pass attaches all four listeners. A later setActivityLogin leaves 1, and that pass
        // sets nothing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView2.setOnClickListener(mCallback11);
            this.mboundView3.setOnClickListener(mCallback12);
            this.mboundView4.setOnClickListener(mCallback13);
            this.passwordVisibilityImageView.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case copies mActivityLogin to a local once, so a concurrent set cannot make the
        // null check and the call see different values. With no activity set, the click is
        // dropped, and an unknown source id does nothing.
        switch(sourceId) {
            case 3: {
                // activityLogin
                LoginActivity activityLogin = mActivityLogin;
                // activityLogin != null
                boolean activityLoginJavaLangObjectNull = false;



                activityLoginJavaLangObjectNull = (activityLogin) != (null);
                if (activityLoginJavaLangObjectNull) {
                    activityLogin.freeAcOnClick();
                }
                break;
            }
            case 1: {
                // activityLogin
                LoginActivity activityLogin = mActivityLogin;
                // activityLogin != null
                boolean activityLoginJavaLangObjectNull = false;



                activityLoginJavaLangObjectNull = (activityLogin) != (null);
                if (activityLoginJavaLangObjectNull) {
                    activityLogin.showPassOnClick();
                }
                break;
            }
            case 4: {
                // activityLogin
                LoginActivity activityLogin = mActivityLogin;
                // activityLogin != null
                boolean activityLoginJavaLangObjectNull = false;



                activityLoginJavaLangObjectNull = (activityLogin) != (null);
                if (activityLoginJavaLangObjectNull) {
                    activityLogin.buyAcOnClick();
                }
                break;
            }
            case 2: {
                // activityLogin
                LoginActivity activityLogin = mActivityLogin;
                // activityLogin != null
                boolean activityLoginJavaLangObjectNull = false;



                activityLoginJavaLangObjectNull = (activityLogin) != (null);
                if (activityLoginJavaLangObjectNull) {
                    activityLogin.loginOnClick();
                }
                break;
            }
        }
    }
    // 0x1: activityLogin changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
