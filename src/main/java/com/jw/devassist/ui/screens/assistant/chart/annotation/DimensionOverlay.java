/*
 * Builds a measurement overlay between a target rectangle and an optional anchor rectangle. It
 * draws guide lines along the target's sides across the view, casts rays from side midpoints to
 * the other rectangle to get connector segments with distance labels, and adds size labels and
 * outline handles. Setters only store inputs and set a dirty flag. rebuildIfDirty then returns the
 * previous shapes to object pools and recomputes everything, and the getters expose the live
 * result lists. Results for each side are first collected in EdgeHandles holders and drained into
 * flat lists before labels are built from them.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

import android.content.Context;
import android.graphics.PointF;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.screens.assistant.shape.handle.EdgeHandles;
import com.jw.devassist.ui.screens.assistant.shape.handle.EdgeSegment;
import com.jw.devassist.ui.screens.assistant.shape.handle.HandleSet;
import com.jw.devassist.ui.screens.assistant.shape.handle.RadiusShape;
import com.jw.devassist.ui.screens.assistant.shape.handle.RectShape;

import app.util.dimen.DimensionConverter;
import app.util.geometry.MathUtils;
import app.util.geometry.PointFUtils;
import app.util.geometry.SegmentUtils;
import app.util.geometry.vector.FloatRect;
import app.util.geometry.vector.RectFPoints;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * All geometry is in the same coordinate space as the bounds passed to the setters, with y growing
 * downward, since north rays use direction (0, -1).
 */
public class DimensionOverlay implements Marker {

	private static final String TAG = DimensionOverlay.class.getSimpleName();

	/**
	 * Corners whose outline handles get marked selected on rebuild; replaced only through
	 * setSelectedEdges, which copies the given elements into this list.
	 */
	private List<RectFPoints.Corner> selectedEdges = new ArrayList<RectFPoints.Corner>(4);

	/**
	 * Result lists returned by the getters; rebuild fills them by draining the matching
	 * EdgeHandles, and recycle empties them into linePool.
	 */
	private final List<EdgeSegment> targetGuideLines = new ArrayList<EdgeSegment>(4);
	private final List<EdgeSegment> anchorGuideLines = new ArrayList<EdgeSegment>(4);
	private final List<EdgeSegment> targetConnectors = new ArrayList<EdgeSegment>(4);
	private final List<EdgeSegment> anchorConnectors = new ArrayList<EdgeSegment>(4);

	/**
	 * One label per connector, added in the same order as targetConnectors and anchorConnectors.
	 */
	private final List<RadiusShape> targetDistanceLabels = new ArrayList<RadiusShape>(4);
	private final List<RadiusShape> anchorDistanceLabels = new ArrayList<RadiusShape>(4);

	/**
	 * Null whenever the matching bounds were null at the last rebuild.
	 */
	private RectShape firstSizeLabel;
	private RectShape secondSizeLabel;

	/**
	 * Handles copied from outlineBuilder; filled only when showSizeLabels is on and a target is
	 * set.
	 */
	private final List<HighlightPoint> outlineSegments = new ArrayList<HighlightPoint>(4);

	/**
	 * recycle refills these pools; the obtain methods poll them first and allocate only when a
	 * pool is empty, overwriting every field they use on reuse.
	 */
	private final Queue<EdgeSegment> linePool = new ArrayDeque<EdgeSegment>();
	private final Queue<RadiusShape> labelPool = new ArrayDeque<RadiusShape>();
	private final Queue<RectShape> sizeLabelPool = new ArrayDeque<RectShape>();

	/**
	 * Per-side slots, each holding one line or null; the fill methods write them and rebuild
	 * drains them into the lists above.
	 */
	private final EdgeHandles targetGuideSides = new EdgeHandles();
	private final EdgeHandles anchorGuideSides = new EdgeHandles();
	private final EdgeHandles targetConnectorSides = new EdgeHandles();
	private final EdgeHandles anchorConnectorSides = new EdgeHandles();

