/*
 * A vertical LinearLayout that acts as a movable, resizable and minimizable toolbox inside a
 * ToolboxContainerLayout. It reads its limits, mode, anchor and minimized drawable from XML,
 * checks where the header child sits, then creates a ToolboxPositioner with itself as the
 * ToolboxHost. Touches are routed to that positioner, which calls back through requestBounds,
 * onModeChanged, onAnchorChanged, lift and lower. requestBounds turns screen coordinates into
 * margins and size relative to containerBounds. That rectangle is refreshed whenever the parent
 * lays out and on the first global layout, which also plays any scheduled startup animation.
 * onModeChanged coordinates the outline conceal and reveal, the drawable fade and the children's
 * visibility.
 */
package com.jw.devassist.ui.views.toolboxlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import app.util.dimen.DimensionConverter;
import app.util.geometry.PointFUtils;
import app.util.geometry.RectUtils;
import app.common.core.view.animation.outline.OutlineAnimator;
import com.androwolf.developerassistant.R;

import com.jw.base.utils.log.Logger;

public class ToolboxLayout extends LinearLayout implements ToolboxHost {
    private static final String TAG = ToolboxLayout.class.getSimpleName();

    /**
     * Screen-space rectangle of the parent's area inside its padding. requestBounds subtracts it
     * to get margins, and it is handed to the positioner as its movement limits.
     */
    private final RectF containerBounds = new RectF();

    /**
     * Reused for every getToolboxBounds call, so callers share this instance and it is overwritten
     * on the next call.
     */
    private final RectF toolboxBounds = new RectF();

    /**
     * Scratch rectangle for onDraw, so drawing allocates nothing.
     */
    private final Rect drawableBounds = new Rect();

    /**
     * Whether the minimized drawable is showing. animateMinimized only updates it when a minimized
     * drawable exists, so without one it stays false.
     */
    private boolean minimized;

    /**
     * Non-null from the start of a conceal until that animator's own end callback clears it. While
     * it is running, requestBounds keeps the current width and height.
     */
    private Animator outlineConcealAnimator;

    // Avoid creating new arrays for parameters
    private int[] locationOnScreen = new int[2];

    private View headerView;

    /**
     * Created in onFinishInflate. The touch handlers and setToolboxMode use it without a null
     * check, so they depend on inflation having finished.
     */
    private ToolboxPositioner touchController;

    /**
     * Resource id of the view that should be used as a draggable header.
     * Nothing happens if the requested view was not found in the hierarchy or if this property has not been set.
     */
    private final int headerViewId;

    private final ToolboxMode initialMode;

    private final ToolboxAnchor anchor;
    private final float floatingMinWidth;
    private final float floatingMaxWidth;
    private final float floatingMinHeight;
    private final float floatingMaxHeight;

    /**
     * Both minimized sizes fall back to 100 raw pixels, because the getDimension default is not
     * density-scaled.
     */
    private final float minimizedWidth;
    private final float minimizedHeight;
    /**
     * Null unless XML supplied a drawable with positive intrinsic width and height. Null disables
     * the alpha animators and the drawing in onDraw.
     */
    private final Drawable minimizedDrawable;
    private final DimensionConverter densityHelper;
    /**
     * Target translationZ used by lift; 4f * 4f gives 16 dp, converted to pixels.
     */
    private final float raisedElevation;
    private final ObjectAnimator showAlphaAnimator;
    private final ObjectAnimator hideAlphaAnimator;

    private final OutlineAnimator outlineAnimator;

    private final Vibrator vibrator;

    /**
     * Set by scheduleStartupAnimation and consumed once by playStartupAnimation.
     */
    private boolean startupAnimationPending;

    /**
     * Takes the parent's padded content rectangle in parent coordinates and shifts it by the
     * parent's screen position. For example, a parent at screen (0, 200) sized 1080x1600 with
     * padding 10 gives (10, 210, 1070, 1790).
     */
    private void updateContainerBounds() {
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(locationOnScreen);
            computeParentBounds(containerBounds);
            containerBounds.offset(locationOnScreen[0], locationOnScreen[1]);
        }
        else {
            Logger.e(TAG, "calculateContainerBounds: returning empty, parent was null");
            containerBounds.setEmpty();
        }

