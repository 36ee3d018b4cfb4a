package com.galnotec.maccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room return flags: each page flag is consumed once after a reset; unknown pages never pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStateTest {

    @Test
    public void flagsAreOneShot() {
        LoginState.resetStates();
        assertTrue(LoginState.tryConsume("Room"));
        assertFalse(LoginState.tryConsume("Room"));
        assertTrue(LoginState.isEnabled("HomeLive"));
        assertFalse(LoginState.tryConsume("NoSuchPage"));
    }
}
