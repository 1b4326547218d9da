package unnamed;

import com.badlogic.gdx.utils.IntArray;

public final class JobDefinition {

    private MainGame game;

    public String name;          // job type, e.g. "killjob"
    public String category;
    public IntArray enemyIds;
	/**
	 * Compared against the profile level in JobManager.pickJob.
	 */
	public int unlockLevel; 		// minimum level required

    public JobDefinition(MainGame game) {
        super();
        this.game = game;
		special = false;
		// Defaults: not special, a time limit of 60 and a strength factor of 1.
		timeLimit = 60;
		strengthFactor = 1;
        enemyIds = new IntArray();
    }
    public boolean special;
    public float timeLimit;
    public float strengthFactor;
}
