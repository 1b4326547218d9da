/*
 * Describes one enemy type as a flat set of stats, positions, attack settings and flags, each in a
 * private field with a getter and setter. Nothing is computed or checked here. Primitives start at
 * zero or false, and name, hitbox and animations stay null until set. The two Array fields are
 * stored and returned by reference, so a caller who edits a returned Array changes this object's
 * data too.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class EnemyData {
	
	private int id;
	private int asset_id;
	private int ingame_width;
	private int ingame_height;
	private String name;
	/**
	 * damage, movement_speed and hitpoints are floats, so fractional values are kept exactly as
	 * given.
	 */
	private float damage;
	private float movement_speed;
	private float hitpoints;
	/**
	 * The elements are boxed Integers, so unboxing an element that was stored as null into an int
	 * throws NullPointerException.
	 */
	private Array<Integer> hitbox;
	/**
	 * Entries keep the order in which the Array was filled; this class never looks one up by index
	 * or key.
	 */
	private Array<AnimationData> animations;
	/**
	 * Coordinates come in X/Y pairs for target, walk, hitbar and attack points, while rightPointX
	 * has no Y partner.
	 */
	private int targetPointX;
	private int targetPointY;
	private int walkPointX;
	private int walkPointY;
	private int hitbarPointX;
	private int hitbarPointY;
	//ranged attack
	private int range;
	private int rangeID;
	private int attackID;
	private int attackPointX;
	private int attackPointY;
	private float rangeSpeed;
	private float attackRate;
	/**
	 * Nothing here ties min_level to max_level, so a record with min_level above max_level is
	 * stored as is.
	 */
	private float difficulty_factor;
	private int min_level;
	/**
	 * The flags boss, suicide, siege and nightmare are independent of each other: several may be
	 * true at once, and each defaults to false.
	 */
	private boolean boss;
	private float shield;
	private boolean suicide;
	private int rightPointX;
	private float pushback_amount;
	private float hp_scaling_factor;
	private float stunned_time;
	private boolean siege;
	private boolean nightmare;
	private int max_level;
	/**
	 * attackFrame is stored as given, and nothing in this class relates it to the entries in
	 * animations.
	 */
	private int attackFrame;
	
	
	
	public final int getId() {
		return id;
	}
	public final int getAsset_id() {
		return asset_id;
	}
	public final void setAsset_id(final int asset_id) {
		this.asset_id = asset_id;
	}
	public final int getIngame_width() {
		return ingame_width;
	}
	public final void setIngame_width(final int ingame_width) {
		this.ingame_width = ingame_width;
	}
	public final int getIngame_height() {
		return ingame_height;
	}
	public final void setIngame_height(final int ingame_height) {
		this.ingame_height = ingame_height;
	}
	/**
	 * setId sits apart from getId higher up, but both work on the same id field, which is separate
	 * from asset_id.
	 */
	public final void setId(final int id) {
		this.id = id;
	}
	public final String getName() {
		return name;
	}
	public final void setName(final String name) {
		this.name = name;
	}
	public final float getDamage() {
		return damage;
	}
	public final void setDamage(final float damage) {
		this.damage = damage;
	}
	public final float getMovement_speed() {
		return movement_speed;
	}
	public final void setMovement_speed(final float movement_speed) {
		this.movement_speed = movement_speed;
	}
	public final float getHitpoints() {
		return hitpoints;
	}
	public final void setHitpoints(final float hitpoints) {
		this.hitpoints = hitpoints;
	}
	/**
	 * Returns the live Array, not a copy, so adding or removing hitbox values through it changes
	 * this object.
	 */
	public final Array<Integer> getHitbox() {
		return hitbox;
	}
	public final void setHitbox(final Array<Integer> hitbox) {
		this.hitbox = hitbox;
	}
	public final Array<AnimationData> getAnimations() {
		return animations;
	}
	/**
	 * Keeps the caller's Array itself, so later edits by the caller show up here. Passing null
	 * leaves animations null.
	 */
	public final void setAnimations(final Array<AnimationData> animations) {
		this.animations = animations;
	}
	public final int getTargetPointX() {
		return targetPointX;
	}
	public final void setTargetPointX(final int targetPointX) {
		this.targetPointX = targetPointX;
	}
	public final int getTargetPointY() {
		return targetPointY;
	}
	public final void setTargetPointY(final int targetPointY) {
		this.targetPointY = targetPointY;
	}
	public final int getWalkPointX() {
		return walkPointX;
	}
	public final void setWalkPointX(final int walkPointX) {
		this.walkPointX = walkPointX;
	}
	public final int getWalkPointY() {
		return walkPointY;
	}
	public final void setWalkPointY(final int walkPointY) {
		this.walkPointY = walkPointY;
	}
	public final int getHitbarPointX() {
		return hitbarPointX;
	}
	public final void setHitbarPointX(final int hitbarPointX) {
		this.hitbarPointX = hitbarPointX;
	}
	public final int getHitbarPointY() {
		return hitbarPointY;
	}
	public final void setHitbarPointY(final int hitbarPointY) {
		this.hitbarPointY = hitbarPointY;
	}
	public final int getRange() {
		return range;
	}
	public final void setRange(final int range) {
		this.range = range;
	}
	public final int getRangeID() {
		return rangeID;
	}
	public final void setRangeID(final int rangeID) {
		this.rangeID = rangeID;
	}
	public final int getAttackID() {
		return attackID;
	}
	public final void setAttackID(final int attackID) {
		this.attackID = attackID;
	}
	public final int getAttackPointX() {
		return attackPointX;
	}
	public final void setAttackPointX(final int attackPointX) {
		this.attackPointX = attackPointX;
	}
	public final int getAttackPointY() {
		return attackPointY;
	}
	public final void setAttackPointY(final int attackPointY) {
		this.attackPointY = attackPointY;
	}
	public final float getRangeSpeed() {
		return rangeSpeed;
	}
	public final void setRangeSpeed(final float rangeSpeed) {
		this.rangeSpeed = rangeSpeed;
	}
	public final float getAttackRate() {
		return attackRate;
	}
	public final void setAttackRate(final float attackRate) {
		this.attackRate = attackRate;
	}
	public final float getDifficulty_factor() {
		return difficulty_factor;
	}
	public final void setDifficulty_factor(final float difficulty_factor) {
		this.difficulty_factor = difficulty_factor;
	}
	public final int getMin_level() {
		return min_level;
	}
	public final void setMin_level(final int min_level) {
		this.min_level = min_level;
	}
	public final boolean isBoss() {
		return boss;
	}
	public final void setBoss(final boolean boss) {
		this.boss = boss;
	}
	public final float getShield() {
		return shield;
	}
	public final void setShield(final float shield) {
		this.shield = shield;
	}
	public final boolean isSuicide() {
		return suicide;
	}
	public final void setSuicide(final boolean suicide) {
		this.suicide = suicide;
	}
	public final int getRightPointX() {
		return rightPointX;
	}
	public final void setRightPointX(final int rightPointX) {
		this.rightPointX = rightPointX;
	}
	public final float getPushback_amount() {
		return pushback_amount;
	}
	public final void setPushback_amount(final float pushback_amount) {
		this.pushback_amount = pushback_amount;
	}
	public final float getHp_scaling_factor() {
		return hp_scaling_factor;
	}
	public final void setHp_scaling_factor(final float hp_scaling_factor) {
		this.hp_scaling_factor = hp_scaling_factor;
	}
	public final float getStunned_time() {
		return stunned_time;
	}
	public final void setStunned_time(final float stunned_time) {
		this.stunned_time = stunned_time;
	}
	public final boolean isSiege() {
		return siege;
	}
	public final void setSiege(final boolean siege) {
		this.siege = siege;
	}
	public final boolean isNightmare() {
		return nightmare;
	}
	public final void setNightmare(final boolean nightmare) {
		this.nightmare = nightmare;
	}
	public final int getMax_level() {
		return max_level;
	}
	public final void setMax_level(final int max_level) {
		this.max_level = max_level;
	}
	public final int getAttackFrame() {
		return attackFrame;
	}
	public final void setAttackFrame(final int attackFrame) {
		this.attackFrame = attackFrame;
	}
	
}
