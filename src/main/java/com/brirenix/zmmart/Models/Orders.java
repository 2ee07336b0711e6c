/*
 * One past order as read back from the server: id, creation time string, total, status text and
 * its lines.
 */
package com.brirenix.zmmart.Models;

import java.util.List;

public class Orders {
    public int id;
    public String created_on_utc;
    public double order_total;
    public String order_status;
    public List<order_items> order_items;
}
