/*
 * Returns a random number from 0 to 999999 as unpadded decimal text.
 */
package com.xt.nyzf.util;

import java.util.Random;

/**
 * 随机数工具集合
 */
public class RandomUtil {

	/**
	 * 获取0到999999之间的随机数
	 */
	public static String getDciD() {
		int max = 1000000;
		Random random = new Random();
		return String.valueOf(random.nextInt(max));
	}

}
