package net.dalrezo.engine.core;

import java.util.Random;

/**
 * Math helpers of the game steps.
 */
public final class MathUtil {

	private static final Random RANDOM = new Random();

	private MathUtil() {
	}

	/** @return 0 to n-1 */
	public static int random(int n) {
		return RANDOM.nextInt(n);
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/** @return whether bit n of bits is set */
	public static boolean testBit(int bits, int n) {
		return (bits & (1 << n)) != 0;
	}

	/** @return max·x/(x+half): 0 at x 0, max/2 at half, towards max after */
	public static int scale(int max, int half, int x) {
		return max * x / (x + half);
	}

	/** @return the per-step pull that stops a throw at speed after height */
	public static double accelerationFor(float speed, float height) {
		return -speed * speed / (2.0 * height);
	}

	/** @return what is left of distance at step t of an ease-out of the given time */
	public static float ease(float distance, float time, float t) {
		return (float) (distance * Math.exp(-t / time));
	}
}
