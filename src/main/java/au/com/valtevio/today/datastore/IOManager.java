/*
 * Saves and loads JSONObject data as files in a sydney_today folder under the app's external
 * Downloads files directory. One instance is shared; it is created by the first getInstance call,
 * and that call's context is kept for finding the directory. saveData replaces any existing file
 * with the object's text, and readData reads a file back and parses it, returning null on any
 * failure.
 */
package au.com.valtevio.today.datastore;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class IOManager {
	
	private static IOManager mInstance = null;
	private static Context mCtx = null;
	private static String TAG = "IOManager";
	private static String DIRECTORY_NAME = "sydney_today"; 
	
	  private IOManager(Context context) {
		  mCtx = context;
	  }
	  
	  public static synchronized IOManager getInstance(Context mContext) {
			if (mInstance == null){
				mInstance = new IOManager(mContext);
				
			}
			return mInstance;
		}
	
	/**
	 * Writes only when external storage is mounted, deleting any old file first, and returns false
	 * on every path; errors are logged, not thrown. The bytes use the platform default charset.
	 */
	public boolean saveData(String fileName, JSONObject data) {
	   if (isExternalStorageWritable()) {
	         File file = new File(getJSONStorageDir(DIRECTORY_NAME), fileName);
	         if(file.exists()) file.delete();
	         FileOutputStream fos = null;
	         try {
	        	 fos = new FileOutputStream(file);
	             fos.write(data.toString().getBytes());
	             fos.close();
	         } catch(Exception e) {
	        	 Log.e(TAG,e.toString());
	        	 e.printStackTrace();
	         } finally {
	        	 if (fos != null) {
	        		 try { fos.close(); } catch (IOException ignored) { }
	        	 }
	         }
	   }
	   
	   return false;
	}
	
	/**
	 * Joins lines without separators, which still parses as JSON; a missing file, read error or
	 * bad JSON leaves null. Storage state is not checked first.
	 */
	public JSONObject readData(String fname)
	{
		JSONObject obj = null;
		BufferedReader br = null;
		try
		{
			File file = new File(getJSONStorageDir(DIRECTORY_NAME), fname);
			Log.e(TAG, "File file = new File(getJSONStorageDir(DIRECTORY_NAME), fname)="+file.toString());
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	        StringBuffer sb = new StringBuffer();
	        String line;
	        while((line = br.readLine()) != null)
	        {
	        	sb.append(line);
	        }
	        try {
				obj = new JSONObject(sb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		catch(IOException ex)
		{
			Log.e(TAG,ex.toString());
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			if (br != null) {
				try { br.close(); } catch (IOException ignored) { }
			}
		}
		return obj;
	}

	/* Checks if external storage is available for read and write */
	public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Creates the folder when it is absent; a failure is only logged and the File is returned
	 * anyway, so the read or write that follows is where it fails.
	 */
	public File getJSONStorageDir(String fileName) {
	    // Directory under the app's external downloads folder
	    File file = new File(mCtx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
	    if (!file.exists()) {
	        if (!file.mkdirs()) {
	            Log.e(TAG, "Directory not created");
	        }
	    }
	    return file;
	}

}
