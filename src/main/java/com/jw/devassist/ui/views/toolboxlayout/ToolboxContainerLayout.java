/*
 * Measures each child, sizes itself to the largest child plus its margin and padding, then places
 * every child independently against the left or right and the top or bottom of the padded area, so
 * children may overlap. ToolboxLayoutParams carries anchor flags and pixel margins read from XML
 * or passed in code. Params of any other type are converted on add.
 */
package com.jw.devassist.ui.views.toolboxlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.androwolf.developerassistant.R;

/**
 * Lays out each child anchored to one of its four corners, offset by the margins
 * of its {@link ToolboxLayoutParams}.
 */
public class ToolboxContainerLayout extends ViewGroup {

    public ToolboxContainerLayout(Context context) {
        this(context, null);
    }

    public ToolboxContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolboxContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ToolboxContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // With fitsSystemWindows, default inset handling applies system window insets as padding,
        // which both measure and layout add to child offsets.
        setFitsSystemWindows(true);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are rejected here, which makes the ViewGroup convert them
        // through generateLayoutParams(LayoutParams).
        return p instanceof ToolboxLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrap-content, anchored top-left, with zero margins.
        return new ToolboxLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,0);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Pressed state shows on children immediately, as this container does not scroll.
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ToolboxLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are copied; anchors and margins start at 0, so converted children
        // sit top-left.
        return new ToolboxLayoutParams(p);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for insets to be dispatched again once attached, so the padding reflects the
        // current window.
        requestApplyInsets();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children are neither placed nor measured here; INVISIBLE ones still take part.
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ToolboxLayoutParams lp = (ToolboxLayoutParams) child.getLayoutParams();

            final int left, right;
            // Any nonzero value anchors right. For example, width 500, right padding 10, margin 20
            // and a child 100 wide give right 470 and left 370.
            if (lp.anchorRight == 0) {
                // Left
                left = getPaddingLeft() + lp.marginHorizontal;
                right = left + child.getMeasuredWidth();
            } else {
                // Right anchor
                right = getWidth() - getPaddingRight() - lp.marginHorizontal;
                left = right - child.getMeasuredWidth();
            }

            final int top, bottom;
            // Same rule vertically: zero anchors top, anything else bottom.
            if (lp.anchorBottom == 0) {
                // top
                top = getPaddingTop() + lp.marginVertical;
                bottom = top + child.getMeasuredHeight();
            } else {
                // Bottom
                bottom = getHeight() - getPaddingBottom() - lp.marginVertical;
                top = bottom - child.getMeasuredHeight();
            }

            // Bounds are not clamped, so a right-anchored child wider than the container extends
            // past its left edge.
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        int maxWidth = 0, maxHeight = 0;
        // measureChildren skips GONE children and subtracts padding from the specs, but not the
        // toolbox margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final ToolboxLayoutParams lp = (ToolboxLayoutParams) child.getLayoutParams();

                // The margin counts once per axis, since it applies only on the anchored side: a
                // child 100 wide with margin 20 needs 120, or 140 with 10 padding on each side.
                int childWidth = child.getMeasuredWidth() + lp.marginHorizontal;
                int childHeight = child.getMeasuredHeight() + lp.marginVertical;

                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }

        // Check against our minimum height and width, and our paddings...
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // An EXACTLY spec overrides the computed size; an AT_MOST spec caps it and sets the
        // too-small state bit when exceeded.
        setMeasuredDimension(
                resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
                resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
    }

    public static class ToolboxLayoutParams extends LayoutParams {
        /**
         * Read as flags: 0 means left or top, any other value right or bottom.
         */
        public int anchorRight = 0;
        public int anchorBottom = 0;

        /**
         * Pixel offsets applied only on the anchored side.
         */
        public int marginHorizontal;
        public int marginVertical;

        public ToolboxLayoutParams(int w, int h, int marginHorizontal, int marginVertical) {
            super(w, h);

            this.marginHorizontal = marginHorizontal;
            this.marginVertical = marginVertical;
        }

        public ToolboxLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Styled attributes are read once and recycled before the constructor returns.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ToolboxContainerLayout_Layout);

            // A missing attribute defaults to 0, which anchors the child top-left.
            anchorRight = a.getInt(R.styleable.ToolboxContainerLayout_Layout_layout_toolboxAnchorHorizontal, 0);
            anchorBottom = a.getInt(R.styleable.ToolboxContainerLayout_Layout_layout_toolboxAnchorVertical, 0);

            // getDimensionPixelOffset truncates the dimension to whole pixels.
            marginHorizontal = a.getDimensionPixelOffset(R.styleable.ToolboxContainerLayout_Layout_layout_toolboxMarginHorizontal, 0);
            marginVertical = a.getDimensionPixelOffset(R.styleable.ToolboxContainerLayout_Layout_layout_toolboxMarginVertical, 0);

            a.recycle();
        }

        public ToolboxLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
