package com.telvano.mastermindgame.modele.mastermind.java;

import com.telvano.mastermindgame.R;

/**
 * Classe représentant une proposition d'une partie
 */
public class MastermindProposal {
    private int[] colors;
    private int goodPlacement = 0;
    private int goodColor = 0;
    private boolean isSolution = false;
    private ColorPalette colorPalette;

    /**
     * Constructeur d'une proposition vide
     */
    public MastermindProposal(){
        // -1 marks an empty slot; it never equals a solution index 0 to 3, so it scores nothing.
        this.colors = new int[]{-1, -1, -1, -1};
        this.colorPalette = new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple);
    }

    /**
     * Constructeur d'une proposition
     *
     * @param colors : {@link #colors}
     * @param goodPlacement : {@link #goodPlacement}
     * @param goodColor : {@link #goodColor}
     * @param colorPalette : {@link #colorPalette}
     */
    public MastermindProposal(int[] colors, int goodPlacement, int goodColor, ColorPalette colorPalette){
        // The array is stored by reference; equals depends on that identity.
        this.colors = colors;
        this.goodPlacement = goodPlacement;
        this.goodColor = goodColor;
        this.colorPalette = colorPalette;
    }

    /**
     * Constructeur d'une proposition
     *
     * @param colors : {@link #colors}
     * @param colorPalette : {@link #colorPalette}
     * @param goodPlacement : {@link #goodPlacement}
     * @param goodColor : {@link #goodColor}
     */
    public MastermindProposal(int[] colors, ColorPalette colorPalette, int goodPlacement, int goodColor){
        // Same as the constructor above with the palette and counts in the other argument order.
        this.colorPalette = colorPalette;
        this.colors = colors;
        this.goodPlacement = goodPlacement;
        this.goodColor = goodColor;
    }

    /**
     * Constructeur permettant de créer une proposité avec la palette de couleurs de base
     *
     * @param colors : {@link #colors}
     */
    public MastermindProposal(int[] colors){
        this(colors, new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple));
    }

    /**
     * Constructeur permettant de créer une proposité avec la palette de couleurs donnée
     *
     * @param colors : {@link #colors}
     * @param palette : {@link #colorPalette}
     */
    public MastermindProposal(int[] colors, ColorPalette palette){
        this(colors, palette, 0, 0);
    }

    /**
     * Constructeur permettant de créer une proposité avec la palette de couleurs de base
     *
     * @param colors : {@link #colors}
     * @param goodPlacement : {@link #goodPlacement}
     * @param goodColor : {@link #goodColor}
     */
    public MastermindProposal(int[] colors, int goodPlacement, int goodColor){
        // Default palette, same four colors as the other default constructors.
        this(colors, new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple), goodPlacement, goodColor);
    }

    public int[] getColors() {
        return colors;
    }

    public int getGoodPlacement() {
        return goodPlacement;
    }

    public int getGoodColor() {
        return goodColor;
    }

    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    public void setGoodPlacement(int goodPlacement) {
        this.goodPlacement = goodPlacement;
    }

    public void setGoodColor(int goodColor) {
        this.goodColor = goodColor;
    }

    public boolean isSolution() {
        return isSolution;
    }

    public void setSolution(boolean solution) {
        isSolution = solution;
    }

    @Override
    public boolean equals(Object obj) {
        //On redéfinit la fonction equals pour vérifier si la proposition est semblable à une autre (le tableau des couleurs est comparé par référence)
        if (obj.getClass() != MastermindProposal.class)
            return false;
        MastermindProposal mastermindProposal = (MastermindProposal) obj;
        // isSolution and the palette take no part in the comparison.
        return (mastermindProposal.goodColor == this.goodColor && mastermindProposal.goodPlacement == this.goodPlacement && mastermindProposal.colors == colors);
    }
}
