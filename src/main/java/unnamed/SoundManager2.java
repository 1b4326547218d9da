/*
 * Plays the game's sound effects and five music tracks, either through libGDX Sound objects or,
 * when the platform supplies game.musicPlayer, through that player. loadSounds() queues and loads
 * every asset, fills the sound table or the native player, sets per-sound volume factors and
 * starts the menu music through reloadAudio(). update() must run each frame: it advances the clock
 * the play methods throttle against, fades registered sound instances out, and raises the current
 * track's volume toward its target. Volumes come from two save settings mapped by toVolume().
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.ObjectFloatMap;

import java.util.HashMap;

public final class SoundManager2 {
    /**
     * Clock advanced only by update(); each play method compares it with its own last-play time.
     */
    private float elapsedTime = 0.0f;
    private float lastPlay = 0.0f;
    private float lastLoopPlay = 0.0f;
    private float lastQuietPlay = 0.0f;
    private int soundCounter = 0;
    public int musicMode = 1;

    /**
     * These three arrays run in parallel: index i in each belongs to the same playing instance, so
     * they must be added to and removed from together.
     */
    private Array<String> activeSoundNames = new Array<>();
    private LongArray activeSoundIds = new LongArray();
    private FloatArray activeSoundVolumes = new FloatArray();

    public HashMap<String, String> soundAliases = new HashMap<>();
    public boolean useNativeSound;
    public HashMap<String, Sound> sounds = new HashMap<>();
    public ObjectFloatMap<String> baseVolumes = new ObjectFloatMap<>();
    /**
     * Per-sound factors used only by the three-argument playSound on the libGDX path, ahead of
     * baseVolumes.
     */
    public ObjectFloatMap<String> throttledVolumes = new ObjectFloatMap<>();
    public Music currentMusic;
    public Music menuMusic;
    public Music levelMusic;
    public Music bossMusic;
    public Music victoryMusic;
    public Music defeatMusic;
    public Array<String> soundNames = new Array<>();

    public float soundVolume;
    private float musicVolume;
    /**
     * Victory and defeat music play at the larger of the music and sound volumes.
     */
    float endMusicVolume = 0.0f;
    /**
     * Time in seconds for a fade: music rises from zero to its target, and a registered sound
     * falls from its starting volume to zero, in this time.
     */
    private float fadeTime = 0.5f;

    public String sfxPrefix;
    public String musicPrefix;
    public String fileSuffix;

    public MainGame game;

    public SoundManager2(MainGame game) {
        this.game = game;
    }

    public final void playSound(String sound) {
        // Any call within 50 ms of the last one played is dropped; calls dropped here or for zero
        // volume do not move lastPlay.
        if (elapsedTime - lastPlay < 0.05f) return;

        if (soundVolume == 0.0f) {
            return;
        }

        lastPlay = elapsedTime;

        String aliasSound = soundAliases.get(sound);

        if (aliasSound != null) {
            sound = aliasSound;
        }

        if (useNativeSound) {
            soundCounter++;
            game.musicPlayer.play(sound, soundCounter, soundVolume, 1);
        } else {
            // Without the native player the name must be in the sounds table, or get() returns
            // null.
            sounds.get(sound).play(soundVolume);
        }
    }

    public final void playScaledSound(String sound) {
        // Uses its own timestamp, so it is throttled apart from the one-argument playSound.
        if (elapsedTime - lastQuietPlay < 0.05f) return;

        if (soundVolume == 0.0f) {
            return;
        }

        lastQuietPlay = elapsedTime;

        String aliasSound = soundAliases.get(sound);

        if (aliasSound != null) {
            sound = aliasSound;
        }

        // A sound with no entry in baseVolumes plays at the plain sound volume.
        float scaledVolume = baseVolumes.get(sound, 1.0f);
        float volume = soundVolume * scaledVolume;

        if (useNativeSound) {
            soundCounter++;
            game.musicPlayer.play(sound, soundCounter, volume, 1);
        } else {
            sounds.get(sound).play(volume);
        }
    }

    /**
     * Returns an instance id for registerSoundInstance(): the native counter, the libGDX id, or 0
     * when nothing was played.
     */
    public final long playSound(String sound, boolean cooldown, int maxInstances) {
        // The 100 ms throttle applies only when cooldown is false; with true the sound always
        // plays, yet lastLoopPlay is still updated.
        if (!cooldown && elapsedTime - lastLoopPlay < 0.1f) {
            return 0L;
        }

        if (soundVolume == 0.0f) {
            return 0L;
        }

        lastLoopPlay = elapsedTime;

        String aliasSound = soundAliases.get(sound);

        if (aliasSound != null) {
            sound = aliasSound;
        }

        // -1 marks "no throttled factor", falling back to baseVolumes and then to 1. Example:
        // Ice-Trap-Shoot on the libGDX path plays at 0.15 x soundVolume, on the native path at
        // 0.15 from baseVolumes.
        float scaledVolume = -1.0f;

        if (!useNativeSound) {
            scaledVolume = throttledVolumes.get(sound, -1.0f);
        }

        if (scaledVolume == -1.0f) {
            scaledVolume = baseVolumes.get(sound, 1.0f);
        }

        float volume = soundVolume * scaledVolume;

        if (useNativeSound) {
            soundCounter++;
            game.musicPlayer.play(sound, soundCounter, volume, maxInstances);
            // The native player is given the counter as its id, so the same number is returned for
            // later stop and setVolume calls.
            return soundCounter;
        } else {
            return sounds.get(sound).play(volume);
        }
    }

    public final long playSoundDefault(String sound) {
        return playSound(sound, true, 1);
    }

    /**
     * Adds a playing instance to the fade list that update() drains.
     */
    public final void registerSoundInstance(String sound, long id) {
        // -1 is the id a libGDX Sound returns when it fails to play.
        if (id == -1L) return;

        int existingIndex = activeSoundIds.indexOf(id);
        // An id already listed under the same name is not added twice; the same id under another
        // name is added.
        if (existingIndex != -1 && activeSoundNames.get(existingIndex).equals(sound)) return;

        activeSoundNames.add(sound);
        activeSoundIds.add(id);

        // The fade starts from the volume the sound was played at without throttling: baseVolume x
        // soundVolume.
        float baseVolume = baseVolumes.get(sound, 1);
        float volume = baseVolume * soundVolume;
        activeSoundVolumes.add(volume);
    }

    public final void reloadAudio() {
        stopMusic();

        // Tracks are fetched only in mode 1; applyVolumes() and playMenuMusic() below need all
        // five set, so another mode relies on them being set already.
        if (musicMode == 1) {
            bossMusic = game.assets.get(musicPrefix + "Music-Boss" + fileSuffix, Music.class);
            defeatMusic = game.assets.get(musicPrefix + "Music-Defeat" + fileSuffix, Music.class);
            levelMusic = game.assets.get(musicPrefix + "Music-Level" + fileSuffix, Music.class);
            menuMusic = game.assets.get(musicPrefix + "Music-Menu" + fileSuffix, Music.class);
            victoryMusic = game.assets.get(musicPrefix + "Music-Victory" + fileSuffix, Music.class);
        }

        applyVolumes();
        playMenuMusic();
    }

    /** The sound effects the game plays, each a file sfxPrefix + name + fileSuffix. */
    private static final String[] SOUND_NAMES = {
        "Bonus-Money", "Boss-Dragon-Death", "Boss-Dragon-Fireball-Impact", "Boss-Dragon-Fireballs",
        "Boss-Dragon-Flap", "Boss-Dragon-Shout", "Boss-Dragon-Summon", "Boss-Knight-Bomb-Light",
        "Boss-Knight-Bomb-Throw", "Boss-Knight-Death", "Boss-Ogre-Death", "Boss-Shocker-Death",
        "Boss-Shocker-Earthquake", "Boss-Shocker-Jump-Landing", "Boss-Shocker-Summon", "Boss-Summoner-Death",
        "Boss-Summoner-Fireball", "Boss-Summoner-Summon", "Cannon-Fire", "Castle-Hit-Fireball",
        "Castle-Hit-Heavy", "Castle-Hit-Normal", "Castle-Hit-Projectile-2", "Castle-Hit-Projectile-2-silent",
        "Castle-Hit-Skeleton", "Crossbow-1", "Drop-Dark-Gold", "Drop-Ruby", "Explosion-1", "Explosion-2",
        "Hit-Cannon", "Hit-Cannon-Break", "Hit-Enemy-2", "Hit-Palisade-1", "Hit-Palisade-Break",
        "Ice-Trap-Hit", "Ice-Trap-Shoot", "Menu-Buy", "Menu-Click", "Menu-Click-Low", "Menu-Error",
        "Menu-Sell", "Potion-End", "Spell-Cooldown-End", "Spell-Fireball-Launch", "Spell-Ice-Impact",
        "Spell-Ice-Launch", "Spell-Lightning-Strong", "Spell-Lightning-Weak-1", "Spell-Lightning-Weak-2",
        "Spell-Lightning-Weak-3", "Spell-Lightning-Weak-4", "Spell-Lightning-Weak-5", "Spell-Pushback",
        "Tentacle-Shoot", "Textbox-Appear", "Trap-Placement", "Trap-Stasis", "Voodoo-Curse"
    };

    /**
     * Queues every sound effect and music track on the asset manager, so that loadSounds() can
     * take them once loading finishes. Effects lie in sounds/, music in music/, both as .ogg.
     */
    private void queueAudio() {
        // A platform that hands in its own sound player plays the sounds through it.
        useNativeSound = game.musicPlayer != null;
        soundNames.clear();
        soundNames.addAll(SOUND_NAMES);
        sfxPrefix = "sounds/";
        musicPrefix = "music/";
        fileSuffix = ".ogg";
        if (!useNativeSound) {
            for (String sound : soundNames) game.assets.load(sfxPrefix + sound + fileSuffix, Sound.class);
        }
        for (String track : new String[] {"Music-Boss", "Music-Defeat", "Music-Level", "Music-Menu", "Music-Victory"}) {
            game.assets.load(musicPrefix + track + fileSuffix, Music.class);
        }
    }

    public final void loadSounds() {
        queueAudio();
        // finishLoading() blocks until everything queued is loaded, so the get() calls below
        // cannot miss an asset.
        game.assets.finishLoading();

        if (!useNativeSound) {
            sounds.clear();

            for (String sound : soundNames) {
                sounds.put(sound, game.assets.get(sfxPrefix + sound + fileSuffix, Sound.class));
            }
        } else {
            game.musicPlayer.init();
            for (String sound : soundNames) {
                game.musicPlayer.loadSound(sound, sfxPrefix + sound + fileSuffix);
            }
        }

        // reloadAudio() runs before the volume tables are filled; music volumes do not depend on
        // them.
        reloadAudio();

        // Per-sound factors: 1 when absent, below 1 to quieten, above 1 to boost.
        baseVolumes.put("Menu-Click", 0.45f);
        baseVolumes.put("Menu-Click-Low", 0.45f);
        baseVolumes.put("Spell-Ice-Launch", 0.65f);
        baseVolumes.put("Spell-Fireball-Launch", 0.65f);
        baseVolumes.put("Boss-Summoner-Summon", 1.1f);
        baseVolumes.put("Boss-Summoner-Fireball", 1.1f);
        baseVolumes.put("Castle-Hit-Heavy", 1.2f);
        baseVolumes.put("Spell-Cooldown-End", 0.8f);
        baseVolumes.put("Hit-Enemy-2", 0.6f);
        baseVolumes.put("Hit-Palisade-1", 0.5f);
        baseVolumes.put("Drop-Ruby", 0.5f);
        baseVolumes.put("Drop-Dark-Gold", 0.5f);
        baseVolumes.put("Tentacle-Shoot", 0.3f);
        baseVolumes.put("Spell-Cooldown-End", 0.5f);
        baseVolumes.put("Castle-Hit-Projectile-2-silent", 0.55f);
        baseVolumes.put("Ice-Trap-Shoot", 0.15f);
        baseVolumes.put("Ice-Trap-Hit", 0.35f);

        // These entries take precedence over baseVolumes in the three-argument playSound, on the
        // libGDX path only.
        throttledVolumes.put("Castle-Hit-Normal", 0.15f);
        throttledVolumes.put("Castle-Hit-Heavy", 0.15f);
        throttledVolumes.put("Tentacle-Shoot", 0.15f);
        throttledVolumes.put("Boss-Knight-Bomb-Light", 0.15f);
        throttledVolumes.put("Castle-Hit-Projectile-2", 0.15f);
        throttledVolumes.put("Castle-Hit-Projectile-2-silent", 0.15f);
        throttledVolumes.put("Explosion-1", 0.15f);
        throttledVolumes.put("Castle-Hit-Skeleton", 0.15f);
        throttledVolumes.put("Castle-Hit-Fireball", 0.15f);
        throttledVolumes.put("Boss-Dragon-Fireball-Impact", 0.15f);
        throttledVolumes.put("Boss-Shocker-Earthquake", 0.15f);
        throttledVolumes.put("Boss-Shocker-Summon", 0.15f);
        throttledVolumes.put("Boss-Shocker-Jump-Landing", 0.15f);
        throttledVolumes.put("Boss-Knight-Bomb-Throw", 0.15f);
        throttledVolumes.put("Boss-Dragon-Flap", 0.15f);
        throttledVolumes.put("Boss-Dragon-Shout", 0.15f);
        throttledVolumes.put("Boss-Dragon-Fireballs", 0.15f);
        throttledVolumes.put("Boss-Dragon-Summon", 0.15f);
        throttledVolumes.put("Boss-Summoner-Summon", 0.15f);
        throttledVolumes.put("Boss-Summoner-Fireball", 0.15f);
        throttledVolumes.put("Spell-Cooldown-End", 0.15f);
        throttledVolumes.put("Ice-Trap-Shoot", 0.15f);
        throttledVolumes.put("Ice-Trap-Hit", 0.15f);
    }

    public final void applyVolumes() {
        double musicVolume1 = (double) game.gameData.liveSave.getAq();
        Double.isNaN(musicVolume1);

        double soundVolume1 = (double) game.gameData.liveSave.getAr();
        Double.isNaN(soundVolume1);

        // The settings are read as percentages, so 50 becomes 0.5 before mapping.
        musicVolume = toVolume(musicVolume1 / 100.0D);
        soundVolume = toVolume(soundVolume1 / 100.0D);

        // Victory and defeat music follow the louder of the two settings, so they stay audible
        // with music muted but sound on.
        endMusicVolume = Math.max(musicVolume, soundVolume);

        levelMusic.setVolume(musicVolume);
        menuMusic.setVolume(musicVolume);
        bossMusic.setVolume(musicVolume);

        victoryMusic.setVolume(endMusicVolume);
        defeatMusic.setVolume(endMusicVolume);
    }

    /**
     * Maps a 0..1 slider to a volume: linear slider / 2 below 0.08, above that 10^(-1.5 x (1 -
     * slider)). Examples: 1.0 gives 1.0, 0.5 gives about 0.178, 0.08 gives about 0.042, just above
     * the 0.04 of the linear part.
     */
    private static float toVolume(double slider) {
        float volume;

        if (slider < 0.08) {
            volume = (float) (slider / 2);
        } else {
            volume = (float) Math.pow(10f, (1 - slider) * -1.5f);
        }

        return volume;
    }

    public final void playLevelMusic() {
        // Starting silent lets update() fade the track in over fadeTime.
        levelMusic.setVolume(0.0f);
        levelMusic.play();
        levelMusic.setLooping(true);
        currentMusic = levelMusic;
    }

    public final void playMenuMusic() {
        victoryMusic.stop();
        menuMusic.setVolume(0.0f);
        menuMusic.play();
        menuMusic.setLooping(true);
        currentMusic = menuMusic;
    }

    public final void playBossMusic() {
        bossMusic.setVolume(0.0f);
        bossMusic.play();
        bossMusic.setLooping(true);
        currentMusic = bossMusic;
    }

    public final void playDefeatMusic() {
        // Sound effects are stopped so only the defeat music is heard; it starts silent and
        // update() fades it in toward endMusicVolume.
        stopSounds();
        defeatMusic.setVolume(0.0f);
        defeatMusic.play();
        currentMusic = defeatMusic;
    }

    /**
     * The level is won: the level music stops and the victory music starts silent; its volume is
     * set to the end-music volume once it is playing.
     */
    public final void fadeInMusic() {
        stopMusic();
        victoryMusic.setVolume(0.0f);
        victoryMusic.play();
        // The callback sets the victory volume after fadeTime, counted in game.messageQueue's
        // time; currentMusic is not changed, so update() does not fade this track.
        Tween.call(new VictoryMusicVolumeCallback(this)).delay(fadeTime).start(game.messageQueue);
    }

    public final void resumeAll() {
        if (currentMusic != null) {
            currentMusic.play();
        }

        if (useNativeSound) {
            game.musicPlayer.resumeAll();
        } else {
            for (String sound : sounds.keySet()) {
                sounds.get(sound).resume();
            }
        }
    }

    public final void pauseAll() {
        if (currentMusic != null) {
            currentMusic.pause();
        }

        if (useNativeSound) {
            game.musicPlayer.pauseAll();
        } else {
            for (String sound : sounds.keySet()) {
                // The menu click sounds are left out and keep playing; resumeAll() resumes every
                // sound, these included.
                if (!sound.equals("Menu-Click") && !sound.equals("Menu-Click-Low")) {
                    sounds.get(sound).pause();
                }
            }
        }
    }

    public final void stopMusic() {
        if (currentMusic != null) {
            currentMusic.stop();
        }
    }

    public final void stopSounds() {
        if (useNativeSound) {
            game.musicPlayer.stopAll();
        } else {
            for (String sound : sounds.keySet()) {
                sounds.get(sound).stop();
            }
        }
    }

    /**
     * Expects currentMusic to be set, which reloadAudio() does through playMenuMusic().
     */
    public final void update(float delta) {
        elapsedTime += delta;

        for (int i = 0; i < activeSoundNames.size; i++) {
            String sound = activeSoundNames.get(i);
            float volume = activeSoundVolumes.get(i);
            float baseVolume = baseVolumes.get(sound, 1.0f);
            // The volume falls by baseVolume x soundVolume per fadeTime, so an instance registered
            // at full base volume reaches zero in 0.5 s. Example: base 0.5, sound 1, delta 0.1
            // gives a drop of 0.1.
            float newVolume = volume - baseVolume * delta * soundVolume / fadeTime;

            if (newVolume <= 0.0f) {
                if (useNativeSound) {
                    game.musicPlayer.stop((int) activeSoundIds.get(i));
                } else {
                    sounds.get(sound).stop(activeSoundIds.get(i));
                }

                activeSoundNames.removeIndex(i);
                activeSoundVolumes.removeIndex(i);
                activeSoundIds.removeIndex(i);
                // Removing index i shifts later entries down, so i is stepped back to visit the
                // one now at i.
                i--;
            } else {
                if (useNativeSound) {
                    game.musicPlayer.setVolume((int) activeSoundIds.get(i), newVolume);
                } else {
                    sounds.get(sound).setVolume(activeSoundIds.get(i), newVolume);
                }

                activeSoundVolumes.set(i, newVolume);
            }
        }

        float volume = currentMusic.getVolume();
        float targetVolume = musicVolume;

        if (currentMusic == defeatMusic) {
            targetVolume = endMusicVolume;
        }

        if (volume < targetVolume) {
            // The volume rises by target / fadeTime per second and is clamped, so a track reaches
            // its target 0.5 s after starting from zero; a track already at or above the target is
            // left alone.
            volume = volume + delta * targetVolume / fadeTime;
            volume = !(volume > targetVolume) ? volume : targetVolume;
            currentMusic.setVolume(volume);
        }
    }
}
