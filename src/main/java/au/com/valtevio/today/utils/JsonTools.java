/*
 * Builds a new JSONArray that leaves out the element at one index.
 */
package au.com.valtevio.today.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonTools {

	public static JSONArray remove(JSONArray jsonArray, int index){

		JSONArray newArr = new JSONArray();

		// A negative index or one past the length gives an empty array; an index equal to the
		// length copies everything.
		if(index<0 ) {
			return newArr;
		}else if(index>jsonArray.length()){
			return newArr;
		}

		// For example, [a,b,c] with index 1 copies a and then c.
		for(int i=0;i<index;i++){
			try {
				// Elements that are not JSON objects throw, get logged, and are left out.
				newArr.put(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for(int i=index+1;i<jsonArray.length();i++){
			try {
				newArr.put(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newArr;
	}

}
