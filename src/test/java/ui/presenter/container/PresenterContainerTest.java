/*
 * Robolectric tests of how PresenterContainer shows, hides, removes and finishes a presenter. Both
 * the container's listener callbacks and the presenter's own onShow and onHide write into one
 * list, so each test checks the order of both kinds of event together. Each test gets a new
 * container, listener and presenter, so the list starts empty.
 */
package ui.presenter.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.presenter.Presenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenterContainerTest {

    /**
     * This list is shared by the container listener and the presenter, so an assertion on it fixes
     * the order of container events and presenter callbacks relative to each other.
     */
    private final List<String> events = new ArrayList<>();
    private final PresenterContainer container =
            new PresenterContainer(RuntimeEnvironment.getApplication(), new PresenterListener() {
                @Override
                public void onPresenterShown(Presenter presenter) {
                    events.add("shown");
                }

                @Override
                public void onPresenterHidden(Presenter presenter) {
                    events.add("hidden");
                }

                @Override
                public void onPresenterAdded(Presenter presenter) {
                    events.add("added");
                }

                @Override
                public void onPresenterRemoved(Presenter presenter) {
                    events.add("removed");
                }
            });
    private final Presenter presenter = new Presenter() {
        // The view is made once and getView always returns it, so the assertions can compare its
        // parent with the container's view group.
        private final View view = new View(RuntimeEnvironment.getApplication());

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onShow() {
            events.add("onShow");
        }

        @Override
        public void onHide() {
            events.add("onHide");
        }
    };

    @Test
    public void showAddsThePresenterAndRemovingAShownOneHidesItFirst() {
        container.showPresenter(presenter);
        // The second call shows an already-shown presenter. The expected list has only one added,
        // onShow and shown, so a repeated show must add and show nothing more.
        container.showPresenter(presenter);
        assertTrue(container.isPresenterShown(presenter));
        assertSame(container.getContainer(), presenter.getView().getParent());

        // This presenter is still shown, so removing it must hide it first: onHide and hidden come
        // before removed, and the container keeps no child view.
        container.removePresenter(presenter);
        assertFalse(container.containsPresenter(presenter));
        assertEquals(0, container.getContainer().getChildCount());
        assertEquals(Arrays.asList("added", "onShow", "shown", "onHide", "hidden", "removed"), events);
    }

    @Test
    public void aListenerHidingAgainWhileToldOfTheHideHidesOnce() {
        // The session's Back path: its listener hears the hide and hides the presenter itself.
        container.addListener(new PresenterListener() {
            @Override
            public void onPresenterHidden(Presenter hidden) {
                // The listener removes itself before hiding again, so a further hidden callback
                // cannot reach it and recurse.
                container.removeListener(this);
                container.hidePresenter(hidden);
            }
        });
        container.showPresenter(presenter);
        // The show events are dropped, so the assertion covers only what finishPresenter causes.
        events.clear();

        container.finishPresenter(presenter);
        // A finish hides and removes the presenter, and the listener's nested hide adds no second
        // onHide or hidden.
        assertEquals(Arrays.asList("onHide", "hidden", "removed"), events);
    }
}
