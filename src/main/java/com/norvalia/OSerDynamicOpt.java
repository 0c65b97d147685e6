/*
 * Lists the utility services, opens a detail page for the chosen one, and makes sure each
 * service's image exists on storage. onCreate fetches the services, starts the image check, and
 * posts a runnable that fills the list two seconds later and hides the progress dialog. When
 * storage permission is missing, saveServiceImages asks for it and returns, and the permission
 * result runs it again once granted. The services field is shared by the image loop, the delayed
 * runnable and the click handler.
 */
package com.norvalia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvalia.adapters.ServiceListAdapter;
import com.norvalia.data.ApiConfig;
import com.norvalia.data.ServiceInfo;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.util.ArrayList;

public class OSerDynamicOpt extends BasePage {

    ListView serviceList;
    ArrayList<ServiceInfo> services;
    ServiceListAdapter serviceAdapter;
    Handler handler;
    File imageDir;
    Runnable loadRunnable;
    /**
     * Prefixed to the error messages this page shows.
     */
    final String errorCode = "686";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        ActionBar actionBar = getSupportActionBar();

        assert actionBar != null;
        actionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "Utility Services" + "</font>"));

        serviceList = findViewById(R.id.list_report);
        handler = new Handler();
        services = new ArrayList<>();
        showProgressDialog(this);
        // Replaces the empty list created just above with the fetched one.
        services = getServiceList(this);

        saveServiceImages();

        loadRunnable = new Runnable() {
            @Override
            public void run() {

                if (services.size() > 0) {

                    serviceAdapter = new ServiceListAdapter(OSerDynamicOpt.this, R.layout.row_layout, services);
                    serviceList.setAdapter(serviceAdapter);
                    serviceAdapter.notifyDataSetChanged();

                } else {
                    showMessage(OSerDynamicOpt.this, "Services Not Available", R.drawable.error);
                }
                hideProgressDialog();
            }
        };

        // The list is drawn after a fixed 2000 ms delay; an empty service list shows "Services Not
        // Available" instead.
        handler.postDelayed(loadRunnable, 2000);

        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same services list the adapter was built from, so the
                // clicked row maps straight to its ServiceInfo. The detail page is started with
                // request code 5002.
                ServiceInfo data = services.get(position);

                Intent intent = new Intent(OSerDynamicOpt.this, OSerDynamicDetail.class);
                intent.putExtra("ServiceName", data.getServiceName());
                intent.putExtra("ServiceId", data.getServiceId());
                startActivityForResult(intent, 5002);

            }
        });

    }

    public void saveServiceImages() {
        final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 1 ties this request to onRequestPermissionsResult, which calls this method
        // again.
        if (!hasPermissions(OSerDynamicOpt.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            return;
        }

        if (services != null && services.size() > 0) {

            // Falls back to the data directory when external storage is unavailable.
            if (isExternalStorageAvailable())
                imageDir = Environment.getExternalStorageDirectory();
            else
                imageDir = Environment.getDataDirectory();

            for (int i = 0; i < services.size(); i++) {

                // The image path is the storage root, then the configured image folder, then the
                // service id with .jpg, so id 12 gives root/folder/12.jpg.
                File imgFile = new File(imageDir.getAbsoluteFile() + "/" + ApiConfig.getImageFolder() + "/" + services.get(i).getServiceId() + ".jpg");

                // Existing images are skipped, so only missing ones are downloaded, and only while
                // a connection is available.
                if (!imgFile.exists()) {

                    try {
                        if (isInternetAvailable(OSerDynamicOpt.this))
                            downloadImage(this, services.get(i).getServiceId(), "0", errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.logException(e);
                        showMessage(OSerDynamicOpt.this, errorCode + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        // The first failure ends the loop, so later services get no download
                        // attempt.
                        return;
                    }
                }
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Otherwise it starts the home page by action name,
        // clearing the activities above it, and finishes this one.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            Intent i = new Intent(getPackageName() + ".HomePage");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Sign-out is sent as a local broadcast on drawer_menu for a receiver to handle, rather
        // than being done here.
        if (id == R.id.action_signout) {
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager.getInstance(OSerDynamicOpt.this).sendBroadcast(intent);

        } else if (id == R.id.action_recharge_status) {
            showRechargeStatus(OSerDynamicOpt.this);
        }
        // Every item is reported as handled, including unknown ones.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog if the page goes to the background before the delayed runnable does it.
        hideProgressDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page left within the two seconds never shows the list.
        handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // Only the first grant result, the write permission, is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        saveServiceImages();
                    } catch (Exception e) {
                        showMessage(OSerDynamicOpt.this, errorCode + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }

                } else {
                    showMessage(OSerDynamicOpt.this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                break;
        }
    }
}
