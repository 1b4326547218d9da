package unnamed;

import com.badlogic.gdx.utils.IntArray;

public final class JobDefinition {

    private MainGame game;

    public String type;          // job type, e.g. "killjob"
    public String description;
    public IntArray targetIds;
	/**
	 * Compared against the profile level in JobManager.pickJob.
	 */
	public int minLevel; 		// minimum level required

    public JobDefinition(MainGame game) {
        super();
        this.game = game;
		repeatable = false;
		// Defaults: not repeatable, a time limit of 60 and a weight of 1.
		timeLimit = 60;
		weight = 1;
        targetIds = new IntArray();
    }
    public boolean repeatable;
    public float timeLimit;
    public float weight;
}
