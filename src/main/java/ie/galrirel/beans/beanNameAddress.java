package ie.galrirel.beans;

import ie.galrirel.accounts.sales.Customer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Read-only name and address of a customer: the one chosen in the beanCustomerSearch it is
 * attached to.
 */
public class beanNameAddress extends JPanel {

	private JTextField txtName = new JTextField();
	private JTextArea txtAddress = new JTextArea();

	public beanNameAddress() {
		super(new BorderLayout());
		Font font = new Font("Dialog", Font.PLAIN, 11);
		txtName.setFont(font);
		txtName.setEditable(false);
		txtName.setFocusable(false);
		txtAddress.setFont(font);
		txtAddress.setEditable(false);
		txtAddress.setFocusable(false);
		txtAddress.setBackground(txtName.getBackground());
		txtAddress.setBorder(txtName.getBorder());
		add(txtName, BorderLayout.NORTH);
		add(txtAddress, BorderLayout.CENTER);
	}

	/** Shows the search bean's customer now and whenever another is chosen there. */
	public void attachTo(beanCustomerSearch search) {
		search.addPropertyChangeListener("Customer", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setCustomer((Customer) evt.getNewValue());
			}
		});
		setCustomer(search.getCustomer());
	}

	private void setCustomer(Customer c) {
		if (c == null) {
			txtName.setText("");
			txtAddress.setText("");
			return;
		}
		txtName.setText(line(c.getNam()));
		// Customer has getters for the first two address lines only.
		txtAddress.setText(line(c.getAdd1()) + "\n" + line(c.getAdd2()) + "\n"
				+ line(c.getRow().getString("add3")) + "\n" + line(c.getRow().getString("add4")));
	}

	private static String line(String s) {
		return s == null ? "" : s.trim();
	}
}
