/*
 * Two-valued direction passed to the show and hide animations.
 */
package view.transition;

/**
 * Whether a transition brings a view in (shows it) or takes it out (hides it).
 */
public enum TransitionDirection {
    In,
    Out
}
