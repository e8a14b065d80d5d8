/*
 * Drives MainActivity under Robolectric the way the platform would. start creates and resumes it.
 * pick clicks a picker button and hands the request it started a result. await spins the main
 * looper so that work posted back from background threads runs before each check. Tests call start
 * first, then pick or taps, then awaitLog to wait for text that the app writes into tvLog.
 */
package com.example.texturesdesignerwhite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, as Android would do it here: start MainActivity, answer its file pickers through
 * the activity-result launchers it registers, and run the main looper that its background work
 * posts back to. Shared by the start command (AppLauncher) and the tests.
 */
final class Host {
    private Host() {}

    /**
     * setup runs create, start and resume, so the views and the result launchers exist by the time
     * this returns.
     */
    static MainActivity start() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /** Presses the button that opens a picker and answers it with these files, as the system picker would. */
    static void pick(Activity activity, int buttonId, File... files) {
        activity.findViewById(buttonId).performClick();
        // The click must come first, because this takes the request the click just started; its
        // intent is what receiveResult matches to the waiting launcher.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        // One file goes in the data URI. Two or more go in ClipData, with the first file as the
        // raw item and the rest appended, so at least one file is always needed.
        if (files.length == 1) data.setData(Uri.fromFile(files[0]));
        else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    static String log(Activity activity) { return ((TextView) activity.findViewById(R.id.tvLog)).getText().toString(); }

    /** Runs the main looper until the condition holds (or a minute passes). */
    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Polls every 20 ms until a wall-clock deadline 60 000 ms away.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Idling before the check lets queued callbacks update the views before the condition
            // reads them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("never happened: " + what);
    }

    /** Runs the main looper until the on-screen log shows one of the texts, and returns the log. */
    static String awaitLog(Activity activity, String... texts) throws InterruptedException {
        await(() -> { for (String text : texts) if (log(activity).contains(text)) return true; return false; },
                "the log showing " + String.join(" / ", texts) + " in:\n" + log(activity));
        return log(activity);
    }
}
