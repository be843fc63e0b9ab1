/*
 * Runs a timed memory rock-paper-scissors game on the main activity's views. Each round the player
 * must tap the hand shown in the previous round's question before a countdown runs out, and the
 * countdown shrinks as the stage rises. Start and answer taps go through onStart and onAnswer to
 * the current state object. prepareNextGame waits one second on a Handler, then _startGameRunnable
 * begins a round and _countdownRunnable polls every 10 ms. A correct answer adds score, saves
 * totals and records to preferences, and queues the next round. A wrong answer or a timeout
 * switches to the preparing state and shows the start button.
 */
package net.galnoren.android.oboeruccha;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.galnoren.android.util.AndroidUtils;
import net.galnoren.game.Janken;

/**
 * ゲームのコンテキストクラス
 *
 */
public class GameContext {
    /**
     * Both values are in milliseconds: the countdown poll period and the pause before each round.
     */
    public static final int TIMER_SPAN = 10;
    public static final int WAIT_SPAN = 1000;
    public static final double DEFAULT_GAME_TIME = 10.0;
    /**
     * Handler() binds to the looper of the thread that builds this context, so both runnables run
     * on that thread.
     */
    private Handler _handler = new Handler();
    /** ステート */
    protected GameState _state = null;

    /** 現在のステージ */
    protected int _stage = 0;

    /** スコア */
    protected long _score = 0L;

    /** 課題開始時のタイマー */
    protected long _startTime = 0L;

    /** ゲーム時間**/
    protected double _gameTime = DEFAULT_GAME_TIME;
    /** 開始時から経過時間 */
    protected long _nanos = 0L;

    /** 前回の問い */
    protected Janken _lastJanken = null;

    /** カウントダウン用ランナブル */
    private Runnable _countdownRunnable =   new Runnable() {
        @Override
        public void run() {
            // Elapsed time counts from _startTime. The runnable reposts itself every 10 ms until
            // showTimer reports the limit reached, then remembers the shown question and calls
            // stopGame.
            if(!GameContext.this.showTimer(System.nanoTime() - _startTime)){
                GameContext.this.setLastJanken();
                GameContext.this.stopGame();
            }else{
                _handler.postDelayed(this, TIMER_SPAN);
            }
        }
    };


    /** ゲーム開始遅延用ランナブル */
    private Runnable _startGameRunnable = new Runnable() {
        @Override
        public void run() {
            // The state becomes Playing only when this delayed runnable fires, one WAIT_SPAN after
            // prepareNextGame.
            _state = PlayingGameState.getInstance();
            // startRound raises the stage and draws the new question before _startTime is taken,
            // so drawing time is not charged to the player.
            startRound();
            // 開始時刻を記録
            _startTime = System.nanoTime();
            // タイマーセット
            _handler.postDelayed(_countdownRunnable, TIMER_SPAN);
        }
    };

    /** メインUI処理用のアクティビティ */
    protected final MainActivity _mainActivity;
    /**
     * コンストラクタ
     *
     * @param mainActivity アクティビティ
     */
    public GameContext(MainActivity mainActivity){
        _mainActivity = mainActivity;

        // stopGame sets the preparing state and shows the start button before any score view is
        // filled in.
        stopGame();

        // トータルスコア・ハイスコア・最高ステージ記録を表示
        showScore(_mainActivity._viewHolder._totalScoreTextView, _mainActivity.getPreferenceLong(MainActivity.StateKey.totalScore));
        showScore(_mainActivity._viewHolder._hiScoreTextView, _mainActivity.getPreferenceLong(MainActivity.StateKey.highScore));
        showScore(_mainActivity._viewHolder._maxStageTextView, _mainActivity.getPreferenceLong(MainActivity.StateKey.maxStage));
        // resetGameScore zeros the stage and score and shows the full timer. A question is then
        // drawn and stored as _lastJanken, so the first round of a game already has a hand to
        // recall.
        resetGameScore();
        // ゲーム画面を表示
        showRound();

        // 最後の問題をセット
        setLastJanken();
    }

    /**
     * 経過時間を秒に変換
     *
     * @param nanos 経過時間(ナノ秒)
     * @return 経過時間（秒）
     */
    public double getSeconds(final long nanos){
        // Multiplying by 1.0 first keeps the division in double: 2,500,000,000 ns gives 2.5
        // seconds.
        return 1.0 * nanos / 1000000000L;
    }

