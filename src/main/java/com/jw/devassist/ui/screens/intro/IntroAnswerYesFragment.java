/*
 * Screen reached from the question's Yes and Maybe buttons: it bounces its image on resume, ends
 * the intro and opens the main screen from its start button, and returns to a fresh question
 * screen from its what button.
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
import com.jw.devassist.app.AppComponent;
import com.jw.devassist.ui.screens.main.MainActivity;

public class IntroAnswerYesFragment extends BaseIntroFragment {

    /**
     * Enum name used both as this screen's title and as the back-stack name when the question
     * screen navigates here.
     */
    public static final String screenName = ScreenId.intro_answerYes_screen.name();

    ImageView assistantImageView;

    public static IntroAnswerYesFragment newInstance() {
        IntroAnswerYesFragment fragment = new IntroAnswerYesFragment();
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
        View root = inflater.inflate(R.layout.intro_screen_answer_yes, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    void onStartButtonClick(Button startButton) {
        // Done before leaving so the flag is already closed when the main screen starts.
        AppComponent.getInstance().getIntroFlag().close();

        // finish only schedules this activity's end, so starting MainActivity from it right after
        // still works, and Back from the main screen does not return to the intro.
        getBaseActivity().finish();
        getBaseActivity().startActivity(MainActivity.createIntent(getContext()));
    }

    void onWhatButtonClick(Button whatButton) {
        navigateTo(whatButton, IntroQuestionFragment.newInstance(), IntroQuestionFragment.screenName);
    }

    @Override
    public String getScreenTitle() {
        return screenName;
    }

    @Override
    public boolean hasVisibleChildFragments() {
        // Like the No screen, goes back to a fresh question screen with plain fades and reports
        // true.
        navigateTo(null, IntroQuestionFragment.newInstance(), IntroQuestionFragment.screenName);
        return true;
    }

}
