/*
 * Inflates five view-binding classes from the sp.openconnect module with the app context. For
 * each, it checks that one bound view exists and sits in that binding's own root.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;

import sp.openconnect.databinding.TokenProfileBinding;
import sp.openconnect.databinding.TokenStringBinding;
import sp.openconnect.databinding.TokenUnlockBinding;
import sp.openconnect.databinding.VpnListItemBinding;
import sp.openconnect.databinding.VpnProfileListBinding;

public class OpenConnectBindingTest extends AppTestBase {

    @Test
    public void eachBindingInflatesItsLayoutWithItsViews() {
        LayoutInflater inflater = LayoutInflater.from(app);
        TokenProfileBinding profile = TokenProfileBinding.inflate(inflater);
        rootOf(profile.getRoot(), profile.nextButton);
        TokenStringBinding string = TokenStringBinding.inflate(inflater);
        rootOf(string.getRoot(), string.tokenStringEntry);
        TokenUnlockBinding unlock = TokenUnlockBinding.inflate(inflater);
        rootOf(unlock.getRoot(), unlock.tokenPasswordEntry);
        VpnListItemBinding item = VpnListItemBinding.inflate(inflater);
        rootOf(item.getRoot(), item.vpnItemTitle);
        VpnProfileListBinding list = VpnProfileListBinding.inflate(inflater);
        rootOf(list.getRoot(), list.reconnectButton);
    }

    private static void rootOf(View root, View child) {
        assertNotNull(child);
        // getRootView walks up to the topmost parent of the detached tree, so sameness proves the
        // child belongs to this inflation.
        assertSame(root, child.getRootView());
    }
}
