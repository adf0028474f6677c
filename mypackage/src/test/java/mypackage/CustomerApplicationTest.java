/*
 * Runs the customer sample webapp in a new server for each test and drives it as its pages do. A
 * test loads the customer list, posts a customer id to load, then posts the edit form to save,
 * recalculate or go back. Since each server has its own client, each test starts with an empty
 * session. Pages are checked by HTML fragments.
 */
package mypackage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import melviza.struts.JettyTestServer;

/** The customer sample in Jetty, driven over HTTP as its pages do. */
public class CustomerApplicationTest {
	private JettyTestServer server;

	@Before
	public void start() throws Exception {
		server = new JettyTestServer("src/main/webapp");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** The fields the customer form posts, with the customer's own values. */
	private String[] customerFields(String firstName, String birthDate, String postCode, String... more) {
		// Name and value pairs as the edit form posts them, with the select, radio and checkbox
		// values given as codes.
		String[] fields = { "m_selTitle", "01", "m_txtFirstName", firstName, "m_txtLastName", "Peterson",
				"m_txtBirthDate", birthDate, "m_radGender", "M", "m_txaStreet", "5 George St", "m_txtPostCode", postCode,
				"m_txtSuburb", "Sydney", "m_txtState", "New South Wales", "m_cbxPostalAddress", "Y",
				"m_txtTelephone", "(02) 5550 0103", "m_txtEmail", "customer3@mail.example" };
		// The extra pairs, such as a button name and label, go after the fixed fields to choose
		// what the post triggers.
		String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		return all;
	}

	@Test
	public void listShowsEveryCustomerWithARadio() throws Exception {
		// The empty path requests the context root.
		String page = server.get("");
		assertTrue(page, page.contains("function validateForm()"));
		assertTrue(page.contains("<input name=\"customerid\" type=\"radio\" value=\"1\">"));
		assertTrue(page.contains("<td width=\"100\">John</td>\n<td width=\"100\">Jackson</td>\n<td width=\"100\">1977-06-12</td>"));
		assertTrue(page.contains("<input name=\"customerid\" type=\"radio\" value=\"2\">\n</td>\n<td>Jossie</td>\n<td>Graham</td>\n<td>1973-03-24</td>"));
		// customer 3 is the one the save test changes
		assertTrue(page.contains("<input name=\"customerid\" type=\"radio\" value=\"3\">"));
	}

	@Test
	public void viewFillsTheFormOfThePickedCustomer() throws Exception {
		// The list is loaded first so the session holds it before customerload.do receives the
		// picked id.
		server.get("customerlistload.do");
		String page = server.post("customerload.do", "customerid", "2", "m_btnView", "View/Modify");
		assertTrue(page, page.contains("<option value=\"02\" selected>Miss</option>"));
		assertTrue(page.contains("name=\"m_txtFirstName\" type=\"text\" value=\"Jossie\""));
		assertTrue(page.contains("name=\"m_txtBirthDate\" type=\"text\" value=\"1973-03-24\""));
		assertTrue(page.contains("<input name=\"m_radGender\" checked id=\"m_radFemale\""));
		assertTrue(page.contains(">2 Pitt St</textarea>"));
	}

	@Test
	public void postCodeChangeFillsSuburbAndState() throws Exception {
		server.get("customerlistload.do");
		server.post("customerload.do", "customerid", "3");
		// No button is posted, so the request is expected only to refill suburb and state from
		// postcode 6000, without saving.
		String page = server.post("customersave.do", customerFields("Paul", "1964-11-02", "6000"));
		assertTrue(page, page.contains("name=\"m_txtSuburb\" type=\"text\" value=\"PERTH\""));
		assertTrue(page.contains("name=\"m_txtState\" type=\"text\" value=\"WESTERN AUSTRALIA\""));
		assertFalse(page.contains("have been saved"));
	}

	@Test
	public void saveValidatesThenStoresTheCustomer() throws Exception {
		server.get("customerlistload.do");
		server.post("customerload.do", "customerid", "3");
		// An empty first name is expected to mark that label with the error class and show the
		// mandatory-fields message.
		String page = server.post("customersave.do", customerFields("", "1964-11-02", "2000", "m_btnSave", "Save"));
		assertTrue(page, page.contains("<td class=\"error\">First Name *</td>"));
		assertTrue(page.contains("Please fill in the mandatory fields highlighted below."));

		// Month 13 and day 45 fail the date format check, and no label is marked, since the error
		// is reported only as a message.
		page = server.post("customersave.do", customerFields("Paul", "1964-13-45", "2000", "m_btnSave", "Save"));
		assertTrue(page, page.contains("The date of birth must in the format yyyy-mm-dd"));
		assertFalse(page.contains("<td class=\"error\">"));

		page = server.post("customersave.do", customerFields("Pauline", "1964-11-03", "2000", "m_btnSave", "Save"));
		assertTrue(page, page.contains("<p id=\"m_parUserMessage\" class=\"info\">"));
		assertTrue(page.contains("Your customer details have been saved."));
		// The list reflects the saved name and date.
		assertTrue(server.get("customerlistload.do").contains("<td>Pauline</td>\n<td>Peterson</td>\n<td>1964-11-03</td>"));

		// the birth date is optional: the list shows an empty cell
		server.post("customersave.do", customerFields("Pauline", "", "2000", "m_btnSave", "Save"));
		// The birth date is saved empty, and the list shows an empty cell for it.
		assertTrue(server.get("customerlistload.do").contains("<td>Pauline</td>\n<td>Peterson</td>\n<td></td>"));
	}

	@Test
	public void backShowsTheListAgain() throws Exception {
		server.get("customerlistload.do");
		server.post("customerload.do", "customerid", "1");
		// Posting the Back button to customerlistload.do returns the list form, whose action is
		// customerload.do.
		String page = server.post("customerlistload.do", customerFields("Paul", "1964-11-02", "2000", "m_btnBack", "Back"));
		assertTrue(page, page.contains("<form method=\"post\" name=\"customerlist\" action=\"customerload.do\""));
	}

	@Test
	public void unknownCustomerShowsTheErrorPage() throws Exception {
		server.get("customerlistload.do");
		// Id 99 is not one of the listed customers, and the expected error page reports a
		// NullPointerException.
		String page = server.post("customerload.do", "customerid", "99");
		assertTrue(page, page.contains("<h2>Error</h2>"));
		assertTrue(page.contains("The request failed: java.lang.NullPointerException"));
	}
}