    /**
     * カウントダウンタイマーを表示する.
     *
     * @param nanos 経過時間(ナノ秒)
     * @return true-タイムリミットになる前、false-タイムリミットを過ぎた場合
     */
    public boolean showTimer(final long nanos){
        boolean result = true;
        _nanos = nanos;
        // 残り時間
        double remains = _gameTime - getSeconds(nanos);
        // Remaining time is clamped at zero so the label never goes negative. With 10 s of game
        // time and 10.2 s elapsed, the label shows 0.000 and the method returns false.
        if(0.0 >= remains){
            remains = 0.0;
        }
        String text = String.format("%1$.3f", remains);
        _mainActivity._viewHolder._timeLimitTextView.setText(text);

        if(0.0 < remains){
            result = true;
        }else{
            result = false;
        }

        return result;
    }

    /**
     * ジャンケン画像リソースを取得する
     *
     * @param janken ジャンケンあ　ぐ　ちょき　ぱー
     * @return ジャンケン画像リソースID
     */
    public static int getJankenResId(final Janken janken){
        // Returns 0 when janken matches none of the three hands, including null.
        int result = 0;
        if(Janken.Gu == janken){
            result = R.drawable.janken_gu;
        }else if(Janken.Choki == janken){
            result = R.drawable.janken_choki;
        }else if(Janken.Pa == janken){
            result = R.drawable.janken_pa;
        }
        return result;
    }

    /**
     * UIに表示されるジャンケン画像にじゃんけんをセットする
     *
     * @param jankenView ジャンケンの表示用view(ジャンケン画像を表示するactivityのViewを指定）
     * @param janken ジャンケン
     */
    public void setJanken(ImageView jankenView, Janken janken){
        // Each hand carries its own padding value, converted by dipToPixel and applied equally on
        // all four sides.
        final int padding = AndroidUtils.dipToPixel(_mainActivity, janken._padding);
        // ImageButtonの場合のみ背景を設定する
        // This is an exact class match, so only ImageButtons get the background and the question
        // ImageView keeps its own.
        if(ImageButton.class == jankenView.getClass()) {
            jankenView.setBackgroundResource(R.drawable.custom_btn_arsenic);
        }
        jankenView.setImageResource(getJankenResId(janken));
        // 上下左右に同じpadding値を設定する
        jankenView.setPadding(padding, padding,padding,padding);

        // The hand is stored as the view tag, and answer and setLastJanken read it back from
        // there, so scoring compares tags, not images.
        jankenView.setTag(janken);
        jankenView.setVisibility(View.VISIBLE);
    }

    /**
     * ゲームの制限時間を設定する
     * ステージ数に応じて変化する
     *
     */
    private void setGameTime() {
        // Stages 1 to 5 get 10 s, and the limit drops by one second per five stages down to 3 s at
        // stages 36 to 40. Smaller steps follow, down to 0.5 s above stage 550. For example, stage
        // 12 gives 8.0 s and stage 95 gives 1.9 s. Stage 0 also falls in the first band.
        if(5 >= _stage){
            // ステージ1～5　10秒
            _gameTime = DEFAULT_GAME_TIME;
        }else if(10 >= _stage){
            //　ステージ6～10　9秒
            _gameTime = DEFAULT_GAME_TIME - 1.0;
        }else if(15 >= _stage) {
            // ステージ11～15　8秒
            _gameTime = DEFAULT_GAME_TIME - 2.0;
        }else if(20 >= _stage){
            // ステージ16～20　7秒
            _gameTime = DEFAULT_GAME_TIME - 3.0;
        }else if(25 >= _stage) {
            // ステージ21～25　6秒
            _gameTime = DEFAULT_GAME_TIME - 4.0;
        }else if(30 >= _stage){
            // ステージ26～30　5秒
            _gameTime = DEFAULT_GAME_TIME - 5.0;
        }else if(35 >= _stage){
            // ステージ31～35　4秒
            _gameTime = DEFAULT_GAME_TIME - 6.0;
        }else if(40 >= _stage){
            // ステージ36～40　3秒
            _gameTime = DEFAULT_GAME_TIME - 7.0;
        }else if(50 >= _stage){
            // ステージ41～50　2.8秒
            _gameTime = 2.8;
        }else if(60 >= _stage){
            // ステージ51～60　2.6秒
            _gameTime = 2.6;
        }else if(70 >= _stage){
            // ステージ61～70　2.4秒
            _gameTime = 2.4;
        }else if(80 >= _stage){
            // ステージ71～80　2.2秒
            _gameTime = 2.2;
        }else if(90 >= _stage){
            // ステージ81～90　2秒
            _gameTime = DEFAULT_GAME_TIME - 8;
        }else if(100 >= _stage){
            // ステージ91～100　1.9秒
            _gameTime = 1.9;
        }else if(110 >= _stage){
            // ステージ101～110　1.8秒
            _gameTime = 1.8;
        }else if(120 >= _stage){
            // ステージ111～120　1.7
            _gameTime = 1.7;
        }else if(130 >= _stage){
            // ステージ121～130　1.6
            _gameTime = 1.6;
        }else if(150 >= _stage){
            // ステージ131～150　1.5
            _gameTime = DEFAULT_GAME_TIME - 8.5;
        }else if(170 >= _stage){
            // ステージ151～170　1.4
            _gameTime = 1.4;
        }else if(190 >= _stage){
            // ステージ171～190　1.3
            _gameTime = 1.3;
        }else if(310 >= _stage){
            // ステージ191～310　1.2
            _gameTime = 1.2;
        }else if(330 >= _stage){
            // ステージ311～330　1.1
            _gameTime = 1.1;
        }else if(350 >= _stage){
            // ステージ331～350　1.0
            _gameTime = DEFAULT_GAME_TIME - 9.0;
        }else if(400 >= _stage){
            // ステージ351～400　0.9
            _gameTime = 0.9;
        }else if(450 >= _stage){
            // ステージ401～450　0.8
            _gameTime = 0.8;
        }else if(500 >= _stage){
            // ステージ451～500　0.7
            _gameTime = 0.7;
        }else if(550 >= _stage){
            // ステージ501～550　0.6
            _gameTime = 0.6;
        }else{
            // ステージ　550より上　一律　0.5
            _gameTime = DEFAULT_GAME_TIME - 9.5;
        }

    }
    /**
     * ゲームの画面表示
     *
     * ゲーム開始時
     * 問題・選択肢をセット
     */
    private void showRound() {
        // 問題のジャンケンをセット
        final Janken questionJanken = Janken.getRandom();
        // The new question replaces the image now, but its tag is copied into _lastJanken only
        // later. While memorising this question, the player answers the previous one.
        setJanken(_mainActivity._viewHolder._questionImageView, questionJanken);

        // The buttons take indices 0 to 2 of the list, so it must hold at least three entries.
        final List<Janken> janken3Set = Janken.getShuffledList();
        setJanken(_mainActivity._viewHolder._answerImageButton1, janken3Set.get(0));
        setJanken(_mainActivity._viewHolder._answerImageButton2, janken3Set.get(1));
        setJanken(_mainActivity._viewHolder._answerImageButton3, janken3Set.get(2));
    }

