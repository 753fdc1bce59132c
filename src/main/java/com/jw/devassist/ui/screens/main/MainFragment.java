package com.jw.devassist.ui.screens.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;
import app.ui.base.BaseFragment;
import app.util.IntentHelper;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;
import com.jw.devassist.app.AppComponent;
import com.jw.devassist.ui.screens.main.pages.license.LicenseFragment;
import com.jw.devassist.ui.services.assist.AssistServiceStatus;

/**
 * The main screen's two pages: the assistant page (whether this app is the active assistant, and
 * a way to the system setting) and the license page, a child fragment that gets this fragment's
 * arguments.
 */
public class MainFragment extends BaseFragment {

    TextView assistStatusView;

    public static MainFragment newInstance(Bundle args) {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        assistStatusView = view.findViewById(R.id.mainAssistStatusTextView);
        IntentHelper intentHelper = new IntentHelper(requireContext());
        view.findViewById(R.id.mainAssistSettingsButton).setOnClickListener(v -> {
            Analytics.logEvent(ActionType.select, CommandId.main_assist_openAssistSystemSettings);
            intentHelper.startActivitySafely(AssistServiceStatus.voiceInputSettingsIntent());
        });
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.mainLicensePageView, LicenseFragment.newInstance(getArguments()))
                    .commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a return from the system setting shows the new state.
        assistStatusView.setText(AppComponent.getInstance().getAssistService().isServiceEnabled()
                ? R.string.main_assist_enabled : R.string.main_assist_disabled);
    }

    @Override
    public String getScreenTitle() {
        return ScreenId.main_assist_page.name();
    }
}
