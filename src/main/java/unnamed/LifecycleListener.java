/*
 * Receives five host lifecycle callbacks: start, resume, pause, stop and destroy.
 */
package unnamed;

public interface LifecycleListener
{
    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
