package ie.galrirel.common;

import javax.swing.DefaultListModel;

/** The program's list model. */
public class DCSListModel extends DefaultListModel {

    public DCSListModel() {
    }
}
