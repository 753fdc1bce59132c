/*
 * First intro screen: it bounces its image on resume and sends each of its three answer buttons to
 * an answer screen, revealing the new screen from the tapped button.
 */
package com.jw.devassist.ui.screens.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;

public class IntroQuestionFragment extends BaseIntroFragment {

    /**
     * Enum name used as this screen's title and as the back-stack name when the answer screens
     * navigate here.
     */
    public static final String screenName = ScreenId.intro_question_screen.name();

    ImageView assistantImageView;

    public static IntroQuestionFragment newInstance() {
        IntroQuestionFragment fragment = new IntroQuestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the shared cached animation each time the screen resumes.
        assistantImageView.startAnimation(getJumpAnimation());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.intro_screen_question, container, false);
        // Locates IntroQuestionFragment_ViewBinding by name, which fills assistantImageView and
        // wires all three buttons.
        ButterKnife.bind(this, root);
        return root;
    }

    void onNoButtonClick(Button noButton) {
        navigateTo(noButton, IntroAnswerNoFragment.newInstance(), IntroAnswerNoFragment.screenName);
    }

    void onYesButtonClick(Button yesButton) {
        navigateTo(yesButton, IntroAnswerYesFragment.newInstance(), IntroAnswerYesFragment.screenName);
    }

    /**
     * Maybe leads to the same answer-Yes screen as Yes.
     */
    void onMaybeButtonClick(Button maybeButton) {
        navigateTo(maybeButton, IntroAnswerYesFragment.newInstance(), IntroAnswerYesFragment.screenName);
    }

    @Override
    public boolean hasVisibleChildFragments() {
        // Returns false without navigating, unlike the answer screens, which navigate back here
        // and return true.
        return false;
    }

    @Override
    public String getScreenTitle() {
        return screenName;
    }

}
