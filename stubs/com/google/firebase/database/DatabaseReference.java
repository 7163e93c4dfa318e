// Stand-in for Firebase DatabaseReference; addValueEventListener delivers the value from database.json, which never changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // No path check here, while Firebase throws on names holding . # $ [ or ].
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Returns nothing here, where Firebase returns the listener, and the file is read at once on
     * the calling thread with a single value posted and no later updates.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final Object root;
        try {
            root = load();
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError("Cannot read database.json: " + e));
                }
            });
            return;
        }
        final DataSnapshot snapshot = new DataSnapshot(root).child(path);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static Object load() throws Exception {
        InputStream in = DatabaseReference.class.getResourceAsStream("database.json");
        if (in == null) {
            throw new java.io.FileNotFoundException("database.json not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }
}
