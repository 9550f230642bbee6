/*
 * Maps one character to its Morse pattern, a string of '.' and '-' that the messenger passes to
 * players for playback and timing. Only lowercase letters a to z and digits 0 to 9 have patterns.
 * Any other character, including space, gets an empty string.
 */
package mirotec.mychat;

public class MorseCodeGenerator {
    //Returns a string containing morse code for character.
    public String get_morse_code(char character) {
        String morse_code;
        //check the character and set morse_code accordingly.
        switch (character) {
            // Letters match lowercase only: an uppercase 'A' falls to the default and yields an
            // empty pattern, so callers must lower-case input first.
            case 'a':
                morse_code = ".-";
                break;
            case 'b':
                morse_code = "-...";
                break;
            case 'c':
                morse_code = "-.-.";
                break;
            case 'd':
                morse_code = "-..";
                break;
            case 'e':
                morse_code = ".";
                break;
            case 'f':
                morse_code = "..-.";
                break;
            case 'g':
                morse_code = "--.";
                break;
            case 'h':
                morse_code = "....";
                break;
            case 'i':
                morse_code = "..";
                break;
            case 'j':
                morse_code = ".---";
                break;
            case 'k':
                morse_code = "-.-";
                break;
            case 'l':
                morse_code = ".-..";
                break;
            case 'm':
                morse_code = "--";
                break;
            case 'n':
                morse_code = "-.";
                break;
            case 'o':
                morse_code = "---";
                break;
            case 'p':
                morse_code = ".--.";
                break;
            case 'q':
                morse_code = "--.-";
                break;
            case 'r':
                morse_code = ".-.";
                break;
            // Example: "..." played with 100 ms dots and part spaces and a 300 ms letter space
            // lasts 3 × (100 + 100) + 300 = 900 ms in get_morse_code_duration.
            case 's':
                morse_code = "...";
                break;
            case 't':
                morse_code = "-";
                break;
            case 'u':
                morse_code = "..-";
                break;
            case 'v':
                morse_code = "...-";
                break;
            case 'w':
                morse_code = ".--";
                break;
            case 'x':
                morse_code = "-..-";
                break;
            case 'y':
                morse_code = "-.--";
                break;
            case 'z':
                morse_code = "--..";
                break;

            // Every digit uses five symbols; for example, '3' is three dots then two dashes.
            case '0':
                morse_code = "-----";
                break;
            case '1':
                morse_code = ".----";
                break;
            case '2':
                morse_code = "..---";
                break;
            case '3':
                morse_code = "...--";
                break;
            case '4':
                morse_code = "....-";
                break;
            case '5':
                morse_code = ".....";
                break;
            case '6':
                morse_code = "-....";
                break;
            case '7':
                morse_code = "--...";
                break;
            case '8':
                morse_code = "---..";
                break;
            case '9':
                morse_code = "----.";
                break;
            // For an empty pattern a player's get_morse_code_duration adds only the letter space,
            // for example 300 ms with the default timings.
            default:
                morse_code = "";
                break;
        }
        return morse_code;
    }
}
