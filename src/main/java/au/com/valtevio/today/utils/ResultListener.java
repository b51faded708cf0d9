/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package au.com.valtevio.today.utils;

public interface ResultListener{
    void callback();
}
