/*
 * Holds one customer's personal, address and contact details as mutable fields, with a getter and
 * setter for each and no validation. An instance is either built whole by the thirteen-argument
 * constructor or left empty by the no-argument one and then filled in field by field through the
 * setters.
 */
package mypackage;

import java.sql.Date;

public class Customer
{
  /**
   * Boxed so it can stay null until an id is set; CustomerDomain uses this value as the customer's
   * map key.
   */
  protected Long m_lCustomerId;
  protected String m_sTitle;
  protected String m_sFirstName;
  protected String m_sLastName;
  /**
   * May be null; CustomerForm sets it to null when the birth date field is left blank.
   */
  protected Date m_dtBirthDate;
  /**
   * CustomerForm writes "M" or "F" here, and leaves the old value in place when neither option is
   * checked.
   */
  protected String m_sGender;
  protected String m_sStreet;
  protected String m_sPostCode;
  protected String m_sSuburb;
  protected String m_sState;
  /**
   * Primitive, so a customer built with the no-argument constructor starts as false.
   */
  protected boolean m_bPostalAddress;
  protected String m_sTelephone;
  protected String m_sEmail;

  /**
   * Leaves every reference field null and the postal-address flag false until the setters run.
   */
  public Customer()
  {
  }

  /**
   * Boxes the primitive id, so getCustomerId never returns null for a customer built this way.
   */
  public Customer(long customerId, String title, String firstName, String lastName, Date birthDate, String gender, String street, String postCode, String suburb, String state, boolean postalAddress, String telephone, String email)
  {
    m_lCustomerId = new Long(customerId);
    m_sTitle = title;
    m_sFirstName = firstName;
    m_sLastName = lastName;
    m_dtBirthDate = birthDate;
    m_sGender = gender;
    m_sStreet = street;
    m_sPostCode = postCode;
    m_sSuburb = suburb;
    m_sState = state;
    m_bPostalAddress = postalAddress;
    m_sTelephone = telephone;
    m_sEmail = email;
  }

  /**
   * Boxes the primitive, so the stored id is never null after this call.
   */
  public void setCustomerId(long customerId)
  {
    m_lCustomerId = new Long(customerId);
  }

  /**
   * Stores the given object as is, null included, and the null then becomes the key when the
   * customer is saved.
   */
  public void setCustomerId(Long customerId)
  {
    m_lCustomerId = customerId;
  }

  public Long getCustomerId()
  {
    return m_lCustomerId;
  }

  public void setTitle(String title)
  {
    m_sTitle = title;
  }

  public String getTitle()
  {
    return m_sTitle;
  }

  public void setFirstName(String firstName)
  {
    m_sFirstName = firstName;
  }

  public String getFirstName()
  {
    return m_sFirstName;
  }

  public void setLastName(String lastName)
  {
    m_sLastName = lastName;
  }

  public String getLastName()
  {
    return m_sLastName;
  }

  public void setBirthDate(Date birthDate)
  {
    m_dtBirthDate = birthDate;
  }

  public Date getBirthDate()
  {
    return m_dtBirthDate;
  }

  public void setStreet(String street)
  {
    m_sStreet = street;
  }

  public String getStreet()
  {
    return m_sStreet;
  }

  public void setPostCode(String postCode)
  {
    m_sPostCode = postCode;
  }

  public String getPostCode()
  {
    return m_sPostCode;
  }

  public void setGender(String gender)
  {
    m_sGender = gender;
  }

  public String getGender()
  {
    return m_sGender;
  }

  public void setSuburb(String suburb)
  {
    m_sSuburb = suburb;
  }

  public String getSuburb()
  {
    return m_sSuburb;
  }

  public void setState(String state)
  {
    m_sState = state;
  }

  public String getState()
  {
    return m_sState;
  }

  public void setPostalAddress(boolean postalAddress)
  {
    m_bPostalAddress = postalAddress;
  }

  /**
   * Uses the get prefix rather than is, unlike the usual boolean naming.
   */
  public boolean getPostalAddress()
  {
    return m_bPostalAddress;
  }

  public void setTelephone(String telephone)
  {
    m_sTelephone = telephone;
  }

  public String getTelephone()
  {
    return m_sTelephone;
  }

  public void setEmail(String email)
  {
    m_sEmail = email;
  }

  public String getEmail()
  {
    return m_sEmail;
  }
}
