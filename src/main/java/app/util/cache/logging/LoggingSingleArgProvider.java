/*
 * One-argument counterpart of the dual wrapper: each provide call logs its argument under the tag
 * and then passes it on to the delegate, whose result it returns as is.
 */
package app.util.cache.logging;

import app.util.cache.SingleArgCache;

import com.jw.base.utils.log.Logger;

public class LoggingSingleArgProvider<Value, Arg> implements SingleArgCache.SingleArgProvider<Value, Arg> {
    private final Logger logger;
    private final String tag;
    private final SingleArgCache.SingleArgProvider<Value, Arg> delegate;

    public LoggingSingleArgProvider(Logger logger, String tag, SingleArgCache.SingleArgProvider<Value, Arg> delegate) {
        this.logger = logger;
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public Value provide(Arg arg) {
        // Guarding with isLogged skips building the message string when it reports false.
        if (Logger.isLogged(logger))
            Logger.log(logger, tag, "provide(" + arg + ")");
        return delegate.provide(arg);
    }
}
