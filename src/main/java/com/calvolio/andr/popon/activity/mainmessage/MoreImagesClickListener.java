/*
 * Forwards a tap on a row's extra-images area to the adapter's onMoreImagesClick with the row's
 * position and payload. Both values are frozen at construction, and the click is afterwards
 * reported to the Sensors Data auto-track helper.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class MoreImagesClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final int position;
  private final DynamicsJavaResponse.Payload payload;

  /**
   * Position precedes payload, matching the order of onMoreImagesClick's parameters.
   */
  MoreImagesClickListener(MsgDynamicAdapter adapter, int position, DynamicsJavaResponse.Payload payload)
  {
    this.adapter = adapter;
    this.position = position;
    this.payload = payload;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view)
  {
    this.adapter.onMoreImagesClick(this.position, this.payload, view);

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
