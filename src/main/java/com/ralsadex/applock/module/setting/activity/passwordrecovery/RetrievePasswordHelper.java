/*
 * Starts one password-recovery request and routes its outcome to a ResultCallback. requestPassword
 * stores the context, email and callback in fields that RequestThread reads, creates the
 * ResultHandler on the calling thread and then starts the thread. handleResponse turns the
 * server's JSON into handler message 0 or 1.
 */
package com.ralsadex.applock.module.setting.activity.passwordrecovery;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ralsadex.applock.module.cloud.api.JsonConfig;
import com.ralsadex.applock.module.cloud.api.ResultCallback;
import com.ralsadex.applock.module.cloud.api.RequestError;
import com.ralsadex.applock.settings.AppSettings;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordHelper {

    /** 成功接收结果 */
    private final int successCode = 0;

    /** 接收结果失败 */
    private final int failureCode = 1;

    /**
     * Hostname verifier applied to each HTTPS connection; it is the platform default, captured
     * when the class loads.
     */
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    RequestError statusListener;

    Context context;

    ResultCallback<String> callback;

    String email;

    ResultHandler handler;

    public void requestPassword( Context context, String email, ResultCallback<String> callback ){
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be called from a thread that has one, and callbacks run there.
        handler = new ResultHandler( this );
        this.callback = callback;
        this.email = email;
        this.context = context;

        (new RequestThread(this)).start();
    }

    final void handleResponse( String responses ){
        try {
            JSONObject temp = new JSONObject( responses );
            // A reply such as {"success":true,"msg":"sent"} produces a success message carrying
            // "sent". Text that is not a JSON object throws in the JSONObject constructor and ends
            // in the catch branch.
            boolean state = JsonConfig.init( temp ).getBoolean( "success" );
            String msg = JsonConfig.init( temp ).getString( "msg" );
            if (state){
                Message message = new Message();
                message.what = successCode;
                Bundle bundle = new Bundle();
                bundle.putString( "msg", msg );
                message.setData( bundle );
                // Success is delivered 800 ms later, while failures are sent at once.
                handler.sendMessageDelayed( message, 800 );
            } else {
                statusListener.setMessage( msg );
                handler.sendEmptyMessage( failureCode );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            statusListener.setMessage( e.getMessage() );
            handler.sendEmptyMessage( failureCode );
        }
    }

    public static void trustAllCertificates() {
        SSLContext sc;
        try {
            sc = SSLContext.getInstance( "TLS" );
            // With null key and trust managers, init uses the platform defaults; a failure is only
            // printed and the previous default factory stays in place.
            sc.init( null, null, new SecureRandom() );
            HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String createVerificationCode(){
        // six-digit code in the range 100000..999999
        int value = 100000 + new SecureRandom().nextInt( 900000 );
        StringBuilder builder = new StringBuilder();
        builder.append( value );
        // The code is saved before it is returned, so the stored and transmitted values match. For
        // example, nextInt returning 42 gives "100042".
        AppSettings.getInstance2( context ).setVerificationCode( builder.toString() );
        return builder.toString();
    }
}
