/*
 * A FrameLayout that inflates the layout page of the assistant and serves as the LayoutTarget of a
 * LayoutPresenter. The user's choices of frame mode, grid, unit or an alternative frame go to the
 * presenter once one is set, and each pick is logged to Analytics. The presenter pushes state back
 * through the setters, which update the selection views, the three frame views and the relation
 * distances. Frame rebinding goes through runWhenAttached. The in and out animators of the last
 * promotion reveal are ended before frames are bound again. setUnit passes the unit to every grid,
 * frame and distance view.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.SizeF;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.util.ViewUtils;
import app.util.dimen.DimensionConverter;
import app.util.geometry.MathUtils;
import c.d.a.c.analytics.Analytics;

import view.transition.TransitionDirection;
import view.transition.ViewTransitions;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.AttributeKey;
import app.core.assist.analytics.keys.CommandId;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.DistancePropertyView;
import com.jw.devassist.ui.properties.SizePropertyView;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;
import com.jw.devassist.ui.properties.text.TextWithDetails;
import com.jw.devassist.ui.properties.text.TextWithDetailsSelectionPropertyView;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameMode;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;
import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutPresenter;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutTarget;
import com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters.FrameModesPropertyAdapter;
import com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters.GridsPropertyAdapter;
import com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters.UnitsPropertyAdapter;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LayoutToolboxView extends FrameLayout implements LayoutTarget {

	/**
	 * The view fields are filled by ButterKnife.bind in the constructor from the inflated layout,
	 * and they are set back to null by the binding's unbind.
	 */
	TextWithDetailsSelectionPropertyView frameModesPropertyView;

	/**
	 * Each adapter is created once in the constructor; its contents change only through the
	 * matching setSupported method.
	 */
	final FrameModesPropertyAdapter frameModesAdapter;

	TextSelectionPropertyView gridsPropertyView;

	final GridsPropertyAdapter gridsAdapter;

	TextSelectionPropertyView unitsPropertyView;

	final UnitsPropertyAdapter unitsAdapter;

	LayoutFrameView selectedFrameView;

	LayoutFrameView referenceFrameView;

	/**
	 * An overlay frame view used only while a selection is promoted: it is revealed over the
	 * reference frame, then faded out once the reference frame view is rebound.
	 */
	LayoutFrameView selectedOverReferenceFrameView;

	TextView relativeToTextView;

	TextView withSizeTextView;

	ImageButton promoteSelectionToRelativeButton;

	ViewGroup relationPropertiesViewGroup;

	DistancePropertyView relationLeftDistanceView;

	DistancePropertyView relationTopDistanceView;

	DistancePropertyView relationRightDistanceView;

	DistancePropertyView relationBottomDistanceView;

	SizePropertyView relationSizeView;

	/**
	 * Null until setPresenter is called; every listener and the click handler check it, so input
	 * before then is dropped and not logged.
	 */
	LayoutPresenter presenter;

	/**
	 * Out reveal of the selected frame, and in reveal of the overlay; both are ended before the
	 * frames they touch are rebound.
	 */
	Animator outAnimator;

	Animator inAnimator;

    public LayoutToolboxView(Context context) {
        super(context, null);

        // Inflation must come before bind, which looks views up by id in the inflated tree, and
        // the adapters are attached after binding because the view fields are null before it.
        inflate(context, R.layout.assistant_page_layout, this);
        ButterKnife.bind(this);

        frameModesAdapter = new FrameModesPropertyAdapter(context);
        frameModesPropertyView.setAdapter(frameModesAdapter);

        gridsAdapter = new GridsPropertyAdapter(context);
        gridsPropertyView.setAdapter(gridsAdapter);

        unitsAdapter = new UnitsPropertyAdapter();
        unitsPropertyView.setAdapter(unitsAdapter);

        // Picking an alternative frame in either frame view only informs the presenter; the view
        // is rebound when the presenter calls back.
        selectedFrameView.setAlternativeFrameListener(alternative -> {
			if (presenter != null) {
				presenter.setSelectedFrame(alternative);
			}
		});

        referenceFrameView.setAlternativeFrameListener(alternative -> {
			if (presenter != null) {
				presenter.setReferenceFrame(alternative);
			}
		});

        frameModesPropertyView.addListener(new SelectionPropertyView.SelectionListener<TextWithDetails>() {
            @Override
            public void onSelectionChanged(SelectionState<TextWithDetails> state,
                int position, int id, Object value) {
                if (presenter != null) {
                    // The cast relies on the frame modes adapter holding only FrameMode values, as
                    // given to setSupportedFrameModes.
                    presenter.setFrameMode((FrameMode) value);
                    Analytics.logEvent(ActionType.select,
                        CommandId.assist_layout_frameMode,
                        Analytics.param(AttributeKey.item_name, value));
                }
            }

            @Override
            public void onSelectionCleared(SelectionState<TextWithDetails> notNull) {
            }
        });

        gridsPropertyView.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
			@Override
			public void onSelectionChanged(SelectionState<CharSequence> state,
				int position, int id, Object value) {
				if (presenter != null) {
					presenter.setGrid((Grid) value);
					Analytics.logEvent(ActionType.select,
						CommandId.assist_layout_grid,
						Analytics.param(AttributeKey.item_name, value));
				}
			}

			@Override
			public void onSelectionCleared(SelectionState<CharSequence> notNull) {
				if (presenter != null) {
					presenter.setGrid(null);
					Analytics.logEvent(ActionType.select,
						CommandId.assist_layout_grid,
						Analytics.param(AttributeKey.item_name, "none"));
				}
			}
		});

        unitsPropertyView.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
			@Override
			public void onSelectionChanged(SelectionState<CharSequence> state,
				int position, int id, Object value) {
				if (presenter != null) {
					presenter.setUnit((DimensionConverter.Unit) value);
					Analytics.logEvent(ActionType.select,
						CommandId.assist_layout_units,
						Analytics.param(AttributeKey.item_name, value));
				}
			}

			@Override
			public void onSelectionCleared(SelectionState<CharSequence> notNull) {

			}
		});
    }

	public void showReferenceFrame(FrameState referenceFrame,
		List<FrameState> referenceAlternativeFrames) {
		// Only the in animator is ended, because its end step is the one that rebinds the
		// reference frame view.
		ViewTransitions.endAnimator(inAnimator);
		
		runWhenAttached(() -> {
			referenceFrameView.bindFrame(referenceFrame, referenceAlternativeFrames);
		});
	}

	/**
	 * Promotes the selection visually, with both reveals centred on the promote button. Example: a
	 * button on screen at (100,200)-(140,240) has its centre at (120,220); a selected frame whose
	 * top left is at (20,50) gets the local point (100,170).
	 */
	public void animateSelectionPromotion(FrameState referenceFrame, List<FrameState> referenceAlternativeFrames) {
		ViewTransitions.endAnimator(outAnimator);
		ViewTransitions.endAnimator(inAnimator);

		runWhenAttached(() -> {
			Rect source = ViewUtils.getRectOnScreen(promoteSelectionToRelativeButton, null);
			// The same radius, taken from the button's width and height, is used for both reveals.
			float radius = MathUtils.halfMin(source.width(), source.height());

			Rect selectedOnScreen = ViewUtils.getRectOnScreen(selectedFrameView, null);
			Point selectedPoint = new Point(source.centerX(), source.centerY());
			selectedPoint.offset(-selectedOnScreen.left, -selectedOnScreen.top);

			Rect referenceOnScreen = ViewUtils.getRectOnScreen(referenceFrameView, null);
			Point referencePoint = new Point(source.centerX(), source.centerY());
			referencePoint.offset(-referenceOnScreen.left, -referenceOnScreen.top);

			// The out reveal runs only when a selected frame is shown, and when it ends it clears
			// the selected frame view.
			if (selectedFrameView.getVisibility() == VISIBLE) {
				outAnimator = ViewTransitions.reveal(TransitionDirection.Out, selectedFrameView,
					selectedPoint, radius,
					() -> {
						selectedFrameView.bindFrame(null, Collections.emptyList());
					});
			}

			// The overlay is bound to the new reference before it is revealed; when the reveal
			// ends, the real reference view takes the same frame and the overlay fades out.
			selectedOverReferenceFrameView.bindFrame(referenceFrame, referenceAlternativeFrames);
			inAnimator = ViewTransitions.reveal(TransitionDirection.In, selectedOverReferenceFrameView, referencePoint, radius,
				() -> {
					referenceFrameView.bindFrame(referenceFrame, referenceAlternativeFrames);
					ViewTransitions.fadeOut(selectedOverReferenceFrameView, null);
				});
		});
	}

	/**
	 * The out reveal is ended first so that its clearing step cannot come after the new frame is
	 * bound.
	 */
	public void setSelectedFrame(FrameState selectedFrame, List<FrameState> selectedAlternativeFrames) {
		ViewTransitions.endAnimator(outAnimator);

		runWhenAttached(() -> {
			if (selectedFrame != null) {
				selectedFrameView.setVisibility(VISIBLE);
				selectedFrameView.bindFrame(selectedFrame, selectedAlternativeFrames);
			} else {
				// INVISIBLE keeps the view's space in the layout and leaves its old frame bound;
				// animateSelectionPromotion skips the out reveal in this state.
				selectedFrameView.setVisibility(INVISIBLE);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Called by the binding's debounced click listener; it does nothing when there is no
	 * presenter.
	 */
	void onPromoteSelectedToRelativeButtonClick() {
		if (presenter != null) {
			Analytics.logEvent(ActionType.select, CommandId.assist_layout_promoteSelectedToRelative);
			presenter.applySelectedFrame();
		}
	}

	public void setFrameMode(FrameMode frameMode) {
		// Compared by reference; the value is set only when a different instance is selected.
		if (frameModesPropertyView.getSelectedValue() != frameMode) {
			frameModesPropertyView.setSelectedValue(frameMode);
		}
	}

	public void setGrid(Grid grid) {
		if (gridsPropertyView.getSelectedValue() != grid) {
			gridsPropertyView.setSelectedValue(grid);
		}
	}

	@Override
	public void setPresenter(LayoutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setSupportedFrameModes(List<FrameMode> frameModes) {
		frameModesAdapter.setData(frameModes);
	}

	@Override
	public void setSupportedGrids(List<Grid> grids) {
		gridsAdapter.setData(grids);
	}

	@Override
	public void setSupportedUnits(List<DimensionConverter.Unit> units) {
		unitsAdapter.setData(units);
	}

	@Override
	public void setUnit(DimensionConverter.Unit unit) {
		if(unitsPropertyView.getSelectedValue() != unit) {
			unitsPropertyView.setSelectedValue(unit);
		}

		// The grids adapter takes the unit too, so grid entries are shown in the current unit.
		gridsAdapter.setDisplayUnit(unit);

		selectedFrameView.setUnit(unit);
		selectedOverReferenceFrameView.setUnit(unit);
		referenceFrameView.setUnit(unit);

		relationLeftDistanceView.setPropertyValueUnits(unit);
		relationTopDistanceView.setPropertyValueUnits(unit);
		relationRightDistanceView.setPropertyValueUnits(unit);
		relationBottomDistanceView.setPropertyValueUnits(unit);
		relationSizeView.setPropertyValueUnits(unit);
	}

	@Override
	public void updateRelationDistances(FrameState selectedFrame, FrameState referenceFrame) {
		// The relation panel is shown only when both a selected and a reference frame exist.
		boolean shouldBeVisible = selectedFrame != null && referenceFrame != null;
		boolean isVisible = relationPropertiesViewGroup.getVisibility() == VISIBLE;

		// The fade transition on the parent starts only when visibility actually changes, not on
		// each distance update.
		if(isVisible != shouldBeVisible) {
			ViewGroup root = (ViewGroup) relationPropertiesViewGroup.getParent();
			TransitionManager.beginDelayedTransition(root, new Fade());
			relationPropertiesViewGroup.setVisibility(shouldBeVisible
				? VISIBLE
				: GONE);
		}

		if(shouldBeVisible) {
			// Each distance is measured inward from the reference edge. Example: selected left 30
			// and reference left 10 give 20; reference right 200 and selected right 150 give 50. A
			// side where the selected frame extends past the reference gives a negative value.
			float left = selectedFrame.getRect().getLeft() - referenceFrame.getRect().getLeft();
			float top = selectedFrame.getRect().getTop() - referenceFrame.getRect().getTop();
			float right = referenceFrame.getRect().getRight() - selectedFrame.getRect().getRight();
			float bottom = referenceFrame.getRect().getBottom() - selectedFrame.getRect().getBottom();

			relationLeftDistanceView.setPropertyValue(left);
			relationTopDistanceView.setPropertyValue(top);
			relationRightDistanceView.setPropertyValue(right);
			relationBottomDistanceView.setPropertyValue(bottom);
			// The size is that of the selected frame alone.
			relationSizeView.setPropertyValue(new SizeF(selectedFrame.getWidth(), selectedFrame.getHeight()));
		}
	}

	// Posts the operation to the view's queue when attached, otherwise runs it right away.
	private void runWhenAttached(Runnable operation) {
		// When detached, the operation runs at once, so the frame views hold their state before
		// the view is shown.
		if(isAttachedToWindow()) {
			post(operation);
		} else {
			operation.run();
		}
	}
}
