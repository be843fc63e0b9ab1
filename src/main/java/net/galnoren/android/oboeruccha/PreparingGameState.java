/*
 * Game state before play, shared through one instance. A start tap calls context.startGame, and
 * answer taps do nothing.
 */
package net.galnoren.android.oboeruccha;

import android.widget.ImageButton;

public class PreparingGameState implements GameState {

	private static final PreparingGameState _singleton = new PreparingGameState();
	
	private PreparingGameState() {}
	
	public static GameState getInstance() {
		return _singleton;
	}

	@Override
	public void onStart(GameContext context) {
		context.startGame();
	}

	@Override
	public void onAnswer(GameContext context, ImageButton ansButton) {
	}
}
