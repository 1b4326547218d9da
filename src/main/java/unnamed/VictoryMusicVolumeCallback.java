/*
 * Run by a tween delay to set the victory music to the end-music volume once it is already
 * playing.
 */
package unnamed;

public final class VictoryMusicVolumeCallback implements Callback {
    final SoundManager2 manager;

    public VictoryMusicVolumeCallback(final SoundManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.victoryMusic.setVolume(manager.endMusicVolume);
    }
}
