package mirotec.mychat;

import android.content.Context;
import android.os.Handler;

//A class for sending morse code through different methods like light, sound, vibration.
public class MorseCodePlayer {
    protected int dot_duration;
    protected int dash_duration;
    protected int part_space_duration;
    protected int letter_space_duration;
    protected int word_space_duration;

    /**
     * No-op and private: the base play_morse_code posts this, so a plain MorseCodePlayer plays
     * nothing. Subclasses declare their own runnable and override play_morse_code.
     */
    private Runnable code_player = new Runnable() {
        @Override
        public void run() {
            //Override this block in derived class to implement the functionality
        }
    };

    /**
     * Bound to the thread that constructs the player; subclass runnables run on that thread's
     * looper.
     */
    protected Handler delay_handler = new Handler();

    protected Context context;
    protected String morse_code_message;
    protected int index;

    //Constructor takes context as input.
    public MorseCodePlayer(Context context) {
        this.context = context;
    }

    //Set default values to settings
    public void initialize() {
        // Sets default values to be used throughout (in ms)
        dot_duration = 100;
        dash_duration = 300;
        part_space_duration = 100;
        letter_space_duration = 300;
        word_space_duration = 700;
    }

    //Set dot duration in milliseconds.
    public void set_dot_duration(int dot_duration) {
        this.dot_duration = dot_duration;
    }

    //Set dash duration in milliseconds.
    public void set_dash_duration(int dash_duration) {
        this.dash_duration = dash_duration;
    }

    //Sets part space duration in milliseconds
    public void set_part_space_duration(int part_space_duration) {
        this.part_space_duration = part_space_duration;
    }

    //Sets letter space duration in milliseconds.
    public void set_letter_space_duration(int letter_space_duration) {
        this.letter_space_duration = letter_space_duration;
    }

    //Sets word space as send by user in milliseconds.
    public void set_word_space_duration(int word_space_duration) {
        this.word_space_duration = word_space_duration;
    }

    //This method returns current dot duration for morse code player
    public int get_dot_duration() {
        return dot_duration;
    }

    //This method returns current dash duration for user
    public int get_dash_duration() {
        return dash_duration;
    }

    /**
     * Each symbol costs its duration plus one part space, and the letter adds one letter space. At
     * sound timings "-..." is 400 + 3×200 + 300 = 1300 ms; an empty code costs just the letter
     * space.
     */
    public int get_morse_code_duration(String character_morse_code)
    {
        int total_delay = 0;
        for (int i = 0; i < character_morse_code.length(); i++) {
            char morse_code_character = character_morse_code.charAt(i);
            total_delay += get_duration(morse_code_character) + get_part_space_duration();
        }
        total_delay += get_letter_space_duration();
        return total_delay;
    }

    //This method sets the new morse code message
    public void set_morse_code_message(String morse_code_message) {
        this.morse_code_message = morse_code_message;
    }

    //Returns duration for a particular character.
    public int get_duration(char morse_code_character) {
        // Anything other than '.' or '-' lasts 0 ms.
        int duration = 0;
        if (morse_code_character == '.') {
            duration = get_dot_duration();
        }
        if (morse_code_character == '-') {
            duration = get_dash_duration();
        }
        return duration;
    }


    public int get_part_space_duration() {
        return part_space_duration;
    }

    public int get_letter_space_duration() {
        return letter_space_duration;
    }

    public int get_word_space_duration() {
        return word_space_duration;
    }

    public void play_morse_code(String message) {
        delay_handler.postDelayed(code_player, 0);
    }
}
