/*
 * Defines two states for a play button, either idle or active.
 */
package mirotec.mychat;

enum PlayButtonStatus
{
    BUTTON_IDLE,
    BUTTON_ACTIVE
}
