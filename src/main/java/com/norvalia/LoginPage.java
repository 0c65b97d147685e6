/*
 * The launch page that signs the member in. Tapping login sends the mobile number and password,
 * and on a "0" result it loads the saved theme and calls LoginService's map and list builders.
 * Only then does it open HomePage, and it closes itself. Any other result shows the status message
 * held in AppSession.
 */
package com.norvalia;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.callbacks.ComplaintCallback;
import com.norvalia.data.AppSession;

/**
 * The launcher: signs the member in, builds the service menu and opens the home page.
 */
public class LoginPage extends BasePage {

    EditText mobileView, passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        mobileView = findViewById(R.id.mobile);
        passwordView = findViewById(R.id.password);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The mobile number is trimmed, but the password is sent exactly as typed.
     */
    void login() {
        String mobileNo = mobileView.getText().toString().trim();
        String password = passwordView.getText().toString();
        new LoginService(this).login("101", "MemberLogin", mobileNo, password,
                encodeRequest("MOBILENO", mobileNo, "PASSWORD", password), new ComplaintCallback() {
                    @Override
                    public void onResult(String result) {
                        if (result.equals("0")) {
                            AppConfig.themeName = getSavedTheme();
                            LoginService.initMaps();
                            LoginService.buildServiceList();
                            startActivity(new Intent(LoginPage.this, HomePage.class));
                            // Closing the login page keeps Back on the home page from returning to
                            // it.
                            finish();
                        } else {
                            showMessage(LoginPage.this, AppSession.getStatusMessage(), R.drawable.error);
                        }
                    }
                });
    }

    /**
     * The theme saved in the ThemeInfo table, or the default theme.
     */
    String getSavedTheme() {
        // Reads the first column of the first row. A null cursor or an empty table gives the
        // default theme. The cursor and the helper are closed before returning.
        AppDatabaseHelper helper = new AppDatabaseHelper(this);
        Cursor cursor = helper.queryAll(AppDatabaseHelper.themeInfoTable);
        String theme = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : AppConfig.defaultTheme;
        if (cursor != null)
            cursor.close();
        helper.close();
        return theme;
    }
}
