package start;

import android.os.Looper;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingginger.Main;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Main as SplashActivity opens it, as the first main screen of a new process. MainProxy counts its
 * instances in a static field and only the first instance of a process sets the game up; Robolectric
 * keeps static fields from one test to the next, so each test starts with the count at zero.
 */
public final class GameStart {

    private GameStart() {
    }

    public static Main main() {
        try {
            Field count = MainProxy.class.getDeclaredField("instanceCount");
            count.setAccessible(true);
            count.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }
}
