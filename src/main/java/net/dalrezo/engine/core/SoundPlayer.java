package net.dalrezo.engine.core;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays a short tone per sound id: 0 ball lost, 1-3 slot types, 4 round start, 5 clear.
 */
public class SoundPlayer {

	private static final int[] TONES = {
		ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_5,
		ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK };

	private ToneGenerator tones;

	public void play(int id) {
		if (tones == null)
			tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		tones.startTone(TONES[id], 120);
	}
}