	/**
	 * Reset by recycle and re-bounded to the target on every rebuild that shows outlines.
	 */
	private final HandleSet outlineBuilder = new HandleSet();

	/**
	 * Set by every setter, and by setSelectedEdges only on a real change; cleared just before
	 * rebuild runs.
	 */
	private boolean dirty = false;
	/**
	 * Unit in which hasLength judges whether a segment is long enough to keep.
	 */
	private DimensionConverter.Unit unit = DimensionConverter.Unit.px;

	/**
	 * Bounds of the target view, may be null
	 */
	private FloatRect targetBounds = null;

	/**
	 * Bounds of the anchor view, may be null
	 */
	private FloatRect anchorBounds = null;

	/**
	 * Guide lines span this rectangle; labelBounds and scaleBounds give the size of each distance
	 * label and size label, before it is moved onto its point.
	 */
	private FloatRect viewBounds = FloatRect.ZERO;
	private FloatRect labelBounds = FloatRect.ZERO;
	private FloatRect scaleBounds = FloatRect.ZERO;

	/**
	 * Corner-point copies of the target and anchor rects used in segment tests; each fill method
	 * sets its copy before casting rays.
	 */
	private final RectFPoints primaryRect = new RectFPoints();
	private final RectFPoints secondaryRect = new RectFPoints();

	/**
	 * Shared by every ray cast; createSegment copies their coordinates into pooled lines, so later
	 * casts can overwrite them.
	 */
	private final PointF scratchStart = new PointF();
	private final PointF scratchDirection = new PointF();
	private final PointF scratchIntersection = new PointF();

	private final DimensionConverter converter;
	private boolean showSizeLabels = false;

	public DimensionOverlay(Context context) {
		this.converter = new DimensionConverter(context);
	}

	/**
	 * Reuses a pooled line when one is available, otherwise allocates a new one; callers set both
	 * endpoints.
	 */
	private EdgeSegment obtainLine() {
		EdgeSegment line = this.linePool.poll();
		if (line == null) {
			Logger.d(TAG, "Creating new Line, pool size: " + this.linePool.size());
			line = new EdgeSegment();
		}
		return line;
	}

	/**
	 * Order matters. Target rays must be cast before anchor rays, because the anchor rays are
	 * dropped when they cross the target connectors. Lines must be drained before labels, because
	 * labels are built from the drained connector lists.
	 */
	private void rebuild() {
		// recycle runs first, so each check below only confirms that it emptied every list and
		// slot before anything is added.
		recycle();

		if (!this.targetGuideLines.isEmpty())
			throw new IllegalStateException();
		if (!this.anchorGuideLines.isEmpty())
			throw new IllegalStateException();
		if (!this.targetConnectors.isEmpty())
			throw new IllegalStateException();
		if (!this.anchorConnectors.isEmpty())
			throw new IllegalStateException();

		if (!this.targetDistanceLabels.isEmpty())
			throw new IllegalStateException();
		if (this.firstSizeLabel != null)
			throw new IllegalStateException();
		if (this.secondSizeLabel != null)
			throw new IllegalStateException();

		if (!this.outlineSegments.isEmpty())
			throw new IllegalStateException();

		// Anchor rays are cast only when a target also exists, so with only an anchor set, the
		// result is just its size label.
		if (this.targetBounds != null) {
			fillPrimarySides(this.targetBounds);

			if (this.anchorBounds != null) {
				fillSideIntersections(this.targetBounds, this.anchorBounds);
				fillSecondarySides(this.targetBounds, this.anchorBounds);
			}
		}

		// The two size labels are built independently, so either one can exist without the other.
		if (this.targetBounds != null)
			this.firstSizeLabel = obtainSizeLabel(this.targetBounds, this.scaleBounds);

		if (this.anchorBounds != null)
			this.secondSizeLabel = obtainSizeLabel(this.anchorBounds, this.scaleBounds);

		// Draining must follow all fill calls, since the fill methods still read the slots
		// directly.
		this.targetGuideSides.drainTo(this.targetGuideLines);
		this.anchorGuideSides.drainTo(this.anchorGuideLines);
		this.targetConnectorSides.drainTo(this.targetConnectors);
		this.anchorConnectorSides.drainTo(this.anchorConnectors);

		// Each connector gets a label at its midpoint showing its length.
		for (EdgeSegment segment : this.targetConnectors) {
			RadiusShape label = obtainDistanceLabel(segment, this.labelBounds);
			this.targetDistanceLabels.add(label);
		}

		for (EdgeSegment segment : this.anchorConnectors) {
			RadiusShape label = obtainDistanceLabel(segment, this.labelBounds);
			this.anchorDistanceLabels.add(label);
		}

		// Outline handles need both the flag and a target; without a target, outlineSegments stays
		// empty.
		if (this.showSizeLabels) {
			if (this.targetBounds != null) {
				this.outlineBuilder.setBounds(this.targetBounds.sharedRect());

				for (RectFPoints.Corner selectedEdge : this.selectedEdges) {
					this.outlineBuilder.getHandle(selectedEdge).selected = true;
				}

				this.outlineSegments.addAll(this.outlineBuilder.getHandles());
			}
		}
	}

