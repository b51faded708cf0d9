/*
 * Empty type with no fields; only its class carries information.
 */
package au.com.valtevio.today.event;

public class WithdrawSuccess {
}
