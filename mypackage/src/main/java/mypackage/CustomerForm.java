/*
 * Backs a web form for editing one customer. populateForm loads a customer from CustomerDomain
 * into the widgets and keeps that object. saveForm clears the error highlighting, validates the
 * input, copies the widgets back into the same object and saves it. updatePostCodeFields fills
 * suburb and state from a postcode lookup. handleError records a throwable, and checkException
 * later turns a successful request result into a failure carrying it before clearing it, so
 * populateForm must have run before saveForm.
 */
package mypackage;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import melviza.common.EventResult;
import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.oms.ErrorHandler;
import melviza.oms.Signal;
import melviza.oms.SlotId;

public class CustomerForm extends CustomerFormDesign implements ErrorHandler
{
  /**
   * Last error passed to handleError; null means none is pending.
   */
  private Throwable m_objThrowable;

  /**
   * Set by populateForm, and saveFormToCustomer writes into this same instance.
   */
  private Customer m_objCustomer;

  public CustomerForm() throws Exception
  {
    m_objThrowable = null;
  }

  /**
   * Checks all four mandatory fields rather than stopping at the first, so every missing one gets
   * its label cell (rows 0, 1, 2 and 11 of column 0) marked. The birth date is checked only when
   * those pass, so only one message is shown.
   */
  private boolean validateForm()
  {
    boolean valid = true;

    // The option at index 0 counts as no title chosen.
    if (m_selTitle.isSelected(0))
    {
      valid = false;
      m_tblLayout.getTableCell(0, 0).setClassAttribute("error");
    }

    if (m_txtFirstName.getText().trim().length() == 0)
    {
      valid = false;
      m_tblLayout.getTableCell(1, 0).setClassAttribute("error");
    }

    if (m_txtLastName.getText().trim().length() == 0)
    {
      valid = false;
      m_tblLayout.getTableCell(2, 0).setClassAttribute("error");
    }

    if (m_txtEmail.getText().trim().length() == 0)
    {
      valid = false;
      m_tblLayout.getTableCell(11, 0).setClassAttribute("error");
    }

    if (!valid)
    {
      m_htmUserMessage.setText("Please fill in the mandatory fields highlighted below.");
      m_parUserMessage.setVisible(true);
      m_parUserMessage.setClassAttribute("error");
    }

    if (valid)
    {
      // if date entered, must be entered in the correct format
      SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
      // Strict parsing rejects an impossible date such as 1977-02-30 instead of rolling it over to
      // 1977-03-02.
      dtFormat.setLenient(false);

      try
      {
        if (m_txtBirthDate.getText() != null && m_txtBirthDate.getText().trim().length() > 0)
        {
          // The parsed value is discarded; only a ParseException matters here.
          dtFormat.parse(m_txtBirthDate.getText().trim());
        }
      }
      catch (ParseException e)
      {
        valid = false;

        m_htmUserMessage.setText("The date of birth must in the format yyyy-mm-dd, e.g. 1977-03-29");
        m_parUserMessage.setVisible(true);
        m_parUserMessage.setClassAttribute("error");
      }
    }

    return valid;
  }

  public void updatePostCodeFields(String postCode)
  {
    // clear the class attribute throughout the table, then reset the table's own class
    m_tblLayout.setAttribute("class", null, true);
    m_tblLayout.setAttribute("class", "normal");

    // A null result means the postcode is unknown, and suburb and state then keep their current
    // text.
    PostCode postCodeObj = PostCodeDomain.retrievePostCodeDetails(postCode);
    if (postCodeObj != null)
    {
      m_txtSuburb.setText(postCodeObj.getSuburb());
      m_txtState.setText(postCodeObj.getState());
    }
  }

