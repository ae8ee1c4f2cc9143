/*
 * Holds CheckBox children stacked vertically with 5-pixel gaps. Unless multiSelect is set, select
 * leaves only the given box checked; a box's activate calls select here.
 */
package unnamed;

public class RadioGroup extends Widget {
    public boolean multiSelect = false;

    public RadioGroup(ObjectList items, int width, boolean multiSelect, int selected) {
        this.multiSelect = multiSelect;
        int count = items.size();

        for(int i = 0; i < count; i++) {
            CheckBox radioButton = (CheckBox) items.get(i);
            // Initial states go through setChecked, so each box's listener hears them. A selected
            // index out of range leaves every box unchecked; in multi-select mode the boxes keep
            // their own states.
            if(!multiSelect) {
                if(i == selected) {
                    radioButton.setChecked(true);
                }
                else {
                    radioButton.setChecked(false);
                }
            }
            addChild(radioButton);
        }
        int padding = 5;
        int padding2 = 5;
        int symmetricGap = 5;
        LinearLayout vbox = new LinearLayout(1, true);
        // The column starts at y = 5 and x = 0 and adds 5 to its stacked height; the computed
        // width is then replaced by width.
        vbox.setBounds(padding, 0, padding2, 0);
        vbox.setGap(symmetricGap);
        vbox.layoutItems(this);
        setWidth(width);
    }

    void select(CheckBox cb) {
        if(!multiSelect) {
            // Uncheck all alternatives
            for(int i = 0, size = children.size(); i < size; i++) {
                // Every child must be a CheckBox; cb itself is unchecked here too before it is
                // checked again below.
                CheckBox alternative = (CheckBox) children.get(i);
                alternative.setChecked(false);
            }

            // Check this
            cb.setChecked(true);
        }
    }
}
