/*
 * Runs one Mastermind game screen. onCreate builds a new Mastermind model from intent extras, or
 * loads a stored one, and wires a four-colour palette and four proposal chips inside a
 * colour-choice scene hosted in frameLayout. Palette taps fill the selected chip and move the
 * selection; once all four chips are filled the test button becomes active, and testSolution turns
 * the chips into palette indices, submits them, refreshes the proposal list and switches to the
 * end-game scene when the status leaves PLAYING. The save views are looked up only when the end
 * scene is entered, and saveGame uses them after that point; gameSaved blocks a second database
 * write.
 */
package com.telvano.mastermindgame.controller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.adapter.ProposalAdapter;
import com.telvano.mastermindgame.controller.dialog.ConfirmLeaveDialog;
import com.telvano.mastermindgame.modele.mastermind.java.Difficulty;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.java.MastermindProposal;
import com.telvano.mastermindgame.modele.mastermind.util.ProposalChipView;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

public class GameActivity extends AppCompatActivity {

    private ImageView[] colors = new ImageView[4]; // La palette de couleurs
    private Mastermind mastermind; //L'objet Mastermind utilisé par le jeu
    private CoordinatorLayout coordinatorLayout; //Le layout "principale" de l'activité
    private FrameLayout frameLayout;//Le layout utilisé pour afficher les scenes

    private Scene colorChoiceScene; //La scène représentant le choix des couleurs
    private Scene endGameScene;//La scène représentant la vue de fin de jeu

    private ProposalChipView[] proposalChipViews = new ProposalChipView[4];//Les puces de la proposition
    private RecyclerView recyclerView;//Le recycleur des propositions
    private LinearLayout testButton; //Le bouton qui sert à tester la solution
    private Transition transition; //La transition utilisée pour les changements de scene

    private TextView difficulty;

    /**
     * True for a game loaded from the database or once saveGame has written this one; saveGame
     * then only shows a toast.
     */
    private Boolean gameSaved = false;
    /**
     * These three views stay null until the end-game scene is entered in onCreate or testSolution.
     */
    private ImageView saveLogo;
    private TextView saveText;
    private LinearLayout saveLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Intent intent = getIntent();
        // A gameId of -1, the default when the extra is absent, means a new game; any other id
        // loads that stored game.
        if(intent.getIntExtra("gameId", -1)==-1) {

            // Without a Difficulty extra the game is custom, built from "trials" (default 20) and
            // "redundancy" (default false).
            if(intent.getIntExtra("Difficulty", -1)==-1) {
                mastermind = new Mastermind(intent.getIntExtra("trials", 20), intent.getBooleanExtra("redundancy", false));
            }else{
                // 1 gives MEDIUM and 2 gives HARD; any other value, such as 0 or 3, falls to EASY.
                switch(intent.getIntExtra("Difficulty", 1)){
                    case 1 -> mastermind = new Mastermind(Difficulty.MEDIUM);
                    case 2 -> mastermind = new Mastermind(Difficulty.HARD);
                    default -> mastermind = new Mastermind(Difficulty.EASY);
                }
            }
        }else{
            DataBaseManager dataBaseManager = new DataBaseManager(this);
            mastermind = dataBaseManager.getMastermind(intent.getIntExtra("gameId", -1));
            // A loaded game already has a database row, so it is marked saved to stop saveGame
            // writing it again.
            gameSaved = true;
            dataBaseManager.close();
        }

        difficulty = findViewById(R.id.tv_difficulty);
        // There is no default branch, so any other Difficulty value leaves the label text
        // unchanged.
        switch (mastermind.getDifficulty()){

            case EASY -> difficulty.setText(getString(R.string.easy));
            case MEDIUM -> difficulty.setText(getString(R.string.medium));
            case HARD -> difficulty.setText(getString(R.string.hard));
            case CUSTOM -> difficulty.setText(getString(R.string.custom));

        }
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        frameLayout = coordinatorLayout.findViewById(R.id.frameLayout);

