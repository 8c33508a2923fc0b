/*
 * Shows the search screen's grid of pictures listed by the server. onCreate sets the layout and
 * starts LoadListTask, which downloads and parses the JSON array off the UI thread into ImageItems
 * (name, image, url). It then hands the list to a GridAdapter on the UI thread. A failed download
 * leaves whatever entries were parsed before the failure.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Search screen: a grid of the image server's pictures, listed in its images.json.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // execute() uses AsyncTask's serial executor. The grid has no adapter until onPostExecute
        // runs.
        new LoadListTask().execute();
    }

    /**
     * Reads the list off the UI thread; a list that can't be read leaves the grid empty.
     */
    private class LoadListTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {
        @Override
        protected ArrayList<ImageItem> doInBackground(Void... params) {
            ArrayList<ImageItem> items = new ArrayList<>();
            try (Scanner in = new Scanner(new URL("http://images.example/images.json").openStream(), "UTF-8")) {
                // The \\A delimiter yields the whole body as one string for JSONArray to parse.
                JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject entry = list.getJSONObject(i);
                    ImageItem item = new ImageItem();
                    item.setName(entry.getString("name"));
                    item.setImage(entry.getString("image"));
                    // All three keys are required. A missing key throws JSONException, which ends
                    // the loop and keeps the items already added.
                    item.setUrl(entry.getString("url"));
                    items.add(item);
                }
            } catch (Exception e) {
                // The list is returned either way, so onPostExecute always sets an adapter,
                // possibly over an empty list.
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageItem> items) {
            // Runs on the UI thread after doInBackground returns, so touching the GridView here is
            // allowed.
            GridView grid = findViewById(R.id.grid);
            grid.setAdapter(new GridAdapter(MainActivity.this, items, getResources()));
        }
    }
}
