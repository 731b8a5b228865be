package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.common.FullTextSearch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 
 * 
 * NOTE - This class is designed to be subclassed rather than fiddled with directly.
 * 
 * This class offers a really simple interface to users who need to access the full
 * text search data mechanism.
 * 
 * A subclass implements the required abstract methods and sets the model to search
 * against. The result looks like a skinny text box with a search button at the end.
 * The user can type text in there or search for text and get back the selected
 * object, e.g.
 * 
 * Customer cu = (Customer) mysearchcomponent.getObject();
 * 
 */
public abstract class BeanSearch extends JPanel
{
	/** The actual object we selected */
	private BusinessObject thisObject = null;
	/** The search model to search against */
	private FullTextSearch fulltxtsrch = null;
	/** Dont want to handle focus when search dialog is open etc */
	private boolean handlefocus = true;
	/** Additional clauses to the search */
	private Map additonalClauses = new HashMap();
	/** The lookup search button */
	private JButton btnLookup;
	/** the search text box */
	private JTextField txtSearch;
	/** the single registered action listener */
	private transient ActionListener actionListener = null;


	/**
	 * Creates new form
	 */
	public BeanSearch()
	{
		initComponents();
		setLayout(new BeanSearchLayoutManager());
	}

//_____________________________________________________________________________________________________________

    public void updateUI()
    {
    	// Re-applies the combo-box border after every look-and-feel change, so the panel keeps
    	// looking like a single field.
    	super.updateUI();
		setBorder(UIManager.getBorder("ComboBox.border"));
    }

//_____________________________________________________________________________________________________________
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		txtSearch = new javax.swing.JTextField();
		btnLookup = new SearchButton();

		setLayout(new java.awt.GridBagLayout());

		// Height is fixed at 24 while the width may vary from 100 to 1000.
		setMaximumSize(new java.awt.Dimension(1000, 24));
		setMinimumSize(new java.awt.Dimension(100, 24));
		setPreferredSize(new java.awt.Dimension(120, 24));
		// With no border or margin the text field fills the panel edge to edge, and the panel's
		// own border frames both parts.
		txtSearch.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		txtSearch.setMargin(null);
		txtSearch.setMaximumSize(new java.awt.Dimension(2147483647, 20));
		txtSearch.setMinimumSize(new java.awt.Dimension(100, 20));
		txtSearch.setName("BEANSUPP_TXT");
		txtSearch.setPreferredSize(new java.awt.Dimension(100, 20));
		txtSearch.addFocusListener(new java.awt.event.FocusAdapter()
			{
				public void focusLost(java.awt.event.FocusEvent evt)
				{
					txtSearchFocusLost(evt);
				}
			});

		txtSearch.addKeyListener(new java.awt.event.KeyAdapter()
			{
				public void keyPressed(java.awt.event.KeyEvent evt)
				{
					txtSearchKeyPressed(evt);
				}
			});

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		add(txtSearch, gridBagConstraints1);

		btnLookup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
		// Not focusable, so Tab moves from the text field straight to the next component.
		btnLookup.setFocusable(false);
		btnLookup.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLookup.setMaximumSize(new java.awt.Dimension(17, 17));
		btnLookup.setMinimumSize(new java.awt.Dimension(17, 17));
		btnLookup.setName("BEANSUPP_BTN");
		btnLookup.setPreferredSize(new java.awt.Dimension(17, 17));
		btnLookup.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					btnLookupActionPerformed(evt);
				}
			});

		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(1, 1, 1, 1);
		add(btnLookup, gridBagConstraints2);

	}

	private void txtSearchFocusLost(java.awt.event.FocusEvent evt)
	{
		handleFocusLost();
	}

	private void btnLookupActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The button always opens the dialog, even for blank text, and passes the text as typed,
		// without upper-casing.
		String search = txtSearch.getText().trim();

		// Focus loss while the dialog is open must not start a single search of its own.
		handlefocus = false;
		search(search, true);
		handlefocus = true;
	}

	private void txtSearchKeyPressed(java.awt.event.KeyEvent evt)
	{
		// F9, F3 and Enter all act as "look up now". Consuming the key stops any further handling
		// of it.
		if ((evt.getKeyCode() == KeyEvent.VK_F9) || (evt.getKeyCode() == KeyEvent.VK_F3) || (evt.getKeyCode() == KeyEvent.VK_ENTER))
		{
			// Blank text clears the current object instead of searching.
			if (txtSearch.getText().trim().length() == 0)
			{
				setObject(null);
				evt.consume();
				return;
			}
			else
			{
				handleLoad();
				evt.consume();
			}
		}
	}

