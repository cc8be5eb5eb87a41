/*
 * Stores finished games straight through DataBaseManager, then opens the scores scene from a fresh
 * launch. It checks the rows the scene lists, their text and colours, the open and delete dialogs,
 * and what the store reads back. Games are played to their end in memory by finished, so only the
 * store and the scores screen are exercised.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.controller.activity.GameActivity;
import com.telvano.mastermindgame.controller.activity.MainActivity;
import com.telvano.mastermindgame.modele.mastermind.java.Difficulty;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class ScoresTest extends AppTest {

    /** A game of the given level played to a win, or to a defeat by rows that miss every peg. */
    private static Mastermind finished(Difficulty difficulty, boolean win) {
        // Rows are scored until the status leaves PLAYING: a win takes one row copying the
        // solution, while a defeat takes as many missing rows as the level allows, for hard eight
        // rows plus the appended solution.
        Mastermind mastermind = new Mastermind(difficulty);
        while (mastermind.getGameStatut() == GameStatut.PLAYING) {
            // The solution's colours are cloned so the played row does not share the solution's
            // array.
            int[] row = win ? mastermind.getSolution().getColors().clone() : Player.missOf(mastermind);
            mastermind.testProposal(new MastermindProposal(row));
        }
        return mastermind;
    }

    /**
     * Returns the manager still open, so the caller can read with it and must close it; called
     * with no games it only opens the store.
     */
    private static DataBaseManager store(Mastermind... masterminds) {
        DataBaseManager dataBaseManager = new DataBaseManager(RuntimeEnvironment.getApplication());
        for (Mastermind mastermind : masterminds) {
            dataBaseManager.saveGame(mastermind);
        }
        return dataBaseManager;
    }

    private static RecyclerView openScores(MainActivity main) {
        Player.tap(main, R.id.btn_scores);
        return main.findViewById(R.id.recyclerView);
    }

    private static TextView rowText(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void savedGamesAreListedNewestFirstWithMonthFirstInEnglish() {
        Mastermind lost = finished(Difficulty.HARD, false);
        Mastermind won = finished(Difficulty.EASY, true);
        won.getCalendar().set(2026, Calendar.MARCH, 7, 9, 5);
        store(lost, won).close();

        MainActivity main = Player.openApp();
        RecyclerView list = openScores(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_saved_score).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // The game stored second comes first in the list, and each line is a label, a colon and
        // the value, with trials shown as used over limit.
        assertEquals("Difficulty : Easy", rowText(list, 0, R.id.tv_difficulty).getText().toString());
        assertEquals("Trials used : 1/20", rowText(list, 0, R.id.tv_trials_used).getText().toString());
        assertEquals("Repetition : Disable", rowText(list, 0, R.id.tv_redundancy).getText().toString());
        // The English date puts the month name before the day, the hour without a leading zero and
        // the minutes with two digits.
        assertEquals("the March 7 2026 at 9:05", rowText(list, 0, R.id.tv_date).getText().toString());
        assertEquals("Victory", rowText(list, 0, R.id.statut).getText().toString());
        assertEquals(main.getColor(R.color.text_green), rowText(list, 0, R.id.statut).getCurrentTextColor());
        // A hard defeat reads 8/8 because the appended solution is not counted as a trial.
        assertEquals("Trials used : 8/8", rowText(list, 1, R.id.tv_trials_used).getText().toString());
        assertEquals("Defeat", rowText(list, 1, R.id.statut).getText().toString());
        assertEquals(main.getColor(R.color.text_red), rowText(list, 1, R.id.statut).getCurrentTextColor());
    }

    @Test
    public void listingTheScoresLeavesNoCursorOpen() {
        store(finished(Difficulty.HARD, false), finished(Difficulty.EASY, true)).close();
        openScores(Player.openApp());
        // ShadowCloseGuard collects resources released without being closed; any report naming a
        // Cursor means listing the scores left one open.
        for (Throwable error : ShadowCloseGuard.getErrors()) {
            assertFalse(error.getMessage(), error.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void theDateIsDayFirstInFrenchAndAnEmptyStoreSaysSo() {
        MainActivity main = Player.openApp();
        openScores(main);
        // With nothing stored, the empty-list message is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_saved_score).getVisibility());

        Mastermind won = finished(Difficulty.MEDIUM, true);
        won.getCalendar().set(2026, Calendar.MARCH, 7, 21, 30);
        store(won).close();
        // The store and the language preference are set before the second launch, which reads
        // both; with the language at 0 the date is day first, with a lowercase month name and a
        // 24-hour time.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putInt("language", 0).apply();
        RecyclerView list = openScores(Player.openApp());
        assertEquals("le 7 mars 2026 à 21:30", rowText(list, 0, R.id.tv_date).getText().toString());
    }

    @Test
    public void aSavedGameOpensOnItsBoardMarkedSaved() {
        Mastermind lost = finished(Difficulty.HARD, false);
        store(lost).close();
        MainActivity main = Player.openApp();
        RecyclerView list = openScores(main);
        // Tapping a row opens the dialog for that game, and idling lets the click's work finish
        // before the dialog is looked up.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Player.idle();
        Player.tapInDialog(R.id.openBtn);

        GameActivity game = Player.follow(main, GameActivity.class);
        Mastermind shown = Player.game(game);
        assertEquals(GameStatut.DEFEAT, shown.getGameStatut());
        assertEquals(9, shown.getProposals().length);
        assertTrue(shown.getProposals()[8].isSolution());
        // The game is read back from the store by its id, so its last entry is a separate solution
        // proposal with the same colours, not the same object.
        assertArrayEquals(lost.getSolution().getColors(), shown.getProposals()[8].getColors());
        assertEquals(game.getString(R.string.you_lost), ((TextView) game.findViewById(R.id.tv_game_statut)).getText().toString());
        // A game opened from the store is already marked saved, and Save on it only shows the
        // already_saved toast.
        assertEquals(game.getString(R.string.game_saved), ((TextView) game.findViewById(R.id.tv_save)).getText().toString());
        Player.tap(game, R.id.ll_save);
        assertEquals(game.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOneGameAsksFirstAndRefreshesTheList() {
        store(finished(Difficulty.EASY, true), finished(Difficulty.HARD, false)).close();
        MainActivity main = Player.openApp();
        RecyclerView list = openScores(main);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Player.idle();
        // Delete in the open dialog only raises a confirmation; Cancel there keeps the game, and
        // the second Delete tapped in the confirmation removes it.
        Player.tapInDialog(R.id.deleteBtn);
        Player.tapInDialog(R.id.cancelBtn);
        Player.tapInDialog(R.id.deleteBtn);
        Player.tapInDialog(R.id.deleteBtn);

        // Row 0 is the hard defeat, stored second, so deleting it leaves only the easy game in
        // both the list and the store.
        assertEquals(1, list.getAdapter().getItemCount());
        DataBaseManager dataBaseManager = store();
        List<Mastermind> left = dataBaseManager.getMasterminds();
        dataBaseManager.close();
        assertEquals(1, left.size());
        assertEquals(Difficulty.EASY, left.get(0).getDifficulty());
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTheStore() {
        store(finished(Difficulty.EASY, true)).close();
        MainActivity main = Player.openApp();
        openScores(main);
        Player.tap(main, R.id.btn_delete_all);
        Player.tapInDialog(R.id.cancelBtn);
        // Cancelling the delete-all confirmation shows no toast and keeps the stored game.
        assertNull(ShadowToast.getLatestToast());
        DataBaseManager dataBaseManager = store();
        assertEquals(1, dataBaseManager.getMasterminds().size());

        Player.tap(main, R.id.btn_delete_all);
        Player.tapInDialog(R.id.deleteBtn);
        assertEquals(main.getString(R.string.all_scores_deleted), ShadowToast.getTextOfLatestToast());
        // The same manager that counted one game before the confirmation now counts none.
        assertEquals(0, dataBaseManager.getMasterminds().size());
        dataBaseManager.close();
    }

    @Test
    public void storedGamesReadBackWithTheirSettingsStatusRowsAndDate() {
        Mastermind won = finished(Difficulty.MEDIUM, true);
        Mastermind lost = finished(Difficulty.HARD, false);
        DataBaseManager dataBaseManager = store(won, lost);
        // getMasterminds returns the games in the order they were stored, while the scores list
        // puts the later one first.
        List<Mastermind> read = dataBaseManager.getMasterminds();
        assertEquals(2, read.size());
        Mastermind[] saved = {won, lost};
        for (int g = 0; g < 2; g++) {
            Mastermind before = saved[g];
            Mastermind after = read.get(g);
            assertEquals(before.getGameStatut(), after.getGameStatut());
            assertEquals(before.getDifficulty(), after.getDifficulty());
            assertEquals(before.getProposalNumber(), after.getProposalNumber());
            assertEquals(before.getProposalNumberLimit(), after.getProposalNumberLimit());
            assertArrayEquals(before.getSolution().getColors(), after.getSolution().getColors());
            assertEquals(before.getProposals().length, after.getProposals().length);
            // Rows are compared only up to the played count, and the appended solution of a defeat
            // is covered by the length check.
            for (int i = 0; i < before.getProposalNumber(); i++) {
                assertArrayEquals(before.getProposals()[i].getColors(), after.getProposals()[i].getColors());
                assertEquals(before.getProposals()[i].getGoodPlacement(), after.getProposals()[i].getGoodPlacement());
                assertEquals(before.getProposals()[i].getGoodColor(), after.getProposals()[i].getGoodColor());
            }
            // The date is compared down to the minute, the finest field the scores list shows.
            for (int field : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE}) {
                assertEquals(before.getCalendar().get(field), after.getCalendar().get(field));
            }
        }

        // Deleting by the won game's id leaves the defeat, still with its nine entries.
        dataBaseManager.deleteMastermind(read.get(0).getId());
        read = dataBaseManager.getMasterminds();
        dataBaseManager.close();
        assertEquals(1, read.size());
        assertEquals(GameStatut.DEFEAT, read.get(0).getGameStatut());
        assertEquals(9, read.get(0).getProposals().length);
    }
}
