package mirotec.mychat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {
    /**
     * Created on the UI thread, so everything posted here runs on the UI thread and may touch
     * views.
     */
    private Handler delay_handler = new Handler();
    private LightMorseCodePlayer light_morse_code_player;
    private SoundMorseCodePlayer sound_morse_code_player;
    private VibrationMorseCodePlayer vibration_morse_code_player;
    private TextMorseCodePlayer text_morse_code_player;
    private MorseCodeMessenger morse_code_messenger;
    private ActiveImageButton send_button;
    private ActiveImageButton sos_button;
    private ActiveImageButton transmit_method_button;
    private EditText user_input_text_editor;
    private TextView morse_code_text_view;

    private boolean flash_supported;
    private boolean sound_supported;
    private boolean vibration_supported;

    /**
     * Keeps the light player from being rebuilt, since set_transmit_method_to_light calls the
     * initializer every time light is picked.
     */
    private boolean light_morse_code_player_initialized = false;

    private AdView ad_view;

    //Request codes for accessing different permissions
    private int MY_PERMISSIONS_REQUESTS = 123;

    /*
    This method sets the transmit method of messenger to sound.
    It loads the sound background for the transmit method button
    and sets the matching text player timings.
     */
    public void set_transmit_method_to_sound() {
        transmit_method_button.setBackgroundResource(R.drawable.sound_button_idle_selector);
        morse_code_messenger.set_morse_code_player(sound_morse_code_player);
        // Text player timings match the sound player so the on-screen code keeps pace: dash and
        // letter space are 3 dots, word space is 7 dots.
        text_morse_code_player.set_dot_duration(100);
        text_morse_code_player.set_dash_duration(300);
        text_morse_code_player.set_part_space_duration(100);
        text_morse_code_player.set_letter_space_duration(300);
        text_morse_code_player.set_word_space_duration(700);
    }

    /*
    This method checks if camera permission is granted.
    If yes, light code player can be initiated normally.
    If no, pop up is requested and handled accordingly
     */
    public boolean is_camera_permission_granted() {
        // True only if permission was already granted. When a request is launched this still
        // returns false, because the user's answer comes later.
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                //TODO: Handle denial of camera permission
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission Required");
                alertBuilder.setMessage(
                        "Camera Flash required to send Morse Code using LED flash.");
                // Permission is requested only from the positive button; cancelling the dialog
                // requests nothing.
                alertBuilder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(
                                        new String[] {Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUESTS);
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // No explanation needed; request the permission
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUESTS);

                // MY_PERMISSIONS_REQUESTS is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // Permission has already been granted
            granted = true;
        }
        return granted;
    }

    /*
    This method checks for camera flash permission and sets the flash_supported
    property accordingly. If permission is granted, sets it to true.
     */
    public void check_for_camera_permission() {
        flash_supported = is_camera_permission_granted();
    }

    /*
    This method returns a boolean value of whether we are able to support flash
    functionality as defined by permission handling response.
     */
    public boolean is_flash_supported() {
        return flash_supported;
    }

    /*
    This method loads light morse code settings and sets transmit methods accordingly.
     */
    public void set_transmit_method_to_light() {
        //TODO: Add error handling mechanism if light messenger is not initialized correctly

        check_for_camera_permission();
        // Must follow the permission check: the initializer does nothing unless flash_supported is
        // already true.
        initialize_light_morse_code_player();
        // Without flash the current player, text timings and button image are left unchanged.
        if (is_flash_supported()) {
            transmit_method_button.setBackgroundResource(R.drawable.light_button_idle_selector);
            morse_code_messenger.set_morse_code_player(light_morse_code_player);
            // Light timings are twice the sound ones (200 ms dot) with the same ratios: dash 600 =
            // 3 dots, word space 1400 = 7 dots.
            text_morse_code_player.set_dot_duration(200);
            text_morse_code_player.set_dash_duration(600);
            text_morse_code_player.set_part_space_duration(200);
            text_morse_code_player.set_letter_space_duration(600);
            text_morse_code_player.set_word_space_duration(1400);
        }
    }

    /*
    This method loads settings for vibration messenger and sets them.
     */
    public void set_transmit_method_to_vibration() {
        transmit_method_button.setBackgroundResource(R.drawable.vibrate_button_idle_selector);
        morse_code_messenger.set_morse_code_player(vibration_morse_code_player);
        text_morse_code_player.set_dot_duration(100);
        text_morse_code_player.set_dash_duration(300);
        text_morse_code_player.set_part_space_duration(100);
        text_morse_code_player.set_letter_space_duration(300);
        text_morse_code_player.set_word_space_duration(700);
    }

    /*
    Set play button as play button. Loads version from resources.
     */
    public void set_play_button_as_play() {
        send_button.setBackgroundResource(R.drawable.play_button_selector);
    }

    /*
    Set play button as "stop" button. Loads version from resources.
     */
    public void set_play_button_as_stop() {
        send_button.setBackgroundResource(R.drawable.stop_button_selector);
    }

    /*
    Updates the send button's background and status to the given status.
     */
    public void update_play_button(PlayButtonStatus status) {
        if (status == PlayButtonStatus.BUTTON_IDLE) { // if Button is set to idle, set it to play mode
            set_play_button_as_play();
        }
        if (status == PlayButtonStatus.BUTTON_ACTIVE) {// active means a message is playing and can be stopped
            set_play_button_as_stop();
        }
        // The stored status is what the click handlers read, so it is set even when neither
        // background branch matched.
        send_button.set_button_status(status);
    }

    /*
    Set the SOS button as idle. SOS is in off state and we can start the SOS emergency
    message.
     */
    public void set_sos_button_as_idle() {
        sos_button.setBackgroundResource(R.drawable.sos_button_idle_selector);
    }

    /*
    Set the sos button as active. SOS in on state and we can stop the emergency SOS message.
     */
    public void set_sos_button_as_active() {
        sos_button.setBackgroundResource(R.drawable.sos_button_active_selector);
    }

    /*
    Updates the SOS button's background and status to the given status.
     */
    public void update_sos_button(PlayButtonStatus status) {
        if (status == PlayButtonStatus.BUTTON_IDLE) { // if Button is set to idle, set it to play mode
            set_sos_button_as_idle();
        }
        if (status == PlayButtonStatus.BUTTON_ACTIVE) {// active means a message is playing and can be stopped
            set_sos_button_as_active();
        }
        sos_button.set_button_status(status);
    }

    /*
    This function saves current input message and clears input buffer.
     */
    public String get_input_message() {
        // Read before clearing; the returned string is then the only copy of the typed text.
        String message =  user_input_text_editor.getText().toString();
        user_input_text_editor.getText().clear();
        return message;
    }

    //Initializes the sound morse code player
    public void initialize_sound_morse_code_player() {
        sound_morse_code_player = new SoundMorseCodePlayer(this);
        sound_morse_code_player.initialize();
        // Setters must come after initialize(), which would otherwise overwrite them with its
        // defaults.
        sound_morse_code_player.set_dot_duration(100);
        sound_morse_code_player.set_dash_duration(300);
        sound_morse_code_player.set_part_space_duration(100);
        sound_morse_code_player.set_letter_space_duration(300);
        sound_morse_code_player.set_word_space_duration(700);
    }

    //Initializes the vibration morse code player
    public void initialize_vibration_morse_code_player() {
        vibration_morse_code_player = new VibrationMorseCodePlayer(this);
        vibration_morse_code_player.initialize();
        vibration_morse_code_player.set_dot_duration(100);
        vibration_morse_code_player.set_dash_duration(300);
        vibration_morse_code_player.set_part_space_duration(100);
        vibration_morse_code_player.set_letter_space_duration(300);
        vibration_morse_code_player.set_word_space_duration(700);
    }

    /*
    This function determines if the light morse code player has been
    initialized.
     */
    public boolean is_light_morse_code_player_initialized() {
        return light_morse_code_player_initialized;
    }

    //Initializes the light morse code player
    public void initialize_light_morse_code_player() {
        //Send initialisation code if device supports light morse code and
        //it is not already initialized.
        if (is_flash_supported() && !is_light_morse_code_player_initialized()) {
            light_morse_code_player = new LightMorseCodePlayer(this);
            light_morse_code_player.initialize();
            light_morse_code_player.set_dot_duration(200);
            light_morse_code_player.set_dash_duration(600);
            light_morse_code_player.set_part_space_duration(200);
            light_morse_code_player.set_letter_space_duration(600);
            light_morse_code_player.set_word_space_duration(1400);

            //mark that light morse code player has been initialised
            light_morse_code_player_initialized = true;
        }
    }

    /*
    This function initializes the text morse code player to log
    characters as they are transmitted.
     */
    public void initialize_text_morse_code_player() {
        text_morse_code_player = new TextMorseCodePlayer(this);
        text_morse_code_player.initialize();
        text_morse_code_player.set_text_view(morse_code_text_view);
    }

    /*
    This function initializes the morse_code_messenger and sets up
    all properties in a cohesive fashion.
     */
    public void initialize_morse_code_messenger() {
        morse_code_messenger.setMovementMethod(new ScrollingMovementMethod());
        // Must run before any send_message: it creates the code generator and sets the status to
        // IDLE.
        morse_code_messenger.initialize();
        // Sound is the starting method. The text player keeps the defaults from initialize(),
        // which already equal the sound timings.
        morse_code_messenger.set_morse_code_player(sound_morse_code_player);
        morse_code_messenger.set_text_morse_code_player(text_morse_code_player);
    }

    /*
    This overall function detects and sets up hardware for different modes.
     */
    public void perform_hardware_check() {
        //TODO: Need to add code to detect if sound and vibration hardware is enabled.
        sound_supported = true;
        vibration_supported = true;
        check_for_camera_permission();
    }

    /*
    This method initializes advertisement on the application.
     */
    public void initialize_ad() {
        //Initialized Mobile ads
        MobileAds.initialize( this, "YOUR_ADMOB_APP_ID");

        //Get the references for ad view and load an ad on it.
        ad_view = findViewById(R.id.adView);
        AdRequest ad_request = new AdRequest.Builder().build();
        ad_view.loadAd(ad_request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*
        Initialize all the advertisements for the application
         */
        initialize_ad();

        /*
        Create references to all the widgets in our layout
         */
        user_input_text_editor = findViewById(R.id.message);
        morse_code_messenger = findViewById(R.id.message_view);
        morse_code_text_view = findViewById(R.id.morse_code_message_view);
        send_button = findViewById(R.id.send_button);
        sos_button = findViewById(R.id.sos_button);
        transmit_method_button = findViewById(R.id.transmit_method_button);

        //set our textby text block to be scrollable
        morse_code_text_view.setMovementMethod(new ScrollingMovementMethod());


        // Must run before the player initializers, since the light player is built only if
        // flash_supported is already set.
        perform_hardware_check();

        /*
        Initialize all code players
         */
        initialize_sound_morse_code_player();
        initialize_vibration_morse_code_player();
        initialize_light_morse_code_player();
        initialize_text_morse_code_player();
        // Runs after the players are created because it stores references to them; run earlier it
        // would hold nulls.
        initialize_morse_code_messenger();

        /*
        The following block of code adds the send button functionality
        It will check if a message is being typed and then enables it.
        It will setup messenger to send a message and then update
        the button state to toggle between send and stop.
         */
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                In this block, we are defining an updater which will
                check if our morse code messenger is idle. If it is,
                it will set the button state to idle(send button).
                 */
                Runnable play_button_updater = new Runnable() {
                    @Override
                    public void run() {
                        // Resets the button only if the messenger has finished. An updater left
                        // from an earlier, stopped message only acts if the messenger is idle when
                        // it fires.
                        if (morse_code_messenger.get_messenger_status() == MessengerStatus.IDLE) {
                            update_play_button(PlayButtonStatus.BUTTON_IDLE);                        }
                    }
                };

                /*
                Check if a sos button is already active. If not, execute code
                to send a message, otherwise, ignore.
                 */
                if (sos_button.get_button_status() == PlayButtonStatus.BUTTON_IDLE) {
                    switch (send_button.get_button_status()) {
                        case BUTTON_IDLE: //idle state of button means send the message
                            String message = get_input_message();
                            // Empty input is still cleared but nothing is sent, so the button
                            // stays idle.
                            if (message.length() > 0) {// if there is an input message, transmit
                                update_play_button(PlayButtonStatus.BUTTON_ACTIVE);
                                morse_code_messenger.send_message(message);
                                //Following delay updates the send button after play has ended.
                                delay_handler.postDelayed(play_button_updater,
                                        morse_code_messenger.get_total_delay(message) + 100);
                            }
                            break;
                        case BUTTON_ACTIVE:
                            /*
                            if button status is active, which means a message is currently playing
                            stop message
                             */
                            update_play_button(PlayButtonStatus.BUTTON_IDLE);
                            morse_code_messenger.stop_message();
                            break;
                    }
                }
            }
        });

        /*
        This block adds the sos button functionality. It repeatedly sends
        the sos message till sos has been turned off.
         */
        sos_button.setOnClickListener(new View.OnClickListener() {

            /*
            This following block defines an updater for button
            which if running, will continuously send a message.
             */
            Runnable sos_messenger = new Runnable() {
                @Override
                public void run() {

                    // The loop ends at the next scheduled run after the button goes idle, not at
                    // the moment of the click.
                    if (sos_button.get_button_status() == PlayButtonStatus.BUTTON_ACTIVE) {

                        /*
                        This following goes to morse code messenger to send continuous sos messages
                         */
                        String message = "sos";

                        morse_code_messenger.send_message(message);

                        // This sets a delay for after total message plus a pause
                        delay_handler.postDelayed(this,
                                morse_code_messenger.get_total_delay(message) + 700);
                    }
                }
            };

            @Override
            public void onClick(View view) {

                /*
                check if send is not active and then proceed
                 */
                if (send_button.get_button_status() == PlayButtonStatus.BUTTON_IDLE) {

                    /*
                    These two cases set up the button to send a message as per current state and
                    update button accordingly for sos.
                     */
                    switch (sos_button.get_button_status()) {
                        case BUTTON_IDLE:
                            update_sos_button(PlayButtonStatus.BUTTON_ACTIVE);
                            /*
                            Following code sets the delay handler to have a 0-delayed runnable
                            started, dropping a run still pending from before a stop.
                             */
                            delay_handler.removeCallbacks(sos_messenger);
                            delay_handler.postDelayed(sos_messenger, 0);
                            break;
                        case BUTTON_ACTIVE:
                            // The pending sos_messenger run sees the idle status and does not post
                            // itself again.
                            morse_code_messenger.stop_message();
                            update_sos_button(PlayButtonStatus.BUTTON_IDLE);
                            break;
                    }
                }
            }
        });

        /*
        This block adds functionality to the transmit button. It launches a popup
        menu of available options for enabled transmit methods.
         */
            transmit_method_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The method can only change while nothing is playing, so timings never switch
                    // partway through a message.
                    if (send_button.get_button_status() == PlayButtonStatus.BUTTON_IDLE &&
                            sos_button.get_button_status() == PlayButtonStatus.BUTTON_IDLE) {
                        IconizedPopupMenu popup = new IconizedPopupMenu(MainActivity.this, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.method_popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.light:
                                        set_transmit_method_to_light();
                                        return true;
                                    case R.id.sound:
                                        set_transmit_method_to_sound();
                                        return true;
                                    case R.id.vibration:
                                        set_transmit_method_to_vibration();
                                        return true;
                                    default:
                                        // Unknown items are consumed without changing anything.
                                        return true;
                                }
                            }
                        });
                        popup.show();
                    }
                }
                    });
    }

    @Override
    protected void onDestroy() {
        // Ends the SOS loop and the message with the screen.
        delay_handler.removeCallbacksAndMessages(null);
        morse_code_messenger.stop_message();
        super.onDestroy();
    }
}
