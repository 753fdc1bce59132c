/*
 * Tests for the intro flow. IntroActivity starts fresh in each test; click() presses a button by
 * id and idles so the resulting fragment change is committed, and assertShown reads the fragment
 * in the activity's container. Finishing through Start marks the intro done in the app component
 * and opens MainActivity, while Bye finishes without either.
 */
package com.jw.devassist.ui.screens.intro;

import static com.jw.devassist.app.DevAssistAppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.androwolf.developerassistant.R;
import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.ui.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    private IntroActivity activity;

    /**
     * Idling after setup commits the first fragment, the question.
     */
    @Before
    public void startIntro() {
        activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Compares exact classes, so a subclass of the expected fragment fails.
     */
    private void assertShown(Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity.getContainerId());
        assertEquals(type, fragment.getClass());
    }

    /**
     * Reads the component's intro flag; isClosed() stays true through the questions and turns
     * false only after Start.
     */
    private boolean introPending() {
        return app.component().getIntroFlag().isClosed();
    }

    @Test
    public void yesAndMaybeLeadToStartWhichMarksTheIntroDoneAndOpensMain() {
        assertShown(IntroQuestionFragment.class);
        // "Maybe" leads to the same answer as "yes", and "what" goes back to the question.
        click(R.id.maybeButton);
        assertShown(IntroAnswerYesFragment.class);
        click(R.id.whatButton);
        assertShown(IntroQuestionFragment.class);
        click(R.id.yesButton);
        assertShown(IntroAnswerYesFragment.class);
        assertTrue(introPending());

        // Start marks the intro done, finishes the activity and opens MainActivity.
        click(R.id.startButton);

        assertFalse(introPending());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLeadsToByeWhichFinishesWithoutMarkingTheIntroDone() {
        click(R.id.noButton);
        assertShown(IntroAnswerNoFragment.class);
        // Back from the "no" answer returns to the question.
        activity.onBackPressed();
        idle();
        assertShown(IntroQuestionFragment.class);
        click(R.id.noButton);

        click(R.id.byeButton);

        assertTrue(activity.isFinishing());
        assertTrue(introPending());
        // Bye starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
