// Small replacement for okhttputils's OkHttpUtils over okhttp3: only the post() entry point.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    /**
     * Starts a form-encoded POST request.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
