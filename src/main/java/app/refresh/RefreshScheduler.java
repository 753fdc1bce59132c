package app.refresh;

import android.os.Handler;
import android.os.Looper;

import app.listeners.ListenerList;

import java.util.Random;

/**
 * Periodically refreshes all registered listeners on the main thread.
 */
public class RefreshScheduler extends ListenerList<Refreshable>
{
    /**
     * Bound to the main looper, so refreshes always run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Random random = new Random();

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run()
        {
            // The finally block reschedules even if a listener throws, so the cycle never stops.
            try
            {
                refreshAll();
            }
            finally
            {
                // Roughly 20% of rounds retry after 500 ms and the rest after 10 s, an average of
                // about 8.1 s.
                handler.postDelayed(refreshTask, rollChance(0.2f) ? 500 : 10000);
            }
        }
    };

    public RefreshScheduler()
    {
        // The first refresh runs 10 s after construction, not immediately.
        this.handler.postDelayed(this.refreshTask, 10000);
    }

    /**
     * Runs a refresh on all registered handlers.
     */
    protected void refreshAll()
    {
        for (Refreshable refreshable : getListeners())
            refreshable.refresh();
    }

    /**
     * Returns true with the given probability.
     *
     * @param chance 0 is always no, 1 is always yes, in between 0 and 1 is a chance.
     * @return whether the roll succeeded.
     */
    protected boolean rollChance(float chance)
    {
        // nextFloat returns values in [0, 1), so a chance of 1 always succeeds.
        return random.nextFloat() <= chance;
    }
}
