/*
 * Lists the installed non-system apps in a searchable RecyclerView and lets the user mark packages
 * as excluded, keeping the selection in the default SharedPreferences as the "Excluded" string
 * set. onCreate first posts a task that shows a progress dialog and loads the saved packages. Half
 * a second later it builds the app lists from that selection, attaches the adapter and only then
 * wires up the search box. Adapter clicks edit excludedPackages, and leaving through back or the
 * arrow writes it back.
 */
package com.ixmetec.dvpn.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.BuildConfig;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.adapter.AppsListRVAdapter;
import com.ixmetec.dvpn.interfaces.AppsListRVAdapterCallbacks;
import com.ixmetec.dvpn.model.AppItemModel;
import com.ixmetec.dvpn.utils.AppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SetVPNConnectionActivity extends AppCompatActivity implements AppsListRVAdapterCallbacks {

    /**
     * The scan fills InstalledAppsList and ExcludedInstalledAppsList, and AllInstalledApps holds
     * the excluded entries first, then the rest; search filters only AllInstalledApps.
     */
    private final ArrayList<AppItemModel> InstalledAppsList = new ArrayList<>();
    private final ArrayList<AppItemModel> AllInstalledApps = new ArrayList<>();
    private final ArrayList<AppItemModel> ExcludedInstalledAppsList = new ArrayList<>();

    /**
     * Replaced by the saved selection in onCreate and changed in place by onAppClicked; it can
     * hold duplicates, which collapse when saved as a set.
     */
    private ArrayList<String> excludedPackages = new ArrayList<>();

    private AppsListRVAdapter appsListRVAdapter;
    private ProgressDialog progressDialog;
    private EditText searchBox;

    public static void saveExcludedAppPackages(Context context, ArrayList<String> packages) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Converting to a HashSet drops duplicates and order, while passing null clears every key
        // in the default preferences file, not only "Excluded".
        if (packages != null) {
            edit.putStringSet("Excluded", new HashSet<>(packages));
            edit.apply();
        } else {
            edit.clear().apply();
        }
    }

    public static ArrayList<String> getExcludedAppPackages(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns a new mutable list, empty when nothing was saved, in the set's iteration order.
        Set<String> excludedPackages = prefs.getStringSet("Excluded", null);
        ArrayList<String> list = new ArrayList<>();
        if (excludedPackages != null) {
            list.addAll(excludedPackages);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        saveExcludedAppPackages(SetVPNConnectionActivity.this, excludedPackages);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_connections);
        View arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(view -> {
            // finish() only schedules the close, so the save on the next line still runs.
            SetVPNConnectionActivity.this.finish();
            saveExcludedAppPackages(SetVPNConnectionActivity.this, excludedPackages);
        });

        searchBox = findViewById(R.id.asc_et_search_app_name);
        // Handler posts run in order on the main thread, so this load finishes before the 500 ms
        // list build reads excludedPackages.
        new Handler().post(() -> {
            progressDialog = new ProgressDialog(this, R.style.darkDialogs);
            progressDialog.setMessage("در حال بارگذاری");
            progressDialog.setCancelable(false);
            progressDialog.show();
            excludedPackages = getExcludedAppPackages(SetVPNConnectionActivity.this);
        });

        // The search listener is added only after the adapter is set, so searchFor always has an
        // adapter to update; the dialog closes one second after the build.
        new Handler().postDelayed(() -> {
            RecyclerView rv = findViewById(R.id.asc_rv_apps);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(this));
            setInstalledAppsList();
            appsListRVAdapter = new AppsListRVAdapter(SetVPNConnectionActivity.this, AllInstalledApps);
            rv.setAdapter(appsListRVAdapter);
            initSearchEngine();
            new Handler().postDelayed(() -> progressDialog.dismiss(), 1000);
        }, 500);
    }

    private void setInstalledAppsList() {

        List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo p = packageInfoList.get(i);

            //Skip Sys apps
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                Log.e("SPLITT", p.packageName);
            } else {
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                String packageName = p.applicationInfo.packageName;
                // The app's own package is never listed. Packages in
                // AppData.DefaultBlockedAppsArray are checked first and go to the excluded list
                // with both boolean flags set, whatever was saved. Saved packages go there with
                // only the first flag set, and the rest go to InstalledAppsList with both flags
                // false.
                if (!BuildConfig.APPLICATION_ID.equals(p.applicationInfo.packageName)) {
                    if (AppData.DefaultBlockedAppsArray.contains(packageName)) {
                        ExcludedInstalledAppsList.add(new AppItemModel(appName, packageName, icon, true, true));
                    } else if (excludedPackages != null) {
                        if (excludedPackages.contains(packageName))
                            ExcludedInstalledAppsList.add(new AppItemModel(appName, packageName, icon, true, false));
                        else
                            InstalledAppsList.add(new AppItemModel(appName, packageName, icon, false, false));
                    } else
                        InstalledAppsList.add(new AppItemModel(appName, packageName, icon, false, false));


                }

            }
        }
        if (ExcludedInstalledAppsList != null) {
            AllInstalledApps.addAll(ExcludedInstalledAppsList);
        }
        AllInstalledApps.addAll(InstalledAppsList);


    }

    private void initSearchEngine() {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence searchText, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence searchText, int start, int before, int count) {
                String searchString = searchText.toString().toLowerCase(Locale.ROOT);
                searchFor(searchString);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void searchFor(String searchString) {
        ArrayList<AppItemModel> searchResultList = new ArrayList<>();
        for (AppItemModel item : AllInstalledApps) {

            // Lowercasing both the query and the names with Locale.ROOT makes the match ignore
            // case, so "calc" matches "Calculator"; an empty query matches every item, so clearing
            // the box restores the full list.
            if (item.getName().toLowerCase(Locale.ROOT).contains(searchString))
                searchResultList.add(item);
        }

        appsListRVAdapter.changeDataSet(searchResultList);
    }


    @Override
    public void onAppClicked(int position, AppItemModel appItemModel) {
        // Blocked items never change the selection. Otherwise the excluded state that the item
        // reports when the callback fires decides the change: excluded adds the package, and not
        // excluded removes one occurrence of it.
        if (!appItemModel.isBlocked())
            if (appItemModel.isExcluded()) {
                excludedPackages.add(appItemModel.getPackageName());
            } else {
                excludedPackages.remove(appItemModel.getPackageName());
            }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view, a throwaway View stands in so that getWindowToken is never called
        // on null.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