	/**
	 * Returns every shape from the last rebuild to its pool, then clears lists, slots and the
	 * outline builder.
	 */
	private void recycle() {
		// Return all children UI elements to the pools
		this.linePool.addAll(this.targetGuideLines);
		this.linePool.addAll(this.anchorGuideLines);
		this.linePool.addAll(this.targetConnectors);
		this.linePool.addAll(this.anchorConnectors);

		this.labelPool.addAll(this.targetDistanceLabels);
		this.labelPool.addAll(this.anchorDistanceLabels);

		if (this.firstSizeLabel != null)
			this.sizeLabelPool.add(this.firstSizeLabel);
		if (this.secondSizeLabel != null)
			this.sizeLabelPool.add(this.secondSizeLabel);

		this.targetGuideLines.clear();
		this.anchorGuideLines.clear();
		this.targetConnectors.clear();
		this.anchorConnectors.clear();

		this.targetDistanceLabels.clear();
		this.anchorDistanceLabels.clear();

		this.firstSizeLabel = null;
		this.secondSizeLabel = null;

		this.outlineSegments.clear();

		// The slots are cleared here because the fill methods throw IllegalStateException if they
		// are not empty.
		this.targetGuideSides.clear();
		this.targetConnectorSides.clear();
		this.anchorGuideSides.clear();
		this.anchorConnectorSides.clear();

		this.outlineBuilder.resetPoints();
	}

	/**
	 * Returns the live list itself; its contents are replaced on the next rebuild.
	 */
	public List<RadiusShape> getAnchorDistanceLabels() {
		return this.anchorDistanceLabels;
	}

	public List<EdgeSegment> getAnchorConnectors() {
		return this.anchorConnectors;
	}

	public List<EdgeSegment> getAnchorGuideLines() {
		return this.anchorGuideLines;
	}

	/**
	 * Null when no anchor bounds were set at the last rebuild.
	 */
	public RectShape getSecondSizeLabel() {
		return this.secondSizeLabel;
	}

	public List<RadiusShape> getTargetDistanceLabels() {
		return this.targetDistanceLabels;
	}

	public List<HighlightPoint> getOutlineSegments() {
		return this.outlineSegments;
	}

	public List<EdgeSegment> getTargetConnectors() {
		return this.targetConnectors;
	}

	public List<EdgeSegment> getTargetGuideLines() {
		return this.targetGuideLines;
	}

	public RectShape getFirstSizeLabel() {
		return this.firstSizeLabel;
	}

