/*
 * Lets list items report which row kind they are: section, slider or multi-line.
 */
package au.com.valtevio.today.interfaces;

public interface LifeContentItem {
    boolean isSection();

    boolean isSlider();

    boolean isMultiLine();
}
