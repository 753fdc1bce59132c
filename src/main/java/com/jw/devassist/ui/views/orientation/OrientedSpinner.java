/*
 * A spinner whose gravity and background drawable follow an Alignment. It keeps a
 * MeasuredArrayAdapter's selected position in step with its own selection and can report a
 * re-selection of the current item to the listener. setAdapter moves one data observer from the
 * old adapter to the new one. Each data change re-evaluates the background, which is enabled only
 * with more than one item, and pushes the current position into the adapter.
 */
package com.jw.devassist.ui.views.orientation;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.adapters.MeasuredArrayAdapter;

/**
 * Spinner whose gravity and background follow an {@link Alignment}.
 */
public class OrientedSpinner extends AppCompatSpinner {

    /**
     * Start until setOrientation is called; updateBackground reads it through getOrientation.
     */
    private Alignment orientation = Alignment.Start;
    // When true, selecting the already selected position notifies the item selected listener again.
    private boolean notifyReselection = false;

    /**
     * Registered only on the current adapter; refreshing the background here matters because a
     * change in item count can cross the more-than-one threshold.
     */
    private DataSetObserver selectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            updateBackground();
            // The position is negative when nothing is selected, and updateAdapterSelection then
            // does nothing.
            updateAdapterSelection(getSelectedItemPosition());
        }
    };


    public OrientedSpinner(Context context) {
        super(context);
    }

    public OrientedSpinner(Context context, int mode) {
        super(context, mode);
    }

    public OrientedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrientedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * Returns whether the alignment could be applied; a plain Spinner is left untouched and yields
     * false.
     */
    public static boolean applyOrientation(Spinner spinner, Alignment alignment) {
        if (spinner instanceof OrientedSpinner) {
            ((OrientedSpinner) spinner).setOrientation(alignment);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Negative positions are skipped entirely, including the layout request.
     */
    private void updateAdapterSelection(int position) {
        if (position >= 0) {
            if (getAdapter() instanceof MeasuredArrayAdapter) {
                ((MeasuredArrayAdapter) getAdapter()).setSelectedPosition(position);
            }

            // Requested for every non-negative position, even when the adapter is not a
            // MeasuredArrayAdapter.
            requestLayout();
        }
    }


    public final Alignment getOrientation() {
        return orientation;
    }

    public void setNotifyReSelectionOfSelectedItem(boolean notifyReselection) {
        this.notifyReselection = notifyReselection;
    }

    /**
     * Sets gravity, then the background; with no adapter or at most one item, the background step
     * leaves the spinner disabled and transparent.
     */
    public void setOrientation(Alignment orientation) {
        this.orientation = orientation;

        // A null orientation throws NullPointerException here, after the field has already been
        // assigned.
        switch (orientation) {
            case Start: {
                setGravity(Gravity.START);
                break;
            }

            case Center: {
                setGravity(Gravity.CENTER);
                break;
            }

            case End: {
                // Start gravity is used for End as well.
                setGravity(Gravity.START);
                break;
            }

            default: throw new IllegalArgumentException();
        }

        updateBackground();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Detaches the observer from the old adapter first, so its later changes no longer refresh
        // this spinner.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(selectionObserver);
        }

        super.setAdapter(adapter);

        // With a null adapter no observer stays registered.
        if (adapter != null) {
            adapter.registerDataSetObserver(selectionObserver);
        }

        // Pushes the position the base class reports after the adapter swap; the background is
        // refreshed here only if a later data change or setOrientation triggers it.
        updateAdapterSelection(getSelectedItemPosition());
    }

    @Override
    public void setSelection(int position) {
        // Compared before super changes the selection: with item 2 selected, setSelection(2) gives
        // true.
        final boolean sameSelected = position == getSelectedItemPosition();
        // The adapter learns the position before super applies the selection.
        updateAdapterSelection(position);

        super.setSelection(position);

        // The base AdapterView reports only changed selections, so an unchanged one is re-sent
        // here, and only when the flag is on.
        if (sameSelected && notifyReselection) {
            notifyItemSelected(position);
        }
    }


    @Override
    public void setSelection(int position, boolean animate) {

        // Same sequence as the one-argument overload, with the animate flag passed through.
        final boolean sameSelected = position == getSelectedItemPosition();

        updateAdapterSelection(position);
        super.setSelection(position, animate);

        if (sameSelected && notifyReselection) {
            notifyItemSelected(position);
        }
    }

    // == internals

    private void notifyItemSelected(int position) {
        // With no listener set, the re-notification is skipped.
        AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // Passes the selected view and id as they stand after super.setSelection.
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    private void updateBackground() {
        // With zero or one item the spinner is disabled, so a single-entry list cannot be opened.
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            setEnabled(true);
            switch (getOrientation()) {
                case Start: {
                    setBackgroundResource(R.drawable.spinner_background_left_aligned);
                    break;
                }
                case Center: {
                    setBackgroundResource(R.drawable.spinner_background_centered);
                    break;
                }
                case End: {
                    setBackgroundResource(R.drawable.spinner_background_right_aligned);
                    break;
                }
                default: throw new IllegalArgumentException("Orientation not supported: " + getOrientation());
            }
        } else {
            // Nothing to choose from: plain background and disabled.
            setBackgroundResource(R.color.transparent_white);
            setEnabled(false);
        }
    }
}
