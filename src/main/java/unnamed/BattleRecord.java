/*
 * Holds one battle's result as plain fields that are set and read through accessors, and
 * computeChecksum folds eight of its int fields into a single int. Every field starts at zero,
 * false or null until its setter runs, and no setter checks its input.
 */
package unnamed;

public final class BattleRecord {

	private String type;
	private String name;
	private String timestamp;
	
	private int jobDone;
	private int jobTarget;
	
	private int g;
	private int r;
	private int dg;
	
	private int g2;
	private int r2;
	private int dg2;
	
	private boolean hardBattle;
	private int p;
	private int p2;
	
	private int cc;
	
	public final String getType() {
		return type;
	}
	public final void setType(final String type) {
		this.type = type;
	}
	public final String getName() {
		return name;
	}
	public final void setName(final String name) {
		this.name = name;
	}
	public final String getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(final String timestamp) {
		this.timestamp = timestamp;
	}
	public final int getJobDone() {
		return jobDone;
	}
	public final void setJobDone(final int jobDone) {
		this.jobDone = jobDone;
	}
	public final int getJobTarget() {
		return jobTarget;
	}
	public final void setJobTarget(final int jobTarget) {
		this.jobTarget = jobTarget;
	}
	public final int getG() {
		return g;
	}
	public final void setG(final int g) {
		this.g = g;
	}
	public final int getR() {
		return r;
	}
	public final void setR(final int r) {
		this.r = r;
	}
	public final int getDg() {
		return dg;
	}
	public final void setDg(final int dg) {
		this.dg = dg;
	}
	public final int getG2() {
		return g2;
	}
	public final void setG2(final int g2) {
		this.g2 = g2;
	}
	public final int getR2() {
		return r2;
	}
	public final void setR2(final int r2) {
		this.r2 = r2;
	}
	public final int getDg2() {
		return dg2;
	}
	public final void setDg2(final int dg2) {
		this.dg2 = dg2;
	}
	public final boolean isHardBattle() {
		return hardBattle;
	}
	public final void setHardBattle(final boolean hardBattle) {
		this.hardBattle = hardBattle;
	}
	public final int getP() {
		return p;
	}
	public final void setP(final int p) {
		this.p = p;
	}
	public final int getP2() {
		return p2;
	}
	public final void setP2(final int p2) {
		this.p2 = p2;
	}
	public final int getCc() {
		return cc;
	}
	public final void setCc(final int cc) {
		this.cc = cc;
	}
	
	/**
	 * This gives the same value as java.util.Arrays.hashCode on the ints g, r, dg, g2, r2, dg2, p
	 * and p2 in that order. The result is 31^8 + g·31^7 + r·31^6 + … + p·31 + p2, wrapped to 32
	 * bits, so it may be negative. type, name, timestamp, jobDone, jobTarget, hardBattle and cc
	 * never affect it. Each weight is odd, so changing any one of the eight fields always changes
	 * the result, and reordering these lines changes every value.
	 */
	public final int computeChecksum() {
		int result = 31 + g;
		result = 31*result + r;
		result = 31*result + dg;
		result = 31*result + g2;
		result = 31*result + r2;
		result = 31*result + dg2;
		result = 31*result + p;
		result = 31*result + p2;
		return result;
	}

}
