/*
 * Drives the assistant page that relates on-screen texts to string resources. When a new view
 * hierarchy arrives, the presenter fetches the resource caches for the hierarchy's packages. From
 * them it builds, for each text property (text, hint and content description), a map from every
 * matching visible node to its resource ids, and hands the overlay the map for the chosen
 * property. Selecting a node in the overlay fills the variant selector with that node's ids.
 * Choosing a variant fetches its localized strings to list translations, the locale count and the
 * length range; otherwise the text is shown as hardcoded or empty. Node and variant fetch results
 * are applied only while the node or variant they were requested for is still the selected one.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import view.transition.TransitionDirection;
import view.transition.ViewTransitions;
import app.localization.LocalizedString;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;
import app.resource.cache.ResourcesCache;
import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;
import c.d.b.b.a.resources.ResourceStore;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyAdapter;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.text.TextPropertyView;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.strings.overlay.StringsOverlayView;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.selection.SelectionSource;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringsPagePresenter extends BasePagePresenter implements SelectionSource.SelectionListener {

	static final String TAG = "StringsPagePresenter";

	final View rootView;
	final ResourceStore resourcesCacheManager;
	final StringsOverlayView stringsOverlay;

	ViewGroup overlayNoViewStateView;

	CircleProgressBar overlayProgressBar;

	ViewGroup contentView;

	ResourceSelectionPropertyView resourceVariantsPropertyHeaderView;

	View resourceHardcodedHeaderView;

	View resourceEmptyHeaderView;

	TextPropertyView translatedToPropertyView;

	TextSelectionPropertyView textTypePropertyView;

	TextPropertyView textLengthPropertyView;

	RecyclerView translationsListView;

	ViewGroup notTranslatedContainerView;

	TextView notTranslatedTextView;

	TranslationsListAdapter translationsAdapter;
	ResourceSelectionPropertyAdapter resourceSelectionAdapter;

	/**
	 * The property the overlay and variant list currently use; it starts as Text, matching the
	 * preselection made in the constructor.
	 */
	TextProperty textType = TextProperty.Text;
	/**
	 * For each property, maps nodes to resource ids; the inner maps are created on demand by
	 * getTranslationsForProperty and discarded by rebuildTranslationsMap.
	 */
	Map<TextProperty, Map<AccessibleViewNode, ResourceIdList>> translationsByType = new HashMap<>();
	ViewTreeProvider viewHierarchy;
	/**
	 * viewState and selectedVariant are compared by identity inside the fetch callbacks to discard
	 * results for an earlier selection.
	 */
	AccessibleViewNode viewState;
	ResourceId selectedVariant;

	public StringsPagePresenter(Context context, ResourceStore resourcesCacheManager) {
		this.resourcesCacheManager = resourcesCacheManager;

		this.stringsOverlay = new StringsOverlayView(context, null);
		// Registering with the overlay's selection routes its changes into onSelectionChanged;
		// getViewSelection hands out this same selection object.
		stringsOverlay.getViewSelection().addListener(this);

		this.rootView = View.inflate(context, R.layout.assistant_page_strings, null);
		// ButterKnife fills the view fields through StringsPagePresenter_ViewBinding, so every use
		// of them below must come after this call.
		ButterKnife.bind(this, this.rootView);

		this.resourceSelectionAdapter = new ResourceSelectionPropertyAdapter(context);
		resourceVariantsPropertyHeaderView.setAdapter(resourceSelectionAdapter);
		resourceVariantsPropertyHeaderView.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
			@Override
			public void onSelectionChanged(SelectionState<CharSequence> selection,
										   int newIndex, int oldIndex, Object newValue) {
				// The selected value is cast to ResourceId, so the adapter's values must be
				// ResourceId instances or this throws ClassCastException.
				onSelectedResourceVariantChanged((ResourceId) newValue);
			}

			@Override
			public void onSelectionCleared(SelectionState<CharSequence> selection) {
				onSelectedResourceVariantChanged(null);
			}
		});

		SelectionState<CharSequence> textTypeSelection = new SelectionState<>(
				new SelectionItem<CharSequence>(TextProperty.Text,
						context.getString(R.string.property_text)),
				new SelectionItem<CharSequence>(TextProperty.Hint,
						context.getString(R.string.property_hint)),
				new SelectionItem<CharSequence>(TextProperty.ContentDescription,
						context.getString(R.string.property_contentDescription)));
		textTypeSelection.setSelectedValue(textType);
		textTypePropertyView.setPropertyValue(textTypeSelection);
		textTypePropertyView.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
			@Override
			public void onSelectionChanged(SelectionState<CharSequence> selection,
										   int newIndex, int oldIndex, Object newValue) {
				onTextPropertyTypeChanged((TextProperty) newValue);
			}

			@Override
			public void onSelectionCleared(SelectionState<CharSequence> selection) {
				if (Logger.w()) {
					Logger.w(TAG, "This shouldn't happen", new Exception());
				}
				// Clearing is not expected for this selector; if it happens, a warning with a
				// stack trace is logged and the page falls back to Text.
				onTextPropertyTypeChanged(TextProperty.Text);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		this.translationsListView.setLayoutManager(layoutManager);
		this.translationsAdapter = new TranslationsListAdapter(translationsListView);
		this.translationsListView.setAdapter(translationsAdapter);
	}

	@Override
	public String getTitle() {
		return ScreenId.assist_strings_page.name();
	}

	@Override
	public SelectionSource getViewSelection() {
		return stringsOverlay.getViewSelection();
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public OverlayView getOverlayView() {
		return stringsOverlay;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	@Override
	public void setSelectedView(AccessibleViewNode selectedViewState) {
		// The node only goes to the overlay; this presenter's viewState changes only in
		// onSelectionChanged.
		stringsOverlay.setSelectedView(selectedViewState);
	}

	@Override
	public void setViewHierarchy(ViewTreeProvider provider) {
		Logger.d(TAG, "setViewHierarchy: " + provider);
		// Resources are refetched only for a non-null hierarchy that is a different instance from
		// the last one, yet the overlay receives the provider on every call, null included.
		if (provider != null && provider != viewHierarchy) {
			viewHierarchy = provider;
			resourcesCacheManager.fetchResources(provider.getPackageNames(), resources -> {
				// The rebuild replaces the inner maps, so the overlay must be handed the fresh map
				// for textType afterwards instead of keeping the old one.
				rebuildTranslationsMap(resources);
				stringsOverlay.setTextPropertyType(textType);
				stringsOverlay.setViewStateResources(getTranslationsForProperty(textType));
			});
		}
		stringsOverlay.setViewHierarchy(provider);
	}

	@Override
	public void onSelectionChanged(AccessibleViewNode selected, AccessibleViewNode previous) {
		// Reselecting the same node, by identity, changes nothing.
		if (viewState != selected) {
			if (Logger.d()) {
				Logger.d(TAG, "onViewStateChanged: " + selected);
			}
			viewState = selected;
			// A null selection fades the no-view overlay in; otherwise the overlay fades out, the
			// spinner scales in and the node's package resources are fetched.
			if (viewState == null) {
				setupViewStateIsAvailable(false);
			} else {
				setupViewStateIsAvailable(true);
				setupLoadingProgressBar(true);
				resourcesCacheManager.fetchResource(viewState.getPackageName(), resource -> {
					// Results for a view state that is no longer selected are dropped
					if (selected == viewState) {
						setupLoadingProgressBar(false);
						setupForStringResourcesOfSelectedViewStateAndProperty(viewState, textType);
						return;
					}
					// A stale result leaves the spinner visible; hiding it is left to the callback
					// for the node that is now selected.
					Logger.w(TAG, "onViewStateChanged: resourcesCacheManager.postWhenResourcesCacheIsReady "
							+ "finished for not current viewState, result will be ignored");
				});
			}
		}
	}

	/**
	 * Rebuilds every property map from scratch for the visible nodes of viewHierarchy; with no
	 * hierarchy the outer map stays empty.
	 */
	protected void rebuildTranslationsMap(Map<String, ResourcesCache> resources) {
		translationsByType.clear();
		if (viewHierarchy != null) {
			FilteredList<AccessibleViewNode> filteredList = new FilteredList<>();
			TextProperty[] allTextProperties = TextProperty.values();
			for (TextProperty property : allTextProperties) {
				Map<AccessibleViewNode, ResourceIdList> translations = getTranslationsForProperty(property);
				// The one FilteredList is reused: on each pass it is reset, given the visible
				// nodes as source and given only this property's filter.
				filteredList.reset();
				filteredList.setSource(viewHierarchy.getVisibleNodes());
				filteredList.addFilter(TextPropertyFilter.forProperty(property));
				for (AccessibleViewNode item : filteredList.getItems()) {
					ResourcesCache cache = resources.get(item.getPackageName());
					// A node whose package has no cache in resources still gets an entry, an empty
					// list, rather than being skipped; otherwise it gets whatever
					// getResourceIdsFor returns for its text.
					translations.put(item, cache != null ? 
							cache.getResourceIdsFor(property.getText(item)) : ResourceIdList.empty());
				}
			}
		}
	}

	/**
	 * Never returns null. A missing inner map is created, stored and returned, sized to the
	 * visible node count, or to 50 when there is no hierarchy, so later calls get the same
	 * instance.
	 */
	protected Map<AccessibleViewNode, ResourceIdList> getTranslationsForProperty(TextProperty textType) {
		Map<AccessibleViewNode, ResourceIdList> translations = translationsByType.get(textType);
		if (translations == null) {
			translations = new HashMap<AccessibleViewNode, ResourceIdList>(
					viewHierarchy == null ? 50 : viewHierarchy.getVisibleNodes().size());
			translationsByType.put(textType, translations);
		}
		return translations;
	}

	protected void onTextPropertyTypeChanged(TextProperty newTextType) {
		// An equal type is ignored. The overlay is updated before textType is reassigned, and then
		// the variant list is refilled for the current node under the new type.
		if (!textType.equals(newTextType)) {
			if (Logger.d()) {
				Logger.d(TAG, "onTextPropertyTypeChanged: " + newTextType);
			}
			stringsOverlay.setTextPropertyType(newTextType);
			stringsOverlay.setViewStateResources(getTranslationsForProperty(newTextType));
			textType = newTextType;
			setupForStringResourcesOfSelectedViewStateAndProperty(viewState, newTextType);
		}
	}

	/**
	 * Picks one of three states for the current node: empty when the property has no text, a
	 * fetched translation list when the variant names a package, and hardcoded otherwise, which
	 * includes a null variant.
	 */
	protected void onSelectedResourceVariantChanged(ResourceId resourceVariant) {
		if (Logger.d()) {
			Logger.d(TAG, "onSelectedResourceVariantChanged");
		}
		selectedVariant = resourceVariant;
		CharSequence originalText = textType.getText(viewState);
		if (originalText == null) {
			setupForEmptyTextProperty();
		} else {
			if (selectedVariant != null && selectedVariant.getPackageName() != null) {
				setupForStringResource();
				setupLoadingProgressBar(true);
				// Captured so the callback can tell whether a newer variant was chosen while the
				// fetch ran.
				ResourceId selected = selectedVariant;
				resourcesCacheManager.fetchLocalizedString(selectedVariant.getPackageName(),
						selectedVariant.getResourceId(), resources -> {
					// Unlike the node fetch, the spinner is hidden even for a stale result; only
					// the content update is skipped.
					setupLoadingProgressBar(false);
					if (selected == selectedVariant) {
						CharSequence text = textType.getText(viewState);
						// The text is read again at callback time, and its index among the
						// translations, or -1, picks the highlighted row.
						int pos = indexOfSequence(resources.getLocalizedStrings(), text);
						setupForSelectedStringResource(resources.getLocalizedStrings(), resources.getMinLength(),
								resources.getMaxLength(), pos);
					}
				});

			} else {
				setupForHardcodedString(originalText);
			}
		}
	}

	protected void setupViewStateIsAvailable(boolean available) {
		if (Logger.d()) {
			Logger.d(TAG, "setupViewStateIsAvailable: " + available);
		}
		// An available node fades the no-view overlay out; an unavailable one fades it back in.
		TransitionDirection direction = available ? TransitionDirection.Out : TransitionDirection.In;
		ViewTransitions.fade(direction, overlayNoViewStateView, null);
	}

	protected void setupLoadingProgressBar(boolean loading) {
		if (Logger.d()) {
			Logger.d(TAG, "setupLoadingProgressBar: " + loading);
		}
		TransitionDirection direction = loading ? TransitionDirection.In : TransitionDirection.Out;
		ViewTransitions.scale(direction, overlayProgressBar, null);
	}

	protected void setupForStringResourcesOfSelectedViewStateAndProperty(AccessibleViewNode viewState,
			TextProperty type) {
		if (Logger.d()) {
			Logger.d(TAG, "setupForStringResourcesOfSelectedViewStateAndProperty");
		}
		Map<AccessibleViewNode, ResourceIdList> translations = getTranslationsForProperty(type);
		// A node absent from the map, such as one that failed this property's filter, or a null
		// viewState, yields null, and that null goes straight to the adapter.
		ResourceIdList resources = translations.get(viewState);
		resourceSelectionAdapter.setData(resources);
	}

	/**
	 * Intermediate state while a variant's strings load; setupForSelectedStringResource later
	 * shows the list, locale count and length without touching the headers.
	 */
	protected void setupForStringResource() {
		if (Logger.d()) {
			Logger.d(TAG, "setupForStringResource");
		}
		resourceVariantsPropertyHeaderView.setVisibility(View.VISIBLE);
		resourceHardcodedHeaderView.setVisibility(View.GONE);
		resourceEmptyHeaderView.setVisibility(View.GONE);
		translatedToPropertyView.setVisibility(View.GONE);
		textLengthPropertyView.setVisibility(View.GONE);
		translationsListView.setVisibility(View.GONE);
		notTranslatedContainerView.setVisibility(View.GONE);
	}

	protected void setupForHardcodedString(CharSequence originalText) {
		if (Logger.d()) {
			Logger.d(TAG, "setupForHardcodedString");
		}
		resourceVariantsPropertyHeaderView.setVisibility(View.GONE);
		resourceHardcodedHeaderView.setVisibility(View.VISIBLE);
		resourceEmptyHeaderView.setVisibility(View.GONE);
		translatedToPropertyView.setVisibility(View.VISIBLE);
		// Hardcoded text counts as translated to 0 locales, and its length shows as a single
		// number: for "Hello" that is 5.
		translatedToPropertyView.setPropertyValue(formatLocalesCount(0));
		textLengthPropertyView.setVisibility(View.VISIBLE);
		textLengthPropertyView.setPropertyValue(formatRange(originalText.length(), originalText.length()));
		translationsListView.setVisibility(View.GONE);
		notTranslatedContainerView.setVisibility(View.VISIBLE);
		notTranslatedTextView.setText(originalText);
	}

	protected void setupForEmptyTextProperty() {
		if (Logger.d()) {
			Logger.d(TAG, "setupForEmptyTextProperty");
		}
		resourceVariantsPropertyHeaderView.setVisibility(View.GONE);
		resourceHardcodedHeaderView.setVisibility(View.GONE);
		resourceEmptyHeaderView.setVisibility(View.VISIBLE);
		translatedToPropertyView.setVisibility(View.GONE);
		textLengthPropertyView.setVisibility(View.GONE);
		translationsListView.setVisibility(View.GONE);
		notTranslatedContainerView.setVisibility(View.GONE);
	}

	/**
	 * minLength and maxLength receive the minimum and maximum lengths of the fetched string and are
	 * shown as a range.
	 */
	protected void setupForSelectedStringResource(List<LocalizedString> translations,
			int minLength, int maxLength, int selectedIndex) {
		if (Logger.d()) {
			Logger.d(TAG, "setupForSelectedStringResource");
		}
		// The header views are left as setupForStringResource set them, so the variant selector
		// stays visible above the list.
		translationsListView.setVisibility(View.VISIBLE);
		notTranslatedContainerView.setVisibility(View.GONE);
		translatedToPropertyView.setVisibility(View.VISIBLE);
		translatedToPropertyView.setPropertyValue(formatLocalesCount(translations.size()));
		textLengthPropertyView.setVisibility(View.VISIBLE);
		textLengthPropertyView.setPropertyValue(formatRange(minLength, maxLength));
		translationsAdapter.setTranslations(translations);
		// indexOfSequence gives -1 when the current text matches no translation.
		translationsAdapter.setSelectedPosition(selectedIndex);
	}

	/**
	 * Linear scan using equals on each translation's text; returns the first match, or -1 when
	 * nothing matches or the list is empty.
	 */
	protected static int indexOfSequence(List<LocalizedString> translations, CharSequence text) {
		for (int i = 0; i < translations.size(); i++) {
			if (translations.get(i).getText().equals(text)) {
				return i;
			}
		}
		return -1;
	}

	protected String formatLocalesCount(int num) {
		Resources resources = getView().getResources();
		// num both selects the plural form and fills the format argument, so 3 picks the form for
		// 3 and inserts 3.
		return resources.getQuantityString(R.plurals.num_of_locales_with_param, num, num);
	}

	protected String formatRange(int start, int end) {
		// Example: formatRange(3, 12) gives "3...12" and formatRange(7, 7) gives "7", with digits
		// formatted for the default locale.
		if (start != end) {
			return String.format(Locale.getDefault(), "%1$d...%2$d", start, end);
		}
		return String.format(Locale.getDefault(), "%d", start);
	}
}
