/*
 * Wraps one libGDX Array of Legendary entries behind a getter and setter; it is null until set.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class LegendaryList {

	private Array<Legendary> legendaries;

	public Array<Legendary> getLegendaries() {
		return legendaries;
	}

	public void setLegendaries(Array<Legendary> legendaries) {
		this.legendaries = legendaries;
	}
}
