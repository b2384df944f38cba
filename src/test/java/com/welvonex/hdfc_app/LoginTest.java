/*
 * Checks that TestSupport.loggedIn returns an intent aimed at MainActivity, and that login stored
 * the user profile locally, read back through DBHelper with attendee id 1.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;

import com.welvonex.hdfc_app.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginStoresPayloadAndOpensHome() {
        Intent next = TestSupport.loggedIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals("1", db.getUserProfile().getAttendee_id());
    }
}
