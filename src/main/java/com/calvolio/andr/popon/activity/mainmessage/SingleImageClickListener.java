/*
 * Forwards a tap on a single image to the adapter's onSingleImageClick with the row position and
 * the list captured at construction. The clicked view is then reported to the Sensors Data
 * auto-track helper.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

final class SingleImageClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final int position;
  /**
   * Passed to onSingleImageClick exactly as received; this class never reads it.
   */
  private final List list;

  SingleImageClickListener(MsgDynamicAdapter adapter, int position, List list)
  {
    this.adapter = adapter;
    this.position = position;
    this.list = list;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view)
  {
    this.adapter.onSingleImageClick(this.position, this.list, view);

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
