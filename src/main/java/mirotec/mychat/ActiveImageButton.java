/*
 * Image button that keeps a PlayButtonStatus beside its view state; setting the status changes
 * nothing on screen by itself.
 */
package mirotec.mychat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ActiveImageButton extends ImageButton {
    /**
     * Starts idle, so a new button reads as not playing.
     */
    private PlayButtonStatus button_status = PlayButtonStatus.BUTTON_IDLE;
    public ActiveImageButton(Context context) {
        super(context);
    }

    public ActiveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_button_status(PlayButtonStatus status) {
        button_status = status;
    }

    public PlayButtonStatus get_button_status() {
        return button_status;
    }
}
