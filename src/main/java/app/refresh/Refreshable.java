package app.refresh;

/**
 * Allows any component to be refreshed with a repeating interval.
 */
public interface Refreshable
{
    /**
     * Called on the main thread by RefreshScheduler each round.
     */
    void refresh();
}
