/*
 * Orders VidJsonBean entries whose upper-cased first-pinyin character is a letter A–Z by their
 * full pinyin string, and places all other entries after them, treating those others as equal.
 */
package au.com.valtevio.today.views.sort;

import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<VidJsonBean> {

	@Override
	public int compare(VidJsonBean lhs, VidJsonBean rhs) {
		return sort(lhs, rhs);
	}

	private int sort(VidJsonBean lhs, VidJsonBean rhs) {
		// Requires a non-empty getFirstPinYin value, because charAt(0) throws on an empty string.
		char firstLetter1 = lhs.getFirstPinYin().toUpperCase().charAt(0);
		char firstLetter2 = rhs.getFirstPinYin().toUpperCase().charAt(0);

		if (firstLetter1 < 'A' || firstLetter1 > 'Z') {
			// entries not starting with a letter are placed at the end
			if (firstLetter2 < 'A' || firstLetter2 > 'Z') {
				return 0;
			}
			return 1;
		} else if (firstLetter2 < 'A' || firstLetter2 > 'Z') {
			return -1;
		} else {
			return lhs.getPinYin().compareTo(rhs.getPinYin());
		}
	}
}
