package com.telvano.mastermindgame.modele.mastermind.java;

/**
 * Classe représentant les différentes difficultés possibles d'une partie
 *
 */
public enum Difficulty {
    /**
     * Each preset matches one trial limit and repetition setting in Mastermind.
     */
    EASY,
    MEDIUM,
    HARD,
    /**
     * Any other combination of limit and repetition maps here.
     */
    CUSTOM
}
