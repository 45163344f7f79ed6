package com.nj.baijiayun.module_common.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities; they can show a loading view over their content while a request runs.
 */
public class BaseAppActivity extends AppCompatActivity {
  private ProgressBar loadV;

  public void showLoadV() {
    if (loadV == null) {
      loadV = new ProgressBar(this);
      ViewGroup content = findViewById(android.R.id.content);
      content.addView(loadV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
  }

  public void closeLoadV() {
    if (loadV != null) {
      ((ViewGroup) loadV.getParent()).removeView(loadV);
      loadV = null;
    }
  }
}
