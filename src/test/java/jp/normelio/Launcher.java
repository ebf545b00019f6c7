package jp.normelio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: starts the app in its host, as a user who allows the permissions
 * it asks for, and prints what shows once the first screen has settled.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() {
        AppHost host = new AppHost().grantPermissions().launch();
        System.out.println("server: " + host.server.baseUrl());
        host.runUntil(h -> !(h.current instanceof jp.normelio.activity.MainActivity) && !h.fragments().isEmpty(), 30000);
        host.runUntil(h -> false, 2000);
        System.out.println(host.screen());
        host.stop();
    }
}
