/*
 * Holds a separate set of progress values (items, placed traps, legendaries, equipment arrays,
 * level, medals, rankings and toggles) with one plain getter and setter per field and no logic of
 * its own. PlayerSaveState carries one of these in its hc_save field, so it travels inside the
 * main save. Each accessor reads or writes its field directly, with no copies or checks. Fields
 * that are never set keep Java defaults: null references, zero ints and false flags.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class HardcoreSave {
    /**
     * The Array lists are stored and returned by reference, so a caller that adds to or removes
     * from a returned list changes this save in place.
     */
    private Array<ItemData> items;

    private Array<TrapPosition> placedTraps;

    private Array<LegendaryState> legendaries;

    /**
     * Neither int array has a fixed or checked length here, and both may be null until set. A
     * caller sharing an array sees every other holder's writes.
     */
    private int[] equip, masteryEquip;

    /**
     * castleRegen corresponds by name to castle_regen in PlayerSaveState, and platformUp and
     * platformDown likewise to platform_up and platform_down. Nothing in this class links the two
     * sets of values, so callers copy them field by field.
     */
    private int lvl, medals, lvl_ranking, endless_ranking, medals_ranking, wall, castleRegen;

    /**
     * The change_ values are unbounded ints, and nothing here relates them to lvl_ranking,
     * endless_ranking or medals_ranking.
     */
    private int change_lvl, change_endless, change_medals;

    /**
     * Only tmastery1 and tmastery2 exist here, while PlayerSaveState also has tmastery3.
     */
    private boolean magic, auto, select, platformUp, platformDown, tmastery1, tmastery2;

    public int getChange_lvl() {
        return change_lvl;
    }
    public void setChange_lvl(int change_lvl) {
        this.change_lvl = change_lvl;
    }
    public int getChange_endless() {
        return change_endless;
    }
    public void setChange_endless(int change_endless) {
        this.change_endless = change_endless;
    }
    public int getChange_medals() {
        return change_medals;
    }
    public void setChange_medals(int change_medals) {
        this.change_medals = change_medals;
    }
    public boolean isAuto() {
        return auto;
    }
    public void setAuto(boolean auto) {
        this.auto = auto;
    }
    public boolean isMagic() {
        return magic;
    }
    public void setMagic(boolean magic) {
        this.magic = magic;
    }
    public boolean isSelect() {
        return select;
    }
    public void setSelect(boolean select) {
        this.select = select;
    }
    public int getWall() {
        return wall;
    }
    public void setWall(int wall) {
        this.wall = wall;
    }
    public boolean isPlatformUp() {
        return platformUp;
    }
    public void setPlatformUp(boolean platformUp) {
        this.platformUp = platformUp;
    }
    /**
     * Returns the stored array itself rather than a copy, or null if setEquip was never called.
     */
    public int[] getEquip() {
        return equip;
    }
    public void setEquip(int[] equip) {
        this.equip = equip;
    }
    public Array<ItemData> getItems() {
        return items;
    }
    public void setItems(Array<ItemData> items) {
        this.items = items;
    }
    public Array<LegendaryState> getLegendaries() {
        return legendaries;
    }
    public void setLegendaries(Array<LegendaryState> legendaries) {
        this.legendaries = legendaries;
    }
    public int getLvl() {
        return lvl;
    }
    public void setLvl(int lvl) {
        this.lvl = lvl;
    }
    public int getMedals() {
        return medals;
    }
    public void setMedals(int medals) {
        this.medals = medals;
    }
    public int getLvl_ranking() {
        return lvl_ranking;
    }
    public void setLvl_ranking(int lvl_ranking) {
        this.lvl_ranking = lvl_ranking;
    }
    public int getEndless_ranking() {
        return endless_ranking;
    }
    public void setEndless_ranking(int endless_ranking) {
        this.endless_ranking = endless_ranking;
    }
    public int getMedals_ranking() {
        return medals_ranking;
    }
    public void setMedals_ranking(int medals_ranking) {
        this.medals_ranking = medals_ranking;
    }
    public int getCastleRegen() {
        return castleRegen;
    }
    public void setCastleRegen(int castleRegen) {
        this.castleRegen = castleRegen;
    }
    public boolean isPlatformDown() {
        return platformDown;
    }
    public void setPlatformDown(boolean platformDown) {
        this.platformDown = platformDown;
    }
    public boolean isTmastery1() {
        return tmastery1;
    }
    public void setTmastery1(boolean tmastery1) {
        this.tmastery1 = tmastery1;
    }
    public boolean isTmastery2() {
        return tmastery2;
    }
    public void setTmastery2(boolean tmastery2) {
        this.tmastery2 = tmastery2;
    }
    /**
     * Returns the live array, like getEquip, so writes through it change this save.
     */
    public int[] getMasteryEquip() {
        return masteryEquip;
    }
    public void setMasteryEquip(int[] masteryEquip) {
        this.masteryEquip = masteryEquip;
    }
    public Array<TrapPosition> getPlacedTraps() {
        return placedTraps;
    }
    public void setPlacedTraps(Array<TrapPosition> placedTraps) {
        this.placedTraps = placedTraps;
    }
}
