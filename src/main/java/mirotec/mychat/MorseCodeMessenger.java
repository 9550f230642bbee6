package mirotec.mychat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MorseCodeMessenger extends TextView {
    private Handler delay_handler = new Handler();
    /**
     * One character per run: send its code to both players, schedule the next run after that
     * character's duration, then reveal the text up to it. stop_message only flips the status,
     * which takes effect at the next run.
     */
    private Runnable message_printer = new Runnable() {
        public void run() {
            if ((get_messenger_status() == MessengerStatus.ACTIVE) &&
                    string_end_index < textview_message.length()) {
                char character = textview_message.charAt(string_end_index);
                morse_code_player.play_morse_code(
                        morse_code_generator.get_morse_code(
                                Character.toLowerCase(character)));
                text_morse_code_player.play_morse_code(
                        morse_code_generator.get_morse_code(
                                Character.toLowerCase(character)));
                delay_handler.postDelayed(message_printer, get_character_delay(character));
                // Post-increment: shows characters 0 through the current index, then advances; at
                // index 5 the first 6 characters show and the index becomes 6.
                setText(textview_message.subSequence(0, string_end_index++ + 1));
            } else {
                messenger_status = MessengerStatus.IDLE;
            }
    }};

    private MorseCodeGenerator morse_code_generator;
    private MorseCodePlayer morse_code_player;
    private TextMorseCodePlayer text_morse_code_player;

    //These properties are assigned for the class and are used throughout.
    private int string_end_index;

    private MessengerStatus messenger_status;

    private String textview_message;

    //Constructors take a context and optionally an attribute set, as used by a layout.
    public MorseCodeMessenger(Context context) {
        super(context);
    }

    public MorseCodeMessenger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Returns time for each character including word time in milliseconds.
    private int get_character_delay(char character) {
        int delay;
        // A space sends an empty code to the players but waits one word space (700 ms at sound
        // timings) instead of a letter's duration.
        if (character == ' ') {
            delay = morse_code_player.get_word_space_duration();
        } else {
            delay = morse_code_player.get_morse_code_duration(
                    morse_code_generator.get_morse_code(
                            Character.toLowerCase(character)));
        }
        return delay;
    }

    //Returns total time to send all characters in input string in milliseconds.
    public int get_total_delay(String message) {
        // Sums the same per-character delays the printer uses. An empty message gives 0.
        int delay = 0;
        for (int i = 0; i < message.length(); i++) {
            char character = message.charAt(i);
            delay += get_character_delay(character);
        }

        return delay;
    }

    //This method instantiates a morse code xlator and sets default values
    public void initialize() {
        messenger_status = MessengerStatus.IDLE;
        morse_code_generator = new MorseCodeGenerator();
    }

    //This method sets the morse code player
    public void set_morse_code_player(MorseCodePlayer morse_code_player) {
        this.morse_code_player = morse_code_player;
    }

    //This method assigns text morse code player to a variable
    public void set_text_morse_code_player(TextMorseCodePlayer text_morse_code_player) {
        this.text_morse_code_player = text_morse_code_player;
    }

    //This method starts sending the message.
    public void send_message(String message) {
        messenger_status = MessengerStatus.ACTIVE;
        // The blank line is part of getText() below, so it stays in the text before the new
        // message.
        append("\n\n");
        text_morse_code_player.set_new_line();

        /*
        This block adds the input message to messenger's existing message
        and saves the last index to print a character at the end.
         */
        textview_message = getText().toString() + message;
        string_end_index = getText().toString().length();
        // Drops any pending run so only one printer chain exists; sending while active restarts at
        // the new message.
        delay_handler.removeCallbacks(message_printer);
        delay_handler.postDelayed(message_printer, 0);
    }

    //This method allows a user to stop the messaging service.
    public void stop_message() {
        set_messenger_status(MessengerStatus.IDLE);
    }

    //This method will return current status of the messenger.
    //Possible values are IDLE and ACTIVE as defined in enum.
    public MessengerStatus get_messenger_status() {
        return messenger_status;
    }

    //This method will set the status of the messenger as defined in MessengerStatus enum.
    public void set_messenger_status(MessengerStatus status) {
        messenger_status = status;
    }

}
