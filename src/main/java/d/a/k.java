package d.a;

import java.util.concurrent.TimeUnit;

import d.a.s.g.e_2;

/**
 * Base class for schedulers that run tasks on workers.
 */
public abstract class k {

    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * Creates and returns a new worker.
     * @return the new worker instance
     */
    public abstract b_2 a();
    
    /**
     * Schedules the runnable without delay.
     * @param task the runnable task to schedule
     * @return the instance that allows disposing this task
     */
    public d.a.p.b_2 a(Runnable task) {
        // A zero delay in nanoseconds.
        return a(task, 0, TimeUnit.NANOSECONDS);
    }
    

    /**
     * Schedules the runnable on a new worker after the given delay.
     * @param task the task to schedule
     * @param delay the time delay to elapse before the execution
     * @param unit the time unit of the delay
     * @return the instance that allows disposing this task
     */
    public d.a.p.b_2 a(Runnable task, long delay, TimeUnit unit) {
        // Each call creates a worker of its own, and the returned a_2 disposes that worker once
        // the task has run.
        final b_2 w = a();
        final Runnable decoratedRun = d.a.w.a_2.a(task);
        final a_2 sr = new a_2(decoratedRun, w);
        
        w.a(sr, delay, unit);
        
        // Disposing the returned a_2 disposes the whole worker, not just this task.
        return sr;
    }
    
    static final class a_2
    implements d.a.p.b_2, Runnable, d.a.x.a_2 {
    	
		final Runnable d;
		final b_2 e;
        
        Thread f;
        
        a_2(Runnable task, b_2 worker) {
            this.d = task;
            this.e = worker;
        }

        @Override
        public void run() {
            // f records the running thread so that a() can tell when it is called from inside the
            // task.
            f = Thread.currentThread();
            try {
                d.run();
            } finally {
                // The worker is disposed even when the task throws, and only then is f cleared.
                a();
                f = null;
            }
        }

        @Override
        public void a() {
            // When called on the running thread and the worker is an e_2, c() is used instead of
            // a().
            if (f == Thread.currentThread() && e instanceof e_2) {
                ((e_2) e).c();
            } else {
                e.a();
            }
        }
        
        @Override
        public boolean b() {
            return e.b();
        }
    }
    
    /**
     * Worker that runs scheduled tasks; each task is disposable on its own.
     */
    public abstract static class b_2 implements d.a.p.b_2 {
        /**
         * Returns the current time in the given unit.
         * @param unit the time unit
         * @return the current time
         */
        public long a(TimeUnit unit) {
            // Wall-clock time; convert truncates, so 1999 ms becomes 1 second.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Schedules the given task on this worker after the given delay.
         * @param task the task to execute
         * @param delay the delay
         * @param unit the time unit of the delay amount
         * @return the instance to dispose the task
         */
        public abstract d.a.p.b_2 a(Runnable task, long delay, TimeUnit unit);
    }
}
