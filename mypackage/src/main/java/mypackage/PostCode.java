package mypackage;

/**
 * Plain holder with no checks on its values; the default constructor leaves all three fields null
 * until the setters are called.
 */
public class PostCode {

	/**
	 * Post code, suburb, and state
	 */
	private String m_sPostCode, m_sSuburb, m_sState;

	/**
	 * Default constructor
	 */
	public PostCode() { }

	/**
	 * Quick constructor
	 */
	public PostCode(String postcode, String suburb, String state) {

		/**
		 * Set the values for the object
		 */
		setPostCode(postcode);
		setSuburb(suburb);
		setState(state);
	}

	/**
	 * Setters for the post code details
	 */
	public void setPostCode(String postcode) { m_sPostCode = postcode; }
	public void setSuburb(String suburb) { m_sSuburb = suburb; }
	public void setState(String state) { m_sState = state; }

	/**
	 * Getters for the post code details
	 */
	public String getPostCode() { return m_sPostCode; }
	public String getState() { return m_sState; }
	public String getSuburb() { return m_sSuburb; }
}
