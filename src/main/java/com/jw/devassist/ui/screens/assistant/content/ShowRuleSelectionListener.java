/*
 * Forwards selections on the show rules spinner to AssistantSettingsPresenter.onShowRuleSelected.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;
import android.widget.AdapterView;

class ShowRuleSelectionListener implements AdapterView.OnItemSelectedListener {

    final AssistantSettingsPresenter presenter; // NonNull

    ShowRuleSelectionListener(final AssistantSettingsPresenter settingsPresenter) {
        presenter = settingsPresenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed on unchanged, since the presenter uses it to index
        // getVisibilityRules().
        presenter.onShowRuleSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do
    }
}
