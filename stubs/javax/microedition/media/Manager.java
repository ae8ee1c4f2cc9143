/*
 * Stand-in for the host's javax.microedition.media.Manager, which gives no player for "capture://" (MicroEmulator
 * 2.0.4 has no camera). It stands first on the class path and so takes the place of the host's class: a
 * "capture://" locator gives the stand-in camera (CapturePlayer); sounds, MIDI and tones are handed on to the host's
 * own players (SampledAudioPlayer, MidiAudioPlayer, PCTone), as the host's class does.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {

    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final PCTone tone = new PCTone();

    private Manager() {
    }

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    /** The stand-in camera for "capture://image" and "capture://video"; no player for other locators. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        return locator != null && locator.startsWith("capture://") ? new CapturePlayer(locator) : null;
    }

    /** The host's sampled-audio player for wav, au and mp3, its MIDI player for midi, else none. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if ("audio/x-wav".equals(type) || "audio/basic".equals(type) || "audio/mpeg".equals(type)) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if ("audio/midi".equals(type)) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        return null;
    }

    public static synchronized void playTone(int frequency, int time, int volume) throws MediaException {
        tone.play(frequency, time, volume);
    }
}
