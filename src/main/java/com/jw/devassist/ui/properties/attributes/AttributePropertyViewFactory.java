/*
 * Maps an attribute's value class to the row view that can show it, then builds that view
 * reflectively through its (Context, AttributeSet) constructor. Any lookup or construction failure
 * is logged and answered with a VoidPropertyView, so callers always get a view back.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.jw.devassist.domain.assistant.pages.attribute.value.CharSequenceList;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class AttributePropertyViewFactory {

    private static final String logTag = "c";

    /**
     * Keys match by exact class: Float.class yields FloatPropertyView, but ColorDrawable.class
     * finds no entry even though Drawable.class is registered.
     */
    private static final Map<Class, Class<? extends AttributePropertyView>> viewClassByType;

    static {
        Map<Class, Class<? extends AttributePropertyView>> types = new HashMap<>();
        types.put(QualifiedName.class, ClassPropertyView.class);
        types.put(CharSequence.class, TextPropertyView.class);
        types.put(DimensionValue.class, DimensionPropertyView.class);
        types.put(ColorStateList.class, ColorPropertyView.class);
        types.put(Drawable.class, DrawablePropertyView.class);
        types.put(Float.class, FloatPropertyView.class);
        types.put(CharSequenceList.class, FlagsPropertyView.class);
        types.put(Void.class, VoidPropertyView.class);

        viewClassByType = types;
    }

    public static AttributePropertyView createPropertyView(Context context, Class attributeValueClass) {
        Class<? extends AttributePropertyView> viewClass = viewClassByType.get(attributeValueClass);
        try {
            if (viewClass == null) {
                // Thrown here so the unregistered case joins the same log-and-fallback path as
                // reflection errors.
                throw new IllegalArgumentException("View class was not registered");
            }
            Constructor<? extends AttributePropertyView> constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
            // Views built here get null attrs and so no XML attributes, which means pinned starts
            // out false.
            return constructor.newInstance(context, null);
        } catch (Exception e) {
            Log.e(logTag, "Failed to match property view for attribute class: " + attributeValueClass, e);
            return new VoidPropertyView(context, null);
        }
    }
}
