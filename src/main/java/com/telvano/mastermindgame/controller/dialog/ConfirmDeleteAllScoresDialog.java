/*
 * Shows a confirmation dialog, with no title and a transparent window, for erasing every saved
 * game. Cancel only closes it. Delete closes it, opens a DataBaseManager on the activity, calls
 * deleteMasterminds, closes the manager and shows a long toast. No list or view is refreshed here.
 */
package com.telvano.mastermindgame.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.modele.util.DataBaseManager;

/**
 * Classe utilisée pour afficher le dialogue de confirmation de suppression de toutes les parties
 *
 */
public class ConfirmDeleteAllScoresDialog {
    /**
     * Fonction utilisée pour afficher le dialogue de suppression de toutes les parties
     *
     * @param activity    : Activité actuelle
     */
    public static void showDialog(Activity activity){
        final Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm_delete_all_scores);

        // findViewById on the dialog only finds these views after setContentView has inflated the
        // layout.
        CheckBox checkBox = dialog.findViewById(R.id.checkBoxRedondance);
        TextView deleteButton = dialog.findViewById(R.id.deleteBtn);
        TextView cancelButton = dialog.findViewById(R.id.cancelBtn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The manager is created for this one click and closed right after the delete, so
                // no database handle stays open after the dialog is gone.
                DataBaseManager dataBaseManager = new DataBaseManager(activity);
                dataBaseManager.deleteMasterminds();
                dataBaseManager.close();
                Toast.makeText(activity, activity.getString(R.string.all_scores_deleted), Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }
}