  public void populateForm(long customerId)
  {
    // The id must exist in CustomerDomain, because the result is used straight away without a null
    // check.
    m_objCustomer = CustomerDomain.retrieveCustomerDetails(customerId);

    m_selTitle.setSelected(m_objCustomer.getTitle(), true);

    m_txtFirstName.setText(m_objCustomer.getFirstName());
    m_txtLastName.setText(m_objCustomer.getLastName());
    
    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
    // A null birth date leaves the text field as it was.
    if (m_objCustomer.getBirthDate() != null)
    {
      m_txtBirthDate.setText(dtFormat.format(m_objCustomer.getBirthDate()));
    }

    if (m_objCustomer.getGender() != null)
    {
      // Both options are set, so "M" or "F" checks exactly one of them and any other code clears
      // both.
      m_radMale.setChecked(m_objCustomer.getGender().equals("M"));
      m_radFemale.setChecked(m_objCustomer.getGender().equals("F"));
    }

    m_txaStreet.setText(m_objCustomer.getStreet());
    m_txtPostCode.setText(m_objCustomer.getPostCode());
    m_txtSuburb.setText(m_objCustomer.getSuburb());
    m_txtState.setText(m_objCustomer.getState());
    m_cbxPostalAddress.setChecked(m_objCustomer.getPostalAddress());
    m_txtTelephone.setText(m_objCustomer.getTelephone());
    m_txtEmail.setText(m_objCustomer.getEmail());
  }

  public void saveForm() throws InvalidAttributeException
  {
    // Clears the highlighting from an earlier attempt so that validateForm marks only the fields
    // that are still wrong.
    m_tblLayout.setAttribute("class", null, true);
    m_tblLayout.setAttribute("class", "normal");

    if (validateForm())
    {
      // The widget values must be copied into the customer before it is handed to CustomerDomain.
      saveFormToCustomer();
      CustomerDomain.saveCustomerDetails(m_objCustomer);

      m_htmUserMessage.setText("Your customer details have been saved.");
      m_parUserMessage.setVisible(true);
      m_parUserMessage.setClassAttribute("info");
    }
  }

  protected void saveFormToCustomer()
  {
    m_objCustomer.setTitle(m_selTitle.getSelectedValue());
    m_objCustomer.setFirstName(m_txtFirstName.getText());
    m_objCustomer.setLastName(m_txtLastName.getText());

    // This formatter is lenient, unlike the one in validateForm, and relies on saveForm having
    // validated the text first.
    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
    try
    {
      if (m_txtBirthDate.getText() != null && m_txtBirthDate.getText().trim().length() > 0)
      {
        m_objCustomer.setBirthDate(new Date(dtFormat.parse(m_txtBirthDate.getText().trim()).getTime()));
      }
      else
      {
        m_objCustomer.setBirthDate(null);
      }
    }
    catch (ParseException e)
    {
      // we have already validated this, so this should not occur
      e.printStackTrace();
    }

    // When neither option is checked, the customer's earlier gender stays.
    if (m_radMale.isChecked())
    {
      m_objCustomer.setGender("M");
    }
    else if (m_radFemale.isChecked())
    {
      m_objCustomer.setGender("F");
    }

    m_objCustomer.setStreet(m_txaStreet.getText());
    m_objCustomer.setPostCode(m_txtPostCode.getText());
    m_objCustomer.setSuburb(m_txtSuburb.getText());
    m_objCustomer.setState(m_txtState.getText());
    m_objCustomer.setPostalAddress(m_cbxPostalAddress.isChecked());
    m_objCustomer.setTelephone(m_txtTelephone.getText());
    m_objCustomer.setEmail(m_txtEmail.getText());
  }

  public void handleError(SlotId slotid, Signal signal, Throwable t)
  {
    // Keeps only the most recent throwable; an earlier one is overwritten.
    m_objThrowable = t;
  }

  public void clearException()
  {
    m_objThrowable = null;
  }

  /**
   * Does nothing when the request has no "ohtml.result" attribute, and any stored error then stays
   * pending.
   */
  public void checkException(HttpServletRequest req)
  {
    EventResult event = null;

    if (req.getAttribute("ohtml.result") != null)
    {
      event = (EventResult)req.getAttribute("ohtml.result");

      // Results other than null or "success" are left alone, but the stored error is still cleared
      // below.
      if (event.getResult() == null || event.getResult().equals("success"))
      {
        // a stored exception turns an otherwise successful result into a failure
        if (m_objThrowable != null)
        {
          event.setResult("failure");
          event.setAttribute("error", m_objThrowable);
        }
        else
        {
          event.setResult("success");
        }
      }

      // Clears the stored error so it cannot fail a later request.
      clearException();
    }
  }
}
