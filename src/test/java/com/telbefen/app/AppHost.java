package com.telbefen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.neighbor.app.R;
import com.telbefen.app.act.member.Login;
import com.telbefen.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part (BUILD.md): what Robolectric lacks to host MainActivity's tab screens as child
 * activities, and the loop that runs the app's screens one after another as a user meets them.
 */
public class AppHost {

    /** Nothing listens here: a request that no server stand-in answers fails at once, on this machine. */
    public static final String NO_SERVER = "http://127.0.0.1:9";

    private static Application hooked;

    /**
     * Turns off the sandbox flag that makes LocalActivityManager.startActivity throw, and copies
     * each activity's real parent into Robolectric's shadow so getParent() answers it.
     */
    public static void install() throws Exception {
        System.setProperty("neighbor.server", NO_SERVER);
        System.clearProperty("http.proxyHost");
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field f = Flags.class.getDeclaredField("FEATURE_FLAGS");
        f.setAccessible(true);
        f.set(null, flags);

        Application app = RuntimeEnvironment.getApplication();
        if (hooked == app) {
            return;
        }
        hooked = app;
        final Field parent = Activity.class.getDeclaredField("mParent");
        parent.setAccessible(true);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity a, Bundle b) {
                try {
                    Activity p = (Activity) parent.get(a);
                    if (p != null) {
                        Shadows.shadowOf(a).setParent(p);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /**
     * Starts the server stand-in on loopback and points the app at it: its requests through the
     * neighbor.server setting, the image loader's through the JVM proxy setting.
     */
    public static AppServer withServer() {
        AppServer server = AppServer.start();
        String port = server.address().substring(server.address().lastIndexOf(':') + 1);
        System.setProperty("neighbor.server", server.address());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return server;
    }

    /** Logs in as a resident does, through the Login screen; answers the screen it comes to. */
    public static Activity login(String name, String password) throws ClassNotFoundException {
        Login login = start(Login.class, new Intent());
        ((EditText) login.findViewById(R.id.lgn_user_name_tv)).setText(name);
        ((EditText) login.findViewById(R.id.lgn_pwd_et)).setText(password);
        ((Button) login.findViewById(R.id.submit_btn)).performClick();
        settle(1500);
        return followNext();
    }

    /** Starts a screen as the system would: created, started, resumed and shown. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper, with the app's clock and its worker threads, for about realMs. */
    public static void settle(long realMs) {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Taps the view and runs the app until it answers with a toast or the next screen (at most about 6 s). */
    public static void tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        for (int i = 0; i < 60 && ShadowToast.shownToastCount() == 0
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
    }

    /** Posts fields (name, value, ...) straight to the server stand-in, as another resident's phone would. */
    public static void post(AppServer server, String path, String... fields) throws java.io.IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.address() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        c.getInputStream().close();
    }

    /** The screen the app asked to open next, started as the manifest declares it; null when none. */
    public static Activity followNext() throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, next);
    }

    /** One screen as a user sees it: its class, its title and the texts that show. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder("== ").append(a.getClass().getSimpleName());
        View title = a.findViewById(R.id.nav_title_tv);
        if (title instanceof TextView) {
            sb.append(" [").append(((TextView) title).getText()).append(']');
        }
        StringBuilder texts = new StringBuilder();
        collect(a.getWindow().getDecorView(), texts);
        sb.append('\n').append(texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("   toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                out.append("   ").append(t.getText()).append('\n');
            } else if (v instanceof EditText && t.getHint() != null) {
                out.append("   (").append(t.getHint()).append(")\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
