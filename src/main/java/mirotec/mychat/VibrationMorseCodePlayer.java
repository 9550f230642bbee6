package mirotec.mychat;

import android.content.Context;
import android.os.Vibrator;

public class VibrationMorseCodePlayer extends MorseCodePlayer
{
    Vibrator phone_vibrator;
    // The code player which awakes every pulse and play morse code.
    private Runnable code_player = new Runnable()
    {
        // vibrate returns at once, so the next step is delayed by the pulse length plus the part
        // gap.
        public void run()
        {
            // Past the end, index resets for the next message and reposting stops; an empty
            // message vibrates nothing.
            if(index < morse_code_message.length())
            {
                // Get duration for morse code
                int duration = get_duration(morse_code_message.charAt(index));

                // Do vibration
                phone_vibrator.vibrate(duration);

                // Delay for this morse code duration
                delay_handler.postDelayed(code_player, duration + get_part_space_duration());
                // Step to next character
                index++;
            }
            else
            {
                // Already finish all morse code pulse, reset index
                index = 0;
            }
        }
    };

    public VibrationMorseCodePlayer(Context ctx)
    {
        super(ctx);
    }

    /**
     * Call before play_morse_code; phone_vibrator is null until then.
     */
    public void initialize()
    {
        super.initialize();

        // Prepare vibration
        phone_vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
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
}
