/*
 * Starts SplashScreen the way the launcher or the settings screen does, and checks when and how
 * often it hands over to MainActivity.
 */
package com.telvano.mastermindgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telvano.mastermindgame.controller.activity.MainActivity;
import com.telvano.mastermindgame.controller.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensMainMenuOnceWhenTheUpdateCheckFails() {
        MainActivity main = Player.openApp();
        assertNotNull(main.findViewById(R.id.btn_play));
    }

    @Test
    public void theTimeoutAfterAFailedCheckStartsNothingMore() {
        // With no intent, the splash has started MainActivity and is finishing once setup and
        // idling end; six more seconds of looper time start nothing else, since
        // getNextStartedActivity already consumed the first start.
        SplashScreen splash = Player.start(SplashScreen.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void fromSettingsSkipsTheCheckAndWaits250Ms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("fromSettings", true);
        SplashScreen splash = Player.start(SplashScreen.class, intent);
        // No start after 200 ms but one by 300 ms places the fromSettings handover delay between
        // those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