	/**
	 * dirty is cleared before rebuild starts, so it stays false even if rebuild throws.
	 */
	public void rebuildIfDirty() {
		if (this.dirty) {
			this.dirty = false;
			rebuild();
		}
	}

	/**
	 * Gives the target four guides across the whole view; for a target left of 40 and a view from
	 * top 0 to bottom 800, the left guide runs from (40, 0) to (40, 800).
	 */
	private void fillPrimarySides(FloatRect targetBounds) {
		if (!this.targetGuideSides.isEmpty())
			throw new IllegalStateException();

		this.targetGuideSides.leftEdge = createLeftLine(targetBounds, this.viewBounds);
		this.targetGuideSides.topEdge = createTopLine(targetBounds, this.viewBounds);
		this.targetGuideSides.rightEdge = createRightLine(targetBounds, this.viewBounds);
		this.targetGuideSides.bottomEdge = createBottomLine(targetBounds, this.viewBounds);
	}

	/**
	 * The ray from the target's west side hits the anchor's right edge when the anchor lies to the
	 * west. It hits the anchor's left edge when the target sits inside the anchor. Either way the
	 * edge that was hit gets a full-length guide line in anchorGuideSides, and the connector goes to
	 * targetConnectorSides.
	 */
	private void fillSideIntersections(FloatRect targetBounds, FloatRect secondaryBounds) {
		if (!this.targetConnectorSides.isEmpty())
			throw new IllegalStateException();
		if (!this.anchorGuideSides.isEmpty())
			throw new IllegalStateException();

		// Cast a ray from the middle of each target side and find where it meets the secondary rect

		this.secondaryRect.setFrom(secondaryBounds.sharedRect());

		{
			// W
			PointFUtils.set(this.scratchStart, targetBounds.left, targetBounds.centerY());
			// Example: target (100, 100, 200, 150) and anchor (0, 50, 60, 300) give a ray from
			// (100, 125) going left that hits the anchor's right edge at (60, 125), so the
			// connector is 40 long.
			PointFUtils.set(this.scratchDirection, -1.0f, 0.0f);

			// The point is zeroed before the tests and then checked with isZero to decide whether
			// a connector is made.
			PointFUtils.zero(this.scratchIntersection);
			// The near edge is tried first and the far edge only if it misses, so at most one
			// anchor guide is added per direction.
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.rightTop, this.secondaryRect.rightBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.rightEdge = createRightLine(secondaryBounds, this.viewBounds);
			}
			else if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftTop, this.secondaryRect.leftBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.leftEdge = createLeftLine(secondaryBounds, this.viewBounds);
			}