        // Skips the hand-off when called before onFinishInflate has created the positioner.
        if (touchController != null) {
            touchController.setBounds(containerBounds);
        }
    }

    /**
     * Each bringChildToFront moves a child to the end of the child list, so walking from the
     * second-to-last child down to index 0 reverses the order: [A, B, C] becomes [A, C, B], then
     * [C, B, A].
     */
    private void bringChildrenToFront() {
        for (int i = getChildCount() - 2; i >= 0; i--) {
            bringChildToFront(getChildAt(i));
        }
    }

    public ToolboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToolboxLayout);
        // The finally block recycles the TypedArray even when reading an attribute throws.
        try {
            headerViewId = typedArray.getResourceId(R.styleable.ToolboxLayout_toolboxHeaderView, 0);
            final int modeInt = typedArray.getInt(R.styleable.ToolboxLayout_toolboxMode, ToolboxMode.Floating.ordinal());
            // The attribute integer indexes the enum by ordinal, so XML values must follow
            // ToolboxMode's declaration order; a value outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            initialMode = ToolboxMode.values()[modeInt];

            final int initialAnchorInt = typedArray.getInt(R.styleable.ToolboxLayout_toolboxAnchor, ToolboxAnchor.Top.ordinal());
            anchor = ToolboxAnchor.values()[initialAnchorInt];

            // Floating limits default to 0 pixels when the attribute is absent.
            floatingMinWidth = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxFloatingMinWidth, 0);
            floatingMaxWidth = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxFloatingMaxWidth, 0);
            floatingMinHeight = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxFloatingMinHeight, 0);
            floatingMaxHeight = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxFloatingMaxHeight, 0);

            minimizedWidth = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxMinimizedWidth, 100f);
            minimizedHeight = typedArray.getDimension(R.styleable.ToolboxLayout_toolboxMinimizedHeight, 100f);

            Drawable drawable = typedArray.getDrawable(R.styleable.ToolboxLayout_toolboxMinimizedDrawable);
            // Positive intrinsic sizes are required because onDraw centers the drawable using
            // them.
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                minimizedDrawable = drawable;
            }
            else {
                minimizedDrawable = null;
            }
        }
        finally {
            typedArray.recycle();
        }

        densityHelper = new DimensionConverter(context);
        raisedElevation = densityHelper.dpToPx(4f * 4f);

        if (minimizedDrawable != null) {
            // The callback lets the alpha animations invalidate this view; verifyDrawable accepts
            // the drawable so those invalidations redraw it.
            minimizedDrawable.setCallback(this);
            // A single-value ofInt animates from the drawable's current alpha, so a fade
            // interrupted midway continues from where it stopped. Showing takes 300 ms and hiding
            // takes 100 ms.
            showAlphaAnimator = ObjectAnimator.ofInt(minimizedDrawable, "alpha", 255);
            showAlphaAnimator.setDuration(300);
            hideAlphaAnimator = ObjectAnimator.ofInt(minimizedDrawable, "alpha", 0);
            hideAlphaAnimator.setDuration(100);
        }
        else {
            showAlphaAnimator = null;
            hideAlphaAnimator = null;
        }

        setOrientation(LinearLayout.VERTICAL);
        outlineAnimator = new OutlineAnimator(this);


        // In the layout editor no system service is requested and vibrator stays null; every use
        // checks for null.
        if (!isInEditMode()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        else {
            vibrator = null;
        }
    }

    /**
     * Only sets a flag. The animation plays from the one-shot global layout listener, so this must
     * be called before that first layout, or playStartupAnimation must be called directly
     * afterwards.
     */
    public void scheduleStartupAnimation() {
        startupAnimationPending = true;
    }

    @Override
    public float getFloatingMaxHeight() {
        return floatingMaxHeight;
    }

    @Override
    public float getFloatingMaxWidth() {
        return floatingMaxWidth;
    }

    @Override
    public float getFloatingMinHeight() {
        return floatingMinHeight;
    }

    public float getFloatingMinWidth() {
        return floatingMinWidth;
    }

    @Override
    public float getMinimizedHeight() {
        return minimizedHeight;
    }

    @Override
    public float getMinimizedWidth() {
        return minimizedWidth;
    }

    /**
     * Screen coordinates from getLocationOnScreen plus the current width and height, written into
     * the shared toolboxBounds.
     */
    @Override
    public RectF getToolboxBounds() {
        getLocationOnScreen(locationOnScreen);
        toolboxBounds.left = locationOnScreen[0];
        toolboxBounds.top = locationOnScreen[1];
        toolboxBounds.right = toolboxBounds.left + getWidth();
        toolboxBounds.bottom = toolboxBounds.top + getHeight();
        return toolboxBounds;
    }

    @Override
    public float getToolboxHeaderHeight() {
        // Returns 0 when no header view was found.
        return headerView != null ? headerView.getHeight() : 0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Parent layout changes keep containerBounds current. The global layout listener removes
        // itself after its first call.
        if (getParent() instanceof ToolboxContainerLayout) {
            ((ToolboxContainerLayout) getParent()).addOnLayoutChangeListener(layoutChangeListener);

            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        else {
            throw new IllegalStateException("ToolboxLayout must be a direct child of ToolboxContainerLayout, " +
                    "toolbox can be moved only around it's container.");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ((ToolboxContainerLayout) getParent()).removeOnLayoutChangeListener(layoutChangeListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn while minimized, and while it fades out after leaving the minimized mode.
        if (minimizedDrawable != null && (minimized || hideAlphaAnimator.isRunning())) {
            int minimizedWidth = (int) getMinimizedWidth();
            int minimizedHeight = (int) getMinimizedHeight();
            // The drawable is centered inside the outline's current bounds by insetting half the
            // slack on each side. With a minimized width of 100 and an intrinsic width of 48, each
            // side is inset by 26. A drawable larger than the minimized size gives a negative
            // inset, which expands the bounds.
            drawableBounds.set(outlineAnimator.getBounds());

            int horizontalPadding = (minimizedWidth - minimizedDrawable.getIntrinsicWidth()) / 2;
            int verticalPadding = (minimizedHeight - minimizedDrawable.getIntrinsicHeight()) / 2;
            drawableBounds.inset(horizontalPadding, verticalPadding);

            minimizedDrawable.setBounds(drawableBounds);
            minimizedDrawable.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(headerViewId);
        if (headerView != null) {
            // When a header exists, Top requires it to be the last child and Bottom requires it to
            // be the first. Any other arrangement throws during inflation.
            switch (anchor) {
                case Top:
                    if (getChildAt(getChildCount() - 1) != headerView) {
                        throw new IllegalStateException("Header view must be declared as the latest view in the layout for anchor == top");
                    }
                    break;
                case Bottom:
                    if (getChildAt(0) != headerView) {
                        throw new IllegalStateException("Header view must be declared as the first view in the layout for anchor == bottom");
                    }
                    break;
                default:
                    throw new Error("Not implemented case: " + anchor);
            }
        }

        // Built after the header check so the positioner starts with the XML mode and anchor; this
        // view is passed as its host.
        touchController = new ToolboxPositioner(getContext(), this, initialMode, anchor);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the positioner reports a drag, the gesture is taken from the children.
        boolean isDragging = touchController.isDragging(ev);
        return isDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuiting means startDrag runs only for an ACTION_DOWN in minimized mode.
        // isTouchInside calls startDrag, so this check can begin a drag; when it returns true, the
        // DOWN is consumed here without reaching the positioner's onTouchEvent.
        if (touchController.getMode() == ToolboxMode.Minimized && ev.getAction() == MotionEvent.ACTION_DOWN &&
                isTouchInside(ev.getRawX(), ev.getRawY())) {
            return true;
        }

        boolean touchHandledByPositioner = this.touchController.onTouchEvent(ev);
        return touchHandledByPositioner || super.onTouchEvent(ev);
    }

    public void setToolboxMode(ToolboxMode mode) {
        touchController.setMode(mode);
    }

    /**
     * The result is whatever startDrag returns, and calling it has the side effects of starting a
     * drag.
     */
    public boolean isTouchInside(float rawX, float rawY) {
        return touchController.startDrag(rawX, rawY);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (minimizedDrawable != null && minimizedDrawable == who);
    }

    /**
     * When no params are set yet, a fresh ToolboxLayoutParams of the current size with zero
     * margins is returned. This gives requestBounds an object to write into; it is installed only
     * by the later setLayoutParams call.
     */
    @Override
    public ToolboxContainerLayout.ToolboxLayoutParams getLayoutParams() {
        ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
        return (ToolboxContainerLayout.ToolboxLayoutParams) (layoutParams == null
                ? new ToolboxContainerLayout.ToolboxLayoutParams(getWidth(), getHeight(), 0, 0) : layoutParams);
    }

    /**
     * Converts a screen-space rectangle into container-relative margins and size, truncating to
     * int. With the container at (10, 210) and a request of (110, 410, 510, 810), the margins are
     * 100 and 200 and the size is 400x400.
     */
    @Override
    public void requestBounds(float left, float top, float right, float bottom) {

        int marginHorizontal = (int) (left - containerBounds.left);
        int marginVertical = (int) (top - containerBounds.top);
        int relativeRight = (int) (right - containerBounds.left);
        int relativeBottom = (int) (bottom - containerBounds.top);
        ToolboxContainerLayout.ToolboxLayoutParams params = getLayoutParams();

        params.marginHorizontal = marginHorizontal;
        params.marginVertical = marginVertical;

        boolean outlineConcealAnimatorRunning = outlineConcealAnimator != null && outlineConcealAnimator.isStarted();
        if (outlineConcealAnimatorRunning) {
            Logger.d(TAG, "requestBounds: skipping resize, outline conceal animator is running");
            // Preserve current size, do not interrupt the concealAnimator by modifying width/height
            // Once layout is requested by animation.onEnd we'll be sure that ToolboxLayout
            // will be sized correctly.
        }
        else {
            params.width = relativeRight - marginHorizontal;
            params.height = relativeBottom - marginVertical;
        }

        // Setting the params triggers a new layout pass with the new margins and size.
        this.setLayoutParams(params);
    }

    @Override
    public void lift() {
        // Raises the view over 300 ms and gives a 1 ms vibration when a vibrator is available.
        animate().translationZ(raisedElevation).setDuration(300);
        if (vibrator != null) {
            vibrator.vibrate(1);
        }
    }

    @Override
    public void lower() {
        animate().translationZ(0f).setDuration(300);
    }

    /**
     * Runs at most once per scheduleStartupAnimation. A non-minimized toolbox gets a circular
     * reveal from the middle of its docked edge, with the radius taken from
     * PointFUtils.maxDistance over the rectangle's corners. A minimized one slides in from the
     * right by its minimized width with a bounce.
     */
    public void playStartupAnimation() {
        if (startupAnimationPending == false) {
            return;
        }

        startupAnimationPending = false;

        try {
            if (touchController.getMode() != ToolboxMode.Minimized) {
                Rect bounds = new Rect();
                getDrawingRect(bounds);

                Point revealCenter = new Point(bounds.centerX(), 0);
                switch (touchController.getDockSide()) {
                    case Top: {
                        revealCenter.y = bounds.top;
                        break;
                    }
                    case Bottom: {
                        revealCenter.y = bounds.bottom;
                        break;
                    }
                    default: {
                        throw new Error("Not implemented case: " + touchController.getDockSide());
                    }
                }

                float finalRadius = PointFUtils.maxDistance(revealCenter, RectUtils.toPoints(bounds));
                ViewAnimationUtils.createCircularReveal(this, revealCenter.x, revealCenter.y, 0f, finalRadius)
                        .setDuration(300)
                        .start();
            }
            else {
                setTranslationX(getMinimizedWidth());
                animate()
                        .translationX(0f)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator());
            }
        }
        catch (Exception ex) {
            Logger.e(TAG, "Failed to fire a startup animation", ex);
        }
    }

    /**
     * A null oldMode marks the first call. It gets no vibration and no fades, and children are
     * shown or hidden immediately.
     */
    @Override
    public void onModeChanged(ToolboxMode oldMode, ToolboxMode newMode) {
        boolean hasOldMode = oldMode != null;
        boolean wasMinimized = oldMode == ToolboxMode.Minimized;
        boolean isMinimized = newMode == ToolboxMode.Minimized;

        // The outline animates only when entering or leaving Minimized; switching between Floating
        // and Maximized changes only child visibility.
        if (wasMinimized || isMinimized) {
            if (hasOldMode) {
                if (vibrator != null) {
                    vibrator.vibrate(1);
                }
            }

            if (isMinimized) {
                // The conceal shrinks the outline to a minimized-size rectangle anchored at the
                // view's top-left corner.
                Rect concealBounds = new Rect(0, 0, (int) getMinimizedWidth(), (int) getMinimizedHeight());
                outlineConcealAnimator = outlineAnimator.conceal(concealBounds).setDuration(300);
                outlineConcealAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The identity check stops the end of an older, replaced conceal from
                        // clearing a newer one. updateLayout then reapplies the size that
                        // requestBounds skipped during the animation.
                        if (animation == outlineConcealAnimator) {
                            outlineConcealAnimator = null;
                            Logger.d(TAG, "outlineConcealAnimator.onAnimationEnd: outline conceal " +
                                    "animation finished, requesting layout");
                            touchController.updateLayout();
                        }
                    }
                });
                outlineConcealAnimator.start();
            }
            else {
                outlineAnimator.reveal().setDuration(300).start();
            }
        }

        switch (newMode) {
            case Minimized: {
                animateMinimized(true, hasOldMode);

                // Each child fades out; the end callback re-checks the mode so a quick switch back
                // out of Minimized leaves the child visible.
                for (int i = 0; i < getChildCount(); i++) {
                    final View child = getChildAt(i);
                    if (hasOldMode) {
                        child.animate()
                                .alpha(0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (touchController.getMode() == ToolboxMode.Minimized) {
                                            child.setVisibility(View.GONE);
                                            // Need to set it to 1f cause otherwise when visibility
                                            // returns to VISIBLE - it will be with 0f alpha.
                                            child.setAlpha(1f);
                                        }
                                    }
                                });
                    }
                    else {
                        child.setVisibility(GONE);
                    }
                }

                break;
            }
            case Floating:
            case Maximized: {
                // The drawable fades out only when actually leaving Minimized after the first
                // call; otherwise animateMinimized just clears the flag.
                animateMinimized(false, wasMinimized && hasOldMode);

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The listener set while minimizing stays on the child's ViewPropertyAnimator,
                    // so it also fires after this fade-in; its mode check keeps the child visible.
                    if (wasMinimized && hasOldMode) {
                        child.setVisibility(VISIBLE);
                        child.setAlpha(0f);
                        child.animate().alpha(1f).setDuration(300);
                    }
                    else {
                        child.setVisibility(VISIBLE);
                    }
                }
                break;
            }
            default: {
                throw new Error("Not implemented case: " + newMode);
            }
        }
    }

    /**
     * Fling speed is ignored by this host.
     */
    @Override
    public void onFlingSpeedChanged(float flingSpeed) {
    }

    @Override
    public void onAnchorChanged(ToolboxAnchor oldAnchor, ToolboxAnchor newAnchor) {
        // A null oldAnchor marks the initial setup, where the XML order is kept. On later changes,
        // reversing the children moves the header to the other end.
        if (oldAnchor != null) {
            // Need to make sure that a headerView will be located as the first element in
            // the hierarchy, even that it was declared not at first.
            bringChildrenToFront();
        }
    }

    /**
     * Does nothing without a minimized drawable or when the state is unchanged. With animate
     * false, only the flag flips and onDraw uses the drawable's current alpha.
     */
    private void animateMinimized(boolean newState, boolean animate) {
        if (minimizedDrawable != null) {
            if (this.minimized != newState) {
                this.minimized = newState;
                if (animate) {
                    if (newState) {
                        showAlphaAnimator.start();
                    }
                    else {
                        hideAlphaAnimator.start();
                    }
                }
            }
        }
    }

    /**
     * Runs once, after the first layout, so the container bounds and sizes are known before the
     * startup animation reads them.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateContainerBounds();
                    playStartupAnimation();
                }
            };

    /**
     * Any change to the parent's layout refreshes containerBounds and the positioner's limits.
     */
    private final OnLayoutChangeListener layoutChangeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateContainerBounds();

    /**
     * Fills in the parent's padded content area in parent-local coordinates, or leaves the
     * rectangle empty when there is no View parent.
     */
    private void computeParentBounds(RectF bounds) {
        if (getParent() instanceof View) {
            View parent = ((View) getParent());
            bounds.left = parent.getPaddingLeft();
            bounds.top = parent.getPaddingTop();
            bounds.right = parent.getWidth() - parent.getPaddingRight();
            bounds.bottom = parent.getHeight() - parent.getPaddingBottom();
        }
        else {
            bounds.setEmpty();
        }
    }
}
