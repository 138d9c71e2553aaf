/*
 * Sends the password-recovery request on a background thread. It builds the retrieve_password URL,
 * POSTs a JSON body holding the email, a newly created verification code and device details, and
 * reads the whole reply. Results go back through the owning RetrievePasswordHelper: readable
 * replies go to handleResponse, while the catch path stores a message in the owner's RequestError
 * and posts message 1 to the owner's handler.
 */
package com.ralsadex.applock.module.setting.activity.passwordrecovery;

import com.ralsadex.applock.module.cloud.api.CloudUrlBuilder;
import com.ralsadex.applock.module.cloud.api.RequestError;
import com.ralsadex.applock.utils.Codec;
import com.ralsadex.applock.utils.DeviceInfo;
import com.ralsadex.applock.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class RequestThread extends Thread {

    final RetrievePasswordHelper owner;

    RequestThread( RetrievePasswordHelper owner ){
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        String responses = "";
        // A new RequestError is installed on each run, so the code and message from an earlier
        // attempt do not carry over; the handler reads it later on its own thread.
        owner.statusListener = new RequestError();
        URL url = null;
        try {
            // If the URL cannot be built, the exception is only printed and url stays null, so
            // nothing is sent and no callback is posted.
            url = CloudUrlBuilder.create().withAppLock().withApi().withVersion().withPath("retrieve_password").toJavaUri().toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            try {
                // Replaces the process-wide default SSL socket factory before the connection is
                // opened, so this HTTPS connection picks it up.
                owner.trustAllCertificates();
                HttpURLConnection uc = (HttpURLConnection)url.openConnection();
                if (uc instanceof HttpsURLConnection) ((HttpsURLConnection) uc).setHostnameVerifier( owner.hostnameVerifier );
                uc.setDoOutput( true );
                uc.setDoInput( true );
                uc.setRequestMethod( "POST" );
                uc.setUseCaches( false );
                uc.setConnectTimeout( 35000 );
                uc.setReadTimeout( 35000 );
                uc.setInstanceFollowRedirects( true );
                uc.setRequestProperty("Content-Type","application/json");
                uc.connect();
                DataOutputStream out = new DataOutputStream( uc.getOutputStream() );

                JSONObject temp = new JSONObject();
                JSONObject device = new JSONObject();
                device.put( "Brand", DeviceInfo.getBrand() );
                device.put( "Model", DeviceInfo.getModel() );
                device.put( "AndroidSDK", DeviceInfo.getAndroidSdk() );
                device.put( "AndroidId", DeviceInfo.getAndroidId( owner.context ) );
                device.put( "Language", DeviceInfo.getLanguage( owner.context ) );
                device.put( "Country", "" );
                device.put( "Network", landevex.device.DeviceInfo.getNetworkType( owner.context ) );
                temp.put( "email", Codec.encode( owner.email ) );
                // createVerificationCode also stores the code in the app settings, so the value
                // sent here is the one kept on the device.
                temp.put( "verificationCode", Codec.encode( owner.createVerificationCode() ) );
                temp.put( "Device", device );
                out.write( temp.toString().getBytes( "UTF-8" ) );
                out.flush();
                out.close();
                int code = uc.getResponseCode();
                Logger.log( "getResponseCode == " + code );

                // The status code is recorded before the body is read. For error statuses
                // getInputStream throws, and the catch block then reports the exception text with
                // this code already set.
                owner.statusListener.setCode( code );
                BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    responses += line + "\n";
                }
                in.close();
                uc.disconnect();

                if (responses != null) {
                    Logger.log( "读取的内容 = " + responses );
                    owner.handleResponse( responses );
                } else {
                    owner.statusListener.setMessage( "读取的内容为NULL" );
                    owner.handler.sendEmptyMessage( 1 );
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.statusListener.setMessage( e.toString() );
                owner.handler.sendEmptyMessage( 1 );
            }
        }
    }
}