			if (PointFUtils.isZero(this.scratchIntersection) == false) {
				// createSegment returns null for a hit with no length, which leaves the slot
				// empty.
				this.targetConnectorSides.leftEdge = createSegment(this.scratchStart, this.scratchIntersection);
			}
		}

		{
			// E
			PointFUtils.set(this.scratchStart, targetBounds.right, targetBounds.centerY());
			// Mirror of the west case: the anchor's left edge is tested first, then its right
			// edge.
			PointFUtils.set(this.scratchDirection, 1.0f, 0.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftTop, this.secondaryRect.leftBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.leftEdge = createLeftLine(secondaryBounds, this.viewBounds);
			}
			else if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.rightTop, this.secondaryRect.rightBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.rightEdge = createRightLine(secondaryBounds, this.viewBounds);
			}

			if (PointFUtils.isZero(this.scratchIntersection) == false) {
				this.targetConnectorSides.rightEdge = createSegment(this.scratchStart, this.scratchIntersection);
			}
		}

		{
			// N
			PointFUtils.set(this.scratchStart, targetBounds.centerX(), targetBounds.top);
			// Upward means negative y, so the anchor's bottom edge is the near one when the anchor
			// lies above.
			PointFUtils.set(this.scratchDirection, 0.0f, -1.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftBottom, this.secondaryRect.rightBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.bottomEdge = createBottomLine(secondaryBounds, this.viewBounds);
			}
			else if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftTop, this.secondaryRect.rightTop,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.topEdge = createTopLine(secondaryBounds, this.viewBounds);
			}

			if (PointFUtils.isZero(this.scratchIntersection) == false) {
				this.targetConnectorSides.topEdge = createSegment(this.scratchStart, this.scratchIntersection);
			}
		}

		{
			// S
			PointFUtils.set(this.scratchStart, targetBounds.centerX(), targetBounds.bottom);
			// Downward ray: the anchor's top edge is near when the anchor lies below, and its
			// bottom edge when the target sits inside it.
			PointFUtils.set(this.scratchDirection, 0.0f, 1.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftTop, this.secondaryRect.rightTop,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.topEdge = createTopLine(secondaryBounds, this.viewBounds);
			}
			else if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.secondaryRect.leftBottom, this.secondaryRect.rightBottom,
							this.scratchIntersection) == true) {
				this.anchorGuideSides.bottomEdge = createBottomLine(secondaryBounds, this.viewBounds);
			}

			if (PointFUtils.isZero(this.scratchIntersection) == false) {
				this.targetConnectorSides.bottomEdge = createSegment(this.scratchStart, this.scratchIntersection);
			}
		}
	}

	/**
	 * Casts rays from the anchor's side midpoints to the target's same-named edge. A connector is
	 * kept only if it neither passes through the target's opposite edge nor crosses a
	 * perpendicular target connector.
	 */
	private void fillSecondarySides(FloatRect targetBounds, FloatRect secondaryBounds) {
		if (!this.anchorConnectorSides.isEmpty())
			throw new IllegalStateException();

		// Cast a ray from the middle of each secondary side back to the target rect

		this.primaryRect.setFrom(targetBounds.sharedRect());

		{
			// W
			PointFUtils.set(this.scratchStart, secondaryBounds.left, secondaryBounds.centerY());
			// Example: anchor left at 150 with target spanning x 100 to 200 gives a hit at (100,
			// y) without crossing x 200, so the connector is kept. A target spanning x 0 to 60
			// would be crossed at its right edge, so the connector is dropped.
			PointFUtils.set(this.scratchDirection, -1.0f, 0.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.primaryRect.leftTop, this.primaryRect.leftBottom,
							this.scratchIntersection) == true) {
				// Horizontal anchor connectors are checked against the target's vertical
				// connectors, top and bottom, and vice versa below, so the two sets never cross.
				if (!crossesRightEdge(this.scratchStart, this.scratchIntersection)
						&& intersectsAnyLine(this.scratchStart, this.scratchIntersection, this.targetConnectorSides.topEdge,
							this.targetConnectorSides.bottomEdge) == false) {
					this.anchorConnectorSides.leftEdge = createSegment(this.scratchStart, this.scratchIntersection);
				}
			}
		}

		{
			// E
			PointFUtils.set(this.scratchStart, secondaryBounds.right, secondaryBounds.centerY());
			PointFUtils.set(this.scratchDirection, 1.0f, 0.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.primaryRect.rightTop, this.primaryRect.rightBottom,
							this.scratchIntersection) == true) {
				if (!crossesLeftEdge(this.scratchStart, this.scratchIntersection)
						&& intersectsAnyLine(this.scratchStart, this.scratchIntersection, this.targetConnectorSides.topEdge,
							this.targetConnectorSides.bottomEdge) == false) {
					this.anchorConnectorSides.rightEdge = createSegment(this.scratchStart, this.scratchIntersection);
				}
			}
		}

		{
			// N
			PointFUtils.set(this.scratchStart, secondaryBounds.centerX(), secondaryBounds.top);
			// Upward ray to the target's top edge, dropped if it passes the target's bottom edge
			// on the way.
			PointFUtils.set(this.scratchDirection, 0.0f, -1.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.primaryRect.leftTop, this.primaryRect.rightTop,
							this.scratchIntersection) == true) {
				if (!crossesBottomEdge(this.scratchStart, this.scratchIntersection)
						&& intersectsAnyLine(this.scratchStart, this.scratchIntersection, this.targetConnectorSides.leftEdge,
							this.targetConnectorSides.rightEdge) == false) {
					this.anchorConnectorSides.topEdge = createSegment(this.scratchStart, this.scratchIntersection);
				}
			}
		}

		{
			// S
			PointFUtils.set(this.scratchStart, secondaryBounds.centerX(), secondaryBounds.bottom);
			// Downward ray to the target's bottom edge, dropped if it passes the target's top edge
			// first.
			PointFUtils.set(this.scratchDirection, 0.0f, 1.0f);

			PointFUtils.zero(this.scratchIntersection);
			if (SegmentUtils
					.rayIntersection(this.scratchStart, this.scratchDirection, this.primaryRect.leftBottom, this.primaryRect.rightBottom,
							this.scratchIntersection) == true) {
				if (!crossesTopEdge(this.scratchStart, this.scratchIntersection)
						&& intersectsAnyLine(this.scratchStart, this.scratchIntersection, this.targetConnectorSides.leftEdge,
							this.targetConnectorSides.rightEdge) == false) {
					this.anchorConnectorSides.bottomEdge = createSegment(this.scratchStart, this.scratchIntersection);
				}
			}
		}
	}

	/**
	 * Tests against primaryRect, so it is only meaningful after fillSecondarySides has set it from
	 * the target.
	 */
	private boolean crossesBottomEdge(PointF start, PointF end) {
		return SegmentUtils.segmentIntersection(start, end, this.primaryRect.leftBottom, this.primaryRect.rightBottom, null);
	}

	private boolean crossesLeftEdge(PointF start, PointF end) {
		return SegmentUtils.segmentIntersection(start, end, this.primaryRect.leftTop, this.primaryRect.leftBottom, null);
	}

	private boolean crossesTopEdge(PointF start, PointF end) {
		return SegmentUtils.segmentIntersection(start, end, this.primaryRect.leftTop, this.primaryRect.rightTop, null);
	}

	private boolean crossesRightEdge(PointF start, PointF end) {
		return SegmentUtils.segmentIntersection(start, end, this.primaryRect.rightTop, this.primaryRect.rightBottom, null);
	}

	private boolean hasLength(PointF start, PointF end) {
		// Converts the pixel distance into the current unit before comparing to zero; a segment
		// that is approximately zero in that unit counts as having no length.
		return !MathUtils.approxEquals(this.converter.fromPx(this.unit, PointFUtils.distance(start, end)), 0.0f);
	}

	// True if the segment crosses any of the given (non-null) lines
	private boolean intersectsAnyLine(PointF start, PointF end, EdgeSegment... lines) {
		// With no lines, or only null ones, the loop ends and the result is false.
		for (EdgeSegment line : lines) {
			if (line != null && SegmentUtils.segmentIntersection(start, end, line.start, line.end, null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each setter stores the value as given, without copying, and defers all work to the next
	 * rebuildIfDirty.
	 */
	public void setShowSizeLabels(boolean showSizeLabels) {
		this.showSizeLabels = showSizeLabels;
		this.dirty = true;
	}

	public void setLabelBounds(FloatRect labelBounds) {
		this.labelBounds = labelBounds;
		this.dirty = true;
	}

	public void setScaleBounds(FloatRect scaleBounds) {
		this.scaleBounds = scaleBounds;
		this.dirty = true;
	}

	public void setViewBounds(FloatRect viewBounds) {
		this.viewBounds = viewBounds;
		this.dirty = true;
	}

	public void setAnchorBounds(FloatRect anchorBounds) {
		this.anchorBounds = anchorBounds;
		this.dirty = true;
	}

	public void setTargetBounds(FloatRect targetBounds) {
		this.targetBounds = targetBounds;
		this.dirty = true;
	}

	private RadiusShape obtainDistanceLabel(EdgeSegment line, FloatRect bounds) {
		RadiusShape label = this.labelPool.poll();
		if (label == null) {
			Logger.d(TAG, "Creating new DistanceLabel, pool size: " + this.labelPool.size());
			label = new RadiusShape();
		}

		// radius holds the connector length, for example 40 for (100, 125) to (60, 125), and the
		// point is lerped from start toward end by 0.5, giving (80, 125).
		label.radius = PointFUtils.distance(line.end, line.start);
		label.point.set(line.start);
		PointFUtils.lerp(label.point, line.end, 0.5f);
		label.rect.set(bounds.sharedRect());
		// The label rect is shifted by the point minus half its size; a template of (0, 0, 100,
		// 40) at point (80, 125) becomes (30, 105, 130, 145).
		label.rect.offset(label.point.x - (label.rect.width() / 2.0f), label.point.y - (label.rect.height() / 2.0f));
		return label;
	}

	private RectShape obtainSizeLabel(FloatRect size, FloatRect bounds) {
		RectShape label = this.sizeLabelPool.poll();

		if (label == null) {
			Logger.d(TAG, "Creating new SizeLabel, pool size: " + this.sizeLabelPool.size());
			label = new RectShape();
		}

		// The label carries the measured width and height and is placed the same way as a distance
		// label, around the rectangle's center.
		label.width = size.width();
		label.height = size.height();
		label.point.set(size.centerX(), size.centerY());
		label.rect.set(bounds.sharedRect());
		label.rect.offset(label.point.x - (label.rect.width() / 2.0f), label.point.y - (label.rect.height() / 2.0f));
		return label;
	}

	/**
	 * Returns null for a zero-length segment, and callers store that null in the slot unchanged.
	 */
	private EdgeSegment createSegment(PointF start, PointF end) {
		if (hasLength(start, end)) {
			EdgeSegment line = obtainLine();
			line.start.set(start);
			line.end.set(end);
			return line;
		}

		return null;
	}

	/**
	 * The left guide is always made, while createRightLine needs a positive width, so a zero-width
	 * rectangle gets one vertical guide instead of two that overlap.
	 */
	private EdgeSegment createLeftLine(FloatRect bounds, FloatRect children) {
		EdgeSegment line = obtainLine();
		line.start.set(bounds.left, children.top);
		line.end.set(bounds.left, children.bottom);
		return line;
	}

	private EdgeSegment createRightLine(FloatRect bounds, FloatRect children) {
		if (bounds.width() > 0.0f) {
			EdgeSegment line = obtainLine();
			line.start.set(bounds.right, children.top);
			line.end.set(bounds.right, children.bottom);
			return line;
		}
		else
			return null;
	}

	/**
	 * The top guide is always made, while createBottomLine needs a positive height, for the same
	 * reason as the left and right pair.
	 */
	private EdgeSegment createTopLine(FloatRect bounds, FloatRect children) {
		EdgeSegment line = obtainLine();
		line.start.set(children.left, bounds.top);
		line.end.set(children.right, bounds.top);
		return line;
	}

	private EdgeSegment createBottomLine(FloatRect bounds, FloatRect children) {
		if (bounds.height() > 0.0f) {
			EdgeSegment line = obtainLine();
			line.start.set(children.left, bounds.bottom);
			line.end.set(children.right, bounds.bottom);
			return line;
		}
		else
			return null;
	}

	/**
	 * The comparison uses List.equals, so the same corners in a different order count as a change
	 * and mark the overlay dirty.
	 */
	public void setSelectedEdges(Collection<RectFPoints.Corner> selectedEdges) {
		if (this.selectedEdges.equals(selectedEdges) == false) {
			this.selectedEdges.clear();
			this.selectedEdges.addAll(selectedEdges);
			this.dirty = true;
		}
	}

}
