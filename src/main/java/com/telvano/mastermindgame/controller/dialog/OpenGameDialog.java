package com.telvano.mastermindgame.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.controller.activity.GameActivity;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;

/**
 * Classe utilisée pour afficher le dialogue d'ouverture d'une partie sauvegardée
 *
 */
public class OpenGameDialog {
    /**
     * Fonction utilisée pour afficher le dialogue en fonction de la mastermind choisie
     *
     * @param activity    : Activité actuelle
     * @param mastermind  : Partie sauvegardée choisie
     * @param recyclerView : RecyclerView des parties, transmise au dialogue de suppression
     */
    public static void showDialog(Activity activity, Mastermind mastermind, RecyclerView recyclerView) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_open_game);

        TextView openButton = dialog.findViewById(R.id.openBtn);
        TextView deleteButton = dialog.findViewById(R.id.deleteBtn);
        TextView cancelButton = dialog.findViewById(R.id.cancelBtn);

        //On ouvre la partie dans GameActivity, qui la relit depuis la base
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, GameActivity.class);
                intent.putExtra("gameId", mastermind.getId());
                activity.startActivity(intent);
            }
        });

        //On demande confirmation avant de supprimer la partie
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ConfirmDeleteDialog.showDialog(activity, mastermind, recyclerView);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
