package unnamed;

import com.facebook.react.bridge.ReactContext;
import com.horcrux.svg.z0;

/** An inline text node; it continues its parent's text layout state. */
public class InlineTextNode extends z0 {
    public InlineTextNode(ReactContext context) {
        super(context);
    }
}
