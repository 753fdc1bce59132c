/*
 * Checks the property views that the inspector shows: attribute rows made by
 * AttributePropertyViewFactory for each value type, the text selection spinner and its listener,
 * and the resource selection view with its variants spinner. The views live in a Robolectric
 * activity. NATIVE graphics mode lets the colour swatch draw real pixels into a bitmap so a pixel
 * can be read back. Rows go through the same factory call and setNameAndValue binding as the
 * attribute list, so the assertions see each row as bound data would leave it.
 */
package com.jw.devassist.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.assist.ui.format.HexColorFormatter;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.CharSequenceList;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;
import com.jw.devassist.ui.properties.attributes.AttributePropertyView;
import com.jw.devassist.ui.properties.attributes.AttributePropertyViewFactory;
import com.jw.devassist.ui.properties.resources.ResourceSelectionLoader;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyAdapter;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertyViewsTest {

    /**
     * A set-up activity supplies the themed context and inflater that the views need; each test
     * instance gets its own.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A row made the way the attribute list makes it, bound to the attribute's value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <V> AttributePropertyView row(Class<V> type, Attribute<V> attribute, V value) {
        // The factory chooses the row class from the value type; checking getType confirms that
        // mapping before binding. The raw AttributePropertyView type is why the unchecked warnings
        // are suppressed.
        AttributePropertyView view = AttributePropertyViewFactory.createPropertyView(activity, type);
        assertEquals(type, view.getType());
        view.setNameAndValue("name", new AttributeValue<>(attribute, value));
        return view;
    }

    private static String text(View row, int id) {
        // The id must resolve to a TextView inside the row; an id that is missing there ends in a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachAttributeValueTypeShowsItsValue() {
        // A colour: its hex text, and the swatch drawn in it.
        View color = row(ColorStateList.class, Attribute.RuntimeAttributes.textColor,
                ColorStateList.valueOf(0xFF3366CC));
        // The expected text is whatever HexColorFormatter makes of the ARGB int, so this test does
        // not fix the hex format itself.
        assertEquals(HexColorFormatter.toHex(0xFF3366CC), text(color, R.id.attributeValueTextView));
        View swatch = color.findViewById(R.id.swatchView);
        // A view that was never laid out has zero size and draws nothing; laying it out at 10 by
        // 10 gives the swatch bounds to paint.
        swatch.layout(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bitmap));
        // The centre pixel at (5, 5) is read, away from the edges of the swatch.
        assertEquals(0xFF3366CC, bitmap.getPixel(5, 5));

        View dimension = row(DimensionValue.class, Attribute.SourceAttributes.elevation,
                new DimensionValue(16, DimensionValue.DimensionType.Offset));
        // A DimensionValue of 16 with the Offset type shows its number and its unit, "dp", in two
        // separate views.
        assertEquals("16", text(dimension, R.id.valueView));
        assertEquals("dp", text(dimension, R.id.unitView));

        CharSequenceList flagList = new CharSequenceList("First", "Second");
        AttributePropertyView flagsRow = row(CharSequenceList.class, Attribute.RuntimeAttributes.accessibilityFlags, flagList);
        ViewGroup flags = flagsRow.findViewById(R.id.flagsContainer);
        // There is one child view per list entry, in list order, so index 1 holds "Second".
        assertEquals(2, flags.getChildCount());
        assertEquals("Second", ((TextView) flags.getChildAt(1)).getText().toString());
        // No value, then the same flags again: they are shown again.
        flagsRow.setNameAndValue("name", null);
        flagsRow.setNameAndValue("name", new AttributeValue<>(Attribute.RuntimeAttributes.accessibilityFlags, flagList));
        // A count of 2, not 0 and not 4, shows that rebinding neither skipped the equal list after
        // the null bind nor left stale flag views behind.
        assertEquals(2, flags.getChildCount());

        QualifiedName name = QualifiedName.of("com.jw.example.MyClass");
        View type = row(QualifiedName.class, Attribute.RuntimeAttributes.accessibilityClass, name);
        // The simple-name view shows the QualifiedName's relative name, and the full-name view is
        // visible for a name that has a package.
        assertEquals(name.getRelativeName(), text(type, R.id.simpleNameView));
        assertEquals(View.VISIBLE, type.findViewById(R.id.fullNameView).getVisibility());

        Drawable drawable = new ColorDrawable(0xFF00FF00);
        View preview = row(Drawable.class, Attribute.SourceAttributes.src, drawable);
        // The preview shows the very Drawable instance it was given, and the text shows that
        // drawable's simple class name.
        assertSame(drawable, ((android.widget.ImageView) preview.findViewById(R.id.previewView)).getDrawable());
        assertEquals("ColorDrawable", text(preview, R.id.attributeValueTextView));

        // A plain CharSequence value goes into the value text view unchanged.
        assertEquals("Value", text(row(CharSequence.class, Attribute.RuntimeAttributes.text, "Value"),
                R.id.attributeValueTextView));
    }

    @Test
    public void textSelectionListsItemsAndReportsThePickedOne() {
        // Built with a null AttributeSet and set as the content view, so the spinner is attached
        // and can send selection events.
        TextSelectionPropertyView view = new TextSelectionPropertyView(activity, null);
        activity.setContentView(view);
        // Each SelectionItem pairs a value with its display text, and the spinner's adapter lists
        // the display texts.
        view.setNameAndValue("Unit", new SelectionState<CharSequence>(
                new SelectionItem<>("px", "Pixels"), new SelectionItem<>("dp", "Density pixels")));
        Spinner spinner = view.findViewById(R.id.valueSpinner);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Density pixels", spinner.getAdapter().getItem(1));

        List<Object> picked = new ArrayList<>();
        view.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
            @Override
            public void onSelectionCleared(SelectionState<CharSequence> selection) {
                picked.add(null);
            }

            @Override
            public void onSelectionChanged(SelectionState<CharSequence> selection, int oldPosition,
                                           int newPosition, Object value) {
                picked.add(value);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The first layout pass may report the initial selection, so the list is cleared to keep
        // only the pick made below.
        picked.clear();
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the item's value, "dp", not its display text "Density pixels".
        assertEquals(List.of("dp"), picked);
        assertEquals("dp", view.getSelectedValue());
    }

    @Test
    public void resourceSelectionShowsTheVariants() {
        ResourceSelectionPropertyView view = new ResourceSelectionPropertyView(activity, null);
        activity.setContentView(view);
        ResourceSelectionPropertyAdapter adapter = new ResourceSelectionPropertyAdapter(activity);
        // The adapter is attached before its data arrives, so the view is updated from setData.
        view.setAdapter(adapter);
        adapter.setData(new ResourceIdList(ResourceId.ofString("com.app", "title", 1),
                ResourceId.ofString("com.app", "title_short", 2), ResourceId.ofString("com.app", "label", 3)));
        // The view is updated through posted work, which this idle runs.
        shadowOf(Looper.getMainLooper()).idle();

        Spinner variants = view.findViewById(R.id.resourceVariantsSpinner);
        assertEquals(View.VISIBLE, variants.getVisibility());
        assertEquals(3, variants.getAdapter().getCount());
        View closed = variants.getAdapter().getView(0, null, variants);
        // For three ids, the closed view's remaining-variants count and its label text join to
        // read "3 clones".
        assertEquals("3 clones", text(closed, R.id.remainingVariantsTextView) + text(closed, R.id.textView));
        View second = variants.getAdapter().getDropDownView(1, null, variants);
        // Drop-down rows show each resource's entry name, while the view itself shows the first
        // one, "title".
        assertEquals("title_short", text(second, R.id.idNameTextView));
        assertEquals("title", text(view, R.id.idNameTextView));

        // A selected resource without a name is not listed: no listed one stands in for it.
        SelectionState<CharSequence> unnamedFirst = ResourceSelectionLoader.populateSelection(new SelectionState<>(),
                new ResourceIdList(ResourceId.ofString("com.app", null, 4), ResourceId.ofString("com.app", "title", 1)));
        // Of the two ids only "title" gets a display value; since the first id is the unnamed one,
        // nothing is marked as selected.
        assertEquals(1, unnamedFirst.getDisplayValues().size());
        assertFalse(unnamedFirst.hasSelection());
    }
}