        // The sheet starts expanded, and a tap on the cursor strip toggles between expanded and
        // collapsed.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_layout));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        LinearLayout cursorLayout = findViewById(R.id.cursor_layout);
        cursorLayout.setOnClickListener(view -> {
            if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }else{
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Both scenes use frameLayout as their root. Entering the colour-choice scene inflates its
        // layout, which must happen before the findViewById calls on frameLayout below, or those
        // views would not be found.
        colorChoiceScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_color_choice,this);
        endGameScene = Scene.getSceneForLayout(frameLayout, R.layout.scene_end_game, this);
        colorChoiceScene.enter();
        // The fade is used later by TransitionManager.go when testSolution switches to the end
        // scene.
        transition = TransitionInflater.from(this).inflateTransition(R.transition.fade);
        testButton = frameLayout.findViewById(R.id.ll_testButton);
        testButton.setOnClickListener(view -> testSolution());

        colors[0] = frameLayout.findViewById(R.id.color1);
        colors[1] = frameLayout.findViewById(R.id.color2);
        colors[2] = frameLayout.findViewById(R.id.color3);
        colors[3] = frameLayout.findViewById(R.id.color4);

        // The display size is used only to size the palette swatches.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        // The palette holds colour resource ids, so each swatch is tinted with the resource at the
        // same index.
        for(int i = 0; i < 4; i++) {colors[i].setBackgroundTintList(getResources().getColorStateList(mastermind.getColorPalette().getColors()[i]));
            ViewGroup.LayoutParams params = colors[i].getLayoutParams();
            // Each swatch is square with a side of one fifth of the smaller screen dimension minus
            // 24 px; for example, 1080 x 2340 gives (1080 - 24) / 5 = 211 px.
            params.width = params.height = (Math.min(size.x, size.y) - 24) / 5;
            colors[i].setLayoutParams(params);
        }


        final int colorsPaletteSize = 4;
        for(int i = 0; i < colorsPaletteSize; i++){
            final int idx = i;
            colors[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A palette tap with no chip selected does nothing.
                    if(getSelectedChip() != null){
                        getSelectedChip().setColor(mastermind.getColorPalette().getColors()[idx]);

                        // A complete row enables the test button and keeps the current selection;
                        // otherwise the button is disabled and the selection moves to the next
                        // empty chip.
                        if(proposalIsComplete()) {
                            testButton.setClickable(true);
                            testButton.setBackgroundTintList(getResources().getColorStateList(R.color.button_try_clickable));

                        }else{
                            testButton.setClickable(false);
                            testButton.setBackgroundTintList(getResources().getColorStateList(R.color.button_try_unclickable));
                            selectNextChip();

                        }
                    }

                }
            });
        }

        proposalChipViews[0] = frameLayout.findViewById(R.id.proposalChipView1);
        proposalChipViews[1] = frameLayout.findViewById(R.id.proposalChipView2);
        proposalChipViews[2] = frameLayout.findViewById(R.id.proposalChipView3);
        proposalChipViews[3] = frameLayout.findViewById(R.id.proposalChipView4);

        // The first chip starts selected, so the first palette tap fills position 0.
        proposalChipViews[0].setSelected(true);

        for(int i = 0; i < colorsPaletteSize; i++){
            final int idx = i;
            proposalChipViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every chip first keeps at most one chip selected.
                    unselectChips();
                    proposalChipViews[idx].setSelected(true);
                }
            });

            proposalChipViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press resets the chip to the empty colour, which proposalIsComplete
                    // and selectNextChip treat as unfilled.
                    proposalChipViews[idx].setColor(R.color.chip_empty);
                    return true;
                }
            });
        }
        recyclerView = findViewById(R.id.recyclerView);

        // A loaded game opens directly on the end-game scene, showing its result and a green
        // "saved" label, because it is already stored.
        if(intent.getIntExtra("gameId", -1)!=-1){

            endGameScene.enter();
            TextView textView = endGameScene.getSceneRoot().findViewById(R.id.tv_game_statut);
            Button replayButton = endGameScene.getSceneRoot().findViewById(R.id.btn_replay);
            saveText = endGameScene.getSceneRoot().findViewById(R.id.tv_save);
            saveLogo = endGameScene.getSceneRoot().findViewById(R.id.iv_save);
            saveLayout = endGameScene.getSceneRoot().findViewById(R.id.ll_save);

            if(mastermind.getGameStatut() == GameStatut.WIN){
                textView.setText(getString(R.string.you_win));
                replayButton.setText(getString(R.string.replay));
            }else{
                textView.setText(getString(R.string.you_lost));
                replayButton.setText(getString(R.string.retry));
            }

            saveText.setText(getString(R.string.game_saved));
            saveText.setTextColor(getResources().getColor(R.color.text_green));
            saveLogo.setBackgroundTintList(getResources().getColorStateList(R.color.text_green));

        }

        // Runs for both new and loaded games, so a stored game shows its earlier proposals.
        updateRecyclerView();
    }

    /**
     * Turns the four chips into palette indices and submits them. The button is disabled first; if
     * any chip matches no palette colour, for example one still empty, nothing is submitted and
     * the button stays disabled until a palette tap completes the row.
     */
    public void testSolution(){
        testButton.setClickable(false);
        testButton.setBackgroundTintList(getResources().getColorStateList(R.color.button_try_unclickable));
        int[] pegs = new int[4];
        // Each chip's colour resource is compared with the palette entries, and the matching index
        // becomes the peg; a chip holding palette colour 2 gives peg value 2.
        for(int idx = 0; idx < 4; idx++) {
            if(proposalChipViews[idx].getColor() == mastermind.getColorPalette().getColors()[0]){
                pegs[idx] = 0;
            }else if(proposalChipViews[idx].getColor() == mastermind.getColorPalette().getColors()[1]){
                pegs[idx] = 1;
            }else if(proposalChipViews[idx].getColor() == mastermind.getColorPalette().getColors()[2]){
                pegs[idx] = 2;
            }else if(proposalChipViews[idx].getColor() == mastermind.getColorPalette().getColors()[3]){
                pegs[idx] = 3;
            }else return;
        }

        MastermindProposal proposal = new MastermindProposal(pegs);
        mastermind.testProposal(proposal);
        // The chips are reset to empty with chip 0 selected, ready for the next row, before the
        // list is rebuilt to show the new proposal.
        clearProposal();
        updateRecyclerView();

        if(mastermind.getGameStatut() != GameStatut.PLAYING) {

            // TransitionManager.go replaces the colour-choice layout in frameLayout with the
            // end-game layout, so the view lookups that follow must come after it.
            TransitionManager.go(endGameScene, transition);
            TextView textView = endGameScene.getSceneRoot().findViewById(R.id.tv_game_statut);
            Button replayButton = endGameScene.getSceneRoot().findViewById(R.id.btn_replay);
            saveText = endGameScene.getSceneRoot().findViewById(R.id.tv_save);
            saveLogo = endGameScene.getSceneRoot().findViewById(R.id.iv_save);
            saveLayout = endGameScene.getSceneRoot().findViewById(R.id.ll_save);

            if(mastermind.getGameStatut() == GameStatut.WIN){
                textView.setText(getString(R.string.you_win));
                replayButton.setText(getString(R.string.replay));
            }else{
                textView.setText(getString(R.string.you_lost));
                replayButton.setText(getString(R.string.retry));
            }

            // Auto-save defaults to on when the "settings" file has no "auto_save" key; saveGame
            // is called with null because it does not read its View argument.
            SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
            if(sharedPreferences.getBoolean("auto_save", true)){
                saveGame(null);
            }
        }
    }

    /**
     * A new layout manager and adapter are built from the model on each call, so the list always
     * matches the current proposals.
     */
    public void updateRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        ProposalAdapter adapter = new ProposalAdapter(this, mastermind);
        recyclerView.setAdapter(adapter);
        Log.e("Wep", "" + mastermind.getProposals().length);
        // With at least two proposals the list scrolls to the proposal count minus four; for
        // example, 6 proposals scroll to position 2.
        if(mastermind.getProposalNumber() >= 2){
            recyclerView.scrollToPosition(mastermind.getProposalNumber()-4);
        }
    }

    /**
     * Returns the index of the first selected chip, or -1 when none is selected.
     */
    public int getSelectedChipId(){
        for (int idx = 0; idx < 4; idx++) {
            if(proposalChipViews[idx].isSelected())
                return idx;
        }
        return -1;
    }

    /**
     * Returns null when no chip is selected, which the palette handler checks before colouring.
     */
    public ProposalChipView getSelectedChip(){
        for (int idx = 0; idx < 4; idx++) {
            if(proposalChipViews[idx].isSelected())
                return proposalChipViews[idx];
        }
        return null;
    }

    public void unselectChips(){
        for (int idx = 0; idx < 4; idx++) {
            proposalChipViews[idx].setSelected(false);
        }
    }

    /**
     * Only chips to the right of the selected one are searched, and the first empty one takes the
     * selection; if none is empty the selection stays put and does not wrap. With chip 0 selected
     * and chip 1 filled, chip 2 is chosen if it is empty.
     */
    public void selectNextChip(){
        if(getSelectedChipId()>-1){

            for(int idx = getSelectedChipId()+1; idx<4; idx++){
                if (proposalChipViews[idx].getColor() == R.color.chip_empty) {
                    unselectChips();
                    proposalChipViews[idx].setSelected(true);
                    return;
                }
            }
        }
    }

    /**
     * Leaves every chip empty and only chip 0 selected.
     */
    public void clearProposal(){
        for (int idx = 0; idx < 4; idx++) {
            proposalChipViews[idx].setColor(R.color.chip_empty);
            unselectChips();
            proposalChipViews[0].setSelected(true);
        }
    }

    /**
     * True only when no chip still holds the empty colour.
     */
    public boolean proposalIsComplete(){
        for (int idx = 0; idx < 4; idx++) {
            if(proposalChipViews[idx].getColor() == R.color.chip_empty)
                return false;
        }
        return true;
    }

    /**
     * Starts a fresh game with this game's trial limit and redundancy setting. No Difficulty extra
     * is passed, so the new game takes the custom-constructor path; finish removes this screen
     * from the back stack.
     */
    public void goGame(View v){

        clearProposal();
        Intent intent = new Intent(getApplicationContext(), GameActivity.class);
        intent.putExtra("trials", mastermind.getProposalNumberLimit());
        intent.putExtra("redundancy", mastermind.isRedondance());
        startActivity(intent);
        finish();
    }

    /**
     * A game still in PLAYING asks for confirmation through the dialog; a finished game closes at
     * once.
     */
    public void goHome(View v){
        if(mastermind.getGameStatut() == GameStatut.PLAYING)
            ConfirmLeaveDialog.showDialog(this);
        else
            goHome();
    }

    /**
     * Closes without the confirmation dialog, whatever the game status.
     */
    public void goHomeNoDialog(View v){
        goHome();
    }

    public void goHome(){
        finish();
    }

    /**
     * Writes the game to the database at most once per screen, then animates the save label into
     * its "saved" state.
     */
    public void saveGame(View v){

        if(gameSaved){

            Toast.makeText(this, getString(R.string.already_saved), Toast.LENGTH_LONG).show();

        }else{

            gameSaved = true;
            DataBaseManager dataBaseManager = new DataBaseManager(this);
            dataBaseManager.saveGame(mastermind);
            dataBaseManager.close();


            // The label fades out and, after 140 ms, its text and tint switch to the green "saved"
            // state while it is hidden, then it fades back in. The Handler is created on the UI
            // thread, so the delayed block runs there.
            saveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
            new Handler().postDelayed(() -> {
                saveLayout.setVisibility(View.INVISIBLE);
                saveText.setTextColor(getResources().getColor(R.color.text_green));
                saveLogo.setBackgroundTintList(getResources().getColorStateList(R.color.text_green));
                saveText.setText(getString(R.string.game_saved));
                saveLayout.setVisibility(View.VISIBLE);
                saveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

            }, 140);

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through goHome(View), so leaving a game in progress also asks for
        // confirmation.
        goHome(null);
    }
}
