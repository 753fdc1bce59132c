/*
 * Base fragment that reads a raw resource, parses it as HTML on a background thread and puts the
 * result into a given `TextView` on the main thread. It tracks only the most recently started
 * load, so starting a new load or calling `cancelLoad` stops the previous one.
 */
package com.jw.devassist.ui.screens.about.fragments;

import android.os.AsyncTask;
import android.widget.TextView;

import app.util.RawResources;

import com.jw.base.ui.views.HtmlTextView;

public abstract class HtmlFragment extends TransitionFragment {
    private AsyncTask<Void, Void, CharSequence> loadTask;

    protected void loadHtml(int resId, TextView textView) {
        // Cancels any earlier load first, so a slower, older result cannot overwrite newer text.
        cancelLoad();
        this.loadTask = new AsyncTask<Void, Void, CharSequence>() {
            @Override
            protected CharSequence doInBackground(Void... voids) {
                // Runs off the main thread, so reading and parsing the resource do not block the
                // UI. Only `onPostExecute` touches the view.
                return HtmlTextView.fromHtml(RawResources.readRawResource(HtmlFragment.this.getResources(), resId));
            }

            @Override
            protected void onPostExecute(CharSequence content) {
                super.onPostExecute(content);

                // The text is applied, and the field cleared, only when the task was not
                // cancelled. A cancelled task's field has already been cleared by `cancelLoad`.
                if (!isCancelled()) {
                    textView.setText(content);
                    loadTask = null;
                }
            }
        }.execute();
    }

    protected void cancelLoad() {
        if (this.loadTask != null) {
            // Passing true allows the running background thread to be interrupted.
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

}
