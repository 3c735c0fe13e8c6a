/*
 * Sends one form-encoded HTTP POST and parses the whole response body as a single JSON object.
 * Each pair's name and value are URL-encoded as UTF-8, and the form is written before the response
 * is read.
 */
package com.dalvivik.aksbenaghashi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts params as a URL-encoded form and returns the JSON answer.
 */
public class geturl {
    public JSONObject makeHttpRequestpost(String url, ArrayList<param> params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (param p : params) {
            // '&' goes only between pairs, so an empty list sends an empty body.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // The \A delimiter (start of input) never matches again, so next() returns the whole body
        // as one token. An empty body makes next() throw NoSuchElementException.
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        try {
            return new JSONObject(answer.next());
        } finally {
            answer.close();
        }
    }
}
