/*
 * Forwards selections on the mark rules spinner to AssistantSettingsPresenter.onMarkRuleSelected.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;
import android.widget.AdapterView;

class MarkRuleSelectionListener implements AdapterView.OnItemSelectedListener {

    final AssistantSettingsPresenter presenter; // NonNull

    MarkRuleSelectionListener(final AssistantSettingsPresenter settingsPresenter) {
        presenter = settingsPresenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed on unchanged, since the presenter uses it to index
        // getStateRules().
        presenter.onMarkRuleSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do
    }
}
