package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program in its host. Not a test (it asserts nothing) and left out of the
 * test run; `mvn -B -ntp test -Dtest=Start` runs it. It starts the manifest's LAUNCHER activity with
 * the manifest's Application, follows each activity that one starts, prints each screen's activity
 * and texts and saves a PNG of it under target/screens/. The front door's servers answer from this
 * machine (FrontDoorServer), and the user accepts the privacy agreement when it shows. An activity that stops with an error is
 * shown as far as it got, with the error printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(shadows = AudioTrackStandIn.class)
public class Start {
    /**
     * This caps the walk, so a chain of activities that keeps starting others ends after 12
     * screens.
     */
    private static final int MAX_SCREENS = 12;
    private final File screens = new File("target/screens");

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        // the front door's servers (agreement, ad config, version check, events) on this machine
        com.bradedex.demand.FrontDoorServer frontDoor = new com.bradedex.demand.FrontDoorServer().start();
        android.content.Context app = ApplicationProvider.getApplicationContext();
        System.out.println("application: " + app.getClass().getName());
        // the user allows what the game asks for
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest requests none.
        if (permissions != null) {
            shadowOf((android.app.Application) app).grantPermissions(permissions);
        }
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        // With no LAUNCHER activity this is null, and the loop never runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> activityClass;
            try {
                // Class.forName needs the activity on the test classpath. A start into another
                // package ends the walk here.
                activityClass = activityClass(next);
            } catch (ClassNotFoundException e) {
                System.out.println("starts " + name + ", which is not in the build");
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, next);
            try {
                controller.setup();
                running.add(controller);
                // Every controller stays in running, because the next start can come from any
                // earlier activity, not only the newest.
                next = waitForNext(running);
            } catch (RuntimeException | AssertionError e) {
                System.out.println(name + " stopped: " + e);
                e.printStackTrace(System.out);
                show(controller.get(), screen);
                break;
            }
            show(controller.get(), screen);
            // The agreement waits for input. It is accepted only when no other activity followed
            // within the wait.
            if (controller.get() instanceof com.bradedex.demand.agreement.PrivacyAgreementActivity && next == null) {
                // the user accepts the privacy agreement
                System.out.println("the user accepts the agreement");
                controller.get().findViewById(com.bradedex.privacy.agreement.R.id.jk_agreement_accept).performClick();
                // This runs the work the click posted, so the permission note dialog exists before
                // it is looked for.
                shadowOf(Looper.getMainLooper()).idle();
                android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // getLatestDialog may return an older dialog. It is used only if it is showing and
                // has the note's OK button.
                if (tip != null && tip.isShowing() && tip.findViewById(com.bradedex.privacy.agreement.R.id.jk_permission_tip_ok) != null) {
                    // and takes note of the permissions the game will ask for
                    System.out.println("the user confirms the permission note");
                    tip.findViewById(com.bradedex.privacy.agreement.R.id.jk_permission_tip_ok).performClick();
                }
                next = waitForNext(running);
            }
        }
        frontDoor.shutdown();
    }

    /** Runs the main looper (background work answers meanwhile) until one of the activities starts another. */
    private static Intent waitForNext(List<ActivityController<? extends Activity>> running) throws InterruptedException {
        // The limit is 15 s of wall-clock time. Each round moves the looper clock 100 ms, then
        // sleeps 20 ms of real time so other threads can post their results.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (ActivityController<? extends Activity> c : running) {
                // getNextStartedActivity removes the intent it returns, so a start is handled only
                // once.
                Intent started = shadowOf(c.get()).getNextStartedActivity();
                // Implicit intents, which have no component, cannot be built as an activity and
                // are passed over.
                if (started != null && started.getComponent() != null) {
                    return started;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " texts " + texts);
        // An activity that never got laid out has width 0, and createBitmap throws on 0. Such a
        // view is laid out at 480x800 first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or gone views are skipped together with their whole subtree. Texts are gathered
        // depth-first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
