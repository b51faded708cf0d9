/*
 * Marker subtype of RowsBeanInterface with no methods of its own; it only tags a row type.
 */
package au.com.valtevio.today.interfaces;

public interface RowsWithSizeInterface extends RowsBeanInterface {

}
