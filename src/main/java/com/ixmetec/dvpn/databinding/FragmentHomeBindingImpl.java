/*
 * Binds the home screen layout to a HomeFragment. The constructor maps the view tree into typed
 * fields. It then creates five click callbacks, one each for navbarLeft, navbarRight,
 * btnConnection, fmLlProtocols and cdServers, and calls invalidateAll so that the first
 * executeBindings pass attaches them. A click arrives in _internalCallbackOnClick, which switches
 * on the callback's source id and calls the matching fragment method, reading mFragmentHome at
 * that moment. mDirtyFlags is the state shared between the setters and executeBindings, and it is
 * only touched under the object's lock.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixmetec.dvpn.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding implements com.ixmetec.dvpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the bindings array. Slot 0 (the root) and slots 1
        // to 5 are absent. Those are the root and the five clickable views, which mapBindings
        // finds by their binding tags; their tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline5, 6);
        sViewsWithIds.put(R.id.guideline6, 7);
        sViewsWithIds.put(R.id.guideline15, 8);
        sViewsWithIds.put(R.id.guideline7, 9);
        sViewsWithIds.put(R.id.guideline19, 10);
        sViewsWithIds.put(R.id.guideline16, 11);
        sViewsWithIds.put(R.id.guideline20, 12);
        sViewsWithIds.put(R.id.guideline17, 13);
        sViewsWithIds.put(R.id.guideline8, 14);
        sViewsWithIds.put(R.id.guideline9, 15);
        sViewsWithIds.put(R.id.guideline10, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.textView3, 18);
        sViewsWithIds.put(R.id.background_image, 19);
        sViewsWithIds.put(R.id.textView5, 20);
        sViewsWithIds.put(R.id.timer_text_view, 21);
        sViewsWithIds.put(R.id.tv_connection_toogle, 22);
        sViewsWithIds.put(R.id.imageView6, 23);
        sViewsWithIds.put(R.id.fm_tv_protocol_name, 24);
        sViewsWithIds.put(R.id.imageView7, 25);
        sViewsWithIds.put(R.id.fm_iv_location_icon, 26);
        sViewsWithIds.put(R.id.fm_tv_server_name, 27);
        sViewsWithIds.put(R.id.home_fragment_ip2, 28);
        sViewsWithIds.put(R.id.blurView, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback18;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the array size, giving slots 0 to 29. mapBindings walks root once and fills each
        // slot, and the private constructor then casts the slots into the base-class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable objects are watched, then each slot cast to
        // its view type. The order must follow the FragmentHomeBinding constructor's parameters,
        // not slot order: slot 19 is passed first, then slot 29. A slot in the wrong position
        // throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0
            , (ImageView) bindings[19]
            , (FrameLayout) bindings[29]
            , (ImageView) bindings[3]
            , (CardView) bindings[5]
            , (ImageView) bindings[26]
            , (CardView) bindings[4]
            , (TextView) bindings[24]
            , (TextView) bindings[27]
            , (Guideline) bindings[16]
            , (Guideline) bindings[8]
            , (Guideline) bindings[11]
            , (Guideline) bindings[13]
            , (Guideline) bindings[10]
            , (Guideline) bindings[12]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (Guideline) bindings[9]
            , (Guideline) bindings[14]
            , (Guideline) bindings[15]
            , (TextView) bindings[28]
            , (ImageView) bindings[23]
            , (ImageView) bindings[25]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[18]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (Toolbar) bindings[17]
            , (TextView) bindings[22]
            );
        // Clears the binding tags that mapBindings matched on. setRootTag below then records this
        // binding on the root view.
        this.btnConnection.setTag(null);
        this.cdServers.setTag(null);
        this.fmLlProtocols.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navbarLeft.setTag(null);
        this.navbarRight.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.ixmetec.dvpn.generated.callback.OnClickListener(this, 2);
        // Field numbers differ from source ids: mCallback16 through mCallback20 carry ids 1
        // through 5. Only the id selects the branch in _internalCallbackOnClick.
        mCallback19 = new com.ixmetec.dvpn.generated.callback.OnClickListener(this, 4);
        mCallback20 = new com.ixmetec.dvpn.generated.callback.OnClickListener(this, 5);
        mCallback16 = new com.ixmetec.dvpn.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.ixmetec.dvpn.generated.callback.OnClickListener(this, 3);
        // Runs after all five callbacks are assigned. It schedules the first pass with the
        // full-rebind bit set, and that pass is the only place the listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by 2, the full-rebind bit.
                // Losing 0x1 changes nothing visible, because the callbacks read the fragment when
                // clicked.
                mDirtyFlags = 2;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, counts as pending until executeBindings resets the flags to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted, and it is routed to setFragmentHome. Any other id
        // returns false. A value that is not a HomeFragment throws ClassCastException at the cast.
        if (6 == variableId) {
            setFragmentHome((com.ixmetec.dvpn.ui.HomeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentHome(@Nullable com.ixmetec.dvpn.ui.HomeFragment FragmentHome) {
        // The next click uses this fragment even before any rebind, because the callbacks read
        // this field. Setting null makes every click a no-op.
        this.mFragmentHome = FragmentHome;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change of variable 6 to registered property callbacks. requestRebind then
        // schedules a pass carrying bit 0x1.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setter that runs after
        // this point sets its bit again and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;
        // Listeners are attached only on a full rebind (0x2). Example: after construction the
        // flags are 2, so all five are set; a later setFragmentHome leaves 1, and this block is
        // skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnConnection.setOnClickListener(mCallback18);
            this.cdServers.setOnClickListener(mCallback20);
            this.fmLlProtocols.setOnClickListener(mCallback19);
            this.navbarLeft.setOnClickListener(mCallback16);
            this.navbarRight.setOnClickListener(mCallback17);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids map as follows: 1 navbarLeft calls openDrawer, 2 navbarRight calls
        // accountOnClick, 3 btnConnection calls connectOnClick, 4 fmLlProtocols calls
        // protocolOnClick, and 5 cdServers calls serversOnClick. An id with no case does nothing.
        switch(sourceId) {
            case 2: {
                // fragmentHome
                com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;
                // fragmentHome != null
                boolean fragmentHomeJavaLangObjectNull = false;



                fragmentHomeJavaLangObjectNull = (fragmentHome) != (null);
                // A click before a fragment is set, or after it is set to null, is ignored rather
                // than throwing. Each case below follows the same rule.
                if (fragmentHomeJavaLangObjectNull) {
                    fragmentHome.accountOnClick();
                }
                break;
            }
            case 4: {
                // fragmentHome != null
                boolean fragmentHomeJavaLangObjectNull = false;
                // fragmentHome
                com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;



                fragmentHomeJavaLangObjectNull = (fragmentHome) != (null);
                if (fragmentHomeJavaLangObjectNull) {
                    fragmentHome.protocolOnClick();
                }
                break;
            }
            case 5: {
                // fragmentHome
                com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;
                // fragmentHome != null
                boolean fragmentHomeJavaLangObjectNull = false;



                fragmentHomeJavaLangObjectNull = (fragmentHome) != (null);
                if (fragmentHomeJavaLangObjectNull) {
                    fragmentHome.serversOnClick();
                }
                break;
            }
            case 1: {
                // fragmentHome != null
                boolean fragmentHomeJavaLangObjectNull = false;
                // fragmentHome
                com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;



                fragmentHomeJavaLangObjectNull = (fragmentHome) != (null);
                if (fragmentHomeJavaLangObjectNull) {
                    fragmentHome.openDrawer();
                }
                break;
            }
            case 3: {
                // fragmentHome != null
                boolean fragmentHomeJavaLangObjectNull = false;
                // fragmentHome
                com.ixmetec.dvpn.ui.HomeFragment fragmentHome = mFragmentHome;



                fragmentHomeJavaLangObjectNull = (fragmentHome) != (null);
                if (fragmentHomeJavaLangObjectNull) {
                    fragmentHome.connectOnClick();
                }
                break;
            }
        }
    }
    // 0x1: fragmentHome changed, 0x2: full rebind
        private long mDirtyFlags = 0xffffffffffffffffL;
}
