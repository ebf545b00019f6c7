/*
 * Robolectric tests of app start-up from the launcher activity. Each test sets up permissions, a
 * saved user or the server state's mode and message, then launches. It then polls with runUntil,
 * for up to 30000 ms, until the expected activity, fragment or text appears. The host is stopped
 * after every test.
 */
package jp.normelio;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.PermissionErrorActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.fragments.firstTime.FirstTimePageFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app, from the launcher activity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host, which
     * tearDown releases.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newUserReachesTheFirstPage() {
        host.grantPermissions().launch();
        // A user with no saved credentials must land on FirstTimeActivity showing
        // FirstTimePageFragment.
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity && h.shows(FirstTimePageFragment.class), 30000));
        assertTrue(host.texts().contains("はじめる"));
    }

    @Test
    public void registeredUserReachesTheHomeTab() {
        host.registeredUser();
        host.launch();
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class), 30000));
    }

    @Test
    public void maintenanceAndForcedUpdateShowTheirDialog() {
        host.server.state().mode = "8";
        host.server.state().modeMessage = "ただいまメンテナンス中です";
        host.grantPermissions().launch();
        assertTrue(host.runUntil(h -> h.texts().contains("ただいまメンテナンス中です") && h.texts().contains("閉じる"), 30000));

        host.server.state().mode = "98";
        host.server.state().modeMessage = "新しいバージョンがあります";
        // Finishing the activity that holds the first dialog lets the relaunch go through start-up
        // again with mode "98".
        host.current.finish();
        host.launch();
        assertTrue(host.runUntil(h -> h.texts().contains("新しいバージョンがあります"), 30000));
    }

    @Test
    public void deniedCameraPermissionLeadsToThePermissionScreen() {
        host.launch();
        // The result is not checked: this only gives the launch up to 1000 ms to create an
        // activity before the permission request is answered.
        host.runUntil(h -> h.current != null, 1000);
        host.answerPermissions(false);
        assertTrue(host.runUntil(h -> h.current instanceof PermissionErrorActivity, 30000));
    }

    @Test
    public void declinedNotificationPermissionStillReachesTheFirstPage() {
        // Camera and storage are granted beforehand, so the refusal below covers only the
        // permissions still being asked for.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
        host.runUntil(h -> h.current != null, 1000);
        host.answerPermissions(false);
        // peekNextStartedActivity looks at the next started intent without consuming it; it is
        // null when nothing was started, and the assertion allows that.
        Intent next = shadowOf(host.app).peekNextStartedActivity();
        assertFalse(next != null && PermissionErrorActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity && h.shows(FirstTimePageFragment.class), 30000));
    }
}
