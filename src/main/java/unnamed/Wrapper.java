/*
 * Holds one non-null value, rejecting null with IllegalArgumentException on construction.
 */
package unnamed;

public class Wrapper<T> {
    public final T value;

    Wrapper(T value) {
        if(value == null) {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        this.value = value;
    }
}
