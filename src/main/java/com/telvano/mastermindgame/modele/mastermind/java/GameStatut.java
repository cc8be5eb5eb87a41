package com.telvano.mastermindgame.modele.mastermind.java;

/**
 * Classe représentant les statuts possibles d'une partie
 *
 */
public enum GameStatut {
    /**
     * Every new game starts here; only testProposal moves it on.
     */
    PLAYING,
    WIN,
    /**
     * On defeat the solution is appended to the proposal list.
     */
    DEFEAT
}
