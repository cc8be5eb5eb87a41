package com.telvano.mastermindgame.modele.mastermind.java;

import com.telvano.mastermindgame.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Classe représentant une partie du jeu <=> Mastermind
 *
 */
public class Mastermind {
    private int id;
    private MastermindProposal solution;
    /**
     * Sized to the limit; after a defeat it holds one more slot, the solution.
     */
    private MastermindProposal[] proposals;
    private int proposalNumberLimit;
    /**
     * Index of the next slot in proposals to fill, and the count of tested proposals.
     */
    private int proposalNumber = 0;
    private boolean redondance;
    private ColorPalette colorPalette;
    private Difficulty difficulty;
    private GameStatut gameStatut = GameStatut.PLAYING;
    /**
     * Set when a solution is generated, so it records when the game was created.
     */
    private Calendar calendar;


    /**
     * Constructeur utilisé lorsque l'on charge une partie sauvegardée
     *
     * @param id : {@link #id}
     * @param solution : {@link #solution}
     * @param proposals : {@link #proposals}
     * @param proposalNumberLimit : {@link #proposalNumberLimit}
     * @param proposalNumber : {@link #proposalNumber}
     * @param redondance : {@link #redondance}
     * @param colorPalette : {@link #colorPalette}
     * @param gameStatut : {@link #gameStatut}
     * @param calendar : {@link #calendar}
     */
    public Mastermind(int id, MastermindProposal solution, MastermindProposal[] proposals, int proposalNumber, int proposalNumberLimit, boolean redondance, ColorPalette colorPalette, GameStatut gameStatut, Calendar calendar){
        // Note the order: proposalNumber comes before proposalNumberLimit, unlike the field order.
        this.id = id;
        this.solution = solution;
        this.proposals = proposals;
        this.proposalNumber = proposalNumber;
        this.proposalNumberLimit = proposalNumberLimit;
        this.redondance = redondance;
        this.colorPalette = colorPalette;
        this.gameStatut = gameStatut;
        // Difficulty is derived from the saved settings; keep these rules in step with the switch
        // in the Difficulty constructor. For example 12 trials with repetition gives MEDIUM, 12
        // without gives CUSTOM.
        if (proposalNumberLimit == 20 && redondance == false) {
            this.difficulty = Difficulty.EASY;
        } else if (proposalNumberLimit == 12 && redondance == true) {
            this.difficulty = Difficulty.MEDIUM;
        } else if (proposalNumberLimit == 8 && redondance == true) {
            this.difficulty = Difficulty.HARD;
        } else {
            this.difficulty = Difficulty.CUSTOM;
        }
        this.calendar = calendar;
    }
    /**
     * Constructeur plus généralisée d'une mastermind
     *
     * @param proposalNumberLimit : {@link #proposalNumberLimit}
     * @param redondance : {@link #redondance}
     * @param colorPalette : {@link #colorPalette}
     */
    public Mastermind(int proposalNumberLimit, boolean redondance, ColorPalette colorPalette){
        this.proposalNumberLimit = proposalNumberLimit;
        this.redondance = redondance;
        this.colorPalette = colorPalette;
        // Same mapping as the saved-game constructor: only the three exact presets get a named
        // difficulty.
        if (proposalNumberLimit == 20 && redondance == false) {
            this.difficulty = Difficulty.EASY;
        } else if (proposalNumberLimit == 12 && redondance == true) {
            this.difficulty = Difficulty.MEDIUM;
        } else if (proposalNumberLimit == 8 && redondance == true) {
            this.difficulty = Difficulty.HARD;
        } else {
            this.difficulty = Difficulty.CUSTOM;
        }
        // Slots start as null until a proposal is tested into them.
        this.proposals = new MastermindProposal[proposalNumberLimit];
        this.generateSolution();
    }

    /**
     * Constructeur d'une mastermind en ne disposant que de la difficulté déterminant le {@link #proposalNumberLimit}
     * et de la {@link #colorPalette}
     *
     * @param difficulty : {@link #difficulty}
     * @param colorPalette : {@link #colorPalette}
     */
    public Mastermind(Difficulty difficulty, ColorPalette colorPalette){
        this.difficulty = difficulty;
        this.colorPalette = colorPalette;
        switch (difficulty){
            case EASY:
                this.proposalNumberLimit = 20;
                this.redondance = false;
                break;
            case MEDIUM:
                this.proposalNumberLimit = 12;
                this.redondance = true;
                break;
            case HARD:
                this.proposalNumberLimit = 8;
                this.redondance = true;
                break;
            // CUSTOM falls here too: it gets 20 trials without repetition while difficulty stays
            // CUSTOM.
            default:
                this.proposalNumberLimit = 20;
                this.redondance = false;
        }
        this.proposals = new MastermindProposal[proposalNumberLimit];
        this.generateSolution();
    }

