package com.telvano.mastermindgame.modele.mastermind.java;

/**
 * Classe représentant la palette des couleurs
 *
 */
public class ColorPalette {
    /**
     * Holds four color values; proposal colors are indices 0 to 3 into this array.
     */
    private int[] colors;

    /**
     * Constructeur d'une palette
     * @param color1    : Couleur 1
     * @param color2    : Couleur 2
     * @param color3    : Couleur 3
     * @param color4    : Couleur 4
     */
    public ColorPalette(int color1, int color2, int color3, int color4){
        colors = new int[4];
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color3;
        colors[3] = color4;
    }

    /**
     * Constructeur d'une palette
     * @param colors {@link #colors}
     */
    public ColorPalette(int[] colors){
        // The given array is stored, not copied, so later changes by the caller show through here.
        this.colors = colors;
    }

    public int[] getColors(){
        return colors;
    }
}
