/*
 * Prints single fixed digits to standard output, one per method call, with no input or state
 * involved.
 */
package smail.com.digits;

public class DigitPrinter {
	/**
	 * Public, static and non-final, so any code may reassign these shared values.
	 */
	public static int baseValue = 19;
	public static int maxValue = 50;
	public static int offsetValue = 29;
	
	/**
	 * Each call writes one digit followed by a line separator.
	 */
	public void printFive() { System.out.println(5); }
	public void printZero() { System.out.println(0); }
	public void printThree() { System.out.println(3); }
	public void printSeven() { System.out.println(7); }
	public void printTwo() { System.out.println(2); }
	public void printFour() { System.out.println(4); }
	public void printOne() { System.out.println(1); }
	public void printSix() { System.out.println(6); }

}
