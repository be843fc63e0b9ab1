/*
 * Runs the game screen. onCreate inflates the layout, builds a ViewHolder that finds the score,
 * stage, timer and question views and the buttons, creates a GameContext for this activity, and
 * then sets up ads through the inherited initAd. Button taps go from ViewHolder.onClick to the
 * GameContext. Options menu items go to sharing, tweeting, store and about helpers inherited from
 * the parent activity.
 */
package net.galnoren.android.oboeruccha;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.galnoren.android.ad.AdActionBarActivity;
import net.galnoren.android.util.AndroidUtils;

public class MainActivity extends AdActionBarActivity {

	
 	protected ViewHolder _viewHolder = null;
 	
 	
 	
	/**
	 * enumeration key of state
	 *
	 */
	public enum StateKey {
		totalScore,
		highScore,
		maxStage,
		currentScore,
		timeLimit,
		statgeNumber
	}
	
	
	/**
	 * Reads the value stored under key.name(), so StateKey.highScore reads the key "highScore".
	 * Renaming a constant leaves values saved under the old name unread.
	 */
	public long getPreferenceLong(StateKey key) {
		return getPreferenceLong(key.name());
	}
	
	
	public void putPreferenceLong(StateKey key, long value) {
		putPreferenceLong(key.name(), value);
	}

	
	protected GameContext _gameStateContext = null;

	
	/**
	 * These banner and interstitial unit ids are handed to initAd in onCreate.
	 */
	public static final String AD_ADMOB_UNIT_ID_FOR_BANNER 
							 = "YOUR_BANNER_AD_UNIT_ID";
	public static final String AD_ADMOB_UNIT_ID_FOR_INTERSTITIAL 
							 = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must follow setContentView, because the ViewHolder constructor calls findViewById,
		// which finds these views only once the layout is set.
		_viewHolder = new ViewHolder();
		
		_gameStateContext = new GameContext(this);
		
		// Passes the ids of the ad layout areas and both unit ids to the inherited initAd, after
		// the game context has been created.
		initAd(R.id.adIncludeView, R.id.adLinearLayout, R.id.adGameFeetLinearLayout, R.id.moreAppsButtonFrameLayout,
			   AD_ADMOB_UNIT_ID_FOR_BANNER, AD_ADMOB_UNIT_ID_FOR_INTERSTITIAL);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_tweet_score:
			// Builds three lines from the values shown on screen, each a label string, a space and
			// the view's text. For example, a total of 120 gives the total_score label, then "
			// 120" and a newline. The last line has no trailing newline.
			String scoreText = String.format("%1$s %2$s\n", 
											 getString(R.string.total_score), 
											 _viewHolder._totalScoreTextView.getText().toString());
			scoreText += String.format("%1$s %2$s\n", 
					getString(R.string.hi_score), 
					_viewHolder._hiScoreTextView.getText().toString());
			scoreText += String.format("%1$s %2$s", 
					getString(R.string.max_stage), 
					_viewHolder._maxStageTextView.getText().toString());
			// The score lines and this app's Play Store web URL fill the two format arguments of
			// text_tweet_score.
			String tweetText = getString(R.string.text_tweet_score, 
									scoreText,
									AndroidUtils.getPlayStoreWebUrl(this));
			tweet(tweetText);
			break;
		case R.id.action_tweet:
			tweetApp(R.string.text_share_app);
			break;
		case R.id.action_share:
			shareApp(R.string.app_name, R.string.share_app, R.string.text_share_app);
			break;
		case R.id.action_give_five_starts:
			giveFiveStars();
			break;
		case R.id.action_about:
			showAbout(R.string.about_url);
			break;
		case R.id.action_about_tweecha:
			showAboutTweecha();
			break;
		case R.id.action_who_is_the_author:
			openAuthor();
			break;
		case R.id.action_tweet_to_author:
			tweetToAuthor();
			break;
		case R.id.action_send_a_gift_to_author:
			sendGiftToAuthor();
			break;

		default:
			// Items not listed here go to the parent class, and each handled item returns true
			// below.
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	

	/**
	 * An inner class, so findViewById and the game context belong to the enclosing activity. It
	 * finds every view once, then listens to the start button and the three answer buttons.
	 */
	public class ViewHolder implements View.OnClickListener {
		
		public final TextView _totalScoreTextView;
		
		public final TextView _hiScoreTextView;
				
		public final TextView _maxStageTextView;
				
		public final TextView _scoreTextView;
		
		public final TextView _stageTextView;
		
		public final TextView _timeLimitTextView;
		
		public final ImageView _questionImageView;
		
		public final Button _startButton;
		
		public final ImageButton _answerImageButton1;

		public final ImageButton _answerImageButton2;
		
		public final ImageButton _answerImageButton3;
		
		
		public ViewHolder() {
			_totalScoreTextView = (TextView)findViewById(R.id.totalScoreTextView);
			_hiScoreTextView = (TextView)findViewById(R.id.hiScoreTextView);
			_maxStageTextView = (TextView)findViewById(R.id.maxStageTextView);
			_scoreTextView = (TextView)findViewById(R.id.scoreTextView);
			_stageTextView = (TextView)findViewById(R.id.stageTextView);
			_timeLimitTextView = (TextView)findViewById(R.id.timeLimitTextView);
			_questionImageView = (ImageView)findViewById(R.id.questionImageView);
			_startButton = (Button)findViewById(R.id.startButton);
			_answerImageButton1 = (ImageButton)findViewById(R.id.answerImageButton1);
			_answerImageButton2 = (ImageButton)findViewById(R.id.answerImageButton2);
			_answerImageButton3 = (ImageButton)findViewById(R.id.answerImageButton3);
			init();
		}
		
		public void init() {
			_startButton.setOnClickListener(this);
			_answerImageButton1.setOnClickListener(this);
			_answerImageButton2.setOnClickListener(this);
			_answerImageButton3.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// Clicks from any other view id do nothing, because there is no default branch.
			switch(v.getId()) {
			case R.id.startButton:
				_gameStateContext.onStart();
				break;
			case R.id.answerImageButton1:
				// The pressed button itself is passed on, so the game context can tell which
				// answer was chosen.
				_gameStateContext.onAnswer(_answerImageButton1);
				break;
			case R.id.answerImageButton2:
				_gameStateContext.onAnswer(_answerImageButton2);
				break;
			case R.id.answerImageButton3:
				_gameStateContext.onAnswer(_answerImageButton3);
				break;				
			}
		}
	} 
	
}
