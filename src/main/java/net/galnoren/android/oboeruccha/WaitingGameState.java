/*
 * Game state shared through one instance, in which both start and answer taps do nothing.
 */
package net.galnoren.android.oboeruccha;

import android.widget.ImageButton;

public class WaitingGameState implements GameState {

	private static final WaitingGameState _singleton = new WaitingGameState();
	
	private WaitingGameState() {}
	
	public static GameState getInstance() {
		return _singleton;
	}
	
	@Override
	public void onStart(GameContext context) {
	}

	@Override
	public void onAnswer(GameContext context, ImageButton ansButton) {
	}
}
