package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.telvano.mastermindgame.controller.activity.GameActivity;
import com.telvano.mastermindgame.controller.activity.MainActivity;
import com.telvano.mastermindgame.controller.activity.SplashScreen;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the app the way a person does: from the launcher, by taps.
 */
final class Player {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Player() {
    }

    /** Starts the launcher activity and follows it to the main menu. */
    static MainActivity openApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(SplashScreen.class, launch), MainActivity.class);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Builds the activity that {@code from} started last, checking its class, then ends the
     * activities that have finished, as the system does.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = start(type, next);
        end(true);
        return activity;
    }

    /** Ends the finished activities, or all of them. */
    static void end(boolean finishedOnly) {
        for (ActivityController<?> controller : new ArrayList<>(started)) {
            if (!finishedOnly || controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
    }

    /** Opens the app, taps Play, then the given level, and follows to the game. */
    static GameActivity startGame(int level) {
        MainActivity main = openApp();
        tap(main, R.id.btn_play);
        tap(main, level);
        return follow(main, GameActivity.class);
    }

    static Mastermind game(GameActivity activity) {
        return ReflectionHelpers.getField(activity, "mastermind");
    }

    /** A row that has no colour of the solution in its place. */
    static int[] missOf(Mastermind mastermind) {
        int[] solution = mastermind.getSolution().getColors();
        int[] row = new int[4];
        for (int i = 0; i < 4; i++) {
            row[i] = (solution[i] + 1) % 4;
        }
        return row;
    }

    /** Fills the four chips with the given palette indexes, then taps Test. */
    static void playRow(GameActivity activity, int... pegs) {
        int[] chips = {R.id.proposalChipView1, R.id.proposalChipView2, R.id.proposalChipView3, R.id.proposalChipView4};
        int[] palette = {R.id.color1, R.id.color2, R.id.color3, R.id.color4};
        for (int i = 0; i < 4; i++) {
            tap(activity, chips[i]);
            tap(activity, palette[pegs[i]]);
        }
        tap(activity, R.id.ll_testButton);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a view of the dialog shown last and returns that dialog. */
    static Dialog tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    /** Presses the device's Back key. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
