package mypackage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import melviza.common.EventResult;
import melviza.htmlwidget.HtmlInput;
import melviza.htmlwidget.HtmlRadioButton;
import melviza.htmlwidget.HtmlTableRow;
import melviza.oms.ErrorHandler;
import melviza.oms.OMSObject;
import melviza.oms.ParameterList;
import melviza.oms.Signal;
import melviza.oms.SlotId;

/**
 * The design row and stored-exception handling live here. handleError keeps a slot's exception
 * until checkException turns it into a failure result on the request.
 */
public class CustomerListForm extends CustomerListFormDesign implements ErrorHandler {

	/**
	 * Store the exception
	 */
	private Throwable m_objThrowable = null;

	/**
	 * Dynamically generate a new row for every Customer in the application
	 */
	public void getAllCustomers() {

		/**
		 * Retrieve all of the customer objects as a Collection
		 */
		Collection customercol = CustomerDomain.retrieveAllCustomers();

		/**
		 * A flag to indicate if this is the first iteration through this process. Flipped to
		 * false after a single iteration of a loop has been executed
		 */
		boolean firstPass = true;

		/**
		 * Iterate through all objects in the Collection and fill a row for each one
		 */
		Iterator iter = customercol.iterator();
		// The first customer fills the last row already in the table, and each later customer
		// appends one row. An empty collection leaves the design's data row in place with empty
		// cells.
		while(iter.hasNext()) {

			/**
			 * Cast the object of the Collection to it's correct data type
			 */
			Customer customer = (Customer) iter.next();

			/**
			 * Create some row data fields to store the HtmlTableRow and HtmlRadioButton objects respectively
			 * for the current iteration of the process
			 */
			HtmlTableRow dataRow = null;
			HtmlRadioButton radio = null;

			/**
			 * If this is the first row then use the predefined row from the design and connect
			 * the signal from the radio button to the slot that will process the customer
			 * selection. Otherwise programatically generate the row.
			 */
			if(firstPass == true) {

				/**
				 * Since we're using the predefined row of the design to represent the first row
				 * in the list
				 */
				firstPass = false;

				/**
				 * Retrieve the predefined row from the design, and create the radio button object
				 */
				dataRow = m_tblLayout.getTableRow(m_tblLayout.getRows() - 1);
				// getRows() - 1 is the last row; in the two-row design that is row 1, the data row
				// under the heading. The slot is connected only here, from the first radio button,
				// so it is connected once per call however many rows follow.
				radio = new HtmlRadioButton(dataRow.getTableCell(0), "customerid");
	
				/**
				 * Connect the signal from the radio button to the slot of this instance which will
				 * process customer selection
				 */
				OMSObject.connect(this.slot("processCustomerSelection(String)", this),
								  radio.signal("dataSubmitted(String)"));

			} else {

				/**
				 * A new row will need to be generated to display the object. The row will also
				 * be auto filled with the columns of the table.
				 */
				dataRow = m_tblLayout.appendTableRow(true);
				// Every radio uses the same name "customerid", so they form one group and the form
				// posts at most one checked id under that name.
				radio = new HtmlRadioButton(dataRow.getTableCell(0), "customerid");
			}
			
			/**
			 * Set the value of the radio button to the customer id of the customer being
			 * represented by this row.
			 */
			radio.setValue(customer.getCustomerId().toString());

			/**
			 * Set the first name of the customer as the text
			 * for the second column within the dynamically generated row.
			 */
			dataRow.getTableCell(1).setText(customer.getFirstName());

			/**
			 * Do the same for the rest of the columns defined for the table. The third column
			 * has the customer's last name, while the fourth has the date of birth
			 */
			dataRow.getTableCell(2).setText(customer.getLastName());

			/**
			 * The date is formatted prior being set as the text into the table cell
			 */
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The birth date is optional. When it is null, cell 3 is left without text and the
			// list shows an empty cell.
			if(customer.getBirthDate() != null) {
				// The date appears as yyyy-MM-dd, for example 1977-06-12, which is the same
				// pattern the customer form accepts.
				dataRow.getTableCell(3).setText(format.format(customer.getBirthDate()));
			}
		}
	} /** end of the getAllCustomers method */

