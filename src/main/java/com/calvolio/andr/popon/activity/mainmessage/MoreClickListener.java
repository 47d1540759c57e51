/*
 * Forwards a tap on a row's "more" control to the adapter's onMoreClick with the position and
 * payload captured when the listener was built. The view is then passed to the Sensors Data
 * auto-track helper.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class MoreClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final int position;
  private final DynamicsJavaResponse.Payload payload;

  /**
   * Takes position then payload, the same order onMoreClick receives them.
   */
  MoreClickListener(MsgDynamicAdapter adapter, int position, DynamicsJavaResponse.Payload payload)
  {
    this.adapter = adapter;
    this.position = position;
    this.payload = payload;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view)
  {
    this.adapter.onMoreClick(this.position, this.payload, view);

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
