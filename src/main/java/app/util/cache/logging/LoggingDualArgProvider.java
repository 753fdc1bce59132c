/*
 * Wraps a two-argument cache provider so that each provide call first logs both arguments under
 * the given tag and then returns whatever the delegate provides. It adds no caching of its own and
 * does not change the result.
 */
package app.util.cache.logging;

import app.util.cache.DualArgCache;

import com.jw.base.utils.log.Logger;

public class LoggingDualArgProvider<Value, FirstArg, SecondArg> implements DualArgCache.DualArgProvider<Value, FirstArg, SecondArg> {
    private final Logger logger;
    private final String tag;
    private final DualArgCache.DualArgProvider<Value, FirstArg, SecondArg> delegate;

    public LoggingDualArgProvider(Logger logger, String tag, DualArgCache.DualArgProvider<Value, FirstArg, SecondArg> delegate) {
        this.logger = logger;
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public Value provide(FirstArg first, SecondArg second) {
        // The message string is built only when Logger.isLogged reports true for this logger, so
        // no concatenation cost is paid otherwise.
        if (Logger.isLogged(logger))
            Logger.log(logger, tag, "provide(" + first + ", " + second + ")");
        return delegate.provide(first, second);
    }
}