	/**
	 * Process the customer selection and emit the customer selected signal
	 */
	public void processCustomerSelection(String custid) {

		/**
		 * Make sure that the customer id selected was an valid integer
		 */
		try {

			/**
			 * Attempt to emit the customer selected signal for the customer id
			 * that was selected. The customerSelected method will automatically
			 * build the signal that will be emitted
			 */
			OMSObject.emit(customerSelected(Long.parseLong(custid)));
		} catch (NumberFormatException e) {

			/**
			 * The customer id selected wasn't a valid integer. Don't do anything
			 */
		}
	} /** end of the processCustomerSelection method */

	/**
	 * Create the signal that will be emitted when a customer is selected
	 */
	public Signal customerSelected(long custid) {
	
		/**
		 * To emit a signal, we first create a ParameterList object to store
		 * the parameters that will be sent to a slot, or function
		 */
		ParameterList paramlist = new ParameterList();
	
		/**
		 * Add the customer id to the parameter list
		 */
		paramlist.addParam(custid);

		/**
		 * The signal to emit. When the signal is emitted, it will be the
		 * responsibility of the Object Model System to deliver the signal to
		 * any connected slots
		 */
		Signal signal = null;

		/**
		 * Inside the try block so that error will be caught
		 */
		try {

			/**
			 * Create the signal that will be thrown
			 */
			signal = new Signal(this.signal("customerSelected(long)"), paramlist);
		} catch (Exception e) {

			/**
			 * Only print the error
			 */
			e.printStackTrace();
		} /** end of the try catch block */

		/**
		 * Return the reference of the signal that will be thrown
		 */
		return signal;
	} /** end of the customerSelected method */

	/**
	 * Store the exception thrown by a slot of this form
	 */
	public void handleError(SlotId slotid, Signal signal, Throwable t) {
		// Only the latest exception is kept, so a later error replaces an earlier one. It stays
		// stored until checkException runs with a result object on the request; without one, it
		// carries over to the next check.
		m_objThrowable = t;
	}

	/**
	 * Clear the stored exception
	 */
	public void clearException() {

		/**
		 * Reference to the error is now nulled
		 */
		m_objThrowable = null;
	} /** end of the clearException method */

	/**
	 * Check if there was an exception stored and if so, set a failure result
	 * on the request's result object
	 */
	public void checkException(HttpServletRequest req) {

		/**
		 * Check to see if a result object has been set as a request attribute
		 */
		if(req.getAttribute("ohtml.result") != null) {

			/**
			 * Retrieve the result object from the request attribute
			 */
			EventResult result = (EventResult) req.getAttribute("ohtml.result");

			/**
			 * Only change the result if it was never set or is a success
			 */
			if(result.getResult() == null || result.getResult().equals("success")) {

				/**
				 * If the reference to the exception is not null then an exception was
				 * thrown while loading in data, otherwise result is success
				 */
				if(m_objThrowable != null) {

					/**
					 * Since an exception has been thrown, return back the failure
					 * result
					 */
					result.setResult("failure");
					// A result already set to something other than null or "success" is never
					// overwritten. The stored exception is still cleared below whenever a result
					// object exists.
					result.setAttribute("error", m_objThrowable);
				} else {

					/**
					 * Everything went fine, and there was no exception thrown
					 */
					result.setResult("success");
				} /** end of the if-else block checking if an exception was thrown */
			} /** end of the if block checking if the result was originally set */
	
			/**
			 * After determining the result, clear the exception
			 */
			clearException();
		} /** end of the if block to check if a result object was set as a request attribute */
	} /** end of the checkException method */
} /** end of the CustomerListForm class */
