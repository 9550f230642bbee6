package mirotec.mychat;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.view.menu.MenuItemImpl;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
The start. Robolectric is the phone here: it launches MainActivity as a phone does, then a user
picks the transmit method named by -Dmethod (sound, vibration or light), types -Dmessage and taps
send, and this prints what the screen and the phone show once the message has played.
mvn -q test-compile exec:exec -Dmessage="hello world" -Dmethod=light
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void send_message() throws InterruptedException {
            String method = System.getProperty("method", "");
            List<Long> flashes = add_flash_camera();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (method.equals("light")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            }
            if (!method.isEmpty()) {
                pick_method(activity, method);
            }
            send(activity, System.getProperty("message", "hello world"));
            List<Long> vibrations = play_out(activity);
            System.out.println("Message view:" + ((TextView) activity.findViewById(R.id.message_view)).getText());
            System.out.println("Morse view:" + ((TextView) activity.findViewById(R.id.morse_code_message_view)).getText());
            System.out.println("Tones (ms): " + tones());
            System.out.println("Vibrations (ms): " + vibrations);
            System.out.println("Flashes (ms): " + flashes);
        }
    }

    //How long each tone the phone played was (ms).
    static List<Long> tones() {
        List<Long> tones = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            tones.add(tone.duration().toMillis());
        }
        return tones;
    }

    //Gives the phone a camera with a flash; the returned list gets how long each flash was on (ms).
    static List<Long> add_flash_camera() {
        CameraManager camera_manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera_manager).addCamera("0", characteristics);
        final List<Long> flashes = Collections.synchronizedList(new ArrayList<Long>());
        final long[] switched_on = new long[1];
        camera_manager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String camera_id, boolean enabled) {
                if (enabled) {
                    switched_on[0] = SystemClock.uptimeMillis();
                } else {
                    flashes.add(SystemClock.uptimeMillis() - switched_on[0]);
                }
            }
        }, null);
        return flashes;
    }

    //Taps the transmit method button and the popup's item with the given title.
    static void pick_method(MainActivity activity, String title) {
        activity.findViewById(R.id.transmit_method_button).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int position = 0; position < list.getCount(); position++) {
            if (((MenuItemImpl) list.getItemAtPosition(position)).getTitle().toString().equalsIgnoreCase(title)) {
                list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
            }
        }
    }

    //Types the message and taps send.
    static void send(MainActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.send_button).performClick();
    }

    //Lets the clock run until the send button shows play again; returns how long each vibration
    //started meanwhile was (ms).
    static List<Long> play_out(MainActivity activity) throws InterruptedException {
        ActiveImageButton send_button = activity.findViewById(R.id.send_button);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        List<Long> vibrations = new ArrayList<>();
        boolean was_vibrating = false;
        while (send_button.get_button_status() == PlayButtonStatus.BUTTON_ACTIVE) {
            step();
            if (vibrator.isVibrating() && !was_vibrating) {
                vibrations.add(vibrator.getMilliseconds());
            }
            was_vibrating = vibrator.isVibrating();
        }
        return vibrations;
    }

    //Runs the next task, moving the clock to it if none is due. The light player switches the
    //torch on from a thread of its own, which then posts the switch off: wait for those threads
    //before anything else runs.
    static void step() throws InterruptedException {
        ShadowLooper looper = shadowOf(getMainLooper());
        if (looper.isIdle()) {
            ShadowSystemClock.advanceBy(looper.getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis()));
        }
        looper.runOneTask();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join();
            }
        }
    }
}
