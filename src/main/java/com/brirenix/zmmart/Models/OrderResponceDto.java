package com.brirenix.zmmart.Models;

/**
 * The server's answer to a placed order; the app reads nothing from it.
 */
public class OrderResponceDto {
}
