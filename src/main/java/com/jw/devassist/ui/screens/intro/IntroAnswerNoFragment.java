/*
 * Screen reached from the question's No button: it bounces its image on resume, finishes the
 * activity from its bye button and returns to a fresh question screen from its show-me button.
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

public class IntroAnswerNoFragment extends BaseIntroFragment {

    /**
     * Enum name used both as this screen's title and as the back-stack name when the question
     * screen navigates here.
     */
    public static final String screenName = ScreenId.intro_answerNo_screen.name();

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is set before onResume uses it.
     */
    ImageView assistantImageView;

    public static IntroAnswerNoFragment newInstance() {
        IntroAnswerNoFragment fragment = new IntroAnswerNoFragment();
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
        View root = inflater.inflate(R.layout.intro_screen_answer_no, container, false);
        // Locates IntroAnswerNoFragment_ViewBinding by name, which fills assistantImageView and
        // wires both buttons.
        ButterKnife.bind(this, root);
        return root;
    }

    void onByeButtonClick(Button byeButton) {
        getBaseActivity().finish();
    }

    void onShowMeButtonClick(Button showMeButton) {
        navigateTo(showMeButton, IntroQuestionFragment.newInstance(), IntroQuestionFragment.screenName);
    }

    @Override
    public String getScreenTitle() {
        return screenName;
    }

    @Override
    public boolean hasVisibleChildFragments() {
        // Navigates back to a new question screen with plain fades, since no source view is
        // passed, and then reports true.
        navigateTo(null, IntroQuestionFragment.newInstance(), IntroQuestionFragment.screenName);
        return true;
    }
}
