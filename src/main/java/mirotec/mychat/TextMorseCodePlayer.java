package mirotec.mychat;

import android.content.Context;
import android.widget.TextView;

public class TextMorseCodePlayer extends MorseCodePlayer
{
    private TextView text_view;
    // The code player which awakes every pulse and play morse code.
    private Runnable code_player = new Runnable()
    {
        public void run()
        {
            // Past the end, a space separates this message from the next, index resets and
            // reposting stops.
            if (index < morse_code_message.length())
            {
                // Get duration for morse code
                int duration = get_duration(morse_code_message.charAt(index));

                // Add text to textboard
                text_view.append(Character.toString(morse_code_message.charAt(index)));

                // Delay for this morse code duration
                delay_handler.postDelayed(code_player, duration + get_part_space_duration());
                // Step to next character
                index++;
            } else
            {
                // Finish, reset index
                text_view.append(" ");
                index = 0;
            }
        }
    };

    public TextMorseCodePlayer(Context ctx)
    {
        super(ctx);
    }

    public void initialize()
    {
        super.initialize();
    }

    public void set_text_view (TextView tv)
    {
        // Must be set before play_morse_code or set_new_line, which both append to it.
        text_view=tv;
    }

    public void play_morse_code (String morse_code)
    {
        // Set the message to play
        morse_code_message = morse_code;
        // Drop any chain still playing the previous code, so only one runs over the index
        delay_handler.removeCallbacks(code_player);
        index = 0;
        // Play first code immediately
        delay_handler.postDelayed(code_player, 0);
    }

    /**
     * Two newlines leave one blank line before the next output.
     */
    public void set_new_line ()
    {
        text_view.append("\n\n");
    }

}
