package au.com.valtevio.today.beans;

import java.util.ArrayList;

/**
 * A JSON array of rows read as a list of T (the recommended posts of a life post page).
 */
public class _IdArrayBean<T> extends ArrayList<T> {
}
