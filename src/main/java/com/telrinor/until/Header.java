/*
 * Builds the signed headers for API requests: token, Unix time in seconds, device UUID, OS release
 * and an upper-cased MD5 of token_uuid_time_sy.
 */
package com.telrinor.until;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Header {
    public static Map<String,String> get_header(Context context){
        Map<String,String> result=new HashMap<>();
        // Whole seconds since the epoch; for example, 12345678 ms gives 12345.
        Long time=System.currentTimeMillis()/1000;
        UUID deviceUUID = MyUntil.getDeviceUUID(context);
        // A missing UUID becomes an empty string in both the header and the signed text, so the
        // server sees the same value in each.
        String uuid=deviceUUID==null?"":deviceUUID.toString();
        String token=UserService.getInstance(context).getToken();
        String s = token + "_" + uuid + "_" + time + "_sy";
        String md5 = MyUntil.get32MD5Str(s);
        String secret=md5;
        result.put("x-token",token);
        result.put("x-time",time+"");
        result.put("x-uuid",uuid);
        result.put("x-os","Android"+Build.VERSION.RELEASE);
        result.put("x-secret",secret.toUpperCase());
        return result;
    }
}
