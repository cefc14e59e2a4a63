/**
 * Told when a stream has ended and its session has been closed.
 */
interface CloseManager {
	public void closeUp();
}
