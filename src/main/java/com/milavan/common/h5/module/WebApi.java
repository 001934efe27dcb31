/*
 * Retrofit interface for GET and POST calls to full URLs and header maps chosen by the caller.
 * Each call returns an Rx Observable of a Response<Object>.
 */
package com.milavan.common.h5.module;

import com.milavan.netlibrary.network.annotation.DabaoWebHttp;
import com.milavan.netlibrary.network.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebApi {

    @GET
    @DabaoWebHttp
    Observable<Response<Object>> queryDataByGet(@Url String url, @HeaderMap() Map<String, String> header);


    /**
     * The POST body is sent exactly as the caller builds it.
     */
    @POST
    @DabaoWebHttp
    Observable<Response<Object>> queryDataByPost(@Url String url, @HeaderMap() Map<String, String> header, @Body RequestBody body);
}
