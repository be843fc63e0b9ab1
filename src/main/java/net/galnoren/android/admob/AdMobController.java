package net.galnoren.android.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * アドモブコントローラ
 */
public class AdMobController {
    protected final Activity _activity;
    protected AdView _adView = null;
    protected InterstitialAd _interstitial = null;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     */
    public AdMobController(Activity activity) {
        _activity = activity;
    }

    /**
     * AdMobバナー表示
     *
     * @param adIncludeViewResId    広告ビューのResId
     * @param parentViewResId 親の配置Viewのレイアウトid
     * @param unitId 管理画面でつくった広告スロットのID
     */
    public void showBannerAd(final int adIncludeViewResId, final int parentViewResId,
                             final String unitId){
        final ViewGroup adView = (ViewGroup) _activity.findViewById(adIncludeViewResId);
        // The parent is looked up inside the include view, and both ids must resolve to
        // ViewGroups.
        final ViewGroup parentView = (ViewGroup) adView.findViewById(parentViewResId);

        // AdView を生成し、バナータイプを指定して AdView にユニットIDをセットする
        // AdMob
        _adView = new AdView(_activity);
        _adView.setAdUnitId(unitId);
        // The unit id and size are set before loadAd, because the AdView needs both before its
        // first request.
        _adView.setAdSize(AdSize.SMART_BANNER);

        // 広告枠をレイアウトの中に追加
        parentView.addView(_adView);

        // AdView を読み込む
        AdRequest adRequest = new AdRequest.Builder().build();
        // The view is added to the layout before loading, so the banner appears in place once the
        // request completes.
        _adView.loadAd(adRequest);

        parentView.setVisibility(View.VISIBLE);
        _adView.setVisibility(View.VISIBLE);

    }

    /**
     * アクティビティ終了時のインタースティシャルの初期化
     *
     * @param unitId 管理画面でつくった広告スロットのID
     */
    public void initInterstitialAd(final String unitId){
        _interstitial = new InterstitialAd(_activity);
        // 取得したユニットIDをセットする
        _interstitial.setAdUnitId(unitId);

        // 広告を読み込む
        AdRequest adRequest = new AdRequest.Builder().build();
        _interstitial.loadAd(adRequest);
    }

    /**
     * 広告を表示する
     */
    public void displayExitInterstitialAd() {
        // 広告の読み込みが終わっていたら表示する
        if (_interstitial.isLoaded()) {
            // 広告が閉じられたときの処理を用意しておく
            _interstitial.setAdListener(new AdListener() {
                // 広告が閉じられたとき
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    _activity.finish();  // アクティビティを終了する
                }
            });
            // The listener is attached before show, so closing the ad finishes the activity. If
            // the ad has not loaded, or failed to load, the activity finishes at once.
            _interstitial.show();
        } else {
            _activity.finish();
        }
    }
    /**
     * アドモブの停止
     */
    public void pause() {
        // _adView is null until showBannerAd has run.
        if (_adView != null) {
            _adView.pause();
        }
    }

    /**
     * アドモブの再開
     */
    public void resume() {
        // AdViewの再開
        _adView.resume();
    }
    /**
     * アドモブの終了処理
     */
    public void destroy() {
        // AdViewの終了処理
        _adView.destroy();
    }

}
