/*
 * Loads the exit screen's app list from a JSON array on the image server and turns each entry's
 * name, imageUrl and packageName into an AppItem. loadApps starts this work on a background
 * AsyncTask and stores the task in a static field. getApps waits on that task, starting a new one
 * first when there is no task yet or the last result was empty. A read or parse failure ends the
 * loop, and the entries read before it are still returned.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * An app of the exit screen: a FontItem (name, icon URL) with the package its store link opens.
 * The list comes from the image server's apps.json.
 */
public class AppItem extends FontItem {
    /**
     * Shared by loadApps and getApps: the latest load task. It is null until the first loadApps
     * call, and each call replaces it.
     */
    private static AsyncTask<Void, Void, ArrayList<AppItem>> loading;
    /**
     * Filled from the entry's packageName key. It stays empty for an AppItem that loadApps did not
     * build.
     */
    String packageName = "";

    public String getPackageName() {
        return packageName;
    }

    /**
     * Starts reading apps.json off the UI thread; LauncherActivity calls it when the app starts.
     */
    public static void loadApps() {
        // Runs on the thread pool instead of through execute(), so this load does not queue behind
        // other AsyncTasks on the serial executor.
        loading = new AsyncTask<Void, Void, ArrayList<AppItem>>() {
            @Override
            protected ArrayList<AppItem> doInBackground(Void... params) {
                ArrayList<AppItem> apps = new ArrayList<>();
                try (Scanner in = new Scanner(new URL("http://images.example/apps.json").openStream(), "UTF-8")) {
                    // The \\A delimiter makes next() return the whole response as one token. An
                    // empty response throws NoSuchElementException, which the catch below absorbs.
                    JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject entry = list.getJSONObject(i);
                        AppItem app = new AppItem();
                        app.setName(entry.getString("name"));
                        app.setImageUrl(entry.getString("imageUrl"));
                        app.packageName = entry.getString("packageName");
                        apps.add(app);
                    }
                } catch (Exception e) {
                    // Any failure here (no network, bad JSON, or an entry missing one of the three
                    // keys) stops reading, but the apps added before it are kept.
                    e.printStackTrace();
                }
                return apps;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The list that loadApps reads, waiting for it while it is still being read. A list that
     * could not be read (empty) is read again.
     */
    public static ArrayList<AppItem> getApps() {
        try {
            // get() blocks until the task finishes. An empty result counts as unread, so a list
            // that could not be fetched at startup is fetched again here; a server that lists no
            // apps is re-fetched on every call.
            if (loading == null || loading.get().isEmpty()) {
                loadApps();
            }
            // After a reload, this blocks again, this time on the new task.
            return loading.get();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the wait is interrupted or the task threw, so callers get an empty list
            // instead of an exception.
            return new ArrayList<>();
        }
    }
}
