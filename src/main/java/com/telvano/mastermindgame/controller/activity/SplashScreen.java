/*
 * Launch screen that applies the stored theme and language before inflating its layout, then
 * decides in onResume how to reach MainActivity. On a normal start it asks the in-app update
 * service for an immediate update. If none is available, or the check fails or has not answered
 * within five seconds, it opens the main menu. When restarted from settings, it skips the check
 * and opens the main menu after 250 ms. loadApp is the single exit, and the asked flag makes it
 * start MainActivity at most once, however many callbacks reach it.
 */
package com.telvano.mastermindgame.controller.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.telvano.mastermindgame.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreen extends AppCompatActivity {

    /**
     * Request code passed with the update flow so its result can be told apart.
     */
    private final int UPDATE_REQUEST_CODE = 123;
    private AppUpdateManager appUpdateManager;
    /**
     * Set by loadApp. It blocks a second MainActivity launch and a new update check when the
     * activity resumes again.
     */
    private boolean asked = false;
    private int theme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Configuration configuration = new Configuration(getResources().getConfiguration());

        theme = sharedPreferences.getInt("theme", 0);

        // 0 follows the system, 1 forces light, 2 forces dark, and any other stored value falls
        // back to the system mode. This is set before setContentView so the splash layout already
        // uses it.
        switch (theme) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        // Same first-run rule as MainActivity: country "FR" selects and saves French (0), and
        // anything else saves English (1).
        if (sharedPreferences.getInt("language", -1) == -1) {
            String language;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                language =  getApplicationContext().getResources().getConfiguration().getLocales().get(0).getCountry();
            }
            else {
                language =  getApplicationContext().getResources().getConfiguration().locale.getCountry();
            }
            if (language.equals("FR")) {
                configuration.setLocale(Locale.FRENCH);
                editor.putInt("language", 0);
            } else {
                configuration.setLocale(Locale.ENGLISH);
                editor.putInt("language", 1);
            }
            editor.apply();
        } else {
            // Stored values other than 0 and 1 leave the device locale unchanged.
            switch (sharedPreferences.getInt("language", 1)) {
                case 0:
                    configuration.setLocale(Locale.FRENCH);
                    break;
                case 1:
                    configuration.setLocale(Locale.ENGLISH);
                    break;
            }
        }
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a normal launch that has not yet moved on checks for updates. A restart from
        // settings goes straight to the short delay below.
        if (!getIntent().getBooleanExtra("fromSettings", false) && !asked) {
            appUpdateManager = AppUpdateManagerFactory.create(SplashScreen.this);

            // Atomic so the listener lambdas and the timeout runnable can share a flag captured
            // from this local scope.
            AtomicBoolean searchHasEnded = new AtomicBoolean(false);

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask
                    .addOnSuccessListener(appUpdateInfo -> {

                        // Set on any successful answer. Even when the update flow starts, the
                        // timeout below then stays from launching the main menu.
                        searchHasEnded.set(true);

                        // An available update that allows the immediate type starts the
                        // full-screen flow. An update already in progress resumes the same flow.
                        // Any other answer opens the app at once.
                        if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        SplashScreen.this,
                                        UPDATE_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                                loadApp();
                            }
                        } else if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        SplashScreen.this,
                                        UPDATE_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                                loadApp();
                            }
                        } else {
                            loadApp();
                        }
                    })
                    .addOnFailureListener(e -> loadApp());

            // Falls back to loading the app if the update check takes too long
            Handler handler = new Handler();
            // Fallback after 5000 ms when no successful answer has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!searchHasEnded.get()) {
                        loadApp();
                    }
                }
            }, 5000);

        } else {
            Handler handler = new Handler();
            // A short 250 ms pause before opening the main menu on the settings restart path.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadApp();
                }
            }, 250);
        }
    }

    public void loadApp() {
        // Callbacks from the update check, the failure listener and both delayed runnables can all
        // reach this method, and the flag lets only the first start MainActivity. finish removes
        // the splash so Back does not return to it.
        if (!asked) {
            asked = true;

            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            startActivity(intent);
            finish();
        }
    }
}
