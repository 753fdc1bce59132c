package com.jw.devassist.ui.screens.assistant;

/**
 * Implemented by panels that animate out. The callback runs once hiding finishes.
 */
public interface Hideable {

    /**
     * Hides the related content with an animation.
     * @param onCompleteAction action to be run after the transition is complete
     */
    void hide(Runnable onCompleteAction);

}
