/*
 * Wraps an OrderDto, so the posted JSON nests the whole order under the key order_root.
 */
package com.brirenix.zmmart.Models;

/**
 * The body of the place-order call.
 */
public class OrderRootDto {
    public OrderDto order_root;
}
