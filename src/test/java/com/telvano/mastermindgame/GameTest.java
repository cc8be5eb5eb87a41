/*
 * Drives whole games through the app's screens with Player taps, then checks the Mastermind held
 * by GameActivity, the board views and the saved-game store. Each test starts from the launcher
 * and picks a level or the custom dialog. It plays rows by tapping a chip and then a palette
 * colour, and counts stored games with a fresh DataBaseManager so each check sees what the app has
 * written by then.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvano.mastermindgame.controller.activity.GameActivity;
import com.telvano.mastermindgame.controller.activity.MainActivity;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;
import com.telvano.mastermindgame.modele.mastermind.util.ProposalChipView;
import com.telvano.mastermindgame.modele.mastermind.util.ProposalView;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class GameTest extends AppTest {

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Opens its own DataBaseManager and closes it after counting, so no connection stays open
     * between checks.
     */
    private static int savedGames() {
        DataBaseManager dataBaseManager = new DataBaseManager(RuntimeEnvironment.getApplication());
        int count = dataBaseManager.getMasterminds().size();
        dataBaseManager.close();
        return count;
    }

    @Test
    public void presetLevelsStartGamesWithTheirTrialsAndRepetition() {
        // Each row holds the level's view id, its label, the expected trial limit and whether
        // colours may repeat.
        Object[][] presets = {
                {R.id.ll_easy, R.string.easy, 20, false},
                {R.id.ll_medium, R.string.medium, 12, true},
                {R.id.ll_hard, R.string.hard, 8, true},
        };
        for (Object[] preset : presets) {
            GameActivity game = Player.startGame((int) preset[0]);
            assertEquals(game.getString((int) preset[1]), text(game, R.id.tv_difficulty));
            assertEquals(preset[2], Player.game(game).getProposalNumberLimit());
            assertEquals(preset[3], Player.game(game).isRedondance());
        }
    }

    @Test
    public void customGameTakesTheSliderAndCheckboxAndADragToZeroGivesOneTrial() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_play);
        Player.tap(main, R.id.ll_custom);
        SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.slider);
        // The listener is taken from the Robolectric shadow so the change can be wrapped in start
        // and stop tracking calls, as a finger drag would; a bare setProgress never calls those
        // two callbacks.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        slider.setProgress(0);
        drag.onStopTrackingTouch(slider);
        // Progress 0 is shown as one trial and the game gets a limit of 1, so dragging to the
        // bottom still gives one trial rather than none.
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sliderResult)).getText().toString());
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxRedondance)).setChecked(true);
        Player.tapInDialog(R.id.saveBtn);

        GameActivity game = Player.follow(main, GameActivity.class);
        assertEquals(game.getString(R.string.custom), text(game, R.id.tv_difficulty));
        assertEquals(1, Player.game(game).getProposalNumberLimit());
        assertTrue(Player.game(game).isRedondance());
    }

    @Test
    public void customSettingsOfAPresetGetItsLevelAndCancelStartsNothing() {
        MainActivity main = Player.openApp();
        Player.tap(main, R.id.btn_play);
        Player.tap(main, R.id.ll_custom);
        // Leave closes the custom dialog without starting any activity, which the null
        // next-started intent confirms.
        Player.tapInDialog(R.id.leaveBtn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        Player.tap(main, R.id.ll_custom);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.slider)).setProgress(12);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxRedondance)).setChecked(true);
        // Progress 12 with repetition on is labelled with the medium level's name rather than
        // custom.
        Player.tapInDialog(R.id.saveBtn);
        GameActivity game = Player.follow(main, GameActivity.class);
        assertEquals(game.getString(R.string.medium), text(game, R.id.tv_difficulty));
    }

    @Test
    public void aTurnFillsChipsAndScoresTheRowOnTheBoard() {
        GameActivity game = Player.startGame(R.id.ll_easy);
        Mastermind mastermind = Player.game(game);
        int[] palette = mastermind.getColorPalette().getColors();
        ProposalChipView first = game.findViewById(R.id.proposalChipView1);
        ProposalChipView second = game.findViewById(R.id.proposalChipView2);
        ProposalChipView fourth = game.findViewById(R.id.proposalChipView4);

        // Tapping a palette colour fills the selected chip, the first one at the start, with that
        // palette entry and moves the selection to the next chip.
        Player.tap(game, R.id.color2);
        assertEquals(palette[1], first.getColor());
        assertTrue(second.isSelected());
        Player.tap(game, R.id.proposalChipView4);
        Player.tap(game, R.id.color1);
        // On the fourth chip the colour is set but the selection stays there.
        assertEquals(palette[0], fourth.getColor());
        assertTrue(fourth.isSelected());
        // A long click empties a chip back to the chip_empty colour.
        first.performLongClick();
        assertEquals(R.color.chip_empty, first.getColor());

        // With the first chip empty, Test scores nothing and the proposal count stays at 0.
        Player.tap(game, R.id.ll_testButton);
        assertEquals(0, mastermind.getProposalNumber());

        int[] solution = mastermind.getSolution().getColors();
        // Easy games have no repeated colours, so swapping the first two solution colours gives
        // two well placed and two right colours; for a solution 3,0,2,1 the row is 0,3,2,1, with 2
        // and 1 in place and 0 and 3 misplaced.
        Player.playRow(game, solution[1], solution[0], solution[2], solution[3]);
        MastermindProposal row = mastermind.getProposals()[0];
        assertEquals(2, row.getGoodPlacement());
        assertEquals(2, row.getGoodColor());
        // Scoring a row clears the chips and returns the selection to the first chip.
        assertEquals(R.color.chip_empty, fourth.getColor());
        assertTrue(first.isSelected());

        RecyclerView board = game.findViewById(R.id.recyclerView);
        // Adapter position 0 holds the first row played; its ProposalView is read by reflection to
        // check that its private row number starts at 1 and that it shows the very proposal object
        // the game stored.
        ProposalView shown = (ProposalView) board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.proposal);
        assertEquals(1, (int) ReflectionHelpers.getField(shown, "number"));
        assertSame(row, ReflectionHelpers.getField(shown, "proposal"));
    }

    @Test
    public void theCursorCollapsesAndExpandsTheBottomSheet() {
        GameActivity game = Player.startGame(R.id.ll_easy);
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(game.findViewById(R.id.bottom_sheet_layout));
        Player.tap(game, R.id.cursor_layout);
        // Idling the looper for a second lets the sheet's state change finish before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        Player.tap(game, R.id.cursor_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    }

    @Test
    public void aWinIsSavedOnceAndReplayKeepsTheSettings() {
        GameActivity game = Player.startGame(R.id.ll_medium);
        Mastermind mastermind = Player.game(game);
        Player.playRow(game, mastermind.getSolution().getColors());
        assertEquals(GameStatut.WIN, mastermind.getGameStatut());
        assertEquals(game.getString(R.string.you_win), text(game, R.id.tv_game_statut));
        assertEquals(game.getString(R.string.replay), text(game, R.id.btn_replay));
        // The win is in the store before Save is tapped, so winning stores the game by itself.
        assertEquals(1, savedGames());

        // Save on a game already stored only shows the already_saved toast, and the count staying
        // at one shows no second copy is written.
        Player.tap(game, R.id.ll_save);
        assertEquals(game.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedGames());

        Player.tap(game, R.id.btn_replay);
        // Replay finishes this activity and starts a new GameActivity that keeps the medium limit
        // and repetition but begins in play.
        assertTrue(game.isFinishing());
        GameActivity replay = Player.follow(game, GameActivity.class);
        assertEquals(12, Player.game(replay).getProposalNumberLimit());
        assertTrue(Player.game(replay).isRedondance());
        assertEquals(GameStatut.PLAYING, Player.game(replay).getGameStatut());
    }

    @Test
    public void aDefeatShowsTheSolutionAndTheSaveButtonStoresIt() {
        // Auto save is switched off in the settings preferences before the game starts, so the
        // defeat is not stored until Save is tapped.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_save", false).apply();
        GameActivity game = Player.startGame(R.id.ll_hard);
        Mastermind mastermind = Player.game(game);
        for (int trial = 0; trial < 8; trial++) {
            // missOf shifts each solution index by one modulo 4, so no peg is ever in place; eight
            // such rows use up the hard level's trials.
            Player.playRow(game, Player.missOf(mastermind));
        }
        assertEquals(GameStatut.DEFEAT, mastermind.getGameStatut());
        // A defeat appends the solution itself after the eight played rows, giving nine entries
        // with the solution object at index 8.
        assertEquals(9, mastermind.getProposals().length);
        assertSame(mastermind.getSolution(), mastermind.getProposals()[8]);
        assertEquals(game.getString(R.string.you_lost), text(game, R.id.tv_game_statut));
        assertEquals(game.getString(R.string.retry), text(game, R.id.btn_replay));
        assertEquals(0, savedGames());

        Player.tap(game, R.id.ll_save);
        // The extra 200 ms of looper time runs any delayed work the tap started before the store
        // and the label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, savedGames());
        assertEquals(game.getString(R.string.game_saved), text(game, R.id.tv_save));

        // Once the game is over, Home finishes the activity at once with no dialog to answer.
        Player.tap(game, R.id.btn_home);
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingAGameInPlayAsksFirst() {
        GameActivity game = Player.startGame(R.id.ll_easy);
        // Home during play opens a confirmation dialog; Cancel closes it and the game stays open.
        Player.tap(game, R.id.btn_home);
        Player.tapInDialog(R.id.cancelBtn);
        assertFalse(game.isFinishing());

        // The device Back key raises the same dialog, and Leave there finishes the game.
        Player.back(game);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Player.tapInDialog(R.id.leaveBtn);
        assertTrue(game.isFinishing());
    }
}
