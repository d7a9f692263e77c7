package unnamed;

import com.facebook.react.bridge.ReactContext;
import com.horcrux.svg.TextView;

/** An inline text node; it continues its parent's text layout state. */
public class InlineTextNode extends TextView {
    public InlineTextNode(ReactContext context) {
        super(context);
    }
}
