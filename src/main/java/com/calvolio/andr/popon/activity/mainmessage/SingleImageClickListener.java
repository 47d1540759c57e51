package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Click listener that passes the bound position and image list to the adapter's single-image
 * handler, then records the click for analytics.
 */
final class SingleImageClickListener
  implements View.OnClickListener
{
  private final MsgDynamicAdapter adapter;
  private final int position;
  private final List list;

  SingleImageClickListener(MsgDynamicAdapter paramMsgDynamicAdapter, int paramInt, List paramList)
  {
    this.adapter = paramMsgDynamicAdapter;
    this.position = paramInt;
    this.list = paramList;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View paramView)
  {
    this.adapter.onSingleImageClick(this.position, this.list, paramView);

		SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
  }
}
