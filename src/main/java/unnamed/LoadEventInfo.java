package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class LoadEventInfo {
  /** Source of unique, increasing load ids. */
  public static final AtomicLong idCounter = new AtomicLong();
}