//__________________________________________________________________________________________________________	

	public synchronized void addActionListener(ActionListener l)
		throws java.util.TooManyListenersException
	{
		if (actionListener != null)
		{
			throw new java.util.TooManyListenersException();
		}
		actionListener = l;
	}


//__________________________________________________________________________________________________________

	public synchronized void removeActionListener(ActionListener l)
	{
		// Clears the single listener whatever argument is passed.
		actionListener = null;
	}


//__________________________________________________________________________________________________________

	public synchronized void addFocusListener(java.awt.event.FocusListener l)
	{
		super.addFocusListener(l);
		// The field may still be null if this is called before initComponents has run.
		if (txtSearch != null)
			txtSearch.addFocusListener(l);
	}


//__________________________________________________________________________________________________________

	public synchronized void removeFocusListener(java.awt.event.FocusListener l)
	{
		super.removeFocusListener(l);
		if (txtSearch != null)
			txtSearch.removeFocusListener(l);
	}

//__________________________________________________________________________________________________________

	private void fireActionListenerActionPerformed(ActionEvent e)
	{
		if (actionListener == null)
		{
			return;
		}
		actionListener.actionPerformed(e);
	}

//__________________________________________________________________________________________________________

	private void handleLoad()
	{
		// The keyboard path upper-cases the text before searching.
		search(txtSearch.getText().trim().toUpperCase(), false);
	}

//__________________________________________________________________________________________________________

	private void search(String searchfor, boolean forcedialog)
	{
		DialogSearch ds;
		BusinessObject newobj;

		try
		{
			// The finally block restores focus handling even if the search or the dialog throws.
			handlefocus = false;
			ds = new DialogSearch();
			ds.setClauses(additonalClauses);
			ds.setSearchModel(fulltxtsrch);
			ds.setInitialSearchWords(searchfor);
			newobj = ds.getBO();
			if ((newobj == null) || (forcedialog))
			{
				ds.showMe();
				newobj = ds.getBO();
			}
			if (newobj == null)
			{
				return;
			}
			setObject(newobj);

		}
		finally
		{
			handlefocus = true;
		}
	}

//__________________________________________________________________________________________________________

	public final void setObject(BusinessObject obj)
	{
		BusinessObject oldobj = thisObject;

		if (thisObject == obj)
		{
			return;
		}

		if (obj == null)
		{
			txtSearch.setText("");
		}
		else
		{
			// The text is updated before the field changes, so listeners of the property event see
			// the new text already in place.
			txtSearch.setText(getDisplay(obj));
		}
		thisObject = obj;

		firePropertyChange(getPropertyName(), oldobj, thisObject);
		if (thisObject != null)
		{
			// Only a non-null selection moves focus to the next component. Clearing the object
			// leaves focus where it is.
			Component comp = txtSearch.getNextFocusableComponent();
			if (comp != null) //force move to next field if object is being set
			{
				comp.requestFocus();
			}
		}
	}

//__________________________________________________________________________________________________________

	public final BusinessObject getObject()
	{
		return thisObject;
	}

//__________________________________________________________________________________________________________

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		txtSearch.setEnabled(enabled);
		btnLookup.setEnabled(enabled);
	}


//__________________________________________________________________________________________________________

	public void setEditable(boolean enabled)
	{
		// Unlike setEnabled, this leaves the panel itself enabled and only locks typing and
		// lookup.
		txtSearch.setEditable(enabled);
		btnLookup.setEnabled(enabled);
	}


//__________________________________________________________________________________________________________

	public boolean isEditable()
	{
		return txtSearch.isEditable();
	}


