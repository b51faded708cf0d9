/*
 * Maps a fixed set of numeric city ids to title strings and can be serialized. Gson reads each
 * JSON key named in @SerializedName into the field whose name is that key after a two-character
 * "_$" prefix, and per-key getters and setters expose the fields. getTitltByCity ties the two
 * together: it walks the declared fields by reflection and compares each name, minus its prefix,
 * with the id as text. Every declared field must therefore follow that naming and hold a String.
 */
package au.com.valtevio.today.beans.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;

public class CityTitle implements Serializable {
    /**
     * Gson uses the annotation, not the field name; keep the digits the same in both, or the
     * reflective lookup misses the key.
     */
    @SerializedName("2114")
    private String _$2114;
    @SerializedName("2113")
    private String _$2113;
    @SerializedName("4833")
    private String _$4833;
    @SerializedName("5271")
    private String _$5271;
    @SerializedName("5272")
    private String _$5272;
    @SerializedName("5273")
    private String _$5273;
    @SerializedName("5274")
    private String _$5274;
    @SerializedName("5275")
    private String _$5275;
    @SerializedName("5276")
    private String _$5276;
    @SerializedName("5277")
    private String _$5277;
    @SerializedName("6419")
    private String _$6419;
    @SerializedName("6421")
    private String _$6421;
    @SerializedName("6422")
    private String _$6422;
    @SerializedName("6423")
    private String _$6423;
    @SerializedName("6424")
    private String _$6424;


    public String get_$2113() {
        return _$2113;
    }

    public void set_$2113(String value) {
        this._$2113 = value;
    }
    public String get_$2114() {
        return _$2114;
    }

    public void set_$2114(String value) {
        this._$2114 = value;
    }
    public String get_$4833() {
        return _$4833;
    }

    public void set_$4833(String value) {
        this._$4833 = value;
    }
    public String get_$5271() {
        return _$5271;
    }

    public void set_$5271(String value) {
        this._$5271 = value;
    }
    public String get_$5272() {
        return _$5272;
    }

    public void set_$5272(String value) {
        this._$5272 = value;
    }
    public String get_$5273() {
        return _$5273;
    }

    public void set_$5273(String value) {
        this._$5273 = value;
    }
    public String get_$5274() {
        return _$5274;
    }

    public void set_$5274(String value) {
        this._$5274 = value;
    }
    public String get_$5275() {
        return _$5275;
    }

    public void set_$5275(String value) {
        this._$5275 = value;
    }
    public String get_$5276() {
        return _$5276;
    }

    public void set_$5276(String value) {
        this._$5276 = value;
    }
    public String get_$5277() {
        return _$5277;
    }

    public void set_$5277(String value) {
        this._$5277 = value;
    }
    public String get_$6419() {
        return _$6419;
    }

    public void set_$6419(String value) {
        this._$6419 = value;
    }
    public String get_$6421() {
        return _$6421;
    }

    public void set_$6421(String value) {
        this._$6421 = value;
    }
    public String get_$6422() {
        return _$6422;
    }

    public void set_$6422(String value) {
        this._$6422 = value;
    }
    public String get_$6423() {
        return _$6423;
    }

    public void set_$6423(String value) {
        this._$6423 = value;
    }
    public String get_$6424() {
        return _$6424;
    }

    public void set_$6424(String value) {
        this._$6424 = value;
    }

    // Looks up the title by matching the city id against the field name after its "_$" prefix
    public String getTitltByCity(int id){
        // An id with no matching field, or a failed read, yields this empty string; a matching
        // field that was never set yields null.
        String title="";
        Field[] fields=this.getClass().getDeclaredFields();
        if(fields != null && fields.length>0){
            for (Field field :fields) {
                // Every declared field name must have at least two characters, or substring throws
                // StringIndexOutOfBoundsException.
                String cityId=field.getName().substring(2);
                // Example: id 5271 becomes "5271" and matches _$5271; id 42 matches nothing and
                // the method returns "".
                if(cityId.equals(id+"")){
                    try {
                         // The caller is CityTitle itself, so reading the private field needs no
                         // setAccessible; the cast holds because every declared field is a String.
                         title=(String) field.get(this);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Field names are unique, so at most one field can match and the loop can
                    // stop.
                    break;
                }
            }
        }
        return title;
    }
}
