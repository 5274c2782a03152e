package telrinor;

import android.app.Application;
import android.content.pm.PackageManager;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.telrinor.dbroom.AppDatabase;
import com.telrinor.until.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplicaton extends Application {
    private static MyApplicaton sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The app context must be set before anything loads constant/Constant.
        AppUtils.init(this);
        AppDatabase.init(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With -Dapi.base=http://host:port every API request goes to that base instead, keeping
        // the path from "/v2/" on and the query.
        final String apiBase = System.getProperty("api.base");
        if (apiBase != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String path = request.url().encodedPath();
                    int i = path.indexOf("/v2/");
                    if (i < 0) {
                        return chain.proceed(request);
                    }
                    String query = request.url().encodedQuery();
                    HttpUrl url = HttpUrl.parse(apiBase + path.substring(i) + (query == null ? "" : "?" + query));
                    // as a proxy would, it tells the server which host the app asked for
                    return chain.proceed(request.newBuilder().url(url)
                            .header("X-Forwarded-Host", request.url().host()).build());
                }
            });
        }
        OkHttpUtils.initClient(builder.build());
    }

    /**
     * The Qiniu upload manager. With api.base set, uploads go to the stand-in at that address (plain
     * http); unset, the library finds Qiniu's upload host itself.
     */
    public static UploadManager uploadManager() {
        String apiBase = System.getProperty("api.base");
        if (apiBase == null) {
            return new UploadManager();
        }
        HttpUrl url = HttpUrl.parse(apiBase);
        Zone zone = new FixedZone(new String[]{url.host() + ":" + url.port()});
        return new UploadManager(new Configuration.Builder().zone(zone).useHttps(false).build());
    }

    public static MyApplicaton getsInstance() {
        return sInstance;
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
