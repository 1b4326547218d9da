/*
 * Holds one item's uid, id, type, a String-to-Integer upgrades map and a mastery level as settable
 * fields. No link is enforced between uid and id.
 */
package unnamed;

import com.renneno.grimdefender.base.GameData;

import java.util.HashMap;

public final class ItemData {
	
	private int uid;
	private int id;
	private GameData.ItemType type;
	private HashMap<String, Integer> upgrades;
	private int mastery_lvl;
	
	public final int getUid() {
		return uid;
	}
	public final void setUid(final int uid) {
		this.uid = uid;
	}
	public final int getId() {
		return id;
	}
	public final void setId(final int id) {
		this.id = id;
	}
	public final GameData.ItemType getType() {
		return type;
	}
	public final void setType(final GameData.ItemType type) {
		this.type = type;
	}
	/**
	 * Returns the stored HashMap itself, so callers that put or remove entries change this item.
	 * It is null until setUpgrades runs.
	 */
	public final HashMap<String, Integer> getUpgrades() {
		return upgrades;
	}
	public final void setUpgrades(final HashMap<String, Integer> upgrades) {
		this.upgrades = upgrades;
	}
	public final int getMastery_lvl() {
		return mastery_lvl;
	}
	public final void setMastery_lvl(final int mastery_lvl) {
		this.mastery_lvl = mastery_lvl;
	}
	
}
