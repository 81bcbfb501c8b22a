/*
 * Plays the video whose address arrives in the launching intent's "url" extra on a SurfaceView,
 * with a seek bar, elapsed and total time labels, a play/pause button and a full-screen toggle.
 * onResume either resumes a surviving MediaPlayer at the saved position or builds a new one
 * through playVideo, whose asynchronous preparation ends in onPrepared. onPrepared sizes the seek
 * bar in milliseconds, starts playback and launches a background loop that copies the current
 * position into the seek bar while seekBarAutoFlag stays true. playPosition (-1 meaning none)
 * carries the position across pauses and player rebuilds, isPrepared gates user seeks, and
 * isPlayComplete makes the next play click restart from zero. The player is released in
 * surfaceDestroyed and onDestroy.
 */
package com.brivanix.qmqclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频播放界面
 *
 */
public class ShowVideoActivity extends Activity implements OnErrorListener,OnCompletionListener,OnPreparedListener,OnBufferingUpdateListener,OnClickListener {
	private String TAG = "ShowVideoActivity";
	/**
	 * Video address from the intent's "url" extra, parsed into a Uri by playVideo.
	 */
	private String url;
	private RelativeLayout lay_root;
	private RelativeLayout lay_control;
	private SurfaceView surfaceview;
	private ProgressBar progressbar;
	private ImageView iv_back;
	private ImageView iv_playcontrol;
	private SeekBar seekbar;
	private TextView tv_currenttime;
	private TextView tv_totaltime;
	private TextView tv_fullscreen;
	/**
	 * Both parameter sets are built once in onCreate and swapped onto lay_root by the back and
	 * full-screen handlers.
	 */
	private RelativeLayout.LayoutParams params_landscape;
	private RelativeLayout.LayoutParams params_protrait;
	/**
	 * Duration in milliseconds once onPrepared sets it; starting at 1 keeps the division in
	 * onBufferingUpdate from dividing by zero before then, and onCompletion uses it to fill the
	 * seek bar.
	 */
	private int videoTimeLong=1;
	private String videoTimeString;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceholder;
	/**
	 * Saved position in milliseconds, or -1 for none; written by onPause and onSaveInstanceState,
	 * read by onResume, consumed and reset to -1 by onPrepared.
	 */
	private int playPosition = -1;
	/**
	 * Whether the controls are slid off screen; each surface tap applies the opposite relative
	 * translation, so taps must keep alternating.
	 */
	private boolean isControlLayoutCollapse=false;
	/**
	 * Set by onCompletion; the next play click then seeks to 0 and restarts the update thread.
	 */
	private boolean isPlayComplete=false;
	/**
	 * True only between preparation or resume and the next onPause; user drags on the seek bar
	 * seek the player only while it is true.
	 */
	private boolean isPrepared=false;
	/**
	 * Loop condition of the seek bar update thread: clearing it ends any running loop, and after
	 * setting it true a new thread must be started for updates to resume.
	 */
	private boolean seekBarAutoFlag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_showvideo);
		// An empty or missing extra shows a toast and finishes the activity.
		this.url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(MainApp.mainApp, "视频地址错误", Toast.LENGTH_SHORT).show();
			finish();
		}
		this.surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		this.surfaceview.setOnClickListener(this);
		this.iv_back = (ImageView) findViewById(R.id.iv_back);
		this.iv_back.setOnClickListener(this);
		this.progressbar = (ProgressBar) findViewById(R.id.progressbar);
		this.iv_playcontrol = (ImageView) findViewById(R.id.iv_playcontrol);
		this.seekbar = (SeekBar) findViewById(R.id.seekbar);
		this.tv_currenttime = (TextView) findViewById(R.id.tv_currenttime);
		this.tv_totaltime = (TextView) findViewById(R.id.tv_totaltime);
		this.tv_fullscreen = (TextView) findViewById(R.id.tv_fullscreen);
		this.tv_fullscreen.setOnClickListener(this);
		this.lay_root = (RelativeLayout) findViewById(R.id.lay_root);
		this.lay_control = (RelativeLayout) findViewById(R.id.lay_control);
		
		// The callback only releases the player when the surface goes away; playback output is
		// attached later in onPrepared.
		this.surfaceholder = surfaceview.getHolder();
		surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceholder.addCallback(new SurfaceHolderCallback()); 

		//横屏时铺满屏幕；竖屏时宽度为屏幕宽度，高度为300dp并垂直居中
		this.params_landscape = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Portrait height of 300dp converted to pixels with the screen density.
		this.params_protrait = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(300));
		this.params_protrait.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
	}
	
	/**
	 * 将dp单位转换为像素
	 * @param dp dp值
	 * @return 像素值
	 */
	private int dp2px(float dp) {
		float scale = this.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 300dp at density 2.625
		// gives 787.5 + 0.5 = 788.
		return (int) (dp * scale + 0.5f);  
	} 
	
	class SurfaceHolderCallback implements SurfaceHolder.Callback {
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Nulling the field makes the next onResume take the playVideo branch, and onPrepared
			// then seeks the new player to the position saved in onPause.
			if(mediaPlayer != null){
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume(),isPrepared="+isPrepared);
		// If the player survived the pause while playing, resume in place with a new update thread;
		// otherwise a new one is prepared (a surviving one is released first).
		if(mediaPlayer != null && playPosition >= 0)
		{
			// isPrepared is restored because onPause cleared it; the old update thread ended when
			// onPause cleared seekBarAutoFlag, hence the new thread.
			seekBarAutoFlag = true;
			isPrepared = true;
			mediaPlayer.seekTo(playPosition);
			mediaPlayer.start();
			new Thread(runnable).start();
		}
		else
		{
			if(mediaPlayer != null)
				mediaPlayer.release();
			playVideo();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The position is saved only when the player is playing; a video the user paused
			// leaves playPosition unchanged here.
			if( mediaPlayer != null && mediaPlayer.isPlaying() ) {
				playPosition = mediaPlayer.getCurrentPosition();
				Log.d(TAG, "onPause(),Constant.playPosition="+playPosition);
				mediaPlayer.pause();
				seekBarAutoFlag = false;
				// Clearing isPrepared blocks user seeks through the seek bar until playback resumes.
				isPrepared = false;
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if( mediaPlayer != null ) {
			// Unlike onPause, this records the position whether or not the player is playing.
			playPosition = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if( mediaPlayer != null ) 
			{
				seekBarAutoFlag = false;
				if( mediaPlayer.isPlaying() ) 
				{
					mediaPlayer.stop();
				}
				// Resetting to -1 stops any later onPrepared from seeking to a stale position.
				playPosition =-1;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放视频
	 */
	private void playVideo() {
		Log.d(TAG, "playVideo(),isPrepared="+isPrepared);
		// Each call creates a new player; prepareAsync returns at once and onPrepared continues
		// the setup. If setDataSource or prepareAsync throws, the exception is only printed and
		// onPrepared is not reached.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);//设置监听器
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
        Uri uri = Uri.parse(this.url);
        try 
        {
        	mediaPlayer.setDataSource(this, uri);
			mediaPlayer.prepareAsync();
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
	}
	/**
	* 播放完成后
	* @param mp
	*/
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Filling the bar to the duration and clearing the flag ends the update loop;
		// isPlayComplete makes the next play click restart from zero.
		seekbar.setProgress(videoTimeLong);
		seekBarAutoFlag = false;
		iv_playcontrol.setImageResource(R.drawable.pause);
		isPlayComplete=true;
	}
	/**
	* 准备完毕,开始播放
	*/
	@Override
	public void onPrepared(MediaPlayer mmp) {
		Log.d(TAG, "playVideo(),isPrepared="+isPrepared);
		isPrepared = true;
		progressbar.setVisibility(View.GONE);
		
		// A position saved before the player was rebuilt is applied once and then cleared.
		if(playPosition >= 0)
		{
			mediaPlayer.seekTo(playPosition);
			playPosition = -1;
		}
		
		this.iv_playcontrol.setImageResource(R.drawable.paly);
		this.iv_playcontrol.setOnClickListener(this);
		seekBarAutoFlag = true;
		// The maximum is the duration in milliseconds, so every progress value is a playback
		// position that getShowTime can format directly.
		this.seekbar.setMax(mediaPlayer.getDuration());
		this.seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		this.videoTimeLong =mediaPlayer.getDuration();
		this.videoTimeString = getShowTime(videoTimeLong);
		this.tv_totaltime.setText(videoTimeString);
		mediaPlayer.start();
		// Output goes to the surface only after start, and the screen is kept on while playing.
		mediaPlayer.setDisplay(surfaceholder);//将图像信息画面输出到SufaceHolder
		mediaPlayer.setScreenOnWhilePlaying(true);//在播放的时候保持屏幕常亮,保持屏幕唤醒
		surfaceholder.setKeepScreenOn(true);
		new Thread(runnable).start();
	}

	/**
	 * 错误信息处理
	 * @param mp
	 * @param what
	 * @param extra
	 * @return
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// Returning false at the end lets MediaPlayer call onCompletion after this handler, which
		// marks the video complete.
		switch (what) 
		{
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_SERVER_DIED");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_UNKNOWN");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
		}
		// extra is checked independently of what, so one error can log twice and show two toasts,
		// e.g. what = MEDIA_ERROR_UNKNOWN with extra = MEDIA_ERROR_IO.
		switch (extra) 
		{
			case MediaPlayer.MEDIA_ERROR_IO:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_IO");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_MALFORMED");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_TIMED_OUT");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				JSONLogUtil.print("视频播放", "MEDIA_ERROR_UNSUPPORTED");
				Toast.makeText(MainApp.mainApp, "视频播放错误", Toast.LENGTH_SHORT).show();
				break;
		}
		return false;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		if(mediaPlayer!=null)
		{
			int currentPos = mediaPlayer.getCurrentPosition();
			// Played percentage compared with the buffered percentage: at 30000 ms of 120000 ms
			// playedpercent is 25, so with 20% buffered the spinner shows and with 40% it hides.
			int playedpercent = currentPos*100/videoTimeLong;
			if(playedpercent > percent)
			{
				progressbar.setVisibility(View.VISIBLE);
			}
			else {
				progressbar.setVisibility(View.GONE);
			}
		}
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			// In landscape the back button first returns to portrait with the 300dp layout; only
			// in portrait does it close the activity.
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.tv_fullscreen.setText("全屏");
				this.lay_root.setLayoutParams(params_protrait);
			}
			else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				finish();
			}
			break;
		case R.id.surfaceview://surfaceview
			{
				// Slides the control bar down by its own height and the back icon left by 50dp, or
				// reverses both; the moves are relative to the current translation.
				int controlLayoutHeight = this.lay_control.getHeight();
				int backIconWidth=DensityUtil.dip2px(this, 50);
				if(this.isControlLayoutCollapse)//显示控制栏/视频标题栏
				{
					lay_control.animate().translationYBy(- controlLayoutHeight);
					iv_back.animate().translationXBy(backIconWidth);
					this.isControlLayoutCollapse=false;
				}
				else//隐藏控制栏/视频标题栏
				{
					
					lay_control.animate().translationYBy( controlLayoutHeight);
					iv_back.animate().translationXBy(- backIconWidth);
					this.isControlLayoutCollapse=true;
				}
			}
			break;
		case R.id.iv_playcontrol:// 播放/暂停
			Log.d(TAG, "iv_playcontrol.click");
			Log.d(TAG, "mediaPlayer.isPlaying()="+mediaPlayer.isPlaying());
			if( mediaPlayer.isPlaying() )
			{
				Log.d(TAG, "mediaPlayer.pause()-->");
				mediaPlayer.pause();
				Log.d(TAG, "-->mediaPlayer.pause()");
				iv_playcontrol.setImageResource(R.drawable.pause);
			}
			else
			{
				// After completion the update loop has ended, so playback rewinds to 0, the bar
				// resets and a new update thread starts before start() is called.
				if(isPlayComplete)//已经播放完成
				{
					mediaPlayer.seekTo(0);
					isPlayComplete=false;
					this.seekbar.setProgress(0);
					seekBarAutoFlag=true;
					new Thread(runnable).start();
				}
				iv_playcontrol.setImageResource(R.drawable.paly);
				mediaPlayer.start();
			}
			break;
		case R.id.tv_fullscreen:// 全屏
			// Toggles orientation, the button label and the root layout size together, so the
			// label and layout always match the requested orientation.
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.tv_fullscreen.setText("全屏");
				this.lay_root.setLayoutParams(params_protrait);
			}
			else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 切换成横屏
				this.tv_fullscreen.setText("退出全屏");
				this.lay_root.setLayoutParams(params_landscape);
			}
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * 进度条更新线程
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				 // Polls continuously without sleeping; a loop whose player is paused or null
				 // keeps spinning until seekBarAutoFlag is cleared.
				 while (seekBarAutoFlag)
				 {
					 if(mediaPlayer != null && mediaPlayer.isPlaying())
				     {
						 seekbar.setProgress(mediaPlayer.getCurrentPosition());
				     }
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 进度条的拖拽监听器
	 *
	 */
	private class SeekBarChangeListener implements OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(progress>=0)
			{
				// Only user drags seek the player; progress set by the update thread or
				// onCompletion just refreshes the time label.
				if(fromUser)//用户拖动的情况
				{
					if(isPrepared)
					{
						mediaPlayer.seekTo(progress);
					}
				}
			
				tv_currenttime.setText(getShowTime(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	}
	
	/**
	 * 格式化时间
	 * @param milliseconds
	 * @return
	 */
	public String getShowTime(int milliseconds) {
		// 获取日历函数
		Calendar calendar = Calendar.getInstance();
		// The duration is treated as an instant after the epoch, and formatting that instant in
		// UTC reads back as hours, minutes and seconds.
		calendar.setTimeInMillis(milliseconds);

		SimpleDateFormat dateFormat = null;
		// 判断是否大于60分钟，如果大于就显示小时。设置日期格式
		if (milliseconds / 60000 > 60) {
			  dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		} else {
			  dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		}
		// 按时长格式化，不受本地时区影响
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(calendar.getTime());
	  }
}
