/*
 * Fetches a JSON wallpaper list from one URL and turns it into maps of image URLs. The response
 * must carry success set to 1, a count field, and a wallpapers array whose objects hold thumb_url,
 * sample_url and orig_url. Each public method makes its own request.
 */
package com.download.imagenn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperList {
    JSONArray wallpaperArray = null;
    public static String FROM_NUMBER_KEY = "FROM_NUMBER";
    public static String ID_KEY = "id";
    public static String SAMPLE_IMAGES_KEY = "sample_images";
    public static String PREVIEW_IMAGES_KEY = "preview_images";
    public static String ORIGINAL_IMAGES_KEY = "original_images";
    public static String IMAGES_KEY = "images";
    public static  String IMAGE_POSITION_KEY = "image_position";
    public static String TAB_FAV = "fav";
	public static String TAB_DOWNLOADS = "downloads";
    /**
     * Built once when the class loads, from FROM_NUMBER_KEY, which gives page=FROM_NUMBER.
     */
    public static  String PAGE_PARAM = "page=" + FROM_NUMBER_KEY;

    private String url;

    public WallpaperList(String url) {
        this.url = url;
    }

    /**
     * Returns the count field when success is 1 and 0 otherwise. A failed request leaves json
     * null, and the NullPointerException this causes is caught by the outer catch, which also
     * gives 0.
     */
    public final int countWallpapers() {
        int count = 0;
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(HttpUtil.fetchContent(url).toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                if (json.getInt("success") == 1) {
                    count = json.getInt("count");
                }
            } catch (JSONException e) {
            }
        } catch (Exception e2) {
        }

        return count;
    }

    /**
     * Returns null when success is not 1. A failed request or a body that is not JSON leaves json
     * null and ends in the outer catch, returning the initial empty list; a JSONException partway
     * through the array keeps the entries already added.
     */
    public final ArrayList<HashMap<String, String>> parseWallpapers() throws IOException {
        ArrayList<HashMap<String, String>> wallpapers = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(HttpUtil.fetchContent(url).toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                if (json.getInt("success") != 1) {
                    wallpapers = null;
                } else {
                    wallpaperArray = json.getJSONArray("wallpapers");
                    for (int i = 0; i < wallpaperArray.length(); i++) {
                        JSONObject wpaper = wallpaperArray.getJSONObject(i);
                        String sample_url = wpaper.getString("sample_url");
                        String orig_url = wpaper.getString("orig_url");
                        String thumb_url = wpaper.getString("thumb_url");
                        HashMap<String, String> wpaperMap = new HashMap<String, String>();
                        // thumb_url becomes the preview URL the grid shows, and orig_url the
                        // full-size one.
                        wpaperMap.put(PREVIEW_IMAGES_KEY, thumb_url);
                        wpaperMap.put(SAMPLE_IMAGES_KEY, sample_url);
                        wpaperMap.put(ORIGINAL_IMAGES_KEY, orig_url);
                        wallpapers.add(wpaperMap);
                    }
                }
            } catch (JSONException e) {
            }
        } catch (Exception e2) {
        }
        return wallpapers;
    }
}
