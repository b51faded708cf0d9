/*
 * Loads JSON lookup tables that ship as raw resources and parses each one on first use into a
 * static JSONObject cache. Node fields, vocabulary and tid names first try a stored copy read
 * through IOManager. Later key lookups are answered from that cache. The loading getters share one
 * path: if the cache field is null they read and parse the source, then look up the requested key.
 * They return null when parsing or lookup fails, so a failed load is retried on the next call. The
 * int ids become string keys. A nested comparator orders objects by their order field.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.datastore.IOManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RawReader {

    private static final String TAG = "RawReader";
    /**
     * Resource ids of the bundled JSON files. The filter table is read only from its resource.
     * Node fields, tid names and vocabulary use theirs only when IOManager gives back no stored
     * copy.
     */
    public static final int LIFE_FILTER_JSON_FILE_ID = R.raw.life_filter;
    public static final int LIFE_CATEGORY_MACHINE_NAME_FILE_ID = R.raw.life_category_machine_name;
    public static final int LIFE_NODE_FIELDS_JSON_FILE_ID = R.raw.life_node_fields;
    public static final int LIFE_TERM_TID_NAME = R.raw.tid_name;

    public static final int LIFE_VOCABULARY_FILE_ID = R.raw.vocabulary;
    /**
     * Parsed caches. Each stays null until its first successful load, and later calls then reuse
     * it.
     */
    private static JSONObject LIFE_FILTER_JSON;
    private static JSONObject LIFE_CATEGORY_MACHINE_NAME;
    private static JSONObject LIFE_NODE_FIELDS;
    private static JSONObject RESUME_NODE_FIELDS;
    private static JSONObject LIFE_TID_NAME;

    private static JSONObject VOCABULARY;


    /**
     * Returns the array stored under tid in the filter table, parsing the table on the first call.
     * If the resource can't be read, readRawResource returns an empty or partial string, parsing
     * it throws, the cache stays null and null is returned. A missing tid, or a value that isn't
     * an array, also gives null.
     */
    public static JSONArray getFilterByTid(Resources resources, String tid) {
        if (LIFE_FILTER_JSON == null) {
            try {
                LIFE_FILTER_JSON = new JSONObject(readRawResource(resources, LIFE_FILTER_JSON_FILE_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (LIFE_FILTER_JSON != null) {
            try {
                return LIFE_FILTER_JSON.getJSONArray(tid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the node field definitions for the given name, loading them from the
     * stored file or, failing that, from the raw resource.
     *
     * @param context context used to read the stored file and resources
     * @param fname   node name
     * @return the field definitions, or null if not found
     */
    public static JSONObject getNodeFieldByName(Context context, String fname) {

        if (LIFE_NODE_FIELDS == null) {
            try {
                JSONObject jsonObject = IOManager.getInstance(context).readData("life_node_fields.txt");
                // A null or empty stored copy falls back to the bundled resource. A parse failure
                // skips the setter, so the cache stays null.
                if (null == jsonObject || jsonObject.toString().isEmpty()) {
                    jsonObject = new JSONObject(readRawResource(context.getResources(), LIFE_NODE_FIELDS_JSON_FILE_ID));
                }
                setLifeNodeFields(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (LIFE_NODE_FIELDS != null) {
            try {
                // Read through the synchronized getter. A missing name, or a value that isn't an
                // object, throws and ends in null.
                return getLifeNodeFields().getJSONObject(fname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * These accessors take the class lock, so a cache set on one thread is visible to other
     * threads that read it through them.
     */
    static synchronized JSONObject getLifeNodeFields() {
        return LIFE_NODE_FIELDS;
    }

    static synchronized void setLifeNodeFields(JSONObject lifeNodeFields) {
        LIFE_NODE_FIELDS = lifeNodeFields;
    }


    /**
     * Resume field cache with the same locked access. In this class it is filled only through
     * setResumeNodeFields.
     */
    static synchronized JSONObject getResumeNodeFields() {
        return RESUME_NODE_FIELDS;
    }

    static synchronized void setResumeNodeFields(JSONObject resumeNodeFields) {
        RESUME_NODE_FIELDS = resumeNodeFields;
    }


    //vocabulary.txt 城市
    public static JSONObject getVocabularyByCityID(JSONObject vocabulary, int cid) {
        if (vocabulary != null) {
            try {
                // The int id becomes a string key, so cid 3 reads key "3". A missing key is logged
                // and gives null, and so does a null vocabulary.
                return vocabulary.getJSONObject(cid + "");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSONException:kkkckck " + e.getMessage());
            }
        }
        return null;
    }

    //vocabulary.txt 全部 字典值
    public static JSONObject getVocabularyByVid(Context context, int vid) {
        // Loaded the same way as the node fields: stored copy first, bundled resource as fallback,
        // cached after the first successful parse.
        if (VOCABULARY == null) {
            try {
                JSONObject jsonObject = IOManager.getInstance(context).readData("vocabulary.txt");
                if (null == jsonObject || jsonObject.toString().isEmpty()) {
                    jsonObject = new JSONObject(readRawResource(context.getResources(), LIFE_VOCABULARY_FILE_ID));
                }
                setVOCABULARY(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (VOCABULARY != null) {
            try {
                // Each vid selects one sub-object that maps tid keys to string values (tnames).
                // getTidByValue and getTnameByVidAndTid scan that sub-object.
                return getVOCABULARY().getJSONObject(vid + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static synchronized JSONObject getVOCABULARY() {
        return VOCABULARY;
    }

    static synchronized void setVOCABULARY(JSONObject VOCABULARY) {
        RawReader.VOCABULARY = VOCABULARY;
    }

    /**
     * Returns one field definition of a node.
     *
     * @param context  context used to load the node fields
     * @param nodename node name
     * @param field    field name
     * @return the field definition, or null if not found
     */
    public static JSONObject getFieldJsonObject2(Context context, String nodename, String field) {
        // Loading is delegated to getNodeFieldByName, so both share one cache. A null field name,
        // or a field that isn't a JSON object, gives null, and every exception here is caught.
        JSONObject rawJsonObject = getNodeFieldByName(context, nodename);
        if (rawJsonObject != null && field != null) {
            try {
                return rawJsonObject.getJSONObject(field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    //根据 vid 先获取 字典字段值  在从字段值中获取对应 tid
    public static String getTidByValue(Context context, int vid, String fieldValue) {
        JSONObject jsonObjectFields;
        // For vid 55 the data is nested one level deeper by city. The entry for
        // CityEnum.CURRENT_CITY_TID is picked before the search.
        if (vid == 55) {
            jsonObjectFields = getVocabularyByCityID(getVocabularyByVid(context, 55), CityEnum.CURRENT_CITY_TID);
        } else {
            jsonObjectFields = getVocabularyByVid(context, vid);
        }
        if (jsonObjectFields != null && fieldValue != null) {
            // Reverse lookup: only the input is trimmed. The first key, in iteration order, whose
            // value equals it exactly is returned. Example: with {"12":"Parks"} and input " Parks
            // ", the trimmed text matches and "12" comes back. No match gives null.
            fieldValue = fieldValue.trim();
            Iterator<String> ite = jsonObjectFields.keys();
            while (ite.hasNext()) {
                try {
                    String tid_key = ite.next();
                    if (fieldValue.equals(jsonObjectFields.getString(tid_key))) {
                        return tid_key;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    //根据 vid tid   获取tname
    public static String getTnameByVidAndTid(Context context, int vid, int tid) {
        String resultTname = "";
        JSONObject jsonObjectFields = getVocabularyByVid(context, vid);
        if (null != jsonObjectFields) {
            Iterator<String> ite = jsonObjectFields.keys();
            while (ite.hasNext()) {
                try {
                    String tempTid = ite.next();
                    // Compares each key with tid as text, so tid 7 matches key "7". When the vid
                    // or tid is absent this method returns an empty string, where getTnameByTid
                    // returns null.
                    if (tempTid.equals(tid + "")) {
                        resultTname = jsonObjectFields.getString(tempTid);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return resultTname;
    }

    //根据 tid   获取 tname
    public static String getTnameByTid(Context context, int tid) {
        // Same load-once pattern over tid_name.txt. A missing tid gives null.
        if (LIFE_TID_NAME == null) {
            try {
                JSONObject jsonObject = IOManager.getInstance(context).readData("tid_name.txt");
                if (null == jsonObject || jsonObject.toString().isEmpty()) {
                    jsonObject = new JSONObject(readRawResource(context.getResources(), LIFE_TERM_TID_NAME));
                }
                setLifeTidName(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (LIFE_TID_NAME != null) {
            try {
                return getLifeTidName().getString(tid + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static synchronized JSONObject getLifeTidName() {
        return LIFE_TID_NAME;
    }

    static synchronized void setLifeTidName(JSONObject lifeTidName) {
        LIFE_TID_NAME = lifeTidName;
    }

    /**
     * Reads the resource as UTF-8 line by line and joins the lines without their terminators, so a
     * multi-line file becomes one string. A read error is logged and whatever was read so far is
     * returned. The stream is closed either way. An unknown resId throws from openRawResource,
     * before the try, so that error is not caught here.
     */
    public static String readRawResource(Resources resources, int resId) {
        InputStream inputStream = resources.openRawResource(resId);
        Writer writer = new StringWriter();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line = reader.readLine();
            while (line != null) {
                writer.write(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "readRawResource 读取失败 1 e", e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                LogUtils.logi(TAG, "readRawResource 读取失败 2 e", e.getMessage());
            }
        }
        return writer.toString();
    }

    /**
     * Opens the named asset and returns its text through getStringFromInputStream. A missing asset
     * or a read error is logged and gives an empty string.
     */
    public static String readAssertResource(Context context, String strFileName) {
        String result = "";
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(strFileName);
            result = getStringFromInputStream(is);
        } catch (Exception e) {
            LogUtils.logi(TAG, "readAssertResource 读取失败 e", e.getMessage());
        }
        return result;
    }


    /**
     * Joins lines the same way as readRawResource, over any stream. Closing the BufferedReader
     * also closes the stream it wraps.
     */
    private static String getStringFromInputStream(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "getStringFromInputStream 读取失败 1 e", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtils.logi(TAG, "getStringFromInputStream 读取失败 2 e", e.getMessage());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 按照 order 排序
     */
    public static class SortBasedOnMessageId implements Comparator<JSONObject> {
        /**
         * Orders by the int "order" field, lowest first, so 3 against 5 gives -1. If either object
         * has no readable order, the exception is caught and 0 is returned, so the two compare as
         * equal.
         */
        @Override
        public int compare(JSONObject lhs, JSONObject rhs) {
            int order = 0;
            try {
                if (lhs.getInt("order") > rhs.getInt("order")) {
                    order = 1;
                } else if (lhs.getInt("order") < rhs.getInt("order")) {
                    order = -1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return order;
        }
    }


}
