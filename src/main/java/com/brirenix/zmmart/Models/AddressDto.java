/*
 * Gson-mapped delivery address; each field name is the JSON key it is read from and written to.
 */
package com.brirenix.zmmart.Models;

public class AddressDto {
    public String first_name, last_name, email, address1, address2, city, zip_postal_code, phone_number;
}
