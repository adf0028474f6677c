/*
 * Keeps customers in a static in-memory map keyed by id, seeded with three sample customers when
 * the class loads. Lookups, listing and saves all share that one map for as long as the class
 * stays loaded.
 */
package mypackage;

import java.sql.Date;
import java.util.Collection;
import java.util.HashMap;

public class CustomerDomain
{
  /**
   * Raw map from Long id to Customer; lookups box their argument to Long, so keys of any other
   * type would never match.
   */
  private static HashMap m_hmCustomers = new HashMap();

  static
  {
    // create a default customer data
    m_hmCustomers.put(new Long(1), 
        new Customer(1, "01", "John", "Jackson", new Date(77, 5, 12), "M", "1 Bond St", "2000", "Sydney", 
        "New South Wales", true, "(02) 5550 0101", "customer1@mail.example"));
    m_hmCustomers.put(new Long(2), 
        new Customer(2, "02", "Jossie", "Graham", new Date(73, 2, 24), "F", "2 Pitt St", "2000", "Sydney", 
        "New South Wales", true, "(02) 5550 0102", "customer2@mail.example"));
    m_hmCustomers.put(new Long(3), 
        new Customer(3, "01", "Paul", "Peterson", new Date(64, 10, 2), "M", "5 George St", "2000", "Sydney", 
        "New South Wales", true, "(02) 5550 0103", "customer3@mail.example"));
  }

  public static final Customer retrieveCustomerDetails(long customerId)
  {
    // Returns null when no customer has this id.
    return (Customer)m_hmCustomers.get(new Long(customerId));
  }

  public static Collection retrieveAllCustomers()
  {
    // Returns the map's live values view, so later saves show up in it.
    return m_hmCustomers.values();
  }

  public static void saveCustomerDetails(Customer customer)
  {
    // The key is taken from the customer itself, and any entry with an equal id is replaced.
    m_hmCustomers.put(customer.getCustomerId(), customer);
  }
}
