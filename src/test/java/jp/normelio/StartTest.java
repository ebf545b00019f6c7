package jp.normelio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.PermissionErrorActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.fragments.firstTime.FirstTimePageFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;

import static org.junit.Assert.assertTrue;

/** The start of the app, from the launcher activity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newUserReachesTheFirstPage() {
        host.grantPermissions().launch();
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
        host.current.finish();
        host.launch();
        assertTrue(host.runUntil(h -> h.texts().contains("新しいバージョンがあります"), 30000));
    }

    @Test
    public void deniedCameraPermissionLeadsToThePermissionScreen() {
        host.launch();
        host.runUntil(h -> h.current != null, 1000);
        host.answerPermissions(false);
        assertTrue(host.runUntil(h -> h.current instanceof PermissionErrorActivity, 30000));
    }
}
