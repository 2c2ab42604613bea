package aa.bb.cc;

/**
 * What the bird game asks of the activity that hosts it.
 */
public interface BirdGameHost {
	void setLandscape(boolean value);

	/** Adds a finished run's medals to the gems; true when that unlocks a new laser. */
	boolean onUnlockLevel(int gemCost);

	/** The gem total. */
	int getScore();

	/** The best run. */
	int getRecord();

	void saveRecord(int value);

	boolean shareScore();
}
