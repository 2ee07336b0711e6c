/*
 * Retrofit interface: each method returns a Call, which the caller runs either with execute() on
 * its own thread or with enqueue() for a callback.
 */
package com.brirenix.zmmart.Services;

import com.brirenix.zmmart.Models.AllOrders;
import com.brirenix.zmmart.Models.OrderResponceDto;
import com.brirenix.zmmart.Models.OrderRootDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The shop's order API.
 */
public interface CategoryApiService {
    /**
     * customerId is URL-encoded into the path; the tests pass the device key here.
     */
    @GET("orders/{customerId}")
    Call<AllOrders> GetOrdersByCustomerId(@Path("customerId") String customerId);

    /**
     * Gson serializes the OrderRootDto as the JSON request body.
     */
    @POST("orders")
    Call<OrderResponceDto> orders(@Body OrderRootDto model);
}
