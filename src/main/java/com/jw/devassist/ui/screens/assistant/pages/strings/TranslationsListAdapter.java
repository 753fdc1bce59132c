/*
 * Shows localized strings as RecyclerView rows, one per locale, each with a flag, the locale name,
 * the text and its length, and highlights the row whose position matches a stored selection.
 * setTranslations swaps the data and refreshes every row; onBindViewHolder passes each item and
 * its position to the holder, which reads the selection back from the adapter while binding.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.localization.LocalizedString;

import app.core.locale.LocaleFlagResolver;

import com.androwolf.developerassistant.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TranslationsListAdapter extends RecyclerView.Adapter<TranslationsListAdapter.TranslationViewHolder> {

    /**
     * Starts empty so the count is zero before data arrives; setTranslations stores the list it is
     * given, and a null list would fail in getItemCount.
     */
    private List<LocalizedString> translations = Collections.emptyList();

    /**
     * NO_POSITION (-1) matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public TranslationsListAdapter(RecyclerView recyclerView) {

    }

    public void setTranslations(List<LocalizedString> items) {
        this.translations = items;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; rows show it when they are next bound, for example after
     * setTranslations.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return translations.size();
    }

    @Override
    public TranslationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so layout params resolve.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.resource_translation_item, parent, false);
        return new TranslationViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(TranslationViewHolder holder, int position) {
        LocalizedString localizedString = translations.get(position);
        holder.bind(localizedString, position);
    }

    public static class TranslationViewHolder extends RecyclerView.ViewHolder {

        protected TranslationsListAdapter adapter;

        protected View itemView;

        protected ImageView flagImageView;

        protected TextView localeTextView;

        protected TextView translationTextView;

        protected TextView lengthTextView;

        protected Context context;

        protected Drawable defaultBackground;
        protected Drawable highlightedBackground;

        public TranslationViewHolder(TranslationsListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            this.context = itemView.getContext();

            ButterKnife.bind(this, this.itemView);

            // Captured right after binding, before any highlight is applied, so bind can restore
            // the row's own background on reused holders.
            this.defaultBackground = this.itemView.getBackground();

            highlightedBackground = itemView.getContext().getDrawable(R.drawable.list_item_bg_highlighted);
        }

        public void bind(LocalizedString localizedString, int position) {
            // Both branches set a background because holders are reused, and a row once
            // highlighted would otherwise keep it.
            if (position == adapter.getSelectedPosition()) {
                itemView.setBackground(highlightedBackground);
            } else {
                itemView.setBackground(defaultBackground);
            }

            int flagResId = LocaleFlagResolver.flagResourceId(context, localizedString.getLocale());
            // A result of 0 means no flag resource was found for the locale, so the generic
            // drawable is shown.
            if (flagResId != 0) {
                flagImageView.setImageResource(flagResId);
            } else {
                flagImageView.setImageResource(R.drawable.locale_default);
            }

            // Locale.ROOT would render as the tag "und", so it is labelled "Default"; other
            // locales show their BCP 47 tag, such as "pt-BR".
            if (localizedString.getLocale().equals(Locale.ROOT)) {
                localeTextView.setText("Default");
            } else {
                localeTextView.setText(localizedString.getLocale().toLanguageTag());
            }
            translationTextView.setText(localizedString.getText());
            // Counts UTF-16 chars and formats with the device locale's digits: "Hello" shows 5.
            lengthTextView.setText(String.format(Locale.getDefault(), "%d", localizedString.getText().length()));
        }
    }

}
