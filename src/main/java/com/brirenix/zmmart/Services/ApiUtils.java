/*
 * Builds Retrofit clients for the order API. BASE_URL is read each time a client is built, so
 * changing it, as the tests do, takes effect on the next call. Gson turns the DTOs into JSON and
 * back.
 */
package com.brirenix.zmmart.Services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    /**
     * The order API's address: by default the stand-in of stubs/ on this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * A new Retrofit instance on every call; keep the trailing slash in BASE_URL, because Retrofit
     * rejects a base URL whose path does not end in one.
     */
    public static CategoryApiService GetOrders() {
        return new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(CategoryApiService.class);
    }

    /**
     * Gives the same interface as GetOrders; placing and listing orders share one service.
     */
    public static CategoryApiService SetCustomerOrder() {
        return GetOrders();
    }
}
