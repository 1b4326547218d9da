/*
 * Gathers a player's saved progress into one bean: item, skin, trap, legendary and per-season
 * lists, two equipment arrays, level and score counters, rankings, toggles, a name and pk2. Each
 * field has a direct getter and setter that stores and returns references as given, with no
 * copies, validation or defaults beyond Java's null, 0 and false. A nested HardcoreSave sits in
 * hc_save beside the separate has_joined_hardcore flag. Nothing here ties that flag to whether
 * hc_save is null.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class PlayerSaveState {
    /**
     * Each Array may be null until its setter runs. A getter returns the same instance, so callers
     * mutate the save's list in place.
     */
    private Array<ItemData> items;
    private Array<SkinState> skins;
    private Array<TrapPosition> placedTraps;
    private Array<LegendaryState> legendaries;
    /**
     * Nothing in this class looks up an entry of season_savestates by player_season or
     * save_season_display. Callers pair them.
     */
    private Array<Season> season_savestates;
    /**
     * equip and mastery_equip have no fixed length here, and their getters hand out the stored
     * arrays themselves.
     */
    private int[] equip;
    private int[] mastery_equip;
    /**
     * The ranking and change_ fields have matching fields in SeasonResponse and HardcoreSave; nothing
     * in this class keeps them in sync.
     */
    private int lvl, endless_best, medals, lvl_ranking, endless_ranking, medals_ranking, wall, castle_regen, change_medals;
    /**
     * player_season and save_season_display are set independently, so they can hold different
     * season numbers.
     */
    private int change_lvl, change_endless, player_season, save_season_display;

    /**
     * Field names here use snake_case (platform_up, castle_regen, mastery_equip) where
     * HardcoreSave uses camelCase (platformUp, castleRegen, masteryEquip). The accessor names
     * follow each class's own spelling. HardcoreSave has no counterpart for tmastery3.
     */
    private boolean magic, has_joined_hardcore, auto, platform_up, platform_down, select, tmastery1, tmastery2, tmastery3;
    /**
     * Holds a nested HardcoreSave object, which is null until setHc_save is called.
     */
    private HardcoreSave hc_save;
    /**
     * name and pk2 are plain strings with no format, length or null checks.
     */
    private String name, pk2;

    /**
     * save_season_display is independent of player_season; setting one never changes the other.
     */
    public int getSave_season_display() {
        return save_season_display;
    }
    public void setSave_season_display(int save_season_display) {
        this.save_season_display = save_season_display;
    }
    public Array<Season> getSeason_savestates() {
        return season_savestates;
    }
    public void setSeason_savestates(Array<Season> season_savestates) {
        this.season_savestates = season_savestates;
    }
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
    public int getPlayer_season() {
        return player_season;
    }
    public void setPlayer_season(int player_season) {
        this.player_season = player_season;
    }
    public boolean isHas_joined_hardcore() {
        return has_joined_hardcore;
    }
    public void setHas_joined_hardcore(boolean has_joined_hardcore) {
        this.has_joined_hardcore = has_joined_hardcore;
    }
    /**
     * Returns the nested object itself, so changes made through it change this save. It may be
     * null whatever has_joined_hardcore holds.
     */
    public HardcoreSave getHc_save() {
        return hc_save;
    }
    public void setHc_save(HardcoreSave hc_save) {
        this.hc_save = hc_save;
    }
    public boolean isPlatform_up() {
        return platform_up;
    }
    public void setPlatform_up(boolean platform_up) {
        this.platform_up = platform_up;
    }
    public boolean isPlatform_down() {
        return platform_down;
    }
    public void setPlatform_down(boolean platform_down) {
        this.platform_down = platform_down;
    }
    public boolean isAuto() {
        return auto;
    }
    public void setAuto(boolean auto) {
        this.auto = auto;
    }
    public int getWall() {
        return wall;
    }
    public void setWall(int wall) {
        this.wall = wall;
    }
    public boolean isMagic() {
        return magic;
    }
    public void setMagic(boolean magic) {
        this.magic = magic;
    }
    /**
     * Returns the stored array rather than a copy, or null if equip was never set.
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
    public Array<SkinState> getSkins() {
        return skins;
    }
    public void setSkins(Array<SkinState> skins) {
        this.skins = skins;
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
    public int getEndless_best() {
        return endless_best;
    }
    public void setEndless_best(int endless_best) {
        this.endless_best = endless_best;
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
    public boolean isSelect() {
        return select;
    }
    public void setSelect(boolean select) {
        this.select = select;
    }
    public int getCastle_regen() {
        return castle_regen;
    }
    public void setCastle_regen(int castle_regen) {
        this.castle_regen = castle_regen;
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
    public boolean isTmastery3() {
        return tmastery3;
    }
    public void setTmastery3(boolean tmastery3) {
        this.tmastery3 = tmastery3;
    }
    public int[] getMastery_equip() {
        return mastery_equip;
    }
    public void setMastery_equip(int[] mastery_equip) {
        this.mastery_equip = mastery_equip;
    }
    public Array<TrapPosition> getPlacedTraps() {
        return placedTraps;
    }
    public void setPlacedTraps(Array<TrapPosition> placedTraps) {
        this.placedTraps = placedTraps;
    }
    /**
     * May return null when no name was set; callers that display or compare it must handle that
     * case.
     */
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPk2() {
        return pk2;
    }
    public void setPk2(String pk2) {
        this.pk2 = pk2;
    }
}
