/*
 * Robolectric tests that drive the settings screen through the shared Player helper. Each test
 * opens the app, taps the settings button, changes one control, and then checks both the value
 * stored in the "settings" preferences and its visible effect. The language test also follows the
 * restart path from the main activity, through the splash screen, to a new main activity.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.telvano.mastermindgame.controller.activity.MainActivity;
import com.telvano.mastermindgame.controller.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SettingsTest extends AppTest {

    /**
     * Tests read stored choices straight from this preferences file instead of through the UI.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Test
    public void choosingFrenchRestartsThroughTheSplashScreenInFrench() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_settings);
        // Opening settings neither starts an activity nor finishes main, so the finish and splash
        // start checked later come only from the language change.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        ((Spinner) main.findViewById(R.id.languageSpinner)).setSelection(0);
        // AdapterView posts selection callbacks, so pending main-looper work must run before the
        // stored value is checked.
        Player.idle();
        assertEquals(0, settings().getInt("language", -1));
        assertTrue(main.isFinishing());
        SplashScreen splash = Player.follow(main, SplashScreen.class);
        assertTrue(splash.getIntent().getBooleanExtra("fromSettings", false));
        // Advances the main looper by 250 ms so the splash screen's delayed hand-off to the main
        // activity can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        MainActivity french = Player.follow(splash, MainActivity.class);
        assertEquals("Jouer", ((Button) french.findViewById(R.id.btn_play)).getText().toString());
        assertEquals("Paramètres", ((Button) french.findViewById(R.id.btn_settings)).getText().toString());
    }

    @Test
    public void theThemeChoiceIsStoredAndAppliedAtOnce() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_settings);
        ((Spinner) main.findViewById(R.id.themeSpinner)).setSelection(2);
        Player.idle();
        // Theme index 2 maps to forced night mode.
        assertEquals(2, settings().getInt("theme", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theAutoSaveBoxIsStoredAndSaysEnableOrDisable() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_settings);
        CheckBox autoSave = main.findViewById(R.id.cb_auto_save);
        // Auto-save starts checked, and the label follows the box state: checked shows the enable
        // text, unchecked shows disable.
        assertTrue(autoSave.isChecked());
        assertEquals(main.getString(R.string.enable), autoSave.getText().toString());

        autoSave.performClick();
        // The default is true, so reading false proves the click wrote the value.
        assertFalse(settings().getBoolean("auto_save", true));
        assertEquals(main.getString(R.string.disable), autoSave.getText().toString());
    }
}
