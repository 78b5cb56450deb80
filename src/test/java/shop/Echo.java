package shop;

import java.util.Scanner;

/**
 * Prints each line of its input in upper case.
 */
public class Echo {
	public static void main(String[] args) {
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			System.out.println(in.nextLine().toUpperCase());
		}
	}
}
