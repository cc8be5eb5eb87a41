package com.telvano.mastermindgame.controller.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.controller.activity.GameActivity;

/**
 * Classe utilisée pour afficher le dialogue de confirmation de retour au menu principal
 *
 */
public class ConfirmLeaveDialog {
    /**
     * Fonction utilisée pour afficher le dialogue de retour au menu principal
     *
     * @param activity    : Activité actuelle
     */
    public static void showDialog(GameActivity activity){
        // Same setup as the other dialogs; the title feature has to be requested before the
        // content view is set.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leave_game);

        TextView cancelButton = dialog.findViewById(R.id.cancelBtn);
        TextView leaveButton = dialog.findViewById(R.id.leaveBtn);

        //On retourne à la partie
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Ou on retourne au menu principal
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before leaving, so it is not still attached when the
                // game screen navigates home.
                activity.goHome();
            }
        });

        dialog.show();
    }
}
