/*
 * Plays short sounds through an Android SoundPool and does every pool call on one background
 * thread fed by RunnableQueue. init must run first: until it does, queue is null and every other
 * method returns at once. Sounds are loaded by name into soundIds. play starts a sound under a
 * caller-chosen key and records it in streamIds and activeStreams, so stop, setVolume and the
 * pause, resume and stop-all methods can reach it. After init, the maps are touched only on the
 * queue thread.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SoundManager implements SoundControl {

    SoundPool soundPool;
    /**
     * Maps a sound name to its pool sound id; a name not yet loaded reads as -1.
     */
    ObjectIntMap<String> soundIds;
    /**
     * Maps a caller key to the stream id of the last sound played under that key.
     */
    IntIntMap streamIds;
    /**
     * Keys in the order play recorded them, used to forget old keys once 200 pile up.
     */
    IntArray activeStreams;
    /**
     * At most ten sounds play in the pool at once.
     */
    private final int maxStreams = 10;

    RunnableQueue queue = null;

    Activity activity;
    private MainGame owner;

    public SoundManager(MainGame mainGame,Activity activity) {
        this.owner = mainGame;
        this.activity = activity;
    }

    @Override
    public final void init() {
        // SoundPool.Builder and AudioAttributes exist from Lollipop (API 21) on; older devices use
        // the constructor with the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttributes=new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(maxStreams).build();
        } else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        soundIds = new ObjectIntMap<String>();
        streamIds = new IntIntMap();
        activeStreams = new IntArray();
        queue = new RunnableQueue();
        (new Thread(queue)).start();
    }

    @Override
    public final void loadSound(final String soundName, final String fileName) {
        if (queue == null){
            return;
        }
        // Tasks run in order, so a play queued after this finds the id. SoundPool still loads
        // asynchronously, though, and a play before loading ends returns stream 0, which is not
        // recorded.
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // openFd fails on compressed assets. Any failure is printed and the name stays
                    // unmapped, so its plays do nothing.
                    AssetFileDescriptor afd = activity.getAssets().openFd(fileName);
                    int sound = soundPool.load(afd, 1);
                    soundIds.put(soundName, sound);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void play(final String soundName,final int key, final float volume, final int priority) {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                int sound = soundIds.get(soundName, -1);
                if (sound != -1) {
                    int streamId = soundPool.play(sound, volume, volume, priority, 0, 1f);
                    // Stream 0 means the pool could not play. Clicks are never tracked, so stop,
                    // setVolume and the all-stream methods never reach them.
                    if (streamId != 0 && !soundName.equals("Menu-Click") && !soundName.equals("Menu-Click-Low")) {
                        // Reusing a key replaces its stream id, so only the newest stream is
                        // reachable by that key, and the key is appended to activeStreams again.
                        streamIds.put(key, streamId);
                        activeStreams.add(key);
                    }
                }
            }
        });
    }

    @Override
    public final void release() {
        if (queue == null){
            return;
        }

        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                // After this batch the queue thread leaves its loop, but queue stays set, so later
                // calls are enqueued and never run.
                queue.stopped = true;
                soundPool.release();
            }
        });


    }
    @Override
    public final void autoResume() {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                // Unlike resumeAll, SoundPool.autoResume acts on every stream the pool paused with
                // autoPause, tracked or not.
                soundPool.autoResume();
            }
        });

    }
    @Override
    public final void autoPause() {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                soundPool.autoPause();
            }
        });

    }

    /**
     * Stops by key but leaves the key mapped; an unknown key does nothing.
     */
    @Override
    public final void stop(final int key) {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                int streamId = streamIds.get(key, -1);
                if (streamId != -1) {
                    soundPool.stop(streamId);
                }
            }
        });
    }

    @Override
    public final void setVolume (final int key, final float volume){
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                int streamId = streamIds.get(key, -1);
                if (streamId != -1) {
                    soundPool.setVolume(streamId, volume,volume);
                }
            }
        });
    }

    /**
     * Stops every tracked stream and forgets all keys, so later stop or setVolume calls for them
     * do nothing. Untracked click sounds keep playing.
     */
    @Override
    public final void stopAll() {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                long time, time2;
                time = System.currentTimeMillis();

                System.out.println("stopping " + streamIds.size + " sounds");
                for (IntIntMap.Values values = streamIds.values(); values.hasNext; ) {
                    int val = values.next();
                    soundPool.stop(val);
                }
                streamIds.clear();
                activeStreams.clear();

                time2 = System.currentTimeMillis();
                System.out.println("time stopping all: " + (time2 - time) + "ms");
            }
        });

    }

    @Override
    public final void pauseAll() {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                for (IntIntMap.Values values = streamIds.values(); values.hasNext; ) {
                    int val = values.next();
                    soundPool.pause(val);
                }
            }
        });
    }

    @Override
    public final void resumeAll() {
        if (queue == null){
            return;
        }
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                for (IntIntMap.Values values = streamIds.values(); values.hasNext; ) {
                    int val = values.next();
                    soundPool.resume(val);
                }
            }
        });
    }


    /** Runs queued sound tasks on its own thread. */
    final class RunnableQueue implements Runnable {

        /**
         * Shared between callers of enqueue and the queue thread; the lock on this list guards the
         * wait and the notify.
         */
        private List<Runnable> pending = Collections.synchronizedList(new ArrayList<Runnable>());
        boolean stopped;

        public RunnableQueue() {
            stopped = false;
        }

        public void enqueue(Runnable runnable) {
            synchronized (pending) {
                pending.add(runnable);
                pending.notify();
            }
        }

        public void run() {

            while (!stopped) {

                synchronized (pending) {

                    // The loop rechecks after each wakeup. An interrupt is printed, and waiting
                    // goes on.
                    while (pending.size() == 0) {
                        try {
                            pending.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The batch runs outside the lock, so tasks enqueued meanwhile get appended and
                // also run in this pass. Each task is removed from the list as it is taken, so
                // none added during the pass is dropped unexecuted.
                while (!pending.isEmpty()) {
                    pending.remove(0).run();
                }

                // forget the oldest tracked streams once too many have piled up
                if (activeStreams.size >= 200) {
                    long time, time2;
                    time = System.currentTimeMillis();
                    // Runs only on this thread, between batches. activeStreams holds caller keys,
                    // so the first hundred of them are unmapped from streamIds and cut from the
                    // front of the list. Their sounds keep playing but can no longer be stopped or
                    // changed by key.
                    for (int i = 0; i < 100; i++) {
                        int streamId = activeStreams.get(i);
                        streamIds.remove(streamId, -1);
                    }
                    activeStreams.removeRange(0, 99);
                    time2 = System.currentTimeMillis();
                    System.out.println("stopping old sounds: " + (time2 - time) + "ms");
                    System.out.println(streamIds.size + " - " + activeStreams.size);
                }
            }
        }
    }
}