    /**
     * Constructeur créant une mastermind de difficulté donnée mais avec la palette de couleur par défaut
     *
     * @param difficulty : {@link #difficulty}
     */
    public Mastermind(Difficulty difficulty){
        this(difficulty, new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple));
    }

    /**
     * Constructeur créant une mastermind avec des paramètres donnés mais avec la palette de couleur par défaut
     *
     * @param proposalNumberLimit : {@link #proposalNumberLimit}
     * @param redondance : {@link #redondance}
     */
    public Mastermind(int proposalNumberLimit, boolean redondance){
        this(proposalNumberLimit, redondance, new ColorPalette(R.color.chip_blue, R.color.chip_green, R.color.chip_orange, R.color.chip_purple));
    }

    /**
     * Fonction utilisée pour generer un tableau de {@link #proposals} vide et prêt à être utilisé
     */
    private void generateProposals(){
        for (int i = 0; i < proposalNumberLimit; i++)
            this.proposals[i] = new MastermindProposal();
    }

    /**
     * Fonction utilisée pour generer une {@link #solution} en fonction de la {@link #colorPalette} et si la {@link #redondance} est activée
     */
    private void generateSolution(){
        this.calendar = Calendar.getInstance();

        int[] colors = new int[4];
        if(redondance == true)
            for (int i = 0; i < 4; i++){
                // Math.random() is below 1, so each value lands in 0 to 3 and colors may repeat.
                colors[i] = (int) (Math.random() * 4);
            }
        else{
            this.solution = new MastermindProposal(colors, colorPalette);
            List<Integer> chiffres = new ArrayList<>();
            chiffres.add(0);
            chiffres.add(1);
            chiffres.add(2);
            chiffres.add(3);
            // Shuffling the four distinct indices gives a solution with each color exactly once.
            Collections.shuffle(chiffres);
            for (int i = 0; i < 4; i++){
                colors[i] = chiffres.get(i);
            }
        }
        this.solution = new MastermindProposal(colors, colorPalette);
        // Marked as fully placed so it displays as a winning row when appended on defeat.
        this.solution.setGoodPlacement(4);
        this.solution.setSolution(true);
    }

    /**
     * Fonction utilisée pour "tester" une proposition
     *
     * @param proposal : {@link MastermindProposal}
     */
    public void testProposal(MastermindProposal proposal){
        //On vérifie si la proposition est la solution
        if (proposal == solution){
            // Reference comparison: only the solution object itself counts here, not a proposal
            // with the same colors.
            proposal.setGoodPlacement(4);
            proposal.setGoodColor(0);
            this.gameStatut = GameStatut.WIN;
        }
        else{
            //Sinon on compare chaque case de la solution avec la proposition
            boolean[] solutionReussie = new boolean[4];
            boolean[] propositionReussie = new boolean[4];
            for (int i = 0; i < 4; i++){
                if (proposal.getColors()[i] == solution.getColors()[i]){
                    solutionReussie[i] = true;
                    propositionReussie[i] = true;
                    // Counts are added to the proposal's current values, so the proposal should
                    // arrive with both at 0.
                    proposal.setGoodPlacement(proposal.getGoodPlacement() + 1);
                }
            }

            // Second pass counts right colors in wrong places among unmatched pegs. Example:
            // solution [0,1,1,2], guess [1,1,0,3] gives 1 well placed (index 1), then 2 right
            // colors (the guess's 1 and 0); 3 matches nothing.
            for (int i = 0; i < 4; i++){
                if (!propositionReussie[i]){
                    for(int j = 0; j < 4 && !propositionReussie[i]; j++){
                        if (!solutionReussie[j] && proposal.getColors()[i] == solution.getColors()[j]){
                            solutionReussie[j] = true;
                            propositionReussie[i] = true;
                            proposal.setGoodColor(proposal.getGoodColor() + 1);
                        }
                    }
                }
            }
        }

        //On modifie les champs propres à la partie en fonction de la proposition testée
        this.proposals[proposalNumber] = proposal;
        // A finished game keeps its status; later tests still store and count.
        if (this.gameStatut == GameStatut.PLAYING){
            if (proposal.getGoodPlacement() == 4)
                this.gameStatut = GameStatut.WIN;
            else {
                // The last allowed slot is limit minus one; a miss there ends the game.
                if (proposalNumber + 1 >= proposalNumberLimit) {
                    this.gameStatut = GameStatut.DEFEAT;

                    /**
                     En cas de défaite on rajoute dans le tableau des {@link #proposals} la {@link #solution}, du coup on étend la taille du tableau
                     */
                    MastermindProposal[] newProposal = new MastermindProposal[proposals.length + 1];
                    for (int i = 0; i < proposals.length; i++)
                        newProposal[i] = proposals[i];
                    // The array grows by one so the solution appears after the last guess.
                    newProposal[newProposal.length - 1] = solution;
                    proposals = newProposal;
                }
            }
        }
        // Runs in every branch, so after a defeat it equals the limit.
        proposalNumber++;
    }

    public int getProposalNumberLimit() {
        return this.proposalNumberLimit;
    }

    public int getProposalNumber() {
        return this.proposalNumber;
    }

    public MastermindProposal[] getProposals() {
        return proposals;
    }

    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public MastermindProposal getSolution() {
        return solution;
    }

    public GameStatut getGameStatut() {
        return gameStatut;
    }

    public boolean isRedondance() {
        return redondance;
    }

    public int getId() {
        return id;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
