package laser.freegames.laserpointersimulator;

// Shared state flags.
public class StateFlags {
	/**
	 * Fixed length of three, and every entry starts false.
	 */
	public static boolean[] flags = new boolean[3];
}
