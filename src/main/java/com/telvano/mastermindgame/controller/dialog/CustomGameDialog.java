/*
 * Shows a dialog for setting up a custom game. A seek bar picks the number of trials and mirrors
 * its value in a text view, and a checkbox decides whether colors may repeat. Save closes the
 * dialog and starts GameActivity with the checkbox state under "redundancy" and the seek bar
 * progress under "trials". Leave only closes it.
 */
package com.telvano.mastermindgame.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.controller.activity.GameActivity;

/**
 * Classe utilisée pour afficher le dialogue de creation d'une partie personnalisée
 *
 */
public class CustomGameDialog {
    /**
     * Fonction utilisée pour afficher le dialogue d'une partie personnalisée
     *
     * @param mainactivity : Activité actuelle
     */
    public static void showDialog(Activity mainactivity){
        final Dialog dialog = new Dialog(mainactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_custom_game);

        TextView sliderResult = dialog.findViewById(R.id.sliderResult);
        SeekBar slider = dialog.findViewById(R.id.slider);
        CheckBox checkBoxRedondance = dialog.findViewById(R.id.checkBoxRedondance);
        TextView leaveButton = dialog.findViewById(R.id.leaveBtn);
        TextView saveButton = dialog.findViewById(R.id.saveBtn);

        //Affichage de la valeur sélectionnée sur le slider
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Appending "" turns the int into a String, because setText(int) would treat the
                // number as a string resource id.
                sliderResult.setText(progress + "");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the slider at 0 moves it back to 1. setProgress fires
                // onProgressChanged again, so the label follows: drag to 0, let go, and the
                // progress and label both become 1.
                if (seekBar.getProgress() == 0)
                    seekBar.setProgress(1);
            }
        });

        //On annule le dialogue
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //On accepte le dialogue, créant ainsi une nouvelle partie avec les configurations voulues
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the new activity starts, so it is not left open
                // over the calling activity.
                dialog.dismiss();

                Intent intent = new Intent(mainactivity, GameActivity.class);
                // The extra keys "redundancy" and "trials" are the names the started activity must
                // read, so renaming them here breaks that hand-off.
                intent.putExtra("redundancy", checkBoxRedondance.isChecked());
                // The value is read when Save is pressed, so it is the progress as it stands then,
                // after any snap from 0 to 1.
                intent.putExtra("trials", slider.getProgress());
                mainactivity.startActivity(intent);
            }
        });

        dialog.show();
    }
}
