/*
 * Static helpers that turn a bitmap into Base64 JPEG text and back, and build file names for
 * uploaded pictures.
 */
package au.com.valtevio.today.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	
	private static final String TAG = "ImageUtil";
	
	/**
	 * encode a bitmap to a base64 String
	 *
	 * @param img
	 * @return bitmapBase64 String 
	 */

	public static String encodeTobase64(Bitmap img) {
		// Stays null when compression or encoding throws.
		String bitmapBase64 = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 100 keeps detail but drops any alpha channel.
			img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] byteArrayImage = baos.toByteArray();
			// Flag 0 is Base64.DEFAULT, which inserts line breaks in the output.
			bitmapBase64 = Base64.encodeToString(byteArrayImage, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapBase64;
	}

	/**
	 * decode a base64 String to a bitmap
	 * @param base64 String 
	 * @return bitmap 
	 */
	public static Bitmap decodeBase64(String base64) {
		if (base64 != null) {
			try {
				byte[] decodedByte = Base64.decode(base64, 0);
				// BitmapFactory returns null when the bytes are not a decodable image.
				return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 *
	 * @param suffix
	 * @param countLabel
	 * @return
	 */
	public static String genUploadPictureName (final String suffix, final String countLabel) {
		// For example, suffix ".png" with countLabel "3" gives "Andriod-files-3.png"; an empty
		// label uses the current time in milliseconds.
		String name = "Andriod-files-";
		if (countLabel == null || countLabel.length() <= 0) {
			name += System.currentTimeMillis();
		} else {
			name += countLabel;
		}

		// A suffix without a leading dot, such as "png", is replaced by ".jpg".
		if (suffix == null || suffix.length() <= 0 || !suffix.startsWith(".")) {
			name += ".jpg";
		} else {
			name += suffix;
		}
		return name;
	}
}
