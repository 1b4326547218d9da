/*
 * Holds one path chosen from a cluster search: its waypoints in insertion order, the current
 * waypoint, a progress value, an index and an optional enemy; reset(index) clears everything but
 * the new index.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class WaypointPath
{
	public ClusterPoint currentWaypoint;
	public Array<ClusterPoint> waypoints = new Array<ClusterPoint>();
	public float progress;
	public int index;
	public Enemy target;

	public final void reset(int index)
	{
		this.index = index;
		waypoints.clear();
		currentWaypoint = null;
		progress = 0.0f;
		target = null;
	}

	public final void addWaypoint(ClusterPoint waypoint)
	{
		waypoints.add(waypoint);
	}

}
