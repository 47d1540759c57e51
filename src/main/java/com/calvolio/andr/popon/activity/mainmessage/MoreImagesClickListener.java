package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

/**
 * Click listener that passes the bound position and payload to the adapter's multi-image handler,
 * then records the click for analytics.
 */
final class MoreImagesClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final int position;
  private final DynamicsJavaResponse.Payload payload;

  MoreImagesClickListener(MsgDynamicAdapter paramMsgDynamicAdapter, int paramInt, DynamicsJavaResponse.Payload paramPayload)
  {
    this.adapter = paramMsgDynamicAdapter;
    this.position = paramInt;
    this.payload = paramPayload;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View paramView)
  {
    this.adapter.onMoreImagesClick(this.position, this.payload, paramView);

		SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
  }
}
