/*
 * Hosts the app's menus as layout scenes swapped inside one frame layout with a fade transition,
 * and records the scene on screen in currentScene so that Back can return to the main menu.
 * onCreate first applies the language stored under "settings" before any layout is inflated. On
 * first run it picks and saves a language from the device country. It then builds the scenes and
 * shows the update dialog when the stored version code differs from the installed one. Each
 * navigation method swaps in a scene and then looks up and wires that scene's views. Settings are
 * written back to the same preferences.
 */
package com.telvano.mastermindgame.controller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.adapter.GamesAdapter;
import com.telvano.mastermindgame.controller.dialog.ConfirmDeleteAllScoresDialog;
import com.telvano.mastermindgame.controller.dialog.CustomGameDialog;
import com.telvano.mastermindgame.controller.dialog.UpdateDialog;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Each scene inflates its layout into frameLayout when entered, so views from an earlier visit
     * are replaced and must be looked up again after every transition.
     */
    private Scene mainScene;
    private Scene gameScene;
    private Scene settingsScene;
    private Scene rulesScene;
    /**
     * Identity-compared in onBackPressed to decide between returning to the main menu and starting
     * the exit confirmation.
     */
    private Scene currentScene;
    private Scene scoresScene;
    private Transition transition;
    private FrameLayout frameLayout;
    /**
     * Time of the last Back press on the main menu that showed the exit toast. It starts at 0, so
     * the first press never exits.
     */
    private long backPressedTime;
    private Toast backToast;

    private LinearLayout easy;
    private LinearLayout medium;
    private LinearLayout hard;
    private LinearLayout custom;

    // Ignores the spinner selections fired while the settings scene is being set up
    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Configuration configuration = new Configuration(getResources().getConfiguration());

        // A stored value of -1 means no language has been chosen yet. The choice then comes from
        // the device locale's country code: "FR" selects French, saved as 0, and any other country
        // selects English, saved as 1.
        if (sharedPreferences.getInt("language", -1) == -1) {
            String language;
            // Locale lists exist from API 24 (N); older releases expose a single locale field.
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
        } else if (sharedPreferences.getInt("language", 1) == 0) {
            configuration.setLocale(Locale.FRENCH);
        } else {
            configuration.setLocale(Locale.ENGLISH);
        }
        // Must run before setContentView so that the inflated layouts and later getString calls
        // use the chosen language.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        frameLayout = findViewById(R.id.main_frame_layout);
        transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.fade);

        mainScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_main_menu, this);
        gameScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_game_menu, this);
        settingsScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_settings, this);
        rulesScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_rules, this);
        scoresScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_scores, this);

        // Shows the main menu without animation; only later scene changes use the fade transition.
        mainScene.enter();
        currentScene = mainScene;

        try {
            // On a first launch nothing is stored, so the default differs from the installed code
            // and the dialog appears, unless the installed code is itself 999.
            int lastCodeVersion = sharedPreferences.getInt("lastCodeVersion", 999); //999 = default value
            int codeVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            if (lastCodeVersion != codeVersion) {
                // Saving the code first means later launches of the same version skip the dialog.
                editor.putInt("lastCodeVersion", codeVersion);
                editor.apply();
                UpdateDialog.showDialog(MainActivity.this);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void displayGameMenu(View view) {
        TransitionManager.go(gameScene, transition);
        currentScene = gameScene;

        // The lookup runs after TransitionManager.go because only then does the scene root hold
        // the freshly inflated game menu.
        easy = currentScene.getSceneRoot().findViewById(R.id.ll_easy);
        // Preset difficulties map to 0, 1 and 2 for GameActivity, while the custom entry opens a
        // dialog instead of starting a game.
        easy.setOnClickListener(v -> goGame(0));

        medium = currentScene.getSceneRoot().findViewById(R.id.ll_medium);
        medium.setOnClickListener(v -> goGame(1));

        hard = currentScene.getSceneRoot().findViewById(R.id.ll_hard);
        hard.setOnClickListener(v -> goGame(2));

        custom = currentScene.getSceneRoot().findViewById(R.id.ll_custom);
        custom.setOnClickListener(v -> CustomGameDialog.showDialog(MainActivity.this));


    }

    public void goHome(View view) {
        TransitionManager.go(mainScene, transition);
        currentScene = mainScene;
    }

    public void goSettings(View view) {
        // Reset before the spinners are filled so that the selection callbacks fired by setAdapter
        // and setSelection are ignored. The first theme callback is treated as the end of setup
        // and sets launched. The language listener does not change the flag, so its own setup
        // callback must arrive before the theme one to be ignored.
        launched = false;
        TransitionManager.go(settingsScene, transition);
        currentScene = settingsScene;

        Spinner languageSpinner = currentScene.getSceneRoot().findViewById(R.id.languageSpinner);
        Spinner themeSpinner = settingsScene.getSceneRoot().findViewById(R.id.themeSpinner);
        CheckBox checkBox = settingsScene.getSceneRoot().findViewById(R.id.cb_auto_save);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (launched) {
                    SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The position is stored as the language code: 0 French and 1 English, in the
                    // order of the languages array below.
                    editor.putInt("language", languageSpinner.getSelectedItemPosition());
                    editor.apply();
                    // The activity is restarted through SplashScreen so that the new language is
                    // applied before inflation. The fromSettings extra makes SplashScreen skip its
                    // update check and open the main menu after a short delay.
                    final Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                    intent.putExtra("fromSettings", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!launched) {
                    launched = true;
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("theme", themeSpinner.getSelectedItemPosition());
                    editor.apply();

                    // Positions follow the themes array: 0 follows the system, 1 forces light and
                    // 2 forces dark. The same mapping is used in SplashScreen at startup.
                    switch (position) {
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] languages = {getString(R.string.french), getString(R.string.english)};
        ArrayAdapter<String> languageAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, languages);
        languageSpinner.setAdapter(languageAdapter);

        String[] themes = {getString(R.string.automatic_device_theme), getString(R.string.light), getString(R.string.dark)};
        ArrayAdapter<String> themeAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, themes);
        themeSpinner.setAdapter(themeAdapter);

        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        // Nothing stored defaults to English (1) and the system theme (0). Each setSelection
        // triggers an item callback that the launched flag absorbs.
        languageSpinner.setSelection(sharedPreferences.getInt("language", 1));
        themeSpinner.setSelection(sharedPreferences.getInt("theme", 0));
        // The check state is set before the change listener is attached, so restoring the saved
        // value writes nothing back.
        checkBox.setChecked(sharedPreferences.getBoolean("auto_save", true));

        if (sharedPreferences.getBoolean("auto_save", true)) {
            checkBox.setText(getString(R.string.enable));
        } else {
            checkBox.setText(getString(R.string.disable));
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Auto-save defaults to true wherever it is read here, so only an explicit uncheck
                // stores false.
                editor.putBoolean("auto_save", checkBox.isChecked());
                editor.apply();

                if(isChecked){
                    checkBox.setText(getString(R.string.enable));
                }

                else{
                    checkBox.setText(getString(R.string.disable));
                }
            }
        });
    }

    public void goRules(View view) {
        TransitionManager.go(rulesScene, transition);
        currentScene = rulesScene;

        ImageView imgView = currentScene.getSceneRoot().findViewById(R.id.img_propositional_row);
        // The night bits of uiMode come from the mode actually in effect, so the row image matches
        // a forced theme as well as the system one.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            imgView.setBackground(getResources().getDrawable(R.drawable.ic_proposition_row_dark));
        } else {
            imgView.setBackground(getResources().getDrawable(R.drawable.ic_proposition_row));
        }
    }

    public void goGame(int difficulty) {
        Intent intent = new Intent(getApplicationContext(), GameActivity.class);
        // The difficulty travels under the "Difficulty" key: 0, 1 or 2 from the game menu.
        intent.putExtra("Difficulty", difficulty);
        startActivity(intent);
    }

    public void goScores(View view) {
        TransitionManager.go(scoresScene, transition);
        currentScene = scoresScene;

        RecyclerView recyclerView = currentScene.getSceneRoot().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A new adapter is created on every visit because entering the scene inflates a new
        // RecyclerView.
        recyclerView.setAdapter(new GamesAdapter(this, recyclerView));

        TextView tv_no_score = rulesScene.getSceneRoot().findViewById(R.id.tv_no_saved_score);

        // A database helper is opened only for this count and closed right after. The message's
        // visibility follows whether any saved game exists.
        DataBaseManager dataBaseManager = new DataBaseManager(MainActivity.this);
        if (dataBaseManager.getMasterminds().size() > 0) {
            tv_no_score.setVisibility(View.GONE);
        } else {
            tv_no_score.setVisibility(View.VISIBLE);
        }
        dataBaseManager.close();
    }

    public void deleteScores(View view) {
        ConfirmDeleteAllScoresDialog.showDialog(MainActivity.this);
    }

    public void shareApp(View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Sends the localized share message followed by the store page address as plain text,
        // letting the user pick the receiving app.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + "\n" + "https://play.google.com/store/apps/details?id=com.example.mastermindgame");
        intent.setType("text/plain");
        startActivity(intent);

    }

    public void evaluateApp(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme asks the store app to open this app's details page.
        intent.setData(Uri.parse("market://details?id=com.example.mastermindgame"));
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Back from any sub-scene returns to the main menu instead of leaving. Only on the main
        // menu does the double-press exit apply.
        if (currentScene != mainScene) {
            TransitionManager.go(mainScene, transition);
            currentScene = mainScene;
        } else {
            // Two presses within 2000 ms exit. A first press at t=10000 sets the window. A second
            // at 11500 passes, since 12000 > 11500, and exits. A second at 12500 fails, shows the
            // toast again and restarts the window from 12500.
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                // backToast is non-null here because backPressedTime leaves 0 only in the same
                // pass that creates a toast.
                backToast.cancel();
                super.onBackPressed();
                return;
            } else {
                backToast = Toast.makeText(getBaseContext(), getResources().getString(R.string.confirm_back), Toast.LENGTH_SHORT);
                backToast.show();
            }
            backPressedTime = System.currentTimeMillis();
        }

    }
}
