/*
 * Fills the three texts of a TextLabel from a resource clone list: an optional type prefix on top,
 * the selected resource's entry name in the middle and a pluralised clone count at the bottom.
 */
package app.ui.overlay.label;

import android.content.Context;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;

/**
 * A text label showing the name of a resource and the number of its clones.
 */
public class CloneCountLabel extends TextLabel {

    public CloneCountLabel(Context context, TextLabelStyle labelStyle) {
        super(context, labelStyle);
    }

    public void setCloneInfo(ResourceIdList cloneList, boolean withTypePrefix) {
        String mainText = null;
        String bottomText = null;
        String topText = null;
        ResourceId sampleId;
        // Without a list, a selected id or an entry name, all three texts are set to null and the
        // label draws nothing.
        if (cloneList != null && !((sampleId = cloneList.getSelected()) == null)
             && sampleId.getEntryName() != null) {

            if (sampleId.getTypeName() != null && withTypePrefix) {
                topText = ResourceId.typePrefix(sampleId);
            }

            mainText = sampleId.getEntryName();

            // Added only when there are duplicates; for a list of 3, the plural string gets 3 as
            // both its quantity and its argument, wrapped in parentheses.
            if (cloneList.size() > 1) {
                bottomText = " ("
                        + this.context.getResources().getQuantityString(R.plurals.num_of_clones_with_param, cloneList.size(), cloneList.size())
                        + ")";
            }
        }
        setTopText(topText);
        setMainText(mainText);
        setBottomText(bottomText);
    }
}
