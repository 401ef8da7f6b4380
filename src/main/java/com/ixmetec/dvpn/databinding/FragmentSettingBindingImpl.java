/*
 * Binds the settings screen layout to a SettingFragment. The constructor maps the view tree into
 * the base-class fields and creates six click callbacks with source ids 1 to 6. It then calls
 * invalidateAll so that the first executeBindings pass attaches them to navbarLeft, navbarRight,
 * imgAutoInfo, imgKilInfo, imgCiscoPfs and llLogout. A click enters _internalCallbackOnClick,
 * which reads mFragmentSetting at that moment and calls openDrawer, accountOnClick, infoOnClick or
 * logoutOnClick. mDirtyFlags, guarded by the object's lock, is the only state shared between
 * setFragmentSetting and executeBindings.
 */
package com.ixmetec.dvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.generated.callback.OnClickListener;
import com.ixmetec.dvpn.ui.SettingFragment;

public class FragmentSettingBindingImpl extends FragmentSettingBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 22 hold views found by id. Slot 0 (the root) and slots 1 to 6 (the six
        // clickable views) are absent because mapBindings finds them by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline11, 7);
        sViewsWithIds.put(R.id.guideline16, 8);
        sViewsWithIds.put(R.id.guideline17, 9);
        sViewsWithIds.put(R.id.guideline12, 10);
        sViewsWithIds.put(R.id.guideline13, 11);
        sViewsWithIds.put(R.id.guideline14, 12);
        sViewsWithIds.put(R.id.guideline5, 13);
        sViewsWithIds.put(R.id.guideline20, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(R.id.textView3, 16);
        sViewsWithIds.put(R.id.textView14, 17);
        sViewsWithIds.put(R.id.s_autoreconnect, 18);
        sViewsWithIds.put(R.id.textView15, 19);
        sViewsWithIds.put(R.id.s_kilSwitch, 20);
        sViewsWithIds.put(R.id.cisco_pfs, 21);
        sViewsWithIds.put(R.id.s_cisco_pfs, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;

    public FragmentSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots, indices 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the base constructor's parameter order, which is not slot order. For
        // example, slot 21 (cisco_pfs) is passed first, and slot 6 becomes llLogout as a Button. A
        // mismatch throws ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[21]
            , (Guideline) bindings[7]
            , (Guideline) bindings[10]
            , (Guideline) bindings[11]
            , (Guideline) bindings[12]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (Guideline) bindings[14]
            , (Guideline) bindings[13]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (Button) bindings[6]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (Switch) bindings[18]
            , (Switch) bindings[22]
            , (Switch) bindings[20]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (Toolbar) bindings[15]
            );
        // Clears the binding tags that mapBindings matched on. setRootTag then records this
        // binding on the root view.
        this.imgAutoInfo.setTag(null);
        this.imgCiscoPfs.setTag(null);
        this.imgKilInfo.setTag(null);
        this.llLogout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navbarLeft.setTag(null);
        this.navbarRight.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 6);
        // Field numbers differ from source ids: mCallback3 through mCallback8 carry ids 1 through
        // 6. Only the id picks the branch in _internalCallbackOnClick.
        mCallback6 = new OnClickListener(this, 4);
        mCallback4 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 5);
        mCallback5 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 1);
        // Runs last, so all six callbacks are assigned before the pass that attaches them is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the full-rebind bit. Assigning it replaces a pending 0x1, which changes
                // nothing visible because clicks read the fragment directly.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit set means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 is the only one this layout accepts. A value that is not a SettingFragment
        // throws ClassCastException at the cast.
        if (7 == variableId) {
            setFragmentSetting((SettingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentSetting(@Nullable SettingFragment FragmentSetting) {
        // The next click uses this fragment even without a rebind, because the callbacks read this
        // field. Setting null turns every click into a no-op.
        this.mFragmentSetting = FragmentSetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change of variable 7 to registered property callbacks. requestRebind then
        // schedules a pass carrying bit 0x1.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setter that runs
        // after this point marks the flags again for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingFragment fragmentSetting = mFragmentSetting;
        // Listeners are attached only on a full rebind. For example, setFragmentSetting after the
        // first pass leaves the flags at 1, and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imgAutoInfo.setOnClickListener(mCallback5);
            this.imgCiscoPfs.setOnClickListener(mCallback7);
            this.imgKilInfo.setOnClickListener(mCallback6);
            this.llLogout.setOnClickListener(mCallback8);
            this.navbarLeft.setOnClickListener(mCallback3);
            this.navbarRight.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Ids 3, 4 and 5 all call infoOnClick and differ only in the argument: imgAutoInfo passes
        // 2, imgKilInfo passes 3 and imgCiscoPfs passes 4. The remaining ids map as 1 openDrawer,
        // 2 accountOnClick and 6 logoutOnClick. An id with no case does nothing.
        switch(sourceId) {
            case 2: {
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                // A click with no fragment set is ignored rather than throwing. Every case here
                // checks the same way.
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.accountOnClick();
                }
                break;
            }
            case 6: {
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.logoutOnClick();
                }
                break;
            }
            case 4: {
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.infoOnClick(3);
                }
                break;
            }
            case 5: {
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.infoOnClick(4);
                }
                break;
            }
            case 3: {
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.infoOnClick(2);
                }
                break;
            }
            case 1: {
                // fragmentSetting
                SettingFragment fragmentSetting = mFragmentSetting;
                // fragmentSetting != null
                boolean fragmentSettingJavaLangObjectNull = false;



                fragmentSettingJavaLangObjectNull = (fragmentSetting) != (null);
                if (fragmentSettingJavaLangObjectNull) {
                    fragmentSetting.openDrawer();
                }
                break;
            }
        }
    }
    // 0x1: fragmentSetting changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
