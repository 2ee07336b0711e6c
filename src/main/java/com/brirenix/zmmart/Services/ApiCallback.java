/*
 * Callback contract: a success flag plus an untyped result that the receiver must cast.
 */
package com.brirenix.zmmart.Services;

public interface ApiCallback {
    void onResponse(boolean success, Object result);
}
