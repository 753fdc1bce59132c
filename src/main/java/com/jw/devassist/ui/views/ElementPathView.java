/*
 * A compound label for a view-hierarchy node, made of three TextViews inflated from a layout: a
 * class part, an id-type prefix and the main label. setElement fills them from NodeLabel and hides
 * any part that is null. Colors map to the parts as accent for the id-type view, primary for the
 * main label and secondary for the class view, and can come from XML attributes or the setters.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.overlay.SampleViewInfo;

/** View that contains label identifying view hierarchy element */
public class ElementPathView extends LinearLayout {

    /**
     * The three text views are assigned by ButterKnife.bind in the constructor and are null before
     * that.
     */
    protected TextView classTextView;

    protected TextView idTypeTextView;

    protected TextView textView;

    public ElementPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.element_path, this);
        // Binding must come before the attribute block because the setters it calls touch the
        // three text views.
        ButterKnife.bind(this);
        // Only attributes present in XML override the colors and size from the inflated layout.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ElementPathView);
        try {
            if (a.hasValue(R.styleable.ElementPathView_pathPrimaryColor)) {
                setPrimaryColor(a.getColorStateList(R.styleable.ElementPathView_pathPrimaryColor));
            }
            if (a.hasValue(R.styleable.ElementPathView_pathSecondaryColor)) {
                setSecondaryColor(a.getColorStateList(R.styleable.ElementPathView_pathSecondaryColor));
            }
            if (a.hasValue(R.styleable.ElementPathView_pathAccentColor)) {
                setAccentColor(a.getColorStateList(R.styleable.ElementPathView_pathAccentColor));
            }
            if (a.hasValue(R.styleable.ElementPathView_pathTextSize)) {
                // The default of 0 is not reached, since the value is read only when present.
                setTextSizePixels(a.getDimension(R.styleable.ElementPathView_pathTextSize, 0));
            }
        } finally {
            // recycle sits in finally so the TypedArray is returned even if a setter throws.
            a.recycle();
        }

        applyEditModePreview();
    }

    protected void applyEditModePreview() {
        if (isInEditMode()) {
            // In the layout editor, shows a fixed sample node so the preview has content.
            setElement(SampleViewInfo.SAMPLE);
        }
    }

    public ColorStateList getAccentColors() {
        return idTypeTextView.getTextColors();
    }

    public ColorStateList getPrimaryColors() {
        return textView.getTextColors();
    }

    public ColorStateList getSecondaryColors() {
        return classTextView.getTextColors();
    }

    public void setAccentColor(int color) {
        setAccentColor(ColorStateList.valueOf(color));
    }

    public void setElement(AccessibleViewNode node) {
        if (node != null) {
            // Each label part independently decides whether its view is shown.
            NodeLabel label = NodeLabel.fromNode(node, true, true);
            setTextOrHide(classTextView, label.classLabel);
            setTextOrHide(idTypeTextView, label.typePrefix);
            setTextOrHide(textView, label.label);
        } else {
            // A null node hides all three parts and clears their text.
            setTextOrHide(classTextView, null);
            setTextOrHide(idTypeTextView, null);
            setTextOrHide(textView, null);
        }
    }

    public void setPrimaryColor(int color) {
        setPrimaryColor(ColorStateList.valueOf(color));
    }

    public void setSecondaryColor(int color) {
        setSecondaryColor(ColorStateList.valueOf(color));
    }

    /**
     * Sizes are raw pixels and are applied equally to all three parts.
     */
    public void setTextSizePixels(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        classTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        idTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setAccentColor(ColorStateList colors) {
        idTypeTextView.setTextColor(colors);
    }

    public void setPrimaryColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setSecondaryColor(ColorStateList colors) {
        classTextView.setTextColor(colors);
    }

    /**
     * Text is cleared when hiding, so a view made visible again elsewhere shows nothing until
     * setText runs.
     */
    private void setTextOrHide(TextView view, CharSequence text) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
            view.setText("");
        }
    }
}
