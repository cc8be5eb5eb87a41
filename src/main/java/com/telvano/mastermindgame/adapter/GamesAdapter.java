/*
 * Shows the saved Mastermind games as a list of cards in a RecyclerView. The games are read from
 * the database once, when the adapter is built, and their order is reversed. After that the list
 * does not change, so getItemCount and onBindViewHolder read the same fixed snapshot. Each row
 * displays redundancy, attempts used against the limit, difficulty, win or loss, and the game's
 * date and time. Tapping a row opens OpenGameDialog for that game, and the adapter passes along
 * the RecyclerView it was given.
 */
package com.telvano.mastermindgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.controller.dialog.OpenGameDialog;
import com.telvano.mastermindgame.modele.mastermind.java.Difficulty;
import com.telvano.mastermindgame.modele.mastermind.java.GameStatut;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.GamesViewHolder> {

    /**
     * Used for string and color resources, for the settings preferences, and as the host of the
     * dialog.
     */
    private Activity activity;
    /**
     * Snapshot of the games taken at construction; position in this list is the adapter position.
     */
    private List<Mastermind> masterminds;
    /**
     * Stored only so it can be handed to OpenGameDialog when a row is clicked.
     */
    private RecyclerView recyclerView;
    //=================================================================================
    //Constructeur
    //=================================================================================
    public GamesAdapter(Activity activity, RecyclerView recyclerView){
        this.activity = activity;

        // The database helper is opened only to read the games and is closed right after, so the
        // adapter holds no open connection.
        DataBaseManager dataBaseManager = new DataBaseManager(activity);
        masterminds = dataBaseManager.getMasterminds();
        // Collections.reverse works in place, so the list returned by getMasterminds must be
        // modifiable; the rows then appear in the reverse of the order the database returned them.
        Collections.reverse(masterminds);
        dataBaseManager.close();

        this.recyclerView = recyclerView;
    }
    //==================================================================================
    //Création de la ViewHolder
    //==================================================================================
    @Override
    public GamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_game, parent, false);
        return new GamesViewHolder(itemView);
    }
    //===================================================================================
    //Remplissage des vues
    //===================================================================================
    @Override
    public void onBindViewHolder(GamesViewHolder holder, int position) {
        final Mastermind mastermind = masterminds.get(position);

        // Padding spaces go around the localized word so it does not run into the neighbouring
        // text in the row.
        holder.of.setText(" " + activity.getString(R.string.of) + " ");

        if(mastermind.isRedondance()) {
            holder.redundancy.setText(activity.getString(R.string.redundancy) + " : " + activity.getString(R.string.enable));
        }else{
            holder.redundancy.setText(activity.getString(R.string.redundancy) + " : " + activity.getString(R.string.disable));
        }

        // Shows used attempts over the limit, e.g. 4 proposals out of a limit of 10 reads "4/10".
        holder.trials.setText(activity.getString(R.string.trials_used) + " : " + mastermind.getProposalNumber() + "/" + mastermind.getProposalNumberLimit());

        if(mastermind.getDifficulty() == Difficulty.EASY){
            holder.difficulty.setText(activity.getString(R.string.difficulty) + " : " + activity.getString(R.string.easy));
        }else if(mastermind.getDifficulty() == Difficulty.MEDIUM){
            holder.difficulty.setText(activity.getString(R.string.difficulty) + " : " + activity.getString(R.string.medium));
        }else if(mastermind.getDifficulty() == Difficulty.HARD){
            holder.difficulty.setText(activity.getString(R.string.difficulty) + " : " + activity.getString(R.string.hard));
        }else{
            holder.difficulty.setText(activity.getString(R.string.difficulty) + " : " + activity.getString(R.string.custom));
        }

        // A new listener is set on each bind because holders are recycled; it captures this
        // position's game, so a reused row opens the right one.
        holder.gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGameDialog.showDialog(activity, mastermind, recyclerView);
            }
        });

        // Only DEFEAT is shown in red; every other status, including null, is shown as a victory
        // in green.
        if(mastermind.getGameStatut() == GameStatut.DEFEAT){
            holder.statut.setText(activity.getString(R.string.defeat));
            holder.statut.setTextColor(activity.getResources().getColor(R.color.text_red));
        }else{
            holder.statut.setText(activity.getString(R.string.victory));
            holder.statut.setTextColor(activity.getResources().getColor(R.color.text_green));
        }

        String monthString = "";

        // Calendar.MONTH counts from 0, so case 0 is January, and 11 (December) is handled by the
        // default branch.
        switch (mastermind.getCalendar().get(Calendar.MONTH)){
            case 0 : monthString = activity.getString(R.string.jan);
                break;
            case 1 : monthString = activity.getString(R.string.feb);
                break;
            case 2 : monthString = activity.getString(R.string.march);
                break;
            case 3 : monthString = activity.getString(R.string.april);
                break;
            case 4 : monthString = activity.getString(R.string.may);
                break;
            case 5 : monthString = activity.getString(R.string.june);
                break;
            case 6 : monthString = activity.getString(R.string.july);
                break;
            case 7 : monthString = activity.getString(R.string.august);
                break;
            case 8 : monthString = activity.getString(R.string.sept);
                break;
            case 9 : monthString = activity.getString(R.string.oct);
                break;
            case 10 : monthString = activity.getString(R.string.nov);
                break;
            default : monthString = activity.getString(R.string.dec);
                break;
        }

        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // The minute is zero-padded by hand so 7 shows as "07"; the hour is not padded, so 9:07
        // stays "9:07".
        String min = "" + mastermind.getCalendar().get(Calendar.MINUTE);
        if(mastermind.getCalendar().get(Calendar.MINUTE) < 10){
            min = "0" + min;
        }

        // With language 1, which is also the default when no setting is saved, the month name
        // comes before the day; any other value puts the day first.
        if(sharedPreferences.getInt("language", 1) == 1) {
            holder.date.setText(activity.getString(R.string.the) + " " + monthString + " " +
                    mastermind.getCalendar().get(Calendar.DAY_OF_MONTH) + " " +
                    mastermind.getCalendar().get(Calendar.YEAR) + " " +
                    activity.getString(R.string.at) + " " +
                    mastermind.getCalendar().get(Calendar.HOUR_OF_DAY) + ":" + min);
        }else{
            holder.date.setText(activity.getString(R.string.the) + " " +
                    mastermind.getCalendar().get(Calendar.DAY_OF_MONTH) + " " + monthString+  " " +
                    mastermind.getCalendar().get(Calendar.YEAR) + " " +
                    activity.getString(R.string.at) + " " +
                    mastermind.getCalendar().get(Calendar.HOUR_OF_DAY) + ":" + min);
        }
    }
    //======================================================================================
    //Nombre de jeu
    //======================================================================================
    @Override
    public int getItemCount() {
        // Always the size of the constructor's snapshot; games saved later appear only when a new
        // adapter is built.
        return masterminds.size();
    }
    //======================================================================================
    //classe contenant les vues
    //======================================================================================
    public static class GamesViewHolder extends RecyclerView.ViewHolder{

        TextView of;
        TextView difficulty;
        TextView trials;
        TextView redundancy;
        TextView date;
        TextView statut;
        LinearLayout gameLayout;

        /**
         * Each view is looked up once, when the row is inflated, so binding a recycled row reuses
         * these references.
         */
        public GamesViewHolder(View itemView){
            super(itemView);

            of = itemView.findViewById(R.id.tv_of);
            difficulty = itemView.findViewById(R.id.tv_difficulty);
            trials = itemView.findViewById(R.id.tv_trials_used);
            redundancy = itemView.findViewById(R.id.tv_redundancy);
            date = itemView.findViewById(R.id.tv_date);
            statut = itemView.findViewById(R.id.statut);
            gameLayout = itemView.findViewById(R.id.ll_game);
        }
    }
}