    /**
     * ゲームの開始
     *
     */
    private void startRound(){
        // ステージ画面の段数を加算、設定
        _stage++;

        // ステージに応じた制限時間をセット
        setGameTime();

        // カウントダウンタイマー設定
        showTimer(0L);

        // ステージ段数
        showStage();
        // ゲーム問題・解答選択肢表示
        showRound();
    }

    /**
     * スコアを表示する
     *
     * @param scoreTextView スコアを表示するTextView
     * @param score スコア
     */
    public void showScore(final TextView scoreTextView, final long score){
        // Digits are grouped with the default locale's separators, so 12345 shows as 12,345 in an
        // English locale.
        final String text = String.format("%1$,d", score);
        scoreTextView.setText(text);
    }

    /**
     * 現在のスコアの表示
     */
    public void showScore(){
        showScore(_mainActivity._viewHolder._scoreTextView, _score);
    }

    /**
     * 現在のステージの表示
     */
    public void showStage(){
        showScore(_mainActivity._viewHolder._stageTextView, _stage);
    }

    /**
     * ゲームのスコア類をリセットする
     */
    public void resetGameScore() {
        // Only the in-game counters are reset; the stored total, high score and max stage are
        // kept.
        _stage = 0;
        _score = 0L;

        // UI表示用
        showScore();
        // 現在ステージ表示
        showStage();
        // タイムリミット初期化
        showTimer(0L);
    }

    /**
     * ゲーム開始
     */
    public void startGame(){
        _mainActivity._viewHolder._startButton.setVisibility(View.INVISIBLE);  // スタートボタンを消す
        // Reset before resetGameScore so the timer label shows the full default time instead of
        // the last game's shorter limit.
        _gameTime = DEFAULT_GAME_TIME;
        resetGameScore();
        // Resource ids are non-zero, so 0 matches no answer button and all three are hidden.
        prepareNextGame(0);
    }

    /**
     * 次のゲームの準備をする
     *
     * @param hideExcludedButtonResId 非表示にしない解答ボタンのResId
     */
    public void prepareNextGame(int hideExcludedButtonResId){
        _state = WaitingGameState.getInstance();
        // Pending start and countdown callbacks are removed first, so a repeat call never leaves
        // two round starts or two countdowns queued.
        _handler.removeCallbacks(_startGameRunnable);
        _handler.removeCallbacks(_countdownRunnable);
        _startTime = 0L;

        // すべての問題・選択肢を非表示
        _mainActivity._viewHolder._questionImageView.setVisibility(View.INVISIBLE);
        // The button just pressed stays visible with its result colour during the one-second wait.
        if(R.id.answerImageButton1 != hideExcludedButtonResId){
            _mainActivity._viewHolder._answerImageButton1.setVisibility(View.INVISIBLE);
        }
        if(R.id.answerImageButton2 != hideExcludedButtonResId){
            _mainActivity._viewHolder._answerImageButton2.setVisibility(View.INVISIBLE);
        }
        if(R.id.answerImageButton3 != hideExcludedButtonResId){
            _mainActivity._viewHolder._answerImageButton3.setVisibility(View.INVISIBLE);
        }
        // 1.0秒後にゲームを開始
        _handler.postDelayed(_startGameRunnable, WAIT_SPAN);
    }

