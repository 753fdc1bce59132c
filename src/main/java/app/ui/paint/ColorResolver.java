/*
 * Maps a target to a color, or to null for none; none() always returns null.
 */
package app.ui.paint;

public interface ColorResolver<Target> {
    class NoColorResolver {
        public static <DummyTarget> ColorResolver<DummyTarget> none() {
            return t -> null;
        }
    }

    Integer resolve(Target target);
}
