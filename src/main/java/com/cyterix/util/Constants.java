package com.cyterix.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Game state shared by the screens. SplashActivity loads the saved progress and the current
 * level's asset files into it.
 */
public class Constants {
	/** Level folder of the furthest solved cartoon: 0, 2008 … 2014. */
	public static int current_level = 0;
	/** Running index of the furthest solved cartoon over all levels, -1 when none is solved. */
	public static int current_position = -1;
	/** Index of the furthest solved person, -1 when none is solved. */
	public static int current_people = -1;
	/** Whether the store icon shows. */
	public static boolean show;
	/** One level's answers; the largest level has 60. */
	public static String[] answers = new String[60];
	/**
	 * The people answers: 200 people, index 0 to 199. Solving index 199 ends the people game.
	 */
	public static String[] answers_people = new String[200];
	/** One level's douban subject ids, by the answers' index. */
	public static int[] doubanurl = new int[60];
	/** The pool of filler characters for the keyboard. */
	public static char[] hanzi;
	/**
	 * One shared loader; its configuration must be set with init before it first displays an
	 * image.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
}
