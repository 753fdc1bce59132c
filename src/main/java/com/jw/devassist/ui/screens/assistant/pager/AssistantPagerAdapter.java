/*
 * Supplies the assistant's ViewPager with one presenter per available page of the AssistantPages
 * model. A page the model reports as locked gets a locked placeholder, and any other page gets its
 * own page-specific presenter. The adapter also listens to the model: onPagesChanged tracks which
 * pages are unlocked, drops the cached presenter of any page whose unlock state flips, and then
 * notifies the pager. Because getItemPosition answers POSITION_NONE, every notify makes the pager
 * rebuild its pages through createPresenter. When the pager picks a primary page, the model's
 * selected page is updated before the optional listener is told.
 */
package com.jw.devassist.ui.screens.assistant.pager;

import android.content.Context;
import android.view.ViewGroup;

import ui.presenter.ActivatablePresenter;
import c.d.b.b.a.resources.ResourceStore;

import com.jw.base.ui.views.PresenterPagerAdapter;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.AssistantPages.Page;
import com.jw.devassist.domain.assistant.pages.AssistantPagesController;
import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.app.AppPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.element.ElementPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.HierarchyPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.locked.LockedPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.strings.StringsPagePresenter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AssistantPagerAdapter extends PresenterPagerAdapter implements AssistantPagesController.Listener {
    private static final String TAG = AssistantPagerAdapter.class.getSimpleName();

    private final AssistantPages pageModel;
    private final Hideable screen;
    private final Context context;
    private final ResourceStore resourceStore;
    /**
     * Pages seen as unlocked at the last onPagesChanged call. A page entering or leaving this set
     * is what triggers dropping its presenter.
     */
    private final Set<Page> knownUnlockedPages = new HashSet<>();

    /**
     * Optional; while null, primary-page changes only update the model.
     */
    private PrimaryPresenterListener primaryListener;


    public AssistantPagerAdapter(Context context, Hideable screen, AssistantPages pageModel, ResourceStore resourceStore) {
        super();

        this.context = context;
        this.screen = screen;
        this.pageModel = pageModel;
        this.resourceStore = resourceStore;

        // Seeds knownUnlockedPages through the listener. The set starts empty, so every unlocked page
        // is added and its cached presenter dropped.
        onPagesChanged(pageModel.getAvailablePages(), pageModel.getUnlockedPages());
    }

    /**
     * Turns a null page from the model into IndexOutOfBoundsException, so callers never get null
     * back.
     */
    private Page getPage(int position) {
        Page page = this.pageModel.getPage(position);
        if (page == null) {
            throw new IndexOutOfBoundsException();
        }
        return page;
    }

    @Override
    public void onLockChanged(boolean visible) {

    }

    @Override
    public void onPagesChanged(List<Page> availablePages, List<Page> unlockedPages) {
        // First pass adds newly unlocked pages. For example, with known {Layout} and unlocked
        // [Layout, App], only App is added, and the presenter at App's index in availablePages is
        // removed so that createPresenter rebuilds it with its new lock state.
        for (Page page : unlockedPages) {
            if (!knownUnlockedPages.contains(page)) {
                knownUnlockedPages.add(page);
                removePresenter(availablePages.indexOf(page));
            }
        }

        // Second pass uses an explicit iterator so entries can be removed while walking the set. A
        // page that is no longer unlocked is forgotten and its presenter dropped; unlocked
        // [Layout] after the case above removes App again.
        for (Iterator<Page> it = knownUnlockedPages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (!unlockedPages.contains(page)) {
                it.remove();
                removePresenter(availablePages.indexOf(page));
            }
        }
        notifyDataSetChanged();
    }

    public interface PrimaryPresenterListener {
        void onPrimaryPresenterSet(BasePagePresenter presenter);
    }

    /**
     * Fixed titles for the five handled pages; any other Page value throws. Locked placeholders
     * are also titled with this.
     */
    public CharSequence getPageTitle(Page page) {
        switch (page) {
            case Layout:
                return "LAYOUT";

            case Strings:
                return "STRINGS";

            case Element:
                return "ELEMENT";

            case App:
                return "APP";

            case Hierarchy:
                return "HIERARCHY";

            default:
                throw new IllegalArgumentException("Not supported case: " + page);
        }
    }


    @Override
    protected ActivatablePresenter createPresenter(int position, ViewGroup container) {

        Logger.d(TAG, "createPresenter: position: " + position);

        Page page = getPage(position);

        // The lock check runs before the switch, so a locked page of any type becomes a
        // LockedPagePresenter.
        if (this.pageModel.isLocked(page)) {
            return new LockedPagePresenter(context, screen, pageModel, getPageTitle(page));
        }

        switch (page) {
            case Layout:
                return new LayoutPagePresenter(context);

            case Strings:
                return new StringsPagePresenter(context, resourceStore);

            case Element:
                return new ElementPagePresenter(context, resourceStore, pageModel.getPageSettings());

            case App:
                return new AppPagePresenter(context, resourceStore, screen);

            case Hierarchy:
                return new HierarchyPagePresenter(context, resourceStore);

            default:
                throw new IllegalArgumentException("Not supported case: " + page);
        }
    }

    @Override
    protected void onSetPrimaryPresenter(int position, ActivatablePresenter presenter) {
        // The model's selection is written even when no listener is set.
        this.pageModel.setSelectedPage(getPage(position));


        if (this.primaryListener != null) {
            Logger.d(TAG, "onSetPrimaryPresenter: position: " + position);
            // The cast throws ClassCastException if a created presenter does not extend
            // BasePagePresenter.
            this.primaryListener.onPrimaryPresenterSet((BasePagePresenter) presenter);
        }
    }

    @Override
    public int getCount() {
        return pageModel.getAvailablePages().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitle(getPage(position));
    }

    public void setPrimaryPresenterListener(PrimaryPresenterListener primaryListener) {
        this.primaryListener = primaryListener;
    }


    /**
     * Returns -1 for a page that is not available, following List.indexOf.
     */
    public int getPageIndex(Page page) {
        return pageModel.getAvailablePages().indexOf(page);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so it gets recreated
        return POSITION_NONE;
    }
}
