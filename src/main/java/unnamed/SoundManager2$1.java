package unnamed;

public final class SoundManager2$1 implements Callback {
    final SoundManager2 manager;

    public SoundManager2$1(final SoundManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.victoryMusic.setVolume(manager.endMusicVolume);
    }
}
