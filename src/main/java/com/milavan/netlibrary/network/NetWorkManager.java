/*
 * Builds the single Retrofit instance from which service interfaces are created. getInstance
 * creates the manager lazily with double-checked locking on a volatile field. init must run before
 * get, because get reads the static retrofit that init assigns. init wires an OkHttp client with
 * custom DNS, a logging interceptor, ReLogInterceptor, an event listener factory and fixed
 * timeouts. It points Retrofit at a fixed base URL with RxJava2 call adapters and a Gson
 * converter.
 */
package com.milavan.netlibrary.network;

import com.milavan.netlibrary.network.converter.GsonConverterFactory;
import com.milavan.netlibrary.network.interceptor.LoggingInterceptor;
import com.milavan.netlibrary.network.interceptor.ReLogInterceptor;
import com.milavan.netlibrary.network.ssl.NetEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetWorkManager {

    private final static String URL = "https://mocks.example/";
    private static final String prepareIp = "203.0.113.10";
    /**
     * Public so callers can reach the interceptor installed by the latest init; each init call
     * replaces it.
     */
    public ReLogInterceptor reLogInterceptor;

    private static Retrofit retrofit;
    private static volatile NetWorkManager mInstance;

    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    public void init(final int env){

        reLogInterceptor = new ReLogInterceptor();

        OkHttpClient  httpClient = new OkHttpClient.Builder()
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // With env 1, every hostname that is not an IP literal resolves to
                        // prepareIp, so requests keep their host name but reach that one address.
                        // IP literals, and every other env, use system DNS.
                        if (env == 1) {//env 为 1 时主机名都解析到 prepareIp
                            if (IpUtil.isIP(hostname)) {// 判断一下是不是IP
                                return Dns.SYSTEM.lookup(hostname);
                            }else {
                                List<InetAddress> addresses = new ArrayList<>();
                                addresses.add(InetAddress.getByName(prepareIp));
                                return addresses;
                            }

                        }else {
                            return Dns.SYSTEM.lookup(hostname);
                        }
                    }
                })
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(reLogInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .eventListenerFactory(NetEventListener.FACTORY)
                .build();

        // Rebuilt on each init, so services created earlier keep the old client while later get
        // calls use the new one.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new GsonConverterFactory())
                .build();


    }

    /**
     * retrofit is still null until init has run, so calling this first throws a
     * NullPointerException.
     */
    public static <T> T get(Class<T> service){
        return retrofit.create(service);
    }



}
