/*
 * Runs the app's start under Robolectric and prints what it leads to. Providers are set up first,
 * then the launcher activity is built and the main looper drained. If the launcher started another
 * activity, that activity is built from the same intent and drained in turn. Finally the visible
 * texts of whichever screen ends up shown are collected into one printout, which is all the test
 * does.
 */
package com.norvilio.EyeX;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric: runs the manifest's launcher activity, lets it route to the
 * screen it opens, and prints that activity's name and the texts shown on it.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Providers come first, so anything they start exists before the launcher's onCreate runs.
        setUpProviders();
        Activity launcher = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Drains posted work such as delayed routing, so a launcher that starts its next screen
        // later is still seen.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // With no started activity, the launcher itself is printed; otherwise the named class is
        // built with the received intent, so its extras reach it.
        Activity shown = next == null ? launcher
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("Showing: " + shown.getClass().getName() + "\n");
        texts(shown.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /** The host's part: create the content providers the manifest declares. */
    @SuppressWarnings("unchecked")
    static void setUpProviders() throws Exception {
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none.
        if (providers == null) return;
        for (ProviderInfo info : providers) {
            // Each declared provider class is created under its declared authority.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
        }
    }

    /**
     * Walks the tree depth first, appending each non-empty TextView text on its own indented line.
     */
    static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with all its children, so text in a hidden or gone
        // group is not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // A TextView that is also a ViewGroup adds its own text and then its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
