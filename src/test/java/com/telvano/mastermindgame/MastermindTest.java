/*
 * Scores rows directly on Mastermind objects, with no activity, to pin down counting with repeated
 * colours and the end of a game by a win or by running out of trials. It also checks how a
 * generated solution is spread.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvano.mastermindgame.modele.mastermind.java.ColorPalette;
import com.telvano.mastermindgame.modele.mastermind.java.Difficulty;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** The scoring rules that every turn rests on. */
public class MastermindTest {

    /**
     * Builds a game in play with the given solution over a four-colour palette and an empty
     * proposal array sized to the trial limit.
     */
    private static Mastermind gameWithSolution(int limit, int... solution) {
        ColorPalette palette = new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple);
        return new Mastermind(0, new MastermindProposal(solution, palette, 4, 0), new MastermindProposal[limit],
                0, limit, true, palette, GameStatut.PLAYING, Calendar.getInstance());
    }

    private static MastermindProposal play(Mastermind mastermind, int... row) {
        MastermindProposal proposal = new MastermindProposal(row);
        mastermind.testProposal(proposal);
        return proposal;
    }

    @Test
    public void repeatedColoursAreCountedOnce() {
        // Against 0,1,1,2 the row 1,1,0,3 has only position 1 in place; of what is left, one 1 and
        // the 0 match, giving two good colours.
        Mastermind mastermind = gameWithSolution(12, 0, 1, 1, 2);
        MastermindProposal mixed = play(mastermind, 1, 1, 0, 3);
        assertEquals(1, mixed.getGoodPlacement());
        assertEquals(2, mixed.getGoodColor());
        // 1,1,1,1 places positions 1 and 2; the solution's remaining 0 and 2 hold no 1, so no good
        // colour is counted.
        MastermindProposal same = play(mastermind, 1, 1, 1, 1);
        assertEquals(2, same.getGoodPlacement());
        assertEquals(0, same.getGoodColor());
        assertEquals(GameStatut.PLAYING, mastermind.getGameStatut());
    }

    @Test
    public void fourWellPlacedWinsAndTheGameStaysWon() {
        Mastermind mastermind = gameWithSolution(2, 3, 2, 1, 0);
        play(mastermind, 3, 2, 1, 0);
        assertEquals(GameStatut.WIN, mastermind.getGameStatut());
        // A row played after the win leaves the status at WIN, and the proposal array keeps its
        // two slots.
        play(mastermind, 0, 0, 0, 0);
        assertEquals(GameStatut.WIN, mastermind.getGameStatut());
        assertEquals(2, mastermind.getProposals().length);
    }

    @Test
    public void aMissOnTheLastTrialLosesAndAppendsTheSolution() {
        Mastermind mastermind = gameWithSolution(2, 3, 2, 1, 0);
        play(mastermind, 0, 0, 0, 0);
        assertEquals(GameStatut.PLAYING, mastermind.getGameStatut());
        // 0,1,2,3 matches no position of 3,2,1,0; as the last trial it ends in DEFEAT, the
        // solution joins as a third entry and the played count stays 2.
        play(mastermind, 0, 1, 2, 3);
        assertEquals(GameStatut.DEFEAT, mastermind.getGameStatut());
        assertEquals(3, mastermind.getProposals().length);
        assertSame(mastermind.getSolution(), mastermind.getProposals()[2]);
        assertEquals(2, mastermind.getProposalNumber());
    }

    @Test
    public void aGameWithoutRepetitionHasFourDistinctColours() {
        // The solution is random, so twenty draws are checked, and each sorted easy solution must
        // be exactly 0,1,2,3.
        for (int i = 0; i < 20; i++) {
            int[] solution = new Mastermind(Difficulty.EASY).getSolution().getColors().clone();
            Arrays.sort(solution);
            assertTrue(Arrays.equals(new int[]{0, 1, 2, 3}, solution));
        }
    }
}
