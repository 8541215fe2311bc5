package com.valvotro.abstractwallpapers2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/**
 * Does the host's part: starts the backend replacement in stubs/, points ProjectMethods.MainUrl
 * at it, starts the launcher and follows it into MainActivity as Android would. Tests extend it.
 */
public class AppHost {

    /** DatabaseHelper keeps its database open in a static field: each test starts on its own. */
    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    static FeedServer backend;

    static void startBackend() throws Exception {
        URI mainUrl = URI.create(ProjectMethods.MainUrl);
        if (backend == null) {
            backend = new FeedServer(new File("stubs/backend/data"), mainUrl.getPath());
        }
        if (!ProjectMethods.MainUrl.startsWith(backend.base())) {
            ProjectMethods.MainUrl = backend.base() + mainUrl.getRawPath() + "?" + mainUrl.getRawQuery();
        }
    }

    /** Runs the main looper, where Volley, Glide and AsyncTask deliver, until done or 10 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts the launcher and returns the intent it opens MainActivity with, as it finishes. */
    static Intent startedByLauncher() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    static MainActivity launch() throws Exception {
        startBackend();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, startedByLauncher()).setup().get();
        idleUntil(() -> main.mGalleryAdapter != null && main.mGalleryAdapter.getItemCount() > 0);
        return main;
    }

    /** The next activity that activity started, past the permission requests. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Draws a frame of the activity, as the screen would, so that running view animations step. */
    static boolean drawn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** A finger's tap on the item at position, through the RecyclerView's touch handling. */
    static void tap(RecyclerView recyclerView, int position) throws InterruptedException {
        idleUntil(() -> recyclerView.getLayoutManager().findViewByPosition(position) != null);
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> true);
    }
}
