/*
 * Shows the voting guide screen. Opening it clears ZoneManager's vote-guide flag, sets the title,
 * reads the channel id (default -1) and hands the go button to GuideClickListener.
 */
package com.ss.android.essay.zone.ugc;

import android.content.Context;
import android.content.Intent;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class UgcVoteGuideActivity extends BaseTitleActivity {

  int channelId = -1;
  private ZoneManager zoneManager;

  public static void start(Context context, int channelId) {
    Intent intent = new Intent(context, UgcVoteGuideActivity.class);
    intent.putExtra("channel_id", channelId);
    context.startActivity(intent);
  }

  @Override
  protected int getStyleType() {
    return 1;
  }

  @Override
  protected int getLayoutId() {
    return 2130903236;
  }

  @Override
  protected void init() {
    super.init();
    
    zoneManager = ZoneManager.getInstance();
    // The flag is cleared as soon as the guide opens, before the user taps anything.
    zoneManager.setNeedShowVoteGuide(false);
    
    titleView.setText(2131428106);
    
    Intent intent = getIntent();
    // With no intent, channelId keeps its initial -1.
    if(intent != null) {
      channelId = intent.getIntExtra("channel_id", -1);
    }
    findViewById(R.id.go).setOnClickListener(new GuideClickListener(this));
  }

}
