package unnamed;

/**
 * The platform's own sound player, used instead of libGDX sounds when
 * SoundManager2.useNativeSound is set. Keys name the playing instances.
 */
public interface SoundControl {
    void init();

    void loadSound(String soundName, String fileName);

    /**
     * The key given here is the one stop and setVolume take later to address this playing
     * instance.
     */
    void play(String soundName, int key, float volume, int priority);

    void release();

    void autoResume();

    void autoPause();

    void stop(int key);

    void setVolume(int key, float volume);

    void stopAll();

    void pauseAll();

    void resumeAll();
}
