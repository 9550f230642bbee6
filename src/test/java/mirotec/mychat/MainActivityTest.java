/*
 * Drives MainActivity's Morse messenger in Robolectric the way a user would, through the helpers
 * in Start: typing and sending, tapping SOS and picking a transmit method from the popup. Each
 * test begins from a fresh activity set up in launch. It then moves the main looper's clock with
 * idle_for, Start.play_out or Start.step, and checks the message and Morse views, the button
 * images, and the tones, vibrations or torch flashes that were recorded. Unless light is picked,
 * the durations checked are sound timings: a dot lasts 100 ms and a dash 300 ms.
 */
package mirotec.mychat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept alongside the activity so a test can take it through pause, stop and destroy and check
     * that playback ends.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TextView message_view;
    private TextView morse_view;

    @Before
    public void launch() {
        // setup() creates, starts and resumes the activity, so its views exist and can be clicked
        // before each test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        message_view = activity.findViewById(R.id.message_view);
        morse_view = activity.findViewById(R.id.morse_code_message_view);
    }

    /**
     * Reads the drawable resource the button's background was inflated from, so tests can tell
     * which selector the button shows, such as play or stop and idle or active.
     */
    private int image(int button_id) {
        return shadowOf(activity.findViewById(button_id).getBackground()).getCreatedFromResId();
    }

    /**
     * Runs every main-looper task due within the given span while moving the clock; with 0 it runs
     * only the tasks already due.
     */
    private static void idle_for(long milliseconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    @Test
    public void launch_shows_the_screen_with_sound_as_the_method() {
        // The message view is the messenger itself, which is why delays_follow_the_sound_timings
        // can cast it.
        assertTrue(message_view instanceof MorseCodeMessenger);
        assertTrue(activity.findViewById(R.id.message) instanceof EditText);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(R.drawable.play_button_selector, image(R.id.send_button));
        assertEquals(R.drawable.sos_button_idle_selector, image(R.id.sos_button));
        assertEquals(R.drawable.sound_button_idle_selector, image(R.id.transmit_method_button));
    }

    @Test
    public void send_reveals_the_message_and_plays_its_tones() throws InterruptedException {
        // "e" is one dot and "t" one dash, so the expected tones are 100 ms and then 300 ms.
        Start.send(activity, "et");
        assertEquals("", ((EditText) activity.findViewById(R.id.message)).getText().toString());
        assertEquals(R.drawable.stop_button_selector, image(R.id.send_button));
        // Only the first letter is due at once; each message in the view starts with two newlines.
        idle_for(0);
        assertEquals("\n\ne", message_view.getText().toString());
        // Start.play_out keeps stepping the clock until the send button shows play again.
        Start.play_out(activity);
        assertEquals("\n\net", message_view.getText().toString());
        assertEquals("\n\n. - ", morse_view.getText().toString());
        assertEquals(Arrays.asList(100L, 300L), Start.tones());
        assertEquals(R.drawable.play_button_selector, image(R.id.send_button));
    }

    @Test
    public void stop_ends_the_message_midway() {
        Start.send(activity, "sos");
        idle_for(0);
        activity.findViewById(R.id.send_button).performClick();
        assertEquals(R.drawable.play_button_selector, image(R.id.send_button));
        // After the stop, ten more seconds add nothing, and the three dots of "s" are the only
        // tones played.
        idle_for(10000);
        assertEquals("\n\ns", message_view.getText().toString());
        assertEquals(3, Start.tones().size());

        // A message sent while the stopped one's code still plays plays its own code from the top.
        Start.send(activity, "o");
        idle_for(100);
        activity.findViewById(R.id.send_button).performClick();
        Start.send(activity, "i");
        idle_for(10000);
        // The tones run: s's three dots, the single dash of "o" before its stop 100 ms in, then
        // i's two dots. The Morse view shows "-" for "o" without a trailing space because it never
        // finished.
        assertEquals(Arrays.asList(100L, 100L, 100L, 300L, 100L, 100L), Start.tones());
        assertEquals("\n\n... \n\n-\n\n.. ", morse_view.getText().toString());
    }

    @Test
    public void sos_repeats_until_tapped_again() {
        View sos_button = activity.findViewById(R.id.sos_button);
        sos_button.performClick();
        assertEquals(R.drawable.sos_button_active_selector, image(R.id.sos_button));
        // "sos" takes 3300 ms and is sent again 700 ms later.
        idle_for(7500);
        assertEquals("\n\nsos\n\nsos", message_view.getText().toString());
        sos_button.performClick();
        assertEquals(R.drawable.sos_button_idle_selector, image(R.id.sos_button));
        idle_for(20000);
        assertEquals("\n\nsos\n\nsos", message_view.getText().toString());
        // 18 tones are two runs of sos's nine symbols, so no third run began after the tap.
        assertEquals(18, Start.tones().size());

        // Stopped and started again before its next run, SOS keeps a single loop.
        sos_button.performClick();
        // 1000 ms into a new run only "so" shows; the stop and restart that follow must not leave
        // two loops running, so the next 7000 ms add exactly two more "sos".
        idle_for(1000);
        sos_button.performClick();
        sos_button.performClick();
        idle_for(7000);
        assertEquals("\n\nsos\n\nsos\n\nso\n\nsos\n\nsos", message_view.getText().toString());

        // Closing the screen ends SOS.
        controller.pause().stop().destroy();
        // Counts the tones at destruction so the wait below can prove that no more play.
        int tones = Start.tones().size();
        idle_for(20000);
        assertEquals(tones, Start.tones().size());
    }

    @Test
    public void popup_offers_the_methods_with_icons_and_sets_the_picked_one() {
        activity.findViewById(R.id.transmit_method_button).performClick();
        idle_for(0);
        // The method popup is the latest popup window, and its content is a list of menu items.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < list.getCount(); position++) {
            titles.add(((MenuItemImpl) list.getItemAtPosition(position)).getTitle().toString());
            // Each row's icon view must be visible, not just present.
            assertEquals(View.VISIBLE, list.getChildAt(position).findViewById(android.support.v7.appcompat.R.id.icon).getVisibility());
        }
        assertEquals(Arrays.asList("Light", "Sound", "Vibration"), titles);
        // Start.pick_method compares titles ignoring case, so "vibration" picks "Vibration".
        Start.pick_method(activity, "vibration");
        assertEquals(R.drawable.vibrate_button_idle_selector, image(R.id.transmit_method_button));
    }

    @Test
    public void vibration_sends_pulses() throws InterruptedException {
        Start.pick_method(activity, "vibration");
        Start.send(activity, "et");
        // Vibration uses the same lengths as sound, 100 ms for a dot and 300 ms for a dash, and
        // plays no tones.
        assertEquals(Arrays.asList(100L, 300L), Start.play_out(activity));
        assertEquals(Collections.emptyList(), Start.tones());

        // A message sent while the stopped one still vibrates pulses its own code from the top.
        Start.send(activity, "o");
        // 350 ms into "o", its first 300 ms dash has already started; that pulse falls before
        // play_out, so only the two dots of "i" are returned.
        idle_for(350);
        activity.findViewById(R.id.send_button).performClick();
        Start.send(activity, "i");
        assertEquals(Arrays.asList(100L, 100L), Start.play_out(activity));
    }

    @Test
    public void light_blinks_the_flash_when_camera_is_granted() throws InterruptedException {
        // The list fills as the torch switches off, one on-time per flash.
        List<Long> flashes = Start.add_flash_camera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Start.pick_method(activity, "light");
        assertEquals(R.drawable.light_button_idle_selector, image(R.id.transmit_method_button));
        long start = SystemClock.uptimeMillis();
        Start.send(activity, "et");
        // Runs tasks one at a time while the next one is due before start + 300 ms, so the Morse
        // view is checked at that moment.
        while (shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() < start + 300) {
            Start.step();
        }
        // At light timings the dot's space follows it after 400 ms, at sound timings after 200 ms.
        assertEquals("\n\n.", morse_view.getText().toString());
        Start.play_out(activity);
        assertEquals(2, flashes.size());
        // About: the phone's drawn frames move its clock on by a few ms of their own.
        assertEquals(200, flashes.get(0), 15);
        assertEquals(600, flashes.get(1), 15);
        assertEquals("\n\n. - ", morse_view.getText().toString());
        assertEquals(Collections.emptyList(), Start.tones());
    }

    @Test
    public void empty_input_sends_nothing() {
        Start.send(activity, "");
        // With nothing to send, the button never turns to stop.
        assertEquals(PlayButtonStatus.BUTTON_IDLE, ((ActiveImageButton) activity.findViewById(R.id.send_button)).get_button_status());
        idle_for(1000);
        assertEquals("", message_view.getText().toString());
    }

    @Test
    public void send_and_sos_are_ignored_while_the_other_plays() {
        View sos_button = activity.findViewById(R.id.sos_button);
        sos_button.performClick();
        Start.send(activity, "e");
        // SOS is playing, so the send is ignored and the button still shows play; the next tap
        // stops SOS.
        assertEquals(R.drawable.play_button_selector, image(R.id.send_button));
        sos_button.performClick();
        idle_for(10000);
        Start.send(activity, "e");
        // The message "e" is now playing, so this tap leaves SOS idle.
        sos_button.performClick();
        assertEquals(R.drawable.sos_button_idle_selector, image(R.id.sos_button));
    }

    @Test
    public void method_cannot_change_while_a_message_plays() {
        Start.send(activity, "e");
        activity.findViewById(R.id.transmit_method_button).performClick();
        // No popup window is created at all while sending.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void light_without_camera_permission_requests_it_and_keeps_the_method() {
        ShadowActivity shadow_activity = shadowOf(activity);
        Start.pick_method(activity, "light");
        // Without the rationale flag, picking light asks for the camera at once, shows no dialog,
        // and keeps sound because the permission is still not granted.
        ShadowActivity.PermissionsRequest request = shadow_activity.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.drawable.sound_button_idle_selector, image(R.id.transmit_method_button));

        // Where Android asks for an explanation, the request comes from the dialog's positive button.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Start.pick_method(activity, "light");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // With the rationale flag, a dialog appears first, and no new request is made until its
        // positive button is tapped.
        assertSame(request, shadow_activity.getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle_for(0);
        assertNotSame(request, shadow_activity.getLastRequestedPermission());
        assertEquals(R.drawable.sound_button_idle_selector, image(R.id.transmit_method_button));
    }

    @Test
    public void generator_codes_letters_digits_and_upper_case_and_nothing_else() throws InterruptedException {
        Start.send(activity, "Az9?");
        Start.play_out(activity);
        // A, z and 9 code as ".-", "--.." and "----."; "?" has no code, so only its trailing space
        // appears, which gives the double space at the end.
        assertEquals("\n\n.- --.. ----.  ", morse_view.getText().toString());
    }

    @Test
    public void delays_follow_the_sound_timings() {
        MorseCodeMessenger messenger = (MorseCodeMessenger) message_view;
        // "-..." is 400 + 3 x 200 + 300 ms; a space waits a word space; an empty code a letter space.
        assertEquals(1300, messenger.get_total_delay("b"));
        // The gap for the space between the two letters is 700 ms, added between the two 1300 ms
        // letters.
        assertEquals(1300 + 700 + 1300, messenger.get_total_delay("b b"));
        assertEquals(300, messenger.get_total_delay("?"));
    }
}
