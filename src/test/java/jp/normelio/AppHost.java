package jp.normelio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jp.normelio.activity.MainActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import stubs.server.ApiClient;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: starts the replacement server, stores its address as
 * the app's saved connection setting, launches the launcher activity, and starts each activity that
 * the app asks for, as Android would.
 */
public class AppHost {
    public final StubServer server = StubServer.start(0);
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    public AppHost() {
        // A device that is online: its active network has internet access
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        SaveAppData.saveVmConnectionSetting(app, server.baseUrl());
        SaveAppData.saveVmSiteConnectionSetting(app, server.baseUrl());
    }

    /** A user registered through the server's API whom the app knows, stored as the app stores it, with the permissions allowed. */
    public ApiClient registeredUser() {
        ApiClient user = new ApiClient(server.baseUrl()).register("09011112222", "たろう", "19900101");
        SaveAppData.saveUserInfo(app, user.userId, user.token);
        grantPermissions();
        return user;
    }

    /** A registered user who has launched the app and sees the Home tab. */
    public ApiClient registeredUserAtHome() {
        ApiClient user = registeredUser();
        launch();
        await(h -> h.current instanceof UIActivityMain && h.shows(HomeTopWebviewFragment.class));
        return user;
    }

    /** Opens a link with the app, as a tap on it would. */
    public void open(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, MainActivity.class));
    }

    /** Grants what the app asks for at the splash (camera and storage; notifications). */
    public AppHost grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        return this;
    }

    /** Answers the permission request on screen as a user who taps allow or deny. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** True when a fragment of this class shows. */
    public boolean shows(Class<? extends Fragment> fragment) {
        for (Fragment f : fragments()) if (fragment.isInstance(f)) return true;
        return false;
    }

    /** The view that shows this text, on the screen or in a dialog; null when none shows. */
    public View viewWithText(String text) {
        List<View> roots = new ArrayList<>();
        if (current != null) roots.add(current.getWindow().getDecorView());
        for (Fragment f : fragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = viewWithText(roots.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private View viewWithText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view that shows this text (or its nearest clickable parent), as a user would. */
    public void click(String text) {
        View view = viewWithText(text);
        if (view == null) throw new AssertionError("no view shows \"" + text + "\"\n" + screen());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the shown view with this id. */
    public void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types text into the shown view with this id. */
    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    /** The shown view with this id, on the screen or in a dialog. */
    public View view(int id) {
        for (Fragment f : fragments()) {
            View root = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
            View found = root == null ? null : root.findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        View found = current.findViewById(id);
        if (found == null || !found.isShown()) throw new AssertionError("no shown view with id " + app.getResources().getResourceEntryName(id) + "\n" + screen());
        return found;
    }

    /** Starts the launcher activity. */
    public AppHost launch() {
        start(new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // A cleared task: the activities of the old one go away first
                for (ActivityController<? extends Activity> old : running) old.pause().stop().destroy();
                running.clear();
            }
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = running.size() - 1; i >= 0; i--) {
                    if (running.get(i).get().getClass() != cls || running.get(i).get().isFinishing()) continue;
                    // singleTask: the running instance gets the intent, and what stands above it goes away
                    while (running.size() > i + 1) running.remove(running.size() - 1).pause().stop().destroy();
                    current = running.get(i).get();
                    running.get(i).newIntent(intent);
                    return;
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            running.add(controller);
            current = controller.get();
            controller.setup();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, and starts the activities that the app starts, until the condition holds. */
    public boolean runUntil(Predicate<AppHost> done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // the clock goes on as on a device, so that the app's delayed posts run
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                continue;
            }
            if (done.test(this)) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs until the condition holds; fails with what is on screen when it doesn't within 30 s. */
    public void await(Predicate<AppHost> done) {
        if (!runUntil(done, 30000)) throw new AssertionError("not reached; on screen:\n" + screen());
    }

    /** The fragments that show, innermost last. */
    public List<Fragment> fragments() {
        List<Fragment> shown = new ArrayList<>();
        if (current instanceof FragmentActivity) collect(((FragmentActivity) current).getSupportFragmentManager().getFragments(), shown);
        return shown;
    }

    private void collect(List<Fragment> fragments, List<Fragment> shown) {
        for (Fragment f : fragments) {
            boolean dialog = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
            if (f.isAdded() && !f.isHidden() && (dialog || f.getView() != null && f.getView().isShown())) {
                shown.add(f);
                collect(f.getChildFragmentManager().getFragments(), shown);
            }
        }
    }

    /** The texts that show on the screen, in the order of the view tree. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current != null) texts(current.getWindow().getDecorView(), texts);
        for (Fragment f : fragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private void texts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** What is on screen: the activity, its fragments and their texts. */
    public String screen() {
        StringBuilder sb = new StringBuilder("activity: ").append(current == null ? "-" : current.getClass().getSimpleName()).append('\n');
        for (Fragment f : fragments()) sb.append("fragment: ").append(f.getClass().getSimpleName()).append('\n');
        for (String t : texts()) sb.append("text: ").append(t.replace('\n', ' ')).append('\n');
        return sb.toString();
    }

    public void stop() {
        server.stop();
    }
}
