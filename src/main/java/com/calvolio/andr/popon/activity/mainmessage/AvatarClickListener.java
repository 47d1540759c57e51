/*
 * Forwards an avatar tap on one feed row to the shared adapter's onAvatarClick, passing the
 * payload and position captured when the listener was built. It then reports the clicked view to
 * the Sensors Data auto-track helper.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class AvatarClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final DynamicsJavaResponse.Payload payload;
  private final int position;

  /**
   * Arguments run payload then position, the same order as onAvatarClick takes them.
   */
  AvatarClickListener(MsgDynamicAdapter adapter, DynamicsJavaResponse.Payload payload, int position)
  {
    this.adapter = adapter;
    this.payload = payload;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view)
  {
    this.adapter.onAvatarClick(this.payload, this.position, view);

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
