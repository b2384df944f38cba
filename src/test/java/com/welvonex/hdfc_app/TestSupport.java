package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welvonex.hdfc_app.database.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: a fresh stub server per test, and a login through LoginActivity as a user does it. */
public final class TestSupport {
    public static StubServer server;

    /** Starts a fresh stub server (seed state) and points the app at it. */
    public static StubServer freshServer() {
        // DBHelper.getInstance's static helper would outlive this test's app data and keep the last test's user.
        try {
            Field instance = DBHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) server.stop();
        server = StubServer.start();
        System.setProperty("webservice.url", server.url());
        return server;
    }

    /** Idles the main looper until cond holds (AsyncTasks run on real threads), failing after 10 s. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types mobile and password into LoginActivity and presses login; returns the running controller. */
    public static ActivityController<LoginActivity> submitLogin(String mobile, String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        type(a, R.id.login_mobile, mobile);
        type(a, R.id.login_password, password);
        a.findViewById(R.id.login_login_btn).performClick();
        return c;
    }

    /** Logs in and sets a new password in the dialog; returns the screen LoginActivity starts next. */
    public static Intent login(String mobile, String password, String newPassword) {
        LoginActivity a = submitLogin(mobile, password).get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_dialog) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.message_edt_send__dialog)).setText(newPassword);
        View send = d.findViewById(R.id.btn_send_dialog);
        send.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The session the app leaves after a seeded attendee of event 1 logs in. */
    public static Intent loggedIn() {
        freshServer();
        return login("9000000001", "asha123", "asha456");
    }
}
