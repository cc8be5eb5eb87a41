package com.telvano.mastermindgame;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in Robolectric, then ends the activities it left open, so that no test's
 * activities outlive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endActivities() {
        Player.end(false);
    }
}
