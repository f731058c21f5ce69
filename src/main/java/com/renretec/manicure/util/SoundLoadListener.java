/*
 * Plays each sample as soon as SoundPool finishes loading it, whatever the load status: full
 * volume on both sides, once, at normal rate.
 */
package com.renretec.manicure.util;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundPlayer player;

    SoundLoadListener(SoundPlayer soundPlayer) {
        player = soundPlayer;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int j) {
        player.soundPool.play(i, 1.0F, 1.0F, 0, 0, 1.0F);
    }
}
