/*
 * Small static methods that the tests wrap in trees: adding two ints, summing an int array,
 * counting list items, reading a point's x, and running tasks.
 */
package shop;

import java.util.List;

/**
 * Static methods for the stateless tests.
 */
public class Calc {
	public static int add(int a, int b) {
		return a + b;
	}

	public static int sum(int[] values) {
		int sum = 0;
		for (int value : values) {
			sum += value;
		}
		return sum;
	}

	public static int size(List<String> items) {
		return items.size();
	}

	public static int getX(Point point) {
		return point.getX();
	}

	public static int runAll(List<Runnable> tasks) {
		tasks.forEach(Runnable::run);
		return tasks.size();
	}
}
