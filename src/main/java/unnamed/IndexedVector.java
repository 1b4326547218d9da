/*
 * Pairs a fixed integer index with a mutable Vector3, an active flag and a timestamp. It starts
 * inactive with timestamp 0 and prints as "index: position - active".
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

public final class IndexedVector {
	public int index;
	public Vector3 position;
	public boolean active;
	public long timestamp;

	public IndexedVector(int index) {
		position = new Vector3();
		active = false;
		timestamp = 0L;
		this.index = index;
	}

	@Override
	public String toString() {
		return index + ": " + position.toString() + " - " + active;
	}
}
