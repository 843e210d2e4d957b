package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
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
    private final Gson gson;

    public LikesStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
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
        Type type = new TypeToken<List<LikeInfo>>() {}.getType();
        TypeToken typeToken = TypeToken.get(type);
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setStrictness(Strictness.LEGACY_STRICT);
        // Read leniently; the previous strictness is restored afterwards
        reader.setStrictness(Strictness.LENIENT);
        Object result = null;
        // Stays true only until the first peek succeeds. An EOF before then means empty input and
        // gives no likes; a later EOF is a syntax error.
        boolean emptyDocument = true;
        try {
            reader.peek();
            emptyDocument = false;
            TypeAdapter adapter = gson.getAdapter(typeToken);
            Object read = adapter.read(reader);
            Class expectedClass = Primitives.wrap(typeToken.getRawType());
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
            // Runs even when reading fails, so the reader always ends legacy-strict.
            reader.setStrictness(Strictness.LEGACY_STRICT);
        }
        try {
            // Trailing content after the first value is rejected.
            if (result != null && reader.peek() != JsonToken.END_DOCUMENT) {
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
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(Streams.writerForAppendable(builder)));
            } else {
                gson.toJson(likes, likes.getClass(), gson.newJsonWriter(Streams.writerForAppendable(builder)));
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
