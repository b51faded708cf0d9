/*
 * Holds a name, a tag and an int logoDrawable; field initializers run before either constructor
 * body, so tag is "" and logoDrawable 0 unless the two-argument constructor or setters change
 * them.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;

public class LifeSchoolBean implements Serializable {
	
	public LifeSchoolBean() {
		
	}

	public LifeSchoolBean(String tag, int logoDrawable) {
		this.tag = tag;
		this.logoDrawable = logoDrawable;
	}

	public String name;
	
	private String tag = "";
	
	private int logoDrawable = 0;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getLogoDrawable() {
		return logoDrawable;
	}

	public void setLogoDrawable(int logoDrawable) {
		this.logoDrawable = logoDrawable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