    /**
     * ゲーム停止
     */
    public void stopGame(){
        _state = PreparingGameState.getInstance();
        _mainActivity._viewHolder._startButton.setVisibility(View.VISIBLE);  // スタートボタンを表示する
    }

    /**
     * 正解時
     *
     * @param pushedButton 押されたボタン
     */
    public void onWin(final ImageButton pushedButton){
        // 押されたボタンの背景色
        pushedButton.setBackgroundResource(R.drawable.custom_btn_genoa);
        // 正解時の得点
        final long winMark = (long)((DEFAULT_GAME_TIME - getSeconds(_nanos)) * 1000) * ((_stage - 1) / 10 + 1);
        // The score uses DEFAULT_GAME_TIME rather than the stage's shorter limit, times a
        // multiplier that rises by one every ten stages. _nanos is the last elapsed time the
        // countdown recorded. Example: at stage 12, answered after 2.5 s, (10 - 2.5) * 1000 =
        // 7500, times 2, gives 15000.
        _score += winMark;
        // トータルスコア記録更新
        final long totalScore = _mainActivity.getPreferenceLong(MainActivity.StateKey.totalScore)  + winMark;
        // Records are read before anything is written, so the comparisons below use the stored
        // best values.
        final long hiScore = _mainActivity.getPreferenceLong(MainActivity.StateKey.highScore);
        final long maxStage = _mainActivity.getPreferenceLong(MainActivity.StateKey.maxStage);
        // トータルスコア書き出し
        showScore(_mainActivity._viewHolder._totalScoreTextView, totalScore);
        _mainActivity.putPreferenceLong(MainActivity.StateKey.totalScore, totalScore);

        // Compares the current game's running score, so the high score can rise on each correct
        // answer of a long game.
        if(hiScore < _score){
            showScore(_mainActivity._viewHolder._hiScoreTextView, _score);
            _mainActivity.putPreferenceLong(MainActivity.StateKey.highScore, _score);
        }
        // ステージ記録更新
        if(maxStage < _stage){
            showScore(_mainActivity._viewHolder._maxStageTextView, _stage);
            _mainActivity.putPreferenceLong(MainActivity.StateKey.maxStage, _stage);
        }
        // 現在のスコア書き出し
        showScore(_mainActivity._viewHolder._scoreTextView, _score);

        // 次回のおぼえる位ジャンケン
        setLastJanken();
        // 次なるジャンケン
        prepareNextGame(pushedButton.getId());
    }

    /**
     * 不正解の場合
     *
     * @param pushedButton 押されたボタン
     */
    public void onLose(final ImageButton pushedButton){
        // 押されたボタンの背景色
        pushedButton.setBackgroundResource(R.drawable.custom_btn_orange);
        stopGame();
    }

    /**
     * 最後の問いをセット
     */
    public void setLastJanken(){
        // Reads the tag that setJanken stored; a view with no tag set yields null.
        _lastJanken = (Janken)_mainActivity._viewHolder._questionImageView.getTag();
    }
    /**
     * ゲームの解答
     *
     * @param pushedButton 押された解答ボタン
     */
    public void answer(final ImageButton pushedButton){
        // The countdown is cancelled first so the timeout path cannot also fire for this answer,
        // and further taps go to the Waiting state until the next round starts.
        _handler.removeCallbacks(_countdownRunnable);
        _state = WaitingGameState.getInstance();
        final Janken answerJanken = (Janken)pushedButton.getTag();
        // The answer is checked against the hand remembered from the previous question.
        // setLastJanken then stores the current question for the next round.
        final Janken questionJanken = _lastJanken;

        setLastJanken();

        if(questionJanken == answerJanken){
            this.onWin(pushedButton);
        }else{
            this.onLose(pushedButton);
        }
    }

    /**
     * スタートボタン押下時の処理
     *
     */
    public void onStart(){
        // Behaviour depends on the current state object, which the constructor first sets through
        // stopGame.
        _state.onStart(this);
    }

    /**
     * 答えが選択されたときの処理
     */
    public void onAnswer(final ImageButton pushedButton){
        _state.onAnswer(this, pushedButton);
    }
}
