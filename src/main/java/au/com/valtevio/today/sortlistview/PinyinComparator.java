/*
 * Orders SortModel entries by their sort letters. "@" comes before every other letter and "#"
 * after every other, and the rest follow String.compareTo.
 */
package au.com.valtevio.today.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")|| o2.getSortLetters().equals("#") ){
			return -1;
		}else if (o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
			return 1;
		}
		else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
