package hairstyle.codes;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes a Poster (canvas size, background, layers, transform) as JSON: every public
 * field of the model classes under its own name. Saved art lives in the app's files under
 * arts/NAME.json; a picture saved as NAME.jpg keeps its art under NAME.
 */
public abstract class ArtLoader {
    /** The name the editor keeps its state under while it is in the background. */
    static final String STATE_NAME = "editor_state";

    static File artFile(Context context, String name) {
        return new File(new File(context.getFilesDir(), "arts"), name + ".json");
    }

    /** Saves the editor's state and returns the name to load it back with. */
    public static String save(Context context, Poster poster) {
        return saveNamed(context, poster, STATE_NAME) != null ? STATE_NAME : null;
    }

    /** Saves the poster under name; returns the file's path, or null when it cannot be written. */
    public static String saveNamed(Context context, Poster poster, String name) {
        File file = artFile(context, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toJson(poster).toString().getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Log.e("HAIR_STYLE", "ArtLoader: cannot save " + name, e);
            return null;
        }
    }

    /** The poster saved under name, or null when there is none. */
    public static Poster loadArt(Context context, String name) {
        try (InputStream in = new FileInputStream(artFile(context, name))) {
            return read(in);
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Log.e("HAIR_STYLE", "ArtLoader: cannot load " + name, e);
            return null;
        }
    }

    /**
     * The poster of a saved name or a file path. When there is none the poster comes back empty
     * (no size), which tells the editor the load failed.
     */
    public static Poster loadFromPath(Context context, String pathOrName) {
        Poster poster = null;
        if (pathOrName != null) {
            if (pathOrName.contains("/")) {
                try (InputStream in = new FileInputStream(pathOrName)) {
                    poster = read(in);
                } catch (IOException | JSONException | ReflectiveOperationException e) {
                    Log.e("HAIR_STYLE", "ArtLoader: cannot load " + pathOrName, e);
                }
            } else {
                poster = loadArt(context, pathOrName);
            }
        }
        return poster != null ? poster : new Poster();
    }

    /** A poster bundled in the assets; empty (no size) when it cannot be read. */
    public static Poster loadFromAssets(Context context, String assetPath, AssetManager assets) {
        try (InputStream in = assets.open(assetPath)) {
            return read(in);
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Log.e("HAIR_STYLE", "ArtLoader: cannot load asset " + assetPath, e);
            return new Poster();
        }
    }

    /** Whether art was saved under name; a picture's file name (name.jpg) may be given. */
    public static boolean hasSavedArt(Context context, String name) {
        if (name == null) {
            return false;
        }
        int dot = name.lastIndexOf('.');
        return artFile(context, dot > 0 ? name.substring(0, dot) : name).isFile();
    }

    private static Poster read(InputStream in) throws IOException, JSONException, ReflectiveOperationException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return (Poster) fromJson(Poster.class, new JSONObject(bytes.toString("UTF-8")));
    }

    private static JSONObject toJson(Object object) throws JSONException, ReflectiveOperationException {
        JSONObject json = new JSONObject();
        for (Field field : fields(object.getClass())) {
            Object value = field.get(object);
            if (value == null || value instanceof Float && !Float.isFinite((Float) value)) {
                continue;
            }
            json.put(field.getName(), toJsonValue(value));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException, ReflectiveOperationException {
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value instanceof Float ? (Object) (double) (Float) value : value;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                Object item = java.lang.reflect.Array.get(value, i);
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        return toJson(value);
    }

    private static Object fromJson(Class<?> type, JSONObject json) throws JSONException, ReflectiveOperationException {
        // PosterSpec has no empty constructor; its fields are all set below.
        Object object = type == PosterSpec.class ? new PosterSpec(0, 0, null, 0, null) : type.getConstructor().newInstance();
        for (Field field : fields(type)) {
            if (json.has(field.getName()) && !json.isNull(field.getName())) {
                field.set(object, fromJsonValue(field.getType(), json.get(field.getName())));
            }
        }
        return object;
    }

    private static Object fromJsonValue(Class<?> type, Object value) throws JSONException, ReflectiveOperationException {
        if (type == int.class) return ((Number) value).intValue();
        if (type == float.class) return ((Number) value).floatValue();
        if (type == boolean.class) return value;
        if (type == String.class) return value.toString();
        if (type.isArray()) {
            JSONArray array = (JSONArray) value;
            Object result = java.lang.reflect.Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    java.lang.reflect.Array.set(result, i, fromJsonValue(type.getComponentType(), array.get(i)));
                }
            }
            return result;
        }
        return fromJson(type, (JSONObject) value);
    }

    // The saved fields: the public instance fields (for a RectF its four sides).
    private static java.util.List<Field> fields(Class<?> type) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
