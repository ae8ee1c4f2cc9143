/*
 * Public-field record of a name, phone number, email address and URL.
 */
package unnamed;

public class ContactDetails {
    public String name;
    public String phone;
    public String email;
    public String url;
}
