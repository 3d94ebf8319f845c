package milk.calendar.APIData;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import milk.calendar.helper.datacontainer;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the system property BASE_URL_SETTING, read
 * on each getInstance(), so changing the property gives a new client for the new URL. Every
 * request carries the login token, read when the request is sent, as "Authorization: Bearer
 * <token>". Replies reach their callbacks on the main thread, as Retrofit delivers them on a phone
 * (it tells Android only by the Dalvik VM, so it is told here).
 */
public class RetrofitClient {

    public static final String BASE_URL_SETTING = "milk.calendar.api_url";
    private static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private static RetrofitClient instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = datacontainer.access_token;
                        if (token != null && !token.isEmpty()) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        String url = System.getProperty(BASE_URL_SETTING, DEFAULT_URL);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public APIService getApi() {
        return retrofit.create(APIService.class);
    }
}
