/*
 * Robolectric tests of overlay drawing: item outlines and selected fills, a clone-count label's
 * placement at anchors, and the selection animation's movement. Each test draws into a 100x100
 * ARGB bitmap through a Canvas and checks the result by counting or reading pixels. Nodes are
 * dynamic proxies that carry only a bounds rect.
 */
package app.ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;
import app.ui.overlay.label.CloneCountLabel;
import app.ui.overlay.label.TextLabel;
import app.ui.paint.TargetPaint;
import app.util.geometry.vector.FloatPoint;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewBounds;

import graphics.geometry.RectAnchors;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the Canvas really rasterise, so the pixel checks see what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayKitTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new bitmap, since JUnit makes a fresh instance for each test method.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    /** A node at the given screen rect; only what the kit reads. */
    private static AccessibleViewNode node(float l, float t, float r, float b) {
        ViewBounds bounds = new ViewBounds(new RectF(l, t, r, b), null, null);
        return (AccessibleViewNode) Proxy.newProxyInstance(AccessibleViewNode.class.getClassLoader(),
                new Class<?>[]{AccessibleViewNode.class}, (proxy, m, args) -> {
                    // equals and hashCode go by identity, so proxies work in lists and in contains
                    // checks. Any other method returns null.
                    switch (m.getName()) {
                        case "getBounds": return bounds;
                        case "getDepth": return 0;
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return null;
                    }
                });
    }

    /** Pixels of the bitmap in [l, r) x [t, b) that are not fully transparent. */
    private int painted(int l, int t, int r, int b) {
        int n = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                // Any pixel with non-zero alpha is counted, so anti-aliased edges count too.
                // Coordinates must lie within 0..99.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) n++;
            }
        }
        return n;
    }

    @Test
    public void itemsAreOutlinedTheSelectedOneFilledAndNodesNotGivenLeftOut() {
        AccessibleViewNode plain = node(10, 10, 50, 50);
        AccessibleViewNode selected = node(60, 10, 90, 50);
        AccessibleViewNode left = node(10, 60, 50, 90);
        ItemRenderer renderer = new ItemRenderer(
                new ItemRenderer.SolidPaints(context, Color.BLUE, null),
                new ItemRenderer.PatternPaints(context, Color.RED, null));
        renderer.setItems(Arrays.asList(plain, selected));
        renderer.setSelected(Collections.singletonList(selected));

        renderer.draw(canvas);

        // The strip at x 9..11 straddles the plain node's left edge at x 10. The fill check needs
        // more than 50 of the selected node's 600 inner pixels (20x30).
        assertTrue(painted(9, 25, 12, 35) > 0);      // outline of the plain node
        assertEquals(0, painted(15, 15, 45, 45));    // its inside stays clear
        assertTrue(painted(65, 15, 85, 45) > 50);    // the selected node is filled with the pattern
        assertEquals(0, painted(0, 55, 100, 100));   // the node not given is not drawn
    }

    @Test
    public void labelPlacedAtEachAnchorLandsInsideItsRect() {
        // Style values are set by hand: 10px text, 2px horizontal padding and 1px vertical
        // padding.
        TextLabel.TextLabelStyle style = new TextLabel.TextLabelStyle();
        style.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        style.mainPaint.setTextSize(10);
        style.sidePaint = new Paint(style.mainPaint);
        style.backgroundPaint = new Paint();
        style.paddingX = 2;
        style.paddingY = 1;
        CloneCountLabel label = new CloneCountLabel(context, style);
        // Two ids with the same type and name give a count of 2 in the label's text.
        label.setCloneInfo(new ResourceIdList(new ResourceId("p", "string", "title", 1),
                new ResourceId("p", "string", "title", 2)), true);
        assertEquals("string/title (2 clones)", label.toString());

        RectF rect = new RectF(0, 0, 100, 40);
        PointF expected = new PointF();
        PointF actual = new PointF();
        for (FloatPoint anchor : Arrays.asList(RectAnchors.TOP_CENTER, RectAnchors.CENTER, RectAnchors.BOTTOM_CENTER)) {
            // For each anchor, the label is positioned, anchored and laid out. It must then fit
            // inside rect with its own anchor point on the rect's: TOP_CENTER puts its top centre
            // at 50,0, and BOTTOM_CENTER puts its bottom centre at 50,40.
            label.positionIn(rect, anchor);
            label.setAnchor(anchor);
            label.layout();
            RectF bounds = label.getBounds();
            // The message includes anchor.y, which tells which anchor failed.
            assertTrue(anchor.y + ": " + bounds, rect.contains(bounds));
            RectAnchors.pointAt(rect, anchor, expected);
            RectAnchors.pointAt(bounds, anchor, actual);
            assertEquals(expected.x, actual.x, 0.01f);
            assertEquals(expected.y, actual.y, 0.01f);
        }

        // The three texts are drawn on the background, none past it.
        bitmap.eraseColor(Color.TRANSPARENT);
        // The label is drawn where the last loop step left it, at the bottom centre.
        label.draw(canvas);
        RectF bounds = label.getBounds();
        // The int casts floor the positive left and top, and ceil widens right and bottom, so edge
        // pixels of the bounds count. Equality with the whole bitmap's count means nothing was
        // painted outside the bounds.
        int inside = painted((int) bounds.left, (int) bounds.top, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        assertEquals(painted(0, 0, 100, 100), inside);
    }

    @Test
    public void selectionAnimationMovesToTheNewTargetAndEndsOnIt() {
        AccessibleViewNode first = node(10, 10, 40, 40);
        AccessibleViewNode second = node(60, 60, 90, 90);
        SelectionAnimator.Host host = new SelectionAnimator.Host();
        host.targetPaint = new TargetPaint<>(Paint.ANTI_ALIAS_FLAG);
        host.targetPaint.setColor(Color.RED);
        SelectionAnimator animator = new SelectionAnimator(host, new View(context));

        // The first selection has no previous target.
        animator.onSelectionChanged(first, null);
        // Advancing the paused main looper's clock by a second lets the first animation run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        animator.onSelectionChanged(second, first);

        // It starts from the old target...
        assertEquals(0f, animator.getProgress(), 0f);
        animator.draw(canvas);
        // 25,25 is the first node's centre and 75,75 is the second's. An exact Color.RED means an
        // opaque red pixel there.
        assertEquals(Color.RED, bitmap.getPixel(25, 25));
        assertEquals(0, painted(60, 60, 90, 90));

        // ...and ends on the new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, animator.getProgress(), 0f);
        bitmap.eraseColor(Color.TRANSPARENT);
        animator.draw(canvas);
        assertEquals(0, painted(10, 10, 40, 40));
        assertEquals(Color.RED, bitmap.getPixel(75, 75));
        // The paint ends fully opaque.
        assertEquals(255, host.targetPaint.getAlpha());
    }
}
