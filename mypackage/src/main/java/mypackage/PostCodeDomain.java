package mypackage;

import java.util.HashMap;

/**
 * Lookups hand back the stored PostCode itself, so calling its setters changes what every later
 * lookup sees. Any post code not loaded here gives null.
 */
public class PostCodeDomain {

	/**
	 * Post code details keyed by post code
	 */
	private static HashMap m_hmPostCodes = new HashMap();

	/**
	 * Static constructor to load in the details for all postcodes
	 */
	static {

		/**
		 * Add in hard coded post code details
		 */
		m_hmPostCodes.put("2000", new PostCode("2000", "SYDNEY", "NEW SOUTH WALES"));
		m_hmPostCodes.put("3000", new PostCode("3000", "MELBOURNE", "VICTORIA"));
		m_hmPostCodes.put("4000", new PostCode("4000", "BRISBANE", "QUEENSLAND"));
		m_hmPostCodes.put("5000", new PostCode("5000", "ADELAIDE", "SOUTH AUSTRALIA"));
		m_hmPostCodes.put("6000", new PostCode("6000", "PERTH", "WESTERN AUSTRALIA"));
		m_hmPostCodes.put("7000", new PostCode("7000", "HOBART", "TASMANIA"));
		// The key is a string, so the leading zero is kept; looking up "800" finds nothing.
		m_hmPostCodes.put("0800", new PostCode("0800", "DARWIN", "NORTHERN TERRITORY"));
		m_hmPostCodes.put("2600", new PostCode("2600", "CANBERRA", "AUST. CAPITAL TERRITORY"));
	} /** end of the static constructor */

	/**
	 * Retrieve the post code details for the passed in post code and return the details as
	 * a PostCode object
	 */
	public final static PostCode retrievePostCodeDetails(String postcode) {

		/**
		 * Return the post code for the post code specified
		 */
		return (PostCode) m_hmPostCodes.get(postcode);
	} /** end of the retrievePostCodeDetails method */
}
