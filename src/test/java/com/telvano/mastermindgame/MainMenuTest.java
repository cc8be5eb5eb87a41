/*
 * Checks the main menu of MainActivity: each button swaps the menu for a scene inside the same
 * activity, and both Back and the scene's own back button swap it back. It also checks the dialog,
 * toasts and intents the menu raises at launch or on a tap.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvano.mastermindgame.controller.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends AppTest {

    @Test
    public void eachMenuButtonShowsItsSceneAndBackReturnsToTheMenu() {
        MainActivity main = Player.openApp();
        // Each pair is a menu button and a view found only in the scene it opens; btn_play
        // disappearing shows the menu was replaced rather than covered.
        int[][] buttonAndView = {
                {R.id.btn_play, R.id.ll_easy},
                {R.id.btn_settings, R.id.languageSpinner},
                {R.id.btn_rules, R.id.img_propositional_row},
                {R.id.btn_scores, R.id.tv_no_saved_score},
        };
        for (int[] pair : buttonAndView) {
            Player.tap(main, pair[0]);
            assertNotNull(main.findViewById(pair[1]));
            assertNull(main.findViewById(R.id.btn_play));
            Player.tap(main, R.id.btn_back);
            assertNotNull(main.findViewById(R.id.btn_play));

            Player.tap(main, pair[0]);
            // The device Back key in a scene returns to the menu without finishing the activity,
            // the same as the scene's back button.
            Player.back(main);
            assertNotNull(main.findViewById(R.id.btn_play));
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void backOnTheMenuAsksOnceThenLeavesWithinTwoSeconds() {
        MainActivity main = Player.openApp();
        // The first Back on the menu only shows the confirm_back toast; a second Back straight
        // after finishes the activity.
        Player.back(main);
        assertEquals(main.getString(R.string.confirm_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Player.back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void whatsNewShowsOnceUntilTheVersionCodeChanges() {
        Player.openApp();
        // The first launch shows the update dialog; tapInDialog hands back the dialog it tapped,
        // so the test can check that OK dismissed it.
        Dialog update = Player.tapInDialog(R.id.okBtn);
        assertNotNull(update.findViewById(R.id.okBtn));
        assertFalse(update.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A second launch in the same test adds no dialog, and the shown count stays at one.
        Player.openApp();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rulesShowTheTextAndTheRowPicture() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_rules);
        assertEquals(main.getString(R.string.rules_text), ((TextView) main.findViewById(R.id.tv_rules)).getText().toString());
        ImageView row = main.findViewById(R.id.img_propositional_row);
        // getCreatedFromResId tells which drawable resource the background was loaded from.
        assertEquals(R.drawable.ic_proposition_row, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void rulesShowTheDarkRowPictureWithTheDarkTheme() {
        // With the theme preference at 2, the rules use the dark row picture instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putInt("theme", 2).apply();
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_rules);
        ImageView row = main.findViewById(R.id.img_propositional_row);
        assertEquals(R.drawable.ic_proposition_row_dark, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheTextAndLinkAndRateOpensTheMarket() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the share message and a newline and carries the store page
        // address; Rate asks for a view intent on the market scheme.
        assertTrue(text.startsWith(main.getString(R.string.share_message) + "\n"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id="));

        Player.tap(main, R.id.btn_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market", rate.getData().getScheme());
    }
}
