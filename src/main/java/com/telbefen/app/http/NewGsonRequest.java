/*
 * Network request whose response body is decoded to text with the charset from its headers,
 * logged, parsed by Gson into the type held by the TypeToken, and handed to the listener. Parsing
 * runs in parseNetworkResponse, then deliverResponse passes the result to the success listener;
 * any parsing failure becomes a ParseError for the error listener instead.
 */
package com.telbefen.app.http;

import com.telbefen.app.model.JsonHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zm.telbefen.http.AuthFailureError;
import com.zm.telbefen.http.NetworkResponse;
import com.zm.telbefen.http.ParseError;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.toolbox.HttpHeaderParser;
import com.zm.telbefen.util.ALog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NewGsonRequest<T> extends 
    Request<T> {

	public static final String TAG = "GsonRequest";
	
	protected Gson mGson;
	
    protected TypeToken<T> mJavaClass;
    
    protected final Response.Listener<T> mListener ;
    
    /**
     * Form parameters for the request; the first constructor leaves this null, so getParams then
     * returns null.
     */
    protected Map<String , String> params;
    
    public NewGsonRequest(int method , String url , 
    		TypeToken<T> cls , Response.Listener<T> listener , 
    		Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        
        mGson = new Gson();
        
        this.mJavaClass = cls;
        this.mListener = listener;
        
    }
    
    public NewGsonRequest(int method , String url , 
    		TypeToken<T> cls , Response.Listener<T> listener , 
    		Response.ErrorListener errorListener , Map<String , String> mParmas) {
        super(method, url, errorListener);
        
        mGson = new Gson();
        this.params = mParmas;
        this.mJavaClass = cls;
        this.mListener = listener;
    }
    
    @Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The superclass result is ignored; only the map given to the constructor is sent.
		super.getParams();
		return params;
	}

    @Override
    protected Response<T> parseNetworkResponse(
    		NetworkResponse response) {
        // Every path below assigns result, either a success carrying cache headers parsed from the
        // response or an error, so null is never returned.
        Response result = null;
        try {
            String jsonString = new String(
            		response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            ALog.e(TAG, ""+jsonString);
            JsonHolder<T> parsedGSON = mGson.fromJson(jsonString, 
            		this.mJavaClass.getType());
            result = Response.success(parsedGSON, 
                HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	ALog.e(TAG, "--erro-a-");
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
        	ALog.e(TAG, "--erro-b-" + je.getMessage() + "  || " + je.getStackTrace());
        	result = Response.error(new ParseError(je));
        } catch (Exception exception){
        	ALog.e(TAG, "--erro-c-" + exception.getMessage() + "  || " + exception.getStackTrace());
        	result = Response.error(new ParseError(exception));
        }
        return result;
    }
}
