package com.telvano.mastermindgame.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.adapter.GamesAdapter;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

/**
 * Classe utilisée pour afficher le dialogue de confirmation de suppression d'une partie
 *
 */
public class ConfirmDeleteDialog {
    /**
     * Fonction utilisée pour afficher le dialogue en fonction de la mastermind souhaitée
     *
     * @param activity    : Activité actuelle
     * @param mastermind  : Partie à supprimée
     * @param recyclerView : RecyclerView de l'activité permettant la mise à jour de la suppression <=> refresh de l'affichage
     */
    public static void showDialog(Activity activity, Mastermind mastermind, RecyclerView recyclerView) {
        // Same setup order as the other dialogs: no title, transparent frame, then the layout.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm_delete);

        CheckBox checkBox = dialog.findViewById(R.id.checkBoxRedondance);
        TextView deleteButton = dialog.findViewById(R.id.deleteBtn);
        TextView cancelButton = dialog.findViewById(R.id.cancelBtn);

        //On retourne sur le dialogue d'ouverture de partie
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling goes back to the game's opening dialog with the same game and list,
                // rather than just closing.
                OpenGameDialog.showDialog(activity, mastermind, recyclerView);
            }
        });

        //On supprimé la partie
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the database work, so it cannot be clicked a
                // second time during the deletion.
                dialog.dismiss();

                DataBaseManager dataBaseManager = new DataBaseManager(activity);
                // Only the row with this game's id is removed; a game built without the saved-game
                // constructor has id 0.
                dataBaseManager.deleteMastermind(mastermind.getId());
                dataBaseManager.close();
                //On rafraîchit la liste des parties sous-jacente
                recyclerView.setAdapter(new GamesAdapter(activity, recyclerView));
            }
        });

        dialog.show();
    }
}
