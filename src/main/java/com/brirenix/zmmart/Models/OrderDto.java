/*
 * The order being placed: its lines, its total and the delivery address, serialized by Gson under
 * these exact key names.
 */
package com.brirenix.zmmart.Models;

import java.util.List;

public class OrderDto {
    public List<order_items> order_item_list;
    public double order_total;
    public AddressDto customer_address;
}
