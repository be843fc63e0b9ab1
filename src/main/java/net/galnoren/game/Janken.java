/*
 * Three hands, each carrying an image padding in dip; a single shared Random picks one hand or
 * shuffles all three into a new list.
 */
package net.galnoren.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * ジャンケンの手
 */
public enum Janken {
	Gu(8),
	Choki(4),
	Pa(4);
	
	/** 画像の余白(dip) */
	public final int _padding;
	
	private static final Random _random = new Random();
	
	private Janken(int padding) {
		_padding = padding;
	}
	
	
	/**
	 * @return ランダムな手
	 */
	public static Janken getRandom() {
		return values()[_random.nextInt(values().length)];
	}
	
	
	/**
	 * @return 全ての手を並べ替えた新しいリスト
	 */
	public static List<Janken> getShuffledList() {
		List<Janken> list = new ArrayList<Janken>(Arrays.asList(values()));
		// The ArrayList copy is what gets shuffled, so each call returns a list of its own order.
		Collections.shuffle(list, _random);
		return list;
	}
}
