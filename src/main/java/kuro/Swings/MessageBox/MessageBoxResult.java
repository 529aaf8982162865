/*
 * Integer codes for message box results: NULL is zero, and each outcome has its own code from one
 * to seven.
 */
package kuro.Swings.MessageBox;

public interface MessageBoxResult {
	final int NULL = 0;
	final int OK = 0x0001;
	final int CANCEL = 0x0002;
	final int YES = 0x0003;
	final int NO = 0x0004;
	final int ABORT = 0x0005;
	final int RETRY = 0x0006;
	final int IGNORE = 0x0007;
}
