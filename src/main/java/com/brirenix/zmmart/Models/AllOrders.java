/*
 * Holds the order list that Gson fills from the JSON key orders.
 */
package com.brirenix.zmmart.Models;

import java.util.List;

/**
 * The server's answer to the orders call for one customer.
 */
public class AllOrders {
    public List<Orders> orders;
}
