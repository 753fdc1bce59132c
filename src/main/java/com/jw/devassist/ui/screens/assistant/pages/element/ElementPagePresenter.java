/*
 * Presents the element page: the ancestor path and attribute list of the view selected in the
 * hierarchy overlay. Overlay selection changes reach onSelectionChanged, which stores the node in
 * dataSource. The dataSource listener then updates the path, the accent color and the attributes,
 * using the first layout matched for that node. setViewHierarchy fetches the activity theme and
 * the layout matches for the active package. When the matches arrive, it passes the current
 * selection back through dataSource so it is rebuilt against them. Pinned attributes are kept in
 * sync with the AttributeStore only between onShow and onHide.
 */
package com.jw.devassist.ui.screens.assistant.pages.element;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.layout.hierarchy.ViewLayoutPosition;
import app.layout.hierarchy.ViewLayoutProperties;
import app.listeners.ObservableValue;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewNode;
import app.viewstate.tree.ViewTreeProvider;
import c.d.b.b.a.resources.ResourceStore;
import view.transition.TransitionDirection;
import view.transition.ViewTransitions;

import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.AttributeKey;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeStore;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.PinnedAttributeStore;
import com.jw.devassist.ui.properties.adapters.DataSourceListener;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.ElementPathPropertyAdapter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.ElementPathPropertyView;
import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.properties.ElementPropertyListBuilder;
import com.jw.devassist.ui.screens.assistant.pages.element.views.properties.MapPropertyList;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.DepthColorProvider;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyOverlayView;
import com.jw.devassist.ui.views.ResourceExpandableHeaderView;
import com.jw.devassist.ui.views.ToastHelper;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.selection.SelectionSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ElementPagePresenter extends BasePagePresenter implements SelectionSource.SelectionListener,
                                                                       PinnedAttributeStore.AttributeListener
{

    private static final String TAG = ElementPagePresenter.class.getSimpleName();
    ViewGroup contentView;
    ViewGroup contentOverlayNoViewState;
    ElementPathPropertyView elementPathPropertyView;
    RecyclerView attributesRecyclerView;

    /**
     * Holds the current selection; onValueChanged forwards the new node to each DataSourceListener
     * registered on it.
     */
    final ObservableValue<DataSourceListener<AccessibleViewNode>, AccessibleViewNode> dataSource =
            new ObservableValue<DataSourceListener<AccessibleViewNode>, AccessibleViewNode>()
            {
                @Override
                protected void onValueChanged(DataSourceListener<AccessibleViewNode> listener, AccessibleViewNode newValue)
                {
                    listener.onDataSourceChanged(newValue);
                }
            };

    final ResourceStore resourcesManager;
    final ElementPathPropertyAdapter pathAdapter;
    final AttributeStore pageModel;
    final int accentColor;
    final DepthColorProvider elementColors;
    final ItemsAdapter attributesAdapter;

    /**
     * Set by the activity-style callback and cleared when there is no active component. It is
     * passed as the theme for each styled-attribute fetch.
     */
    ResourceId activityTheme;

    /**
     * Starts empty, so findLayout returns null until a layout fetch completes.
     */
    Map<ViewNode, ViewLayoutProperties>  layoutMatches = Collections.emptyMap();
    /**
     * Limits the long-press hint to one toast for the life of this presenter.
     */
    boolean hintShown = false;

    OverlayView hierarchyView;

    View view;

    /**
     * Read when the attribute callback runs, not when the request is made, so the color applied is
     * the one for the selection current at that moment.
     */
    int color;

    public ElementPagePresenter(final Context context, ResourceStore resourcesManager, AttributeStore pageModel) {

        this.resourcesManager = resourcesManager;
        this.pageModel = pageModel;
        this.view = View.inflate(context, R.layout.assistant_page_element, null);
        // Must run before the bound views are used below; elementPathPropertyView and
        // attributesRecyclerView are null until it does.
        ButterKnife.bind(this, view);

        this.elementColors = new DepthColorProvider(context);
        this.hierarchyView = new HierarchyOverlayView(context, elementColors);
        this.hierarchyView.getViewSelection().addListener(this);

        this.pathAdapter = new ElementPathPropertyAdapter(context);
        this.elementPathPropertyView.setElementColorProvider(elementColors);
        this.elementPathPropertyView.setSelected(true);
        // Tapping an element in the path selects it in the overlay, which comes back here through
        // onSelectionChanged.
        this.elementPathPropertyView.setNavigationListener(this.hierarchyView::setSelectedView);
        this.elementPathPropertyView.setAdapter(this.pathAdapter);
        this.attributesAdapter = new ItemsAdapter(context,
                                                  new ElementPropertyListBuilder(context),
                                                  new MapPropertyList());
        // A long press pins or unpins an attribute in the AttributeStore. The adapter's checkmarks
        // are updated through onPinnedChanged while the page is shown.
        this.attributesAdapter.setSelectionListener((item, isPinned) -> {
            pageModel.setPinned(item.attribute, isPinned);
            Analytics.logEvent(ActionType.select,
                               CommandId.assist_element_pinAttribute,
                               Analytics.param(AttributeKey.boolean_value, isPinned),
                               Analytics.param(AttributeKey.attribute_key, item.attribute.getKey())
            );
        });
        this.attributesAdapter.setHeaderClickListener((ResourceExpandableHeaderView.ExpandedCollapsedListener) expanded -> {
            // The hint shows only when setHeaderExpanded returns true and the section is opening.
            // The analytics event is logged either way.
            if(attributesAdapter.setHeaderExpanded(expanded) && expanded) {
                showLongPressHint(context);
            }
            Analytics.logEvent(ActionType.select,
                               CommandId.assist_element_expandRuntimeAttribute,
                               Analytics.param(AttributeKey.boolean_value, expanded)
            );
        });
        this.attributesAdapter.setFooterClickListener(expanded -> {
            if(attributesAdapter.setFooterExpanded(expanded) && expanded) {
                showLongPressHint(context);
            }
            Analytics.logEvent(ActionType.select,
                               CommandId.assist_element_expandSourceAttribute,
                               Analytics.param(AttributeKey.boolean_value, expanded)
            );
        });
        // Choosing a layout resource in the header reruns updateAttributes for the current node
        // with that resource, in place of the first match findLayout picks.
        this.attributesAdapter.setHeaderListener((ResourceExpandableHeaderView.ResourceSelectedListener) r -> {
            updateAttributes(dataSource.getValue(), r);
        });

        this.attributesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        this.attributesRecyclerView.setAdapter(attributesAdapter);

        this.accentColor = context.getColor(R.color.accent);
        this.color = accentColor;
        dataSource.addListener((DataSourceListener<AccessibleViewNode>) newSelection ->
        {
            // With no selection the accent color is used; otherwise the node's depth color from
            // elementColors.
            this.color = newSelection != null ? elementColors.resolve(newSelection) : accentColor;
            this.pathAdapter.setData(newSelection);
            this.updateAttributes(newSelection, findLayout(newSelection));
        });
    }

    @Override
    public void onShow() {
        // Seeds the adapter with the current pins before subscribing; pin changes made while the
        // page is hidden are picked up here on the next show.
        attributesAdapter.setSelectedItems(pageModel.getPinned());
        pageModel.addListener(this);
    }

    @Override
    public OverlayView getOverlayView()
    {
        return hierarchyView;
    }

    @Override
    public String getTitle() {
        return ScreenId.assist_element_page.name();
    }

    @Override
    public SelectionSource getViewSelection() {
        return hierarchyView.getViewSelection();
    }

    @Override
    public void setSelectedView(AccessibleViewNode node) {
        hierarchyView.setSelectedView(node);
    }

    @Override
    public void setViewHierarchy(ViewTreeProvider provider) {

        Logger.d(TAG, "setViewHierarchy: " + provider);
        hierarchyView.setViewHierarchy(provider);

        // Both fetches need an active component; without one the theme and matches are cleared in
        // the else branch.
        if  (provider != null
             && provider.getActiveComponent() != null)
        {
            String mainPackage = provider.getActiveComponent().getPackageName();
            // The two fetches are independent, and no order between their callbacks is enforced
            // here. activityTheme may still be the previous value when the layout callback
            // fires.
            resourcesManager.fetchActivityStyle(provider.getActiveComponent(), activityStyle -> {
                activityTheme = activityStyle.getTheme();
            });

            resourcesManager.fetchLayoutHierarchy(mainPackage,
                                                  provider.getNodesByPackage(mainPackage),
                                                  result ->
            {
                if (Logger.d()) {
                    Logger.d(TAG,
                             "PackageResourcesManager.fetchLayouts finished with view matches: "
                             + result
                    );
                }
                // Replaces the whole match map, so findLayout and updateAttributes read only the
                // latest result from here on.
                layoutMatches = result.getViewMatches();
                // Passes the current selection back through dataSource so that, when its listener
                // runs, the attributes are rebuilt from the new layoutMatches.
                dataSource.setValue(dataSource.getValue());
            });
        } else {
            // Clearing does not refresh the attributes already on screen; they change at the next
            // selection.
            layoutMatches = Collections.emptyMap();
            activityTheme = null;
        }
    }

    /**
     * Returns the layout of the first matched position. It returns null when the node has no entry
     * in layoutMatches, has no positions, or has an empty position list.
     */
    private ResourceId findLayout(AccessibleViewNode node) {

        ViewLayoutProperties layouts = layoutMatches.get(node);

        List<ViewLayoutPosition> layoutPositions = layouts != null
                                                   ? layouts.getMatchedLayoutPositions()
                                                   : null;

        return layoutPositions != null && layoutPositions.size() > 0
               ? layoutPositions.get(0).getLayout()
               : null;
    }


    @Override
    public void onHide() {
        pageModel.removeListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onPinnedChanged(Attribute attribute, boolean pinned) {
        attributesAdapter.setItemSelected(attribute, pinned);
    }

    @Override
    public void onSelectionChanged(AccessibleViewNode newSelection,
                                   AccessibleViewNode oldSelection)
    {
        // Fades the "no view state" overlay in when the selection is cleared and out when a node
        // is selected.
        ViewTransitions.fade(newSelection == null
                             ? TransitionDirection.In
                             : TransitionDirection.Out,
                             contentOverlayNoViewState,
                             null);
        dataSource.setValue(newSelection);
    }

    private void showLongPressHint(Context context) {

        if (!hintShown) {
            hintShown = true;

            ToastHelper.makeToast(context, "Long press a row to pin the attribute.").show();
        }
    }

    /**
     * Does nothing when node is null, so the adapter keeps its previous contents. With both a node
     * and a layout, the styled attributes are fetched asynchronously. With a node but no layout,
     * the node is shown at once with no variants or states.
     */
    private void updateAttributes(AccessibleViewNode node, ResourceId layout)
    {
        if (node != null
            && layout != null)
        {
            ViewLayoutProperties properties = layoutMatches.get(node);
            // The position is null when the node has no properties or the layout is not among its
            // positions, and it is passed to the fetch as it is.
            ViewLayoutPosition layoutPosition = properties != null
                                                ? properties.findPositionForLayout(layout)
                                                : null;

            resourcesManager.fetchViewStyledAttributes(layoutPosition,
                                                       activityTheme,
                                                       styledAttributes ->
                    {
                        // The identity check drops a result that arrives after the selection has
                        // moved to another node, so a slow fetch cannot overwrite newer data.
                        if (dataSource.getValue() == node) {

                            ResourceIdList matches = properties != null
                                                     ? properties.getLayoutMatches()
                                                     : null;

                            Map<Attribute, AttributeValue> mappedAttributes = styledAttributes.getAttributes();
                            attributesAdapter.setAccentColor(color);
                            attributesAdapter.setItemData(node);
                            attributesAdapter.setResourceVariants(matches);
                            attributesAdapter.setItemStates(mappedAttributes);
                        }
                    });
        } else if (node != null)
        {
            attributesAdapter.setAccentColor(color);
            attributesAdapter.setItemData(node);
            attributesAdapter.setResourceVariants(ResourceIdList.empty());
            attributesAdapter.setItemStates((Map<Attribute, AttributeValue>) null);
        }
    }

}
