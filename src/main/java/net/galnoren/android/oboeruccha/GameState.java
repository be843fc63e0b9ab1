package net.galnoren.android.oboeruccha;

import android.widget.ImageButton;

/**
 * ゲームの状態
 *
 */
public interface GameState {
    /**
     * スタートボタン押下時の処理
     *
     * @param gameContext ゲームコンテキスト
     */
    void onStart(GameContext gameContext);

    /**
     * 答えが選択されたときの処理
     *
     * @param gameContext ゲームコンテキスト
     * @param pushedButton 押されたボタン
     */
    void onAnswer(GameContext gameContext, final ImageButton pushedButton);
}
