/*
 * Maps layout resource ids and layout root tags to the generated binding classes used by the data
 * binding library. A static table first turns each of sixteen R.layout ids into a private index
 * from 1 to 16. getDataBinder then switches on that index and checks the root view's tag before
 * building the matching binding. getLayoutId goes the other way, from a tag string to an R.layout
 * id, and convertBrIdToString turns a numeric binding-variable id into its name.
 * collectDependencies returns the androidx base adapters mapper as this mapper's one dependency.
 */
package com.ixmetec.dvpn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.databinding.ActivityLoginBindingImpl;
import com.ixmetec.dvpn.databinding.ActivityMainBindingImpl;
import com.ixmetec.dvpn.databinding.ActivityWelcomeBindingImpl;
import com.ixmetec.dvpn.databinding.BottomSheetFragmentBindingImpl;
import com.ixmetec.dvpn.databinding.BottomSheetServersFragmentBindingImpl;
import com.ixmetec.dvpn.databinding.DrawerLayuotBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentAccountBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentCustomDialogBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentHelpBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentHomeBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentServrsBindingImpl;
import com.ixmetec.dvpn.databinding.FragmentSettingBindingImpl;
import com.ixmetec.dvpn.databinding.ItemsHelpRecViewBindingImpl;
import com.ixmetec.dvpn.databinding.ItemsProtocolRecViewBindingImpl;
import com.ixmetec.dvpn.databinding.ItemsServersNatoinalRecViewBindingImpl;
import com.ixmetec.dvpn.databinding.ItemsServersRecyclerViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices start at 1 so that 0, which SparseIntArray.get returns for a missing key, can
   * mean the layout id is not one of this mapper's layouts.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYWELCOME = 3;

  private static final int LAYOUT_BOTTOMSHEETFRAGMENT = 4;

  private static final int LAYOUT_BOTTOMSHEETSERVERSFRAGMENT = 5;

  private static final int LAYOUT_DRAWERLAYUOT = 6;

  private static final int LAYOUT_FRAGMENTACCOUNT = 7;

  private static final int LAYOUT_FRAGMENTCUSTOMDIALOG = 8;

  private static final int LAYOUT_FRAGMENTHELP = 9;

  private static final int LAYOUT_FRAGMENTHOME = 10;

  private static final int LAYOUT_FRAGMENTSERVRS = 11;

  private static final int LAYOUT_FRAGMENTSETTING = 12;

  private static final int LAYOUT_ITEMSHELPRECVIEW = 13;

  private static final int LAYOUT_ITEMSPROTOCOLRECVIEW = 14;

  private static final int LAYOUT_ITEMSSERVERSNATOINALRECVIEW = 15;

  private static final int LAYOUT_ITEMSSERVERSRECYCLERVIEW = 16;

  /**
   * Maps each R.layout id to a private index. Its capacity of 16 equals the number of entries put
   * in the static block below, all filled once when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // A new layout needs a line here, a LAYOUT_ constant, a switch case and an entry in
    // InnerLayoutIdLookup. Without the line here, getDataBinder returns null for that layout even
    // if the other parts exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_fragment, LAYOUT_BOTTOMSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_servers_fragment, LAYOUT_BOTTOMSHEETSERVERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_layuot, LAYOUT_DRAWERLAYUOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_dialog, LAYOUT_FRAGMENTCUSTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_servrs, LAYOUT_FRAGMENTSERVRS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_help_rec_view, LAYOUT_ITEMSHELPRECVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_protocol_rec_view, LAYOUT_ITEMSPROTOCOLRECVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_servers_natoinal_rec_view, LAYOUT_ITEMSSERVERSNATOINALRECVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_servers_recycler_view, LAYOUT_ITEMSSERVERSRECYCLERVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, so the method falls through to return null. For
    // example, R.layout.fragment_home yields 10 and reaches the fragment_home case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag decides which binding is built. For a known layout, an untagged root is a
      // hard error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string "layout/<name>_0". Any other tag for that
      // layout throws IllegalArgumentException naming the layout and the tag received, so a
      // fragment_home root tagged "layout/fragment_home_1" would throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETFRAGMENT: {
          if ("layout/bottom_sheet_fragment_0".equals(tag)) {
            return new BottomSheetFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETSERVERSFRAGMENT: {
          if ("layout/bottom_sheet_servers_fragment_0".equals(tag)) {
            return new BottomSheetServersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_servers_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERLAYUOT: {
          if ("layout/drawer_layuot_0".equals(tag)) {
            return new DrawerLayuotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_layuot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMDIALOG: {
          if ("layout/fragment_custom_dialog_0".equals(tag)) {
            return new FragmentCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVRS: {
          if ("layout/fragment_servrs_0".equals(tag)) {
            return new FragmentServrsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_servrs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHELPRECVIEW: {
          if ("layout/items_help_rec_view_0".equals(tag)) {
            return new ItemsHelpRecViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_help_rec_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPROTOCOLRECVIEW: {
          if ("layout/items_protocol_rec_view_0".equals(tag)) {
            return new ItemsProtocolRecViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_protocol_rec_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSERVERSNATOINALRECVIEW: {
          if ("layout/items_servers_natoinal_rec_view_0".equals(tag)) {
            return new ItemsServersNatoinalRecViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_servers_natoinal_rec_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSERVERSRECYCLERVIEW: {
          if ("layout/items_servers_recycler_view_0".equals(tag)) {
            return new ItemsServersRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_servers_recycler_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from the table, because every case in the switch
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only views[0] is checked: for a known layout its tag must be non-null, or a RuntimeException
    // is thrown. Every path that does not throw ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. An unknown tag also gives 0, because the
    // HashMap miss yields null and that is mapped to 0. For example, "layout/activity_main_0"
    // gives R.layout.activity_main.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so ids outside 0–7 give null. Id 0
    // maps to "_all" and id 1 to "MainActivity".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added. A new base adapters mapper instance is
    // created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable ids 0 to 7 to their names. The entries are put out of numeric order,
   * which does not matter because SparseArray keeps its keys sorted.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(1, "MainActivity");
      sKeys.put(0, "_all");
      sKeys.put(2, "activityLogin");
      sKeys.put(3, "activityWelcome");
      sKeys.put(4, "fragmentAccount");
      sKeys.put(5, "fragmentHelp");
      sKeys.put(6, "fragmentHome");
      sKeys.put(7, "fragmentSetting");
    }
  }

  /**
   * Reverses the tag checks in getDataBinder, mapping each accepted tag string back to its
   * R.layout id. The tag strings here and in the switch must stay in step when a layout is added
   * or renamed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_login_0", com.ixmetec.dvpn.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.ixmetec.dvpn.R.layout.activity_main);
      sKeys.put("layout/activity_welcome_0", com.ixmetec.dvpn.R.layout.activity_welcome);
      sKeys.put("layout/bottom_sheet_fragment_0", com.ixmetec.dvpn.R.layout.bottom_sheet_fragment);
      sKeys.put("layout/bottom_sheet_servers_fragment_0", com.ixmetec.dvpn.R.layout.bottom_sheet_servers_fragment);
      sKeys.put("layout/drawer_layuot_0", com.ixmetec.dvpn.R.layout.drawer_layuot);
      sKeys.put("layout/fragment_account_0", com.ixmetec.dvpn.R.layout.fragment_account);
      sKeys.put("layout/fragment_custom_dialog_0", com.ixmetec.dvpn.R.layout.fragment_custom_dialog);
      sKeys.put("layout/fragment_help_0", com.ixmetec.dvpn.R.layout.fragment_help);
      sKeys.put("layout/fragment_home_0", com.ixmetec.dvpn.R.layout.fragment_home);
      sKeys.put("layout/fragment_servrs_0", com.ixmetec.dvpn.R.layout.fragment_servrs);
      sKeys.put("layout/fragment_setting_0", com.ixmetec.dvpn.R.layout.fragment_setting);
      sKeys.put("layout/items_help_rec_view_0", com.ixmetec.dvpn.R.layout.items_help_rec_view);
      sKeys.put("layout/items_protocol_rec_view_0", com.ixmetec.dvpn.R.layout.items_protocol_rec_view);
      sKeys.put("layout/items_servers_natoinal_rec_view_0", com.ixmetec.dvpn.R.layout.items_servers_natoinal_rec_view);
      sKeys.put("layout/items_servers_recycler_view_0", com.ixmetec.dvpn.R.layout.items_servers_recycler_view);
    }
  }
}
