package in.thirtyfour.accountingquiz.helper;

import android.content.Context;
import android.media.SoundPool;

import in.thirtyfour.accountingquiz.R;

/**
 * The game's four sounds: 1 on Play, 2 on a right answer, 3 on a wrong one, 4 on the score screen.
 */
public class SoundEffects {
    private static final int[] SOUNDS = {R.raw.sound_play, R.raw.sound_right, R.raw.sound_wrong, R.raw.sound_score};
    private static final SoundEffects instance = new SoundEffects();

    private SoundPool soundPool;
    private final int[] soundIds = new int[SOUNDS.length];

    public static SoundEffects getInstance() {
        return instance;
    }

    /**
     * Loads the sounds once; later calls do nothing.
     */
    public void init(Context context) {
        if (soundPool != null)
            return;
        soundPool = new SoundPool.Builder().setMaxStreams(SOUNDS.length).build();
        for (int i = 0; i < SOUNDS.length; i++) {
            soundIds[i] = soundPool.load(context.getApplicationContext(), SOUNDS[i], 1);
        }
    }

    public void playSound(int sound, Context context) {
        init(context);
        soundPool.play(soundIds[sound - 1], 1, 1, 1, 0, 1);
    }
}
