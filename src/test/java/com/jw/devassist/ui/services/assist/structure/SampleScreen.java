/*
 * Provides a small activity whose views are made in code with fixed pixel sizes and framework ids,
 * the assist structure taken from it, and a lookup from a view to its node. Tests launch the
 * activity through Robolectric, pass it to structureOf, build a tree from the result and find
 * nodes with nodeOf by matching view ids.
 */
package com.jw.devassist.ui.services.assist.structure;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.viewstate.tree.AccessibleViewNode;

import org.robolectric.Robolectric;

/**
 * A real sample screen for tests: an activity whose layout is built in code, and the
 * AssistStructure that the system hands the assistant for it.
 */
public final class SampleScreen {

    /** root: title, frame { button }, check (checked), hidden (invisible), outer { escaped }. */
    public static class SampleActivity extends Activity {
        public LinearLayout root;
        public TextView title;
        public FrameLayout frame;
        public Button button;
        public CheckBox check;
        public TextView hidden;
        public FrameLayout outer;
        /** Drawn below its parent `outer` (translated out of it). */
        public Button escaped;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new LinearLayout(this);
            // Every view gets an android.R id, so it carries a resource id in the structure and
            // nodeOf can find it.
            root.setId(android.R.id.list);
            root.setOrientation(LinearLayout.VERTICAL);
            // Heights stack down the vertical root: title 50, frame 100, check 50, hidden 25 and
            // outer 50.
            title = add(root, new TextView(this), android.R.id.title, 200, 50);
            title.setText("Title");
            frame = add(root, new FrameLayout(this), android.R.id.widget_frame, 300, 100);
            button = add(frame, new Button(this), android.R.id.button1, 100, 50);
            button.setText("OK");
            check = add(root, new CheckBox(this), android.R.id.checkbox, 100, 50);
            check.setChecked(true);
            hidden = add(root, new TextView(this), android.R.id.summary, 100, 25);
            hidden.setText("Hidden");
            // INVISIBLE keeps the view's 25 pixels of layout space while hiding it from the user.
            hidden.setVisibility(View.INVISIBLE);
            outer = add(root, new FrameLayout(this), android.R.id.icon_frame, 300, 50);
            // Without this, outer would clip its translated child and none of it would be drawn.
            outer.setClipChildren(false);
            escaped = add(outer, new Button(this), android.R.id.button2, 100, 50);
            // Outer is 50 tall, so shifting the 50-tall button by 60 places it at 60 to 110
            // relative to outer, wholly below it.
            escaped.setTranslationY(60);
            setContentView(root);
        }

        /**
         * The layout params give exact pixel sizes, and the view comes back with its own type so a
         * field can be assigned from it directly.
         */
        private static <V extends View> V add(ViewGroup parent, V view, int id, int width,
                                               int height) {
            view.setId(id);
            parent.addView(view, new ViewGroup.LayoutParams(width, height));
            return view;
        }
    }

    private SampleScreen() {
    }

    public static SampleActivity launch() {
        // setup takes the activity to visible, so its views are laid out and have screen
        // positions.
        return Robolectric.buildActivity(SampleActivity.class).setup().get();
    }

    /** What the system hands AssistSession.onHandleAssist for the shown activity. */
    public static AssistStructure structureOf(Activity activity) {
        // The structure is taken from the activity's shown views. Component and task id are set on
        // it, and the tree reads the component back as its active component.
        AssistStructure structure = new AssistStructure(activity, false, 0);
        structure.setActivityComponent(activity.getComponentName());
        structure.setTaskId(activity.getTaskId());
        return structure;
    }

    /** The node of a view that has an id. */
    public static AccessibleViewNode nodeOf(View view, AccessibleViewNode root) {
        // Depth-first from root: the first node whose view id equals the view's id is returned, so
        // with duplicate ids the earliest wins. Null comes back when nothing matches.
        if (root.getViewId() == view.getId()) {
            return root;
        }
        for (AccessibleViewNode child : root.getChildren()) {
            AccessibleViewNode node = nodeOf(view, child);
            if (node != null) {
                return node;
            }
        }
        return null;
    }
}
