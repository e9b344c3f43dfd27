package media.source;

import android.os.Build;

public abstract class DeviceQuirks implements w0.a_2 {
  /**
   * Whether the device is an Amazon device of model AFTM or AFTB.
   */
  public static final boolean IS_AMAZON_FIRE_TV =
      "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
}
