/*
 * Forwards a nickname tap to the adapter's onNicknameClick with the payload and position fixed
 * when the listener was built. The tap is then handed to the Sensors Data auto-track helper.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class NicknameClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final DynamicsJavaResponse.Payload payload;
  private final int position;

  /**
   * Arguments run payload then position, like the avatar listener and unlike the like and more
   * listeners.
   */
  NicknameClickListener(MsgDynamicAdapter adapter, DynamicsJavaResponse.Payload payload, int position)
  {
    this.adapter = adapter;
    this.payload = payload;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view)
  {
    this.adapter.onNicknameClick(this.payload, this.position, view);

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
