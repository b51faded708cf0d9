/*
 * Another callback interface with no arguments, holding just onReturn.
 */
package au.com.valtevio.today.utils;

public interface ReturnListener{
    void onReturn();
}
