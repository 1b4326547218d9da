/*
 * Callback that receives integer values through onValue and a completion signal through onDone.
 */
package unnamed;

public interface IntCallback {
    public void onDone();

    public void onValue(int value);
}
