/*
 * Holds four integer-keyed maps, all created empty: one of EffectSlot values and three of
 * two-dimensional int grids for ground, walls and objects. The maps are public, so callers read
 * and fill them directly.
 */
package unnamed;

import java.util.HashMap;

public final class TileMaps {

	private MainGame game;
	public HashMap<Integer, EffectSlot> levels;
	public HashMap<Integer, int[][]> groundGrids;
	public HashMap<Integer, int[][]> wallGrids;
	public HashMap<Integer, int[][]> objectGrids;

	public TileMaps(MainGame game) {
		super();
		this.game = game;
		levels = new HashMap<Integer, EffectSlot>();
		groundGrids = new HashMap<Integer, int[][]>();
		wallGrids = new HashMap<Integer, int[][]>();
		objectGrids = new HashMap<Integer, int[][]>();
	}
}
