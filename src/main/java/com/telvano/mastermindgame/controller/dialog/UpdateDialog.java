package com.telvano.mastermindgame.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvano.mastermindgame.R;

/**
 * Classe utilisée pour afficher les nouveautés de la version installée
 *
 */
public class UpdateDialog {
    /**
     * Fonction utilisée pour afficher le dialogue des nouveautés
     *
     * @param activity    : Activité actuelle
     */
    public static void showDialog(Activity activity){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);

        TextView okButton = dialog.findViewById(R.id.okBtn);

        //On ferme le dialogue
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
