/*
 * Horizontal bar holding a move button, a settings button and a title strip, inflated from a
 * layout into itself. The `ViewPager.DecorView` annotation makes a `ViewPager` parent treat the
 * bar as decoration rather than as a page. The getters hand the bound children to the presenter
 * that wires up their listeners.
 */
package com.jw.devassist.ui.screens.assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;

@ViewPager.DecorView
public class AssistantBarView extends LinearLayout {

    /**
     * These fields are package-private so the generated binding class can assign them.
     */
    ImageButton moveButton;
    ImageButton settingsButton;
    ViewGroup titleStrip;

    public AssistantBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this `LinearLayout`. This must happen before `bind`, because
        // the binder looks the children up by id.
        inflate(context, R.layout.assistant_bar, this);

        ButterKnife.bind(this);
    }

    public ImageButton getMoveButton() {
        return moveButton;
    }

    public ImageButton getSettingsButton() {
        return settingsButton;
    }

    public ViewGroup getTitleStrip() {
        return titleStrip;
    }
}
