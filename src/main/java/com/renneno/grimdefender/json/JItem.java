/*
 * Holds one item: an id, a GameData.ItemType, a mastery level, a string-to-int upgrades map and a
 * uid, each reached through a plain getter and setter with no checks.
 */
package com.renneno.grimdefender.json;

import com.renneno.grimdefender.base.GameData;

import com.badlogic.gdx.utils.ObjectIntMap;

public class JItem {

    /**
     * id and uid are separate ints not tied together here, so several items can share one id while
     * holding different uids.
     */
    private int id;

    private GameData.ItemType type;

    private int mastery_lvl;

    /**
     * ObjectIntMap keeps primitive int values and its lookups take a default for absent keys;
     * getUpgrades returns this same map, null until set.
     */
    private ObjectIntMap<String> upgrades;

    private int uid;

    public int getId() {
        return id;
    }

    public int getMastery_lvl() {
        return mastery_lvl;
    }

    public GameData.ItemType getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public ObjectIntMap<String> getUpgrades() {
        return upgrades;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMastery_lvl(int mastery_lvl) {
        this.mastery_lvl = mastery_lvl;
    }

    public void setType(GameData.ItemType type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpgrades(ObjectIntMap<String> upgrades) {
        this.upgrades = upgrades;
    }
}
