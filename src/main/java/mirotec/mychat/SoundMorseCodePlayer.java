package mirotec.mychat;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * startTone does not block, so each step is delayed by the tone length plus the part gap.
 */
public class SoundMorseCodePlayer extends MorseCodePlayer
{
    private ToneGenerator tone_generator;
    // The code player which awakes every pulse and play morse code.
    private Runnable code_player = new Runnable()
    {
        public void run()
        {
            // Past the end, index resets for the next message and reposting stops; an empty
            // message plays nothing.
            if(index < morse_code_message.length())
            {
                // Get duration for morse code
                int duration = get_duration(morse_code_message.charAt(index));

                // Start play the sound
                tone_generator.startTone(ToneGenerator.TONE_SUP_RINGTONE, duration);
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

    public SoundMorseCodePlayer(Context ctx)
    {
        super(ctx);
    }

    /**
     * Call before play_morse_code; tone_generator is null until then.
     */
    public void initialize()
    {
        super.initialize();

        // Prepare tone generator, releasing any earlier one
        if (tone_generator != null)
        {
            tone_generator.release();
        }
        tone_generator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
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