//__________________________________________________________________________________________________________

	public boolean isEnabled()
	{
		return txtSearch.isEnabled();
	}

//__________________________________________________________________________________________________________

	public void requestFocus()
	{
		txtSearch.requestFocus();
	}

//__________________________________________________________________________________________________________

	public void setNextFocusableComponent(Component aComponent)
	{
		txtSearch.setNextFocusableComponent(aComponent);
	}

//__________________________________________________________________________________________________________

	/**
	 * Should be supplied by the sub class
	 * 
	 * @return String to display
	 */
	public abstract String getDisplay(BusinessObject bo);

//__________________________________________________________________________________________________________

	/**
	 * Should be supplied by the sub class
	 * 
	 * @return name of the property fired when the object changes
	 */
	public abstract String getPropertyName();

//_____________________________________________________________________________________________________________

	private void handleFocusLost()
	{
		String typedSearch;
		BusinessObject b;

		if (!handlefocus)
		{
			return;
		}

		typedSearch = txtSearch.getText().trim();

		// The search model must be set before focus can leave with new text, because singleSearch
		// is called on it.
		if (typedSearch.length() == 0)
		{ //null the record if user hits tab
			if (thisObject != null)
			{
				setObject(null);
			}
			return;
		}
		if ((thisObject != null) && (typedSearch.equals(getDisplay(thisObject))))
		{ //nothing to do while the text still matches the current object
			return;
		}

		b = fulltxtsrch.singleSearch(typedSearch, additonalClauses);
		if (b != null)
		{
			setObject(b);
		}
		else
		{
			// No match restores the text of the previous object, or clears it when there is none, so
			// typed text never stands without an object behind it.
			txtSearch.setText(thisObject == null ? "" : getDisplay(thisObject));
		}
	}

//_____________________________________________________________________________________________________________

	/**
	 * Set the model for this object. 
	 * 
	 * When search is pressed this model will be used to obtain a suitable search dialog. On return of a selected
	 * object it will call setObject with the returned type.
	 * 
	 * @param model
					Model to search against
	 */
	public void setFullTextSearch(FullTextSearch model)
	{
		fulltxtsrch = model;
	}

//_____________________________________________________________________________________________________________

	public FullTextSearch getFullTextSearch()
	{
		return fulltxtsrch;
	}


//_____________________________________________________________________________________________________________

	/**
		Allows clients to set their own additional criteria to the search
	*/
	public void setClauses(Map clauses)
	{
		additonalClauses = clauses;
	}

	public Map getClauses()
	{
		return additonalClauses;
	}
	
//_____________________________________________________________________________________________________________

	private Rectangle rectangleForCurrentValue()
	{
		int b = 0;
		int width = getWidth();
		int height = getHeight();
		Insets insets = getInsets();
		b = height - ((insets.top + insets.bottom));

		// The button width read here is set by layoutContainer, so the button must be laid out
		// before this is called.
		if (btnLookup != null)
		{
			b = btnLookup.getWidth();
		}

		return new Rectangle(insets.left, insets.top,
			width - ((insets.left + insets.right + b)),
			height - ((insets.top + insets.bottom)));
	}

//__________________________________________________________________________________________________________

	private class SearchButton extends JButton implements SwingConstants
	{
	}

//__________________________________________________________________________________________________________

	private class BeanSearchLayoutManager implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return parent.getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return parent.getMinimumSize();

		}

		/**
		 * The button is square and as tall as the inner height. For example, height 24 with insets
		 * of 2 top and bottom gives 20 by 20, placed flush against the right inset.
		 */
		public void layoutContainer(Container parent)
		{
			BeanSearch cc = (BeanSearch) parent;
			int w = cc.getWidth();
			int h = cc.getHeight();
			Insets insets = getInsets();
			int iconSize = h - ((insets.top + insets.bottom));


			// Must come before rectangleForCurrentValue, which reads the button width just set
			// here.
			btnLookup.setBounds(w - (insets.right + iconSize), insets.top, iconSize, iconSize);
			Rectangle bounds = rectangleForCurrentValue();
			txtSearch.setBounds(bounds);
		}
	}

}
