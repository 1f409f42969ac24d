/*
 * Shows a timed progress screen, then opens Act_Popup. onCreate sets up a window with no title
 * that stays on and shows over the lock screen. It binds the progress bar and starts the worker
 * thread t. That thread raises the bar and then calls llamarASalir, which posts salir to
 * myHandler. salir starts Act_Popup with a "savin" extra of 0 and finishes this activity. The back
 * key is swallowed, so the wait cannot be skipped.
 */
package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dorraria.pangworld.R;

public class Act_Saving extends Activity {

	ProgressBar progressBar;
	final Handler myHandler = new Handler();
	final int totalProgressTime = 100;
	final Thread t = new Thread() {
		@Override
		public void run() {
			int jumpTime = 0;

			// The bar rises 5 per step up to 100, so the loop runs 20 times at 200 ms each, about
			// 4 seconds in all.
			while (jumpTime < totalProgressTime) {
				try {
					sleep(200);
					jumpTime += 5;
					progressBar.setProgress(jumpTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			llamarASalir();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.act_saving);
		progressBar = (ProgressBar) findViewById(R.id.progressBar3);
		t.start();
	}

	public void llamarASalir() {
		try {
			// myHandler is created while the framework builds the activity on the main thread, so
			// posting here moves salir off the worker thread.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					salir();
				}
			});

		} catch (Exception e) {
		}
	}

	private void salir() {
		Intent intent = new Intent(Act_Saving.this, Act_Popup.class);
		intent.putExtra("savin", 0);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true; // pretend we've processed it
		}
		return super.onKeyDown(keyCode, event); // use default implementation
	}

}
