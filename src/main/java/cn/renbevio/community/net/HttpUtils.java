/*
 * Sends HTTP requests to the server and returns each response body as a string. The one-argument
 * getUrlContent opens the connection, sets timeouts and headers, and reads the whole body as
 * UTF-8; the map overload turns parameters into a query string and delegates to it, and GetString
 * is a plain alias for that overload. sendPost is static and posts form-encoded pairs through
 * Apache HttpClient, returning the cleaned body on HTTP 200 or a fixed retry message otherwise.
 * The stored Context is the only instance state, read only by the Util header helpers.
 */
package cn.renbevio.community.net;

import android.content.Context;

import cn.ixronix.library.util.LogUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private Context context;
	/**
	 * URL, URLS and URLM end in a path slash, while the upload constants already end in the '?'
	 * that the map overload of getUrlContent appends itself.
	 */
	public static final String URL = "http://community-server.example:42101/app/";
    public static final String URLS = "http://community-server.example:42101/store/";
    public static final String URLShowTalk = "http://community-server.example:42103/upload/discover_Moresubmit?";
    public static final String URLUserPhotoSubmit = "http://community-server.example:42103/upload/photoapp?";
    public static final String URLStoreAlbumSubmit = "http://community-server.example:42103/upload/StoreAlbumSubmit?";
    public static final String URLM = "http://community-server.example:42101/member/";
    public static final String URLRealAuth = "http://community-server.example:42103/upload/RealAuth?";
    public static final String IP = "http://community-server.example";
	/**
	 * 5000ms超时
	 */
	public static final int TIMEOUT_5S = 5000;
	
	/**
	 * 10000ms超时
	 */
	public static final int TIMEOUT_10S = 10000;

    public HttpUtils(Context context) {
		this.context = context;
	}
   //1.无参数的访问请求
	public String getUrlContent( String  url, int timeOut)
    {
      // Stays empty when any step throws, so an empty result may mean either failure or an empty
      // body.
      String content="";
      try
      {          
         java.net.URL aURL= null;
          // A malformed URL is only logged here, leaving aURL null; the exception at
          // openConnection then lands in the outer catch and the method returns "".
          try {
              aURL = new java.net.URL(url);
          } catch (MalformedURLException e1) {
              e1.printStackTrace();
          }
         URLConnection conn = aURL.openConnection();
         
         // One timeOut value, in milliseconds, bounds both connecting and each read.
         conn.setReadTimeout(timeOut);  
         conn.setConnectTimeout(timeOut);  
         conn.setRequestProperty("Accept", "application/json");
         conn.setRequestProperty ("Content-type", "application/json");
         // app-agent is sent as Util.getPullInfo returns it, while the timestamp, environment and
         // kernel-version values go through Util.Encryptro with the key strings shown.
         conn.setRequestProperty("app-agent",Util.getPullInfo(context));
         conn.setRequestProperty("Restecname",Util.Encryptro("KEY_AAAA", Util.getTimestamp()));
		conn.setRequestProperty("Envi",Util.Encryptro("KEY_BBBB", Util.getEnvi(context)));
		conn.setRequestProperty("KernelVersion",Util.Encryptro("KEY_BBBB", Util.getKernelVersion(context)));
         conn.connect();  
         StringBuilder b = new StringBuilder();
         BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));  
         String line=null;  
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) { 
                b.append(line);  
            }  
            reader.close();  
         content = b.toString(); 
      }
      catch (Exception e)
      {
        System.out.println("HttpUtils getUrlContent Exception:"+e.getCause());
        e.printStackTrace();
      }
      // Logged after both success and failure, so the log shows the empty content of a failed
      // call.
      LogUtil.p("httpUtils url1:"+url);
      LogUtil.p("httpUtils content1:"+content);
      return content;
    }
	
	/**
     * <br> 网络请求
     * @param requst
     * @param timeOut
     * @return
     */
    public String getUrlContent( String  url,Map<String, Object> requst, int timeOut){
    	String content = "";
    	String urlString=url;
    	StringBuffer stringBuffer = new StringBuffer();
    	// The '?' is only used when the map has entries; a null or empty map leaves urlString as
    	// the bare url.
    	stringBuffer.append(url).append("?");
    	if((requst != null) && (requst.size() !=0 )){
    		for(Map.Entry<String, Object> entry:requst.entrySet()){
    			if(entry != null){
    				// Empty values are overwritten in the caller's own map, so the map is changed
    				// by this call.
    				if(StringUtil.IsEmpty(String.valueOf(entry.getValue()))){
    	    			entry.setValue("");
    	    		}
    				try {
    					// Values are URL-encoded as UTF-8 but keys are not; a value of "a b" is
    					// sent as "a+b".
    					stringBuffer.append(entry.getKey()).append("=")
    					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						// Every Java runtime supports UTF-8, so this raw-value fallback is not
						// normally reached.
						stringBuffer.append(entry.getKey()).append("=")
    					.append(entry.getValue());
						e.printStackTrace();
					}
    				stringBuffer.append("&");
    			}
    		}
    		// Drops the trailing '&'; url "u" with {a=1, b=2} becomes "u?a=1&b=2", in the map's
    		// iteration order.
    		urlString=stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
    	}
    	
    	content = this.getUrlContent(urlString, timeOut);
		return content;
    }
    
    /**
     * 网络请求
     * @param requst
     * @return
     */
	public String GetString(String url,Map<String, Object> requst, int timeOut) {
		return this.getUrlContent(url, requst, timeOut);
	}
	
	public static  String sendPost(HttpPost mPost, List<BasicNameValuePair> mNameValuePairs) {
		// The same message is returned for a non-200 status and for any exception, so callers can
		// only detect failure by comparing against this text.
		String returnstr = "请求超时，稍后重试！";
		// A new client is created on every call.
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		try {
			mPost.setEntity(new UrlEncodedFormEntity(mNameValuePairs, HTTP.UTF_8));
			HttpResponse response = mHttpClient.execute(mPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// EntityUtils.toString uses the entity's declared charset, or ISO-8859-1 when none
				// is given, before StringUtil.cleanHtml runs.
				String result = EntityUtils.toString(response.getEntity());
				returnstr=StringUtil.cleanHtml(result);
			} else {
				returnstr="请求超时，稍后重试！";
			}

		} catch (Exception e) {
			e.printStackTrace();
			returnstr="请求超时，稍后重试！";
		}
		return returnstr;
	}


}
