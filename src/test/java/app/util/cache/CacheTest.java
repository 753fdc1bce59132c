/*
 * Checks that a single-argument cache over a clearing map storage runs its provider only on a miss
 * and holds just the latest value, so returning to an earlier key runs the provider again.
 */
package app.util.cache;

import static org.junit.Assert.assertEquals;

import app.util.cache.storage.ClearingStorage;
import app.util.cache.storage.MapStorage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheTest {

    @Test
    public void providerRunsOnlyOnMissAndClearingStorageKeepsTheLastValue() {
        List<String> calls = new ArrayList<>();
        SingleArgCache<String, String> cache = Cache.newSingleArgCache(
                new ClearingStorage<>(new MapStorage<>()), arg -> {
                    calls.add(arg);
                    return arg.toUpperCase();
                });

        assertEquals("A", cache.get("a"));
        assertEquals("A", cache.get("a"));
        assertEquals("B", cache.get("b"));
        assertEquals("A", cache.get("a"));

        // The trace is: "a" misses, "a" hits, "b" misses and drops "a", then "a" misses again.
        assertEquals(List.of("a", "b", "a"), calls);
    }
}
