/*
 * Computes a request signature by building a canonical string from the body's keys and values and
 * hashing it with MD5, and returns it on a copy of the body.
 */
package com.braronex.fqbang.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SignUtils {

    /**
     * Returns a copy of json with "sign": the MD5 of its sorted key=value pairs, list values left
     * out. Returns null when the object can't be signed.
     */
    public static JSONObject signJsonNotContainList(JSONObject json) {
        try {
            // Parsing the caller's text gives an independent copy, so the input object is never
            // modified.
            JSONObject signed = new JSONObject(json.toString());
            List<String> keys = new ArrayList<String>();
            Iterator<String> it = signed.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            // Sorting makes the string independent of JSONObject's key order; a sign key already
            // present is sorted in like any other key.
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                Object value = signed.get(key);
                if (value instanceof JSONArray) {
                    continue;
                }
                // Every pair ends in &, the last one included, so {b:2, a:1} gives a=1&b=2&.
                sb.append(key).append('=').append(value).append('&');
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0-255, so each byte prints as exactly two
                // hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            signed.put("sign", hex.toString());
            return signed;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
