/*
 * Game state for active play, shared through one instance. A start tap does nothing, and each
 * answer tap is forwarded to context.answer.
 */
package net.galnoren.android.oboeruccha;

import android.widget.ImageButton;

public class PlayingGameState implements GameState {
	
	private static final PlayingGameState _singleton = new PlayingGameState();
	
	private PlayingGameState() {}
	
	public static GameState getInstance() {
		return _singleton;
	}

	@Override
	public void onStart(GameContext context) {
	}

	@Override
	public void onAnswer(GameContext context, ImageButton ansButton) {
		context.answer(ansButton);
	}
}
