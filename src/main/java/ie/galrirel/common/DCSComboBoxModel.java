package ie.galrirel.common;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** A combo box model whose items each carry a hidden "shadow" object (a key or business object). */
public class DCSComboBoxModel extends DefaultComboBoxModel {

    private final Vector<Object> shadows = new Vector<>();

    public DCSComboBoxModel() {
    }

    /** items with the shadow of each position i in shadows under Integer i. */
    public DCSComboBoxModel(Vector items, HashMap shadowsByIndex) {
        super(items);
        for (int i = 0; i < items.size(); i++) {
            shadows.add(shadowsByIndex.get(Integer.valueOf(i)));
        }
    }

    public void insertElementAt(Object item, Object shadow, int index) {
        shadows.add(index, shadow);
        super.insertElementAt(item, index);
    }

    public Object getShadowElementAt(int index) {
        return shadows.get(index);
    }

    /** The shadow of the selected item, or null. */
    public Object getSelectedShadow() {
        int index = getIndexOf(getSelectedItem());
        return index < 0 ? null : shadows.get(index);
    }

    /** Selects the first item whose shadow equals shadow (the combo fires its action). */
    public void setSelectedViaShadow(Object shadow) {
        for (int i = 0; i < shadows.size(); i++) {
            if (Objects.equals(shadows.get(i), shadow)) {
                setSelectedItem(getElementAt(i));
                return;
            }
        }
    }
}
