/*
 * Stand-in for MicroEmulator 2.0.4's javax.microedition.media.Manager (LGPL 2.1 / Apache 2.0, Bartek Teodorczyk,
 * Travis Berthelot): its body unchanged, except that createPlayer(String), which gives no player there, gives
 * the stand-in camera (CapturePlayer) for "capture://" locators. It is first on the class path, so it replaces
 * the jar's class; everything else (the sampled, MIDI and tone players) is the jar's own.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {

	public static final String TONE_DEVICE_LOCATOR = "device://tone";

	public static String[] getSupportedContentTypes(String protocol) 
	{
		// TODO
		return new String[0];
	}

	public static String[] getSupportedProtocols(String content_type) 
	{
		// TODO
		return new String[0];
	}

	public static Player createPlayer(String locator) 
			throws IOException, MediaException 
	{
		if (locator != null && locator.startsWith("capture://")) {
			return new CapturePlayer(locator);
		}
		// TODO
		return null;
	}

	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException 
	{
		// TODO add all types, for now just simpleaudio
		if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
			SampledAudioPlayer audPlayer = new SampledAudioPlayer();
			audPlayer.open(stream, type);

			MIDletBridge.addMediaPlayer(audPlayer);

			return audPlayer;
		} else if (type.equals("audio/midi")) {
			MidiAudioPlayer midiPlayer = new MidiAudioPlayer();
			midiPlayer.open(stream, type);

			MIDletBridge.addMediaPlayer(midiPlayer);

			return midiPlayer;
		}

		return null;
	}

	private static final PCTone pcTone = new PCTone();

	public synchronized static void playTone(int frequency, int time, int volume)
			throws MediaException 
	{
		pcTone.play(frequency, time, volume);
	}

}
