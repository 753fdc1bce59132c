/*
 * Hosts the intro flow as a single-fragment activity that opens on the question screen, paints its
 * content in the accent color and records a view of the intro screen on each resume.
 */
package com.jw.devassist.ui.screens.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.base.SingleFragmentActivity;
import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;

public class IntroActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, IntroActivity.class);
    }

    @Override
    public Fragment createFragment(Intent intent) {
        return IntroQuestionFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = getContentView();
        if (contentView != null) {
            contentView.setBackgroundResource(R.color.accent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on each resume, so coming back from the background counts as another view.
        Analytics.logEvent(ActionType.view, ScreenId.intro_screen);
    }
}
