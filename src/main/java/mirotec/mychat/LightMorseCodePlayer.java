package mirotec.mychat;

import android.content.Context;

/*
This class implements the Morse code player using flash lights.
As it inherits from code player class, it can be initialized and act as a player.
 */
public class LightMorseCodePlayer extends MorseCodePlayer {

    /**
     * Plays one dot or dash per run and reposts itself; the next symbol starts after this blink
     * plus the part space, e.g. 200 ms dot + 200 ms part space = next run 400 ms later. Other
     * characters get zero duration.
     */
    private Runnable code_player = new Runnable() {
        public void run() {
            if (index < morse_code_message.length()) {
                char character = morse_code_message.charAt(index);
                int duration = get_duration(character);
                blink_flash(duration);
                delay_handler.postDelayed(code_player, get_part_space_duration() + duration);
                index++;
            } else {
                // Reset so the next play_morse_code starts again from the first symbol.
                index = 0;
            }
        }
    };

    private boolean light_is_on;
    private FlashLightUtilForL flash_light;

    //Constructor. Gets a context as input
    public LightMorseCodePlayer(Context context) {
        super(context);
    }

    //Overrides initialize method from base class
    public void initialize() {
        super.initialize();
        light_is_on = false;
        flash_light = new FlashLightUtilForL(context);
    }

    //Overrides play_morse_code from base class to start flash
    public void play_morse_code(String message) {
        morse_code_message = message;
        // Drop any chain still playing the previous code, so only one runs over the index.
        delay_handler.removeCallbacks(code_player);
        index = 0;
        delay_handler.postDelayed(code_player, 0);
    }

    //Turns light on
    public void turn_on_flash() {
        flash_light.turnOnFlashLight();
        light_is_on = true;
    }

    //Turns flash off
    public void turn_off_flash() {
        flash_light.turnOffFlashLight();
        light_is_on = false;
    }

    //Blinks a flash for the given duration.
    //Calls a separate thread to turn on flash light without blocking current thread.
    void blink_flash(int duration) {
        // Whether a run turns the light on or off depends only on light_is_on. The first run
        // switches it on and posts itself to switch it off after duration.
        class flash_blinker implements Runnable {
            int duration;
            flash_blinker(int duration) {
                this.duration = duration;
            }

            public void run(){
                if (light_is_on == false) {
                    turn_on_flash();
                    delay_handler.postDelayed(this, duration);
                } else {
                    turn_off_flash();
                }
            }
        }
        Thread t = new Thread(new flash_blinker(duration));
        t.start();
    }
}
