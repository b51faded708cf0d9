/*
 * Declares one method, getBindBottomType, through which implementing classes report an int value.
 */
package au.com.valtevio.today.fragment;

public interface HomeBaseFragment {
    public int getBindBottomType();
}
