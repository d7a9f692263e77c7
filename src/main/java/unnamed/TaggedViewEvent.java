package unnamed;

import com.facebook.react.uimanager.events.Event;

/** A UI event for one view tag, named by its code (7 = click). */
public final class TaggedViewEvent extends Event {
    public final int code;

    public TaggedViewEvent(int surfaceId, int viewTag, int code) {
        super(surfaceId, viewTag);
        this.code = code;
    }

    @Override
    public String getEventName() {
        return code == 7 ? "click" : "event" + code;
    }
}
