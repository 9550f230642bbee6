package mirotec.mychat;

/*
IDLE indicates that no message is currently being transmitted.
ACTIVE indicates that a message is currently being transmitted.
 */
enum MessengerStatus {
    /**
     * Set ACTIVE by send_message; back to IDLE after the last character or on stop.
     */
    IDLE,
    ACTIVE
}
