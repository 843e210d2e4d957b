package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage for likes using SharedPreferences with JSON serialization.
 * Each day's likes are stored as a separate entry.
 */
public class LikesStorage {
    private static final String PREFS_NAME = "likes_prefs";
    
    private final SharedPreferences prefs;
    private final kd.e_2 gson;

    public LikesStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = new kd.e_2();
    }

    /**
     * Gets the likes for a specific day.
     * @param day The day number
     * @return List of LikeInfo objects for that day, or empty list if none
     */
    public List<LikeInfo> loadLikes(int day) {
        // Each day has its own key, e.g. day 5 is "likes_5". A missing key yields a new empty
        // list.
        String json = prefs.getString("likes_" + day, null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new rd.a_2<List<LikeInfo>>() {}.getType();
        rd.a_2 typeToken = rd.a_2.get(type);
        sd.a_2 reader = new sd.a_2(new StringReader(json));
        reader.p0 = 2;
        // Read leniently; the previous strictness is restored afterwards
        reader.p0 = 1;
        Object result = null;
        // Stays true only until the first peek succeeds. An EOF before then means empty input and
        // gives no likes; a later EOF is a syntax error.
        boolean emptyDocument = true;
        try {
            reader.S();
            emptyDocument = false;
            kd.l_2 adapter = gson.b(typeToken);
            Object read = adapter.b(reader);
            Class expectedClass = md.h_2.l(typeToken.getRawType());
            // A null result skips this check. Any other value must be an instance of the requested
            // raw type.
            if (read != null && !expectedClass.isInstance(read)) {
                throw new ClassCastException("Type adapter '" + adapter + "' returned wrong type; requested "
                        + typeToken.getRawType() + " but got instance of " + String.valueOf(read.getClass())
                        + "\nVerify that the adapter was registered for the correct type.");
            }
            result = read;
        } catch (EOFException e) {
            // An empty document yields no likes
            if (!emptyDocument) {
                throw new JsonSyntaxException(e);
            }
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } catch (AssertionError e) {
            throw new AssertionError("AssertionError (GSON 2.13.2): " + e.getMessage(), e);
        } finally {
            // Runs even when reading fails, so p0 always ends at 2.
            reader.p0 = 2;
        }
        try {
            // Trailing content after the first value is rejected.
            if (result != null && reader.S() != 10) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        List<LikeInfo> likes = (List<LikeInfo>) result;
        // Never returns null: a null or empty document becomes an empty list.
        return likes != null ? likes : new ArrayList<>();
    }

    /**
     * Saves likes for a specific day.
     * @param day The day number
     * @param likes The list of likes to save
     */
    public void saveLikes(int day, List<LikeInfo> likes) {
        StringBuilder builder = new StringBuilder();
        try {
            if (likes == null) {
                gson.e(gson.c(new androidx.fragment.app.c2_2(builder)));
            } else {
                gson.d(likes, likes.getClass(), gson.c(new androidx.fragment.app.c2_2(builder)));
            }
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        String json = builder.toString();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load straight after sees the new list.
        prefs.edit().putString("likes_" + day, json).apply();
    }
}
