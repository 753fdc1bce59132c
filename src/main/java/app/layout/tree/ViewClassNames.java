/*
 * Normalizes view class names from layout XML. qualifyClassName turns a short tag name into a
 * framework class name by trying package prefixes against KNOWN_VIEW_CLASSES. resolveKnownClass
 * maps a full name either to itself, when it is a framework class in that set, or through
 * REPLACEMENT_CLASSES to a framework class for library widgets. Both return null for names they
 * can't place.
 */
package app.layout.tree;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewClassNames {

    /**
     * Tried in this order, and the first prefix that gives a known class wins, so a short name
     * like View resolves to android.view.View.
     */
    public static final String[] PACKAGE_PREFIXES = {
        "android.view.",
        "android.widget.",
        "android.webkit.",
        "android.app.",
    };

    /** View classes built into the Android framework. */
    private static final Set<String> KNOWN_VIEW_CLASSES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "android.webkit.WebView",
        "android.view.View",
        "android.view.SurfaceView",
        "android.view.TextureView",
        "android.view.ViewGroup",
        "android.view.ViewStub",
        "android.widget.ActionMenuView",
        "android.widget.AdapterView",
        "android.widget.AutoCompleteTextView",
        "android.widget.Button",
        "android.widget.CalendarView",
        "android.widget.CheckBox",
        "android.widget.CheckedTextView",
        "android.widget.Chronometer",
        "android.widget.CompoundButton",
        "android.widget.DatePicker",
        "android.widget.EditText",
        "android.widget.ExpandableListView",
        "android.widget.FrameLayout",
        "android.widget.GridLayout",
        "android.widget.GridView",
        "android.widget.HorizontalScrollView",
        "android.widget.ImageButton",
        "android.widget.ImageView",
        "android.widget.LinearLayout",
        "android.widget.MediaController",
        "android.widget.MultiAutoCompleteTextView",
        "android.widget.NumberPicker",
        "android.widget.RadioButton",
        "android.widget.RadioGroup",
        "android.widget.RatingBar",
        "android.widget.RelativeLayout",
        "android.widget.RadioButton",
        "android.widget.ProgressBar",
        "android.widget.ScrollView",
        "android.widget.SearchView",
        "android.widget.SeekBar",
        "android.widget.Space",
        "android.widget.Spinner",
        "android.widget.StackView",
        "android.widget.Switch",
        "android.widget.SlidingDrawer",
        "android.widget.TextView",
        "android.widget.TabHost",
        "android.widget.TableLayout",
        "android.widget.TableRow",
        "android.widget.TabWidget",
        "android.widget.TextClock",
        "android.widget.TimePicker",
        "android.widget.ToggleButton",
        "android.widget.Toolbar",
        "android.widget.VideoView",
        "android.widget.ZoomControls"
    )));

    /**
     * Keys are full library class names and values are framework class names; lookup is exact, so
     * subclasses or other package names of the same widget are not found. Filled once by the
     * static block below.
     */
    private static final Map<String, String> REPLACEMENT_CLASSES = new HashMap<>();

    static {
        // Appcompat
        REPLACEMENT_CLASSES.put("android.support.v7.widget.ActionMenuView", "android.view.ViewGroup");
        // Each AppCompat widget maps to the framework widget of the same name, such as
        // AppCompatButton to android.widget.Button.
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatAutoCompleteTextView", "android.widget.AutoCompleteTextView");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatCheckBox", "android.widget.CheckBox");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatCheckedTextView", "android.widget.CheckedTextView");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatImageButton", "android.widget.ImageButton");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatImageView", "android.widget.ImageView");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatMultiAutoCompleteTextView", "android.widget.MultiAutoCompleteTextView");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatRadioButton", "android.widget.RadioButton");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatRatingBar", "android.widget.RatingBar");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatSeekBar", "android.widget.SeekBar");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatSpinner", "android.widget.Spinner");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatTextView", "android.widget.TextView");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.AppCompatToggleButton", "android.widget.ToggleButton");
        // LinearLayoutCompat maps to android.view.ViewGroup, not to android.widget.LinearLayout,
        // so it resolves as a plain group.
        REPLACEMENT_CLASSES.put("android.support.v7.widget.LinearLayoutCompat", "android.view.ViewGroup");
        // SwitchCompat resolves to android.widget.CompoundButton rather than to
        // android.widget.Switch, which is also in KNOWN_VIEW_CLASSES.
        REPLACEMENT_CLASSES.put("android.support.v7.widget.SwitchCompat", "android.widget.CompoundButton");
        // This Toolbar resolves to ViewGroup, while a framework android.widget.Toolbar tag
        // resolves to itself.
        REPLACEMENT_CLASSES.put("android.support.v7.widget.Toolbar", "android.view.ViewGroup");

        // Same keys as the android.support.v7 block under androidx.appcompat names, with the same
        // values, plus SearchView below.
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.ActionMenuView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatAutoCompleteTextView", "android.widget.AutoCompleteTextView");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatCheckBox", "android.widget.CheckBox");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatCheckedTextView", "android.widget.CheckedTextView");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatImageButton", "android.widget.ImageButton");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatImageView", "android.widget.ImageView");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView", "android.widget.MultiAutoCompleteTextView");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatRadioButton", "android.widget.RadioButton");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatRatingBar", "android.widget.RatingBar");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatSeekBar", "android.widget.SeekBar");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatSpinner", "android.widget.Spinner");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatTextView", "android.widget.TextView");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.AppCompatToggleButton", "android.widget.ToggleButton");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.LinearLayoutCompat", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.SwitchCompat", "android.widget.CompoundButton");
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.Toolbar", "android.view.ViewGroup");
        // Maps to ViewGroup, as the support SearchView further down does;
        // android.widget.SearchView keeps its own name.
        REPLACEMENT_CLASSES.put("androidx.appcompat.widget.SearchView", "android.view.ViewGroup");

        // Support library
        REPLACEMENT_CLASSES.put("android.support.v7.widget.CardView", "android.widget.FrameLayout");
        // GridLayout from the support library resolves to ViewGroup, not to
        // android.widget.GridLayout.
        REPLACEMENT_CLASSES.put("android.support.v7.widget.GridLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.RecyclerView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.v7.widget.SearchView", "android.view.ViewGroup");

        // The v4 widgets: ContentLoadingProgressBar keeps its ProgressBar type, and the scrolling
        // and paging containers fall back to FrameLayout or ViewGroup.
        REPLACEMENT_CLASSES.put("android.support.v4.widget.ContentLoadingProgressBar", "android.widget.ProgressBar");
        REPLACEMENT_CLASSES.put("android.support.v4.widget.DrawerLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.v4.widget.NestedScrollView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("android.support.v4.widget.SlidingPaneLayout", "android.view.ViewGroup");
        // Space resolves to android.view.View, not to android.widget.Space.
        REPLACEMENT_CLASSES.put("android.support.v4.widget.Space", "android.view.View");
        REPLACEMENT_CLASSES.put("android.support.v4.widget.SwipeRefreshLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.v4.view.PagerTabStrip", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.v4.view.PagerTitleStrip", "android.view.ViewGroup");
        // ViewPager maps to ViewGroup, like the androidx ViewPager and ViewPager2 below.
        REPLACEMENT_CLASSES.put("android.support.v4.view.ViewPager", "android.view.ViewGroup");
        // Only these two design library names are keys; any other android.support.design widget
        // resolves to null.
        REPLACEMENT_CLASSES.put("android.support.design.widget.CoordinatorLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("android.support.design.widget.CollapsingToolbarLayout", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("android.support.percent.PercentFrameLayout", "android.widget.FrameLayout");

        // Wear support library
        REPLACEMENT_CLASSES.put("android.support.wear.widget.BoxInsetLayout", "android.view.ViewGroup");
        // CircularProgressLayout resolves to FrameLayout, while BoxInsetLayout above resolves to
        // ViewGroup.
        REPLACEMENT_CLASSES.put("android.support.wear.widget.CircularProgressLayout", "android.widget.FrameLayout");
        // The value is a support RecyclerView name, which is not in KNOWN_VIEW_CLASSES;
        // resolveKnownClass returns the value as is without a second lookup, so this widget
        // resolves to that name rather than to android.view.ViewGroup.
        REPLACEMENT_CLASSES.put("android.support.wear.widget.WearableRecyclerView", "android.support.v7.widget.RecyclerView");

        // AndroidX components
        REPLACEMENT_CLASSES.put("androidx.cardview.widget.CardView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("androidx.gridlayout.widget.GridLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.recyclerview.widget.RecyclerView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.core.widget.ContentLoadingProgressBar", "android.widget.ProgressBar");
        REPLACEMENT_CLASSES.put("androidx.drawerlayout.widget.DrawerLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.core.widget.NestedScrollView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("androidx.slidingpanelayout.widget.SlidingPaneLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.swiperefreshlayout.widget.SwipeRefreshLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.coordinatorlayout.widget.CoordinatorLayout", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.viewpager.widget.PagerTabStrip", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.viewpager.widget.PagerTitleStrip", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.viewpager.widget.ViewPager", "android.view.ViewGroup");
        // ViewPager2 has no support-library counterpart in this table.
        REPLACEMENT_CLASSES.put("androidx.viewpager2.widget.ViewPager2", "android.view.ViewGroup");

        // The media2, slice and car widgets resolve to ViewGroup or FrameLayout.
        REPLACEMENT_CLASSES.put("androidx.media2.widget.MediaControlView", "android.view.ViewGroup");
        // This VideoView resolves to ViewGroup, unlike android.widget.VideoView, which is a known
        // class and keeps its name.
        REPLACEMENT_CLASSES.put("androidx.media2.widget.VideoView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.slice.widget.SliceView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.car.widget.AlphaJumpOverlayView", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.car.widget.CarToolbar", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("androidx.car.widget.ColumnCardView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("androidx.car.widget.PagedListView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("androidx.car.widget.PagedScrollBarView", "android.view.ViewGroup");
        // Emoji widgets resolve to the framework text widget whose name they carry: Button,
        // EditText or TextView.
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiAppCompatButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiAppCompatEditText", "android.widget.EditText");
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiAppCompatTextView", "android.widget.TextView");
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiEditText", "android.widget.EditText");
        // EmojiExtractTextLayout resolves to LinearLayout.
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiExtractTextLayout", "android.widget.LinearLayout");
        REPLACEMENT_CLASSES.put("androidx.emoji.widget.EmojiTextView", "android.widget.TextView");
        // ConstraintLayout is listed only under the android.support.constraint package; other
        // package names for it are not keys.
        REPLACEMENT_CLASSES.put("android.support.constraint.ConstraintLayout", "android.view.ViewGroup");

        // Material Components library
        REPLACEMENT_CLASSES.put("com.google.android.material.appbar.AppBarLayout", "android.widget.LinearLayout");
        // The Material CollapsingToolbarLayout maps to FrameLayout, like the design library one
        // above.
        REPLACEMENT_CLASSES.put("com.google.android.material.appbar.CollapsingToolbarLayout", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.appbar.MaterialToolbar", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("com.google.android.material.bottomappbar.BottomAppBar", "android.view.ViewGroup");
        // BottomNavigationView and NavigationView resolve to FrameLayout.
        REPLACEMENT_CLASSES.put("com.google.android.material.bottomnavigation.BottomNavigationView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.button.MaterialButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("com.google.android.material.card.MaterialCardView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.checkbox.MaterialCheckBox", "android.widget.CheckBox");
        // Chip resolves to CheckBox, while ChipGroup below resolves to ViewGroup.
        REPLACEMENT_CLASSES.put("com.google.android.material.chip.Chip", "android.widget.CheckBox");
        REPLACEMENT_CLASSES.put("com.google.android.material.chip.ChipGroup", "android.view.ViewGroup");
        REPLACEMENT_CLASSES.put("com.google.android.material.circularreveal.CircularRevealLinearLayout", "android.widget.LinearLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.circularreveal.CircularRevealRelativeLayout", "android.widget.RelativeLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.circularreveal.cardview.CircularRevealCardView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout", "android.view.ViewGroup");
        // FloatingActionButton resolves to ImageButton, and ExtendedFloatingActionButton to
        // Button.
        REPLACEMENT_CLASSES.put("com.google.android.material.floatingactionbutton.FloatingActionButton", "android.widget.ImageButton");
        REPLACEMENT_CLASSES.put("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton", "android.widget.Button");
        REPLACEMENT_CLASSES.put("com.google.android.material.navigation.NavigationView", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.radiobutton.MaterialRadioButton", "android.widget.RadioButton");
        // SwitchMaterial resolves to CompoundButton, like SwitchCompat.
        REPLACEMENT_CLASSES.put("com.google.android.material.switchmaterial.SwitchMaterial", "android.widget.CompoundButton");
        // TabItem resolves to plain View, and TabLayout to HorizontalScrollView.
        REPLACEMENT_CLASSES.put("com.google.android.material.tabs.TabItem", "android.view.View");
        REPLACEMENT_CLASSES.put("com.google.android.material.tabs.TabLayout", "android.widget.HorizontalScrollView");
        REPLACEMENT_CLASSES.put("com.google.android.material.textfield.TextInputEditText", "android.widget.EditText");
        REPLACEMENT_CLASSES.put("com.google.android.material.textfield.TextInputLayout", "android.widget.LinearLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.transformation.TransformationChildCard", "android.widget.FrameLayout");
        REPLACEMENT_CLASSES.put("com.google.android.material.transformation.TransformationChildLayout", "android.widget.FrameLayout");
    }

    /**
     * Returns a framework name for a full class name: a member of KNOWN_VIEW_CLASSES comes back
     * unchanged, a library class comes back as its REPLACEMENT_CLASSES value, and null gives null.
     * For example androidx.appcompat.widget.AppCompatButton gives android.widget.Button, while
     * android.widget.Button gives itself.
     */
    public static String resolveKnownClass(String className) {
        if (className != null) {
            if (KNOWN_VIEW_CLASSES.contains(className)) {
                return className;
            }
            else {
                // A single lookup; a null result means the class is neither known nor mapped.
                return REPLACEMENT_CLASSES.get(className);
            }
        }
        return null;
    }

    /**
     * Expands short tag names to framework names. The argument must not be null, and getClassName
     * checks that before calling. For example Button fails as android.view.Button and then matches
     * android.widget.Button, while WebView matches only on the third prefix, as
     * android.webkit.WebView.
     */
    public static String qualifyClassName(String className) {
        if (className.indexOf('.') == -1) {
            for (String prefix : PACKAGE_PREFIXES) {
                // Cleared before each prefix so candidates don't pile up.
                nameBuffer.setLength(0);
                nameBuffer.append(prefix);
                nameBuffer.append(className);
                String name = nameBuffer.toString();
                if (KNOWN_VIEW_CLASSES.contains(name)) {
                    return name;
                }
            }
            // A short name that no prefix turns into a known class, for example include, becomes
            // null.
            className = null;
        }

        // Names containing a dot come back unchanged, even when they are in neither table.
        return className;
    }

    /**
     * Shared by every qualifyClassName call; static initialization finishes before any call runs,
     * so the buffer exists even though it is declared last.
     */
    private static final StringBuffer nameBuffer = new StringBuffer();

}
